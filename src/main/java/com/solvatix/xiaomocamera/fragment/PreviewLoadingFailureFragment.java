package com.solvatix.xiaomocamera.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvatix.xiaomocamera.R;

/** The panel shown over the preview when it could not be loaded. */
public class PreviewLoadingFailureFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_loading_failure, container, false);
    }
}
