/*
 * Shows a modal message built from layout_dialog: the text goes into the message view, and the OK
 * button cancels the dialog.
 */
package com.QUASATEC.LoginWithWeCards.helpers;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.QUASATEC.LoginWithWeCards.CustomView.WeCardCustomTextView;
import com.QUASATEC.LoginWithWeCards.R;

public final class DialogHelper {

    public static void showMessageDialog(Activity activity, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // Inflated with no parent, because the dialog supplies the layout's container.
        View layout = activity.getLayoutInflater().inflate(R.layout.layout_dialog, null);
        dialogBuilder.setView(layout);

        WeCardCustomTextView messageView = layout.findViewById(R.id.ctvMessage);
        messageView.setText(message);
        WeCardCustomTextView okButton = layout.findViewById(R.id.cbtn_ok);

        // The dialog is created before the listener is set, so the lambda can capture it.
        final AlertDialog alertDialog = dialogBuilder.create();
        okButton.setOnClickListener(v -> dismissDialog(alertDialog, v));
        alertDialog.show();
    }

    private static void dismissDialog(final AlertDialog alertDialog, View v) {
        alertDialog.cancel();
    }

}
