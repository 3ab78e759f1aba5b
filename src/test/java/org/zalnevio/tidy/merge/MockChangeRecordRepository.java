/*
 * Captures ChangeRecords passed to the batch save in an in-memory list that tests read back
 * through getChangeRecordList. Every other repository operation does nothing and returns null,
 * zero or false.
 */
package org.zalnevio.tidy.merge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.zalnevio.tidy.dao.ChangeRecord;
import org.zalnevio.tidy.dao.ChangeRecordRepository;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class MockChangeRecordRepository implements ChangeRecordRepository {
    /**
     * Created empty by the constructor, so a test can expect size() == 0 when no batch save
     * happened.
     */
    private List<ChangeRecord> crList;
    
    public MockChangeRecordRepository() {
        crList = new LinkedList<ChangeRecord>();
    }

    public Iterable<ChangeRecord> findAll(Sort arg0) {
        return null;
    }

    public Page<ChangeRecord> findAll(Pageable arg0) {        return null;
    }

    public long count() {
        return 0;
    }

    @Override
    public void delete(Long arg0) {
    }

    @Override
    public void delete(ChangeRecord arg0) {       
    }

    public void delete(Iterable<? extends ChangeRecord> arg0) {
        
    }

    public void deleteAll() {
        
    }

    @Override
    public boolean exists(Long arg0) {
        return false;
    }

    @Override
    public Iterable<ChangeRecord> findAll() {
        return null;
    }

    public Iterable<ChangeRecord> findAll(Iterable<Long> arg0) {
        return null;
    }

    @Override
    public ChangeRecord findOne(Long arg0) {
       return null;
    }

    @Override
    public <S extends ChangeRecord> S save(S arg0) {        
        return null;
    }

    /**
     * Appends each record in iteration order and prints it. Records accumulate across calls and
     * duplicates are kept. Returns null rather than the saved records.
     */
    public <S extends ChangeRecord> Iterable<S> save(Iterable<S> arg0) {
        if(this.crList == null) 
            crList = new ArrayList<ChangeRecord>();

        Iterator<S> it = arg0.iterator();
        while (it.hasNext()) {
            ChangeRecord cr = it.next();
            System.out.println(cr);
            crList.add(cr);      
        }
        return null;
    }

    /**
     * Returns the live list, not a copy, so callers see later saves and can change its contents.
     */
    public List<ChangeRecord> getChangeRecordList() {
        return this.crList;
    }

    @Override
    public List<ChangeRecord> findByPid(String pidValue) {
        return null;
    }

    
  
    
}
