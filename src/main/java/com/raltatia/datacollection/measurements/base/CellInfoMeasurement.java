/*
 * Reads the cells reported by TelephonyManager.getAllCellInfo and copies the identity and signal
 * strength of registered LTE, CDMA, GSM and WCDMA cells into a CellInfoMeasurementResult. perform
 * fills one result for the default TelephonyManager. performMultiSim fills one result per given
 * manager into a static map that all instances share. getResult and getSaveablesPerSim hand these
 * results out and notify listeners on each call. Both paths go through fillCellInfo, which needs
 * location permission and, from Android N, checks cells against the MCC and MNC of the matching
 * subscription.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.MultiSimUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CellInfoMeasurement is used to obtain the information about current
 * state of the cellular network and the other cells around us.
 */
public class CellInfoMeasurement extends AbstractFinishListenable
        implements MultiSimMeasurement, SingleMeasurement {
    /**
     * Cached on first use by getDefaultTelephonyManager; perform reads this field directly right
     * after that call has set it.
     */
    @Nullable
    private static TelephonyManager defaultTelephonyManager;

    /**
     * Static, so the results of the last performMultiSim are visible to every instance and are
     * replaced as a whole on the next run.
     */
    @NonNull
    private static final Map<TelephonyManager, Saveable> resultsByManager = new HashMap<>();

    /**
     * Set only by perform; while it is null, getResult falls back to the multi-SIM map.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @Nullable
    private CellInfoMeasurementResult cellInfoResult;

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean fillCellInfo(@NonNull TelephonyManager telephonyManager,
                                        @NonNull CellInfoMeasurementResult cellInfoResult) {
        // Without location permission nothing is read, the result stays unfilled and false is
        // returned.
        if (!PermissionsManager.getInstance().isLocationPermissionGranted()) {
            return false;
        }

        List<CellInfo> cellInfoList = null;
        // A SecurityException is treated like no data: the list stays null and false is returned
        // below.
        try {
            cellInfoList = telephonyManager.getAllCellInfo();
        } catch (SecurityException ignore) {
        }
        // The return value only says whether the list had entries, not whether any cell was
        // copied. For example, a list of three unregistered cells still yields true.
        boolean ciAvailable = cellInfoList != null && cellInfoList.size() > 0;
        if (cellInfoList == null || cellInfoList.size() <= 0) {
            // no information about cell changes will be available
            return ciAvailable;
        }

        int mcc = -1;
        int mnc = -1;
        // On N and later, the MCC and MNC come from the subscription that MultiSimUtils matches to
        // the result's own telephonyManager. Below N, or with no match, both stay -1 and are
        // passed to isCellChanged as -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) RaltaTiaNdcSdk.context.getSystemService(
                    Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            MultiSimUtils multiSimUtils = new MultiSimUtils(cellInfoResult.permissionsManager, subscriptionManager);
            SubscriptionInfo subscriptionInfo = multiSimUtils.findSubscriptionInfo(cellInfoResult.telephonyManager);
            if (subscriptionInfo != null) {
                mcc = subscriptionInfo.getMcc();
                mnc = subscriptionInfo.getMnc();
            }
        }

        for (CellInfo cellInfo : cellInfoList) {
            // Set for every entry of a non-empty list, whether the cell is registered or not.
            cellInfoResult.ciPopulated = true;
            if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
                // Cells for which isCellChanged reports true are skipped before any flag or field
                // is touched, so they cannot block later cells.
                if (CellInfoMeasurementResult.isCellChanged(mcc, mnc, cellIdentityLte.getMcc(), cellIdentityLte.getMnc())) {
                    continue;
                }

                // Below N the first registered LTE cell wins and later ones are skipped. On N and
                // later each matching cell overwrites the fields, so the last one in the list is
                // kept.
                if (cellInfoResult.hasLteSignal && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // LTE - only keep the first cell id
                    // later cells overwrite it in SDK ver >= 24
                    continue;
                }

                cellInfoResult.hasLteSignal = true;
                cellInfoResult.lteCi = cellIdentityLte.getCi();
                cellInfoResult.ltePci = cellIdentityLte.getPci();
                cellInfoResult.lteTac = cellIdentityLte.getTac();
                cellInfoResult.lteMnc = cellIdentityLte.getMnc();
                cellInfoResult.lteMcc = cellIdentityLte.getMcc();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // EARFCN is read only on N and later; on older versions the field keeps
                    // whatever value the result object starts with.
                    cellInfoResult.lteEarfcn = cellIdentityLte.getEarfcn();
                }

                CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                cellInfoResult.csLteAsu = cellSignalStrengthLte.getAsuLevel();
                cellInfoResult.csLteDbm = cellSignalStrengthLte.getDbm();
                cellInfoResult.csLteLevel = cellSignalStrengthLte.getLevel();
                cellInfoResult.csLteTimingAdvance = cellSignalStrengthLte.getTimingAdvance();
            } else if (cellInfo instanceof CellInfoCdma && cellInfo.isRegistered()) {
                // only keep the first cell id (unless sdk is newer, then later cells overwrite it)
                if (cellInfoResult.hasCdmaSignal && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    continue;
                }
                // No isCellChanged check applies to CDMA, so any registered CDMA cell gets here,
                // subject only to the first-cell rule above.
                cellInfoResult.hasCdmaSignal = true;

                CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
                cellInfoResult.cdmaBsid = cellIdentityCdma.getBasestationId();
                cellInfoResult.cdmaSysId = cellIdentityCdma.getSystemId();
                cellInfoResult.cdmaNetId = cellIdentityCdma.getNetworkId();
                cellInfoResult.cdmaLat = cellIdentityCdma.getLatitude();
                cellInfoResult.cdmaLng = cellIdentityCdma.getLongitude();

                CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
                cellInfoResult.csCdmaAsu = cellSignalStrengthCdma.getAsuLevel();
                // CDMA and EVDO readings come from the same strength object and are stored side by
                // side.
                cellInfoResult.csCdmaDbm = cellSignalStrengthCdma.getCdmaDbm();
                cellInfoResult.csCdmaEcio = cellSignalStrengthCdma.getCdmaEcio();
                cellInfoResult.csCdmaLevel = cellSignalStrengthCdma.getCdmaLevel();
                cellInfoResult.csEvdoDbm = cellSignalStrengthCdma.getEvdoDbm();
                cellInfoResult.csEvdoEcio = cellSignalStrengthCdma.getEvdoEcio();
                cellInfoResult.csEvdoLevel = cellSignalStrengthCdma.getEvdoLevel();
                cellInfoResult.csEvdoSnr = cellSignalStrengthCdma.getEvdoSnr();
            } else if (cellInfo instanceof CellInfoGsm && cellInfo.isRegistered()) {
                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
                if (CellInfoMeasurementResult.isCellChanged(mcc, mnc, cellIdentityGsm.getMcc(), cellIdentityGsm.getMnc())) {
                    continue;
                }

                // only keep the first cell id (unless sdk is newer, then later cells overwrite it)
                if (cellInfoResult.hasGsmSignal
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    continue;
                }
                cellInfoResult.hasGsmSignal = true;

                cellInfoResult.gsmCid = cellIdentityGsm.getCid();
                cellInfoResult.gsmLac = cellIdentityGsm.getLac();
                cellInfoResult.gsmMcc = cellIdentityGsm.getMcc();
                cellInfoResult.gsmMnc = cellIdentityGsm.getMnc();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // ARFCN and BSIC are read only on N and later.
                    cellInfoResult.gsmArfcn = cellIdentityGsm.getArfcn();
                    cellInfoResult.gsmBsic = cellIdentityGsm.getBsic();
                }

                CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
                cellInfoResult.csGsmAsu = cellSignalStrengthGsm.getAsuLevel();
                cellInfoResult.csGsmDbm = cellSignalStrengthGsm.getDbm();
                cellInfoResult.csGsmLevel = cellSignalStrengthGsm.getLevel();
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1
                    && cellInfo instanceof CellInfoWcdma && cellInfo.isRegistered()) {
                // WCDMA cells are handled only above JELLY_BEAN_MR1; at that level they fall
                // through every branch and are ignored.
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
                if (CellInfoMeasurementResult.isCellChanged(mcc, mnc, cellIdentityWcdma.getMcc(), cellIdentityWcdma.getMnc())) {
                    continue;
                }

                // only keep the first cell id (unless sdk is newer, then later cells overwrite it)
                if (cellInfoResult.hasWcdmaSignal && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    continue;
                }
                cellInfoResult.hasWcdmaSignal = true;

                cellInfoResult.wcdmaCid = cellIdentityWcdma.getCid();
                cellInfoResult.wcdmaLac = cellIdentityWcdma.getLac();
                cellInfoResult.wcdmaMcc = cellIdentityWcdma.getMcc();
                cellInfoResult.wcdmaMnc = cellIdentityWcdma.getMnc();
                cellInfoResult.wcdmaPsc = cellIdentityWcdma.getPsc();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cellInfoResult.wcdmaUarfcn = cellIdentityWcdma.getUarfcn();
                }

                CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
                cellInfoResult.csWcdmaAsu = cellSignalStrengthWcdma.getAsuLevel();
                cellInfoResult.csWcdmaDbm = cellSignalStrengthWcdma.getDbm();
                cellInfoResult.csWcdmaLevel = cellSignalStrengthWcdma.getLevel();
            }
        }
        // Both callers in this class ignore this value.
        return ciAvailable;
    }

    @Nullable
    private static TelephonyManager getDefaultTelephonyManager() {
        if (defaultTelephonyManager == null) {
            // Looked up once from the SDK's context and reused for all later calls.
            defaultTelephonyManager = (TelephonyManager) RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return defaultTelephonyManager;
    }

    @Override
    public final int getDuration() {
        // The reading is a single snapshot with no waiting, hence zero.
        return 0;
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CURRENT_CELL_LOC;
    }

    @NonNull
    @Override
    public final Map<TelephonyManager, Saveable> getSaveablesPerSim() {
        // Listeners are notified every time the map is fetched, before it is returned.
        notifyListeners();
        return resultsByManager;
    }

    @Override
    public final void performMultiSim(MeasurementInstruction instruction,
                                          @NonNull List<TelephonyManager> targetManagers) {
        // Clearing first drops results for managers that are not in this call's list.
        resultsByManager.clear();

        for (TelephonyManager telephonyManager : targetManagers) {
            CellInfoMeasurementResult cellInfoResult = new CellInfoMeasurementResult(telephonyManager);
            // At JELLY_BEAN and below the result is stored unfilled, so each target manager still
            // gets an entry.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                fillCellInfo(telephonyManager, cellInfoResult);
            }

            resultsByManager.put(telephonyManager, cellInfoResult);
        }
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // A fresh result replaces the previous one on each run, so no values carry over between
        // runs.
        this.cellInfoResult = new CellInfoMeasurementResult(getDefaultTelephonyManager());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            fillCellInfo(defaultTelephonyManager, this.cellInfoResult);
        }
    }

    @Nullable
    @Override
    public final Saveable getResult() {
        Saveable result = cellInfoResult;
        // The single-SIM result takes priority. Otherwise the default manager's entry from the
        // last performMultiSim is used, which is null if that manager was not among its targets.
        if (result == null && !resultsByManager.isEmpty()) {
            result = resultsByManager.get(getDefaultTelephonyManager());
        }
        // Listeners are notified even when null is returned.
        notifyListeners();
        return result;
    }
}
