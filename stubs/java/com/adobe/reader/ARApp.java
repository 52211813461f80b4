package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

/**
 * Stand-in for the outside PDF renderer's application object: keeps the context it was
 * initialised with and the renderer's bitmap pool. Listed in ApplicationModule's
 * staticInjections, which sets the context until init is called.
 */
public class ARApp
{
	@Inject static Context _context;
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
