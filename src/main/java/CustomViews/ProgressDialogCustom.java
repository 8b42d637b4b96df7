package CustomViews;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's modal "please wait" dialog; setMessage may be called while it shows.
 */
public class ProgressDialogCustom extends ProgressDialog {

    public ProgressDialogCustom(Context context) {
        super(context);
        setMessage("Please wait...");
        setCancelable(false);
    }
}
