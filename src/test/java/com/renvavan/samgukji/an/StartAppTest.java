/*
 * Starts one activity under Robolectric and saves a PNG screenshot of its window. The intent is
 * the package's launch intent unless the start.activity property names a class; start.extras adds
 * string extras. When a folioId extra is given, the library is updated and that folio downloaded,
 * synchronously, before the activity starts. The publisher server runs throughout, and the shared
 * singletons are released afterwards.
 */
package com.renvavan.samgukji.an;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvavan.samgukji.an.library.model.LibraryModel;
import com.renvavan.samgukji.an.library.operation.OperationFactory;
import com.renvavan.samgukji.an.model.Folio;
import com.renvavan.samgukji.an.stubs.PublisherServer;

import dagger.ObjectGraph;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: runs the manifest's launcher activity (or -Dstart.activity=CLASS with
 * -Dstart.extras=key=value,key=value; with folioId=ID that folio is first downloaded into the library from
 * the server stand-in, which runs meanwhile) under Robolectric for a few seconds and writes a PNG of its
 * window to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startsAndShowsItsWindow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's MAIN/LAUNCHER activity; without one the test
        // fails here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("manifest declares a MAIN/LAUNCHER activity", intent);
        String activityName = System.getProperty("start.activity", "");
        if (!activityName.isEmpty()) {
            // A named class replaces the launch intent entirely, so it carries only the extras
            // added below.
            intent = new Intent().setClassName(context, activityName);
        }
        // Entries are split on commas and at the first '=': "folioId=abc,mode=a=b" gives folioId
        // "abc" and mode "a=b"; entries without '=', including the empty default, are skipped.
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // Started before any folio download or activity, so both can reach the server.
        PublisherServer server = PublisherServer.startForTests();
        try {
            String folioId = intent.getStringExtra("folioId");
            if (folioId != null) {
                // A folio opened by id must be in the library: update it from the server stand-in, then download it.
                ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
                OperationFactory operations = graph.get(OperationFactory.class);
                // Runnable::run runs the update inline, so the library already holds the folio on
                // the next line.
                operations.createLibraryUpdate().start(Runnable::run);
                Folio folio = graph.get(LibraryModel.class).getFolios().get(folioId);
                // An unknown folioId skips the download, but the activity still starts.
                if (folio != null) {
                    operations.createFolioDownload(folio).start(Runnable::run);
                }
            }
            startActivity(intent);
        } finally {
            server.stop();
            // The app's database helper and image loader outlive this test's application.
            OpenHelperManager.releaseHelper();
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().destroy();
            }
        }
    }

    private void startActivity(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        // Thirty rounds of a 100 ms sleep and a main-looper drain, about three seconds, let
        // background work post its results to the UI.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // A decor view with no size would give an empty bitmap, so the test stops here instead.
        assertTrue("decor laid out", root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // Named after the activity class, so a later run for the same activity overwrites the
        // file.
        File png = new File(dir, activityClass.getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // The suffix flags an activity that finished itself during the run.
        System.out.println("Screenshot of " + activityClass.getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + " -> " + png.getAbsolutePath());
    }
}
