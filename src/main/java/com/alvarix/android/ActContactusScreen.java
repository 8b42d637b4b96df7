/*
 * Runs a contact-us form in which the user writes a description, attaches images and sends both
 * with their saved login details. Attached images live in the static SelectedImageList, which
 * iniControl empties, setmImagesList draws as a strip of tiles, onActivityResult fills from the
 * photo picker and getSelectedPhotos reads from outside. Tapping Done checks the network and the
 * description, then runs ImageCompressor on the list. When compression succeeds, its callback
 * replaces the list with the compressed entries. onPostExecute then builds the photo and post_data
 * parameters and passes them to ComplaintCreateController.
 */
package com.alvarix.android;

import Controllers.ComplaintCreateController;

import CustomViews.ProgressDialogCustom;

import Helper.Constants;
import Helper.CustomToastMessage;
import Helper.LogShowHide;
import Helper.Methods;
import Helper.NetConnection;
import Helper.Prefkeys;
import Helper.Validate;

import Model.UploadPhotoVideoModel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cameraAndGallery.Custom_Camera_Gallery_Dialog;
import cameraAndGallery.ImageCompress;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ActContactusScreen extends BaseActivity {
    Activity activity;
    /**
     * Request code for the photo picker; onActivityResult handles only results that carry this
     * code.
     */
    int photoSelectCode = 10001;
    Button bnContactusAddImage;
    EditText etContactusDescription;
    TextView tvCustomTitleBar, tvContactusScreenshotText, tvSend;
    LinearLayout llHorizontalImageList;

    public NetConnection internet;
    public Boolean netConnection;
    public SharedPreferences prefsPrivate;
    /**
     * Static, so getSelectedPhotos and ImageCompressor read the same list; entries of type "1" are
     * paths picked on this screen, other types are shown from their URI as given and are only
     * flagged deleted, never removed.
     */
    public static ArrayList<UploadPhotoVideoModel> SelectedImageList;
    ImageCompress imageCompress;

    @Override
    public void iniControl() {
        activity = this;
        tvCustomTitleBar = findViewById(R.id.tvCustomTitleBar);
        tvContactusScreenshotText = findViewById(R.id.tvContactusScreenshotText);
        etContactusDescription = findViewById(R.id.etContactusDescription);
        tvSend = findViewById(R.id.tvSend);
        llHorizontalImageList = findViewById(R.id.llHorizontalImageList);
        internet = new NetConnection(activity);
        netConnection = internet.HaveNetworkConnection();
        prefsPrivate = getSharedPreferences("PREFS_PRIVATE", MODE_PRIVATE);
        // A fresh list on each creation, so images from an earlier visit never carry over.
        SelectedImageList = new ArrayList<UploadPhotoVideoModel>();
        setmImagesList();
    }

    /**
     * Clears the strip and inflates it again from SelectedImageList, so it must be called after
     * every change to the list.
     */
    private void setmImagesList() {
        // This layout is inflated only to read pixel sizes from its text sizes and is never
        // attached to the screen.
        final View inflateView = getLayoutInflater().inflate(R.layout.inflate_layout_for_size, null);
        TextView _140size = inflateView.findViewById(R.id._140size);
        TextView _25size = inflateView.findViewById(R.id._25size);
        llHorizontalImageList.removeAllViews();
        if (SelectedImageList != null) {
            for (int i = 0; i < SelectedImageList.size(); i++) {
                if (!SelectedImageList.get(i).isDeleted()) {
                    final View aView = getLayoutInflater().inflate(R.layout.inflate_contact_us_img_layout, null);
                    ImageView imageviewLogo = aView.findViewById(R.id.selected_img);
                    final ImageView cancel_img = aView.findViewById(R.id.cancel_img);
                    // The tag holds the entry's index at the time the strip is built; it stays
                    // valid only because every removal is followed by a full rebuild.
                    cancel_img.setId(i);
                    cancel_img.setTag(i);
                    cancel_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = Integer.parseInt(cancel_img.getTag().toString());
                            LogShowHide.LogShowHideMethod("==position==", "" + position);
                            // Picked images (type "1") are dropped from the list, which shifts
                            // later indices; other entries stay in place with the deleted flag
                            // set, so they keep counting toward the tile limit.
                            if (SelectedImageList.get(position).getType().equalsIgnoreCase("1")) {
                                SelectedImageList.remove(position);
                            } else {
                                SelectedImageList.get(position).setDeleted(true);
                            }
                            setmImagesList();
                        }
                    });
                    // load image
                    if (SelectedImageList.get(i).getType().equalsIgnoreCase("2")) {
                        Glide.with(activity).load(SelectedImageList.get(i).getUri())
                                .placeholder(R.drawable.photodefault)
                                .error(R.drawable.photodefault)
                                .into(imageviewLogo);
                    } else {
                        Glide.with(activity).load("file://" + SelectedImageList.get(i).getUri())
                                .placeholder(R.drawable.photodefault)
                                .error(R.drawable.photodefault)
                                .into(imageviewLogo);
                    }
                    // Width 0 with weight 1 gives each tile an equal share of the row's width.
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0, (int) _140size.getTextSize(), 1);
                    llHorizontalImageList.addView(aView, layoutparams);
                }
            }
        }
        // The add tile appears only while the list holds fewer than 3 entries, and deleted entries
        // count too, so one picked image plus two deleted ones leaves no add tile.
        if (SelectedImageList == null || SelectedImageList.size() < 3) {
            final View aView = getLayoutInflater().inflate(R.layout.inflate_contact_us_img_layout, null);
            ImageView imageviewLogo = aView.findViewById(R.id.selected_img);
            final ImageView cancel_img = aView.findViewById(R.id.cancel_img);
            RelativeLayout image_rlayout = aView.findViewById(R.id.image_rlayout);

            // The plus icon is a fixed square, centred in a tile of the same height as the image
            // tiles.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) _25size.getTextSize(), (int) _25size.getTextSize());
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            cancel_img.setVisibility(View.GONE);
            imageviewLogo.setImageResource(R.drawable.plus_img);
            imageviewLogo.setColorFilter(Methods.getColor(activity, R.color.dark_background));
            imageviewLogo.setLayoutParams(params);

            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0, (int) _140size.getTextSize(), 1);
            llHorizontalImageList.addView(aView, layoutparams);

            image_rlayout.setBackground(Methods.set_drawable_background(Methods.getColor(activity, R.color.transparent), Methods.getColor(activity, R.color.dark_background), 2, 0, 0, 0, 0));

            image_rlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent in = new Intent(activity, ActMultiPhotoSelectScreen.class);
                    in.putExtra("screen_name", Constants.SCREEN_FLAG.CONTACT_US);
                    // Started through activity so that the result comes back to onActivityResult
                    // with photoSelectCode.
                    activity.startActivityForResult(in, photoSelectCode);
                }
            });
        }
    }

    /**
     * Returns the paths of the type "1" entries in list order; it returns an empty list when
     * SelectedImageList is null or has no such entries.
     */
    public static ArrayList<String> getSelectedPhotos() {
        ArrayList<String> temp = new ArrayList<>();
        if (SelectedImageList != null) {
            if (SelectedImageList.size() > 0) {
                for (int i = 0; i < SelectedImageList.size(); i++) {
                    if (SelectedImageList.get(i).getType().equalsIgnoreCase("1")) {
                        temp.add(SelectedImageList.get(i).getUri());
                    }
                }
            }
        }
        return temp;
    }

    @Override
    public void setPreview() {
        tvCustomTitleBar.setTypeface(getTypeface().getRegularFont());
        tvSend.setTypeface(getTypeface().getBoldFont());
        etContactusDescription.setTypeface(getTypeface().getRegularFont());
        tvContactusScreenshotText.setTypeface(getTypeface().getRegularFont());
    }

    @Override
    public void setCustomTitleBar() {
        setTitleOfCustomTitleBar(activity, "Contact us");
        tvSend.setText("Done");
        tvSend.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked again on each tap, because the value read in iniControl
                // may be out of date.
                netConnection = internet.HaveNetworkConnection();
                if (netConnection) {
                    boolean requestSubmit = method_input_validation();
                    if (requestSubmit) {
                        // Compression runs only when the network is up and the description is
                        // valid; the upload itself starts in onPostExecute.
                        new ImageCompressor(SelectedImageList).execute();
                    }
                } else {
                    CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
                }
            }
        });
    }

    /**
     * A description that is empty or only whitespace shows a red toast and blocks sending; images
     * are optional.
     */
    public Boolean method_input_validation() {
        // set validation
        if (Validate.isEmpty(etContactusDescription.getText().toString().trim())) {
            CustomToastMessage.animRedTextMethod(activity, getResources().getString(R.string.PLEASE_DESCRIBE_YOUR_PROBLEM));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored, and the list keeps its current entries.
        if (data != null) {
            if (requestCode == photoSelectCode) {
                // Only non-type "1" entries are kept, so the returned paths replace all earlier
                // picks instead of adding to them.
                final ArrayList<UploadPhotoVideoModel> removePreviousSelectedPhoto = new ArrayList<>();
                if (SelectedImageList != null) {
                    for (int i = 0; i < SelectedImageList.size(); i++) {
                        if (!SelectedImageList.get(i).getType().equalsIgnoreCase("1")) {
                            removePreviousSelectedPhoto.add(SelectedImageList.get(i));
                        }
                    }
                }
                SelectedImageList = new ArrayList<>();
                SelectedImageList.addAll(removePreviousSelectedPhoto);
                final Bundle bundle = data.getExtras();
                LogShowHide.LogShowHideMethod("Gallery-imageFilePath", "" + bundle.getString(Custom_Camera_Gallery_Dialog.imageFilePath));
                // The extra is one string in list form, e.g. "[/a.jpg, /b.jpg]" becomes "/a.jpg"
                // and " /b.jpg", and the later trim removes the space.
                String[] imagePath = bundle.getString(Custom_Camera_Gallery_Dialog.imageFilePath).replace("[", "").replace("]", "").split(",");
                for (String item : imagePath) {
                    // Skips blank pieces, for example the single empty piece that "[]" produces.
                    if (!item.equalsIgnoreCase("") && item.trim().length() > 0) {
                        String image = item.trim();
                        SelectedImageList.add(new UploadPhotoVideoModel(image, "", "1", "", false));
                        LogShowHide.LogShowHideMethod("item ==", "" + image);
                    }
                }
                setmImagesList();
            }
        }
    }

    @Override
    public int setLayout() {
        return R.layout.act_contactus_screen;
    }

    /**
     * Compresses the given list off the main thread while a progress dialog is shown, then sends
     * the complaint if compression succeeded.
     */
    public class ImageCompressor extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialogCustom progressDialogCustom;
        ArrayList<UploadPhotoVideoModel> temp = new ArrayList<>();

        public ImageCompressor(ArrayList<UploadPhotoVideoModel> temp) {
            this.temp = temp;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialogCustom.setMessage(String.valueOf(values[0]) + "%Compress images...");
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogCustom = new ProgressDialogCustom(activity);
            progressDialogCustom.setMessage("Please wait for compress Images...");
            progressDialogCustom.show();
            // A new compressor for each run, stored in the activity field that doInBackground
            // uses.
            imageCompress = new ImageCompress();
            Log.e("ImageCompressor", "Start Images compression");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The Boolean returned by compress decides onPostExecute's branch; SuccessFully swaps
            // SelectedImageList for the compressed models, which are what the upload reads.
            return imageCompress.compress(activity, temp, new ImageCompress.CompresImages() {
                @Override
                public void SuccessFully(ArrayList<UploadPhotoVideoModel> uploadPhotoVideoModels) {
                    SelectedImageList = new ArrayList<>();
                    SelectedImageList.addAll(uploadPhotoVideoModels);
                }

                @Override
                public void compressCompeted(int position) {
                    onProgressUpdate(position);
                }

                // On failure nothing is reset here; the false result takes onPostExecute's else
                // branch.
                @Override
                public void fail() {

                }
            });
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                progressDialogCustom.dismiss();
                Log.e("ImageCompressor", "Compression successfully!");
                try {
                    // With two type "1" entries the list ends as photo1, photo2 and then
                    // post_data, with photo_count "2".
                    List<org.apache.http.NameValuePair> paramsList = new ArrayList<>(2);
                    int count = 0;
                    for (int i = 0; i < SelectedImageList.size(); i++) {
                        File file = new File(SelectedImageList.get(i).getUri().trim());
                        // Only type "1" entries are numbered and sent; other entries, deleted or
                        // not, are skipped.
                        if (SelectedImageList.get(i).getType().equalsIgnoreCase("1")) {
                            count++;
                            paramsList.add(new BasicNameValuePair("photo" + count, file.toString().trim()));
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    // Missing preferences are sent as empty strings rather than left out.
                    jsonObject.put("user_id", prefsPrivate.getString(Prefkeys.LOGIN_USER.USER_ID, ""));
                    jsonObject.put("full_name", prefsPrivate.getString(Prefkeys.LOGIN_USER.FULL_NAME_USER, ""));
                    jsonObject.put("phone_number", prefsPrivate.getString(Prefkeys.LOGIN_USER.PHONE_NUMBER, ""));
                    jsonObject.put("login_token", prefsPrivate.getString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, ""));
                    jsonObject.put("message", etContactusDescription.getText().toString().trim());
                    jsonObject.put("photo_count", String.valueOf(count));
                    paramsList.add(new BasicNameValuePair("post_data", jsonObject.toString()));
                    // Only the constructor is called and the instance is not kept, so the request
                    // depends on what the constructor does.
                    new ComplaintCreateController(activity, paramsList);
                } catch (Exception e) {
                    // A failure while building the parameters is only logged; the dialog is
                    // already dismissed and nothing is sent.
                    LogShowHide.LogShowHideMethod("exception==", e.getMessage());
                }
            } else {
                // On failure the dialog closes and nothing is sent; the typed description and the
                // image list stay as they are.
                progressDialogCustom.dismiss();
                Log.e("ImageCompressor", "Compression fail!");
            }
        }
    }
}
