/*
 * Pauses the audio service when the phone starts ringing. The listener holds the service only
 * through a weak reference, so registering it with the telephony system does not keep a destroyed
 * service reachable. listen registers for call-state changes and unlisten removes that
 * registration. Each does nothing when there is no telephony manager or the phone-state permission
 * is missing. Call states other than ringing are ignored.
 */
package com.dramemex.services.listeners;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dramemex.services.AudioService;
import com.dramemex.utils.PermissionUtils;

import java.lang.ref.WeakReference;

public class AudioPhoneListener extends PhoneStateListener {
    private WeakReference<AudioService> serviceRef;

    private TelephonyManager telephonyManager;

    /**
     * The telephony manager is fetched once here and may be null, which is why both listen and
     * unlisten check it.
     */
    public AudioPhoneListener(@NonNull AudioService service) {
        this.serviceRef = new WeakReference<>(service);
        this.telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns false once the service has been collected, so listen and unlisten then skip the
     * call.
     */
    private boolean hasPhoneStatePermission() {
        AudioService service = serviceRef.get();

        return service != null &&
               PermissionUtils.isGranted(service, Manifest.permission.READ_PHONE_STATE);
    }

    public void listen() {
        if (telephonyManager != null && hasPhoneStatePermission()) {
            telephonyManager.listen(this, LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onCallStateChanged(int state, String number) {
        AudioService service = serviceRef.get();

        // The service may already be gone by the time a call arrives; in that case nothing is
        // paused.
        if (service == null) {
            return;
        }

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                service.pause();
                break;
        }
    }

    public void unlisten() {
        if (telephonyManager != null && hasPhoneStatePermission()) {
            telephonyManager.listen(this, LISTEN_NONE);
        }
    }
}
