/*
 * Shows a spinner in a transparent dialog that the back key cannot close, and closes it on
 * request. showdialog returns this so the caller can keep the handle. Each showdialog replaces the
 * dialog field, so closedialog closes only the most recent one.
 */
package com.valdebex.saleskill.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.valdebex.saleskill.R;

/**
 * A small waiting dialog with a spinner.
 */
public class Showbuffer {

    private Dialog dialog;

    public Showbuffer showdialog(Context context) {
        dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
        return this;
    }

    public void closedialog() {
        // Calling this before showdialog, or twice, does nothing, since the null and showing
        // checks skip the dismiss.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
