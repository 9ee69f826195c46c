/*
 * Reads owner.dialog at click time, so it acts on whatever dialog the AdDialog holds then.
 */
package com.talrelor.ad.dialog;

import android.view.View;

/**
 * Closes the dialog at once on click, with no counting.
 */
final class AdDialogCloseListener implements View.OnClickListener {
    final AdDialog owner;

    AdDialogCloseListener(AdDialog adDialog) {
        owner = adDialog;
    }

    public final void onClick(View v) {
        try {
            // Exceptions from dismiss are logged, not thrown.
            if (owner.dialog == null) {
                // A click before any dialog exists does nothing.
                return;
            }
            owner.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
