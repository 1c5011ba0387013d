/*
 * Turns a tile of an article into a displayable content view, choosing the view type from the
 * runtime class of the tile's content asset. Raster and PDF assets become crossfade views. These
 * are layered from a background built from the tile's browse thumbnail, a foreground and, for
 * PDFs, a viewport view, each with its own renderer from the renderer factory and its own load
 * priority. HTML assets become a single HTML view that gets the article's named anchor and trust
 * flag.
 */
package com.renvavan.samgukji.an.content;

import android.content.Context;

import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.debug.log.DpsLogCategory;
import com.renvavan.samgukji.an.foliomodel.HtmlAsset;
import com.renvavan.samgukji.an.foliomodel.PdfAsset;
import com.renvavan.samgukji.an.foliomodel.RasterAsset;
import com.renvavan.samgukji.an.foliomodel.Tile;
import com.renvavan.samgukji.an.folioview.controller.FolioViewUtils;
import com.renvavan.samgukji.an.folioview.model.FolioViewModel;
import com.renvavan.samgukji.an.image.BitmapFactory;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.pdf.PdfManager;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Marked singleton so the injector shares one factory, and with it one set of collaborators,
 * across the tiles it builds.
 */
@Singleton
public class ContentFactory {

    /**
     * These are filled by field injection after the empty constructor runs, so they stay null if
     * the class is built with new outside the injector.
     */
    @Inject RendererFactory _rendererFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject FolioViewModel _folioViewModel;
    @Inject SignalFactory _signalFactory;
    @Inject ActivityLifecycleService _activityLifecycleService;

    @Inject
    public ContentFactory() {
    }

    /**
     * Returns null when the tile is null or its content is not a raster, PDF or HTML asset, so
     * callers must handle a null result. For example, a tile whose content is a PdfAsset and whose
     * thumbnail is a RasterAsset gets a three-layer crossfade view.
     */
    public IContent contentForTile(Article article, Tile tile, Context context) {
        IContent contentView = null;
        if (tile != null) {
            // A thumbnail of any other asset type, or a null one, is treated as absent.
            RasterAsset browseThumbnailAsset = null;
            if (tile.browseThumbnail instanceof RasterAsset) {
                browseThumbnailAsset = (RasterAsset) tile.browseThumbnail;
            }

            // instanceof is false for null content too, which then falls through to the null
            // result.
            if (tile.content instanceof RasterAsset) {
                contentView = contentForRasterAsset(article, (RasterAsset) tile.content, browseThumbnailAsset, context);
            }
            else if (tile.content instanceof PdfAsset) {
                contentView = contentForPdfAsset(article, (PdfAsset) tile.content, browseThumbnailAsset, context);
            }
            else if (tile.content instanceof HtmlAsset) {
                contentView = contentForHtmlAsset(article, (HtmlAsset) tile.content, browseThumbnailAsset, context);
            }
        }
        return contentView;
    }

    private CrossfadeView contentForRasterAsset(Article article, RasterAsset asset, RasterAsset browseThumbnail, Context context) {
        // Without a thumbnail the crossfade gets no background layer, and only the foreground
        // loads.
        AssetView backgroundView = (browseThumbnail == null) ? null : new AssetView(
                context,
                browseThumbnail,
                _rendererFactory.rendererForAsset(article, browseThumbnail),
                LoadPriority.ContentType.TILE_BACKGROUND,
                _signalFactory);

        AssetView foregroundView = new AssetView(
                context,
                asset,
                _rendererFactory.rendererForAsset(article, asset),
                LoadPriority.ContentType.TILE_FOREGROUND,
                _signalFactory);

        // The null argument takes the viewport slot, which raster tiles do not fill, and the tile
        // background priority is passed as the crossfade's own content type.
        return new CrossfadeView(
                context,
                LoadPriority.ContentType.TILE_BACKGROUND,
                backgroundView,
                foregroundView,
                null,
                _signalFactory,
                -1);
    }

    private CrossfadeView contentForPdfAsset(Article article, PdfAsset asset, RasterAsset browseThumbnail, Context context) {
        // Both this log call and the background view use the thumbnail directly, so a PDF tile is
        // expected to carry a raster browse thumbnail.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", asset.uri.toString(), browseThumbnail.uri.toString());

        AssetView backgroundView = new AssetView(
                context,
                browseThumbnail,
                _rendererFactory.rendererForAsset(article, browseThumbnail),
                LoadPriority.ContentType.TILE_BACKGROUND,
                _signalFactory);

        // The same PDF asset is rendered twice: the foreground and viewport views differ only in
        // the last renderer flag and in load priority, TILE_FOREGROUND versus TILE_VIEWPORT.
        AssetView foregroundView = new AssetView(
                context,
                asset,
                _rendererFactory.rendererForPdfAsset(article, asset, false, false),
                LoadPriority.ContentType.TILE_FOREGROUND,
                _signalFactory);

        AssetView viewportView = new AssetView(
                context,
                asset,
                _rendererFactory.rendererForPdfAsset(article, asset, false, true),
                LoadPriority.ContentType.TILE_VIEWPORT,
                _signalFactory);

        return new CrossfadeView(
                context,
                LoadPriority.ContentType.TILE_BACKGROUND,
                backgroundView,
                foregroundView,
                viewportView,
                _signalFactory,
                -1);
    }

    /**
     * HTML tiles get one view with no thumbnail layer, loaded at foreground priority.
     */
    private IContent contentForHtmlAsset(Article article, HtmlAsset asset, RasterAsset browseThumbnail, Context context) {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");

        // The anchor is fetched through getAndResetNamedAnchor each time an HTML view is built
        // here, and the article's trust flag and the lifecycle service are passed straight
        // through.
        return new HtmlAssetView(
                context,
                asset,
                LoadPriority.ContentType.TILE_FOREGROUND,
                article.getAndResetNamedAnchor(),
                article.isTrustedContent(),
                _signalFactory,
                _activityLifecycleService
        );
    }
}
