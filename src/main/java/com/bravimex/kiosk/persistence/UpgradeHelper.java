/*
 * Runs one-time upgrade work on app start and on database version changes. `upgradeViewer`
 * compares the viewer version stored in "UpgradePrefs" with the running one, queues entitlement
 * calls for old installs and schedules file cleanups on the background executor. `upgradeDatabase`
 * migrates the SQLite schema step by step from the old version. Each cleanup `Runnable` records a
 * "done" flag only after its deletes finish, so an interrupted cleanup runs again next time. Both
 * public methods wipe data when the asset folder "library" contains a "cleanDataOnFirstUpgrade"
 * marker.
 */
package com.bravimex.kiosk.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.utils.FileUtils;
import com.bravimex.kiosk.utils.SharedPreferencesFactory;
import com.bravimex.kiosk.utils.Version;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UpgradeHelper {
	@Inject SharedPreferencesFactory _sharedPreferencesFactory;
	@Inject EntitlementService _entitlementService;
	@Inject FileUtils _fileUtils;
	@Inject BackgroundExecutor _backgroundExecutor;
	
	public void upgradeViewer() {
		Version currentVersion = MainApplication.VIEWER_VERSION;
		// With no stored value this returns 0.0.0.
		Version oldVersion = getOldVersion();
		// Scheduled on every call whatever the version, and it returns at once because the work
		// runs on the executor.
		cleanUpLegacyViewerFoliosIfNeeded();
		// A marker asset in the library folder requests wiping the existing data
		boolean cleanDataRequested = false;
		try {
			// An IOException here is swallowed and leaves cleanDataRequested false, so a missing or
			// unreadable asset folder means no wipe.
			List<String> assets = Arrays.asList(MainApplication.getAppContext().getAssets().list("library"));
			if(assets.contains("cleanDataOnFirstUpgrade")) {
				cleanDataRequested = true;
			}
		} catch(IOException e) { }
		// `cleanUpAbrilFoliosIfNeeded` also checks its own done flag, so the marker wipes data at
		// most once.
		if(cleanDataRequested)
			cleanUpAbrilFoliosIfNeeded();
		
		if(!oldVersion.equals(currentVersion)) {
			// A stored 0.0.0 with no entitlement ticket is a fresh install, so only the version is
			// recorded. A ticket with no stored version is an install from before versions were
			// tracked, and it is treated as an upgrade.
			if(oldVersion.equals(new Version(0, 0, 0)) && !oldPreferencesFound()) {
				setCurrentVersion();
			} else {
				// For example, an old version of 30.0.0 queues both calls. An old version between
				// 31.3 and 31.4 queues only the authentication. 31.4 or later queues neither.
				if(oldVersion.compareTo(new Version(31, 3)) < 0) {
					_entitlementService.queueReregisterDevice();
				}
				if(oldVersion.compareTo(new Version(31, 4)) < 0)
					_entitlementService.queueAuthenticate();
				
				// Both service calls only queue work, so the new version is recorded even if that
				// work later fails.
				setCurrentVersion();
			}
		}			
	}

	/**
	 * Each block tests only `oldVersion < N`, so a database at version 1 runs every step in order.
	 * Each block checks that its tables exist, so steps skip tables that were never created.
	 */
	public void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion < 2) {
			if(tableExists(db, "article")) {
				// Rebuild the table with the new schema: copy the rows into a new table, drop the old one
				// and rename the new one.
				db.execSQL("CREATE TABLE `article_temp` (`articleScrollPosition` BLOB , `orientations` VARCHAR , `title` VARCHAR , `description` TEXT , `author` VARCHAR , `kicker` VARCHAR , `hasPhoto` SMALLINT , `hasVideo` SMALLINT , `hasAudio` SMALLINT , `hasSlideshow` SMALLINT , `isAdvertisement` SMALLINT , `hideFromToc` SMALLINT , `portraitPages` INTEGER , `landscapePages` INTEGER , `portraitSmoothScrolling` SMALLINT , `landscapeSmoothScrolling` SMALLINT , `targetDimensions` BLOB , `formatVersion` BLOB , `targetViewerVersion` BLOB , `portraitThumbnail` VARCHAR , `landscapeThumbnail` VARCHAR , `tocThumbnail` VARCHAR , `lastUpdated` VARCHAR , `alwaysDisplayOverlays` SMALLINT , `enableZooming` SMALLINT , `collectionData` TEXT , `index` INTEGER , `id` VARCHAR , `folioId` VARCHAR , `section` VARCHAR , `downloadSize` BIGINT , `uncompressedSize` BIGINT , `md5` VARCHAR , `downloadPriority` VARCHAR , `currentServerVersion` INTEGER , `installedVersion` INTEGER , `isInstalled` SMALLINT , `currentStateChangingOperation` VARCHAR , `tempFile` BLOB , `localStorageId` VARCHAR , `localRoot` BLOB , PRIMARY KEY (`localStorageId`) );");
				// `SELECT *` copies columns by position, so the old table's column order must
				// match this definition.
				db.execSQL("INSERT INTO `article_temp` SELECT * FROM `article`;");
				db.execSQL("DROP TABLE `article`;");
				
				db.execSQL("ALTER TABLE `article_temp` RENAME TO `article`;");
			}
			if(tableExists(db, "otherfoliopart")) {
				db.execSQL("CREATE TABLE `otherfoliopart_temp` (`id` VARCHAR , `folioId` VARCHAR , `section` VARCHAR , `downloadSize` BIGINT , `uncompressedSize` BIGINT , `md5` VARCHAR , `downloadPriority` VARCHAR , `currentServerVersion` INTEGER , `installedVersion` INTEGER , `isInstalled` SMALLINT , `currentStateChangingOperation` VARCHAR , `tempFile` BLOB , `localStorageId` VARCHAR , `localRoot` BLOB , PRIMARY KEY (`localStorageId`) );");
				db.execSQL("INSERT INTO `otherfoliopart_temp` SELECT * FROM `otherfoliopart`;");
				db.execSQL("DROP TABLE `otherfoliopart`;");
				db.execSQL("ALTER TABLE `otherfoliopart_temp` RENAME TO `otherfoliopart`;");
			}
			db.execSQL("DROP TABLE IF EXISTS `partdownload`;");
		}
		if(oldVersion < 3) {
			if(tableExists(db, "folio")) {
				// Added columns are NULL in existing rows.
				db.execSQL("ALTER TABLE `folio` ADD COLUMN `isInstantViewable` SMALLINT;");
				db.execSQL("ALTER TABLE `folio` ADD COLUMN `storeDescription` TEXT;");
			}
		}
		if(oldVersion < 4) {
			if(tableExists(db, "article"))
				db.execSQL("ALTER TABLE `article` ADD COLUMN `isTrustedContent` SMALLINT;");
			if(tableExists(db, "folio")) {
				db.execSQL("ALTER TABLE `folio` ADD `downloadEntitlementType` VARCHAR;");
				// Rows with `installedVersion` of -1 keep NULL. An `isFree` value other than 0 or
				// 1 also gives NULL, since the CASE has no ELSE.
				db.execSQL("UPDATE `folio` SET `downloadEntitlementType` = CASE `isFree` WHEN 1 THEN 'free' WHEN 0 THEN `entitlementType` END WHERE `installedVersion` > -1;");
			}
		}
		if(oldVersion < 5) {
			if(tableExists(db, "folio")) {
				db.execSQL("ALTER TABLE `folio` ADD `priceAmountMicros` VARCHAR;");
				db.execSQL("ALTER TABLE `folio` ADD `priceCurrencyCode` VARCHAR;");
			}
		}
		
		if(oldVersion < 6) {
			if(tableExists(db, "folio")) {
				db.execSQL("ALTER TABLE `folio` ADD `shouldPersist` SMALLINT;");
				// Every existing row is marked to persist. New `volumeId` values stay NULL except
				// as set below.
				db.execSQL("UPDATE `folio` SET `shouldPersist` = 1;");
				db.execSQL("ALTER TABLE `folio` ADD `volumeId` VARCHAR;");
				// Folios that are not installed lose their local root, and installed ones are
				// assigned the 'internal' volume.
				db.execSQL("UPDATE `folio` SET `localRoot` = NULL WHERE `installedVersion` == -1;");
				db.execSQL("UPDATE `folio` SET `volumeId` = 'internal' WHERE `installedVersion` > -1;");
			}
			if(tableExists(db, "article")) {
				db.execSQL("ALTER TABLE `article` ADD `shouldPersist` SMALLINT;");
				db.execSQL("UPDATE `article` SET `shouldPersist` = 1;");
				db.execSQL("ALTER TABLE `article` ADD `volumeId` VARCHAR;");
			}
			if(tableExists(db, "section")) {
				db.execSQL("ALTER TABLE `section` ADD `shouldPersist` SMALLINT;");
				db.execSQL("UPDATE `section` SET `shouldPersist` = 1;");
				db.execSQL("ALTER TABLE `section` ADD `volumeId` VARCHAR;");
			}
			if(tableExists(db, "otherfoliopart")) {
				db.execSQL("ALTER TABLE `otherfoliopart` ADD `shouldPersist` SMALLINT;");
				db.execSQL("UPDATE `otherfoliopart` SET `shouldPersist` = 1;");
				db.execSQL("ALTER TABLE `otherfoliopart` ADD `volumeId` VARCHAR;");
			}
		}
		
		// Same marker check as in `upgradeViewer`. An `IOException` leaves this false, so no
		// tables are dropped.
		boolean cleanDataRequested = false;
		try {
			List<String> assets = Arrays.asList(MainApplication.getAppContext().getAssets().list("library"));
			if(assets.contains("cleanDataOnFirstUpgrade")) {
				cleanDataRequested = true;
			}
		} catch(IOException e) { }
		// Only databases older than version 7 are wiped. The dropped tables are not recreated in
		// this method, so the migration steps above are discarded.
		if(oldVersion < 7 && cleanDataRequested) {
			// Need a new DB. Delete them all
			db.execSQL("DROP TABLE IF EXISTS `folio`;");
			db.execSQL("DROP TABLE IF EXISTS `article`;");
			db.execSQL("DROP TABLE IF EXISTS `otherfoliopart`;");
			db.execSQL("DROP TABLE IF EXISTS `section`;");
			db.execSQL("DROP TABLE IF EXISTS `foliodownload`;");
			db.execSQL("DROP TABLE IF EXISTS `sectiondownload`;");
			db.execSQL("DROP TABLE IF EXISTS `folioupdate`;");
			db.execSQL("DROP TABLE IF EXISTS `folioarchive`;");
			db.execSQL("DROP TABLE IF EXISTS `sectionupdate`;");
			db.execSQL("DROP TABLE IF EXISTS `subscription`;");
			db.execSQL("DROP TABLE IF EXISTS `foliopreviewrecord`;");
		}
	}
	
	private boolean oldPreferencesFound() {
		// Only the presence of the ticket is checked, so even an empty string counts as found.
		SharedPreferences prefs = _sharedPreferencesFactory.getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE);
		String entitlementTicket = prefs.getString("entitlementTicket", null);
		if(entitlementTicket != null)
			return true;
		return false;
	}
	
	private Version getOldVersion() {
		SharedPreferences prefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
		String oldViewerVersion = prefs.getString("oldViewerVersion", "0.0.0");
		return Version.fromString(oldViewerVersion);
	}
	
	private void setCurrentVersion() {
		SharedPreferences prefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// `apply` writes asynchronously, so the value is visible in memory at once but may not be
		// on disk yet.
		editor.putString("oldViewerVersion", MainApplication.VIEWER_VERSION.toString());
		editor.apply();
	}
	
	private boolean tableExists(SQLiteDatabase db, String tableName) {
		// The name is matched against every `sqlite_master` entry, not only tables. A null cursor
		// is reported as not existing.
		Cursor cursor = db.rawQuery("SELECT `name` FROM `sqlite_master` WHERE `name` = ?;", new String[] { tableName });
		if(cursor != null) {
			if(cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}
	
	
	/**
	 * Deletes three hidden folders under the app's external files directory. A name that exists
	 * but is not a directory is left alone. The done flag is written only after the loop.
	 */
	protected Runnable _cleanUpLegacyFolios = new Runnable() {
		@Override public void run() {
			SharedPreferences prefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
			String[] folders = new String[] { ".library", ".previews", ".temp" };
			File appsRoot =  MainApplication.getAppContext().getExternalFilesDir(null);
			for(int i = 0; i < folders.length; i++) {
				String folder = folders[i];
				File folderFile = _fileUtils.createFile(appsRoot, folder);
				if(folderFile.exists() && folderFile.isDirectory())
						_fileUtils.recursiveDelete(folderFile, null);
			}

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("cleanUpLegacyFoliosDone", true);
			editor.apply();
		}
	};
	
	
	/**
	 * Deletes the whole external files directory and the cache directory, not only folio folders,
	 * then records its done flag.
	 */
	protected Runnable _cleanUpAbrilFolios = new Runnable() {
		@Override public void run() {
			SharedPreferences prefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
			File appsRoot =  MainApplication.getAppContext().getExternalFilesDir(null);
			File appsCache = MainApplication.getAppContext().getCacheDir();

			_fileUtils.recursiveDelete(appsRoot, null);
			_fileUtils.recursiveDelete(appsCache, null);
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("cleanUpAbrilFoliosDone", true);
			editor.apply();
		}
	};
	
	
	protected void cleanUpLegacyViewerFoliosIfNeeded() {
		SharedPreferences prefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
		boolean cleanUpLegacyFoliosDone = prefs.getBoolean("cleanUpLegacyFoliosDone", false);
		// The done flag is written by the runnable when it finishes, not here, so a second call
		// before then schedules the cleanup again.
		if(!cleanUpLegacyFoliosDone)
			_backgroundExecutor.execute(_cleanUpLegacyFolios);
	}
	
	protected void cleanUpAbrilFoliosIfNeeded() {
			SharedPreferences prefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
			boolean cleanUpAbrilFoliosDone = prefs.getBoolean("cleanUpAbrilFoliosDone", false);
			// Same pattern: the flag is set at the end of `_cleanUpAbrilFolios`, so until it runs
			// to completion each call schedules it.
			if(!cleanUpAbrilFoliosDone) {
				_backgroundExecutor.execute(_cleanUpAbrilFolios);
			}
	}
}
