/*
 * Adapts one cell scan result to the SignalFields view, reading identifiers and signal level from
 * its saved fields. From API 23 the stored CN_TYPE picks the per-technology field for cell id,
 * area code, PSC and dBm. Earlier versions read the generic CN_CID, CN_LAC, CN_PSC and CN_RSSI
 * fields. Bars and percent both derive from getSignalStrengthDbm through SignalConversionUtils. A
 * null result yields -1 from the integer getters and "" for the detailed type.
 */
package com.raltatia.datacollection.uitranslators;

import android.os.Build;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.base.SingleCellScanMeasurementResult;
import com.raltatia.datacollection.utils.NetworkTypeUtils;
import com.raltatia.datacollection.utils.Utils;

public class FieldsFromCellScan implements SignalFields
{
    /**
     * May be null; every getter checks it before reading fields.
     */
    final SingleCellScanMeasurementResult result;


    public FieldsFromCellScan(SingleCellScanMeasurementResult scan)
    {
        this.result = scan;
    }

    /**
     * Passes null to Utils.asInt when there is no result, otherwise the stored field value.
     */
    private Integer getCellValue(SingleCellScanMeasurementResult.SaveableField field)
    {
        return Utils.asInt(result == null ? null : result.getFieldValue(field));
    }

    @NonNull
    @Override
    public String getNetworkId()
    {
        // Reads CN_NETWORK_ID through Utils.asString, which receives null when there is no result.
        return Utils.asString(result == null ? null : result.getFieldValue(SingleCellScanMeasurementResult.SaveableField.CN_NETWORK_ID));
    }

    @Override
    public String getNetworkTypeDetailed()
    {
        // The detailed name is the name of the CellInfoType constant stored in CN_TYPE.
        return result == null ? "" : ((NetworkTypeUtils.CellInfoType) result.getFieldValue(SingleCellScanMeasurementResult.SaveableField.CN_TYPE)).name();
    }

    @Override
    public int getOldCid()
    {
        NetworkTypeUtils.CellInfoType type;

        if (result == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT > 22) {
            type = (NetworkTypeUtils.CellInfoType) result.getFieldValue(
                    SingleCellScanMeasurementResult.SaveableField.CN_TYPE);
            // CDMA reports its base station id, GSM and WCDMA their cell id, and LTE its cell
            // identity; any other type gives -1.
            switch (type) {
                case CDMA:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_CDMA_BSID);
                case GSM:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_GSM_CID);
                case WCDMA:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_WCDMA_CID);
                case LTE:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_LTE_CI);
                default:
                    return -1;
            }
        } else {
            return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_CID);
        }
    }

    @Override
    public int getOldLac()
    {
        NetworkTypeUtils.CellInfoType type;

        if (result == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT > 22) {
            type = (NetworkTypeUtils.CellInfoType) result.getFieldValue(
                    SingleCellScanMeasurementResult.SaveableField.CN_TYPE);
            // The area code is the CDMA network id, the GSM or WCDMA LAC, or the LTE tracking area
            // code; any other type gives -1.
            switch (type) {
                case CDMA:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_CDMA_NET_ID);
                case GSM:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_GSM_LAC);
                case WCDMA:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_WCDMA_LAC);
                case LTE:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_LTE_TAC);
                default:
                    return -1;
            }
        } else {
            return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_LAC);
        }
    }

    @Override
    public int getOldPsc() {

        NetworkTypeUtils.CellInfoType type;
        if (result == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT > 22) {
            type = (NetworkTypeUtils.CellInfoType) result.getFieldValue(
                    SingleCellScanMeasurementResult.SaveableField.CN_TYPE);
            // Only CDMA and LTE have a value here: the CDMA system id and the LTE physical cell
            // id. GSM, WCDMA and any other type give -1.
            switch(type) {
                case CDMA:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_CDMA_SYS_ID);
                case LTE:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_LTE_PCI);
                default:
                    return -1;
            }
        } else {
            return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_PSC);
        }
    }

    @Override
    public int getSignalStrengthBars()
    {
        int dbm = getSignalStrengthDbm();
        // Turns dBm back into an ASU-like value before bucketing. For example, -93 dBm gives (-93
        // + 113) / 2 = 10, which toSignalBars maps to 4 bars.
        return SignalConversionUtils.toSignalBars((dbm + 113) / 2f);
    }

    @Override
    public int getSignalStrengthDbm()
    {
        if (result == null) {
            return -1;
        }

        if (Build.VERSION.SDK_INT > 22) {
            NetworkTypeUtils.CellInfoType type =
                    (NetworkTypeUtils.CellInfoType) result.getFieldValue(
                            SingleCellScanMeasurementResult.SaveableField.CN_TYPE);

            // Switches on the ordinal, not the constant. Ordinals 1, 2 and 4 read the CDMA, GSM
            // and LTE dBm fields, and every other ordinal gives -1.
            switch (type.ordinal()) {
                case 1:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_CDMA_DBM);
                case 2:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_GSM_DBM);
                case 4:
                    return getCellValue(SingleCellScanMeasurementResult.SaveableField.CN_LTE_DBM);
                default:
                    return -1;
            }
        } else {
            // Before API 23 the stored RSSI is converted with 2 * rssi - 113, so an RSSI of 10
            // gives -93 dBm.
            return 2 * getCellValue(
                    SingleCellScanMeasurementResult.SaveableField.CN_RSSI) - 113;
        }
    }

    @Override
    public int getSignalStrengthPercent()
    {
        int dbm = getSignalStrengthDbm();

        // Uses the same (dbm + 113) / 2 value as the bars. For example, -93 dBm gives 10, and
        // log10(10) * 66.44 rounds to 66 percent.
        return SignalConversionUtils.toSignalPercent((dbm + 113) / 2f);
    }
}
