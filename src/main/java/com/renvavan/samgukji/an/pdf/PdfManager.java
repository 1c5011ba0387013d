/*
 * Renders pages of PDF files to bitmaps and keeps every renderer and bitmap it creates until
 * releaseResources closes and recycles them all. Renderers are cached by absolute path, so
 * repeated pages of one file reuse one open descriptor. Both methods lock the instance, so
 * releasing cannot run while a page is being drawn.
 */
package com.renvavan.samgukji.an.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Draws PDF pages with Android's PdfRenderer. Each file stays open until releaseResources, which
 * also recycles the pages drawn. A renderer serves one page at a time, so calls are serialized.
 */
@Singleton
public class PdfManager {
    /**
     * Keyed by absolute path, so two File objects naming the same path share one renderer.
     */
    private final Map<String, PdfRenderer> _renderers = new HashMap<String, PdfRenderer>();
    /**
     * Every bitmap ever returned; once releaseResources recycles them, a caller still holding one
     * can no longer draw it.
     */
    private final List<Bitmap> _renderedPages = new ArrayList<Bitmap>();

    @Inject
    public PdfManager() {
    }

    /** One PDF point becomes scale pixels. */
    public synchronized Bitmap renderPage(File file, int pageIndex, float scale) throws IOException {
        PdfRenderer renderer = _renderers.get(file.getAbsolutePath());
        if (renderer == null) {
            // For a missing file ParcelFileDescriptor.open throws FileNotFoundException, an
            // IOException; the renderer owns the descriptor and closes it when closed.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            _renderers.put(file.getAbsolutePath(), renderer);
        }
        // Checked before openPage, which would throw IllegalArgumentException instead; for example
        // a three-page file accepts indices 0 to 2.
        if (pageIndex < 0 || pageIndex >= renderer.getPageCount()) {
            throw new IOException(String.format("%s has no page %d", file, pageIndex));
        }
        final PdfRenderer.Page page = renderer.openPage(pageIndex);
        try {
            // Page sizes are in points; a 612 x 792 page at scale 2 gives a 1224 x 1584 bitmap,
            // and a tiny scale is clamped to at least 1 x 1 because createBitmap rejects zero
            // sizes.
            final Bitmap bitmap = Bitmap.createBitmap(
                    Math.max(1, Math.round(page.getWidth() * scale)),
                    Math.max(1, Math.round(page.getHeight() * scale)),
                    Bitmap.Config.ARGB_8888);
            // Pages are drawn over white: PDF pages have no background of their own.
            bitmap.eraseColor(Color.WHITE);
            // Uses the same scale as the bitmap size, so the page exactly fills the bitmap.
            final Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // A null clip draws over the whole bitmap.
            page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            _renderedPages.add(bitmap);
            return bitmap;
        } finally {
            // A renderer allows one open page at a time, so the page is closed even when rendering
            // throws.
            page.close();
        }
    }

    /**
     * Empties both collections after closing and recycling, so a later renderPage reopens its file
     * with a fresh renderer.
     */
    public synchronized void releaseResources() {
        for (PdfRenderer renderer : _renderers.values()) {
            renderer.close();
        }
        for (Bitmap bitmap : _renderedPages) {
            bitmap.recycle();
        }
        // Logged before clearing, so the counts are the ones just released.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "PdfManager closed %d files, freed %d pages", _renderers.size(), _renderedPages.size());
        _renderers.clear();
        _renderedPages.clear();
    }
}
