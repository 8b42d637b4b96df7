/*
 * Binds a list of organization video entries to a RecyclerView, showing each entry's photo as a
 * thumbnail. Glide loads the photo as a bitmap with a default placeholder and error image; when
 * the bitmap arrives, the holder's image is shown and its progress spinner hidden. The adapter
 * keeps the caller's list itself, so getItemCount follows any change to it, while the rows redraw
 * only when the adapter is notified.
 */
package com.alvarix.android;

import Helper.DeprecatedMethods;
import Helper.LogShowHide;

import Model.OrganizationDetailVideoModel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

class OrganizationDetailVideosAdapter extends RecyclerView.Adapter<OrganizationDetailVideosAdapter.MyViewHolder> {
    private List<OrganizationDetailVideoModel> verticalList = new ArrayList<>();
    private Activity activity;

    public OrganizationDetailVideosAdapter(Activity activity, List<OrganizationDetailVideoModel> verticalList) {
        this.verticalList = verticalList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_organization_details_video_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try{
            LogShowHide.LogShowHideMethod("img path", verticalList.get(position).getPhoto());
            // The custom target replaces the plain image set so that the progress view is hidden
            // and the image made visible only once a bitmap is delivered.
            Glide.with(activity).load(verticalList.get(position).getPhoto()).asBitmap().placeholder(R.drawable.photodefault).error(DeprecatedMethods.getDrawable(activity, R.drawable.photodefault)).into(new BitmapImageViewTarget(holder.iv_video) {

                @Override
                protected void setResource(Bitmap resource) {
                    holder.iv_video.setImageBitmap(resource);
                    holder.iv_video.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                }
            });
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return verticalList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_video;
        public CircularProgressView progressView;

        public MyViewHolder(View view) {
            super(view);
            iv_video = (ImageView) view.findViewById(R.id.iv_video);
            progressView = (CircularProgressView) view.findViewById(R.id.progress_view);
        }
    }
}
