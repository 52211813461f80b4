package com.bravimex.kiosk.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A cache of models that have been created since the application started.
 */
@Singleton
public class ModelObjectCache extends ReferenceObjectCache
{
	// -----------------------------------------------------------------------------------------------
	// FIELDS
	// -----------------------------------------------------------------------------------------------
	
	@Inject
	ObjectGraph applicationGraph;
	
	
	// -----------------------------------------------------------------------------------------------
	// CONSTRUCTION
	// -----------------------------------------------------------------------------------------------
	
	@Inject
	public ModelObjectCache()
	{
		// True makes the cache hold weak references, so an entry can be collected once nothing
		// else refers to it.
		super(true);
	}
	
	
	// -----------------------------------------------------------------------------------------------
	// CACHE INTERFACE
	// -----------------------------------------------------------------------------------------------
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T, ID> void put(Class<T> clazz, ID id, T data) 
	{
		// Identity check: re-putting the cached instance does nothing, so injection and
		// postConstruct run once per new instance. A collected entry that is loaded again runs
		// them again.
		if(this.get(clazz, id) != data)
		{
			super.put(clazz, id, data);
			
			// Cached before injection; postConstruct follows injection, as the interface requires.
			if(data instanceof PostConstruct && ((PostConstruct)data).shouldPostConstruct())
			{
				// Inject the data and call postConstruct().
				applicationGraph.inject(data);
				((PostConstruct)data).postConstruct();
			}
		}
	}

	
	/**
	 * Adds an object to the model cache without notifying the data.
	 * @param clazz The class holding the data.
	 * @param id The primary key of the data.
	 * @param data The data!
	 */
	public <T, ID> void silentPut(Class<T> clazz, ID id, T data)
	{
		// Skips the identity check, injection and postConstruct.
		super.put(clazz, id, data);
	}
}
