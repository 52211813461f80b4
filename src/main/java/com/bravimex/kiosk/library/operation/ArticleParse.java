/*
 * Parses one article's Folio.xml from the article's root folder and updates the article with the
 * resulting descriptor, with the parsing done in doWork. Its injected fields are set by the
 * members injector, which then also injects Operation's own members. A missing file or a parse
 * failure is reported to the logging service and the debug log, then rethrown so the operation
 * fails.
 */
package com.bravimex.kiosk.library.operation;

import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.foliomodel.parser.FolioReaderException;
import com.bravimex.kiosk.foliomodel.parser.FolioXmlReader;
import com.bravimex.kiosk.logging.LoggingService;
import com.bravimex.kiosk.model.Article;
import com.bravimex.kiosk.model.vo.ArticleDescriptor;
import com.bravimex.kiosk.persistence.PersistenceManager;
import com.bravimex.kiosk.utils.FileUtils;
import com.bravimex.kiosk.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class ArticleParse extends Operation<Void> {
    private Article _article;
    @Inject LoggingService _loggingService;
    
    /*
     * @param isRightBinding Passed on to the folio XML reader when parsing the article.
     */
    public ArticleParse(Article article, boolean isRightBinding) {
        super(true);

        _article = article;
        _isRightBinding = isRightBinding;
        setOwner(article);
    }

    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * so the value passed to the constructor is kept.
     */
    boolean _isRightBinding = false;

    @Inject FolioXmlReader _folioXmlReader;
    @Inject StreamFactory _streamFactory;
    @Inject FileUtils _fileUtils;
    @Inject PersistenceManager _persistenceManager;

    @Override public void doWork() throws FileNotFoundException, URISyntaxException, FolioReaderException, Throwable {
        try {
            File root = _article.getRoot();
            // The path is the root's absolute path, the platform separator and Folio.xml; for
            // example, root /data/a1 gives /data/a1/Folio.xml.
            File folioXmlFile = _fileUtils.createFile(root.getAbsolutePath() + File.separatorChar + "Folio.xml");
            InputStream folioXmlInputStream = _streamFactory.createFileInputStream(folioXmlFile);
            // The binding flag from the constructor goes to the reader together with the stream
            // and the root folder.
            ArticleDescriptor articleDescriptor = _folioXmlReader.readArticleFolioXml(folioXmlInputStream, root, _isRightBinding);

            _article.updateWith(_key, articleDescriptor);
        }
        catch(FileNotFoundException e) {
            // A missing manifest is logged as missing data for this article and its folio before
            // the exception is rethrown.
            _loggingService.createLogBuilder()
                .setIssueId(_article.getFolio().getId())
                .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                .setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)
                .setArticleId(_article.getId())
                .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                .send();


            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Article manifest was not found %s", (Object) null);
            throw e;
        } catch(FolioReaderException e) {
            // A malformed manifest is logged as an XML parse error; any other throwable leaves
            // doWork without either log.
            _loggingService.createLogBuilder()
                .setIssueId(_article.getFolio().getId())
                .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                .setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE)
                .setArticleId(_article.getId())
                .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                .send();

            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Exception thrown while reading folio.");
            throw e;
        }

    }
}
