package com.base.Activities;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Root of the app's activities: the calls that every screen offers, on top of the support
 * library's FragmentActivity.
 */
public abstract class InitialBaseActivity extends FragmentActivity {

    public abstract void setAdet();

    public abstract boolean getAdet();

    public abstract void setClickListener(int itemId);

    public abstract void setViewVisibility(int resId, int visibility);

    public abstract void setViewEnable(int resId, boolean enable);

    protected abstract void onClick(int id, View v);

    public void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the advert's click URL; screens that show adverts override it.
     */
    public void doClickTag() {
    }
}
