package com.bravimex.kiosk.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adobe.reader.ARApp;
import com.adobe.reader.ARViewer;
import com.adobe.reader.JNIInitializer;
import com.bravimex.kiosk.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TetraPdfLibraryTest {
    @After
    public void tearDown() throws Exception {
        JNIInitializer.setAvailable(true);
        TestApp.reset();
    }

    private static ARViewer viewer() throws Exception {
        Field f = TetraPdfLibrary.class.getDeclaredField("_arViewer");
        f.setAccessible(true);
        return (ARViewer) f.get(null);
    }

    @Test
    public void newPdfDocumentSharesOneCountedDocumentPerPath() {
        TetraPdfLibrary library = new TetraPdfLibrary(RuntimeEnvironment.getApplication());
        int pooled = ARApp.getBitmapPool().getDocumentCount();
        PdfDocument doc = library.newPdfDocument("/a.pdf");
        assertTrue(doc instanceof TetraPdfDocument);
        assertEquals("/a.pdf", doc._path);
        assertEquals(pooled + 1, ARApp.getBitmapPool().getDocumentCount());
        assertSame(doc, library.newPdfDocument("/a.pdf"));
        assertEquals(2, doc._refCount);
        assertTrue(library.newPdfDocument("/b.pdf") != doc);
    }

    @Test
    public void lastReleaseAndReleaseResourcesFreeTheDocuments() throws Exception {
        TetraPdfLibrary library = new TetraPdfLibrary(RuntimeEnvironment.getApplication());
        PdfDocument a = library.newPdfDocument("/a.pdf");
        library.newPdfDocument("/a.pdf");
        a.Release();
        assertSame(a, library._pdfDocMap.get("/a.pdf"));
        a.Release();
        assertFalse(library._pdfDocMap.containsKey("/a.pdf"));
        a.Release();
        assertEquals(0, a._refCount);

        PdfDocument b = library.newPdfDocument("/b.pdf");
        int trims = viewer().getTrimCount();
        library.releaseResources();
        assertEquals(0, b._refCount);
        assertTrue(library._pdfDocMap.isEmpty());
        assertEquals(trims + 1, viewer().getTrimCount());
        assertEquals(0, ARApp.getBitmapPool().getDocumentCount());
        assertTrue(library.newPdfDocument("/b.pdf") != b);
    }

    @Test
    public void postToWorkerThreadRunsOnTheViewersWorker() throws Exception {
        TetraPdfLibrary library = new TetraPdfLibrary(RuntimeEnvironment.getApplication());
        BlockingQueue<String> ran = new ArrayBlockingQueue<>(1);
        library.postToWorkerThread(() -> ran.add(Thread.currentThread().getName()));
        assertEquals(ARViewer.WORKER_THREAD_NAME, ran.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void badPathThrowsAndFailedInitialisationGivesNoDocument() {
        TetraPdfLibrary library = new TetraPdfLibrary(RuntimeEnvironment.getApplication());
        for (String path : new String[] {null, ""}) {
            try {
                library.newPdfDocument(path);
                throw new AssertionError(path);
            } catch (IllegalArgumentException expected) {
            }
        }
        JNIInitializer.setAvailable(false);
        TetraPdfLibrary failed = new TetraPdfLibrary(RuntimeEnvironment.getApplication());
        int pooled = ARApp.getBitmapPool().getDocumentCount();
        assertNull(failed.newPdfDocument("/a.pdf"));
        assertEquals(pooled, ARApp.getBitmapPool().getDocumentCount());
    }
}
