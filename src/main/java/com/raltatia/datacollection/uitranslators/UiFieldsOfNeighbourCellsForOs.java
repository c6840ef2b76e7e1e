package com.raltatia.datacollection.uitranslators;

import android.os.Bundle;

/**
 * One neighbouring cell's signal values, keyed by the SignalFields getter names.
 */
public class UiFieldsOfNeighbourCellsForOs implements UiFields {
    final SignalFields fields;

    public UiFieldsOfNeighbourCellsForOs(SignalFields fields) {
        this.fields = fields;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("networkId", fields.getNetworkId());
        bundle.putString("networkTypeDetailed", fields.getNetworkTypeDetailed());
        bundle.putInt("cid", fields.getOldCid());
        bundle.putInt("lac", fields.getOldLac());
        bundle.putInt("psc", fields.getOldPsc());
        bundle.putInt("signalStrengthBars", fields.getSignalStrengthBars());
        bundle.putInt("signalStrengthDbm", fields.getSignalStrengthDbm());
        bundle.putInt("signalStrengthPercent", fields.getSignalStrengthPercent());
        return bundle;
    }
}
