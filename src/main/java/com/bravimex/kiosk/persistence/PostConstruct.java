package com.bravimex.kiosk.persistence;

/**
 * ModelObjectCache.put injects implementers and calls postConstruct when shouldPostConstruct
 * returns true.
 */
public interface PostConstruct
{
	/**
	 * Indicates if {@link PostConstruct#postConstruct()} should be called.
	 * @return True if {@link PostConstruct#postConstruct()} should be called.
	 */
	boolean shouldPostConstruct();
	
	
	/**
	 * Called after the object has been injected with its requested fields.
	 */
	void postConstruct();
}
