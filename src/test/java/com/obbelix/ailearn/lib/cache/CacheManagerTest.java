/*
 * Robolectric tests of the CacheManager singleton and SharedFileCacheManager: values written
 * through the memory, disk, file and preference layers and the ORM database must read back, and
 * removal or deletion must drop what was named while leaving other entries. setUp inits the
 * manager on each test's Application and tearDown closes the database after each test.
 */
package com.obbelix.ailearn.lib.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ninja.sakib.pultusorm.core.PultusORMCondition;
import ninja.sakib.pultusorm.core.PultusORMUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    /**
     * Plain public fields the ORM maps to columns; Row is used both to store rows and, as a new
     * empty instance, to pick the table in queries.
     */
    public static class Row {
        public String name;
        public int score;
        public boolean done;
    }

    private final CacheManager cache = CacheManager.INSTANCE;

    @Before
    public void setUp() {
        CacheManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        cache.closeDB();
    }

    /** MEM_DISK keeps bytes on disk after memory is cleared; FILE keeps Serializable objects; remove drops every layer. */
    @Test
    public void storesAndReadsBackThroughMemoryDiskAndFile() {
        byte[] bytes = {1, 2, 3};
        cache.cache("token_bytes", bytes, CacheType.MEM_DISK);
        // Emptying memory first makes the read come from the disk layer.
        cache.clearMemCache();
        assertArrayEquals(bytes, (byte[]) cache.getDataAsync("token_bytes", CacheType.MEM_DISK));

        ArrayList<String> ids = new ArrayList<>();
        ids.add("c1");
        cache.cache("class_ids", ids, CacheType.FILE);
        assertEquals(ids, cache.getDataAsync("class_ids", CacheType.FILE));

        cache.remove("token_bytes");
        // class_ids, cached under another key, must survive the remove.
        assertFalse(cache.cacheExists("token_bytes"));
        assertTrue(cache.cacheExists("class_ids"));
    }

    /** Shared storage on the SD card keeps its files apart from the app's own file cache. */
    @Test
    public void sharedStorageKeepsItsFilesApartFromTheAppCache() {
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        ArrayList<String> subjects = new ArrayList<>();
        subjects.add("math");
        assertTrue(SharedFileCacheManager.INSTANCE.save("u1", "subjects", subjects));
        assertEquals(subjects, SharedFileCacheManager.INSTANCE.getData("u1", "subjects"));

        cache.cache("class_ids", subjects, CacheType.FILE);
        // The FILE layer writes under the app cache directory at files/ plus the key.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "files/class_ids").exists());
        // No app-cache entry named u1-subjects exists, so the shared save leaves the app cache
        // alone.
        assertFalse(cache.cacheExists("u1-subjects"));
    }

    /** As SpCache and WhitehorseApplication: preferences read back, and a missing string is "" rather than null. */
    @Test
    public void preferencesReadBackWithDefaults() {
        cache.saveLongToSP("last_kicked_off_time", 42L);
        cache.saveStringToSP("permission", "teacher");
        assertEquals(42L, cache.getLongFromSP("last_kicked_off_time"));
        assertEquals("teacher", cache.getStringFromSP("permission"));
        assertEquals("", cache.getStringFromSP("missing"));
        // A missing string set comes back empty, not null, so size can be called.
        assertEquals(0, cache.getStringSetFromSP("missing").size());
    }

    /** The database saves rows, finds them by condition, updates, counts and deletes. */
    @Test
    public void databaseQueriesByCondition() {
        Row a = new Row();
        a.name = "ann";
        a.score = 90;
        // Only a sets done; b keeps the default false, so the condition below matches ann alone.
        a.done = true;
        Row b = new Row();
        b.name = "bob";
        b.score = 70;
        assertTrue(cache.saveToDB(a));
        assertTrue(cache.saveToDB(b));

        List<Object> found = cache.getDataFromDB(new Row(), new PultusORMCondition("done", true));
        assertEquals(1, found.size());
        assertEquals("ann", ((Row) found.get(0)).name);
        assertEquals(90, ((Row) found.get(0)).score);

        java.util.Map<String, Object> values = new java.util.HashMap<>();
        values.put("score", 75);
        // The updater sets score to 75 on rows whose name is bob; the row is then read back to
        // check.
        assertTrue(cache.updateDataInDB(new Row(), new PultusORMUpdater(values, new PultusORMCondition("name", "bob"))));
        assertEquals(75, ((Row) cache.getDataFromDB(new Row(), new PultusORMCondition("name", "bob")).get(0)).score);

        assertTrue(cache.deleteDataInDB(new Row(), new PultusORMCondition("name", "ann")));
        // After deleting ann only bob remains, counted as a long.
        assertEquals(1L, cache.getDataCountInDB(new Row()));
    }
}
