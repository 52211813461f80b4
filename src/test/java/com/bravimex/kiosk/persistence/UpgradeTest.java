/*
 * Tests that databases in the shapes of schema versions 1 to 6 upgrade to version 7, and that the
 * viewer upgrade acts on the stored viewer version. writeOld builds an old database: the folio
 * table comes from the Folio class, and the other tables come from the column lists in TABLES. It
 * then adds only the migration columns whose version digit is at most the given version. check
 * compares each table's columns and data after the upgrade, and row flattens a query result into
 * one string for comparison.
 */
package com.bravimex.kiosk.persistence;

import static org.junit.Assert.*;

import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.library.model.LibraryModel;
import com.bravimex.kiosk.model.Folio;
import com.bravimex.kiosk.utils.DeviceUtils;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Columns shared by the article and otherfoliopart tables.
     */
    private static final String PART = "id folioId section downloadSize uncompressedSize md5 downloadPriority currentServerVersion installedVersion isInstalled currentStateChangingOperation tempFile localStorageId localRoot";
    private static final String COLUMNS = "SELECT group_concat(name, ' ') FROM pragma_table_info(?)";
    // Table, its columns before any migration (null: Folio's), the columns the migration adds, each
    // after the version whose databases already have it.
    private static final String[][] TABLES = {
        { "folio", null, "3isInstantViewable 3storeDescription 4downloadEntitlementType 5priceAmountMicros 5priceCurrencyCode 6shouldPersist 6volumeId" },
        { "article", "articleScrollPosition orientations title description author kicker hasPhoto hasVideo hasAudio hasSlideshow isAdvertisement hideFromToc portraitPages landscapePages portraitSmoothScrolling landscapeSmoothScrolling targetDimensions formatVersion targetViewerVersion portraitThumbnail landscapeThumbnail tocThumbnail lastUpdated alwaysDisplayOverlays enableZooming collectionData index " + PART, "4isTrustedContent 6shouldPersist 6volumeId" },
        { "otherfoliopart", PART, "6shouldPersist 6volumeId" },
        { "section", "id folioId", "6shouldPersist 6volumeId" },
    };

    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void databasesOfVersionsOneToSixUpgradeToTheCurrentShape() throws Exception {
        ApplicationOpenHelper helper = TestApp.get(ApplicationOpenHelper.class);
        UpgradeHelper upgrade = TestApp.get(UpgradeHelper.class);
        for (int v = 2; v <= 6; v++) {
            SQLiteDatabase db = SQLiteDatabase.create(null);
            String folio = writeOld(db, v);
            upgrade.upgradeDatabase(db, v, 7);
            check(db, v, folio);
            db.close();
        }
        File file = MainApplication.getAppContext().getDatabasePath("com.bravimex.kiosk.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        String folio = writeOld(db, 1);
        db.close();
        db = helper.getWritableDatabase();
        assertEquals(7, db.getVersion());
        check(db, 1, folio);
        Folio free = TestApp.get(LibraryModel.class).getFolios().get("free");
        assertTrue(free.isFree() && free.isInstalled());
        assertEquals(new File("r"), free.getRoot());

        upgrade.upgradeDatabase(db = SQLiteDatabase.create(null), 1, 7);
        assertEquals("", row(db, "SELECT name FROM sqlite_master WHERE name != ?", "android_metadata"));
        db.close();
    }

    private static String writeOld(SQLiteDatabase db, int v) throws Exception {
        // Returns the folio table's columns as the Folio class creates them, before any migration
        // column is added.
        TableUtils.createTable(new AndroidConnectionSource(db), Folio.class);
        String folio = row(db, COLUMNS, "folio");
        for (String[] t : TABLES) {
            if (t[1] != null) {
                db.execSQL("CREATE TABLE " + t[0] + " (`" + t[1].replace(" ", "`,`") + "`)");
                db.execSQL("INSERT INTO " + t[0] + " (id) VALUES (?)", new Object[] { "x" });
            }
            for (String c : t[2].split(" ")) {
                // c.charAt(0) - '0' turns the leading digit into its number. For v = 4,
                // "3isInstantViewable" and "4downloadEntitlementType" are added but
                // "5priceAmountMicros" is not.
                if (c.charAt(0) - '0' <= v) db.execSQL("ALTER TABLE " + t[0] + " ADD " + c.substring(1));
            }
        }
        // localRoot holds a Java-serialized File("r"), which the version 1 check later reads back
        // as the folio's root.
        ByteArrayOutputStream root = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(root)) {
            out.writeObject(new File("r"));
        }
        String sql = "INSERT INTO folio (id, isFree, entitlementType, installedVersion, localRoot) VALUES (?,?,?,?,?)";
        db.execSQL(sql, new Object[] { "free", 1, null, 1, root.toByteArray() });
        db.execSQL(sql, new Object[] { "paid", 0, "sub", 2, root.toByteArray() });
        db.execSQL(sql, new Object[] { "none", 0, "sub", -1, root.toByteArray() });
        // Only the version 1 database has the partdownload table, and check expects the upgrade to
        // drop it.
        if (v == 1) db.execSQL("CREATE TABLE partdownload (id)");
        db.setVersion(v);
        return folio;
    }

    private static void check(SQLiteDatabase db, int v, String folio) {
        for (String[] t : TABLES) {
            // All columns in order; the rows (with the last id) kept, marked to persist.
            assertEquals(t[0] + v, (t[1] == null ? folio : t[1]) + t[2].replaceAll(" ?\\d", " "), row(db, COLUMNS, t[0]));
            // Folio has three rows and the other tables one. max(shouldPersist) is 1 when the
            // migration added the column (v < 6) and prints as "null" when the column already
            // existed without values.
            assertEquals(t[0] + v, (t[1] == null ? "3," : "1,") + (v < 6 ? 1 : null) + (t[1] == null ? ",paid" : ",x"),
                    row(db, "SELECT count(*), max(shouldPersist), max(id) FROM " + t[0]));
        }
        assertEquals("0", row(db, "SELECT count(*) FROM sqlite_master WHERE name = ?", "partdownload"));
        String six = v < 6 ? "internal" : null;
        // downloadEntitlementType is filled only when the migration adds it (v < 4): "free" for
        // the row whose entitlementType is null but isFree is 1, and "sub" for paid. volumeId
        // becomes "internal" below version 6. localRoot is cleared only for "none", whose
        // installedVersion is -1, and only when v < 6.
        assertEquals("free," + (v < 4 ? "free," : "null,") + six + ",0;none,null,null," + (v < 6 ? 1 : 0)
                + ";paid," + (v < 4 ? "sub," : "null,") + six + ",0",
                row(db, "SELECT id, downloadEntitlementType, volumeId, localRoot IS NULL FROM folio ORDER BY id"));
    }

    private static String row(SQLiteDatabase db, String sql, String... args) {
        String s = "";
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Columns are joined by commas and rows by semicolons; an empty result gives "",
                // and a null column appears as "null" through string concatenation.
                for (int i = 0; i < c.getColumnCount(); i++) s += (i > 0 ? "," : s.isEmpty() ? "" : ";") + c.getString(i);
            }
        }
        return s;
    }

    @Test
    public void viewerUpgradeQueuesWhatTheStoredVersionNeeds() throws Exception {
        Context context = MainApplication.getAppContext();
        Set<String> devices = TestApp.server().getRegisteredDevices();
        TestApp.idleBackground(); // the start's own upgrade
        EntitlementService entitlements = TestApp.get(EntitlementService.class);
        String device = TestApp.get(DeviceUtils.class).getDeviceId();
        SharedPreferences prefs = context.getSharedPreferences("UpgradePrefs", 0);
        // legacy lies under the ".library" folder, which the fresh install removes, while kept
        // sits beside it and must survive.
        File legacy = new File(context.getExternalFilesDir(null), ".library/f");
        File kept = new File(context.getExternalFilesDir(null), "kept");
        assertTrue(legacy.mkdirs() && kept.mkdirs());
        prefs.edit().clear().commit();

        upgrade(prefs, null); // fresh install
        assertEquals("31.4.0", prefs.getString("oldViewerVersion", null));
        assertFalse(devices.contains(device) || legacy.getParentFile().exists());
        assertTrue(kept.exists() && legacy.mkdirs());
        // A successful login supplies a token, so each case can detect whether the upgrade renewed
        // it.
        assertTrue(entitlements.login("alice", "secret"));
        // Stored version, then whether the device was registered and the ticket renewed.
        for (String[] c : new String[][] { { "31.3.0", "false", "true" }, { "31.4", "false", "false" },
                { "31.2.9", "true", "true" }, { null, "true", "true" } }) {
            String ticket = entitlements.getToken();
            upgrade(prefs, c[0]);
            // devices.remove both reports whether this device was registered and clears it, so the
            // next case starts unregistered.
            assertEquals(c[0], c[1] + c[2], "" + devices.remove(device) + !ticket.equals(entitlements.getToken()));
            assertEquals("31.4".equals(c[0]) ? "31.4" : "31.4.0", prefs.getString("oldViewerVersion", null));
        }
        assertTrue(legacy.exists()); // deleted once
    }

    private static void upgrade(SharedPreferences prefs, String stored) throws Exception {
        // Putting null through the SharedPreferences editor removes the key, so the null case
        // looks like a missing version. The background is then idled so the queued upgrade work
        // finishes before the checks.
        prefs.edit().putString("oldViewerVersion", stored).commit();
        TestApp.get(UpgradeHelper.class).upgradeViewer();
        TestApp.idleBackground();
    }
}
