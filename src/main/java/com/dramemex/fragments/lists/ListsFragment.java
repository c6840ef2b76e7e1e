/*
 * Loads wise lists into the adapter and keeps the adapter in step with changes to list files. load
 * asks for storage permission through LetAspect, which then runs subscribeToWiselists via the
 * closure. That subscribes to RxWiselist on an io thread and delivers each ListFileObserver event
 * on the main thread to onLoadEvent, which shares onEvent with EventBus events. Each event adds,
 * updates or removes one item matched by identifier, and then shows the content. The subscription
 * field is set by subscribeToWiselists and disposed in onDestroy.
 */
package com.dramemex.fragments.lists;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.canelmas.let.AskPermission;
import com.canelmas.let.LetAspect;
import com.mikepenz.fastadapter.adapters.ItemFilter;
import com.dramemex.fragments.lists.bases.BaseFilterListsFragment;
import com.dramemex.items.WiselistItem;
import com.dramemex.loaders.ListFileObserver;
import com.dramemex.models.Wiselist;
import com.dramemex.rx.RxWiselist;
import com.dramemex.tooltips.ListsTooltip;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListsFragment extends BaseFilterListsFragment {
    /**
     * Static descriptor of load's execution. It is built once in the static initializer and
     * combined with the instance each time load runs.
     */
    private static JoinPoint.StaticPart loadJoinPoint = null;
    private Disposable subscription;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ListsFragment.java", ListsFragment.class);
        loadJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "load", "com.dramemex.fragments.lists.ListsFragment", "", "", "", "void"),
                147);
    }

    /**
     * Runs only through the closure, after LetAspect lets load proceed. doOnTerminate fires on
     * completion or error, so onLoadComplete shows the content even if the stream fails.
     */
    static final void subscribeToWiselists(ListsFragment fragment, JoinPoint point) {
        fragment.subscription = RxWiselist.create()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnTerminate(new LoadCompleteAction(fragment))
            .subscribe(new LoadEventConsumer(fragment));
    }

    @AskPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void load() {
        // the body runs through LetAspect, which asks for the storage permission first
        try {
            // Packs this fragment and the join point in the order that
            // ListsFragment$AjcClosure1.run reads them back.
            JoinPoint point = Factory.makeJP(loadJoinPoint, this, this);
            LetAspect aspect = LetAspect.aspectOf();
            Object[] args = {this, point};
            aspect.annotatedMethods(new ListsFragment$AjcClosure1(args).linkClosureAndJoinPoint(69904), this);
        } catch (Throwable thrown) {
            // Passes on anything the aspect or body throws, checked or not, without wrapping it.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the instance retained by the base class, onCreate and so this load run once per
        // fragment instance rather than on each configuration change.
        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field stays null until subscribeToWiselists has run, for example when the permission
        // was never granted.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListFileObserver.Event event) {
        // Only ADDED and REMOVED change items, but content is shown for every event type.
        switch (event.type)
        {
            case ADDED:
                addOrUpdateList(event.list);
                break;

            case REMOVED:
                removeList(event.file);
                break;
        }

        // a file has been added or removed, so let's show content
        showContent(true, true);
    }

    /**
     * Called from doOnTerminate on the main thread once the stream ends.
     */
    protected void onLoadComplete() {
        showContent(true, true);
    }

    /**
     * Routes stream events through the same handler as EventBus events, so both paths update items
     * the same way.
     */
    protected void onLoadEvent(@NonNull ListFileObserver.Event event) {
        onEvent(event);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // show tooltip
        ListsTooltip.show(getContext(), mFloatButton);
    }

    private void addOrUpdateList(@NonNull Wiselist wiselist) {
        ItemFilter<WiselistItem, WiselistItem> filter = getItemAdapter().getItemFilter();
        // The position is found by the list's identifier. A negative value means no item with that
        // identifier is present.
        int position = getPosition(wiselist);

        // add a new item
        if (position < 0) {
            filter.add(new WiselistItem(wiselist));
        }

        // or update existing item
        else {
            WiselistItem listItem = getItem(position);
            // withWiselist's result replaces the old item. For example, a match at position 2 is
            // rewritten in place at position 2 by filter.set.
            listItem = listItem.withWiselist(wiselist);

            filter.set(position, listItem);
        }
    }

    private void removeList(@NonNull File file) {
        ItemFilter<WiselistItem, WiselistItem> filter = getItemAdapter().getItemFilter();
        // The file is turned into the same identifier that addOrUpdateList matches on, so removal
        // finds the item added for that list. Unknown files are ignored.
        int position = getPosition(file);

        // remove existing item
        if (position >= 0) {
            filter.remove(position);
        }
    }

    public WiselistItem getItem(int position) {
        return getItemAdapter().getAdapterItem(position);
    }

    public int getPosition(@NonNull Wiselist wiselist) {
        return getPosition(wiselist.getIdentifier());
    }

    public int getPosition(@NonNull File file) {
        return getPosition(Wiselist.getIdentifier(file));
    }

    /**
     * Unchecked cast to a generic Throwable, which lets a checked exception escape without a
     * throws clause. The declared return type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
