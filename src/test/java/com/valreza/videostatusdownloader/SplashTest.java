package com.valreza.videostatusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valreza.videostatusdownloader.model.APIClient1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import common.LatestVersionTask;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void splashKeepsPromotedAppsAndOpensHomeAfterFourSeconds() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/applist")) {
                    return new MockResponse().setBody("{\"DATA\":[{\"APP_NAME\":\"Cards\",\"PACKAGE_NAME\":\"com.example.cards\"},"
                            + "{\"APP_NAME\":\"Notes\",\"PACKAGE_NAME\":\"com.example.notes\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        APIClient1.BASE_URL = server.url("/").toString();
        LatestVersionTask.STORE_URL = server.url("/store?id=").toString();

        Robolectric.buildActivity(Activity_Splash.class).setup();
        // The list arrives on another thread; the four seconds count from its callback.
        for (int i = 0; i < 200 && Activity_Splash.appList.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Cards", Activity_Splash.appList.get(0).appName);
        assertEquals("com.example.notes", Activity_Splash.appList.get(1).packageName);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Home.class.getName(), next.getComponent().getClassName());

        RecordedRequest request = server.takeRequest();
        if (!request.getPath().startsWith("/applist")) {
            request = server.takeRequest();
        }
        assertEquals("northwind studio", request.getRequestUrl().queryParameter("developer"));
    }
}
