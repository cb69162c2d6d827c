/*
 * On creation it sets the shared base layout; subclasses calling setContentView afterwards replace
 * it.
 */
package com.lt.plugin;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.deboxinxi.app.R;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }
}
