/*
 * Shows one image full screen. iniControl reads the "full_image_path" extra and setPreview loads
 * it into the image view with Glide, so setPreview depends on iniControl having run.
 */
package com.alvarix.android;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ActFullScreenImageView extends BaseActivity {

    Activity activity;
    ImageView ivFullScreenImage;
    String fullUrl,thumbUrl;

    @Override
    public void iniControl() {
        activity = this;
        ivFullScreenImage = findViewById(R.id.ivFullScreenImage);
        thumbUrl = getIntent().getStringExtra("thumb_image_path");
        fullUrl = getIntent().getStringExtra("full_image_path");
    }

    @Override
    public int setLayout() {
        return R.layout.act_full_screen_image_view;
    }

    @Override
    public void setPreview() {

        // The image is decoded as a bitmap and center-cropped to fill the view; the photodefault
        // drawable shows until loading ends.
        Glide.with(activity).load(fullUrl).asBitmap().centerCrop().placeholder(R.drawable.photodefault).into(ivFullScreenImage);

    }

    @Override
    public void setCustomTitleBar() {
        setTitleOfCustomTitleBar(activity, "");
    }

    @Override
    public void setListener() {

    }
}
