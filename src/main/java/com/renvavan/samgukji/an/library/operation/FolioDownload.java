/*
 * Downloads and installs a folio. The zip is fetched with authorization to internal storage,
 * publishing byte progress per chunk. Any old folder is cleared and the zip extracted into it.
 * Folio.xml then gives the binding, orientation and articles, and the folio is marked installed
 * and viewable and persisted. Any failure, cancellation included, removes the folder, resets the
 * flags and is rethrown; the zip is deleted in every case.
 */
package com.renvavan.samgukji.an.library.operation;

import android.content.Context;
import android.net.Uri;

import com.renvavan.samgukji.an.R;
import com.renvavan.samgukji.an.auth.AuthenticationProvider;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.net.HttpUrlConnectionFactory;
import com.renvavan.samgukji.an.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;

/**
 * Downloads a folio's zip, extracts it into the folio's folder on the "internal" volume, reads its Folio.xml and
 * marks the folio installed and viewable. A failure leaves it not viewable and is reported.
 */
public class FolioDownload extends BaseFolioDownload<FolioDownloadProgress> {
    @Inject HttpUrlConnectionFactory _connectionFactory;
    @Inject AuthenticationProvider _authenticationProvider;
    @Inject StorageUtils _storageUtils;
    @Inject FolioXmlReader _folioXmlReader;
    @Inject Context _context;

    public FolioDownload(Folio folio) {
        super(folio);
    }

    @Override
    public void doWork() throws Throwable {
        final Folio folio = getFolio();
        // For a local storage id "x", the folder is <internal root>/folios/x and the zip sits
        // beside it as folios/x.zip.
        final File folios = new File(_storageUtils.getLocation(StorageUtils.INTERNAL).getRoot(), "folios");
        final File dir = new File(folios, folio.getLocalStorageId());
        final File zip = new File(folios, folio.getLocalStorageId() + ".zip");
        try {
            download(zip);
            // Clearing first keeps stale files from an earlier copy out of the new extraction.
            FolioArchive.deleteRecursively(dir);
            extract(zip, dir);
            install(folio, dir);
            DpsLog.i(DpsLogCategory.LIBRARY, "Folio %s installed in %s", folio.getId(), dir);
        } catch (Throwable t) {
            // Catches everything, cancellation included, so a partial folder never stays behind
            // marked as installed.
            FolioArchive.deleteRecursively(dir);
            folio.setViewable(_key, false);
            folio.setInstalled(_key, false);
            folio.persist();
            // Cancellation is quiet; every other failure shows a toast naming the magazine.
            if (!(t instanceof CancellationException)) {
                DpsLog.toast(DpsLogCategory.LIBRARY, _context.getString(R.string.download_failed, folio.getMagazineTitle()));
            }
            // Rethrown so the operation itself ends failed or cancelled.
            throw t;
        } finally {
            // The zip is deleted on success and on failure alike.
            zip.delete();
        }
    }

    private void download(File zip) throws IOException {
        final HttpURLConnection connection = _connectionFactory.open(getFolio().getDownloadUrl());
        try {
            // Authorization must come before getResponseCode, which sends the request; headers
            // cannot be added after that.
            _authenticationProvider.authorize(connection);
            // Anything but 200 counts as a failure, for example a 404.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Download of " + getFolio().getId() + " answered " + connection.getResponseCode());
            }
            // getContentLength returns -1 when the length is unknown; CoverView then shows 0
            // percent.
            final long total = connection.getContentLength();
            // Progress is published once with zero bytes before any data arrives.
            setProgress(new FolioDownloadProgress(total));
            zip.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                final byte[] buffer = new byte[16384];
                long downloaded = 0;
                // read returns -1 at end of stream. Cancellation is checked before each chunk of
                // at most 16384 bytes is written.
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    if (isCancelled()) {
                        throw new CancellationException();
                    }
                    out.write(buffer, 0, n);
                    downloaded += n;
                    // Each chunk publishes a new progress object with the running total, for
                    // example 16384, then 32768.
                    setProgress(new FolioDownloadProgress(total, downloaded));
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void extract(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // getNextEntry returns null after the last entry.
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                final File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    // A directory entry only creates its folder.
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created because a zip may list a file without listing its
                // directory.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    final byte[] buffer = new byte[16384];
                    // On a ZipInputStream, read returns -1 at the end of the current entry, so
                    // this loop copies exactly one file.
                    for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** Takes binding, orientations and articles from the folio's Folio.xml; all parts are installed. */
    private void install(Folio folio, File dir) throws Exception {
        final Folio manifest;
        try (InputStream in = new FileInputStream(new File(dir, "Folio.xml"))) {
            manifest = _folioXmlReader.readTopLevelFolioXml(in, Uri.fromFile(dir));
        }
        final List<Article> articles = new ArrayList<Article>();
        for (Article article : manifest.getArticles()) {
            articles.add(new Article(folio, article.getId(), article.getTitle()));
        }
        folio.setRoot(_key, dir);
        folio.setManifestData(_key, manifest.isRightBinding(), manifest.getOrientation(), articles);
        folio.setVolumeId(_key, StorageUtils.INTERNAL);
        for (Article article : articles) {
            article.setInstalled(_key, true);
        }
        folio.setInstalled(_key, true);
        folio.setViewable(_key, true);
        folio.persist();
    }
}
