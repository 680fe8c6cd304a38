package com.dorderia.fanren.PackageUtils.Dispatchers;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Keeps the activity and the root layout the game's views are placed in.
 */
public class FrameDispatcher {

    private Activity activity;
    private ViewGroup root;

    public void attach(Activity activity, ViewGroup root) {
        this.activity = activity;
        this.root = root;
    }
}
