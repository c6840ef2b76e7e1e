/*
 * Builds ConsentSwitchDialog instances by putting the required item list into an arguments Bundle.
 * injectArguments copies it back into the fragment's items field during onCreate.
 */
package st.lowlevel.consent.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import st.lowlevel.consent.models.ConsentItem;

public final class ConsentSwitchDialogBuilder {
  private final Bundle args = new Bundle();

  public ConsentSwitchDialogBuilder(@NonNull ArrayList<ConsentItem> items) {
    args.putParcelableArrayList("items", items);
  }

  public static final void injectArguments(@NonNull ConsentSwitchDialog target) {
    Bundle args = target.getArguments();

    // A fragment created without this builder has no arguments and fails here.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // items is required, and a missing key throws.
    if (!args.containsKey("items")) {
      throw new java.lang.IllegalStateException("required argument items is not set");
    } else {
      target.items = args.getParcelableArrayList("items");
    }
  }

  @NonNull
  public static ConsentSwitchDialog newConsentSwitchDialog(@NonNull ArrayList<ConsentItem> items) {
    return new ConsentSwitchDialogBuilder(items).build();
  }

  @NonNull
  public ConsentSwitchDialog build() {
    ConsentSwitchDialog fragment = new ConsentSwitchDialog();
    fragment.setArguments(args);

    return fragment;
  }

  @NonNull
  public <F extends ConsentSwitchDialog> F build(@NonNull F f) {
    f.setArguments(args);

    return f;
  }
}
