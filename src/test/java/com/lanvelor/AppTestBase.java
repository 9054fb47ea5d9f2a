package com.lanvelor;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lanvelor.server.BackendServer;

/** The app's tests run as the program starts: MyApplication from the manifest, the backend stand-in running. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowGifInfoHandle.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @Before
    public void deviceFrames() {
        AppTestSupport.deviceFrames();
    }
}
