/*
 * Answers each lookup with two new results, for knb.1.1 and knb.2.1, stamped with the run id and
 * status that were asked for.
 */
package org.zalnevio.mock.tidy.dao;

import java.util.ArrayList;
import java.util.List;

import org.zalnevio.tidy.dao.MergeResult;
import org.zalnevio.tidy.dao.MergeStatus;

/**
 * Holds successful merge results for knb.1.1 and knb.2.1, two of the KNB pids.
 */
public class MockKnbMergeResultRepository extends MockEmptyMergeResultRepository {

    @Override
    public List<MergeResult> findByMergeStatusStrAndRunId(String mergeStatusStr, Long runId) {
        List<MergeResult> results = new ArrayList<MergeResult>();
        for (String pid : new String[] { "knb.1.1", "knb.2.1" }) {
            MergeResult result = new MergeResult();
            result.setPid(pid);
            result.setRunId(runId);
            // MergeStatus.valueOf throws when the string names no constant, so callers must pass
            // an exact constant name such as SUCCESS.
            result.setMergeStatus(MergeStatus.valueOf(mergeStatusStr));
            results.add(result);
        }
        return results;
    }
}
