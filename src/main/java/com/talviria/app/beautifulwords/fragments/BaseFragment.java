package com.talviria.app.beautifulwords.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talviria.app.beautifulwords.SlideMainActivity;

public class BaseFragment extends Fragment {
    /**
     * Static, so all fragments share one activity reference.
     */
    protected static SlideMainActivity slideMainActivity;
    public FragmentActivity getMyActivity(){
        FragmentActivity activity = getActivity();
        // Fall back to the shared main activity when the fragment is detached
        if (activity == null && slideMainActivity != null){
            activity = slideMainActivity;
        }
        // Still null when the fragment is detached and no shared activity is set; callers must
        // check.
        return activity;
    }
}
