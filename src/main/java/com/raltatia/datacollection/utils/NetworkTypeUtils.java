/*
 * Maps TelephonyManager network type codes and ServiceState codes to this module's enums and to
 * display names. getGeneration looks at service state first and only then falls back to
 * getGenerationFromType; the other mappers are separate switches. The tables group codes
 * differently. EDGE is TWO_G in Generation but TWO_G_P in LatencyGeneration, and HSPAP is set
 * apart only in Generation. Codes not listed map to UNKNOWN, or, in the name methods, to the
 * number as text.
 */
package com.raltatia.datacollection.utils;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN;

import android.support.annotation.NonNull;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

public class NetworkTypeUtils {
  @NonNull
  public static Generation getGeneration(int networkType, int serviceState) {
    // Service state wins over network type. For example, LTE with STATE_POWER_OFF gives
    // CELL_RADIO_OFF. In-service and any other state go on to the type table.
    switch (serviceState) {
      case ServiceState.STATE_OUT_OF_SERVICE:
        return Generation.OUT_OF_SERVICE;
      case ServiceState.STATE_EMERGENCY_ONLY:
        return Generation.EMERGENCY_CALLS_ONLY;
      case ServiceState.STATE_POWER_OFF:
        return Generation.CELL_RADIO_OFF;
      default:
        return getGenerationFromType(networkType);
    }
  }

  @NonNull
  public static LatencyGeneration getLatencyGeneration(int telephonyNetworkType) {
    switch (telephonyNetworkType) {
      case NETWORK_TYPE_UNKNOWN:
        return LatencyGeneration.UNKNOWN;
      case NETWORK_TYPE_IWLAN:
        return LatencyGeneration.UNKNOWN;
      case NETWORK_TYPE_LTE:
        return LatencyGeneration.FOUR_G;

      case NETWORK_TYPE_GPRS:
        return LatencyGeneration.TWO_G;
      case NETWORK_TYPE_EDGE:
        return LatencyGeneration.TWO_G_P;
      case NETWORK_TYPE_CDMA:
        return LatencyGeneration.TWO_G;
      case NETWORK_TYPE_IDEN:
        return LatencyGeneration.TWO_G;
      case NETWORK_TYPE_1xRTT:
        return LatencyGeneration.TWO_G;

      case NETWORK_TYPE_UMTS:
        return LatencyGeneration.THREE_G;
      case NETWORK_TYPE_EHRPD:
        return LatencyGeneration.THREE_G_P;
      case NETWORK_TYPE_EVDO_0:
        return LatencyGeneration.THREE_G;
      case NETWORK_TYPE_EVDO_A:
        return LatencyGeneration.THREE_G;
      case NETWORK_TYPE_EVDO_B:
        return LatencyGeneration.THREE_G_P;
      case NETWORK_TYPE_HSUPA:
        return LatencyGeneration.THREE_G_P;
      case NETWORK_TYPE_HSPA:
        return LatencyGeneration.THREE_G_P;
      case NETWORK_TYPE_HSDPA:
        return LatencyGeneration.THREE_G_P;
      case NETWORK_TYPE_HSPAP:
        return LatencyGeneration.THREE_G_P;
      default:
        return LatencyGeneration.UNKNOWN;
    }
  }

  @NonNull
  public static Generation getGenerationFromType(int networkType) {
    switch (networkType) {
      case NETWORK_TYPE_EVDO_0:
        return Generation.THREE_G;
      case NETWORK_TYPE_EVDO_A:
        return Generation.THREE_G;
      case NETWORK_TYPE_EVDO_B:
        return Generation.THREE_G;
      case NETWORK_TYPE_EHRPD:
        return Generation.THREE_G;
      case NETWORK_TYPE_HSPA:
        return Generation.THREE_G;
      case NETWORK_TYPE_HSDPA:
        return Generation.THREE_G;
      case NETWORK_TYPE_HSUPA:
        return Generation.THREE_G;
      case NETWORK_TYPE_HSPAP:
        return Generation.THREE_POINT5_G;
      case NETWORK_TYPE_UMTS:
        return Generation.THREE_G;

      case NETWORK_TYPE_LTE:
        return Generation.FOUR_G;

      case NETWORK_TYPE_GPRS:
        return Generation.TWO_G;
      case NETWORK_TYPE_EDGE:
        return Generation.TWO_G;
      case NETWORK_TYPE_CDMA:
        return Generation.TWO_G;
      case NETWORK_TYPE_1xRTT:
        return Generation.TWO_G;
      case NETWORK_TYPE_IDEN:
        return Generation.TWO_G;

      case NETWORK_TYPE_UNKNOWN:
        return Generation.UNKNOWN;

      case NETWORK_TYPE_IWLAN:
        return Generation.IWLAN;
    }

    // Codes outside the switch, such as NETWORK_TYPE_GSM, give UNKNOWN.
    return Generation.UNKNOWN;
  }

