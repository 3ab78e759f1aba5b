package org.zalnevio.tidy.dao;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * The differences found between the coordinating nodes' copies.
 */
public interface ChangeRecordRepository extends PagingAndSortingRepository<ChangeRecord, Long> {

	/**
	 * Spring Data derives the query from the name: all records whose pid equals the given value.
	 */
	public List<ChangeRecord> findByPid(String pidValue);
}
