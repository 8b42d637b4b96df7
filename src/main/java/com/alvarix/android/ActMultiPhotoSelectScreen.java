/*
 * Lets the user pick several photos from the device media store and returns their file paths to
 * the screen that opened it. onCreate stores the screen_name extra in ScreenType, then iniControl
 * asks for storage permissions. On grant, loadPhotosFromNativeGallery reads every image, newest
 * first, into ImageListModel rows, and initializeRecyclerView shows them in a three-column grid
 * through ImageAdapter. Tapping a cell's selection icon toggles that model's check flag, up to a
 * limit that depends on ScreenType. The OK button collects the checked paths, and
 * backToPreviousScreen returns them with RESULT_OK; a denied permission returns an empty list the
 * same way.
 */
package com.alvarix.android;

import Controllers.releaseMemory;

import Helper.Constants;
import Helper.CustomToastMessage;
import Helper.Methods;
import Helper.Validate;

import Model.ImageListModel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cameraAndGallery.Custom_Camera_Gallery_Dialog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import marshMallowPermission.MarshMallowPermission;
import marshMallowPermission.MarshMallowPermissionListener;

public class ActMultiPhotoSelectScreen extends FragmentActivity {
    // for ini control
    public Activity activity;
    public int photoSelectCode = 10001;
    public Button act_ok_btn;
    public ImageAdapter imageAdapter;

    /**
     * loadPhotosFromNativeGallery appends to this list and returns it, and the adapter keeps the
     * same reference. The check flags set in the grid therefore live in these model objects, and
     * OK reads them back from here.
     */
    public ArrayList<ImageListModel> imageUrls_array = new ArrayList();
    /**
     * Compared case-insensitively with the Constants.SCREEN_FLAG values to choose whether rows
     * start preselected and how many may be checked.
     */
    public String ScreenType = "";

