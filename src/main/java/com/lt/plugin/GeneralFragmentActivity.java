/*
 * Hosts a fragment chosen at run time: onCreate reads a class name from the intent, instantiates
 * it reflectively, passes the intent's extras to it as arguments and places it in the container
 * view.
 */
package com.lt.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.deboxinxi.app.R;

/**
 * 一个用来装载fragment的activity
 */
public class GeneralFragmentActivity extends BaseActivity {

    private static final String k_fragment_cls = "k_fragment_cls";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragment_cls = getIntent().getStringExtra(k_fragment_cls);
        if (TextUtils.isEmpty(fragment_cls)) {
            return;
        }
        try {
            // Needs an accessible no-argument constructor; a missing class or constructor is only
            // logged by the catch below.
            Object fragment = Class.forName(fragment_cls).newInstance();
            if (fragment instanceof Fragment) {
                Fragment cls_func = (Fragment) fragment;
                cls_func.setArguments(getIntent().getExtras());
                // commitNow attaches the fragment before onCreate returns.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, cls_func).commitNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
