/*
 * Screen that shows a single folio. onCreate resolves the folio from the intent extras, either by
 * library id or by parsing a manifest from a directory URI. It then creates the HUD and folio view
 * controllers, forces the folio's supported orientation, and starts a background lazy parse
 * positioned at the reading position. Handlers registered on the navigation, storage and parse
 * signals update the back button, finish the activity when storage disappears, and finish it when
 * the parse fails. The parse operation is shared with those handlers under a lock. onDestroy
 * undoes the setup when the activity is finishing or changing configuration, and orientation
 * mismatches trigger a deferred recreate.
 */
package com.renvavan.samgukji.an.folioview;

import static com.renvavan.samgukji.an.debug.log.DpsLogCategory.ACTIVITY;
import static com.renvavan.samgukji.an.debug.log.DpsLogCategory.DATABASE;
import static com.renvavan.samgukji.an.debug.log.DpsLogCategory.FOLIO_CONTROLLER;
import static com.renvavan.samgukji.an.debug.log.DpsLogCategory.FOLIO_VIEW;
import static com.renvavan.samgukji.an.debug.log.DpsLogCategory.FOLIO_VIEWMODEL;
import static com.renvavan.samgukji.an.model.Orientation.LANDSCAPE;
import static com.renvavan.samgukji.an.model.Orientation.PORTRAIT;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.renvavan.samgukji.an.MainApplication;
import com.renvavan.samgukji.an.R;
import com.renvavan.samgukji.an.content.ContentFactory;
import com.renvavan.samgukji.an.content.MediaPlaybackManager;
import com.renvavan.samgukji.an.content.RendererFactory;
import com.renvavan.samgukji.an.debug.log.DpsLog;
import com.renvavan.samgukji.an.foliomodel.SupportedOrientations;
import com.renvavan.samgukji.an.foliomodel.parser.FolioReaderException;
import com.renvavan.samgukji.an.foliomodel.parser.FolioXmlReader;
import com.renvavan.samgukji.an.folioview.controller.FolioViewController;
import com.renvavan.samgukji.an.folioview.controller.HudViewController;
import com.renvavan.samgukji.an.folioview.controller.NavigationController;
import com.renvavan.samgukji.an.folioview.controller.ViewControllerFactory;
import com.renvavan.samgukji.an.folioview.gesture.FolioViewGestureDetector;
import com.renvavan.samgukji.an.folioview.gesture.FolioViewGestureListener;
import com.renvavan.samgukji.an.folioview.model.FolioViewModel;
import com.renvavan.samgukji.an.folioview.view.FolioDrawerLayout;
import com.renvavan.samgukji.an.image.BitmapFactory;
import com.renvavan.samgukji.an.image.BitmapPool;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.library.operation.FolioParse;
import com.renvavan.samgukji.an.library.operation.Operation;
import com.renvavan.samgukji.an.library.operation.OperationFactory;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.ContentImpl;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.model.Orientation;
import com.renvavan.samgukji.an.model.ScrollPosition;
import com.renvavan.samgukji.an.pdf.PdfManager;
import com.renvavan.samgukji.an.persistence.PersistenceManager;
import com.renvavan.samgukji.an.signal.Signal.Handler;
import com.renvavan.samgukji.an.utils.DeviceUtils;
import com.renvavan.samgukji.an.utils.DpsActivity;
import com.renvavan.samgukji.an.utils.ModificationKey;
import com.renvavan.samgukji.an.utils.StorageLocation;
import com.renvavan.samgukji.an.utils.StorageUtils;
import com.renvavan.samgukji.an.utils.concurrent.BackgroundExecutor;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

public class FolioActivity extends DpsActivity {

	@Inject
	LibraryModel _libraryModel;

	@Inject
	FolioViewModel _viewModel;

	@Inject
	BitmapFactory _bitmapFactory;

	@Inject
	BitmapPool _bitmapPool;

	@Inject
	RendererFactory _rendererFactory;

	@Inject
	MediaPlaybackManager _mediaPlaybackManager;

	@Inject
	FolioViewGestureDetector _gestureDetector;

	@Inject
	DeviceUtils _deviceUtils;

	@Inject
	NavigationController _navigationController;

