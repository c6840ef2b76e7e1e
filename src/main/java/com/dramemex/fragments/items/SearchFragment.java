package com.dramemex.fragments.items;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dramemex.fragments.items.bases.BaseListItemsFragment;
import com.dramemex.models.Group;
import com.dramemex.models.Station;
import com.dramemex.models.interfaces.IWiselist;
import com.dramemex.models.interfaces.Item;
import com.dramemex.rx.RxListSearch;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * The groups and stations of a list, at any depth, whose name matches a query.
 */
public class SearchFragment extends BaseListItemsFragment<Group> {

    private Disposable mDisposable;

    @NonNull
    public static SearchFragment newInstance(@NonNull IWiselist list, @NonNull String query) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("list", list);
        arguments.putString("query", query);

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasList()) {
            return;
        }
        IWiselist list = getArguments().getParcelable("list");
        String query = getArguments().getString("query");

        mDisposable = RxListSearch.create(list, query).asSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> onSearchFinished(query, items), Functions.emptyConsumer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void onSearchFinished(@NonNull String query, @NonNull List<Item> items) {
        Group result = new Group();
        result.name = query;

        for (Item item : items) {
            if (item instanceof Group) {
                result.groups.add((Group) item);
            } else if (item instanceof Station) {
                result.stations.add((Station) item);
            }
        }
        setList(result);
    }
}
