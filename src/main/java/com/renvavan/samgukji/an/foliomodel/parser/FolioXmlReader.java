package com.renvavan.samgukji.an.foliomodel.parser;

import android.net.Uri;

import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.vo.ArticleDescriptor;

import java.io.File;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioXmlReader {
    @Inject
    public FolioXmlReader() {
    }

    public Folio readTopLevelFolioXml(InputStream in, Uri folioDir) throws FolioReaderException {
        throw new UnsupportedOperationException();
    }

    public ArticleDescriptor readArticleFolioXml(InputStream in, File articleRoot, boolean isRightBinding) throws FolioReaderException {
        throw new UnsupportedOperationException();
    }
}
