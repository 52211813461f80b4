package com.bravimex.kiosk.foliomodel.parser;

import com.bravimex.kiosk.model.vo.ArticleDescriptor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads an article's Folio.xml:
 * <pre>
 * &lt;article id="..." title="..." author="..." description="..." kicker="..."&gt;
 *     &lt;page file="page1.html"/&gt;
 *     &lt;page file="page2.html"/&gt;
 * &lt;/article&gt;
 * </pre>
 * The root element's attributes give the article's values (a missing one stays null); each
 * {@code page} element, at any depth, names a page file relative to the article root.
 */
@Singleton
public class FolioXmlReader {
    private static final String PAGE = "page";
    private static final String FILE = "file";

    @Inject
    public FolioXmlReader() {
    }

    /**
     * Parses the stream (and closes it). Page files come back as paths under root, in document
     * order, or reversed for a right-bound article.
     */
    public ArticleDescriptor readArticleFolioXml(InputStream in, File root, boolean isRightBinding) throws FolioReaderException {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            ArticleDescriptor descriptor = new ArticleDescriptor();
            descriptor.pages = new ArrayList<String>();
            boolean atRoot = true;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (atRoot) {
                    atRoot = false;
                    descriptor.id = parser.getAttributeValue(null, "id");
                    descriptor.title = parser.getAttributeValue(null, "title");
                    descriptor.author = parser.getAttributeValue(null, "author");
                    descriptor.description = parser.getAttributeValue(null, "description");
                    descriptor.kicker = parser.getAttributeValue(null, "kicker");
                } else if (PAGE.equals(parser.getName())) {
                    descriptor.pages.add(new File(root, parser.getAttributeValue(null, FILE)).getPath());
                }
            }
            if (atRoot) {
                throw new FolioReaderException("Folio.xml has no root element");
            }
            if (isRightBinding) {
                Collections.reverse(descriptor.pages);
            }
            return descriptor;
        } catch (XmlPullParserException e) {
            throw new FolioReaderException("Folio.xml is not well formed", e);
        } catch (IOException e) {
            throw new FolioReaderException("Folio.xml could not be read", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // Nothing left to read from it.
            }
        }
    }
}
