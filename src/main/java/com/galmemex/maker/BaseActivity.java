/*
 * Shared base for this app's activities. It stores a one-way ad flag in the default shared
 * preferences. It also offers helpers that look up a view by id and set its visibility, enabled
 * state or click handling, skipping ids missing from the current layout. Every click registered
 * through setClickListener is routed into the overridable onClick(id, view), which does nothing
 * here.
 */
package com.galmemex.maker;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.Activities.InitialBaseActivity;

public class BaseActivity extends InitialBaseActivity {
    private final ClickListener mClickListener = new ClickListener();

    protected boolean inited = false;

    protected void onCreate(Bundle savedInstanceState, String tag) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setAdet() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("ad", "1").commit();
    }

    @Override
    public boolean getAdet() {
        // Any stored value other than "0" counts as set, so setAdet's "1" gives true; with nothing
        // stored, the default "0" gives false.
        return !PreferenceManager.getDefaultSharedPreferences(this).getString("ad", "0")
                .equals("0");
    }

    @Override
    public void setClickListener(int itemId) {
        View v = findViewById(itemId);
        if (v != null) {
            v.setOnClickListener(mClickListener);
        }
    }

    @Override
    public void setViewVisibility(int resId, int visibility) {
        View v = findViewById(resId);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public void setViewEnable(int resId, boolean enable) {
        View v = findViewById(resId);
        if (v != null) {
            v.setEnabled(enable);
        }
    }

    @Override
    protected void onClick(int id, View v) {
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // One listener instance is shared by all registered views, so subclasses tell clicks
            // apart by the view id passed here.
            BaseActivity.this.onClick(v.getId(), v);
        }
    }
}
