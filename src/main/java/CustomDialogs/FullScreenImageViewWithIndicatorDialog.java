/*
 * Shows a list of image URLs as a swipeable full-screen gallery in a dialog. The constructor
 * stores the activity, start position, URLs and an optional callback, then calls show(). That call
 * runs onCreate and then initcontrol. initcontrol attaches the pager adapter, jumps to the start
 * page, adds page dots when there are several images, and styles the Done button that closes the
 * dialog. The inner adapter loads each page's image with Glide.
 */
package CustomDialogs;

import CustomViews.CirclePageIndicator;

import Helper.AppTypeface;
import Helper.DeprecatedMethods;
import Helper.Methods;
import Helper.NetConnection;
import Helper.TouchImageView;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.alvarix.android.R;

import java.util.ArrayList;

public class FullScreenImageViewWithIndicatorDialog extends Dialog {
    public NetConnection internet;
    public Activity activity;
    public SharedPreferences prefsPrivate;
    public AppTypeface appTypeface;
    public Boolean netConnection;
    /**
     * Replaced by the caller's list in the constructor, so the pager reads the caller's list
     * directly.
     */
    ArrayList<String> photo_array = new ArrayList<String>();
    PagerAdapter full_imageview_adapter;
    CirclePageIndicator circlePageIndicator;
    ViewPager full_imageview_viewPager;
    TextView full_imageview_done_btn;
    /**
     * Optional callback. When it is non-null, initcontrol calls it once with an empty string.
     */
    public full_screen_imageIndicator full_screen_imageIndicator;
    public int selected_position = 0;

    public FullScreenImageViewWithIndicatorDialog(Activity context, int position, ArrayList<String> imgUrlStrings, FullScreenImageViewWithIndicatorDialog.full_screen_imageIndicator go_listener) {
        super(context);
        activity = context;
        full_screen_imageIndicator = go_listener;
        appTypeface = new AppTypeface(context);
        selected_position = position;
        photo_array = imgUrlStrings;
        // Every field that onCreate and initcontrol read is set before this call.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_full_imageview_with_indicator);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog fills the whole screen, and its transparent background lets the layout's own
        // background show.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initcontrol();
    }

    public void initcontrol() {

        full_imageview_viewPager = findViewById(R.id.full_imageview_viewPager);
        full_imageview_adapter = new ImagesAdapter(activity);
        full_imageview_viewPager.setAdapter(full_imageview_adapter);
        // Set after the adapter is attached, because the pager can only move to a page that its
        // adapter reports.
        full_imageview_viewPager.setCurrentItem(selected_position, true);

        circlePageIndicator = findViewById(R.id.full_imageview_indicator);
        // Dots appear only for two or more photos, and a single photo shows none. The radius is 6
        // dp in pixels: at density 2.0 it is 12 px.
        if (photo_array.size() > 1) {
            circlePageIndicator.setViewPager(full_imageview_viewPager);
            final float density = activity.getResources().getDisplayMetrics().density;
            circlePageIndicator.setRadius(6 * density);
        }

        full_imageview_done_btn = findViewById(R.id.full_imageview_done_btn);

        // Black and white colours from the app resources, a width of 4 and four radii of 10 are
        // passed to the shared background builder.
        full_imageview_done_btn.setBackground(Methods.set_drawable_background(DeprecatedMethods.getColor(activity, R.color.black),
                DeprecatedMethods.getColor(activity, R.color.white), 4, 10f, 10f, 10f, 10f));
        full_imageview_done_btn.setTypeface(appTypeface.getRegularFont());

        full_imageview_done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenImageViewWithIndicatorDialog.this.dismiss();
            }
        });

        if (full_screen_imageIndicator != null)
            full_screen_imageIndicator.getimage("");
    }

    /**
     * Builds one zoomable page per URL. It reads the dialog's photo_array each time, so the page
     * count follows that list.
     */
    @SuppressWarnings("deprecation")
    public class ImagesAdapter extends PagerAdapter {
        public Activity context;

        public ImagesAdapter(Activity context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            return photo_array.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The layout is inflated with attachToRoot false and added by hand below. This lets
            // the method return the page view as its key.
            View view = context.getLayoutInflater().inflate(R.layout.photos_swipe_adapter, container, false);
            final TouchImageView imageView = view.findViewById(R.id.imageView);
            final CircularProgressView progressView = view.findViewById(R.id.progress_view1);
            // A default photo shows while loading and on error. When the bitmap arrives, it is set
            // on the zoomable view and that page's spinner is hidden.
            Glide.with(activity).load(photo_array.get(position)).asBitmap().placeholder(R.drawable.photodefault).error(R.drawable.photodefault).into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    imageView.setImageBitmap(resource);
                    progressView.setVisibility(View.GONE);
                }
            });

            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Callback interface that the dialog's caller can supply.
     */
    public interface full_screen_imageIndicator {
        void getimage(String img);
    }
}
