/*
 * Stand-in for the Appnext ad SDK, which no registry serves. It fetches and shows no adverts: its
 * bubble is a plain dialog, and showing and closing it fire the popup callbacks it was given.
 */
package com.appnext.appnextsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class Appnext {
    private final Context mContext;
    private String mAppId;
    private PopupOpenedInterface mPopupOpened;
    private PopupClosedInterface mPopupClosed;

    public Appnext(final Context context) {
        mContext = context;
    }

    public void setAppID(final String appId) {
        mAppId = appId;
    }

    public void setPopupOpenedInterface(final PopupOpenedInterface popupOpened) {
        mPopupOpened = popupOpened;
    }

    public void setPopupClosedCallback(final PopupClosedInterface popupClosed) {
        mPopupClosed = popupClosed;
    }

    public void showBubble() {
        final Dialog bubble = new Dialog(mContext);
        bubble.setTitle("Ad " + mAppId);
        // Both listeners run after the current message, so callbacks set after this call count.
        bubble.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mPopupOpened != null) {
                    mPopupOpened.popupOpened();
                }
            }
        });
        bubble.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mPopupClosed != null) {
                    mPopupClosed.popupClosed();
                }
            }
        });
        bubble.show();
    }
}
