package com.adobe.reader;

/**
 * Stand-in for the outside PDF renderer's native-library loader. No native code is loaded: the
 * stand-in renderer is plain Java, so initialisation succeeds unless a test has made the library
 * unavailable.
 */
public class JNIInitializer
{
	private static boolean _available = true;

	/** Lets a test make the next initialisations fail, as a missing native library would. */
	public static synchronized void setAvailable(boolean available)
	{
		_available = available;
	}

	/** Returns true when the renderer is ready; the stand-in needs no library at libPath. */
	public static synchronized boolean ensureInit(String libPath)
	{
		return _available;
	}
}
