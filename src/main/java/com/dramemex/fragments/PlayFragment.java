/*
 * Screen for playing a URL with an optional subtitle URL and host choice, plus a list of past
 * entries. onCreate builds the list adapter and subscribes to the history store, whose results
 * arrive on the main thread in onItemsChanged and replace the adapter contents. onViewCreated
 * binds the views and attaches the adapters; onDestroyView unbinds them and onDestroy cancels the
 * subscription. The play button, the editor action key and a tap on a history row all end in
 * startPlayback, which builds a Station from the current field values, records it in the history
 * and hands it to StationLoader.
 */
package com.dramemex.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LwFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import com.annimon.stream.Stream;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.dramemex.R;
import com.dramemex.adapters.SpinnerAdapter;
import com.dramemex.entities.PlayEntry;
import com.dramemex.items.HistoryItem;
import com.dramemex.loaders.StationLoader;
import com.dramemex.managers.HistoryManager;
import com.dramemex.models.Station;
import com.dramemex.models.factories.StationFactory;
import com.dramemex.utils.EditorActionHelper;

import io.objectbox.android.AndroidScheduler;
import io.objectbox.reactive.DataSubscription;

import java.util.List;

public class PlayFragment extends LwFragment implements TextView.OnEditorActionListener, OnClickListener<HistoryItem> {

    // Attributes
    private FastItemAdapter<HistoryItem> adapter;
    /**
     * Set by load and kept until onDestroy; while it is non-null, load does nothing, so only one
     * subscription exists at a time.
     */
    private DataSubscription subscription;
    /**
     * Created in onViewCreated and released in onDestroyView; the bound view fields below are only
     * usable between those two calls.
     */
    private Unbinder unbinder;
    // Bindings
    @BindView(R.id.editUrl) EditText mEditUrl;
    @BindView(R.id.editSubtitle) EditText mEditSubtitle;
    @BindView(android.R.id.list) RecyclerView mRecyclerView;
    @BindView(R.id.spinnerHost) Spinner mSpinnerHost;

    @NonNull
    private SpinnerAdapter createHostAdapter() {
        return SpinnerAdapter.fromStringArray(getContext(), R.array.host_values);
    }

    @Nullable
    private Station buildStation() {
        // All three values are read from the views, so this must run while the views are bound;
        // getHostOption in particular dereferences the spinner without a null check.
        final Boolean isRemote = getHostOption();
        final String subtitleUrl = getSubtitleUrl();
        final String url = getUrl();

        // TextUtils.isEmpty is true for both null and "", so a URL field holding only spaces,
        // trimmed to "", or unbound views give null here and startPlayback shows the invalid-URL
        // toast.
        if (TextUtils.isEmpty(url)) { return null; }
        return StationFactory.create(url, subtitleUrl, isRemote);
    }

    @Nullable
    public Boolean getHostOption() {
        // Maps the spinner to three states: position 1 gives true, position 2 gives false, and
        // position 0 or any other position, including the -1 a spinner reports with no selection,
        // gives null.
        switch (mSpinnerHost.getSelectedItemPosition()) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return null;
        }
    }

    @Nullable
    public String getSubtitleUrl() {
        // Returns null only when the view is not bound; otherwise the trimmed text, which may be
        // an empty string that is passed on unchanged.
        if (mEditSubtitle == null) return null;
        return mEditSubtitle.getText().toString().trim();
    }

    @Nullable
    public String getUrl() {
        if (mEditUrl == null) return null;
        return mEditUrl.getText().toString().trim();
    }

    /**
     * Load data from data store
     */
    public void load() {
        // Guard so that repeated calls do not stack several observers on the same query.
        if (subscription != null) return;

        // Results are delivered on the Android main thread, which lets onItemsChanged update the
        // adapter directly.
        subscription = HistoryManager.getAsync()
                .on(AndroidScheduler.mainThread())
                .observer(new ItemsObserver(this));
    }

    @Override
    public boolean onClick(@Nullable final View v, @NonNull final IAdapter<HistoryItem> adapter, @NonNull final HistoryItem item, final int position) {
        final PlayEntry entry = item.getEntry();

        // Populate data into fields
        mEditSubtitle.setText(entry.subtitle);
        mEditUrl.setText(entry.url);
        // Play the entry
        startPlayback();

        // Returning true reports the click as handled to FastAdapter.
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter lives as long as the fragment, not its view, so the subscription can fill it
        // even while no view exists and the same adapter is reattached after the view is
        // recreated.
        this.adapter = new FastItemAdapter<>();
        this.adapter.withOnClickListener(this);
        this.setHasOptionsMenu(true);
        // Subscribing here pairs with the cancel in onDestroy, covering the fragment's whole
        // lifetime rather than the view's.
        this.load();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_play, menu);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister from data change
        if (this.subscription != null) {
            this.subscription.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and detaches the editor and click listeners; a second unbind
        // without a new bind throws IllegalStateException.
        this.unbinder.unbind();
    }

    @OnEditorAction({R.id.editUrl, R.id.editSubtitle})
    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Try to perform the play action
        if (EditorActionHelper.isActionOrEnter(actionId, event)) {
            startPlayback();
            return true;
        }
        return false;
    }

    /**
     * Handle changes in data store
     *
     * @param data Updated list of play entries
     */
    protected void onItemsChanged(@NonNull final List<PlayEntry> data) {
        // Each PlayEntry becomes one HistoryItem in the same order, and set replaces the whole
        // list, so an empty result empties the list.
        final List<HistoryItem> items = Stream.of(data)
                .map(HistoryItemMapper.instance)
                .toList();
        this.adapter.set(items);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.itemClear) {
            // Clear the play history
            HistoryManager.clear();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the lines below, which use the injected RecyclerView and
        // Spinner fields.
        this.unbinder = ButterKnife.bind(this, view);
        // Configure list view
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mRecyclerView.setAdapter(this.adapter);
        // Host spinner
        this.mSpinnerHost.setAdapter(this.createHostAdapter());
    }

    @OnClick(R.id.buttonPlay)
    public void startPlayback() {
        final FragmentActivity activity = this.getActivity();
        final Station entry = this.buildStation();

        if (entry == null) {
            // A null Station means the URL was empty, so nothing is recorded or loaded.
            Toast.makeText(activity, R.string.url_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        // The entry is written to the history before loading starts, so it is recorded even if
        // loading later fails.
        HistoryManager.add(entry);
        StationLoader.execute(this, entry);
    }
}
