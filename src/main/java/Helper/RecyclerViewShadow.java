package Helper;

import CustomViews.CustomRelativeLayout;

import android.app.Activity;

import com.alvarix.android.R;

/**
 * Draws the rows of a list as one white card with a light edge: the first row gets the rounded top
 * corners, the last row the rounded bottom corners.
 */
public class RecyclerViewShadow {

    public void setShadow(Activity activity, int position, int size, CustomRelativeLayout view) {
        float radius = activity.getResources().getDimension(R.dimen._5sdp);
        float top = position == 0 ? radius : 0;
        float bottom = position == size - 1 ? radius : 0;
        view.setBackground(Methods.set_drawable_background(DeprecatedMethods.getColor(activity, R.color.white),
                DeprecatedMethods.getColor(activity, R.color.light_gray), 1, top, top, bottom, bottom));
    }
}
