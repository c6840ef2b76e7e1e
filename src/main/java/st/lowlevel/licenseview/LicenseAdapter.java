/*
 * Adapter that shows License items in rows inflated from licenseview_item. Each row puts the
 * license text into android.R.id.text1 and the license name into android.R.id.title. It fills the
 * ArrayAdapter's view-holder hooks, and sort orders the backing list by License's natural
 * ordering.
 */
package st.lowlevel.licenseview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import st.lowlevel.licenseview.models.License;
import st.lowlevel.licenseview.utils.ArrayAdapter;

public class LicenseAdapter
        extends ArrayAdapter<License, LicenseAdapter.ViewHolder> {
    private Context context;

    public LicenseAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(int position, @NonNull LicenseAdapter.ViewHolder holder) {
        License license = getItem(position);
        holder.text.setText(license.getLicense());
        holder.title.setText(license.getName());
    }

    @NonNull
    @Override
    protected LicenseAdapter.ViewHolder onCreateViewHolder(int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.licenseview_item, null);
        return new ViewHolder(view);
    }

    public void sort() {
        // Reorders mItems in place and does not notify observers itself.
        Collections.sort(mItems);
    }

    protected class ViewHolder extends ArrayAdapter.ViewHolder {
        public TextView text;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);

            // The lookups run once per holder, so the item layout must contain both framework ids.
            text = (TextView) itemView.findViewById(android.R.id.text1);
            title = (TextView) itemView.findViewById(android.R.id.title);
        }
    }
}
