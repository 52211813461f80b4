package com.bravimex.kiosk.persistence;

/**
 * A marker/filter interface that designates a model as storable to/retrivable 
 * from disk 
 */
public interface Persistable
{
	// Nothing required here
}
