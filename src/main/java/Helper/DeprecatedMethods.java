/*
 * Each method forwards to ContextCompat, which chooses the right call for the device's API level.
 * Callers get colours and drawables without version checks of their own.
 */
package Helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Colour, drawable and background look-ups that older APIs did differently, in one place.
 */
public class DeprecatedMethods {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * The drawable is resolved through the given context, so its theme applies before the view's
     * background is replaced.
     */
    public static void setBackgroundDrawable(Context context, View view, int drawableId) {
        view.setBackground(ContextCompat.getDrawable(context, drawableId));
    }
}
