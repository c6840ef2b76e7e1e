package com.dramemex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.dramemex.testing.NoStoreApplication;
import com.dramemex.testing.ObjectBoxSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import st.lowlevel.consent.ConsentManager;

/**
 * Geotracking follows the analytics consent, with the location permission (its consent records
 * are an ObjectBox store).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class SylanoTest {

    @BeforeClass
    public static void objectBox() {
        ObjectBoxSupport.assumeLoads();
    }

    @Test
    public void analyticsConsentStartsGeotrackingAndItsRevokeStopsIt() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConsentManager.initialize(application);
        ConsentManager.grant("analytics");

        Sylano.initialize(application);
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        ConsentManager.revoke("analytics");
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}
