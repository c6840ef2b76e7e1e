package com.raltatia.datacollection.sending;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The standard send window: none before 12 hours after the last send, one always after 3 days,
 * and in between only while its conditions (wifi, power) hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendingConfigTest {
    private static final long HOUR = 3600000L;

    @Test
    public void sendWindowOpensAfterTwelveHoursAndAlwaysAfterThreeDays() {
        RaltaTiaNdcSdk.context = RuntimeEnvironment.getApplication();
        SendingConfig config = SendingConfig.getInstance();
        long now = System.currentTimeMillis();

        assertFalse(config.isSendAllowed(now - HOUR, 12 * HOUR, 72 * HOUR));
        // Between the two, the host's network is not wifi and no charger is connected
        assertFalse(config.isSendAllowed(now - 13 * HOUR, 12 * HOUR, 72 * HOUR));
        assertTrue(config.isSendAllowed(now - 73 * HOUR, 12 * HOUR, 72 * HOUR));
    }
}
