/*
 * Bottom sheet dialog that lists the actions available for a media item and its media, and runs
 * the one the user taps. onCreate reads both values from the fragment arguments and builds the
 * adapter from the available-action stream. setupDialog later inflates the layout, binds the list
 * view and attaches that adapter, so onCreate must run first. An action that reports it started
 * closes the sheet, and the instance is retained across configuration changes.
 */
package com.dramemex.sheets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.telratro.vihosts.models.Vimedia;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.dramemex.actions.utils.ActionFactory;
import com.dramemex.common.R;
import com.dramemex.items.ActionItem;
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.sheets.bases.BaseBottomSheetDialogFragment;

@FragmentWithArgs
public class ActionsBottomSheet extends BaseBottomSheetDialogFragment implements OnClickListener<ActionItem> {
    @Arg
    IMedia mediaItem;

    @Arg
    Vimedia vimedia;

    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;
    private RecyclerView.Adapter<?> adapter;

    @NonNull
    public static ActionsBottomSheet newInstance(@NonNull IMedia mediaItem, @NonNull Vimedia media) {
        return ActionsBottomSheetBuilder.newActionsBottomSheet(mediaItem, media);
    }

    public static void show(@NonNull FragmentActivity activity, @NonNull IMedia mediaItem, @NonNull Vimedia media) {
        newInstance(mediaItem, media).showAllowingStateLoss(activity);
    }

    @Override
    public boolean onClick(@NonNull View v, @NonNull IAdapter<ActionItem> adapter, @NonNull ActionItem item, int position) {
        // The sheet is dismissed only when the action reports it started; otherwise it stays open
        // for another choice. Returning true marks the click as handled.
        if (item.start(getActivity(), mediaItem, vimedia)) {
            dismissAllowingStateLoss();
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before onCreateAdapter, which reads mediaItem and vimedia; a missing argument
        // throws IllegalStateException here.
        ActionsBottomSheetBuilder.injectArguments(this);

        this.adapter = onCreateAdapter();
        // Retaining the instance keeps the built adapter and the injected arguments across
        // configuration changes.
        this.setRetainInstance(true);
    }

    @NonNull
    protected RecyclerView.Adapter<?> onCreateAdapter() {
        FastItemAdapter adapter = new FastItemAdapter();

        adapter.withOnClickListener(this);

        // Each available action is wrapped as an ActionItem and appended to the adapter in stream
        // order; an empty stream leaves the list empty.
        ActionFactory.getAvailableStream(getContext(), mediaItem, vimedia)
                     .map(ActionItemMapper.INSTANCE)
                     .forEach(AdapterItemConsumer.create(adapter));

        return adapter;
    }

    @Override
    protected void onSetupBottomSheetBehavior(@NonNull BottomSheetBehavior bottomSheetBehavior) {
        super.onSetupBottomSheetBehavior(bottomSheetBehavior);

        // Opens fully expanded instead of at its peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        dialog.setContentView(R.layout.sheet_actions);
        dialog.setTitle(R.string.select_action);

        // Binding must come before the next two lines, because mRecyclerView is null until the
        // views are bound.
        ButterKnife.bind(this, dialog);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }
}
