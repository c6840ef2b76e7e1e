/*
 * Captures one cell from a telephony scan and turns it into a flat database row. The cell comes in
 * either as a platform CellInfo or as a legacy NeighboringCellInfo. The CellInfo constructor
 * checks the concrete subtype and copies identity and signal values for at most one radio
 * technology, setting the matching has-flag. The neighbouring-cell constructor only keeps the
 * object, and its values are read later. toContentValues walks SaveableField in declaration order
 * and asks getFieldValue for each column, which returns null for every technology that was not
 * captured. The static helpers build column definitions and ALTER statements from the same enum,
 * so the schema and the row share one list of columns.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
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
import android.telephony.NeighboringCellInfo;

import com.raltatia.datacollection.measurements.GeneralDbFields;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.NetworkTypeUtils;

import java.util.List;

/**
 * Each instance describes exactly one cell, so a scan yielding several cells produces several
 * rows.
 */
public class SingleCellScanMeasurementResult implements Saveable {

  /**
   * Copied from the instruction's start time, so every cell from one scan shares the same TIME
   * value.
   */
  private final long time;
  private final String name, fallbackNetworkId;

  /**
   * Set only by the CellInfo constructor; neighbour rows leave it null.
   */
  private CellInfo cellInfo;
  /**
   * Set only by the neighbour constructor, and its non-null state is what getFieldValue uses to
   * tell neighbour rows apart.
   */
  private NeighboringCellInfo neighboringCell;

  /**
   * The has-flags gate the per-technology columns in getFieldValue; the constructor sets at most
   * one of them.
   */
  private boolean registered, hasLte, hasCdma, hasGsm, hasWcdma;

  private int lteTac, lteAsu, lteDbm, lteLevel,
      lteMcc, lteMnc, lteCi, lteTimingAdvance,
      ltePci;

  /**
   * Boxed so it can stay null on API levels where the constructor does not read it, which stores a
   * null column instead of a 0.
   */
  private Integer lteEarfcn;

  private int cdmaAsu, cdmaDbm, cdmaEcio, cdmaLevel,
      evdoDbm, evdoEcio, evdoLevel,
      evdoSnr,

  cdmaBasestationId, cdmaSystemId, cdmaNetworkId;

  private double cdmaLatitude,
      cdmaLongitude;

  private int gsmAsu, gsmDbm, gsmLevel,
      gsmMcc, gsmMnc, gsmCid, gsmLac;


  /**
   * Boxed for the same reason as lteEarfcn: both are assigned only on Android N or later.
   */
  private Integer gsmArfcn, gsmBsic;

  private int wcdmaCid, wcdmaLac, wcdmaMcc,
      wcdmaMnc, wcdmaPsc, wcdmaAsu,
      wcdmaDbm, wcdmaLevel;

  /**
   * Boxed and left null below Android N, like the other frequency fields.
   */
  private Integer wcdmaUarfcn;

