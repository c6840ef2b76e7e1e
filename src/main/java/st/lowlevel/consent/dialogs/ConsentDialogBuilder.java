/*
 * Builds ConsentDialog instances by storing the item list and the optional hideRevoke flag in an
 * arguments Bundle. injectArguments later copies them back into the fragment's fields.
 */
package st.lowlevel.consent.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import st.lowlevel.consent.models.ConsentItem;

public final class ConsentDialogBuilder {
  private final Bundle args = new Bundle();

  public ConsentDialogBuilder(@NonNull ArrayList<ConsentItem> items) {
    args.putParcelableArrayList("items", items);
  }

  public static final void injectArguments(@NonNull ConsentDialog target) {
    Bundle args = target.getArguments();

    // A fragment created without a builder has no arguments and fails here.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // items is required. A missing key throws instead of leaving the field null.
    if (!args.containsKey("items")) {
      throw new java.lang.IllegalStateException("required argument items is not set");
    } else {
      target.items = args.getParcelableArrayList("items");
    }
    // hideRevoke is optional: without the key the field keeps its default of false.
    if (args != null && args.containsKey("hideRevoke")) {
      target.hideRevoke = args.getBoolean("hideRevoke");
    }
  }

  @NonNull
  public static ConsentDialog newConsentDialog(@NonNull ArrayList<ConsentItem> items) {
    return new ConsentDialogBuilder(items).build();
  }

  @NonNull
  public ConsentDialog build() {
    ConsentDialog fragment = new ConsentDialog();
    fragment.setArguments(args);

    return fragment;
  }

  @NonNull
  public <F extends ConsentDialog> F build(@NonNull F f) {
    f.setArguments(args);

    return f;
  }

  public ConsentDialogBuilder hideRevoke(boolean hideRevoke) {
    args.putBoolean("hideRevoke", hideRevoke);
    return this;
  }
}
