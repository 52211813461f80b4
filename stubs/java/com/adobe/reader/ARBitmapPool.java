package com.adobe.reader;

/**
 * Stand-in for the outside PDF renderer's bitmap pool: the stand-in renderer draws no bitmaps,
 * so the pool has nothing to keep for a new document or to release.
 */
public class ARBitmapPool
{
	public void onNewPDFDocument()
	{
	}

	public void releaseResource()
	{
	}
}
