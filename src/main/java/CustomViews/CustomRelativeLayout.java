/*
 * Adds no behaviour to RelativeLayout. Its constructors pass straight to the parent's, so it can
 * be built in code or inflated from XML, with or without a style attribute.
 */
package CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The row container of the card-like lists; RecyclerViewShadow draws its background.
 */
public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
