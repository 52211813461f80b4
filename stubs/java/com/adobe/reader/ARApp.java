package com.adobe.reader;

import android.content.Context;

/**
 * Stand-in for the outside PDF renderer's application object: keeps the context it was
 * initialised with and the renderer's bitmap pool. Listed in ApplicationModule's
 * staticInjections; it has nothing to inject.
 */
public class ARApp
{
	private static Context _context;
	private static final ARBitmapPool _bitmapPool = new ARBitmapPool();

	public static synchronized void init(Context context)
	{
		_context = context;
	}

	public static ARBitmapPool getBitmapPool()
	{
		return _bitmapPool;
	}
}
