package CustomViews;

import Helper.Methods;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alvarix.android.R;

/**
 * A text view that can take a white background with its own corner radii.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives the view a white background rounded by the given radii, in dp.
     */
    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        float density = getResources().getDisplayMetrics().density;
        setBackground(Methods.set_drawable_background(Methods.getColor(getContext(), R.color.white), 0, 0,
                topLeft * density, topRight * density, bottomRight * density, bottomLeft * density));
    }
}
