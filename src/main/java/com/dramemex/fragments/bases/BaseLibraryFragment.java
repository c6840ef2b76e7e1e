/*
 * Lists media entries from MediaManager as VideoItems in a staggered grid, with a text filter in
 * the options menu. load is marked with @AskPermission for writing storage. Its body, loadBody, is
 * reached through LetAspect and LoadClosure and subscribes once to MediaManager's async source on
 * the main thread. onItemsChanged maps entries into VideoItems and replaces the list. If
 * permission is denied, a warning may be shown and the content area is revealed. The subscription
 * is cancelled in onDestroy.
 */
package com.dramemex.fragments.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.canelmas.let.AskPermission;
import com.canelmas.let.DeniedPermission;
import com.canelmas.let.LetAspect;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IAdapterNotifier;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.dramemex.R;
import com.dramemex.actions.utils.ActionLauncher;
import com.dramemex.entities.MediaEntry;
import com.dramemex.items.VideoItem;
import com.dramemex.items.helpers.VideoPredicate;
import com.dramemex.managers.MediaManager;
import com.dramemex.recycler.StaggeredGridAutofitLayoutManager;
import com.dramemex.storage.StoragePermission;
import com.dramemex.widgets.SearchActionView;

import io.objectbox.android.AndroidScheduler;
import io.objectbox.reactive.DataSubscription;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseLibraryFragment extends BaseFastRecyclerFragment<VideoItem> implements SearchView.OnQueryTextListener {

    // Join point describing load(), used by the permission aspect
    private static JoinPoint.StaticPart loadStaticPart = null;

    /**
     * Non-null once loadBody has subscribed; it guards against a second subscription.
     */
    private DataSubscription subscription;

    @BindView(android.R.id.empty)
    TextView mTextEmpty;

    static {
        initJoinPoints();
    }

    /**
     * Built once in the static initializer, so it is ready before any instance calls load.
     */
    private static void initJoinPoints() {
        Factory factory;
        loadStaticPart = (factory = new Factory("BaseLibraryFragment.java", BaseLibraryFragment.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "load", "com.dramemex.fragments.bases.BaseLibraryFragment", "", "", "",
                "void"), 178);
    }

    // Body of load(), run once the permission aspect lets it proceed
    static final void loadBody(BaseLibraryFragment fragment, JoinPoint point) {
        // A later load on the same fragment keeps the existing subscription.
        if (fragment.subscription != null) {
            return;
        }

        fragment.subscription = MediaManager.getAsync().on(AndroidScheduler.mainThread()).observer(new MediaObserver(fragment));
    }

    @AskPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    public void load() {
        try {
            JoinPoint point = Factory.makeJP(loadStaticPart, this, this);
            LetAspect aspect = LetAspect.aspectOf();
            Object[] state = {this, point};
            aspect.annotatedMethods(new LoadClosure(state).linkClosureAndJoinPoint(69904), this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean onClick(@Nullable View view, @NonNull IAdapter<VideoItem> adapter, @NonNull VideoItem item, int position) {
        // Always consumes the click by returning true after launching the item's media.
        ActionLauncher.launch(getActivity(), item.getMedia());
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Loading starts before any view exists; results that arrive without a view still fill the
        // adapter.
        load();
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager onCreateLayout() {
        // Builds the grid from the item_column_width dimension.
        return StaggeredGridAutofitLayoutManager.createFromResource(getContext(), R.dimen.item_column_width);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_library, menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (subscription != null) {
            subscription.cancel();
        }
    }

    @Override
    @NonNull
    protected View onInflateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }

    protected void onItemsChanged(@NonNull List<MediaEntry> entries) {
        // Maps each entry through MediaEntryMapper and then VideoItemMapper. The true flag asks
        // the adapter to keep the current filter on the new items.
        List<VideoItem> items = Stream.of(entries).map(MediaEntryMapper.INSTANCE).map(VideoItemMapper.INSTANCE).toList();

        getItemAdapter().set(items, true, IAdapterNotifier.LEGACY_DEFAULT);
        showContent(true, true);
    }

    @Override
    public void onPermissionDenied(List<DeniedPermission> list) {
        // Even without permission, the progress indicator gives way to the content area, so the
        // screen does not stay loading.
        StoragePermission.showWarnIfNeeded(getContext(), list);
        showContent(true, true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem menuFilter = menu.findItem(R.id.itemFilter);
        // When the menu item has no action view, no filter listener is set.
        SearchActionView searchView = (SearchActionView) menuFilter.getActionView();
        if (searchView != null) {
            searchView.setMenuItem(menu, menuFilter).setOnQueryTextListener(this);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each text change filters through the VideoPredicate set in onSetupAdapter.
        getItemAdapter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the search view's own handling.
        return false;
    }

    @Override
    protected void onSetupAdapter(@NonNull FastAdapter<VideoItem> recyclerAdapter, @NonNull ItemAdapter<VideoItem> itemAdapter) {
        super.onSetupAdapter(recyclerAdapter, itemAdapter);
        itemAdapter.getItemFilter().withFilterPredicate(new VideoPredicate());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mTextEmpty is bound by the base class's ButterKnife call in onCreateView, which runs
        // before this method.
        mTextEmpty.setText(R.string.no_videos);
    }

    /**
     * The unchecked generic cast lets any throwable leave without being declared; the return type
     * only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
