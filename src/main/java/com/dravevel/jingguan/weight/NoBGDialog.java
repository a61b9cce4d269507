/*
 * A Dialog subclass whose two constructors pass the context, and the theme resource when given,
 * straight to Dialog.
 */
package com.dravevel.jingguan.weight;

import android.app.Dialog;
import android.content.Context;

public class NoBGDialog extends Dialog {

    public NoBGDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public NoBGDialog(Context context) {
        super(context);
    }
}
