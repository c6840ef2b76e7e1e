/*
 * Holds one snapshot of SIM subscription data and writes it into ContentValues columns named after
 * the SaveableField enum. Both constructors call loadSubscriptions to fill the active count and a
 * JSON list of network codes for all active subscriptions. The two-argument constructor also finds
 * the SubscriptionInfo for one TelephonyManager and keeps its subscription id. getFieldValue maps
 * each field to a value, giving null where data is absent or the API level is too low, and both
 * ContentValues writers loop over every field through it.
 */
package com.raltatia.datacollection.measurements.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.MultiSimUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionMeasurementResult implements Saveable, SessionSaveable {
  /**
   * Stays 0 when the manager is null or READ_PHONE_STATE is not granted, because loadSubscriptions
   * returns before setting it.
   */
  private int activeCount;
  /**
   * JSON array text such as ["23401","23410"]. It is null when there are no active subscriptions
   * or loading returned early, and getFieldValue then writes an empty string instead.
   */
  private String mccMncList;
  /**
   * Boxed so that null can mean no subscription matched. The single-argument constructor always
   * leaves it null, which makes the four default-SIM flags null.
   */
  private Integer subscriptionId;

  @Nullable
  private SubscriptionInfo subscriptionInfo;

  /**
   * Only kept as a field; loadSubscriptions empties it once the codes are read.
   */
  private List<SubscriptionInfo> subscriptionInfos;

  public SubscriptionMeasurementResult(SubscriptionManager subscriptionManager) {
    loadSubscriptions(subscriptionManager);
  }

  public SubscriptionMeasurementResult(
      SubscriptionManager subscriptionManager,
      @NonNull TelephonyManager telephonyManager) {
    loadSubscriptions(subscriptionManager);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      PermissionsManager permissionsManager = PermissionsManager.getInstance();
      MultiSimUtils multiSimUtils;
      multiSimUtils = new MultiSimUtils(permissionsManager, subscriptionManager);
      // May return null, and then subscriptionId and every column read from subscriptionInfo stay
      // null.
      subscriptionInfo = multiSimUtils.findSubscriptionInfo(telephonyManager);
      if (subscriptionInfo != null) {
        subscriptionId = subscriptionInfo.getSubscriptionId();
      }
    }
  }

  @Nullable
  private Object getFieldValue(DbField dbField) {
    // Casts to SaveableField, so only this class's own constants may be passed; any other DbField
    // type throws ClassCastException.
    switch ((SaveableField) dbField) {
      case SB_ACTIVE_COUNT:
        return activeCount;
      case SB_MCCMNC_LIST:
        if (mccMncList == null) {
          return "";
        }
        return mccMncList;
      case SB_ID:
        return subscriptionId;
      case SB_IS_DEFAULT_SIM:
        // The default-subscription getters used in these four cases need API 24. Below that, or
        // with no matched id, the column is null. Example: with subscriptionId 2 and a default
        // data id of 2, SB_IS_DATA_SIM is true, while each other flag compares against its own
        // default.
        if (isApi24OrLater()) {
          if (subscriptionId == null) {
            return null;
          }
          // subscriptionId is unboxed for this comparison, which is why the null check comes
          // first.
          return SubscriptionManager.getDefaultSubscriptionId() == subscriptionId;
        }
        return null;
      case SB_IS_VOICE_SIM:
        if (isApi24OrLater()) {
          if (subscriptionId == null) {
            return null;
          }
          return SubscriptionManager.getDefaultVoiceSubscriptionId() == subscriptionId;
        }
        return null;
      case SB_IS_DATA_SIM:
        if (isApi24OrLater()) {
          if (subscriptionId == null) {
            return null;
          }
          return SubscriptionManager.getDefaultDataSubscriptionId() == subscriptionId;
        }
        return null;
      case SB_IS_SMS_SIM:
        if (isApi24OrLater()) {
          if (subscriptionId == null) {
            return null;
          }
          return SubscriptionManager.getDefaultSmsSubscriptionId() == subscriptionId;
        }
        return null;
      case SB_DATA_ROAMING:
        if (subscriptionInfo == null) {
          return null;
        }
        return subscriptionInfo.getDataRoaming();
      case SB_CARRIER_NAME:
        if (subscriptionInfo == null) {
          return null;
        }
        return subscriptionInfo.getCarrierName();
      case SB_DISPLAY_NAME:
        if (subscriptionInfo == null) {
          return null;
        }
        return subscriptionInfo.getDisplayName();
      case SB_NETWORK_ID:
        if (subscriptionInfo == null) {
          return null;
        }
        return mccMnc(subscriptionInfo);
      case SB_SLOT_INDEX:
        if (subscriptionInfo == null) {
          return null;
        }
        return subscriptionInfo.getSimSlotIndex();
      default:
        break;
    }
    return null;
  }

  /**
   * Builds the column definition text for every SaveableField through DbUtils.
   */
  public static String getFieldNames(DbUtils.AddSuffixes addSuffixes) {
    return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
  }

  /**
   * Returns DbUtils' alter-table statements for this table between the two schema versions, using
   * each field's getVersion value.
   */
  @NonNull
  public static List<String> getFieldNames(
      int newVersion, int oldVersion, String tableName,
      DbUtils.AddSuffixes addSuffixes) {
    return DbUtils.alterTableStatements(newVersion, oldVersion, tableName,
        SaveableField.values(), addSuffixes);
  }

  /**
   * Callers in SubscriptionMeasurement create results only on API 22 and later, which this
   * annotation assumes.
   */
  @TargetApi(22)
  private void loadSubscriptions(@Nullable SubscriptionManager subscriptionManager) {
    if (subscriptionManager == null) {
      return;
    }
    // Without READ_PHONE_STATE the method stops before touching the manager, so the count stays 0
    // and the code list stays null.
    boolean hasPerm = PermissionsManager.getInstance()
        .isPermissionGranted(Manifest.permission.READ_PHONE_STATE);
    if (!hasPerm) {
      return;
    }
    activeCount = subscriptionManager.getActiveSubscriptionInfoCount();
    List<String> mccMncsList = new ArrayList<>();
    // Can come back null, for example with no SIM present. In that case activeCount is already set
    // but mccMncList stays null.
    subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
    if (subscriptionInfos == null) {
      return;
    }
    for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
      mccMncsList.add(mccMnc(subscriptionInfo));
    }
    // An empty list produces no JSON, so the column holds "" rather than "[]".
    if (mccMncsList.size() > 0) {
      mccMncList = new JSONArray(mccMncsList).toString();
    }
    subscriptionInfos.clear();
  }

  /**
   * MCC followed by MNC, for example MCC 234 and MNC 01 give "23401". From API 24 the SIM's own
   * string keeps a leading zero of the MNC; before that the numbers are joined and lose it.
   */
  public static String mccMnc(@NonNull SubscriptionInfo subscriptionInfo) {
    if (!isApi24OrLater()) {
      return "" + subscriptionInfo.getMcc() + subscriptionInfo.getMnc();
    }
    // On API 24+ it asks a TelephonyManager bound to this subscription id for its operator string.
    return ((TelephonyManager) RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SERVICE))
        .createForSubscriptionId(subscriptionInfo.getSubscriptionId()).getSimOperator();
  }

  private static boolean isApi24OrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }

  @NonNull
  @Override
  public final ScheduleManager.Event getEvent() {
    // Subscription data triggers no scheduling event.
    return ScheduleManager.Event.EMPTY;
  }

  @NonNull
  @Override
  public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
    // Writes one key per enum constant through DbUtils.putValue, null values included.
    for (DbField dbField : SaveableField.values()) {
      DbUtils.putValue(contentValues, dbField.getName(), getFieldValue(dbField));
    }
    return contentValues;
  }

  @NonNull
  @Override
  public final ContentValues toSessionContentValues(@NonNull ContentValues contentValues,
      @NonNull MeasurementManager.SessionPoint sessionPoint) {
    // Uses the same columns as toContentValues with sessionPoint.value appended to each name, so
    // one row can hold values for several session points.
    for (DbField dbField : SaveableField.values()) {
      DbUtils.putValue(
          contentValues,
          dbField.getName() + sessionPoint.value,
          getFieldValue(dbField));
    }
    return contentValues;
  }

  /**
   * Each constant carries a version number and a value type, which DbUtils reads through
   * getVersion and getType. The first two constants share one number and the rest share another.
   */
  public enum SaveableField implements DbField {
    SB_ACTIVE_COUNT(3000000, Integer.class),
    SB_MCCMNC_LIST(3000000, JSONObject.class),
    SB_ID(3021000, Integer.class),
    SB_IS_DEFAULT_SIM(3021000, Boolean.class),
    SB_IS_VOICE_SIM(3021000, Boolean.class),
    SB_IS_DATA_SIM(3021000, Boolean.class),
    SB_IS_SMS_SIM(3021000, Boolean.class),
    SB_DATA_ROAMING(3021000, Integer.class),
    SB_CARRIER_NAME(3021000, String.class),
    SB_DISPLAY_NAME(3021000, String.class),
    SB_NETWORK_ID(3021000, String.class),
    SB_SLOT_INDEX(3021000, Integer.class);
    final int minVersion;
    final Class valueType;

    SaveableField(int minVersion, Class valueType) {
      this.minVersion = minVersion;
      this.valueType = valueType;
    }

    @Override
    public final String getName() {
      return name();
    }

    @Override
    public final Class getType() {
      return valueType;
    }

    @Override
    public final int getVersion() {
      return minVersion;
    }
  }
}
