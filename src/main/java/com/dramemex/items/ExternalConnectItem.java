/*
 * Shows a ConnectItem's device with the same binding, identifier and type id, but inflates
 * item_card_device instead of item_connect.
 */
package com.dramemex.items;

import android.support.annotation.NonNull;

import com.connectsdk.device.ConnectableDevice;
import com.dramemex.R;

public class ExternalConnectItem extends ConnectItem {
    public ExternalConnectItem(@NonNull ConnectableDevice device) {
        super(device);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_card_device;
    }
}
