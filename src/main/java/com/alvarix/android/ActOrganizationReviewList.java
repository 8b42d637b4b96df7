/*
 * Lists an organization's reviews page by page and opens the write-review screen, logging the user
 * in first when needed. iniControl finds the views, wires the controller to this screen and reads
 * the organization id, title and an optional review object from the intent. The first offlineData
 * call builds the adapter and its load-more callback; later calls swap the loading row for the
 * next page. The write-review tap checks the stored user id and token, and starts the login helper
 * when either is empty. A successful login saves the login info and then continues to the write
 * screen.
 */
package com.alvarix.android;

import Controllers.InterFace.ListOrganizationReviewInterface;
import Controllers.InterFace.OnLoadMoreListener;
import Controllers.LogoutController;
import Controllers.OrganizationReviewController;
import Controllers.UserLoginController;

import CustomAdapter.OrganizationReviewAdapter;

import Helper.Prefkeys;

import Model.OrganizationReviewModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.QUASATEC.LoginWithWeCards.Controller.Handler.LoginHandler;
import com.QUASATEC.LoginWithWeCards.Controller.LoginWithWeCards;

import java.util.List;

public class ActOrganizationReviewList extends BaseActivity implements ListOrganizationReviewInterface {
    public TextView tvWriteReview;
    public LinearLayout rlNoSearchFound;
    public OrganizationReviewController organizationReviewController;
    public OrganizationReviewAdapter organizationReviewAdapter;
    public RecyclerView rvReviews;
    public String organizationId;
    public TextView tvNoSearchFound;
    public Activity activity;
    private SharedPreferences prefsPrivate;
    private LoginWithWeCards loginWithWecards;
    /**
     * The user's own review, passed on to the write screen. It comes from the intent object when
     * one was given, otherwise from the first server reply that carries one.
     */
    private OrganizationReviewModel yourCommentModel= null;
    private OrganizationReviewModel organizationReviewObject= null;
    public String organizationTitle;
    @Override
    public void iniControl() {
        activity = this;
        tvWriteReview = findViewById(R.id.tvWriteReview);
        rvReviews = findViewById(R.id.rvReviews);
        rlNoSearchFound = findViewById(R.id.rlNoSearchFound);
        tvNoSearchFound = findViewById(R.id.tvNoSearchFound);
        tvWriteReview.setTypeface(getTypeface().getRegularFont());
        organizationReviewController=new OrganizationReviewController(activity);
        organizationReviewController.setGetOrganizationReviewListner(this);
        organizationReviewObject= getIntent().getParcelableExtra("organization_review_object");
        rvReviews.setLayoutManager(new LinearLayoutManager(this));
        // This is where the login state is read from: the stored user id and login token decide
        // whether writing a review needs a login first.
        prefsPrivate = getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        organizationId = getIntent().getStringExtra("organization_id");
        organizationTitle=getIntent().getStringExtra("organization_title");
        if(organizationReviewObject!=null){
            yourCommentModel= organizationReviewObject;
        }

    }

    @Override
    public void setPreview() {
        tvNoSearchFound.setTypeface(getTypeface().getRegularFont());
        // When no adapter exists yet, methodApiCall requests the next page of reviews.
        if(organizationReviewAdapter!=null && organizationReviewObject!=null)
            organizationReviewAdapter.addLoadMore((List) organizationReviewAdapter);
        else
            methodApiCall();
    }

    private void methodApiCall() {
        // The page number is advanced before every request, so each call asks for the page after
        // the last one fetched.
        organizationReviewController.incPageNumber();
        organizationReviewController.getData(organizationId);
    }

    @Override
    public int setLayout() {
        return R.layout.act_organization_review_list;
    }

    @Override
    public void setCustomTitleBar() {
       setTitleOfCustomTitleBar(activity, "Reviews");
    }

    @Override
    public void setListener() {
        // The helper is created here, and onDestroy unregisters it, so setListener has to have run
        // before the activity is destroyed.
        loginWithWecards = new LoginWithWeCards(activity, new LoginHandler() {
            @Override
            public void loginResult(String userLoginInfo) {
                // The login info is saved first, so the write screen opens with a logged-in state.
                new UserLoginController(activity, userLoginInfo);
                redirectForWriteReview();
            }
            @Override
            public void logoutResult(String userId) {
                new LogoutController(activity).methodDeleteUserData(activity);
            }
        });
        tvWriteReview.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // An empty user id or an empty token counts as logged out, and either one triggers
                // the login flow.
                if ("".equals(prefsPrivate.getString(Prefkeys.LOGIN_USER.USER_ID, "")) || "".equals(prefsPrivate.getString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, ""))) {
                    loginWithWecards.login();
                } else {
                    redirectForWriteReview();
                }

            }
        });
    }

    private void redirectForWriteReview() {
        Intent intent=new Intent(activity,ActOrganizationWriteReview.class);
        intent.putExtra("organization_id",organizationId);
        // This extra may be null when neither the intent nor any server reply supplied the user's
        // review.
        intent.putExtra("your_comment",yourCommentModel);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left ,R.anim.slide_out_left);
    }

    @Override
    public void offlineData(List<OrganizationReviewModel> list,OrganizationReviewModel serverCommentModel) {
        rlNoSearchFound.setVisibility(View.GONE);
        // A known comment model is never replaced; the one from the intent takes priority over
        // later server values.
        if(yourCommentModel==null) {
            yourCommentModel = serverCommentModel;
        }
        if (organizationReviewAdapter == null) {
            organizationReviewAdapter = new OrganizationReviewAdapter(activity, list, rvReviews);
            rvReviews.setAdapter(organizationReviewAdapter);
            organizationReviewAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The controller's flag_load_more decides whether more pages exist. Without
                    // it, scrolling to the end neither adds a loading row nor makes a request.
                    if (organizationReviewController.flag_load_more) {
                        organizationReviewAdapter.addLoading();
                        methodApiCall();
                    }
                }
            });
        } else {
            if (organizationReviewAdapter != null) {
                // The loading row is removed before the new reviews are appended, so it never ends
                // up in the middle of the list.
                organizationReviewAdapter.removeLoading();
                organizationReviewAdapter.addLoadMore(list);
            }
        }
        organizationReviewAdapter.setLoaded();
    }

    @Override
    public void noSearch() {
        // The empty view is shown without clearing the adapter, so reviews already loaded stay in
        // the list underneath.
        rlNoSearchFound.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here relies on loginWithWecards having been created in setListener.
        loginWithWecards.unRegisterCommunicator();
    }


}
