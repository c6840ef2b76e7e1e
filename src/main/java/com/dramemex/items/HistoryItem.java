/*
 * Shows one PlayEntry as a row in the play history, with its URL and, when the entry has one, its
 * subtitle. The item identifier is the entry's id, and the nested ViewHolder fills its two text
 * views through ButterKnife.
 */
package com.dramemex.items;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.dramemex.R;
import com.dramemex.entities.PlayEntry;

import java.util.List;

public class HistoryItem extends AbstractItem<HistoryItem, HistoryItem.ViewHolder> {
    private PlayEntry entry;

    public HistoryItem(@NonNull PlayEntry entry) {
        this.entry = entry;
        // The entry's id becomes the identifier, so items built from the same entry share one.
        withIdentifier(entry.id);
    }

    @Override
    public void bindView(@NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        viewHolder.textSubtitle.setText(entry.subtitle);
        viewHolder.textUrl.setText(entry.url);
        // Visibility is set on every bind. A recycled holder that last showed a subtitle therefore
        // hides it for an entry without one, and GONE gives the freed space to the URL.
        viewHolder.textSubtitle.setVisibility(entry.hasSubtitle() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    public PlayEntry getEntry() {
        return entry;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_history;
    }

    @Override
    public int getType() {
        return R.id.itemHistory;
    }

    @Override
    @NonNull
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView( R.id.subtitle ) public TextView textSubtitle;
        @BindView( R.id.url ) public TextView textUrl;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
