/*
 * Runs ArticleParse on articles whose root folder holds a Folio.xml written by each test, then
 * checks what the parse stored in the Article and what it logged. A good file fills title, author,
 * description, kicker and page paths, including nested pages, with pages reversed for right
 * binding. A missing file ends with FileNotFoundException and a malformed one with
 * FolioReaderException, and each leaves exactly one record under the "LOGGING" tag.
 */
package com.bravimex.kiosk.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.foliomodel.parser.FolioReaderException;
import com.bravimex.kiosk.model.Article;
import com.bravimex.kiosk.model.Folio;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ArticleParseTest {
    /**
     * Gives each test fresh folders; the rule deletes them afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    /**
     * A null folioXml leaves the root empty, which triggers the missing-file path. The ids "f1"
     * and "a1" reappear as issueId and articleId in the error record.
     */
    private Article article(String folioXml) throws Exception {
        File root = tmp.newFolder();
        if (folioXml != null) {
            Files.write(new File(root, "Folio.xml").toPath(), folioXml.getBytes(StandardCharsets.UTF_8));
        }
        return new Article(new Folio("f1"), "a1", root);
    }

    /**
     * Waits on the work-done signal and returns the operation, so the caller can read what it
     * threw; the 10-second limit turns a hung parse into a failure.
     */
    private Operation<?> run(Article article, boolean rightBinding) throws Exception {
        ArticleParse op = TestApp.get(OperationFactory.class).initializeOperation(new ArticleParse(article, rightBinding));
        final CountDownLatch done = new CountDownLatch(1);
        op.getWorkDoneSignal().addOnce(o -> done.countDown());
        op.start();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return op;
    }

    /**
     * Asserts there is exactly one record, so an error logged twice, or not at all, fails the
     * test.
     */
    private static String record() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LOGGING");
        assertEquals(1, logs.size());
        return logs.get(0).msg;
    }

    @Test
    public void parsesFolioXmlIntoTheArticleWithPagesReversedForRightBinding() throws Exception {
        // p2 sits inside a nested element, so the parse must find pages at any depth, in document
        // order.
        String xml = "<article id='a1' title='T' author='A' description='D' kicker='K'>"
                + "<page file='p1.html'/><sub><page file='p2.html'/></sub></article>";
        Article article = article(xml);
        assertNull(run(article, false).getThrowable());
        assertEquals(Arrays.asList("T", "A", "D", "K"), Arrays.asList(article.getTitle(),
                article.getAuthor(), article.getDescription(), article.getKicker()));
        String root = article.getRoot().getPath();
        // Each page's file attribute is resolved against the article root.
        assertEquals(Arrays.asList(root + "/p1.html", root + "/p2.html"), article.getPages());

        Article right = article(xml);
        assertNull(run(right, true).getThrowable());
        root = right.getRoot().getPath();
        assertEquals(Arrays.asList(root + "/p2.html", root + "/p1.html"), right.getPages());
    }

    @Test
    public void missingFolioXmlEndsWithFileNotFoundAndOneMissingDataRecord() throws Exception {
        Article article = article(null);
        // The error comes back through getThrowable rather than being thrown out of the operation.
        assertTrue(run(article, false).getThrowable() instanceof FileNotFoundException);
        assertEquals("clientEvent=VIEWER_ARTICLE_ERROR errorType=MISSING_DATA "
                + "underlyingReason=CANNOT_LOAD_ARTICLE issueId=f1 articleId=a1", record());
        assertNull(article.getTitle());
    }

    @Test
    public void badFolioXmlEndsWithFolioReaderExceptionAndAnXmlParseRecord() throws Exception {
        // The page element is never closed, so the XML is malformed.
        Article article = article("<article title='T'><page file='p1.html'></article>");
        assertTrue(run(article, false).getThrowable() instanceof FolioReaderException);
        assertTrue(record().contains("errorType=XML_PARSE"));
        // A failed parse leaves no pages behind.
        assertTrue(article.getPages().isEmpty());
    }
}
