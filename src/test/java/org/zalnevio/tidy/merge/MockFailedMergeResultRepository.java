/*
 * Implements MergeResultRepository so that saving a single MergeResult always throws an unchecked
 * Spring SQL exception. Every other operation does nothing and returns null, zero or false. Tests
 * use it to check how a merge job behaves when persisting its result fails.
 */
package org.zalnevio.tidy.merge;

import java.util.List;

import org.zalnevio.tidy.dao.MergeResult;
import org.zalnevio.tidy.dao.MergeResultRepository;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.UncategorizedSQLException;

public class MockFailedMergeResultRepository implements MergeResultRepository {

    public Iterable<MergeResult> findAll(Sort arg0) {
        return null;
    }

    @Override
    public Page<MergeResult> findAll(Pageable arg0) {
        return null;
    }

    public long count() {
        return 0;
    }

    @Override
    public void delete(Long arg0) {
    }

    @Override
    public void delete(MergeResult arg0) {
    }

    public void delete(Iterable<? extends MergeResult> arg0) {
    }

    @Override
    public void deleteAll() {
    }

    @Override
    public boolean exists(Long arg0) {
        return false;
    }

    @Override
    public Iterable<MergeResult> findAll() {
        return null;
    }

    public Iterable<MergeResult> findAll(Iterable<Long> arg0) {
        return null;
    }

    @Override
    public MergeResult findOne(Long arg0) {
        return null;
    }

    @Override
    public <S extends MergeResult> S save(S arg0) {
        // UncategorizedSQLException is a Spring runtime exception, so it reaches the caller
        // without being declared. Here it has empty task and SQL strings and no cause.
        throw new UncategorizedSQLException("","",null);
    }

    /**
     * Always null, since a save never succeeds.
     */
    public MergeResult getSavedMergeResult() {
        return null;
    }
    
    /**
     * The batch overload does not throw; it ignores its input and returns null.
     */
    public <S extends MergeResult> Iterable<S> save(Iterable<S> arg0) {
        return null;
    }

    @Override
    public List<MergeResult> findByPid(String pidValue) {
        return null;
    }

    @Override
    public List<MergeResult> findByMergeStatusStrAndRunId(
            String mergeStatusStr, Long runId) {
        return null;
    }

    public Page<MergeResult> findByMergeStatusStrAndRunId(
            String mergeStatusStr, Long runId, Pageable page) {
        return null;
    }


}
