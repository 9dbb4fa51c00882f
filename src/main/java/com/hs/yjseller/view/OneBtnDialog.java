package com.hs.yjseller.view;

import android.app.Activity;

/**
 * A dialog with a title, a text and one button. The dialog is the Indiana app's one, under the
 * seller's name.
 */
public class OneBtnDialog extends com.wellatra.indiana.view.OneBtnDialog {

    public OneBtnDialog(Activity activity, OnOneBtnDialogCallBack callBack) {
        super(activity, callBack);
    }
}
