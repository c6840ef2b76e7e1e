/*
 * A Gson-mapped consent record exchanged through GdprService, converted to and from the consent
 * library's ConsentInfo. create maps each ConsentInfo through the shared ConsentDataFunction and
 * keeps the list order.
 */
package com.dramemex.api.models;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;
import com.dramemex.identifier.AdvertisingIdManager;

import java.util.Date;
import java.util.List;

import st.lowlevel.consent.models.ConsentInfo;

public class ConsentData {

    /* statics */

    @NonNull
    public static List<ConsentData> create(@NonNull List<ConsentInfo> consentInfos) {
        return Stream.of(consentInfos)
                .map(ConsentDataFunction.instance)
                .toList();
    }

    /* variables */

    @SerializedName("date")
    public Date date;

    @SerializedName("granted")
    public boolean granted;

    @SerializedName("key")
    public String key;

    @SerializedName("userId")
    public String userId;

    /* constructor */

    public ConsentData() {

    }

    /**
     * Copies the key, flag and date, and stamps the record with the advertising id read at
     * construction time.
     */
    public ConsentData(@NonNull ConsentInfo consentInfo) {
        date = consentInfo.date;
        granted = consentInfo.granted;
        key = consentInfo.key;
        userId = AdvertisingIdManager.getId();
    }

    /* object methods */

    @NonNull
    public ConsentInfo toConsentInfo() {
        // userId is dropped; only the key, the granted flag and the date are passed on.
        return new ConsentInfo(key, granted, date);
    }
}
