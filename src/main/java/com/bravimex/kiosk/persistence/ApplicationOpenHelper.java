/*
 * Opens the app's SQLite database through OrmLite at schema version 7 and leaves schema upgrades
 * to an injected UpgradeHelper. A static counter allows only one instance, so it must come from
 * Dagger's singleton binding. The constructor also registers custom data persisters before any DAO
 * is built. onCreate creates no tables; tables are made when DAOs are requested.
 */
package com.bravimex.kiosk.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bravimex.kiosk.R;
import com.bravimex.kiosk.persistence.datatypes.FolioPartType;
import com.bravimex.kiosk.persistence.datatypes.OperationType;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.support.ConnectionSource;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper
{
	// -----------------------------------------------------------------------------------------------
	// DATABASE "CONSTANTS"
	// -----------------------------------------------------------------------------------------------


	/**
	 * Holds the version of the database.
	 */
	private static final int DATABASE_VERSION = 7; // <<< THIS GETS INCREMENTED FOR A DATABASE UPDATE
	
	/**
	 * Holds the name of the database file.
	 */
	private static final String DATABASE_NAME = "com.bravimex.kiosk.db";
	
	
	
	// -----------------------------------------------------------------------------------------------
	// NON-DATABASE "CONSTANTS"
	// -----------------------------------------------------------------------------------------------
	
	
	
	/**
	 * Overly cautious tracking of the number of instances.
	 */
	private static final AtomicInteger _instanceCount = new AtomicInteger(0);
	
	
	
	// -----------------------------------------------------------------------------------------------
	// INJECTION POINTS
	// -----------------------------------------------------------------------------------------------
	
	
	
	/**
	 * Holds the helper class that upgrades the database.
	 */
	@Inject
	UpgradeHelper _upgradeHelper;
	
	
	
	// -----------------------------------------------------------------------------------------------
	// CONSTRUCTION AND OPEN HELPER INTERFACE
	// -----------------------------------------------------------------------------------------------
		
	
	
	@Inject
	public ApplicationOpenHelper(Context context)
	{
		// The null argument means no custom cursor factory. OrmLite reads table settings from the
		// raw ormlite_config resource.
		super(context, 
			  DATABASE_NAME, 
			  null, 
			  DATABASE_VERSION,
			  R.raw.ormlite_config);
		
		// Example: the first construction raises the count from 0 to 1 and passes. A second raises
		// it to 2, drops it back to 1 and throws. Nothing shown ever lowers the count after that,
		// so every later construction also fails.
		if(_instanceCount.incrementAndGet() != 1)
		{
			_instanceCount.decrementAndGet();
			throw new IllegalStateException("Only one instance of ApplicationOpenHelper should exist. Use Dagger Injection!");
		}
		
		// The persisters are registered here, in the constructor, so they exist before any DAO
		// uses fields of these types.
		DataPersisterManager.registerDataPersisters(FolioPartType.getSingleton());
		DataPersisterManager.registerDataPersisters(OperationType.getSingleton());
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{	
		// Nothing required here!
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, 
			              ConnectionSource connectionSource, 
			              int oldVersion, 
			              int newVersion)
	{
		// Android calls this when the stored schema version is lower than DATABASE_VERSION. The
		// old and new numbers are passed on unchanged, for example 6 and 7.
		_upgradeHelper.upgradeDatabase(database, oldVersion, newVersion);
	}
}