  /**
   * Reads everything it needs from cellInfo at construction time; cellInfo must be non-null
   * because isRegistered is called on it directly.
   */
  public SingleCellScanMeasurementResult(@NonNull final MeasurementInstruction instruction,
                                         final CellInfo cellInfo,
                                         final String fallbackNetworkId) {

    this.cellInfo = cellInfo;
    this.time = instruction.startTime;
    this.name = instruction.name;
    this.registered = this.cellInfo.isRegistered();

    // The LTE branch is taken only for a registered LTE cell. An unregistered CellInfoLte matches
    // none of the branches, so all has-flags stay false and the row reports type UNKNOWN with null
    // technology columns.
    if (this.cellInfo instanceof CellInfoLte
        && this.cellInfo.isRegistered() && !hasLte) {
      hasLte = true;

      final CellInfoLte cellInfoLte = (CellInfoLte) this.cellInfo;
      final CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();

      this.lteCi = cellIdentityLte.getCi();
      this.ltePci = cellIdentityLte.getPci();
      this.lteTac = cellIdentityLte.getTac();
      this.lteMcc = cellIdentityLte.getMcc();
      this.lteMnc = cellIdentityLte.getMnc();

      // getEarfcn exists only from Android N (API 24); on older devices lteEarfcn stays null.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.lteEarfcn = cellIdentityLte.getEarfcn();
      }

      final CellSignalStrengthLte cellSignalStrengthLte
          = cellInfoLte.getCellSignalStrength();

      this.lteAsu = cellSignalStrengthLte.getAsuLevel();
      this.lteDbm = cellSignalStrengthLte.getDbm();
      this.lteLevel = cellSignalStrengthLte.getLevel();
      // Timing advance is kept only for LTE, and only in this registered-cell branch.
      this.lteTimingAdvance = cellSignalStrengthLte.getTimingAdvance();


    } else if (this.cellInfo instanceof CellInfoCdma && !hasCdma) {
      hasCdma = true;

      final CellInfoCdma cellInfoCdma = (CellInfoCdma) this.cellInfo;
      final CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();

      // CDMA identity has no MCC/MNC, so CDMA rows never feed CN_NETWORK_ID from their own ids and
      // fall back to fallbackNetworkId there.
      this.cdmaBasestationId = cellIdentityCdma.getBasestationId();
      this.cdmaSystemId = cellIdentityCdma.getSystemId();
      this.cdmaNetworkId = cellIdentityCdma.getNetworkId();
      this.cdmaLatitude = cellIdentityCdma.getLatitude();
      this.cdmaLongitude = cellIdentityCdma.getLongitude();

      final CellSignalStrengthCdma cellSignalStrengthCdma =
          cellInfoCdma.getCellSignalStrength();

      this.cdmaAsu = cellSignalStrengthCdma.getAsuLevel();
      this.cdmaDbm = cellSignalStrengthCdma.getCdmaDbm();
      this.cdmaEcio = cellSignalStrengthCdma.getCdmaEcio();
      this.cdmaLevel = cellSignalStrengthCdma.getCdmaLevel();
      this.evdoDbm = cellSignalStrengthCdma.getEvdoDbm();
      this.evdoEcio = cellSignalStrengthCdma.getEvdoEcio();
      this.evdoLevel = cellSignalStrengthCdma.getEvdoLevel();
      this.evdoSnr = cellSignalStrengthCdma.getEvdoSnr();

    } else if (this.cellInfo instanceof CellInfoGsm && !hasGsm) {
      hasGsm = true;

      final CellInfoGsm cellInfoGsm = (CellInfoGsm) this.cellInfo;
      final CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();

      this.gsmCid = cellIdentityGsm.getCid();
      this.gsmLac = cellIdentityGsm.getLac();
      this.gsmMcc = cellIdentityGsm.getMcc();
      this.gsmMnc = cellIdentityGsm.getMnc();

      // getArfcn and getBsic exist only from Android N, so both boxed fields stay null below it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.gsmArfcn = cellIdentityGsm.getArfcn();
        this.gsmBsic = cellIdentityGsm.getBsic();
      }

      final CellSignalStrengthGsm cellSignalStrengthGsm =
          cellInfoGsm.getCellSignalStrength();

