/*
 * Checks core rules against the application's object graph under Robolectric: signal dispatch and
 * removal, posting to the UI thread, version parsing and order, URI resolvability when offline, an
 * operation's start, cancel and failure reporting, and model keys. The main looper is idled
 * explicitly wherever posted work must run.
 */
package com.renvavan.samgukji.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.renvavan.samgukji.an.foliomodel.SupportedOrientations;
import com.renvavan.samgukji.an.library.operation.FolioParse;
import com.renvavan.samgukji.an.library.operation.Operation;
import com.renvavan.samgukji.an.library.operation.OperationFactory;
import com.renvavan.samgukji.an.library.operation.OperationManager;
import com.renvavan.samgukji.an.model.Article;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.signal.Signal;
import com.renvavan.samgukji.an.signal.SignalFactory;
import com.renvavan.samgukji.an.utils.ModificationKey;
import com.renvavan.samgukji.an.utils.NetworkUtils;
import com.renvavan.samgukji.an.utils.UriUtils;
import com.renvavan.samgukji.an.utils.Version;
import com.renvavan.samgukji.an.utils.concurrent.ThreadUtils;

import dagger.ObjectGraph;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The core's rules: signals, threads, versions, URIs and modification keys. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Every test draws its objects from the same application graph, so singletons such as
     * ThreadUtils and OperationManager are shared.
     */
    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();

    @Test
    public void handlerAddedOnceRunsOnce() {
        SignalFactory.SignalImpl<String> signal = _graph.get(SignalFactory.class).createSignal();
        final List<String> received = new ArrayList<String>();
        // An addOnce handler is dropped after its first dispatch, so "b" never reaches it.
        signal.addOnce(new Signal.Handler<String>() {
            @Override
            public void onDispatch(String value) {
                received.add(value);
            }
        });
        signal.dispatch("a");
        signal.dispatch("b");
        assertEquals(List.of("a"), received);
    }

    @Test
    public void handlerRemovedDuringDispatchLetsTheOthersRun() {
        final SignalFactory.SignalImpl<String> signal = _graph.get(SignalFactory.class).createSignal();
        final List<String> received = new ArrayList<String>();
        signal.add(new Signal.Handler<String>() {
            @Override
            public void onDispatch(String value) {
                received.add("first " + value);
                // The handler removes itself mid-dispatch; the second handler still gets "a", and
                // "b" reaches only the second.
                signal.remove(this);
            }
        });
        signal.add(new Signal.Handler<String>() {
            @Override
            public void onDispatch(String value) {
                received.add("second " + value);
            }
        });
        signal.dispatch("a");
        signal.dispatch("b");
        assertEquals(List.of("first a", "second a", "second b"), received);
    }

    @Test
    public void backgroundDispatchReachesTheUiThread() throws Exception {
        final ThreadUtils threadUtils = _graph.get(ThreadUtils.class);
        final SignalFactory.SignalImpl<String> signal = _graph.get(SignalFactory.class).createSignal();
        final List<Boolean> ranOnMain = new ArrayList<Boolean>();
        signal.add(new Signal.Handler<String>() {
            @Override
            public void onDispatch(String value) {
                // The dispatch runs on the background thread, so runOnUiThread posts rather than
                // runs.
                threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ranOnMain.add(threadUtils.isMainThread());
                    }
                });
            }
        });
        Thread background = new Thread(new Runnable() {
            @Override
            public void run() {
                signal.dispatch("x");
            }
        });
        background.start();
        background.join();
        // Nothing has run yet: the posted runnable waits on the main looper until it is idled.
        assertTrue(ranOnMain.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // One entry, true: the runnable ran on the main thread once the looper drained.
        assertEquals(List.of(true), ranOnMain);
    }

    @Test
    public void versionsParseAndOrder() {
        assertEquals("1.2", Version.fromString("1.2").toString());
        assertEquals("3.0", Version.fromString("3").toString());
        // Minors compare as numbers, not text: 10 is greater than 9, so 1.10 is later than 1.9.
        assertTrue(Version.fromString("1.10").compareTo(new Version(1, 9)) > 0);
        // The major wins: 2 against 1 decides, however large the minor 99 is.
        assertTrue(Version.fromString("2.0").compareTo(new Version(1, 99)) > 0);
        assertEquals(0, Version.fromString("1.0").compareTo(new Version(1, 0)));
    }

    @Test
    public void webAddressesResolveOnlyWhileOnline() {
        NetworkUtils networkUtils = _graph.get(NetworkUtils.class);
        ConnectivityManager connectivity = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Uri web = Uri.parse("https://example.com/a.html");
        Uri file = Uri.parse("file:///sdcard/a.html");

        // The test environment starts with a usable network, so the web address resolves.
        assertTrue(UriUtils.isResolvableUri(web, networkUtils));
        // With the active network set to disconnected, isOnline must now report false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(UriUtils.isResolvableUri(web, networkUtils));
        assertTrue(UriUtils.isResolvableUri(file, networkUtils));
        // An unknown scheme is not http or https, so it resolves even offline.
        assertTrue(UriUtils.isResolvableUri(Uri.parse("navto://article2"), networkUtils));
    }

    @Test
    public void operationRunsOnceAndReportsCancelAndFailureOnItsWorkDoneSignal() {
        OperationFactory factory = _graph.get(OperationFactory.class);
        final List<Throwable> done = new ArrayList<Throwable>();
        Signal.Handler<Operation<FolioParse.Progress>> onDone = new Signal.Handler<Operation<FolioParse.Progress>>() {
            @Override
            public void onDispatch(Operation<FolioParse.Progress> operation) {
                done.add(operation.getThrowable());
            }
        };
        final List<Runnable> queued = new ArrayList<Runnable>();
        FolioParse parse = factory.createFolioParse(new Folio("empty"), 0);
        parse.getWorkDoneSignal().add(onDone);
        // queued::add only stores the work, so the operation is started but has not run.
        parse.start(queued::add);
        // Starting registers the operation with the OperationManager before any work runs.
        assertTrue(_graph.get(OperationManager.class).getCurrentOperations().contains(parse));
        try {
            // A second start must throw DoubleStartException without queuing more work, hence
            // exactly one queued runnable.
            parse.start(queued::add);
            throw new AssertionError("second start accepted");
        } catch (Operation.DoubleStartException expected) {
            assertEquals(1, queued.size());
        }
        // Cancelling before the queued work runs means that run finishes the operation as
        // cancelled.
        parse.cancel();
        queued.get(0).run();
        // The work-done signal fires even on cancel, carrying a CancellationException as the
        // throwable.
        assertTrue(done.get(0) instanceof CancellationException);
        // Once done, the operation is no longer among the current operations.
        assertFalse(_graph.get(OperationManager.class).getCurrentOperations().contains(parse));

        Folio folio = new Folio("unreadable");
        // A key acquired from this folio is the one its setters accept.
        ModificationKey key = folio.acquireKey(null, false);
        // The manifest names an article, "missing", with no file behind it, so parsing it fails.
        folio.setManifestData(key, false, SupportedOrientations.BOTH, List.of(new Article(folio, "missing", "Missing")));
        FolioParse failing = factory.createFolioParse(folio, 0);
        failing.getWorkDoneSignal().add(onDone);
        // Runnable::run runs the work inline, so the failure is reported before the next
        // assertion.
        failing.start(Runnable::run);
        assertTrue(done.get(1) instanceof FileNotFoundException);
    }

    @Test(expected = IllegalArgumentException.class)
    public void modelSetterRefusesAForeignKey() {
        // A key not acquired from this folio is refused with IllegalArgumentException.
        new Folio("folio1").setViewable(new ModificationKey(), true);
    }
}
