/*
 * Checks that DatabaseHelper sets itself up from a bundled database file. The first test writes a
 * stat to "us.db", closes it and reopens it, expecting both the stat and the four categories to
 * survive, which holds only if the file is copied on the first open and not again. The second test
 * expects opening "de.db" to throw IllegalStateException.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import db.DBStat;
import db.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void copiesTheAssetOnlyOnceSoStatsOutliveReopening() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper db = new DatabaseHelper(context, "us.db");
        assertEquals(4, db.categories().size());
        db.add(new DBStat(0, "01.03.2024", 52, "Apple", "100 g"));
        db.close();

        db = new DatabaseHelper(context, "us.db");
        assertEquals(1, db.statDetails("01.03.2024").size());
        assertEquals(4, db.categories().size());
        db.close();
    }

    @Test
    public void failedAssetCopyThrowsAndLeavesNoDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            new DatabaseHelper(context, "de.db");
            fail();
        } catch (IllegalStateException expected) {
        }
        // Checked through getDatabasePath, so a partly copied file left behind after the failure
        // makes this assertion fail.
        assertFalse(context.getDatabasePath("de.db").exists());
    }
}
