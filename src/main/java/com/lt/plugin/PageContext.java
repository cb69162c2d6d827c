package com.lt.plugin;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

/**
 * What a page's web view is placed in: the activity, the container, the progress bar and whether
 * it pulls to refresh (null: feature 3 decides).
 */
public final class PageContext {
    public final FragmentActivity activity;
    public final ViewGroup container;
    public final ProgressBar progressBar;
    public final Boolean pullRefresh;

    public PageContext(FragmentActivity activity, ViewGroup container, ProgressBar progressBar, Boolean pullRefresh) {
        this.activity = activity;
        this.container = container;
        this.progressBar = progressBar;
        this.pullRefresh = pullRefresh;
    }
}
