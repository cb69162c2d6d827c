package com.lt.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.deboxinxi.app.R;

/**
 * 一个用来装载fragment的activity
 */
public class GeneralFragmentActivity extends BaseActivity {

    /**
     * Intent extra key holding the fully qualified class name of the fragment to show.
     */
    private static final String KEY_FRAGMENT_CLASS = "k_fragment_cls";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentClass = getIntent().getStringExtra(KEY_FRAGMENT_CLASS);
        // With no class name the activity stays open but shows no fragment.
        if (TextUtils.isEmpty(fragmentClass)) {
            return;
        }
        try {
            // Needs an accessible no-argument constructor; any load or construct failure is only
            // printed.
            Object instance = Class.forName(fragmentClass).newInstance();
            if (instance instanceof Fragment) {
                Fragment fragment = (Fragment) instance;
                // The fragment receives every intent extra, including the class name entry.
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
