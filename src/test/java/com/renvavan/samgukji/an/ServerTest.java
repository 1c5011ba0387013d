/*
 * Shares one publisher server among all tests of a subclass through the static _server, started
 * before the first test and stopped after the last. After each test it releases the database
 * helper and destroys the image loader so the next test's application starts fresh.
 */
package com.renvavan.samgukji.an;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvavan.samgukji.an.stubs.PublisherServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Tests against the publisher server stand-in, which runs for the whole class. The app's database
 * helper and image loader outlive each test's application, so they are released after each test.
 */
public abstract class ServerTest {
    /**
     * Static because the class-level start and stop methods must reach it.
     */
    protected static PublisherServer _server;

    @BeforeClass
    public static void startServer() throws Exception {
        _server = PublisherServer.startForTests();
    }

    @AfterClass
    public static void stopServer() {
        _server.stop();
    }

    @After
    public void releaseAppState() {
        OpenHelperManager.releaseHelper();
        // Destroy is guarded, since a test may never have initialised the image loader.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }
}
