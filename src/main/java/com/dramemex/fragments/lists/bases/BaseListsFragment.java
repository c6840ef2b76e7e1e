/*
 * Base fragment that shows wise lists as items in a sorted adapter, laid out as a list or as an
 * auto-fitting staggered grid. Tapping an item opens the list in a new activity unless parental
 * controls forbid it, while a long press or the item's more button opens a bottom sheet for that
 * list. The floating button's click goes through LetAspect, which asks for storage permission
 * before the closure calls showBottomSheet. A denied permission shows a warning and the content
 * anyway.
 */
package com.dramemex.fragments.lists.bases;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.canelmas.let.AskPermission;
import com.canelmas.let.DeniedPermission;
import com.canelmas.let.LetAspect;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.utils.ComparableItemListImpl;
import com.dramemex.R;
import com.dramemex.activities.Henson;
import com.dramemex.analytics.EventCollector;
import com.dramemex.fastadapter.FastClickEvent;
import com.dramemex.fragments.bases.BaseFastLayoutFragment;
import com.dramemex.items.WiselistItem;
import com.dramemex.managers.ParentalManager;
import com.dramemex.models.Wiselist;
import com.dramemex.models.Wiselists;
import com.dramemex.recycler.StaggeredGridAutofitLayoutManager;
import com.dramemex.sheets.ListBottomSheet;
import com.dramemex.sheets.ListsBottomSheet;
import com.dramemex.storage.StoragePermission;
import com.dramemex.utils.ToastUtils;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <h1>Fragment showing Wise Lists</h1>
 * <p>Can be LinearLayout or GridLayout</p>
 */
public abstract class BaseListsFragment extends BaseFastLayoutFragment<WiselistItem> {
    /**
     * Static descriptor of showOptions' execution, built once and combined with this instance on
     * each click.
     */
    private static JoinPoint.StaticPart showOptionsJoinPoint = null;
    /**
     * Set by BaseListsFragment_ViewBinding, which also sends its clicks to showOptions.
     * ListsFragment anchors its tooltip to it.
     */
    @BindView(R.id.floatButton)
    protected FloatingActionButton mFloatButton;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseListsFragment.java", BaseListsFragment.class);
        showOptionsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "showOptions", "com.dramemex.fragments.lists.bases.BaseListsFragment", "",
                "", "", "void"), 198);
    }

    /**
     * Runs only through the closure once LetAspect lets showOptions proceed. The join point is not
     * used.
     */
    static final void showBottomSheet(BaseListsFragment fragment, JoinPoint point) {
        ListsBottomSheet.show(fragment);
    }

    /*package*/ final void handleItemClick(View view, int position, FastAdapter fastAdapter, WiselistItem item) {
        // Reached from ListClickListener when an item's more button is clicked. View, position and
        // adapter are ignored.
        showListMenu(item);
    }

    @NonNull
    public Wiselists getLists() {
        // Maps each adapter item, in adapter order, to its Wiselist through WiselistMapper. An
        // empty adapter gives an empty list.
        return new Wiselists(Stream.of(getItemAdapter().getAdapterItems())
            .map(WiselistMapper.instance)
            .toList()
        );
    }

    @Override
    public boolean onClick(@NonNull View view, @NonNull IAdapter<WiselistItem> adapter, @NonNull WiselistItem item, int position) {
        // Returns openList's result, so a list blocked by parental controls reports false.
        return openList(item.getWiselist());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends clicks on the buttonMore view inside item rows to ListClickListener.
        FastClickEvent.add(getRecyclerAdapter(), R.id.buttonMore)
            .withListener(new ListClickListener(this));

        // show options menu
        setHasOptionsMenu(true);
        // retain fragment during configuration changes
        setRetainInstance(true);
    }

    @NonNull
    @Override
    protected ItemAdapter<WiselistItem> onCreateItemAdapter() {
        // Items are kept ordered by WiselistItem.COMPARATOR, so items added through the filter
        // take their sorted place.
        ComparableItemListImpl<WiselistItem> items = new ComparableItemListImpl<>(WiselistItem.COMPARATOR);
        return new ItemAdapter<>(items);
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager onCreateLayout(boolean grid) {
        Context context = getContext();

        // When grid is true, a staggered grid fits its columns to the wiselist_column_width
        // dimension; otherwise the layout is a single vertical list.
        return grid
            ? StaggeredGridAutofitLayoutManager.createFromResource(context, R.dimen.wiselist_column_width)
            : new LinearLayoutManager(context);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // add filter menu
        inflater.inflate(R.menu.fragment_lists, menu);
    }

    @NonNull
    @Override
    protected View onInflateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lists, container, false);
    }

    @Override
    public boolean onLongClick(@NonNull View v, @NonNull IAdapter<WiselistItem> adapter, @NonNull WiselistItem item, int position) {
        showListMenu(item);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only itemLayout is handled here. The filter item and all others go to the superclass.
        switch (item.getItemId())
        {
            case R.id.itemLayout:
                toggleLayout();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionDenied(List<DeniedPermission> deniedPermissions) {
        // Shows the storage warning when it applies, then the content even though nothing could be
        // loaded.
        StoragePermission.showWarnIfNeeded(getContext(), deniedPermissions);

        // show content anyway
        showContent(true, true);
    }

    protected boolean openList(@NonNull Wiselist wiselist) {
        Context context = getContext();

        // forbid opening list
        if (!ParentalManager.canOpen(context, wiselist)) {
            ToastUtils.show(context, R.string.parental_open_list);

            return false;
        }

        // start new activity
        startActivity(Henson.with(context)
            .gotoListActivity()
            .list(wiselist)
            .build()
        );

        // collect event
        EventCollector.recordList(wiselist);

        // True only after the activity was started and the event recorded.
        return true;
    }

    protected void showListMenu(@NonNull WiselistItem item) {
        // Passes the host activity, whereas showBottomSheet passes the fragment itself.
        ListBottomSheet.show(getActivity(), item.getWiselist());
    }

    @AskPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @OnClick(R.id.floatButton)
    public void showOptions() {
        // the body runs through LetAspect, which asks for the storage permission first
        try {
            // Packs this fragment and the join point in the order that
            // BaseListsFragment$AjcClosure1.run reads them back.
            JoinPoint point = Factory.makeJP(showOptionsJoinPoint, this, this);
            LetAspect aspect = LetAspect.aspectOf();
            Object[] args = {this, point};
            aspect.annotatedMethods(new BaseListsFragment$AjcClosure1(args).linkClosureAndJoinPoint(69904), this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Unchecked generic cast that lets a checked exception escape without wrapping. The return
     * type only allows "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