  @NonNull
  public static StrengthType getStrengthType(int telephonyNetworkType) {
    switch (telephonyNetworkType) {
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        return StrengthType.UNKNOWN;
      case TelephonyManager.NETWORK_TYPE_IWLAN:
        return StrengthType.UNKNOWN;

      case TelephonyManager.NETWORK_TYPE_LTE:
        return StrengthType.LTE;

      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return StrengthType.EVDO;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        return StrengthType.EVDO;
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return StrengthType.EVDO;

      case TelephonyManager.NETWORK_TYPE_CDMA:
        return StrengthType.CDMA;

      case TelephonyManager.NETWORK_TYPE_HSDPA:
        return StrengthType.WCDMA;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        return StrengthType.WCDMA;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        return StrengthType.WCDMA;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return StrengthType.WCDMA;
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return StrengthType.WCDMA;

      case TelephonyManager.NETWORK_TYPE_GPRS:
        return StrengthType.GSM;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        return StrengthType.GSM;
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        return StrengthType.CDMA;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return StrengthType.GSM;

      case TelephonyManager.NETWORK_TYPE_EHRPD:
        return StrengthType.EVDO;
    }

    return StrengthType.UNKNOWN;
  }

  /**
   * Unlike the other tables, this one names GSM. An unlisted code comes back as its decimal text,
   * so 99 gives "99".
   */
  public static String getNetworkTypeName(int networkType) {
    switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_CDMA:
        return "CDMA";
      case TelephonyManager.NETWORK_TYPE_EDGE:
        return "EDGE";
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        return "eHRPD";
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        return "EVDO 0";
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return "EVDO A";
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return "EVDO B";
      case TelephonyManager.NETWORK_TYPE_GPRS:
        return "GPRS";
      case TelephonyManager.NETWORK_TYPE_HSPA:
        return "HSPA";
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        return "HSDPA";
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return "HSPAP";
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        return "HSUPA";
      case TelephonyManager.NETWORK_TYPE_LTE:
        return "LTE";
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        return "1xRTT";
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return "UMTS";
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return "iDEN";

      case TelephonyManager.NETWORK_TYPE_GSM:
        return "GSM";
      case TelephonyManager.NETWORK_TYPE_IWLAN:
        return "IWLAN";
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        return "unknown";
      case 17:
        return "TD SCDMA";
    }

    return String.valueOf(networkType);
  }

  /**
   * An unlisted phone type comes back as its decimal text.
   */
  public static String getPhoneTypeName(int phoneType) {
    switch (phoneType) {

      case TelephonyManager.PHONE_TYPE_CDMA:
        return "CDMA";
      case TelephonyManager.PHONE_TYPE_NONE:
        return "None";
      case TelephonyManager.PHONE_TYPE_GSM:
        return "GSM";
      case TelephonyManager.PHONE_TYPE_SIP:
        return "SIP";
    }

    return String.valueOf(phoneType);
  }

  public enum StrengthType {
    UNKNOWN, EVDO, GSM, CDMA, WCDMA, LTE
  }

  public enum CellInfoType {
    WCDMA, CDMA, GSM, UNKNOWN, LTE
  }

  public enum LatencyGeneration {
    UNKNOWN,
    TWO_G,
    TWO_G_P,
    THREE_G,
    THREE_G_P,
    FOUR_G
  }


  /**
   * The first three values come only from service state in getGeneration; the others come from the
   * network type.
   */
  public enum Generation {
    OUT_OF_SERVICE,
    EMERGENCY_CALLS_ONLY,
    CELL_RADIO_OFF,
    UNKNOWN,
    TWO_G,
    THREE_G,
    FOUR_G,
    THREE_POINT5_G,
    IWLAN,
  }

  public enum GenerationSimple {
    OUT_OF_SERVICE,
    TWO_G,
    THREE_G,
    FOUR_G,
  }
}
