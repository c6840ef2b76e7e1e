/*
 * Base adapter row for one ConsentItem. On bind it reads the item's current ConsentInfo once and
 * passes it to a second bindView, which sets the title and a subtitle saying whether and when
 * consent was granted or revoked. Subclasses extend that second method to bind more views. Every
 * subclass reports the same view type, and holders bind their views through ButterKnife when they
 * are created.
 */
package st.lowlevel.consent.items.bases;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import st.lowlevel.consent.R;
import st.lowlevel.consent.models.ConsentInfo;
import st.lowlevel.consent.models.ConsentItem;

public abstract class BaseConsentListItem<VH extends BaseConsentListItem.ViewHolder> extends AbstractItem<BaseConsentListItem, VH> {

    @SuppressLint("SimpleDateFormat")
    private static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    protected ConsentItem mItem;

    public BaseConsentListItem(@NonNull ConsentItem item) {
        mItem = item;
    }

    @Override
    public void bindView(@NonNull VH holder, @NonNull List<Object> payloads) {
        super.bindView(holder, payloads);
        // Reading the state at bind time means each rebind, such as after notifyDataSetChanged,
        // shows the latest consent.
        bindView(holder, mItem.get());
    }

    protected void bindView(@NonNull VH holder, @Nullable ConsentInfo consentInfo) {
        Context context = holder.itemView.getContext();

        holder.textSubtitle.setText(getSubtitle(context, consentInfo));
        holder.textTitle.setText(mItem.title);
    }

    @NonNull
    public ConsentItem getItem() {
        return mItem;
    }

    @NonNull
    protected String getSubtitle(@NonNull Context context, @Nullable ConsentInfo consentInfo) {
        // No record means consent was never given, which is worded differently from an explicit
        // revoke.
        if (null == consentInfo) {
            return context.getString(R.string.cm_not_granted);
        }

        String date = dateFormat.format(consentInfo.date);
        // The granted flag picks the wording; both strings take the formatted date as their
        // argument.
        int format = (consentInfo.granted) ? R.string.cm_granted_on : R.string.cm_revoked_on;

        return context.getString(format, date);
    }

    @Override
    public int getType() {
        // Every subclass returns this same id.
        return R.id.itemConsent;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(android.R.id.text1)
        public TextView textTitle;

        @BindView(android.R.id.text2)
        public TextView textSubtitle;

        public ViewHolder(@NonNull View view) {
            super(view);
            // The view fields are looked up here, once per holder, not on each bind.
            ButterKnife.bind(this, view);
        }

    }

}
