/*
 * Keeps the texts and callback passed to the constructor and builds a new AlertDialog from them on
 * each openAlertDialog call. The positive button calls okButtonClick, the negative button calls
 * cancelButtonClick, and the dialog closes after either. Closing it another way, such as with back
 * or an outside touch, calls neither, because no cancel listener is set.
 */
package CustomViews;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a title, a message and two buttons. Either button closes it and reports the
 * choice to the caller through CustomAlertInterface.
 */
public class CustomAlertDialog {

    public interface CustomAlertInterface {
        void okButtonClick();

        void cancelButtonClick();
    }

    private Activity activity;
    private CustomAlertInterface customAlertInterface;
    private String title, message, okText, cancelText;

    public CustomAlertDialog(Activity activity, CustomAlertInterface customAlertInterface, String title, String message, String okText, String cancelText) {
        this.activity = activity;
        this.customAlertInterface = customAlertInterface;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    public void openAlertDialog() {
        // The built dialog is not kept, so this class cannot dismiss it, and each call shows a
        // separate dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customAlertInterface.okButtonClick();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        customAlertInterface.cancelButtonClick();
                    }
                })
                .show();
    }
}
