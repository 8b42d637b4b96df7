/*
 * Shows the details of one organization, picked by the id and title in the launching intent. When
 * the network is up, the detail is requested from the web service. The response is written over
 * the row cached in the local database, read back through OrganizationDetailController and spread
 * over the views. A trail of visited organizations lives in MyApplication and is shared by every
 * instance of this screen. Each instance adds itself to the trail and cuts off the entries after
 * it. Crumb taps and the back button launch a new instance for another organization and finish
 * this one.
 */
package com.alvarix.android;

import Controllers.OrganizationDetailController;
import Controllers.RecyclerItemClickListener;

import CustomAdapter.OrganizationDetailDesignationAdapter;
import CustomAdapter.OrganizationDetailPhotosAdapter;
import CustomAdapter.OrganizationDetailSubOrganizationAdapter;

import CustomDialogs.AlertDialogWithList;

import CustomViews.CircleImageView;

import Database.Database;

import Helper.AppTypeface;
import Helper.Constants;
import Helper.CustomToastMessage;
import Helper.LogShowHide;
import Helper.Methods;
import Helper.NetConnection;
import Helper.SmallNumberFormater;

import Model.CustomDialogListModel;
import Model.OrganizationDetailDesignationModel;
import Model.OrganizationDetailModel;
import Model.OrganizationDetailSubOrganizationModel;
import Model.OrganizationDetailVideoModel;

