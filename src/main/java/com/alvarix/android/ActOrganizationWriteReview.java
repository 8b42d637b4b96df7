/*
 * Lets the user rate an organization and write a review, either new or prefilled from an existing
 * review passed in the intent, then posts it and returns to the review list. iniControl reads the
 * organization id and the optional existing review, setPreview fills the bar and text from that
 * review, and the rating listener keeps ratingValue in step with the bar. Tapping send checks the
 * rating and the network, then methodApiCall builds the JSON request whose callback hands the
 * decoded reply to methodResponse. methodResponse shows the server message and opens
 * ActOrganizationReviewList with the returned review before finishing this screen.
 */
package com.alvarix.android;

import Helper.CustomToastMessage;
import Helper.LogShowHide;
import Helper.Methods;
import Helper.NetConnection;
import Helper.Prefkeys;

import Model.OrganizationReviewModel;

import WebServiceCall.Interface_AsyncTask;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActOrganizationWriteReview extends BaseActivity {

    ImageView ivCustomTitleBarBack;
    TextView tvCustomTitleBar;
    TextView tvSend, tvTapHere;
    EditText etComment;
    RatingBar ratingBar;

    Activity activity;
    /**
     * Stars chosen on the bar. It stays 0 until a rating is set, and validate treats 0 as no
     * rating.
     */
    float ratingValue;
    Interface_AsyncTask interface_asyncTask;
    private SharedPreferences prefsPrivate;
    Interface_AsyncTask.Webservice_Call webservice_call;
    OrganizationReviewModel organizationReviewObject;
    OrganizationReviewModel yourCommentModel;
    String organizationId;
    NetConnection internet;
    Boolean netConnection;

    @Override
    public int setLayout() {
        return R.layout.act_organization_write_review;
    }

    @Override
    public void iniControl() {
        activity = this;
        organizationId = getIntent().getStringExtra("organization_id");
        // Null for a new review. When present, its id, rating and comment make the submission an
        // edit of that review.
        yourCommentModel = getIntent().getParcelableExtra("your_comment");

        tvSend = findViewById(R.id.tvSend);
        tvTapHere = findViewById(R.id.tvTapHere);
        etComment = findViewById(R.id.etComment);
        ratingBar = findViewById(R.id.ratingBar);
        ivCustomTitleBarBack = findViewById(R.id.ivCustomTitleBarBack);
        tvCustomTitleBar = findViewById(R.id.tvCustomTitleBar);
        prefsPrivate = getSharedPreferences("PREFS_PRIVATE", MODE_PRIVATE);
    }

    @Override
    public void setPreview() {
        tvSend.setTypeface(getTypeface().getBoldFont());
        tvTapHere.setTypeface(getTypeface().getRegularFont());
        etComment.setTypeface(getTypeface().getRegularFont());
        tvCustomTitleBar.setTypeface(getTypeface().getRegularFont());

        if (yourCommentModel != null) {
            ratingBar.setRating(Float.parseFloat(yourCommentModel.getRating()));
            etComment.setText(yourCommentModel.getComment());
            // Set directly so validate accepts the prefilled rating even if the user never moves
            // the bar. The stored rating must be a decimal string such as "4.5" for
            // Float.parseFloat.
            ratingValue = Float.parseFloat(yourCommentModel.getRating());
        }
    }

    @Override
    public void setCustomTitleBar() {
        tvSend.setVisibility(View.VISIBLE);
        tvCustomTitleBar.setText("Write a Review");
    }

    @Override
    public void setListener() {
        ivCustomTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_exit_activity(activity);
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Fires for user drags and for programmatic setRating alike, so ratingValue
                // follows the bar either way.
                ratingValue = rating;
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked fresh on each tap. validate runs first, so a missing
                // rating shows its red toast even when offline. With no connection the tap does
                // nothing further here.
                internet = new NetConnection(activity);
                netConnection = internet.HaveNetworkConnection();
                if (validate() && netConnection) {
                    Methods.HideSoftKeyboard(activity);
                    methodApiCall();
                }
            }
        });
    }

    /**
     * Builds the request body from the intent data, the stored login values and the current form.
     * It pairs the body with a callback that forwards the reply to methodResponse.
     */
    private void methodApiCall() {
        JSONObject apiObject = new JSONObject();
        try {
            // only sent when editing an existing review
            if (yourCommentModel != null && yourCommentModel.getId() != null) {
                apiObject.put("organization_rating_id", yourCommentModel.getId());
            }
            apiObject.put("organization_id", organizationId);
            // User id and token fall back to empty strings when none are stored, and they go into
            // the body as they are.
            apiObject.put("c_user_id", prefsPrivate.getString(Prefkeys.LOGIN_USER.USER_ID, ""));
            apiObject.put("login_token", prefsPrivate.getString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, ""));
            // Sent as a float, for example 3.0 for three stars. The review text has its
            // surrounding spaces trimmed.
            apiObject.put("rating", ratingValue);
            apiObject.put("review", etComment.getText().toString().trim());

            webservice_call = new Interface_AsyncTask.Webservice_Call() {
                @Override
                public void doInBackground(byte[] bytes) {

                }

                @Override
                public void webservice_responce(byte[] byteArray) throws UnsupportedEncodingException {
                    // The reply bytes are decoded as UTF-8 before JSON parsing.
                    String result_string = new String(byteArray, "UTF-8");
                    methodResponse(result_string);
                }
            };

            interface_asyncTask = new Interface_AsyncTask(apiObject, WebServiceCall.WebServices_Url.URLS.RATING_CREATE, activity, webservice_call, true);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Expects a reply shaped as result with message and data inside. If result, message or data is
     * missing, a JSONException is thrown and only logged, and the user stays on this screen with
     * the form intact.
     */
    private void methodResponse(String responseString) {
        try {
            JSONObject jObj_result = new JSONObject(responseString);
            JSONObject result = jObj_result.getJSONObject("result");
            String message = result.getString("message");

            JSONObject contentObj = new JSONObject(responseString).getJSONObject("result").getJSONObject("data");
            // optString gives an empty string for any field the data object lacks, so the model is
            // still built from a partial record.
            organizationReviewObject = new OrganizationReviewModel(
                    contentObj.optString("organization_rating_id"),
                    contentObj.optString("full_name"),
                    contentObj.optString("review"),
                    contentObj.optString("rating"),
                    contentObj.optString("photo"),
                    contentObj.optString("c_date"));

            if (!message.isEmpty()) {
                CustomToastMessage.animGreenTextMethod(activity, message.trim());
            }

            Intent intentReview = new Intent(activity, ActOrganizationReviewList.class);
            intentReview.putExtra("organization_id", organizationId);
            intentReview.putExtra("organization_review_object", organizationReviewObject);
            // CLEAR_TOP brings back an ActOrganizationReviewList already in the task and closes
            // the screens above it. The finish call below closes this screen either way.
            intentReview.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentReview);
            finish();
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } catch (JSONException jEx) {
            LogShowHide.LogShowHideMethod("Exception", jEx.getMessage());
        }
    }


    private boolean validate() {
        // 0 is the starting value and what an unset bar reports, so it means no rating has been
        // given.
        if (ratingValue == 0) {
            CustomToastMessage.animRedTextMethod(activity, getResources().getString(R.string.error_to_select_rating));
            return false;
        }
        return true;
    }
}
