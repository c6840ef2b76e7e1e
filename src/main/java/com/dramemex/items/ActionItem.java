/*
 * Turns a BaseMediaAction into a FastAdapter list row that shows the action's icon and name. start
 * passes the caller's activity, media and Vimedia on to the action. The row uses the item_action
 * layout, and its type id itemAction keeps these rows apart from other item kinds in a shared
 * adapter. The nested ViewHolder fills its views through ButterKnife when it is created.
 */
package com.dramemex.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.vihosts.models.Vimedia;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.dramemex.actions.bases.BaseMediaAction;
import com.dramemex.common.R;
import com.dramemex.models.interfaces.IMedia;

import java.util.List;

public class ActionItem extends AbstractItem<ActionItem, ActionItem.ViewHolder> {
    private BaseMediaAction action;

    public ActionItem(@NonNull BaseMediaAction action) {
        this.action = action;
    }

    @Override
    public void bindView(@NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // The action needs a Context to build its icon, so the context is taken from the row view
        // being bound.
        Context context = viewHolder.itemView.getContext();
        viewHolder.icon.setImageDrawable(action.getIcon(context));
        viewHolder.text.setText(action.getName());
    }

    @NonNull
    public BaseMediaAction getAction() {
        return action;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_action;
    }

    @Override
    public int getType() {
        // The adapter uses this id to choose the view type, so it must stay unique among the item
        // classes that share an adapter.
        return R.id.itemAction;
    }

    @Override
    @NonNull
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    public boolean start(@NonNull FragmentActivity activity, @NonNull IMedia media, @NonNull Vimedia vimedia) {
        // The result is whatever the action returns; the item adds no logic of its own.
        return action.start(activity, media, vimedia);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView( android.R.id.icon1 ) ImageView icon;
        @BindView( android.R.id.text1 ) TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills icon and text from the inflated row, matching
            // ActionItem$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
