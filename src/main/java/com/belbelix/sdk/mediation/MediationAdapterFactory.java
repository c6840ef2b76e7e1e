package com.belbelix.sdk.mediation;

import android.support.annotation.NonNull;

import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;

/**
 * Builds an ad type's adapter for each kind of mediation command.
 */
public abstract class MediationAdapterFactory<A> {

    @NonNull
    public abstract A build(@NonNull GetClientAdCommand command) throws InvalidConfigurationException;

    @NonNull
    public abstract A build(@NonNull GetServerAdCommand command) throws InvalidConfigurationException;

    @NonNull
    public abstract A build(@NonNull ShowAdCommand command) throws InvalidConfigurationException;
}
