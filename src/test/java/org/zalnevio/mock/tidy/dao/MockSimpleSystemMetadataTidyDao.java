/*
 * Replaces only the KNB listing with three pids, each listed once; the empty system metadata
 * lookup and the save that does nothing are inherited.
 */
package org.zalnevio.mock.tidy.dao;

import java.util.ArrayList;
import java.util.List;

import org.zalnevio.service.types.v1.Identifier;

/**
 * Lists the three pids simple.1 to simple.3.
 */
public class MockSimpleSystemMetadataTidyDao extends MockKnbSystemMetadataTidyDao {

    @Override
    public List<Identifier> listIdentifiers() {
        List<Identifier> identifiers = new ArrayList<Identifier>();
        // Yields simple.1, simple.2 and simple.3; unlike the KNB listing, no pid repeats.
        for (int i = 1; i <= 3; i++) {
            Identifier identifier = new Identifier();
            identifier.setValue("simple." + i);
            identifiers.add(identifier);
        }
        return identifiers;
    }
}
