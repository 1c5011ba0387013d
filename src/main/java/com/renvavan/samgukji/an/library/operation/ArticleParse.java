/*
 * Reads an article's Folio.xml manifest from the article's root folder and hands the parsed
 * descriptor to the article. doWork builds the manifest path, opens it through the stream factory,
 * parses it with the XML reader and calls updateWith on the article. A missing file or a parse
 * error is reported to the logging service and the debug log, then rethrown so the failure still
 * reaches whatever runs the operation.
 */
package com.renvavan.samgukji.an.library.operation;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.foliomodel.parser.FolioReaderException;
import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.logging.LoggingService;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.vo.ArticleDescriptor;
import com.renvavan.samgukji.an.persistence.PersistenceManager;
import com.renvavan.samgukji.an.utils.FileUtils;
import com.renvavan.samgukji.an.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.inject.Inject;

/** This operation will parse the article's Folio.xml manifest and send it to the article.
 *
 */

public class ArticleParse extends Operation<Void> {
    
    @Inject FolioXmlReader      _folioXmlReader;
    @Inject StreamFactory       _streamFactory;
    @Inject FileUtils           _fileUtils;
    @Inject PersistenceManager  _persistenceManager;
    @Inject LoggingService      _loggingService;

    private Article _article = null;    
    /**
     * Passed to the XML reader on every parse and set only in the constructor.
     */
    boolean _isRightBinding = false;

/* Constructor
--------------------------------------------------------*/
    public ArticleParse(Article article, boolean isRightBinding) {
        super(true);
        _article = article;
        _isRightBinding = isRightBinding;
        // Makes the article the owner of this operation.
        this.setOwner(article);
    }

/* Operation API
--------------------------------------------------------*/
    @Override
    public void doWork() throws FileNotFoundException, URISyntaxException, FolioReaderException, Throwable {
        try {
            File articleRoot = _article.getRoot();
            // The manifest sits directly inside the article root. On a slash-separator system, a
            // root of /data/a1 gives /data/a1/Folio.xml.
            File manifestFile = _fileUtils.createFile(articleRoot.getAbsolutePath() + File.separatorChar + "Folio.xml");
            InputStream manifestStream = _streamFactory.createFileInputStream(manifestFile);
            ArticleDescriptor descriptor = _folioXmlReader.readArticleFolioXml(manifestStream, articleRoot, _isRightBinding);
            // Passes _key, inherited from Operation, along with the parsed descriptor.
            _article.updateWith(_key, descriptor);
        } catch (FileNotFoundException e) {
            // Both handlers send a viewer article error event with the folio and article ids. They
            // differ only in the error type: missing data here and XML parse below.
            _loggingService.createLogBuilder()
                .setIssueId(_article.getFolio().getId())
                .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                .setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)
                .setArticleId(_article.getId())
                .setClientEventUnderlyingReason(
                        LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                .send();
            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Article manifest was not found %s", new Object[]{null});
            // Rethrown so the operation still ends with this exception. Other exception types
            // propagate from doWork without being logged here.
            throw e;

        } catch (FolioReaderException e) {
            _loggingService.createLogBuilder()
                .setIssueId(_article.getFolio().getId())
                .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
                .setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE)
                .setArticleId(_article.getId())
                .setClientEventUnderlyingReason(
                        LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)
                .send();
            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Exception thrown while reading folio.");
            throw e;
        }
    }
}
