/*
 * Provider contract: return an id for the context or throw, so the manager tries the next
 * provider.
 */
package com.dramemex.identifier.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dramemex.identifier.AdvertisingId;

public interface IAdvertisingId {
    @NonNull
    AdvertisingId get(@NonNull Context context) throws Exception;
}
