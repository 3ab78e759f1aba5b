package org.zalnevio.tidy.merge;

/**
 * A way of merging the copies of one pid's system metadata into one.
 */
public interface MergeStrategy<T> {

    /**
     * Merges the copies, and reports the result, the warnings and any failure.
     */
    public MergeReport mend(T copies);
}
