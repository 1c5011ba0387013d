/*
 * STAND-IN for Android's PDF renderer (android.graphics.pdf.PdfRenderer), which cannot run under
 * Robolectric. A Robolectric shadow, registered in src/test/resources/robolectric.properties: it
 * reads the page count and each page's MediaBox from the PDF file and draws each page as a plain
 * white page of that size; the page's own content is not drawn.
 */
package com.renvavan.samgukji.an.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.class)
public class ShadowPdfRendererStandIn {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    @RealObject private PdfRenderer _real;
    /** Each page's width and height in points. */
    private final List<int[]> _pageSizes = new ArrayList<int[]>();
    private boolean _closed;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        final FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        final ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
        while (buffer.hasRemaining() && channel.read(buffer, buffer.position()) > 0) {
        }
        final String text = new String(buffer.array(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF file");
        }
        // A page object's MediaBox is the first one after its /Type /Page; else the document's
        // first (inherited from the page tree); else US Letter.
        final Matcher firstBox = MEDIA_BOX.matcher(text);
        final int[] defaultSize = firstBox.find() ? size(firstBox) : new int[] {612, 792};
        final Matcher page = PAGE.matcher(text);
        while (page.find()) {
            final int objectEnd = text.indexOf("endobj", page.end());
            final Matcher box = MEDIA_BOX.matcher(text).region(page.end(), objectEnd < 0 ? text.length() : objectEnd);
            final int objectStart = text.lastIndexOf(" obj", page.start());
            final Matcher boxBefore = MEDIA_BOX.matcher(text).region(Math.max(0, objectStart), page.start());
            _pageSizes.add(box.find() ? size(box) : boxBefore.find() ? size(boxBefore) : defaultSize);
        }
        input.close();
    }

    private static int[] size(Matcher box) {
        final float left = Float.parseFloat(box.group(1));
        final float bottom = Float.parseFloat(box.group(2));
        return new int[] {Math.round(Float.parseFloat(box.group(3)) - left), Math.round(Float.parseFloat(box.group(4)) - bottom)};
    }

    @Implementation
    protected int getPageCount() {
        return _pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (_closed || index < 0 || index >= _pageSizes.size()) {
            throw new IllegalStateException("no page " + index);
        }
        return Shadow.newInstance(PdfRenderer.Page.class,
                new Class<?>[] {PdfRenderer.class, int.class}, new Object[] {_real, index});
    }

    @Implementation
    protected void close() {
        _closed = true;
    }

    @Implementation
    protected void finalize() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private PdfRenderer _renderer;
        private int _index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            _renderer = renderer;
            _index = index;
        }

        private int[] pageSize() {
            final ShadowPdfRendererStandIn document = Shadow.extract(_renderer);
            return document._pageSizes.get(_index);
        }

        @Implementation
        protected int getIndex() {
            return _index;
        }

        @Implementation
        protected int getWidth() {
            return pageSize()[0];
        }

        @Implementation
        protected int getHeight() {
            return pageSize()[1];
        }

        /** Paints the page's area of the bitmap (after the transform, within the clip) white. */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            final RectF area = new RectF(0, 0, getWidth(), getHeight());
            if (transform != null) {
                transform.mapRect(area);
            }
            final Rect clip = destClip != null ? destClip : new Rect(0, 0, destination.getWidth(), destination.getHeight());
            final int left = Math.max(clip.left, (int) area.left);
            final int right = Math.min(clip.right, (int) Math.ceil(area.right));
            if (right > left) {
                final int[] row = new int[right - left];
                java.util.Arrays.fill(row, Color.WHITE);
                for (int y = Math.max(clip.top, (int) area.top); y < Math.min(clip.bottom, (int) Math.ceil(area.bottom)); y++) {
                    destination.setPixels(row, 0, row.length, left, y, row.length, 1);
                }
            }
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
