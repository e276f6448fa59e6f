package org.jalvonia.app.utilities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import static org.junit.Assert.assertEquals;

/**
 * The rules of the utilities that the week reports and picked images rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Test
    public void pastYearsHaveTheirOwnWeeksOnly() {
        Utils.initialize(RuntimeEnvironment.getApplication());
        // 2019 ends on a Tuesday, in the week that is week 1 of 2020
        String[] weeks = Utils.getWeekLabels(2019);
        assertEquals(52, weeks.length);
        assertEquals("Week 52(Dec 22 - Dec 28)", weeks[51]);
        // 2022 ends on a Saturday, with its own week 53
        weeks = Utils.getWeekLabels(2022);
        assertEquals(53, weeks.length);
        assertEquals("Week 53(Dec 25 - Dec 31)", weeks[52]);
    }

    @Test
    public void pickedImageThatIsGoneKeepsTheUriPath() {
        // the gallery no longer holds the picked image: its query finds no row
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return new MatrixCursor(projection);
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        assertEquals("/external/images/media/7", Utils.getFilePath(RuntimeEnvironment.getApplication(),
                Uri.parse("content://media/external/images/media/7")));
    }
}