    // override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ini layout
        setContentView(R.layout.act_multi_photo_select);
        // ini Control
        activity = ActMultiPhotoSelectScreen.this;
        // This has to be set before iniControl, because a permission grant loads the gallery, and
        // loading consults ScreenType for the Contact Us preselection.
        ScreenType = getIntent().getStringExtra("screen_name");
        iniControl();
    }

    // user define methods
    public void iniControl() {
        // The outcome of the permission check arrives here. A grant fills the grid; a denial
        // closes the screen.
        MarshMallowPermissionListener marshMallowPermissionListener = new MarshMallowPermissionListener() {
            @Override
            public void onPermissionGranted() {
                /**
                 * Load Image from phone GAllery
                 * */
                initializeRecyclerView(loadPhotosFromNativeGallery());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // A denial still finishes with RESULT_OK, but the extra holds the string form of
                // an empty list, "[]".
                backToPreviousScreen(new ArrayList<String>());
            }
        };
        new MarshMallowPermission(activity).setPermissionListener(marshMallowPermissionListener).setDeniedMessage("Ph-Directory does not have access to your Storage. To enable access.\n\ntap Settings > Permissions and turn Storage on.").setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check();
        // imageAdapter only exists once the grid has been built after a grant. Until then, the
        // call inside the click handler throws, the catch only prints it, and the screen stays
        // open.
        act_ok_btn = findViewById(R.id.act_ok_btn);
        act_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ArrayList<String> list = imageAdapter.getCheckedItems();
                    backToPreviousScreen(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void backToPreviousScreen(ArrayList<String> list) {
        Log.e(ActMultiPhotoSelectScreen.class.getSimpleName(),list.size()+" \n Selected Items: " + list.toString());
        Intent returnIntent = new Intent();
        // The caller receives one string rather than an array. For example, two checked paths
        // arrive as "[/a.jpg, /b.jpg]", stored under the key held in
        // Custom_Camera_Gallery_Dialog.imageFilePath.
        returnIntent.putExtra(Custom_Camera_Gallery_Dialog.imageFilePath, list.toString());
        activity.setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Load all photos from the device gallery, newest first
     */
    public ArrayList<ImageListModel> loadPhotosFromNativeGallery() {
        // Reclaims wasted memory 
        System.gc();
        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        // Sorting by _ID descending puts the most recently added images first. The query has no
        // selection, so it covers every external image.
        final String orderBy = MediaStore.Images.Media._ID;
        Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, orderBy + " DESC");

        try {
            // The loop visits each row by absolute position, so the order follows the DESC sort
            // above.
            for (int i = 0; i < imagecursor.getCount(); i++) {
                int column_index_data, column_index_folder_name, column_index_photo_size;

                imagecursor.moveToPosition(i);

                // column index which used for fetch image path
                column_index_data = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);

                // column index which used for fetch image file name
                column_index_folder_name = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);

                // column index which used for fetch image size
                column_index_photo_size = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);

                // Rows with no file path are skipped, since the path is both the display source
                // and the value returned to the caller.
                if (imagecursor.getString(column_index_data) != null) {

                    // Rows with no size are skipped, because the size is parsed with
                    // Long.parseLong below. A non-numeric size would throw out of the loop; the
                    // finally block still closes the cursor.
                    if (imagecursor.getString(column_index_photo_size) != null) {

                        if (imagecursor.getString(column_index_photo_size) != null) {
                            // path of the image
                            String absolutePathOfImage = imagecursor.getString(column_index_data);

                            imagecursor.moveToPosition(i);
                            // get image title
                            String photo_title = imagecursor.getString(column_index_folder_name);

                            imagecursor.moveToPosition(i);
                            // get image size in bytes
                            String photo_size_bytes = imagecursor.getString(column_index_photo_size);

                            // get image size  format in KB or MB according to bytes size
                            String converted_photo_size = Validate.convertBytesToSuitableUnit(Long.parseLong(photo_size_bytes));

                            // Mark photos already selected on the contact us screen
                            if (ActContactusScreen.getSelectedPhotos().size() > 0 && ScreenType.equalsIgnoreCase(Constants.SCREEN_FLAG.CONTACT_US)) {
                                // Check absolutePathOfImage already in list or not
                                if (ActContactusScreen.getSelectedPhotos().toString().contains(absolutePathOfImage)) {
                                    // For Contact Us, a row starts checked when its path appears
                                    // anywhere in the string form of ActContactusScreen's selected
                                    // list. This lets the user reopen the picker and see earlier
                                    // picks marked.
                                    imageUrls_array.add(new ImageListModel(absolutePathOfImage, photo_title, converted_photo_size, true));
                                } else {
                                    imageUrls_array.add(new ImageListModel(absolutePathOfImage, photo_title, converted_photo_size, false));
                                }
                            } else {
                                // Every other screen, or an empty earlier selection, starts all
                                // rows unchecked.
                                imageUrls_array.add(new ImageListModel(absolutePathOfImage, photo_title, converted_photo_size, false));
                            }
                        }
                    }

                }
            }
        } finally {
            // Closing in finally releases the cursor whether the loop ends normally or a parse
            // throws.
            imagecursor.close();
        }
        return imageUrls_array;
    }

    public void initializeRecyclerView(ArrayList<ImageListModel> imageUrls_array) {
        imageAdapter = new ImageAdapter(imageUrls_array);
        // Three columns per row; the cell size comes from the item layout.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The offset is applied on all four sides of every cell. Neighbouring cells are therefore
        // separated by twice the dimension, while the grid edges get it once.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        recyclerView.setAdapter(imageAdapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        new releaseMemory(activity);
        MyApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed(activity);
    }

    // user defined Class
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
        /**
         * This holds only the model from the most recent bind. The click handler finds its model
         * through the view tag instead, so it is not affected by later binds.
         */
        public ImageListModel image_list_Temp;
        public ArrayList<ImageListModel> mImagesListArray = new ArrayList<>();

        public ImageAdapter(ArrayList<ImageListModel> imageUrls_array) {
            // The adapter keeps the caller's list rather than a copy, so flags toggled here are
            // visible to the activity.
            mImagesListArray = imageUrls_array;
        }

        /**
         * Walks the whole list and returns the paths of checked models in list order, that is
         * newest first, not the order in which they were tapped.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTemp = new ArrayList<String>();
            for (int i = 0; i < mImagesListArray.size(); i++) {
                if (mImagesListArray.get(i).ischeck()) {
                    mTemp.add(mImagesListArray.get(i).getImagePath());
                }
            }
            return mTemp;
        }

        /**
         * Builds the same list as getCheckedItems. The event and photo-video limits below use its
         * size.
         */
        public ArrayList<String> getCheckedItemsCount() {
            ArrayList<String> mTemp = new ArrayList<String>();
            for (int i = 0; i < mImagesListArray.size(); i++) {
                if (mImagesListArray.get(i).ischeck()) {
                    mTemp.add(mImagesListArray.get(i).getImagePath());
                }
            }
            return mTemp;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_multiphotoselect_item, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            image_list_Temp = mImagesListArray.get(position);

            // Holders are recycled, so the current position is rewritten to the tag on every bind.
            // The click handler parses it back to find the model it must toggle.
            holder.selection_img.setTag(position);
            holder.txt_title.setText(image_list_Temp.getImageName());
            // The size text is still filled in but stays hidden.
            holder.txt_photo_size.setVisibility(View.GONE);
            holder.txt_photo_size.setText(image_list_Temp.getImageSize());

            Glide.with(activity)
                    .load("file://" + image_list_Temp.getImagePath())
                    .placeholder(R.drawable.photodefault)
                    .error(R.drawable.photodefault)
                    .into(holder.imageView);

            // The icon is set from the model on every bind, so a recycled view never shows the
            // previous row's state.
            if (image_list_Temp.ischeck()) {
                holder.selection_img.setImageDrawable(Methods.getDrawable(activity, R.drawable.selected_item));
            } else {
                holder.selection_img.setImageDrawable(Methods.getDrawable(activity, R.drawable.circle_uncheck));
            }

            holder.selection_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ImageView imageView = (ImageView) view;
                        // Unchecking is always allowed; only checking is limited.
                        if (mImagesListArray.get(Integer.parseInt(holder.selection_img.getTag().toString())).ischeck()) {
                            mImagesListArray.get(Integer.parseInt(holder.selection_img.getTag().toString())).setIscheck(false);
                            imageView.setImageDrawable(Methods.getDrawable(activity, R.drawable.circle_uncheck));
                        } else {

                            // Limits are enforced before checking: 50 for organization document
                            // upload, 3 for Contact Us, and 20 for both event creation and
                            // organization photo-video. For example, with 3 Contact Us photos
                            // checked, a fourth tap only shows the toast. For any other
                            // ScreenType, the else-if chain has no branch, so a tap on an
                            // unchecked item changes nothing.
                            if (ScreenType.equalsIgnoreCase(Constants.SCREEN_FLAG.OGRANIZATION_UPLOAD_DOCUMENT)) {
                                // Each limit test re-walks the whole list to count the checked
                                // items.
                                if (getCheckedItems().size() < 50) {
                                    mImagesListArray.get(Integer.parseInt(holder.selection_img.getTag().toString())).setIscheck(true);
                                    imageView.setImageDrawable(Methods.getDrawable(activity, R.drawable.selected_item));
                                } else {
                                    CustomToastMessage.animRedTextMethod(activity, getResources().getString(R.string.image_selection_limit_msg));
                                }
                            } else if (ScreenType.equalsIgnoreCase(Constants.SCREEN_FLAG.CONTACT_US)) {
                                if (getCheckedItems().size() < 3) {
                                    mImagesListArray.get(Integer.parseInt(holder.selection_img.getTag().toString())).setIscheck(true);
                                    imageView.setImageDrawable(Methods.getDrawable(activity, R.drawable.selected_item));
                                } else {
                                    CustomToastMessage.animRedTextMethod(activity, getResources().getString(R.string.image_selection_limit_msg_conatct_us));
                                }
                            } else if (ScreenType.equalsIgnoreCase(Constants.SCREEN_FLAG.EVENT_CREATE)) {
                                if (getCheckedItemsCount().size() < 20) {
                                    mImagesListArray.get(Integer.parseInt(holder.selection_img.getTag().toString())).setIscheck(true);
                                    imageView.setImageDrawable(Methods.getDrawable(activity, R.drawable.selected_item));
                                } else {
                                    CustomToastMessage.animRedTextMethod(activity, getResources().getString(R.string.image_selection_20_limit_msg));
                                }
                            }else if(ScreenType.equalsIgnoreCase(Constants.SCREEN_FLAG.OGRANIZATION_PHOTO_VIDEO)){
                                if(getCheckedItemsCount().size()<20) {
                                    mImagesListArray.get(Integer.parseInt(holder.selection_img.getTag().toString())).setIscheck(true);
                                    imageView.setImageDrawable(Methods.getDrawable(activity, R.drawable.selected_item));
                                } else {
                                    CustomToastMessage.animRedTextMethod(activity, getResources().getString(R.string.image_selection_20_limit_msg));
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Errors such as a bad tag value are only printed, and the item keeps its
                        // previous state.
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mImagesListArray.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an id identifies a cell only while the list order stays
            // unchanged.
            return position;
        }

        // user define Class
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView, selection_img;
            public TextView txt_title, txt_photo_size;

            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageView);
                selection_img = view.findViewById(R.id.selection_img);
                txt_title = (TextView) view.findViewById(R.id.txt_title);
                txt_photo_size = (TextView) view.findViewById(R.id.txt_photo_size);
            }
        }
    }

    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // getDimensionPixelSize converts the dimension resource to whole pixels before it is
            // stored.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item receives the same inset on each side, whatever its position.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }


}
