/*
 * Answers every lookup of earlier results with a new empty list, whatever the status or run id;
 * all other behaviour comes from MockMergeResultRepository.
 */
package org.zalnevio.mock.tidy.dao;

import java.util.ArrayList;
import java.util.List;

import org.zalnevio.tidy.dao.MergeResult;
import org.zalnevio.tidy.merge.MockMergeResultRepository;

/**
 * Holds no merge results of any earlier run.
 */
public class MockEmptyMergeResultRepository extends MockMergeResultRepository {

    @Override
    public List<MergeResult> findByMergeStatusStrAndRunId(String mergeStatusStr, Long runId) {
        return new ArrayList<MergeResult>();
    }
}
