/*
 * Keeps the last MergeResult passed to the single-entity save so tests can read it back with
 * getSavedMergeResult. Every other repository operation does nothing and returns null, zero or
 * false.
 */
package org.zalnevio.tidy.merge;

import java.util.List;

import org.zalnevio.tidy.dao.MergeResult;
import org.zalnevio.tidy.dao.MergeResultRepository;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class MockMergeResultRepository implements MergeResultRepository {

    /**
     * Holds only the most recent save; null until save(S) is first called.
     */
    private MergeResult result;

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
        // Each call overwrites the previous result. Printing uses toString(), so a null argument
        // throws NullPointerException after the field has already been set to null.
        result = arg0;
        System.out.println(result.toString());
        // Returns null rather than the saved entity, so callers must not use the return value.
        return null;
    }

    public MergeResult getSavedMergeResult() {
        return result;
    }
    
    /**
     * The batch overload stores nothing; getSavedMergeResult reflects only single saves.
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
