/*
 * Spring Data derives each query from its method name. The status is matched as its stored name
 * string, and the Pageable form returns one page of a run's results with that status.
 */
package org.zalnevio.tidy.dao;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * The merge results of every run.
 */
public interface MergeResultRepository extends PagingAndSortingRepository<MergeResult, Long> {

	public List<MergeResult> findByPid(String pidValue);

	public List<MergeResult> findByMergeStatusStrAndRunId(String mergeStatusStr, Long runId);

	public Page<MergeResult> findByMergeStatusStrAndRunId(String mergeStatusStr, Long runId, Pageable page);
}
