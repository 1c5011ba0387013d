package com.renvavan.samgukji.an.content;

import com.renvavan.samgukji.an.foliomodel.PdfAsset;
import com.renvavan.samgukji.an.foliomodel.RasterAsset;
import com.renvavan.samgukji.an.model.Article;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RendererFactory {
    @Inject
    public RendererFactory() {
    }

    public Renderer rendererForAsset(Article article, RasterAsset asset) {
        throw new UnsupportedOperationException();
    }

    public Renderer rendererForPdfAsset(Article article, PdfAsset asset, boolean unused, boolean viewport) {
        throw new UnsupportedOperationException();
    }

    public void releaseResources() {
        throw new UnsupportedOperationException();
    }
}