	@Inject
	ContentFactory _contentFactory;

	@Inject
	FolioXmlReader _folioXmlReader;

	@Inject
	ViewControllerFactory _controllerFactory;

	@Inject
	OperationFactory _operationFactory;

	@Inject
	BackgroundExecutor _executor;

	@Inject
	PdfManager _pdfManager;

	@Inject
	PersistenceManager _persistenceManager;

	@Inject
	ThreadUtils _threadUtils;

	@Inject
	StorageUtils _storageUtils;

	@Inject
	FolioViewGestureListener _gestureListener;

	/**
	 * Created only when onCreate builds the view. It stays null when the folio is invalid or a
	 * rotation is pending, and onDestroy sets it back to null after releasing it.
	 */
	private FolioViewController _folioViewController;
	/**
	 * Set in onCreate only when a viewable folio is found. onResume, onWindowFocusChanged and
	 * toggleToc use it without checking for null.
	 */
	private HudViewController _hudController;

	/**
	 * Guards _folioParseOperation, which onCreate replaces, onDestroy cancels and the work-done
	 * handler clears.
	 */
	private final Object _folioParseOperationLock = new Object();
	private FolioParse _folioParseOperation;

	/**
	 * Added with addOnce to the parse operation's work-done signal. It drops the stored operation
	 * and logs which folio finished. If the operation carries a throwable, it posts the
	 * corrupt-folio exit.
	 */
	private final Handler<Operation<FolioParse.Progress>> _folioParseHandler = new Handler<Operation<FolioParse.Progress>>()
	{

		@Override
		public void onDispatch (
				Operation<FolioParse.Progress> operation_)
		{
			String folioId = null;

			synchronized (_folioParseOperationLock)
			{
				// The stored operation can already be null here if onDestroy cancelled and cleared
				// it. In that case the log shows "<unknown>".
				if (_folioParseOperation != null)
				{
					folioId = _folioParseOperation.getFolioId();
				}

				// Clearing the reference stops a later onDestroy from cancelling an operation that
				// has already completed.
				_folioParseOperation = null;
			}

			DpsLog.d(FOLIO_VIEW, "Lazy parse of %s completed!", (folioId == null ? "<unknown>" : folioId));

			Throwable thrown = operation_.getThrowable();
			if (thrown != null)
			{
				postParseError(thrown);
			}
		}
	};

	/**
	 * Taken from the inflated options menu. It is null until onCreateOptionsMenu runs, and stays
	 * null when no folio view exists.
	 */
	private MenuItem _backButton = null;

	/**
	 * True when the folio allows only one orientation and the device is in the other. onCreate
	 * then requests the orientation and skips all view, navigation and parse setup. onDestroy
	 * reads it to skip removing navigation handlers that were never added.
	 */
	private boolean _activityNeedsRotation = false;

	/**
	 * The drawer layout that hosts the folio view and its left-side table of contents. It stays
	 * null when onCreate skipped view setup, which is why toggleToc checks it.
	 */
	private FolioDrawerLayout _contentView = null;

	/**
	 * Added to the navigation controller's new-position-saved signal. Once a reading position is
	 * saved, going back becomes possible, so the back item is shown on the UI thread.
	 */
	private final Handler<Void> _backStackSavedHandler = new Handler<Void>()
	{

		@Override
		public void onDispatch (Void value_)
		{
			_threadUtils.runOnUiThread(new Runnable()
			{

				@Override
				public void run ()
				{
					// The menu may not have been created yet, so a null _backButton is simply
					// skipped.
					if (_backButton != null && !_backButton.isVisible())
					{
						_backButton.setVisible(true);
					}
				}
			});
		}

	};

	/**
	 * Added to the navigated-back signal. After going back, the back item is hidden if no earlier
	 * position remains, and the HUD timer is restarted.
	 */
	private final Handler<Void> _navigatedBackHandler = new Handler<Void>()
	{

		@Override
		public void onDispatch (Void value_)
		{
			_threadUtils.runOnUiThread(new Runnable()
			{

				@Override
				public void run ()
				{
					if (!_navigationController.canGoToPreviousReadingPosition())
					{
						_backButton.setVisible(false);
					}

					_hudController.startHudTimer();
				}
			});
		}

	};
	/**
	 * Created in onCreate only for a viewable folio. onDestroy passes it to remove even when it is
	 * still null.
	 */
	private Handler<Void> _storageChangedHandler = null;