import WebServiceCall.Interface_AsyncTask;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActOrganizationDetailScreen extends BaseActivity {
    /**
     * Static, so it is shared by every instance. Each instance overwrites it from its intent and
     * passes it on to the screens it launches, so a chain of screens opened from the home tab
     * keeps showing the trail.
     */
    public static Boolean isHomeTab = false;
    public NetConnection internet;
    public Boolean netConnection;
    /**
     * The one key this screen works with: it is sent in the request, used to delete and read back
     * the cached row, and used as the trail key that marks the current crumb.
     */
    public String organizationId;
    public String organizationTitle;
    Activity activity;
    AppTypeface typeface;
    Interface_AsyncTask.Webservice_Call webservice_call;
    Interface_AsyncTask interface_asyncTask;
    MyApplication myApplication;
    private CircleImageView ivOrganizationLogo;
    private HorizontalScrollView hsvOrganizationBreadcrums;
    private LinearLayout llOrganizationBreadcrums;
    /**
     * Refetched from MyApplication before each use. The LinkedHashMap's insertion order is the
     * left-to-right order of the trail.
     */
    private LinkedHashMap<String, String> breadcrumbsOrganizations;
    private TextView tvOrganizationDetails, tvReviewCount, tvReviewText, tvOrganizationAddress, tvOrganizationPhoneNumber, tvOrganizationWebsite,
            tvOrganizationEmail, tvOrganizationDescriptionText, tvOrganizationDescription, tvPhotoVideoText, tvDepartmentDivisionText;
    private RatingBar rbRating;
    private RelativeLayout cvOrganizationDetail, cvPhotosAndVideos, cvOrganizationDesignation, cvDepartmentDivisionText;
    private RecyclerView rvOrganizationsPhotos, rvOrganizationsVideos, rvOrganizationDesignation, rvOrganizationSubOrganization;
    private RelativeLayout rlOrganizationAddress, rlOrganizationPhoneNumber, rlOrganizationWebsite, rlOrganizationEmail, rlOrganizationDescription, rlRatingAndReview;
    private OrganizationDetailController organizationDetailController;
    /**
     * Starts out empty and holds the cached row once a response has been stored. The click
     * listeners read its element 0 for the raw JSON arrays.
     */
    private List<OrganizationDetailModel> organizationDetailArray = new ArrayList<>();
    private ArrayList<String> photosArray;
    private ArrayList<OrganizationDetailVideoModel> videosArray;
    private RecyclerView.Adapter organizationsPhotosAdapter, organizationDesignationAdapter, organizationSubOrganizationAdapter, organizationsVideosAdapter;
    private SharedPreferences prefsPrivate;
    private Database mdb;
    private SQLiteStatement sqLiteStatement;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Shared separator for the phone, website and email loops. Each loop resets it to "" first, so
     * only the second and later entries get a ", " prefix.
     */
    private String del = ",";
    /**
     * Each flag turns true when its array holds more than one entry, and no shown code turns it
     * back. The click listeners use it to pick a list dialog over a direct action.
     */
    private Boolean isAddressMultiple = false, isPhoneNumberMultiple = false, isWebsiteMultiple = false, isEmailMultiple = false;

    @Override
    public int setLayout() {
        return R.layout.act_organization_detail_screen;
    }

    @Override
    public void iniControl() {

        activity = this;
        internet = new NetConnection(activity);
        // Recomputed in setPreview right before it is used, so this first value is not what
        // decides the request.
        netConnection = internet.HaveNetworkConnection();
        typeface = new AppTypeface(activity);
        mdb = new Database(activity);
        myApplication = (MyApplication) getApplication();
        // Absent extras come back as null. The back button and breadcrumb code always set both
        // extras when they relaunch this screen.
        organizationId = getIntent().getStringExtra("organization_id");
        organizationTitle = getIntent().getStringExtra("organization_title");
        // Overwrites the shared static flag with this intent's value, false when the extra is
        // missing.
        isHomeTab = getIntent().getBooleanExtra("isHomeTab", false);

    }


    @Override
    public void setPreview() {
        //Bind values with fields
        rbRating = findViewById(R.id.rbRating);
        tvReviewCount = findViewById(R.id.tvReviewCount);
        tvReviewText = findViewById(R.id.tvReviewText);
        tvOrganizationDetails = findViewById(R.id.tvOrganizationDetails);
        tvOrganizationAddress = findViewById(R.id.tvOrganizationAddress);
        tvOrganizationPhoneNumber = findViewById(R.id.tvOrganizationPhoneNumber);
        tvOrganizationWebsite = findViewById(R.id.tvOrganizationWebsite);
        tvOrganizationEmail = findViewById(R.id.tvOrganizationEmail);
        tvOrganizationDescriptionText = findViewById(R.id.tvOrganizationDescriptionText);
        tvOrganizationDescription = findViewById(R.id.tvOrganizationDescription);
        tvPhotoVideoText = findViewById(R.id.tvPhotoVideoText);
        tvDepartmentDivisionText = findViewById(R.id.tvDepartmentDivisionText);
        ivOrganizationLogo = findViewById(R.id.ivOrganizationLogo);
        hsvOrganizationBreadcrums = findViewById(R.id.hsvOrganizationBreadcrums);
        llOrganizationBreadcrums = findViewById(R.id.llOrganizationBreadcrums);
        cvOrganizationDetail = findViewById(R.id.cvOrganizationDetail);
        cvPhotosAndVideos = findViewById(R.id.cvPhotosAndVideos);
        cvOrganizationDesignation = findViewById(R.id.cvOrganizationDesignation);
        cvDepartmentDivisionText = findViewById(R.id.cvDepartmentDivisionText);
        rvOrganizationDesignation = findViewById(R.id.rvOrganizationDesignation);
        rvOrganizationsPhotos = findViewById(R.id.rvOrganizationsPhotos);
        rvOrganizationsVideos = findViewById(R.id.rvOrganizationsVideos);
        rvOrganizationSubOrganization = findViewById(R.id.rvOrganizationSubOrganization);
        rlOrganizationAddress = findViewById(R.id.rlOrganizationAddress);
        rlOrganizationPhoneNumber = findViewById(R.id.rlOrganizationPhoneNumber);
        rlOrganizationWebsite = findViewById(R.id.rlOrganizationWebsite);
        rlOrganizationEmail = findViewById(R.id.rlOrganizationEmail);
        rlOrganizationDescription = findViewById(R.id.rlOrganizationDescription);
        rlRatingAndReview = findViewById(R.id.rlRatingAndReview);

        //Assign fonts regular and semibold
        tvReviewCount.setTypeface(typeface.getRegularFont());
        tvReviewText.setTypeface(typeface.getRegularFont());
        tvOrganizationDetails.setTypeface(typeface.getSemiboldFont());
        tvOrganizationAddress.setTypeface(typeface.getSemiboldFont());
        tvOrganizationPhoneNumber.setTypeface(typeface.getRegularFont());
        tvOrganizationWebsite.setTypeface(typeface.getRegularFont());
        tvOrganizationEmail.setTypeface(typeface.getRegularFont());
        tvOrganizationDescriptionText.setTypeface(typeface.getSemiboldFont());
        tvOrganizationDescription.setTypeface(typeface.getRegularFont());
        tvPhotoVideoText.setTypeface(typeface.getSemiboldFont());
        tvDepartmentDivisionText.setTypeface(typeface.getSemiboldFont());

        internet = new NetConnection(activity);
        netConnection = internet.HaveNetworkConnection();

        // Offline, no request is made and no cached row is read, so every section keeps the
        // visibility it has in the layout.
        if (netConnection) {
            apiCall();
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.NO_INTERNET_CONNECTION));
        }

        // If the id is already in the trail, put keeps its position and only refreshes the title.
        // Example: trail A,B,C and B is opened again, so the map stays A,B,C, and the removal
        // below then drops C, leaving A,B.
        LinkedHashMap<String, String> breadcrumbsOrganizations = myApplication.getBreadcrumbsOrganizations();
        breadcrumbsOrganizations.put(organizationId, organizationTitle);
        myApplication.setBreadcrumbsOrganizations(breadcrumbsOrganizations);

        // The trail is trimmed on every opening but only drawn for home-tab screens, so the shared
        // state stays consistent either way.
        removeBreadcrumForOrganization();
        if (isHomeTab) {
            displayBreadcrumForOrganization();
        }
    }

    /**
     * Walks the trail in insertion order. After it meets the current id, every later entry is
     * removed through the iterator. Removing through the map while iterating would throw
     * ConcurrentModificationException. A trail of zero or one entry is left as is.
     */
    private void removeBreadcrumForOrganization() {
        breadcrumbsOrganizations = myApplication.getBreadcrumbsOrganizations();
        if (breadcrumbsOrganizations.size() <= 1) {
            return;
        }
        boolean shouldDelete = false;

        Iterator<Map.Entry<String, String>> iter = breadcrumbsOrganizations.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            // The matching entry itself is kept; continue skips it so only what follows is
            // deleted.
            if (entry.getKey().equals(organizationId)) {
                shouldDelete = true;
                continue;
            }
            if (shouldDelete) {
                iter.remove();
            }
        }
        myApplication.setBreadcrumbsOrganizations(breadcrumbsOrganizations);
    }

    /**
     * Adds one TextView per crumb to the horizontal strip, with a ">" separator after every crumb
     * but the last. The current organization is bold and the others light. A trail of one entry
     * draws nothing. This runs after the trim, so the last crumb is the current screen.
     */
    private void displayBreadcrumForOrganization() {
        breadcrumbsOrganizations = myApplication.getBreadcrumbsOrganizations();
        if (breadcrumbsOrganizations.size() <= 1) {
            return;
        }
        if (breadcrumbsOrganizations != null) {
            int i = 0;
            for (Map.Entry<String, String> map : breadcrumbsOrganizations.entrySet()) {

                String crumbId = map.getKey();
                String crumbTitle = map.getValue();

                TextView tvTextView = new TextView(activity);
                tvTextView.setText(crumbTitle);

                tvTextView.setTextColor(Methods.getColor(activity, R.color.white));
                // The id match ignores case here, unlike the exact equals used when trimming.
                if (organizationId.equalsIgnoreCase(crumbId)) {
                    tvTextView.setTypeface(getTypeface().getBoldFont());
                } else {
                    tvTextView.setTypeface(getTypeface().getLightFont());
                }
                // The crumb's id rides on the tag, so the shared click listener knows which
                // organization was tapped.
                tvTextView.setTag(crumbId);
                // Only crumbs before the last are clickable; the last one is the screen already
                // shown.
                if (i != breadcrumbsOrganizations.size() - 1)
                    tvTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A new instance is opened for the tapped crumb and this one finishes,
                            // and the new instance trims the trail itself. Example: trail A>B>C
                            // and A is tapped, so the new screen keeps only A, and with one entry
                            // no trail is drawn.
                            Intent intent = new Intent(activity, ActOrganizationDetailScreen.class);
                            intent.putExtra("organization_id", String.valueOf(view.getTag()));
                            // The title is looked up in the shared map when the tap happens, using
                            // the tag as the key.
                            intent.putExtra("organization_title", breadcrumbsOrganizations.get(view.getTag()));
                            intent.putExtra("isHomeTab", isHomeTab);
                            activity.startActivity(intent);
                            finish();
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        }
                    });
                llOrganizationBreadcrums.addView(tvTextView);

                if (i != breadcrumbsOrganizations.size() - 1) {
                    TextView tvBreadcrumbsTextView = new TextView(activity);
                    tvBreadcrumbsTextView.setTextColor(Methods.getColor(activity, R.color.white));
                    tvBreadcrumbsTextView.setPadding((int) getResources().getDimension(R.dimen._5sdp), (int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._5sdp), 0);
                    tvBreadcrumbsTextView.setText(">");
                    llOrganizationBreadcrums.addView(tvBreadcrumbsTextView);
                }

                i++;
            }

            // scroll breadcrum to right side
            hsvOrganizationBreadcrums.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsvOrganizationBreadcrums.fullScroll(View.FOCUS_RIGHT);
                }
            }, 100L);

        }
    }

    /**
     * Builds the request body {"organization_id": id} and a callback, and hands both to
     * Interface_AsyncTask for the ORGANIZATION_DETAIL endpoint. All handling happens in
     * webservice_responce; doInBackground is left empty.
     */
    private void apiCall() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("organization_id", organizationId);

            webservice_call = new Interface_AsyncTask.Webservice_Call() {
                @Override
                public void webservice_responce(byte[] result) throws UnsupportedEncodingException {
                    // The raw response bytes are decoded as UTF-8 before they are parsed as JSON.
                    String webResponce = new String(result, "UTF-8");
                    methodResponse(webResponce);
                }

                @Override
                public void doInBackground(byte[] result) {
                }
            };

            interface_asyncTask = new Interface_AsyncTask(jsonObject, WebServiceCall.WebServices_Url.URLS.ORGANIZATION_DETAIL, activity, webservice_call, true);
        } catch (JSONException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }

    /**
     * Deletes the cached row for this id before inserting the fresh one, so one id never has two
     * rows. The payload is read from result.data, and a JSONException there is only logged.
     */
    private void methodResponse(String webResponce) {
        try {
            methodDeleteOrganizationDetailById(organizationId);
            JSONObject jsonObject = new JSONObject(webResponce);
            dataInsertOrganizationDetail(jsonObject.getJSONObject("result").getJSONObject("data"));
        } catch (JSONException e) {
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }

    /**
     * Inserts the payload as one row inside a transaction, then reads it back and shows it. The
     * transaction is marked successful only after the display has run, so an exception while
     * binding, reading back or displaying rolls the insert back. The finally block always ends the
     * transaction and closes the compiled statement.
     */
    private void dataInsertOrganizationDetail(JSONObject jsonObject) {
        if (jsonObject != null) {
            mdb.open();
            sqLiteDatabase = mdb.getSQLiteDatabase();
            sqLiteStatement = sqLiteDatabase.compileStatement(mdb.getOrganizationDetailInsertQuery());

            sqLiteDatabase.beginTransaction();
            try {
                // optString turns a missing key into "" rather than null, so bindString never
                // receives null; missing photos or videos are stored as an empty array, as they
                // are parsed as arrays when shown. The indexes 1 to 14 must match the column order
                // of the insert query.
                sqLiteStatement.bindString(1, jsonObject.optString("organization_id"));
                sqLiteStatement.bindString(2, jsonObject.optString("organization_name"));
                sqLiteStatement.bindString(3, jsonObject.optString("photo"));
                sqLiteStatement.bindString(4, jsonObject.optString("photos", "[]"));
                sqLiteStatement.bindString(5, jsonObject.optString("videos", "[]"));
                sqLiteStatement.bindString(6, jsonObject.optString("description"));
                sqLiteStatement.bindString(7, jsonObject.optString("phone_number"));
                sqLiteStatement.bindString(8, jsonObject.optString("email"));
                sqLiteStatement.bindString(9, jsonObject.optString("website"));
                sqLiteStatement.bindString(10, jsonObject.optString("address"));
                sqLiteStatement.bindString(11, jsonObject.optString("designation"));
                sqLiteStatement.bindString(12, jsonObject.optString("sub_organization"));
                sqLiteStatement.bindString(13, jsonObject.optString("averagerating"));
                sqLiteStatement.bindString(14, jsonObject.optString("ratingcount"));
                sqLiteStatement.executeInsert();
                organizationDetailController = new OrganizationDetailController(activity);
                organizationDetailArray = new ArrayList<>();
                // The screen is filled from the cached row, not straight from the JSON, so online
                // and cached data take the same path through the model.
                organizationDetailArray.addAll(organizationDetailController.getOfflineData(organizationId));
                // Assumes the read-back returns at least one row for the id just inserted.
                displayDetailScreenContent(organizationDetailArray.get(0));
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
                sqLiteStatement.close();
            }

        }
    }

    /**
     * Loads the logo through Glide from the thumbnail URL, showing photodefault until it arrives.
     * It then sets the rating and review count and has each section parse its own JSON string.
     */
    private void displayDetailScreenContent(OrganizationDetailModel organizationDetailModel) {
        Glide.with(activity)
                .load(Constants.getThumbImage(organizationDetailModel.getPhoto()))
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.photodefault)
                .into(ivOrganizationLogo);
        // The stored rating must parse as a float, and the review count below, when there is
        // one, as an integer.
        rbRating.setRating(Float.parseFloat(organizationDetailModel.getRating()));
        // The count is shown only when it is present and not negative. SmallNumberFormater turns
        // it into its short display form.
        if (!organizationDetailModel.getNo_of_review().isEmpty() && Integer.valueOf(organizationDetailModel.getNo_of_review()) >= 0) {
            SmallNumberFormater smallNumberFormater = new SmallNumberFormater();
            tvReviewCount.setText(smallNumberFormater.getFormatNumber(organizationDetailModel.getNo_of_review()));
        }
        // A count of 0 or 1, or none, shows the singular "Review".
        if (organizationDetailModel.getNo_of_review().isEmpty() || Integer.valueOf(organizationDetailModel.getNo_of_review()) == 0 || Integer.valueOf(organizationDetailModel.getNo_of_review()) == 1) {
            tvReviewText.setText("Review");
        } else {
            tvReviewText.setText("Reviews");
        }
        displayAddress(organizationDetailModel.getAddress());
        displayPhoneNumbers(organizationDetailModel.getPhone_number());
        displayWebsites(organizationDetailModel.getWebsite());
        displayEmail(organizationDetailModel.getEmail());
        displayDescriptions(organizationDetailModel.getDescription());
        displayPhotosAndVideos(organizationDetailModel);
        displayDesignations(organizationDetailModel.getDesignation());
        displaySubDepartments(organizationDetailModel.getSub_organization());
    }

    /**
     * Joins street, street2, city, state and full_country_name with ", ", skipping empty parts
     * after the street. Example: "1 Main", "", "Pune", "MH", "India" gives "1 Main, Pune, MH,
     * India". A missing key throws JSONException, which is caught, so the text built up to that
     * key is returned.
     */
    public String getAddress(JSONObject jsonObject) {
        String strAddress = "";
        try {
            strAddress = jsonObject.getString("street");
            if (!jsonObject.getString("street2").isEmpty()) {
                strAddress = strAddress + ", " + jsonObject.getString("street2");
            }
            if (!jsonObject.getString("city").isEmpty()) {
                strAddress = strAddress + ", " + jsonObject.getString("city");
            }
            if (!jsonObject.getString("state").isEmpty()) {
                strAddress = strAddress + ", " + jsonObject.getString("state");
            }
            if (!jsonObject.getString("full_country_name").isEmpty()) {
                strAddress = strAddress + ", " + jsonObject.getString("full_country_name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strAddress;
    }

    /**
     * Returns null, not "", when the object has no "type" key.
     */
    public String getType(JSONObject jsonObject) {
        String type = null;
        try {
            type = jsonObject.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Only the first address is displayed; more than one just sets the flag that makes a tap open
     * a list. An empty array makes get(0) throw, which is caught, so the row stays hidden while
     * the card is still made visible.
     */
    private void displayAddress(String address) {
        String strAddress = "";
        try {
            JSONArray addressArray = new JSONArray(address);
            if (addressArray.length() > 1) {
                isAddressMultiple = true;
            }
            strAddress = getAddress((JSONObject) addressArray.get(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cvOrganizationDetail.setVisibility(View.VISIBLE);
        if (!strAddress.isEmpty()) {
            rlOrganizationAddress.setVisibility(View.VISIBLE);
            tvOrganizationAddress.setText(strAddress);
        }
    }

    /**
     * Formats "+" country_code, a space and phone_number. Example: 91 and 9876543210 give "+91
     * 9876543210". A missing key yields "".
     */
    public String getPhoneNumbers(JSONObject jsonObject) {
        String strPhoneNumber = "";
        try {
            strPhoneNumber = "+" + jsonObject.getString("country_code") + " " + jsonObject.getString("phone_number");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strPhoneNumber;
    }

    /**
     * Returns the object's "name" value, or "" when that key is missing.
     */
    public String getSkype(JSONObject jsonObject) {
        String strSkype = "";
        try {
            strSkype = jsonObject.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strSkype;
    }

    /**
     * Unlike the address, all numbers are shown, joined with ", ". Example: two entries give "+91
     * 111, +1 222". The row becomes visible only when the joined text is not empty.
     */
    private void displayPhoneNumbers(String phoneNumbers) {
        String strPhoneNumbers = "";
        try {
            JSONArray phoneNumberArray = new JSONArray(phoneNumbers);
            if (phoneNumberArray.length() > 1) {
                isPhoneNumberMultiple = true;
            }
            if (phoneNumberArray.length() > 0) {
                del = "";
                for (int i = 0; i < phoneNumberArray.length(); i++) {
                    strPhoneNumbers += del + getPhoneNumbers(phoneNumberArray.getJSONObject(i));
                    del = ", ";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!strPhoneNumbers.isEmpty()) {
            rlOrganizationPhoneNumber.setVisibility(View.VISIBLE);
            tvOrganizationPhoneNumber.setText(strPhoneNumbers);
        }
    }

    /**
     * Returns the "website" value, or "" when the key is missing.
     */
    public String getWebsites(JSONObject jsonObject) {
        String strWebsite = "";
        try {
            strWebsite = jsonObject.getString("website");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strWebsite;
    }

    /**
     * Joins every website with ", " the same way the phone numbers are joined, and shows the row
     * only when the result is not empty.
     */
    private void displayWebsites(String websites) {
        String strWebsites = "";
        try {
            JSONArray websiteArray = new JSONArray(websites);
            if (websiteArray.length() > 1) {
                isWebsiteMultiple = true;
            }
            if (websiteArray.length() > 0) {
                del = "";
                for (int i = 0; i < websiteArray.length(); i++) {
                    strWebsites += del + getWebsites(websiteArray.getJSONObject(i));
                    del = ", ";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!strWebsites.isEmpty()) {
            rlOrganizationWebsite.setVisibility(View.VISIBLE);
            tvOrganizationWebsite.setText(strWebsites);
        }
    }

    /**
     * Returns the "email" value, or "" when the key is missing.
     */
    public String getEmail(JSONObject jsonObject) {
        String strEmail = "";
        try {
            strEmail = jsonObject.getString("email");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strEmail;
    }

    /**
     * Joins every email with ", " and shows the row only when the result is not empty; more than
     * one email sets the multiple flag.
     */
    private void displayEmail(String emails) {
        String strEmails = "";
        try {
            JSONArray emailArray = new JSONArray(emails);
            if (emailArray.length() > 1) {
                isEmailMultiple = true;
            }
            if (emailArray.length() > 0) {
                del = "";
                for (int i = 0; i < emailArray.length(); i++) {
                    strEmails += del + getEmail(emailArray.getJSONObject(i));
                    del = ", ";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!strEmails.isEmpty()) {
            rlOrganizationEmail.setVisibility(View.VISIBLE);
            tvOrganizationEmail.setText(strEmails);
        }
    }

    /**
     * A non-empty description is shown and made collapsible, using the shared load-more length and
     * label from Methods. An empty one hides only the heading label.
     */
    private void displayDescriptions(String description) {
        if (!description.isEmpty()) {
            rlOrganizationDescription.setVisibility(View.VISIBLE);
            rlOrganizationDescription.setVisibility(View.VISIBLE);
            tvOrganizationDescription.setText(description);
            Methods.makeTextViewResizable(tvOrganizationDescription, Methods.loadMoreMaxTextLength, Methods.loadMoreText, true, true);
        } else {
            tvOrganizationDescriptionText.setVisibility(View.GONE);
        }
    }


    /**
     * Photos and videos are stored as "[]" when absent, so both usually parse. The card appears if
     * either list has entries, and each list is filled only when it has entries of its own.
     */
    private void displayPhotosAndVideos(OrganizationDetailModel organizationDetailModel) {
        JSONArray photosArray = null;
        JSONArray videosArray = null;
        try {
            photosArray = new JSONArray(organizationDetailModel.getPhotos());
            videosArray = new JSONArray(organizationDetailModel.getVideos());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (photosArray.length() > 0 || videosArray.length() > 0) {
            cvPhotosAndVideos.setVisibility(View.VISIBLE);
        }
        if (photosArray.length() > 0) {
            displayPhotos(organizationDetailModel.getPhotos());
        }
        if (videosArray.length() > 0) {
            displayVideos(organizationDetailModel.getVideos());
        }
    }

    /**
     * Collects each item's "photo" string in order. A malformed item stops the loop and jumps past
     * setAdapter, so the photo list is then not shown.
     */
    private void displayPhotos(String photos) {
        photosArray = new ArrayList<>();
        try {
            JSONArray photoArray = new JSONArray(photos);
            JSONObject jsonObject;
            if (photoArray.length() > 0) {
                for (int i = 0; i < photoArray.length(); i++) {
                    jsonObject = photoArray.getJSONObject(i);
                    photosArray.add(jsonObject.getString("photo"));
                }

            }
            organizationsPhotosAdapter = new OrganizationDetailPhotosAdapter(activity, photosArray);
            rvOrganizationsPhotos.setAdapter(organizationsPhotosAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void displayVideos(String videos) {
        videosArray = new ArrayList<>();
        try {
            JSONArray videoArray = new JSONArray(videos);
            JSONObject jsonObject;
            if (videoArray.length() > 0) {
                for (int i = 0; i < videoArray.length(); i++) {
                    jsonObject = videoArray.getJSONObject(i);
                    videosArray.add(new OrganizationDetailVideoModel(jsonObject.getString("photo"), jsonObject.getString("video")));
                }
                organizationsVideosAdapter = new OrganizationDetailVideosAdapter(activity, videosArray);
                rvOrganizationsVideos.setAdapter(organizationsVideosAdapter);

                rvOrganizationsVideos.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped position indexes the same list the adapter was built from, so
                        // position and video line up.
                        Uri videoUri = Uri.parse(videosArray.get(position).getVideo());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(videoUri, "video/*");
                        activity.startActivity(intent);
                    }
                }));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty array returns before any adapter is set. If an entry fails to parse, the catch
     * falls through and the adapter is still set with the entries read so far. Each entry also
     * carries this screen's organization id.
     */
    private void displayDesignations(String designation) {
        List<OrganizationDetailDesignationModel> organizationDetailDesignationArray = new ArrayList<>();
        try {
            JSONArray designationArray = new JSONArray(designation);
            if (designationArray.length() > 0) {
                cvOrganizationDesignation.setVisibility(View.VISIBLE);
                for (int i = 0; i < designationArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) designationArray.get(i);
                    organizationDetailDesignationArray.add(i, new OrganizationDetailDesignationModel(jsonObject.getString("organization_designation_id"),
                            organizationId, jsonObject.getString("designation")));
                }
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        organizationDesignationAdapter = new OrganizationDetailDesignationAdapter(activity, organizationDetailDesignationArray);
        rvOrganizationDesignation.setAdapter(organizationDesignationAdapter);
    }

    /**
     * Builds the sub-organization list from each entry's "organization_id" and "title". It follows
     * the same empty-array and partial-parse rules as the designations.
     */
    private void displaySubDepartments(String subDepartment) {
        List<OrganizationDetailSubOrganizationModel> organizationDetailSubOrganizationArray = new ArrayList<>();
        try {
            JSONArray subDepartmentArray = new JSONArray(subDepartment);
            if (subDepartmentArray.length() > 0) {
                cvDepartmentDivisionText.setVisibility(View.VISIBLE);
                for (int i = 0; i < subDepartmentArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) subDepartmentArray.get(i);
                    organizationDetailSubOrganizationArray.add(i, new OrganizationDetailSubOrganizationModel(jsonObject.getString("organization_id"),
                            jsonObject.getString("title")));
                }
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        organizationSubOrganizationAdapter = new OrganizationDetailSubOrganizationAdapter(activity, organizationDetailSubOrganizationArray);
        rvOrganizationSubOrganization.setAdapter(organizationSubOrganizationAdapter);
    }

    /**
     * Opens the database before deleting, since this runs ahead of the insert that opens it again.
     */
    private void methodDeleteOrganizationDetailById(String organizationId) {
        mdb.open();
        mdb.deleteOrganizationDetailById(organizationId);
    }

    @Override
    public void setCustomTitleBar() {
        setTitleOfCustomTitleBar(activity, organizationTitle);
    }

    /**
     * Back on this screen (from the reviews, for one), the detail is loaded again, so the rating
     * and review count follow a review written meanwhile.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reuses the checker created in setPreview. Offline, nothing is shown and the content
        // already on screen stays.
        if (internet.HaveNetworkConnection()) {
            apiCall();
        }
    }

    /**
     * Each contact row reads its JSON array from the cached row. When its multiple flag is set, it
     * lists every entry in an AlertDialogWithList with a title and a kind code. Otherwise it acts
     * on the first entry directly: map, call, browser or email.
     */
    @Override
    public void setListener() {
        tvOrganizationAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String organizationAddress = organizationDetailArray.get(0).getAddress();
                ArrayList<CustomDialogListModel> addressListModel = new ArrayList<>();
                try {
                    JSONArray addressArray = new JSONArray(organizationAddress);
                    if (isAddressMultiple) {
                        if (addressArray.length() > 0) {
                            for (int i = 0; i < addressArray.length(); i++) {
                                addressListModel.add(i, new CustomDialogListModel(getAddress((JSONObject) addressArray.get(i))));
                            }
                        }
                        new AlertDialogWithList(activity, "Addresses", "1", addressListModel).show(getFragmentManager(), "addressDialog");
                    } else {
                        // A single address is formatted with getAddress and handed to
                        // redirectToMap.
                        new AlertDialogWithList(activity).redirectToMap(getAddress((JSONObject) addressArray.get(0)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        tvOrganizationPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String organizationPhoneNumber = organizationDetailArray.get(0).getPhone_number();
                ArrayList<CustomDialogListModel> phoneListModel = new ArrayList<>();
                try {
                    JSONArray phoneNumberArray = new JSONArray(organizationPhoneNumber);
                    if (isPhoneNumberMultiple) {
                        if (phoneNumberArray.length() > 0) {
                            for (int i = 0; i < phoneNumberArray.length(); i++) {
                                phoneListModel.add(i, new CustomDialogListModel(getPhoneNumbers((JSONObject) phoneNumberArray.get(i))));
                            }
                        }
                        new AlertDialogWithList(activity, "Phone Numbers", "2", phoneListModel).show(getFragmentManager(), "phoneNumberDialog");
                    } else {
                        // A single number is passed in its "+code number" display form.
                        new AlertDialogWithList(activity).redirectToCall(getPhoneNumbers((JSONObject) phoneNumberArray.get(0)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        tvOrganizationWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String organizationWebsite = organizationDetailArray.get(0).getWebsite();
                ArrayList<CustomDialogListModel> websiteListModel = new ArrayList<>();
                try {
                    JSONArray websiteArray = new JSONArray(organizationWebsite);
                    if (isWebsiteMultiple) {
                        if (websiteArray.length() > 0) {
                            for (int i = 0; i < websiteArray.length(); i++) {
                                websiteListModel.add(i, new CustomDialogListModel(getWebsites((JSONObject) websiteArray.get(i))));
                            }
                        }
                        new AlertDialogWithList(activity, "Websites", "3", websiteListModel).show(getFragmentManager(), "websiteDialog");
                    } else {
                        new AlertDialogWithList(activity).redirectToWebsite(getWebsites((JSONObject) websiteArray.get(0)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        tvOrganizationEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String organizationEmail = organizationDetailArray.get(0).getEmail();
                ArrayList<CustomDialogListModel> emailListModel = new ArrayList<>();
                try {
                    JSONArray emailArray = new JSONArray(organizationEmail);
                    if (isEmailMultiple) {
                        if (emailArray.length() > 0) {
                            for (int i = 0; i < emailArray.length(); i++) {
                                emailListModel.add(i, new CustomDialogListModel(getEmail((JSONObject) emailArray.get(i))));
                            }
                        }
                        new AlertDialogWithList(activity, "Emails", "4", emailListModel).show(getFragmentManager(), "emailDialog");
                    } else {
                        new AlertDialogWithList(activity).redirectToEmail(getEmail((JSONObject) emailArray.get(0)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the review list for this organization. Returning here triggers onRestart, which
        // reloads the detail.
        rlRatingAndReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ActOrganizationReviewList.class);
                i.putExtra("organization_id", organizationId);
                i.putExtra("organization_title", organizationTitle);
                startActivity(i);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Back reopens the second-to-last trail entry, if the helper finds one, and finishes this
     * screen. The reopened screen's trim then drops this organization. Example: trail A,B,C on C,
     * so back opens B and the trail becomes A,B. When the helper returns null, this screen only
     * finishes and the trail is left unchanged.
     */
    @Override
    public void method_exit_activity(Activity activity) {
        // this method is used while pressing back button
        Map.Entry<String, String> secondLastBreadcrumbsOrganizations = MyApplication.getSecondLastBreadcrumbsOrganizationsByIterating(myApplication.getBreadcrumbsOrganizations());
        if (secondLastBreadcrumbsOrganizations != null) {
            Intent i = new Intent(activity, ActOrganizationDetailScreen.class);
            i.putExtra("organization_id", secondLastBreadcrumbsOrganizations.getKey());
            i.putExtra("organization_title", secondLastBreadcrumbsOrganizations.getValue());
            i.putExtra("isHomeTab", isHomeTab);
            startActivity(i);
        }
        finish();
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
