/*
 * Dialog base that resolves colors and strings through the dialog's own context.
 */
package com.prirotix.ui.base;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    public String getString(int stringId) {
        return getContext().getString(stringId);
    }
}
