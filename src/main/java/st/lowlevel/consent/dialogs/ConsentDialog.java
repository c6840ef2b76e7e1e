/*
 * Dialog fragment that steps through a list of consent items one at a time, showing each item's
 * title and HTML summary. Pressing button1 grants the current item and button2 revokes it. Either
 * press moves to the next item, and after the last item the host activity is told and the dialog
 * is dismissed. Arguments are filled in by ConsentDialogBuilder in onCreate. The instance is
 * retained, so currentIndex survives configuration changes.
 */
package st.lowlevel.consent.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.CmDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.List;

import st.lowlevel.consent.R;
import st.lowlevel.consent.models.ConsentItem;

@FragmentWithArgs
public class ConsentDialog extends CmDialogFragment {

    @Arg(key = "items")
    ArrayList<ConsentItem> items;

    /**
     * Optional argument; when it is absent it stays false.
     */
    @Arg(key = "hideRevoke", required = false)
    boolean hideRevoke;

    @BindView(android.R.id.text1)
    TextView mTextTitle;

    @BindView(android.R.id.text2)
    TextView mTextSummary;

    @BindView(android.R.id.custom)
    View mBottomView;

    @BindView(android.R.id.button2)
    Button mButtonRevoke;

    private int currentIndex = 0;

    @SuppressLint("InflateParams")
    @NonNull
    private View createView(@NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cm_dialog, null);
        ButterKnife.bind(this, view);

        mTextSummary.setMovementMethod(new LinkMovementMethod());
        // The two views have opposite visibility: hideRevoke shows the custom bottom view and
        // removes the revoke button.
        mBottomView.setVisibility(hideRevoke ? View.VISIBLE : View.GONE);
        mButtonRevoke.setVisibility(hideRevoke ? View.GONE : View.VISIBLE);

        return view;
    }

    /**
     * Returns null when the host activity does not implement Listener, and then nobody is told
     * that the dialog finished.
     */
    private Listener getListener() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof Listener) {
            return (Listener) activity;
        }

        return null;
    }

    private void showItem(@NonNull ConsentItem item) {
        // The views are null until createView has bound them, so the call does nothing before
        // that.
        if (mTextSummary == null || mTextTitle == null) {
            return;
        }

        // item.summary is a string resource id, and its text is rendered as HTML. The
        // LinkMovementMethod set in createView makes links in it clickable.
        String summary = getString(item.summary);

        mTextSummary.setText(Html.fromHtml(summary));
        mTextTitle.setText(item.title);
    }

    private boolean isFinished() {
        return currentIndex >= items.size();
    }

    @NonNull
    public ConsentItem getCurrentItem() {
        // Valid only while currentIndex < items.size(). With 3 items, index 3 throws
        // IndexOutOfBoundsException.
        return items.get(currentIndex);
    }

    private void advance() {
        // Clicks that arrive after the fragment has been detached are ignored and do not move the
        // index.
        if (!isAttached()) {
            return;
        }

        currentIndex++;

        // With 3 items, the third press raises currentIndex to 3, which is ≥ 3, so onFinished runs
        // instead of showItem.
        if (isFinished()) {
            onFinished();
        } else {
            showItem(getCurrentItem());
        }
    }

    public static boolean showDialog(@NonNull FragmentActivity activity, @NonNull List<ConsentItem> items) {
        return showDialog(activity, items, false);
    }

    public static boolean showDialog(@NonNull FragmentActivity activity, @NonNull List<ConsentItem> items, boolean hideRevoke) {
        // No dialog is shown for an empty list, and false tells the caller so. This keeps
        // getCurrentItem from being called on an empty list.
        if (items.isEmpty()) {
            return false;
        }

        ArrayList<ConsentItem> list = new ArrayList<>(items);
        new ConsentDialogBuilder(list)
                .hideRevoke(hideRevoke)
                .build()
                .showAllowingStateLoss(activity);

        return true;
    }

    @OnClick({
            android.R.id.button1,
            android.R.id.button2
    })
    protected void onClick(@NonNull View v) {
        // button1 stores true (grant) and button2 stores false (revoke) for the current item,
        // before moving on.
        getCurrentItem().set(v.getId() == android.R.id.button1);
        advance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be injected before any other method reads items or hideRevoke.
        ConsentDialogBuilder.injectArguments(this);
        // The dialog cannot be cancelled, so the user has to answer every item.
        setCancelable(false);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns null so the dialog's own custom view from onCreateDialog is used. This call only
        // fills that view with the current item.
        showItem(getCurrentItem());
        return null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View customView = createView(context);

        // autoDismiss(false) keeps the dialog open after a button press, so advance controls when
        // it closes.
        return new MaterialDialog.Builder(context)
                .autoDismiss(false)
                .cancelable(false)
                .customView(customView, false)
                .build();
    }

    protected void onFinished() {
        Listener listener = getListener();
        if (listener != null) {
            listener.onConsentDialogFinished();
        }

        // The listener is called before the dialog is dismissed.
        dismissAllowingStateLoss();
    }

    public interface Listener {
        void onConsentDialogFinished();
    }
}
