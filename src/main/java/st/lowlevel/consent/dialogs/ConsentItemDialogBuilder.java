/*
 * Builds ConsentItemDialog instances by storing the single item and the optional showButton flag
 * in an arguments Bundle. injectArguments copies them back into the fragment during onCreate.
 */
package st.lowlevel.consent.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;

import st.lowlevel.consent.models.ConsentItem;

public final class ConsentItemDialogBuilder {
  private final Bundle args = new Bundle();

  public ConsentItemDialogBuilder(@NonNull ConsentItem item) {
    args.putParcelable("item", item);
  }

  public static final void injectArguments(@NonNull ConsentItemDialog target) {
    Bundle args = target.getArguments();

    // A fragment created without this builder has no arguments and fails here.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // item is required. A missing key throws instead of leaving the field null.
    if (!args.containsKey("item")) {
      throw new java.lang.IllegalStateException("required argument item is not set");
    } else {
      target.item = (st.lowlevel.consent.models.ConsentItem) args.getParcelable("item");
    }
    // showButton is optional: without the key the field keeps its default of false.
    if (args != null && args.containsKey("showButton")) {
      target.showButton = args.getBoolean("showButton");
    }
  }

  @NonNull
  public static ConsentItemDialog newConsentItemDialog(@NonNull ConsentItem item) {
    return new ConsentItemDialogBuilder(item).build();
  }

  @NonNull
  public ConsentItemDialog build() {
    ConsentItemDialog fragment = new ConsentItemDialog();
    fragment.setArguments(args);

    return fragment;
  }

  @NonNull
  public <F extends ConsentItemDialog> F build(@NonNull F f) {
    f.setArguments(args);

    return f;
  }

  public ConsentItemDialogBuilder showButton(boolean showButton) {
    args.putBoolean("showButton", showButton);
    return this;
  }
}
