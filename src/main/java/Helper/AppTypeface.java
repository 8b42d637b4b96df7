/*
 * Each getter calls createFromAsset with the context's assets every time it runs, and the class
 * keeps no Typeface of its own, so a caller that needs a face repeatedly can hold on to the
 * result.
 */
package Helper;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's four typefaces, read from assets.
 */
public class AppTypeface {

    /**
     * Only the assets of this context are used, so it must stay valid while the getters are
     * called.
     */
    private final Context context;

    public AppTypeface(Context context) {
        this.context = context;
    }

    public Typeface getRegularFont() {
        return Typeface.createFromAsset(context.getAssets(), "Muli.ttf");
    }

    public Typeface getBoldFont() {
        return Typeface.createFromAsset(context.getAssets(), "Muli_bold.ttf");
    }

    public Typeface getLightFont() {
        return Typeface.createFromAsset(context.getAssets(), "Muli_light.ttf");
    }

    public Typeface getSemiboldFont() {
        return Typeface.createFromAsset(context.getAssets(), "Muli_semibold.ttf");
    }
}
