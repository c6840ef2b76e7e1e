/*
 * Builds readable strings describing Intents, JobParameters and their extras for logging. Every
 * method returns a "null ..." marker string instead of failing on null input.
 */
package com.raltatia.datacollection.utils;

import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;

public class LoggingUtils {
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static String describeJobParameters(JobParameters jobParameters) {
    if (jobParameters != null) {
      // Combines the job id with the text of its PersistableBundle extras, which returns its own
      // null marker when there are no extras.
      return " JobParameters [ \nId: " + jobParameters.getJobId() + describePersistableBundle(jobParameters.getExtras());
    }
    return "null JobParameters ";
  }
  public static String describeIntent(Intent intent) {
    if (intent != null) {
      // The action and the extras description are wrapped in braces inside one bracketed string.
      return " Intent [{action: " + intent.getAction() + "}, {" + describeBundle(intent.getExtras()) + "}]";
    }
    return "null Intent ";
  }

  public static String describeBundle(Bundle bundle) {
    if (bundle != null) {
      StringBuilder stringBuilder = new StringBuilder("Bundle extras: [");

      // Each entry is written as "{key:value} " using the value's toString. For example, key "id"
      // holding 7 gives "{id:7} ".
      for (String key : bundle.keySet()) {
        stringBuilder.append("{");
        stringBuilder.append(key);
        stringBuilder.append(':');
        stringBuilder.append(bundle.get(key));
        stringBuilder.append("} ");
      }

      return stringBuilder.append("]").toString();
    }

    return "null Bundle ";
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private static String describePersistableBundle(PersistableBundle bundle) {
    if (bundle != null) {
      StringBuilder stringBuilder = new StringBuilder(" Bundle extras: [");

      for (String key : bundle.keySet()) {
        stringBuilder.append(" {");
        stringBuilder.append(key);
        stringBuilder.append(':');
        stringBuilder.append(bundle.get(key));
        stringBuilder.append("} ");
      }

      return stringBuilder.toString();
    }

    return "null PersistableBundle ";
  }
}
