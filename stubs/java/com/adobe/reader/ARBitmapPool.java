package com.adobe.reader;

/**
 * Stand-in for the outside PDF renderer's bitmap pool: it counts the documents it was told of
 * and forgets them when its resources are released.
 */
public class ARBitmapPool
{
	private int _documentCount = 0;

	public synchronized void onNewPDFDocument()
	{
		_documentCount++;
	}

	public synchronized void releaseResource()
	{
		_documentCount = 0;
	}

	public synchronized int getDocumentCount()
	{
		return _documentCount;
	}
}
