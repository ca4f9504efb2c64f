/*
 * Keeps at most one non-cancellable progress dialog for the process: show replaces any dialog
 * already up, and dismiss closes it and drops the reference.
 */
package com.dalnetra.weather.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;

/** The app's one blocking loading dialog. */
public class GlobalDialogManager {

    private static final GlobalDialogManager INSTANCE = new GlobalDialogManager();
    private LoadingDialog dialog;

    public static GlobalDialogManager getInstance() {
        return INSTANCE;
    }

    public void show(FragmentManager manager, String message) {
        // Closing the previous dialog first keeps only one even when show is called twice in a
        // row.
        dismiss();
        dialog = new LoadingDialog();
        // Set on the field before showing; onCreateDialog reads it when the fragment builds its
        // dialog.
        dialog.message = message;
        dialog.setCancelable(false);
        dialog.show(manager, "loading");
    }

    /** Harmless when no dialog shows. */
    public void dismiss() {
        if (dialog != null) {
            // Allowing state loss means dismissing after the activity has saved its state does not
            // throw.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    public static class LoadingDialog extends DialogFragment {
        private String message;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(message);
            return progressDialog;
        }
    }
}
