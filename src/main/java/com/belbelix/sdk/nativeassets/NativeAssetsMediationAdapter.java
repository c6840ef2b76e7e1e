package com.belbelix.sdk.nativeassets;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.nativeassets.model.NativeAssets;

import java.util.Collection;

interface NativeAssetsMediationAdapter extends MediationAdapter {

    @Nullable
    NativeAssets getNativeAssets();

    void performClick();

    void registerClick();

    void registerImpression();

    void registerAdChoiceViewForClick(@NonNull View view);

    void registerViewForImpression(@NonNull View view);

    void registerViewsForClick(@NonNull Collection<View> views);

    void unregisterViews();
}