      this.gsmAsu = cellSignalStrengthGsm.getAsuLevel();
      this.gsmDbm = cellSignalStrengthGsm.getDbm();
      this.gsmLevel = cellSignalStrengthGsm.getLevel();

    } else if (this.cellInfo instanceof CellInfoWcdma && !hasWcdma) {
      final CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) this.cellInfo;

      hasWcdma = true;

      final CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();

      this.wcdmaCid = cellIdentityWcdma.getCid();
      this.wcdmaLac = cellIdentityWcdma.getLac();
      this.wcdmaMcc = cellIdentityWcdma.getMcc();
      this.wcdmaMnc = cellIdentityWcdma.getMnc();
      this.wcdmaPsc = cellIdentityWcdma.getPsc();

      // getUarfcn exists only from Android N; below it, wcdmaUarfcn stays null.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.wcdmaUarfcn = cellIdentityWcdma.getUarfcn();
      }

      final CellSignalStrengthWcdma cellSignalStrengthWcdma =
          cellInfoWcdma.getCellSignalStrength();

      this.wcdmaAsu = cellSignalStrengthWcdma.getAsuLevel();
      this.wcdmaDbm = cellSignalStrengthWcdma.getDbm();
      this.wcdmaLevel = cellSignalStrengthWcdma.getLevel();
    }

    // Used by CN_NETWORK_ID whenever none of the LTE, WCDMA or GSM flags is set, including CDMA
    // and unregistered-LTE rows.
    this.fallbackNetworkId = fallbackNetworkId;

  }

  /**
   * Neighbour rows set no has-flag and leave registered false, so only the neighbour-specific
   * columns, TIME, CN_TYPE and CN_NETWORK_ID get values.
   */
  public SingleCellScanMeasurementResult(@NonNull final MeasurementInstruction instruction,
                                         final NeighboringCellInfo neighboringCellInfo,
                                         final String fallbackNetworkId) {

    this.neighboringCell = neighboringCellInfo;

    this.time = instruction.startTime;
    this.name = instruction.name;

    this.fallbackNetworkId = fallbackNetworkId;

  }

  /**
   * Puts the general column definitions first and this class's columns after them, joined by a
   * comma, to form one column list.
   */
  public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
    return DbUtils.columnDefinitions(GeneralDbFields.SaveableField.values(), addSuffixes)
        + ", "
        + DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
  }

  /**
   * Passes only this class's SaveableField entries, not the general fields, together with both
   * schema versions to DbUtils.
   */
  @NonNull
  public static List<String> getColumnNamesForRange(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
    return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixes);
  }

  @NonNull
  @Override
  public final ContentValues toContentValues(@NonNull final ContentValues contentValues) {
    // Only the name is written from the general fields here; the rest of the row comes from this
    // class's enum.
    contentValues.put("name", this.name);

    for (DbField field : SaveableField.values()) {

      // Values may be null, for example every LTE column on a GSM row, and are still handed to
      // putValue.
      Object fieldValue = getFieldValue(field);

      DbUtils.putValue(contentValues, field.getName(), fieldValue);
    }

    return contentValues;
  }

  @NonNull
  @Override
  public final ScheduleManager.Event getEvent() {
    // Scan results raise no schedule event.
    return ScheduleManager.Event.EMPTY;
  }

  /**
   * Declaration order fixes both the column order in getColumnNames and the iteration order in
   * toContentValues, and each constant's name() is its column name. ARFCN, BSIC, EARFCN and UARFCN
   * carry version 3016000; all other entries carry 3000000.
   */
  public enum SaveableField implements DbField {

    TIME(3000000, Long.class),
    CN_TYPE(3000000, String.class),
    CN_REGISTERED(3000000, Boolean.class),

    CN_CID(3000000, Integer.class),
    CN_LAC(3000000, Integer.class),
    CN_PSC(3000000, Integer.class),
    CN_RSSI(3000000, Integer.class),
    CN_NETWORK_TYPE_INT(3000000, Integer.class),

    CN_NETWORK_ID(3000000, Integer.class),

    CN_CDMA_LAT(3000000, Double.class),
    CN_CDMA_LNG(3000000, Double.class),
    CN_CDMA_NET_ID(3000000, Long.class),
    CN_CDMA_SYS_ID(3000000, Long.class),
    CN_CDMA_BSID(3000000, Long.class),
    CN_CDMA_ASU(3000000, Integer.class),
    CN_CDMA_DBM(3000000, Integer.class),
    CN_CDMA_ECIO(3000000, Integer.class),
    CN_CDMA_LEVEL(3000000, Integer.class),
    CN_EVDO_DBM(3000000, Integer.class),
    CN_EVDO_ECIO(3000000, Integer.class),
    CN_EVDO_LEVEL(3000000, Integer.class),
    CN_EVDO_SNR(3000000, Integer.class),

    CN_GSM_CID(3000000, Integer.class),
    CN_GSM_LAC(3000000, Integer.class),
    CN_GSM_PSC(3000000, Integer.class),
    CN_GSM_MCC(3000000, Integer.class),
    CN_GSM_MNC(3000000, Integer.class),
    CN_GSM_ARFCN(3016000, Integer.class),
    CN_GSM_BSIC(3016000, Integer.class),
    CN_GSM_ASU(3000000, Integer.class),
    CN_GSM_DBM(3000000, Integer.class),
    CN_GSM_LEVEL(3000000, Integer.class),

    CN_LTE_CI(3000000, Integer.class),
    CN_LTE_MCC(3000000, Integer.class),
    CN_LTE_MNC(3000000, Integer.class),
    CN_LTE_PCI(3000000, Integer.class),
    CN_LTE_TAC(3000000, Integer.class),
    CN_LTE_EARFCN(3016000, Integer.class),
    CN_LTE_ASU(3000000, Integer.class),
    CN_LTE_DBM(3000000, Integer.class),
    CN_LTE_LEVEL(3000000, Integer.class),
    CN_LTE_TIMING_ADVANCE(3000000, Integer.class),

    CN_WCDMA_CID(3000000, Integer.class),
    CN_WCDMA_LAC(3000000, Integer.class),
    CN_WCDMA_MCC(3000000, Integer.class),
    CN_WCDMA_MNC(3000000, Integer.class),
    CN_WCDMA_PSC(3000000, Integer.class),
    CN_WCDMA_UARFCN(3016000, Integer.class),
    CN_WCDMA_ASU(3000000, Integer.class),
    CN_WCDMA_DBM(3000000, Integer.class),
    CN_WCDMA_LEVEL(3000000, Integer.class);

    final Class fieldClass;

    final int version;

    SaveableField(int version, Class fieldClass) {
      this.fieldClass = fieldClass;
      this.version = version;
    }

    @Override
    public final String getName() {
      return this.name();
    }

    @Override
    public final Class getType() {
      return this.fieldClass;
    }

    @Override
    public final int getVersion() {
      return this.version;
    }
  }

  @Nullable
  public final Object getFieldValue(DbField field) {
    // The cast throws ClassCastException for a DbField from any other enum, so callers must pass
    // this class's SaveableField values.
    switch ((SaveableField) field) {
      case TIME:
        return this.time;

      case CN_REGISTERED:
        // Neighbour rows store null rather than false, because NeighboringCellInfo carries no
        // registration state.
        return neighboringCell != null ? null : registered;

      case CN_NETWORK_ID:
        // Concatenates the decimal MCC and MNC, e.g. lteMcc 310 and lteMnc 260 give "310260". An
        // MNC such as 01 is held as the int 1, so 262 and 01 give "2621". The precedence is LTE,
        // then WCDMA, then GSM, then the fallback.
        if (this.hasLte) {
          return "" + lteMcc + lteMnc;
        } else if (hasWcdma) {
          return "" + wcdmaMcc + wcdmaMnc;
        } else if (hasGsm) {
          return "" + gsmMcc + gsmMnc;
        } else {
          return fallbackNetworkId;
        }

      case CN_TYPE:
        // Neighbour rows always report GSM. Otherwise the constructor set at most one flag, so the
        // order of the checks only matters in the neighbour case, and a row with no flag is
        // UNKNOWN.
        if (neighboringCell != null || hasGsm) {
          return NetworkTypeUtils.CellInfoType.GSM;
        } else if (this.hasCdma) {
          return NetworkTypeUtils.CellInfoType.CDMA;
        } else if (this.hasWcdma) {
          return NetworkTypeUtils.CellInfoType.WCDMA;
        } else if (this.hasLte) {
          return NetworkTypeUtils.CellInfoType.LTE;
        } else {
          return NetworkTypeUtils.CellInfoType.UNKNOWN;
        }

      // Neighbour cell values
      case CN_CID:
        // These five columns come only from NeighboringCellInfo, so they are null on every
        // CellInfo row.
        return neighboringCell == null ? null : neighboringCell.getCid();
      case CN_LAC:
        return neighboringCell == null ? null : neighboringCell.getLac();
      case CN_RSSI:
        return neighboringCell == null ? null : neighboringCell.getRssi();
      case CN_PSC:
        return neighboringCell == null ? null : neighboringCell.getPsc();
      case CN_NETWORK_TYPE_INT:
        return neighboringCell == null ? null : neighboringCell.getNetworkType();

      case CN_CDMA_BSID:
        // Each primitive is autoboxed when the flag is set; otherwise null keeps the default 0 of
        // an unused field out of the row.
        return this.hasCdma ? cdmaBasestationId : null;
      case CN_CDMA_LAT:
        return this.hasCdma ? cdmaLatitude : null;
      case CN_CDMA_LNG:
        return this.hasCdma ? cdmaLongitude : null;
      case CN_CDMA_NET_ID:
        return this.hasCdma ? cdmaNetworkId : null;
      case CN_CDMA_SYS_ID:
        return this.hasCdma ? cdmaSystemId : null;
      case CN_CDMA_ASU:
        return this.hasCdma ? cdmaAsu : null;
      case CN_CDMA_DBM:
        return this.hasCdma ? cdmaDbm : null;
      case CN_CDMA_ECIO:
        return this.hasCdma ? cdmaEcio : null;
      case CN_CDMA_LEVEL:
        return this.hasCdma ? cdmaLevel : null;
      case CN_EVDO_DBM:
        return this.hasCdma ? evdoDbm : null;
      case CN_EVDO_ECIO:
        return this.hasCdma ? evdoEcio : null;
      case CN_EVDO_LEVEL:
        return this.hasCdma ? evdoLevel : null;
      case CN_EVDO_SNR:
        return this.hasCdma ? evdoSnr : null;

      case CN_GSM_CID:
        return this.hasGsm ? gsmCid : null;
      case CN_GSM_LAC:
        return this.hasGsm ? gsmLac : null;
      case CN_GSM_MCC:
        return this.hasGsm ? gsmMcc : null;
      case CN_GSM_MNC:
        return this.hasGsm ? gsmMnc : null;
      case CN_GSM_ARFCN:
        // There is no hasGsm check here because gsmArfcn is non-null only when the GSM branch ran
        // on Android N or later.
        return gsmArfcn;
      case CN_GSM_BSIC:
        return gsmBsic;
      case CN_GSM_ASU:
        return this.hasGsm ? gsmAsu : null;
      case CN_GSM_DBM:
        return this.hasGsm ? gsmDbm : null;
      case CN_GSM_LEVEL:
        return this.hasGsm ? gsmLevel : null;

      case CN_LTE_CI:
        return this.hasLte ? lteCi : null;
      case CN_LTE_PCI:
        return this.hasLte ? ltePci : null;
      case CN_LTE_TAC:
        return this.hasLte ? lteTac : null;
      case CN_LTE_MCC:
        return this.hasLte ? lteMcc : null;
      case CN_LTE_MNC:
        return this.hasLte ? lteMnc : null;
      case CN_LTE_EARFCN:
        // lteEarfcn is null unless the LTE branch ran on Android N or later, which gives the same
        // effect as a hasLte check.
        return lteEarfcn;
      case CN_LTE_ASU:
        return this.hasLte ? lteAsu : null;
      case CN_LTE_DBM:
        return this.hasLte ? lteDbm : null;
      case CN_LTE_LEVEL:
        return this.hasLte ? lteLevel : null;
      case CN_LTE_TIMING_ADVANCE:
        return this.hasLte ? lteTimingAdvance : null;

      case CN_WCDMA_CID:
        return this.hasWcdma ? wcdmaCid : null;
      case CN_WCDMA_LAC:
        return this.hasWcdma ? wcdmaLac : null;
      case CN_WCDMA_MCC:
        return this.hasWcdma ? wcdmaMcc : null;
      case CN_WCDMA_MNC:
        return this.hasWcdma ? wcdmaMnc : null;
      case CN_WCDMA_PSC:
        return this.hasWcdma ? wcdmaPsc : null;
      case CN_WCDMA_UARFCN:
        // wcdmaUarfcn is null unless the WCDMA branch ran on Android N or later.
        return wcdmaUarfcn;
      case CN_WCDMA_ASU:
        return this.hasWcdma ? wcdmaAsu : null;
      case CN_WCDMA_DBM:
        return this.hasWcdma ? wcdmaDbm : null;
      case CN_WCDMA_LEVEL:
        return this.hasWcdma ? wcdmaLevel : null;
    }

    // A switch over an enum is not treated as exhaustive by the compiler, so a final return is
    // required after it.
    return null;
  }
}
