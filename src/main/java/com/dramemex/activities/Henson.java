package com.dramemex.activities;

import android.content.Context;

public class Henson {
  private Henson() {
  }

  public static WithContextSetState with(Context context) {
    return new com.dramemex.activities.Henson.WithContextSetState(context);
  }

  public static class WithContextSetState {
    private Context context;

    private WithContextSetState(Context context) {
      this.context = context;
    }

    public AcestreamActivity$$IntentBuilder gotoAcestreamActivity() {
      return new AcestreamActivity$$IntentBuilder(context);
    }

    public EmbedActivity$$IntentBuilder gotoEmbedActivity() {
      return new EmbedActivity$$IntentBuilder(context);
    }

    public ListActivity$$IntentBuilder gotoListActivity() {
      return new ListActivity$$IntentBuilder(context);
    }

    public PlayerActivity$$IntentBuilder gotoPlayerActivity() {
      return new PlayerActivity$$IntentBuilder(context);
    }
  }
}
