/*
 * Accumulates the outcome of merging one identifier's copies, and is what a MergeStrategy's mend
 * returns. The warning list, the change-record list and the merge result are created with the
 * report and are final, so their getters never return null and callers fill them in place through
 * the objects returned. The processing exception and both system metadata fields stay null until a
 * setter is called.
 */
package org.zalnevio.tidy.merge;

import java.util.ArrayList;
import java.util.List;

import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.tidy.dao.ChangeRecord;
import org.zalnevio.tidy.dao.MergeResult;

/**
 * What the merge of one pid found and produced: the differences between the copies, the
 * warnings, the merged system metadata, the authoritative member node's copy, any failure, and
 * the result to be saved.
 */
public class MergeReport {

    private Identifier identifier;
    private final List<String> warningList = new ArrayList<String>();
    /**
     * Has no add method of its own, so callers record changes by adding to the list that
     * getChangeRecordList returns.
     */
    private final List<ChangeRecord> changeRecordList = new ArrayList<ChangeRecord>();
    private final MergeResult mergeResult = new MergeResult();
    /**
     * Null means no failure was recorded; setting it leaves the warnings and change records
     * already gathered untouched.
     */
    private Exception processingException;
    private SystemMetadata authMnSystemMetadata;
    private SystemMetadata resultingSystemMetadata;

    public MergeReport(Identifier identifier) {
        this.identifier = identifier;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public List<String> getWarningList() {
        // Returns the live list, not a copy, so changes made through it change this report.
        return warningList;
    }

    public void addWarning(String warning) {
        warningList.add(warning);
    }

    public List<ChangeRecord> getChangeRecordList() {
        return changeRecordList;
    }

    public MergeResult getMergeResult() {
        return mergeResult;
    }

    public Exception getProcessingException() {
        return processingException;
    }

    public void setProcessingException(Exception processingException) {
        this.processingException = processingException;
    }

    public SystemMetadata getAuthMnSystemMetadata() {
        return authMnSystemMetadata;
    }

    public void setAuthMnSystemMetadata(SystemMetadata authMnSystemMetadata) {
        this.authMnSystemMetadata = authMnSystemMetadata;
    }

    public SystemMetadata getResultingSystemMetadata() {
        return resultingSystemMetadata;
    }

    public void setResultingSystemMetadata(SystemMetadata resultingSystemMetadata) {
        this.resultingSystemMetadata = resultingSystemMetadata;
    }
}
