/*
 * Buckets a positive signal value into 0 to 6 bars or into a 0 to 100 percent for the SignalFields
 * adapters.
 */
package com.raltatia.datacollection.uitranslators;

public class SignalConversionUtils
{
  /**
   * Below 2 gives 0 bars. The values 2, 3, 6, 8, 14 and 18 start bars 1 to 6, and anything above
   * 90 also gives 6.
   */
  static int toSignalBars(float signalStrength)
  {
    if (signalStrength < 0.0F) {
        return 0;
    }
    if (signalStrength > 90.0F) {
        return 6;
    }
    if (signalStrength < 2.0F) {
        return 0;
    }
    if (signalStrength < 3.0F) {
        return 1;
    }
    if (signalStrength < 6.0F) {
        return 2;
    }
    if (signalStrength < 8.0F) {
        return 3;
    }
    if (signalStrength < 14.0F) {
        return 4;
    }
    if (signalStrength < 18.0F) {
        return 5;
    }
    return 6;
  }

  static int toSignalPercent(float signalStrength)
  {
    if (signalStrength < 1.0F) {
        return 0;
    }
    // The log10 scale makes 32 give exactly 100 and 10 give 66; larger values clamp to 100.
    return (int)Math.round(Math.max(0.0D, Math.min(Math.log10(signalStrength) * 66.438561898D, 100.0D)));
  }
}
