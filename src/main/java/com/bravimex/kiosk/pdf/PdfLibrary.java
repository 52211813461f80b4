package com.bravimex.kiosk.pdf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A PDF renderer: hands out one reference-counted document per file path and runs work on the
 * renderer's worker thread. Subclasses synchronize on the library when they touch _pdfDocMap.
 */
public abstract class PdfLibrary
{
	protected final Context _appContext;
	protected boolean _initialized = false;
	protected final Map<String, PdfDocument> _pdfDocMap = new HashMap<String, PdfDocument>();

	public PdfLibrary(Context appContext)
	{
		_appContext = appContext;
	}

	/** The open document for filePath (one per path) with one more reference, or null when the renderer is not initialised. */
	public abstract PdfDocument newPdfDocument(String filePath);

	public abstract void postToWorkerThread(Runnable r);

	/** Releases every open document, whatever its reference count, and forgets them. */
	public synchronized void releaseResources()
	{
		for (PdfDocument doc : _pdfDocMap.values())
			doc._refCount = 0;
		_pdfDocMap.clear();
	}
}
