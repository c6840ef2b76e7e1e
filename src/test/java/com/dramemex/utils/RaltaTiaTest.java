package com.dramemex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dramemex.testing.ObjectBoxSupport;
import com.raltatia.datacollection.CollectionRoutinesService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import st.lowlevel.consent.ConsentManager;

/**
 * Job: the app's start initialises the measurement SDK, and the analytics consent starts and
 * stops its collection (the routine setup method 2 runs it, 0 stops it).
 */
@RunWith(RobolectricTestRunner.class)
public class RaltaTiaTest {

    @BeforeClass
    public static void objectBox() {
        ObjectBoxSupport.assumeLoads();
    }

    /**
     * The next routine setup the SDK asked its collection service for, waiting for the SDK's
     * background start.
     */
    private static int nextCollectionMethod(Application application) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(application).getNextStartedService();
            if (intent != null && CollectionRoutinesService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent.getIntExtra("collection_routine_method", -99);
            }
            if (intent == null) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("the SDK started no collection service");
    }

    @Test
    public void startInitialisesTheSdkAndConsentStartsAndStopsCollection() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertNotNull(application);

        // The start runs the SDK's setup: it collects only with the consent already given
        assertEquals(ConsentManager.isGranted("analytics") ? 2 : -1, nextCollectionMethod(application));

        ConsentManager.revoke("analytics");
        assertEquals(0, nextCollectionMethod(application));

        ConsentManager.grant("analytics");
        assertEquals(2, nextCollectionMethod(application));
    }
}
