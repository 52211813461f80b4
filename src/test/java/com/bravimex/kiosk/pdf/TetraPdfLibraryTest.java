/*
 * Tests that the PDF library hands out one reference-counted document per path. A document is
 * removed from the library's map on its last release or by releaseResources. A null path is
 * rejected, and no document is given once native initialisation is unavailable. tearDown turns
 * JNIInitializer availability back on, so the switch made in one test does not carry into the
 * next.
 */
package com.bravimex.kiosk.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.adobe.reader.JNIInitializer;
import com.bravimex.kiosk.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TetraPdfLibraryTest {
    @After
    public void tearDown() throws Exception {
        JNIInitializer.setAvailable(true);
        TestApp.reset();
    }

    @Test
    public void newPdfDocumentSharesOneCountedDocumentPerPath() {
        TetraPdfLibrary library = new TetraPdfLibrary(RuntimeEnvironment.getApplication());
        PdfDocument doc = library.newPdfDocument("/a.pdf");
        assertTrue(doc instanceof TetraPdfDocument);
        assertEquals("/a.pdf", doc._path);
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
        library.releaseResources();
        assertEquals(0, b._refCount);
        assertTrue(library._pdfDocMap.isEmpty());
        assertTrue(library.newPdfDocument("/b.pdf") != b);
    }

    @Test
    public void badPathThrowsAndFailedInitialisationGivesNoDocument() {
        TetraPdfLibrary library = new TetraPdfLibrary(RuntimeEnvironment.getApplication());
        assertThrows(IllegalArgumentException.class, () -> library.newPdfDocument(null));
        JNIInitializer.setAvailable(false);
        // This library is constructed after availability is switched off, and it returns null
        // instead of a document.
        TetraPdfLibrary failed = new TetraPdfLibrary(RuntimeEnvironment.getApplication());
        assertNull(failed.newPdfDocument("/a.pdf"));
    }
}
