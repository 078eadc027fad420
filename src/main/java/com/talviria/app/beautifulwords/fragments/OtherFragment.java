/*
 * Returns an empty FrameLayout as its view, so there is nothing to set up or tear down;
 * newInstance only constructs it and takes no arguments.
 */
package com.talviria.app.beautifulwords.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sixth page of the single-image mode (eventType 7). That mode shows five tabs, so the page is
 * never reached; it holds nothing.
 */
public class OtherFragment extends BaseFragment {

    public static OtherFragment newInstance() {
        return new OtherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