	public FolioActivity()
	{
		super();
		// Injecting here, before any lifecycle callback, is what makes the @Inject fields
		// available in onCreate.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    //set up our model for this run
		Intent startIntent = getIntent();
	    Bundle folioExtras = startIntent.getExtras();
	    // Returns null when the extras are missing, point to an unknown id, or name a manifest
	    // that cannot be read.
	    final Folio startingFolio = getFolioFromExtras(folioExtras);

	    // A missing or non-viewable folio ends the activity immediately, and none of the
	    // controllers or handlers are created.
	    if (startingFolio != null && startingFolio.isViewable()) {
	    	_viewModel.setCurrentFolio(startingFolio);

	    	// Finishes the activity when the folio's volume no longer resolves to a storage
	    	// location, or when that location is no longer writable.
	    	_storageChangedHandler = new Handler<Void>() {
				@Override
				public void onDispatch(Void value_) {
					final Folio currentFolio = _viewModel.getCurrentFolio();
					if (currentFolio != null) {
						final StorageLocation location = _storageUtils.getLocation(currentFolio.getVolumeId());
						if (location == null || !location.canWrite()) {
							DpsLog.e(FOLIO_VIEW, "Storage location removed");
							FolioActivity.this.finish();
						}
					}
				}
	    	};

	    	_storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

			_hudController = _controllerFactory.createHudViewController(this, startingFolio);
	    	_hudController.hideHud();

			// NONE means the folio supports no orientation at all, and it is treated as corrupt.
			final SupportedOrientations orientationToRequest = _viewModel.getOrientationToRequest();

			if (orientationToRequest == SupportedOrientations.NONE) {
				DpsLog.toast(FOLIO_VIEW, getString(R.string.errorCorruptFolio));
				this.finish();
			} else {
				// Example: with PORTRAIT_ONLY and the device in LANDSCAPE, _activityNeedsRotation
				// becomes true. For any value other than the two single-orientation cases it stays
				// false.
				final Orientation currentDeviceOrientation = _deviceUtils.getCurrentOrientation();
				if (orientationToRequest == SupportedOrientations.PORTRAIT_ONLY) {
					_activityNeedsRotation = (currentDeviceOrientation == LANDSCAPE);
				} else if (orientationToRequest == SupportedOrientations.LANDSCAPE_ONLY) {
					_activityNeedsRotation = (currentDeviceOrientation == PORTRAIT);
				}

				// The orientation is requested in every case except NONE, including when no
				// rotation is needed.
				_deviceUtils.setRequestedOrientation(this, orientationToRequest, true);

				// The view, navigation and parse are set up only when the device already matches
				// the folio's allowed orientation.
				if (!_activityNeedsRotation) {
					// Makes the hardware volume keys adjust the music stream while this activity
					// is in front.
					setVolumeControlStream(AudioManager.STREAM_MUSIC);

					_navigationController.setCurrentFolio(startingFolio);
					_navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
					_navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);

					_folioViewController = _controllerFactory.createFolioController(startingFolio, this);
					_contentView = _folioViewController.getView();

					setContentView(_contentView);

					// Records the orientation the view was built for. shouldRecreate compares it
					// with the device orientation.
					_viewModel.setCurrentOrientation(currentDeviceOrientation);

					_gestureListener.setRoot(_contentView);
					// Receives the taps that the gesture listener does not handle elsewhere. A
					// confirmed single tap hides the keyboard and toggles the HUD.
					_gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

						@Override
						public boolean onSingleTapConfirmed (MotionEvent e)
						{
							//hide the keyboard so that it does not interfere with viewing when the HUD view is being shown
							final View focusedView = FolioActivity.this.getCurrentFocus();
							if (focusedView != null)
							{
								((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
								focusedView.clearFocus();
							}

							boolean consumed = false;

							if (_hudController != null)
							{
								if (_hudController.hudIsVisible())
								{
									_hudController.hideHud();
								}
								else
								{
									_hudController.showHud();
								}

								consumed = true;
							}

							// When there is no HUD controller the tap is reported as not consumed.
							return consumed;
						}

						@Override
						public boolean onDoubleTapEvent (MotionEvent e)
						{
							// Double taps are never consumed here, so they fall through to other
							// handling.
							return false;
						}

						@Override
						public boolean onDoubleTap (MotionEvent e)
						{
							return false;
						}
					});

					final String folioId = startingFolio.getId();


					final int currentPosition;
					// Example: a right-bound folio with 5 articles at BEGINNING starts at index 4,
					// while a left-bound one starts at 0. Any other saved position uses its focus
					// index.
					if (startingFolio.getScrollPosition().equals(ScrollPosition.BEGINNING))
					{
						// For LTR we want to set the position to 0
						// and for RTL we want to set the position to (articleCount - 1) because it is
						// the rightmost article.
						currentPosition = startingFolio.isRightBinding() ? startingFolio.getArticles().size() - 1 : 0;
					}
					else
					{
						currentPosition = startingFolio.getScrollPosition().getFocusIndex();
					}

					// Any earlier parse is cancelled before it is replaced, and the lock keeps the
					// parse handler from clearing the field halfway through.
					synchronized(_folioParseOperationLock) {
						if (_folioParseOperation != null) {
							_folioParseOperation.cancel();
							_folioParseOperation = null;
						}

						_folioParseOperation = _operationFactory.createFolioParse(startingFolio, currentPosition);
						_folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);

						DpsLog.d(FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);

						try {
							// A double start is only logged. The operation stays stored, so
							// onDestroy can still cancel it.
							_folioParseOperation.start(_executor);
						} catch (Operation.DoubleStartException dsEx_) {
							DpsLog.e(FOLIO_VIEW, dsEx_);
						}
					}
				}
			}
	    } else {
	    	DpsLog.e(FOLIO_VIEW, "Failed to load a folio from the Activity extras");
	    	finish();
	    }
    }

	@Override
	protected void onResume() {
	    super.onResume();
	    // The HUD is hidden on every resume. The activity is recreated if the device was rotated
	    // while it was away.
	    _hudController.hideHud();

	    if (shouldRecreate()) {
	    	recreateActivity();
	    }
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Every touch goes to the activity-level detector. Its return value decides whether the event
	 * counts as consumed.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event_) {
		// We want *all* the info so we let the activity gesture detector handle every event
		return _gestureDetector.onTouchEvent(event_);
	}

	@SuppressWarnings("unchecked")
	private Folio getFolioFromExtras(final Bundle folioExtras_)
	{
		Folio startingFolio = null;

		Object folioRoot = null;
		String folioId = null;
		// These defaults are replaced only when the matching extra is a String; any other type is
		// ignored.
		String folioScheme = "file";
		String folioManifestName = "Folio.xml";

		if (folioExtras_ == null) {
			DpsLog.e(FOLIO_CONTROLLER, "Bundle extras are null. Arguments are required to start the folio activity");
		} else {

			folioId = folioExtras_.getString("folioId");
			if (folioId == null) {

				Object obj = folioExtras_.get("folio_dir");
				if (obj == null) {

					DpsLog.e(FOLIO_CONTROLLER, "Folio root directory was null");
				} else {
					folioRoot = obj;
				}

				obj = folioExtras_.get("folio_scheme");
				if (obj instanceof String) {
					folioScheme = (String)obj;
				}

				obj = folioExtras_.get("folio_manifest");
				if (obj instanceof String) {
					folioManifestName = (String) obj;
				}

				if (folioRoot != null) {
					Uri manifestUri = null;
					Uri folioDirUri = null;
					if (folioRoot instanceof Uri) {
						folioDirUri = (Uri)folioRoot;
					} else {
						folioDirUri = Uri.parse(folioScheme + "://" + folioRoot.toString());
					}
					manifestUri = Uri.withAppendedPath(folioDirUri, folioManifestName);

					Context ctx = this.getApplicationContext();

					// folioDirUri -> root of the folio directory
					// Folio.xml -> manifest filename

					// folioID -> null

					try {
						InputStream is = ctx.getContentResolver().openInputStream(manifestUri);
						startingFolio = _folioXmlReader.readTopLevelFolioXml(is, folioDirUri);

						try {

							// The setters require the folio's own modification key, which sits in
							// a private ContentImpl field and is read by reflection. The folio and
							// each of its parts are then marked installed, the folio viewable, and
							// its volume "internal". Any exception here discards the folio.
							Field keyField = ContentImpl.class.getDeclaredField("modificationKey");
							keyField.setAccessible(true);
							ModificationKey modKey = (ModificationKey) keyField.get(startingFolio);
							startingFolio.setInstalled(modKey, true);
							startingFolio.setViewable(modKey, true);
							startingFolio.setVolumeId(modKey, "internal");
							for (String partId : startingFolio.getPartsMap().keySet()) {
								startingFolio.getPartsMap().get(partId).setInstalled(modKey, true);
							}

						} catch (Exception e) {
							DpsLog.e(FOLIO_VIEW, e);
							startingFolio = null;
						}
					} catch (FolioReaderException e) {
			        	startingFolio = null;
					} catch (FileNotFoundException e) {
						DpsLog.e(FOLIO_VIEW, e);
					}
				}
			} else {
				// Returns whatever the library's folio collection holds for the id, which may be
				// null.
				startingFolio = _libraryModel.getFolios().get(folioId);
			}
		}

		return startingFolio;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);

	    // Fullscreen is applied only while the window has focus and the HUD is hidden.
	    if (hasFocus && !_hudController.hudIsVisible()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The current folio is saved on the background executor so the database write stays off
		// the UI thread. An SQLException is only logged.
		final Folio folio = _viewModel.getCurrentFolio();

		if (folio != null) {
			_executor.execute(new Runnable() {
				@Override
				public void run() {
					DpsLog.d(FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());
					try {
						folio.persist();
					} catch (SQLException e) {
						DpsLog.e(DATABASE, e);
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A destroy that is neither a finish nor a configuration change skips all of this cleanup.
		if (isFinishing() || isChangingConfigurations()) {
			synchronized (_folioParseOperationLock) {
				if (_folioParseOperation != null) {
					_folioParseOperation.cancel();
					_folioParseOperation = null;
				}
			}

			// Release the view so that it can be disposed of
			if (_folioViewController != null) {
				_folioViewController.onDestroy();
				_folioViewController = null;
			}

			// Renderers are released before the bitmap factory.
			_rendererFactory.releaseResources();

			_bitmapFactory.releaseResources(false);

			// Clearing the model's folio and orientation also makes the storage handler do nothing
			// if it fires late.
			_viewModel.setCurrentFolio(null);
			_viewModel.setCurrentOrientation(null);

			// These handlers were added only when onCreate built the view, which is when no
			// rotation was needed.
			if(!_activityNeedsRotation) {
				_navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
				_navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
			}

			_storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Without a folio view the menu stays empty, but true is still returned so it can be
		// shown.
		if (_folioViewController != null) {
			getMenuInflater().inflate(R.menu.activity_folio, menu);
			menu.removeItem(R.id.menu_aboutDebug);
			_backButton = menu.findItem(R.id.menu_back);
			// The back item starts out visible only if there is an earlier reading position. The
			// signal handlers update it after that.
			_backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each item handled here returns true, and unknown items go to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
			{
				// Show library
			    _navigationController.gotoLibrary();
			}
			break;

			case R.id.menu_aboutDebug:
			{
				showAboutDialog();
			}
			break;

			case R.id.menu_back:
			{
				_navigationController.goToLastSavedPosition();
			}
			break;

			case R.id.menu_toc:
			{
				toggleToc();
			}
			break;

			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		DpsLog.d(ACTIVITY, "%s@%s - onNewIntent()", this.getClass().getSimpleName(), Integer.toHexString(hashCode()));
		final Bundle extras = intent.getExtras();
		final Folio newStartingFolio = getFolioFromExtras(extras);
		// "isResetActivity" forces a recreate even when the new intent names the same folio.
		final boolean mustRecreate = extras != null && extras.getBoolean("isResetActivity");

		// The comparison is by reference. Example: an intent that resolves to the folio already
		// shown, with no reset flag, is ignored, while a different folio always recreates the
		// activity with the new intent.
		if ((newStartingFolio == null) || (newStartingFolio == _viewModel.getCurrentFolio())) {
			if (mustRecreate) {
				setIntent(intent);
				recreate();
			}

			return;
		}

		setIntent(intent);
		recreate();
	}

	/**
	 * The throwable is not inspected; every parse failure shows the same corrupt-folio toast and
	 * closes the activity on the UI thread.
	 */
	private void postParseError(final Throwable thrown_) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final String message = getString(R.string.errorCorruptFolio);
				DpsLog.toast(FOLIO_VIEW, message);
				FolioActivity.this.finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DpsLog.d(ACTIVITY, "%s@%s - onConfigurationChanged()", this.getClass().getSimpleName(), Integer.toHexString(hashCode()));
		super.onConfigurationChanged(newConfig);

		// This is the same orientation-mismatch check that onResume runs.
		if (shouldRecreate()) {
			recreateActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode_, KeyEvent event_)
	{
		boolean consumed = false;

		// The hardware menu key opens or closes the table of contents instead of the options menu.
		if (keyCode_ == KeyEvent.KEYCODE_MENU)
		{
			toggleToc();
			consumed = true;
		}
		else
		{
			consumed = super.onKeyDown(keyCode_, event_);
		}

		return consumed;
	}

	/**
	 * Opens or closes the left drawer when the view exists. The HUD is hidden either way.
	 */
	private void toggleToc()
	{
		if (_contentView != null)
		{
			if (_contentView.isDrawerOpen(Gravity.LEFT))
			{
				_contentView.closeDrawer(Gravity.LEFT);
			}
			else
			{
				_contentView.openDrawer(Gravity.LEFT);
			}
		}

		_hudController.hideHud();
	}

	private void showAboutDialog()
	{
		// If we don't have a folio we cannot display the details
		final Folio currentFolio_ = _viewModel.getCurrentFolio();

		if (currentFolio_ != null)
		{
			String aboutText = "Folio ID: " + currentFolio_.getLocalStorageId() + "\n";
			// The article is chosen by the folio's current focus index, and the dialog is shown on
			// whatever activity MainApplication reports as current.
			Article article = currentFolio_.getArticles().get(currentFolio_.getScrollPosition().getFocusIndex());
			aboutText += "Article ID: " + article.getLocalStorageId();

			final Activity currentActivity = MainApplication.getCurrentActivity();
			if (currentActivity != null)
			{
				new AlertDialog.Builder(currentActivity).setMessage(aboutText).setPositiveButton(R.string.dialog_ok, null).show();
			}
			else
			{
				DpsLog.e(ACTIVITY, "Cannot show about dialog because the currentActivity is null");
			}
		}
	}

	/**
	 * Both orientations are compared by reference, including null. If the model's orientation is
	 * null, any actual device orientation counts as a mismatch.
	 */
	private boolean isDisplayedFolioOrientationMatchDeviceOrientation()
	{
		Orientation folioOrientation = _viewModel.getCurrentOrientation();
		Orientation deviceOrientation = _deviceUtils.getCurrentOrientation();
		return deviceOrientation == folioOrientation;
	}

	/**
	 * True only when the keyguard is not restricting input, the screen is on, and the displayed
	 * orientation differs from the device's.
	 */
	private boolean shouldRecreate()
	{

		PowerManager powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
		return !isActivityPaused() && powerManager.isScreenOn() && !isDisplayedFolioOrientationMatchDeviceOrientation();
	}

	/**
	 * Its callers are onResume and onConfigurationChanged, so recreate runs later from the posted
	 * Runnable rather than inside those callbacks.
	 */
	private void recreateActivity()
	{
		// Using this scheme the recreate is kicked off in the 'next loop' on the main thread.
		_threadUtils.postOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				recreate();
			}
		}, 1, false);
	}

	/**
	 * Despite its name, this reports whether the keyguard is currently restricting input, for
	 * example while the lock screen is showing.
	 */
	private boolean isActivityPaused()
	{
		final Context appContext = MainApplication.getAppContext();
		final KeyguardManager keyguard = (KeyguardManager)appContext.getSystemService(Context.KEYGUARD_SERVICE);

		return keyguard.inKeyguardRestrictedInputMode();
	}

}
