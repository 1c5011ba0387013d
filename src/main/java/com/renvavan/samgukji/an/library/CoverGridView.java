/*
 * Shows library covers as a grid by pairing a ListView with CoverAdapter. Each measure pass
 * converts the measured width into density-independent units and picks a column count based on
 * orientation. Construction has a fixed order: inject dependencies from the application graph,
 * read spacing attributes, add header views (an optional entitlement banner, then a spacer), and
 * subscribe to library model changes. That subscription shows or hides the banner when the sign-in
 * state changes.
 */
package com.renvavan.samgukji.an.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.R;
import com.renvavan.samgukji.an.configuration.SettingsService;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.model.Orientation;
import com.renvavan.samgukji.an.model.PropertyChange;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.utils.AssetUtils;
import com.renvavan.samgukji.an.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

public class CoverGridView extends ListView {
    private CoverAdapter _adapter;
    private Context _context;
    private AttributeSet _attrs;
    private EntitlementBannerView _entitlementBanner;
    private float _dpiMultiplier;
    private int _verticalSpacing = 0;
    private int _horizontalSpacing = 0;
    /**
     * Kept as a Boolean; a null setting counts as no auto-hide in canShowEntitlementBanner.
     */
    private Boolean _bannerAutoHide;
    private boolean _bannerAvailable = false;

    @Inject DeviceUtils _deviceUtils;
    @Inject SettingsService _settingsService;
    @Inject LibraryModel _libraryModel;
    @Inject AssetUtils _assetUtils;
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler =
        new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> payload) {
            for(PropertyChange<LibraryModel> change : payload) {
                // Only "isSignedIn" changes matter, and only when the wanted visibility differs
                // from the current one. The toggle is posted so it runs on the view's UI thread.
                if(change.getPropertyName().equals("isSignedIn")
                        && canShowEntitlementBanner() != isShowingEntitlementBanner()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Flips the current state instead of recomputing it, relying on the
                            // mismatch check made before posting.
                            if (isShowingEntitlementBanner()) {
                                _entitlementBanner.setVisibility(GONE);
                            } else {
                                _entitlementBanner.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
            }
        }
    };

    public CoverGridView(Context context, AttributeSet attrs){
        super(context, attrs);

        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
        _context = context;
        _attrs = attrs;

        // processAttributes reads _settingsService and _assetUtils, so it must run after the
        // injection call above.
        processAttributes();

        // Divides xdpi by the default density of 160. For example, xdpi 320 gives 2.0, so a
        // 1080-pixel width measures as 540 units.
        _dpiMultiplier = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    public CoverGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
        _context = context;
        _attrs = attrs;

        processAttributes();

        _dpiMultiplier = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    private void processAttributes() {
        _bannerAutoHide = _settingsService.getBoolean("AutoHideEntitlementBanner");
        _bannerAvailable = _assetUtils.evaluateBannerAvailability();
        // Spacing is read before addHeaders because the spacer's height uses _verticalSpacing. The
        // TypedArray is recycled once it is no longer needed.
        TypedArray a = _context.obtainStyledAttributes(_attrs, R.styleable.CoverGridView);

        _horizontalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_horizontalSpacing, 0);
        _verticalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_verticalSpacing, 0);

        addHeaders();
        a.recycle();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adapters that are not a CoverAdapter are ignored and never reach ListView.
        if(adapter instanceof CoverAdapter) {
            ((CoverAdapter) adapter).setSpacing(_horizontalSpacing, _verticalSpacing);
            super.setAdapter(adapter);
            _adapter = (CoverAdapter)adapter;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Worked example: 540 units gives 3 columns in portrait (at least 512, under 1024) and 4
        // columns in landscape (at least 500, under 700).
        float screenwidth = getMeasuredWidth() / _dpiMultiplier;

        if(_adapter != null) {
            if(_deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT) {
                if (screenwidth < 300) {
                    // setNumColumns refreshes only when the count changes, so repeated measures at
                    // the same width don't reload rows.
                    _adapter.setNumColumns(1);
                } else if (screenwidth < 512) {
                    _adapter.setNumColumns(2);
                } else if (screenwidth < 1024) {
                    _adapter.setNumColumns(3);
                } else {
                    _adapter.setNumColumns(4);
                }
            } else {
                if (screenwidth < 400) {
                    _adapter.setNumColumns(2);
                } else if (screenwidth < 500) {
                    _adapter.setNumColumns(3);
                } else if (screenwidth < 700) {
                    _adapter.setNumColumns(4);
                } else if (screenwidth < 1024) {
                    _adapter.setNumColumns(5);
                } else {
                    _adapter.setNumColumns(6);
                }
            }
        }
    }

    private void addHeaders() {
        addEntitlementBanner();
        View spacer = new View(getContext());
        // The header spacer is as tall as the vertical spacing, leaving a gap above the first row
        // of covers.
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, _verticalSpacing));
        addHeaderView(spacer);
    }

    private void addEntitlementBanner() {
        if(entitlementBannerConfigured()) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and hidden at first; it becomes visible only if
            // canShowEntitlementBanner allows it.
            View inflatedView = inflater.inflate(R.layout.entitlement_banner, null);

            _entitlementBanner = inflatedView.findViewById(R.id.entitlement_banner);

            _entitlementBanner.setVisibility(GONE);
            addHeaderView(inflatedView);

            if(canShowEntitlementBanner()) {
                _entitlementBanner.setVisibility(VISIBLE);
            }
        }
    }

    private boolean canShowEntitlementBanner() {
        // Shown when configured and either signed out or auto-hide is unset or false. For example,
        // signed in with AutoHideEntitlementBanner true means hidden.
        return entitlementBannerConfigured() && (!_libraryModel.isSignedIn() || _bannerAutoHide == null || !_bannerAutoHide);
    }
    private boolean entitlementBannerConfigured() {
        // Needs banner assets to be available and the settings service's content-viewer check to
        // be false.
        return _bannerAvailable && !_settingsService.isAdobeContentViewer();
    }
    private boolean isShowingEntitlementBanner() {
        // The configured check comes first, so the banner field is not read when no banner was
        // configured.
        return entitlementBannerConfigured() && _entitlementBanner.getVisibility() != GONE;
    }
}
