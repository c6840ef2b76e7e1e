/*
 * Adapts a GenericMeasurementResult to the SignalFields view. The constructor pulls its cell info,
 * signal strength, service state, time and Wi-Fi sub-results once, and the getters read fields
 * from them on demand. The stored network type maps through NetworkTypeUtils.getStrengthType to
 * choose per-technology fields for cell id, area code, PSC and dBm. For dBm, populated cell info
 * on API 17 and above selects the cell info readings; otherwise the signal strength result is
 * read. Bars and percent combine that dBm with a technology-dependent base from getBaseDbm, and
 * bars also require an in-service state.
 */
package com.raltatia.datacollection.uitranslators;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.GenericMeasurementResult;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.CurrentWifiMeasurementResult;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurementResult;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurementResult;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.utils.NetworkTypeUtils;
import com.raltatia.datacollection.utils.Utils;

public class FieldsFromGenericMeasurement
        implements SignalFields
{
    /**
     * Sub-results are set once in the constructor; the getters still check each one for null
     * before use.
     */
    @NonNull
    final SignalStrengthMeasurementResult signalStrength;
    @NonNull
    final CellInfoMeasurementResult cellInfo;
    @NonNull
    final ServiceStateMeasurementResult serviceState;
    @NonNull
    final TimeMeasurementResult time;
    @NonNull
    final WifiConnectedMeasurementResult wifiConnected;
    @NonNull
    final CurrentWifiMeasurementResult currentWifi;

    public FieldsFromGenericMeasurement(@NonNull GenericMeasurementResult result)
    {
        // Each sub-result is looked up by its class. If getSubResult returns null, Class.cast
        // passes the null through, so the field is null rather than the constructor failing.
        this.cellInfo = castSubResult(result, CellInfoMeasurementResult.class);
        this.signalStrength = castSubResult(result, SignalStrengthMeasurementResult.class);
        this.serviceState = castSubResult(result, ServiceStateMeasurementResult.class);
        this.time = castSubResult(result, TimeMeasurementResult.class);
        this.wifiConnected = castSubResult(result, WifiConnectedMeasurementResult.class);
        this.currentWifi = castSubResult(result, CurrentWifiMeasurementResult.class);
    }

    /**
     * Reads a signal strength field as an int through Utils.asInt; the dBm formulas below rely on
     * it.
     */
    private int getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField field)
    {
        return Utils.asInt(this.signalStrength == null ? null : this.signalStrength.getFieldValue(field));
    }

    @NonNull
    private static <T extends Saveable> T castSubResult(@NonNull GenericMeasurementResult result, @NonNull Class clazz)
    {
        // T is inferred from the field being assigned, so the Class argument must match that
        // field's type or a ClassCastException surfaces at the assignment.
        return (T) clazz.cast(result.getSubResult(clazz));
    }

    /**
     * Picks the area code field for a technology: WCDMA LAC for WCDMA, the tracking area code for
     * LTE, and the CDMA network id for EVDO and CDMA. GSM, UNKNOWN and any unlisted type read
     * GSM_LAC.
     */
    private Integer getLacForNetworkType(int networkType)
    {
        NetworkTypeUtils.StrengthType type = NetworkTypeUtils.getStrengthType(networkType);
        switch (type) {
            case WCDMA:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.WCDMA_LAC);
            case LTE:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.LTE_TAC);
            case UNKNOWN:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.GSM_LAC);
            case EVDO:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.CDMA_NET_ID);
            case GSM:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.GSM_LAC);
            case CDMA:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.CDMA_NET_ID);
        }
        return getCellInteger(CellInfoMeasurementResult.SaveableField.GSM_LAC);
    }

    /**
     * Offset that turns a negative dBm into the positive value used by the bar and percent
     * formulas. It is 140 for LTE, EVDO and CDMA, and 113 for every other type or when cell info
     * or its type is missing.
     */
    private int getBaseDbm()
    {
        if (this.cellInfo == null) {
            return 113;
        }

        Integer networkTypeValue = (Integer) this.cellInfo.getFieldValue(
                CellInfoMeasurementResult.SaveableField.NETWORK_TYPE_INT);

        if (networkTypeValue == null) {
            return 113;
        }
        NetworkTypeUtils.StrengthType type = NetworkTypeUtils.getStrengthType(networkTypeValue.intValue());
        switch (type) {
            case WCDMA:
                return 113;
            case LTE:
                return 140;
            case UNKNOWN:
                return 113;
            case EVDO:
                return 140;
            case GSM:
                return 113;
            case CDMA:
                return 140;
        }
        return 113;
    }

    private Integer getCellInteger(CellInfoMeasurementResult.SaveableField field)
    {
        return Utils.asInt(this.cellInfo == null ? null : this.cellInfo.getFieldValue(field));
    }

    /**
     * Parses the first three characters of the network id, so "12345" gives 123. A null id, an id
     * shorter than three characters or non-digits give 0.
     */
    final int getMcc()
    {
        String networkId = getNetworkId();

        if (networkId == null) {
            return 0;
        }
        if (networkId.length() < 3) {
            return 0;
        }
        try
        {
            return Integer.parseInt(networkId.substring(0, 3));
        }
        catch (Exception e) {}
        return 0;
    }

    @Nullable
    final String getCellString(CellInfoMeasurementResult.SaveableField field)
    {
        // Without cell info this returns "" rather than null, so getNetworkId keeps NETWORK_ID and
        // returns "".
        if (this.cellInfo == null) {
            return "";
        }
        return (String) this.cellInfo.getFieldValue(field);
    }

    @NonNull
    final String getCurrentWifiString(CurrentWifiMeasurementResult.SaveableField field)
    {
        // Utils.asString receives null when there is no current Wi-Fi result.
        return Utils.asString(this.currentWifi == null ? null : this.currentWifi.getFieldValue(field));
    }

    @Override
    @Nullable
    public String getNetworkId()
    {
        // Prefers NETWORK_ID and falls back to NETWORK_ID_SIM only when the former is null.
        CellInfoMeasurementResult.SaveableField field = getCellString(CellInfoMeasurementResult.SaveableField.NETWORK_ID) != null ? CellInfoMeasurementResult.SaveableField.NETWORK_ID : CellInfoMeasurementResult.SaveableField.NETWORK_ID_SIM;

        return getCellString(field);
    }

    @Override
    @NonNull
    public String getNetworkTypeDetailed()
    {
        if (this.serviceState == null) {
            return "";
        }
        Object stateValue = this.serviceState.getFieldValue(ServiceStateMeasurementResult.SaveableField.SS_STATE);
        Integer networkTypeValue = getNetworkTypeInt();
        // Names the network type only when SS_STATE is 0 and a network type is stored; any other
        // state gives "".
        if ((stateValue != null) && (((Integer) stateValue).intValue() == 0) && (networkTypeValue != null)) {
            return NetworkTypeUtils.getNetworkTypeName(networkTypeValue.intValue());
        }
        return "";
    }

    /**
     * The cell info's network type, or null when there is no cell info or no type was stored.
     */
    @Nullable
    private Integer getNetworkTypeInt()
    {
        return this.cellInfo == null ? null : (Integer) this.cellInfo.getFieldValue(
                CellInfoMeasurementResult.SaveableField.NETWORK_TYPE_INT);
    }

    @Override
    public int getOldCid()
    {
        if (this.cellInfo == null) {
            return -1;
        }

        Integer networkTypeValue = getNetworkTypeInt();
        if (networkTypeValue == null) {
            return -1;
        }
        int networkType = networkTypeValue.intValue();
        // Switches on the strength type's ordinal. Ordinals 1 and 3 read CDMA_BSID, 2 reads
        // GSM_CID and 5 reads LTE_CI; any other ordinal falls through to the WCDMA check below.
        switch (NetworkTypeUtils.getStrengthType(networkType).ordinal()) {
            case 1:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.CDMA_BSID);
            case 2:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.GSM_CID);
            case 3:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.CDMA_BSID);
            case 5:
              return getCellInteger(CellInfoMeasurementResult.SaveableField.LTE_CI);
            default:
                break;
        }
        // WCDMA gives a cell id only when CI_POPULATED is true; otherwise, as for any remaining
        // type, the result is -1.
        if (NetworkTypeUtils.getStrengthType(networkType) == NetworkTypeUtils.StrengthType.WCDMA && ((Boolean)this.cellInfo.getFieldValue(CellInfoMeasurementResult.SaveableField.CI_POPULATED)).booleanValue()) {

            return getCellInteger(CellInfoMeasurementResult.SaveableField.WCDMA_CID);
        }
        return -1;
    }

    @Override
    public int getOldLac()
    {
        if (this.cellInfo == null) {
            return -1;
        }
        Integer networkTypeValue = getNetworkTypeInt();
        if (networkTypeValue == null) {
            return -1;
        }
        int networkType = networkTypeValue.intValue();
        // With populated cell info on API 17 and above, the area code follows the network type
        // through getLacForNetworkType.
        if ((Build.VERSION.SDK_INT > 16) && (((Boolean) this.cellInfo.getFieldValue(CellInfoMeasurementResult.SaveableField.CI_POPULATED)).booleanValue()))
        {
            return getLacForNetworkType(networkType);
        }
        // Without populated cell info, WCDMA and LTE fall back to GSM_LAC, and every other type
        // still goes through getLacForNetworkType.
        switch (NetworkTypeUtils.getStrengthType(networkType)) {
            case WCDMA:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.GSM_LAC);
            case LTE:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.GSM_LAC);
        }
        return getLacForNetworkType(networkType);
    }

    @Override
    public int getOldPsc()
    {
        if (this.cellInfo == null) {
            return -1;
        }
        Integer networkTypeValue = getNetworkTypeInt();
        if (networkTypeValue == null) {
            return -1;
        }
        int networkType = networkTypeValue.intValue();
        // Only LTE (physical cell id) and EVDO or CDMA (system id) have a PSC value here; any
        // other type gives -1.
        switch (NetworkTypeUtils.getStrengthType(networkType))
        {
            case LTE:
              return getCellInteger(CellInfoMeasurementResult.SaveableField.LTE_PCI);
            case EVDO:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.CDMA_SYS_ID);
            case CDMA:
                return getCellInteger(CellInfoMeasurementResult.SaveableField.CDMA_SYS_ID);
            default:
                return -1;
        }
    }

    @Override
    public int getSignalStrengthBars()
    {
        if (this.serviceState == null) {
            return 0;
        }
        int dbm = getSignalStrengthDbm();
        int baseDbm = getBaseDbm();

        // For example, GSM at -93 dBm with base 113 gives (-93 + 113) / 2 = 10, which maps to 4
        // bars. LTE at -100 dBm with base 140 gives 20, which maps to 6 bars.
        float snr = (dbm + baseDbm) / 2.0F;

        Integer state = (Integer)this.serviceState.getFieldValue(ServiceStateMeasurementResult.SaveableField.SS_STATE);
        // Bars are reported only when SS_STATE is 0; any other or missing state gives 0.
        if ((state != null) && (state.intValue() == 0))
        {
            return SignalConversionUtils.toSignalBars(snr);
        }
        return 0;
    }

    @Override
    public int getSignalStrengthDbm()
    {
        int networkType;

        // A missing cellInfo or unset network type gives 0.
        if (this.cellInfo == null || this.cellInfo.getFieldValue(CellInfoMeasurementResult.SaveableField.NETWORK_TYPE_INT) == null) {
            return 0;
        }
        networkType = ((Integer) this.cellInfo.getFieldValue(
                CellInfoMeasurementResult.SaveableField.NETWORK_TYPE_INT)).intValue();
        // Populated cell info on API 17 and above selects the cell info dBm readings, with signal
        // strength values as a fallback for WCDMA, LTE and GSM.
        if ((Build.VERSION.SDK_INT > 16) && (((Boolean) this.cellInfo.getFieldValue(CellInfoMeasurementResult.SaveableField.CI_POPULATED)).booleanValue()))
        {
            NetworkTypeUtils.StrengthType type = NetworkTypeUtils.getStrengthType(networkType);
            switch (type) {
                case WCDMA:
                  if (Build.VERSION.SDK_INT > 18) {

                      // The WCDMA cell dBm is used only within (-113, -2]. Outside that range, or
                      // below API 19, GSM_SIGNAL_STRENGTH is converted with 2 * asu - 113, so 12
                      // gives -89.
                      if ((getCellInteger(CellInfoMeasurementResult.SaveableField.CS_WCDMA_DBM).intValue() <= -2) && (getCellInteger(CellInfoMeasurementResult.SaveableField.CS_WCDMA_DBM).intValue() > -113))
                      {
                          return getCellInteger(CellInfoMeasurementResult.SaveableField.CS_WCDMA_DBM);
                      }

                      return 2 * getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField.GSM_SIGNAL_STRENGTH) - 113;
                  }
                  return 2 * getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField.GSM_SIGNAL_STRENGTH) - 113;

                case LTE:
                  int lteRsrp = getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField.LTE_RSRP);
                  // An LTE_RSRP of -1 is treated as absent, and the cell info LTE dBm is used
                  // instead.
                  if (lteRsrp == -1) {
                      return getCellInteger(CellInfoMeasurementResult.SaveableField.CS_LTE_DBM);
                  }
                  return lteRsrp;
                case UNKNOWN:
                case EVDO:
                  return getCellInteger(CellInfoMeasurementResult.SaveableField.CS_EVDO_DBM);
                case GSM:
                  // GSM uses the cell dBm when it is below -1. Otherwise it converts
                  // GSM_SIGNAL_STRENGTH from ASU the same way as WCDMA.
                  return getCellInteger(CellInfoMeasurementResult.SaveableField.CS_GSM_DBM).intValue() < -1 ? getCellInteger(CellInfoMeasurementResult.SaveableField.CS_GSM_DBM) : 2 * getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField.GSM_SIGNAL_STRENGTH) - 113;

                case CDMA:
                  return getCellInteger(CellInfoMeasurementResult.SaveableField.CS_CDMA_DBM);
            }
            // Types not listed in the switch give 0 on this path.
            return 0;
        }


        // Without populated cell info, every value comes from the signal strength result. GSM,
        // WCDMA and unlisted types convert GSM_SIGNAL_STRENGTH with 2 * asu - 113. LTE reads
        // LTE_RSRP, EVDO and UNKNOWN read EVDO_DBM, and CDMA reads CDMA_DBM.
        NetworkTypeUtils.StrengthType type = NetworkTypeUtils.getStrengthType(networkType);
        switch (type) {
            case WCDMA:
                return 2 * getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField.GSM_SIGNAL_STRENGTH) - 113;
            case LTE:
                return getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField.LTE_RSRP);
            case UNKNOWN:
                return getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField.EVDO_DBM);
            case EVDO:
                return getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField.EVDO_DBM);
            case GSM:
                return 2 * getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField.GSM_SIGNAL_STRENGTH) - 113;
            case CDMA:
                return getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField.CDMA_DBM);
            default:
                return 2 * getSignalStrengthField(SignalStrengthMeasurementResult.SaveableField.GSM_SIGNAL_STRENGTH) - 113;
        }
    }

    @Override
    public int getSignalStrengthPercent()
    {
        int baseDbm = getBaseDbm();
        int dbm = getSignalStrengthDbm();

        // Maps dBm from -base up to 0 onto 1 up to 32 before the log curve. GSM at -93 dBm gives
        // 20 / 113 * 31 + 1 ≈ 6.49, which is 54 percent. LTE at -100 dBm gives 40 / 140 * 31 + 1 ≈
        // 9.86, which is 66 percent.
        float snr = (float)(1.0D * (baseDbm + dbm) / baseDbm * 31.0D + 1.0D);
        return SignalConversionUtils.toSignalPercent(snr);
    }
}
