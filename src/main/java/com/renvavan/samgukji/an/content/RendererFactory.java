/*
 * Wraps each asset in a Renderer that does no work until render is called, so decoding and PDF
 * drawing happen on whatever thread the caller uses. Files are located by the asset uri's path,
 * and PDF pages are drawn by PdfManager at a scale of 1 or VIEWPORT_SCALE.
 */
package com.renvavan.samgukji.an.content;

import android.graphics.Bitmap;

import com.renvavan.samgukji.an.foliomodel.Asset;
import com.renvavan.samgukji.an.foliomodel.PdfAsset;
import com.renvavan.samgukji.an.foliomodel.RasterAsset;
import com.renvavan.samgukji.an.image.BitmapFactory;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.pdf.PdfManager;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Makes the renderers of a tile's assets: raster files through BitmapFactory, PDF pages through PdfManager. */
@Singleton
public class RendererFactory {
    /** The viewport layer draws the page at twice the foreground's resolution. */
    private static final float VIEWPORT_SCALE = 2f;

    private final BitmapFactory _bitmapFactory;
    private final PdfManager _pdfManager;

    @Inject
    public RendererFactory(BitmapFactory bitmapFactory, PdfManager pdfManager) {
        _bitmapFactory = bitmapFactory;
        _pdfManager = pdfManager;
    }

    /**
     * The file is decoded on each render call, not here.
     */
    public Renderer rendererForAsset(Article article, final RasterAsset asset) {
        return new Renderer() {
            @Override
            public Bitmap render() throws Exception {
                return _bitmapFactory.decodeFile(fileOf(asset));
            }
        };
    }

    /**
     * Each render call draws the page again, at VIEWPORT_SCALE when viewport is true and at 1
     * otherwise.
     */
    public Renderer rendererForPdfAsset(Article article, final PdfAsset asset, boolean unused, final boolean viewport) {
        return new Renderer() {
            @Override
            public Bitmap render() throws Exception {
                return _pdfManager.renderPage(fileOf(asset), asset.pageIndex, viewport ? VIEWPORT_SCALE : 1f);
            }
        };
    }

    /** Closes the PDF files and frees the pages drawn from them. */
    public void releaseResources() {
        _pdfManager.releaseResources();
    }

    private static File fileOf(Asset asset) {
        // Only the uri's path is used, so any scheme or host is ignored and the path must name a
        // local file.
        return new File(asset.uri.getPath());
    }
}
