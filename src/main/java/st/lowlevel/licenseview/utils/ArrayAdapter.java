package st.lowlevel.licenseview.utils;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over an array of items that keeps a view holder in each row's tag.
 */
public abstract class ArrayAdapter<T, VH extends ArrayAdapter.ViewHolder> extends BaseAdapter {

    protected final List<T> mItems = new ArrayList<>();

    public void add(@NonNull T item) {
        mItems.add(item);
    }

    public void addAll(@NonNull Collection<? extends T> items) {
        mItems.addAll(items);
    }

    public void clear() {
        mItems.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder = convertView != null ? (VH) convertView.getTag() : onCreateViewHolder(getItemViewType(position));
        holder.itemView.setTag(holder);
        onBindViewHolder(position, holder);
        return holder.itemView;
    }

    protected abstract void onBindViewHolder(int position, @NonNull VH holder);

    @NonNull
    protected abstract VH onCreateViewHolder(int viewType);

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }
    }
}
