package org.jalvonia.app.models.repositories;

import android.content.ContentResolver;
import android.content.ContentValues;

import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.provider.contract.StaffContract;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Which staff count as active (the staff list shows them): those whose rows, as the syncs write
 * them through the provider, are not deactivated.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffRepositoryTest {
    @Test
    public void staffDeactivatedByTheSyncAreNotActive() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(StaffContract.CONTENT_URI, new Staff(1L, null, false, "ann").getContentValues());
        resolver.insert(StaffContract.CONTENT_URI, new Staff(2L, null, false, "bob").getContentValues());
        resolver.insert(StaffContract.CONTENT_URI, new Staff(3L, null, true, "cat").getContentValues());
        // As DeactivateStaffsCallback marks the staff a deactivation named
        ContentValues deactivated = new ContentValues();
        deactivated.put("isDeactivated", true);
        resolver.update(StaffContract.CONTENT_URI, deactivated, "_id IN (?)", new String[] {"2"});

        List<Staff> active = StaffRepository.getActiveStaffs();
        assertEquals(1, active.size());
        assertEquals("ann", active.get(0).getGlobalUserId());
    }
}
