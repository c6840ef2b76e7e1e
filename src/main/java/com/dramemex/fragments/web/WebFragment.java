package com.dramemex.fragments.web;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.dramemex.common.R;

/**
 * Shows one web page, built by WebFragmentBuilder. The optional title goes to the activity.
 */
@FragmentWithArgs
public class WebFragment extends BaseWebBrowserFragment {

    @Arg(key = "title", required = false)
    int mTitle;

    @Arg(key = "url")
    String mUrl;

    public WebFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mTitle != 0) getActivity().setTitle(mTitle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebFragmentBuilder.injectArguments(this);
        loadUrl(mUrl);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_player, container, false);
    }
}
