/*
 * Shows a list of consent items in a material dialog and redraws the rows whenever consent
 * changes. onCreate turns the "items" argument into adapter rows through the subclass's
 * onCreateItems, registers itself as the click listener and subscribes to ConsentManager. The
 * dialog built later reuses that same adapter. Each consent update arrives on the main thread and
 * rebinds every row so it rereads its state, and the subscription is cancelled in onDestroy.
 */
package st.lowlevel.consent.dialogs.bases;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import io.objectbox.android.AndroidScheduler;
import io.objectbox.reactive.DataSubscription;

import java.util.ArrayList;
import java.util.List;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.items.bases.BaseConsentListItem;
import st.lowlevel.consent.models.ConsentInfo;
import st.lowlevel.consent.models.ConsentItem;

public abstract class BaseConsentListDialog<Item extends BaseConsentListItem> extends BaseFocusableDialogFragment implements OnClickListener<Item> {

    /**
     * Filled from the fragment arguments under the key "items" before onCreate reads it.
     */
    @Arg(key = "items")
    @SuppressWarnings("WeakerAccess")
    public ArrayList<ConsentItem> items;

    private DataSubscription subscription;

    protected FastItemAdapter<Item> mAdapter = new FastItemAdapter<>();

    /**
     * A no-op before the first subscribe, when the field is still null.
     */
    private void cancelSubscription() {
        if (null != subscription) {
            subscription.cancel();
        }
    }

    private void subscribeToConsent() {
        // Cancelling first keeps at most one live subscription, so a repeat call never leaves an
        // older observer firing.
        cancelSubscription();
        subscription = ConsentManager.subscribe()
                .on(AndroidScheduler.mainThread())
                .observer(this::onConsentUpdated);
    }

    /**
     * Hook for subclasses; the base class ignores row clicks.
     */
    protected void onClick(@NonNull ConsentItem item) {
        // Do nothing
    }

    @Override
    public boolean onClick(@Nullable View v, @NonNull IAdapter<Item> adapter, @NonNull Item item, int position) {
        onClick(item.getItem());
        // Returning true marks the click as consumed in the adapter's listener chain.
        return true;
    }

    /**
     * The list payload is unused here; notifyDataSetChanged makes each row rebind and read its own
     * current consent.
     */
    protected void onConsentUpdated(@NonNull List<ConsentInfo> consentInfo) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not recreated on configuration changes, so the adapter and the
        // subscription survive and onCreate runs only once.
        setRetainInstance(true);

        List<Item> itemList = onCreateItems(items);

        mAdapter.withOnClickListener(this);
        mAdapter.setNewList(itemList);

        subscribeToConsent();
    }

    @NonNull
    protected MaterialDialog.Builder onCreateDialogBuilder(@NonNull Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);

        return new MaterialDialog.Builder(context)
                .adapter(mAdapter, manager);
    }

    @NonNull
    protected abstract List<Item> onCreateItems(@NonNull List<ConsentItem> items);

    @Override
    @NonNull
    public MaterialDialog onCreateMaterialDialog(Bundle savedInstanceState) {
        // Subclasses customise the dialog by overriding onCreateDialogBuilder and building on the
        // builder that already holds the adapter.
        return onCreateDialogBuilder(getContext())
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops updates reaching an adapter whose fragment is gone.
        cancelSubscription();
    }

}
