/*
 * Loads the native Adobe Reader library, starts the reader app and a shared viewer, and hands out
 * PDF documents cached by file path. If the native load fails, newPdfDocument returns null and
 * posting or trimming does nothing.
 */
package com.bravimex.kiosk.pdf;

import android.content.Context;

import com.adobe.reader.ARApp;
import com.adobe.reader.ARDocViewManager;
import com.adobe.reader.ARViewer;
import com.adobe.reader.JNIInitializer;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;

public class TetraPdfLibrary extends PdfLibrary
{
	/**
	 * Static, so all instances share it; it stays null until some construction loads the native
	 * library successfully.
	 */
	private static ARViewer _arViewer = null;

	public TetraPdfLibrary(Context appContext)
	{
		super(appContext);
		String libPath = appContext.getApplicationInfo().dataDir + "/lib/libAdobeReader.so";
		_initialized = JNIInitializer.ensureInit(libPath);
		if (_initialized)
		{
			// ARApp.init runs only after a successful load, and before the viewer is built.
			ARApp.init(_appContext);
			_arViewer = new ARViewer(_appContext, this);
		}
		else
		{
			DpsLog.e(DpsLogCategory.PDF, "PdfLibrary initialization failed.");
		}
	}

	@Override
	public synchronized PdfDocument newPdfDocument(String filePath)
	{
		if(filePath == null || filePath.isEmpty())
			throw new IllegalArgumentException("PDF filePath argument is invalid.");		

		PdfDocument doc = null;
		if(_initialized)
		{
			// Runs on every initialized call, even when the document for this path is already
			// cached.
			ARApp.getBitmapPool().onNewPDFDocument();

			doc = _pdfDocMap.get(filePath);
			if (doc == null)
			{
				DpsLog.d(DpsLogCategory.PDF, "PdfLibrary.newPdfDocument %s", filePath);
				doc = new TetraPdfDocument(this, filePath);
				_pdfDocMap.put(filePath, doc);
			}

			// Called for new and cached documents alike, so opening one path twice calls AddRef
			// twice on the same object.
			doc.AddRef();
		}

		return doc;
	}

	@Override
	public void postToWorkerThread(Runnable r)
	{
		if(_arViewer != null)
			_arViewer.postToWorkerThread(r);
	}

	@Override
	public synchronized void releaseResources()
	{
		super.releaseResources();
		// A null manager is passed straight to the viewer's trimCache.
		this.trimCache(null);
		ARApp.getBitmapPool().releaseResource();
	}

	public synchronized void trimCache(ARDocViewManager docManager)
	{
		if(_arViewer != null)
			_arViewer.trimCache(docManager);
	}
}
