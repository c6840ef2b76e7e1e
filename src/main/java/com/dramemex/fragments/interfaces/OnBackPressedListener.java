package com.dramemex.fragments.interfaces;

public interface OnBackPressedListener {

    /**
     * @return true when the press was handled.
     */
    boolean onBackPressed();
}
