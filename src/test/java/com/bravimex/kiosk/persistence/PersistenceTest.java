/*
 * Tests the app's database setup with ORMLite DAOs. The open helper opens schema version 7 in the
 * app's database file. DAOs made by the persistence manager create their table when first made and
 * share the app's model object cache. Models loaded from rows get their dependencies and
 * post-construction once, while objects placed with silentPut are returned untouched. Folios saved
 * through the library model are found again after the app is reset and onCreate runs anew.
 */
package com.bravimex.kiosk.persistence;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.library.preview.FolioPreviewRecord;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.model.vo.FolioDescriptor;
import com.j256.ormlite.dao.Dao;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {
    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void databaseOpensAndDaosCreateTheirTableAndShareTheCache() throws Exception {
        SQLiteDatabase db = TestApp.get(ApplicationOpenHelper.class).getWritableDatabase();
        assertEquals(7, db.getVersion());
        assertTrue(db.getPath().endsWith("/com.bravimex.kiosk.db"));
        // The foliopreviewrecord table is absent before createDao, so the countOf of 0 that
        // follows shows createDao created it.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = ?", new String[] { "foliopreviewrecord" }));
        PersistenceManager manager = TestApp.get(PersistenceManager.class);
        Dao<FolioPreviewRecord, Integer> records = manager.createDao(FolioPreviewRecord.class, Integer.class);
        assertEquals(0, records.countOf());
        assertSame(TestApp.get(ModelObjectCache.class), records.getObjectCache());
        assertSame(records.getObjectCache(), manager.createDao(Folio.class).getObjectCache());
    }

    @Test
    public void loadedModelsAreInjectedAndPostConstructedOnceButSilentPutsAreNot() throws Exception {
        Dao<Folio, String> dao = TestApp.get(PersistenceManager.class).createDao(Folio.class);
        ModelObjectCache cache = TestApp.get(ModelObjectCache.class);
        Folio silent = new Folio("s");
        cache.silentPut(Folio.class, "s", silent);
        dao.create(new Folio("a"));
        dao.create(silent);
        cache.clear(Folio.class);
        cache.silentPut(Folio.class, "s", silent);

        Folio loaded = dao.queryForId("a");
        assertFalse(loaded.shouldPostConstruct());
        assertEquals(new File(MainApplication.getAppContext().getDir("folios", 0), "a"), loaded.getRoot());
        assertSame(loaded, dao.queryForId("a"));
        loaded.unpersist(); // through its injected PersistenceManager
        assertNull(dao.queryForId("a"));
        assertSame(silent, dao.queryForId("s"));
        assertTrue(silent.shouldPostConstruct());
        assertNull(silent.getRoot());
    }

    @Test
    public void persistedFoliosAreThereAfterARestart() throws Exception {
        FolioDescriptor d = new FolioDescriptor();
        d.id = "f1";
        d.date = new Date(86400000L);
        d.isFree = true;
        d.installedVersion = 3;
        LibraryModel before = TestApp.get(LibraryModel.class);
        Folio folio = before.addFolios("k", Arrays.asList(d)).get(0);
        before.persist();
        d.magazineTitle = "Changed";
        folio.updateWith("k", d);
        before.persist();

        TestApp.reset();
        MainApplication.getApplication().onCreate();
        LibraryModel after = TestApp.get(LibraryModel.class);
        Folio loaded = after.getFolios().get("f1");
        assertNotSame(folio, loaded);
        assertEquals(1, after.getFolios().size());
        assertEquals("Changed", loaded.getMagazineTitle());
        assertEquals(d.date, loaded.getDate());
        assertTrue(loaded.isFree());
        assertEquals(3, loaded.getInstalledVersion());
        assertEquals(folio.getRoot(), loaded.getRoot());
    }
}
