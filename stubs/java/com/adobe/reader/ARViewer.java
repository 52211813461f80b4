package com.adobe.reader;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the outside PDF renderer's viewer: runs posted tasks on its own worker thread (it
 * caches no renderings).
 */
public class ARViewer
{
	private final ExecutorService _worker = Executors.newSingleThreadExecutor(new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "ARViewer-worker");
			t.setDaemon(true);
			return t;
		}
	});

	/** The real viewer renders for the client; the stand-in renders nothing and keeps neither. */
	public ARViewer(Context context, Object client)
	{
	}

	public void postToWorkerThread(Runnable r)
	{
		_worker.execute(r);
	}

	/** Drops cached renderings of one document, or of all when docManager is null: none are kept. */
	public void trimCache(ARDocViewManager docManager)
	{
	}
}
