/*
 * Shows the about screen. onViewCreated binds the two HtmlTextViews and fills them with HTML from
 * string resources. A tap on either text or its image opens a fixed web address through
 * ChromeTabs.
 */
package com.dramemex.fragments.preferences;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LwFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramemex.R;
import com.dramemex.utils.ChromeTabs;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AboutFragment extends LwFragment {

    /**
     * Assigned by ButterKnife.bind in onViewCreated and null before that call.
     */
    @BindView(R.id.textLowlevel)
    HtmlTextView mTextLowlevel;

    @BindView(R.id.textMulgoi)
    HtmlTextView mTextMulgoi;

    private void openUrl(@NonNull String url) {
        ChromeTabs.launch(getContext(), url);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the setHtml calls below, because this call assigns both text fields.
        ButterKnife.bind(this, view);

        mTextLowlevel.setHtml(getString(R.string.about_lowlevel));
        mTextMulgoi.setHtml(getString(R.string.about_mulgoi));
    }

    /**
     * The text and the image share one handler, so tapping either one opens the same address.
     */
    @OnClick({R.id.textLowlevel, R.id.imageLowlevel})
    public void openLowlevel() {
        openUrl("https://studio.example");
    }

    @OnClick({R.id.textMulgoi, R.id.imageMulgoi})
    public void openMulgoi() {
        openUrl("https://partner.example");
    }
}
