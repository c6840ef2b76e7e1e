package com.raltatia.datacollection.configurations;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * Supplies the operator codes sent as query parameters in config requests.
 */
public interface NetworkConfig extends Resettable {

    @Nullable
    String getNetworkOperator(Context context);

    @Nullable
    String getSimOperator(Context context);
}
