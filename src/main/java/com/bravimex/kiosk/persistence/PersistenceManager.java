package com.bravimex.kiosk.persistence;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A singleton class for interfacing with Dao objects.
 */
@Singleton
public class PersistenceManager
{
	// -----------------------------------------------------------------------------------------------
	// FIELDS
	// -----------------------------------------------------------------------------------------------
	
	/**
	 * Holds the model cache instance.
	 */
	@Inject
	ModelObjectCache _modelObjectCache;
	
	
	/**
	 * Holds the ApplicationOpenHelper instance.
	 */
	@Inject
	ApplicationOpenHelper _helper;
	
	
	// -----------------------------------------------------------------------------------------------
	// CONSTRUCTION
	// -----------------------------------------------------------------------------------------------
	
	
	@Inject
	public PersistenceManager()
	{
		// Nothing required here
	}
	
	
	// -----------------------------------------------------------------------------------------------
	// ORMLITE INTERFACE
	// -----------------------------------------------------------------------------------------------
	
	
	/**
	 * Creates a Dao<T, ID> instance, creating its table first if it doesn't exist.
	 * @param typeClass The type of data this DAO will be handling.
	 * @param pkClass The type of the primary key.
	 * @return A new DAO<T, ID> instance.
	 * @throws SQLException The table can't be created or the DAO can't be made.
	 */
	@SuppressWarnings("unchecked")
	public <T, ID> Dao<T, ID> createDao(Class<T> typeClass, Class<ID> pkClass) throws SQLException
	{
		Dao<T, ID> dao;
		ConnectionSource connSrc = _helper.getConnectionSource();
		// Creating the table before the DAO lets the first use work on a fresh database, since
		// onCreate creates no tables. Failure surfaces as SQLException.
		TableUtils.createTableIfNotExists(connSrc, typeClass);
		dao = DaoManager.createDao(connSrc, typeClass);
		// Every DAO shares the single model cache, so a class and id resolve to one instance
		// across DAOs, and loaded PostConstruct models get injected.
		dao.setObjectCache(_modelObjectCache);
		
		return dao;
	}
	
	
	/**
	 * Convenience method for creating a Dao with a String as the primary key.
	 * @param type The type of data the DAO will be handling.
	 * @return A new DAO<T, String> instance.
	 * @throws SQLException The table can't be created or the DAO can't be made.
	 */
	public <T> Dao<T, String> createDao(Class<T> type) throws SQLException
	{
		// For models whose primary key is a String.
		return createDao(type, String.class);
	}
}
