package com.renvavan.samgukji.an.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes image files and keeps each decoded bitmap by path, so views of the same file share one
 * bitmap, until releaseResources frees them.
 */
@Singleton
public class BitmapFactory {
    /** Set by the module's static injection. */
    @Inject static Context _context;

    private static final int DECODE_BUFFER_SIZE = 16 * 1024;

    private final Map<String, Bitmap> _decoded = new HashMap<String, Bitmap>();
    private byte[] _decodeBuffer;

    @Inject
    public BitmapFactory() {
    }

    /** Throws FileNotFoundException when the file is missing or cannot be decoded. */
    public synchronized Bitmap decodeFile(File file) throws FileNotFoundException {
        final String path = file.getAbsolutePath();
        Bitmap bitmap = _decoded.get(path);
        if (bitmap == null || bitmap.isRecycled()) {
            if (_decodeBuffer == null) {
                _decodeBuffer = new byte[DECODE_BUFFER_SIZE];
            }
            final android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inTempStorage = _decodeBuffer;
            bitmap = file.isFile() ? android.graphics.BitmapFactory.decodeFile(path, options) : null;
            if (bitmap == null) {
                throw new FileNotFoundException("Cannot decode " + path);
            }
            _decoded.put(path, bitmap);
        }
        return bitmap;
    }

    /** Recycles and forgets every decoded bitmap; with all, also the decoding buffer. */
    public synchronized void releaseResources(boolean all) {
        final List<Bitmap> bitmaps = new ArrayList<Bitmap>(_decoded.values());
        _decoded.clear();
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        if (all) {
            _decodeBuffer = null;
        }
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "BitmapFactory released %d bitmaps", bitmaps.size());
    }
}
