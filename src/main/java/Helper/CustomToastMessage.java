/*
 * Both public methods hand a colour resource to one private helper. The helper builds a long toast
 * whose view is a plain text band in that colour, stretched across the top of the screen.
 */
package Helper;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.alvarix.android.R;

/**
 * Short messages on a coloured band: red for errors, green for success.
 */
public class CustomToastMessage {

    public static void animRedTextMethod(Activity activity, String message) {
        show(activity, message, R.color.red);
    }

    public static void animGreenTextMethod(Activity activity, String message) {
        show(activity, message, R.color.green);
    }

    private static void show(Activity activity, String message, int colorId) {
        // A null activity shows nothing and throws nothing.
        if (activity == null) {
            return;
        }
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        TextView band = new TextView(activity);
        band.setText(message);
        band.setTextColor(DeprecatedMethods.getColor(activity, R.color.white));
        band.setBackgroundColor(DeprecatedMethods.getColor(activity, colorId));
        int padding = activity.getResources().getDimensionPixelSize(R.dimen._10sdp);
        band.setPadding(padding, padding, padding, padding);
        // The band replaces the toast's own view, which is why the message is also set on the
        // band.
        toast.setView(band);
        // FILL_HORIZONTAL stretches the band from edge to edge, and the zero offsets keep it flush
        // with the top.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }
}
