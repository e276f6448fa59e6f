/*
 * Checks that a MapKey with a null part equals, and hashes like, a key whose other part matches,
 * so a HashMap lookup by (null, 5) finds the value stored under (2024, 5).
 */
package org.jalvonia.app.models.support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A key's null part matches any value, in a hash map too.
 */
@RunWith(RobolectricTestRunner.class)
public class MapKeyTest {
    @Test
    public void aKeyWithANullPartFindsTheFullKeyItMatches() {
        Map<MapKey, String> months = new HashMap<>();
        months.put(new MapKey(2024, 5), "June");

        assertEquals("June", months.get(new MapKey(null, 5)));
        assertEquals("June", months.get(new MapKey(2024, 5)));
        // A differing non-null part still misses.
        assertNull(months.get(new MapKey(2024, 6)));
    }
}
