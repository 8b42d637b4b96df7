/*
 * Shows a swipeable pager of card detail pages built from intent extras, with one button that
 * either asks a web service to receive the current card or opens the view flow for it. When a
 * swipe settles, API-backed pages with an empty body start their own load, and otherwise endSwipe
 * refreshes the button for the page in view. The current page's fragment is looked up again before
 * each use and kept in fraCardDetail, which the button handler, the response parser and the label
 * update all share. A login handler resumes the button action after a successful login, and the
 * dialog's OK button clicks the button again.
 */
package com.alvarix.android;

import Controllers.InterFace.OnSwipeListener;
import Controllers.LogoutController;
import Controllers.UserLoginController;

import CustomAdapter.CardDetailAdapter;

import CustomDialogs.AlertDialogWithList;

import CustomViews.CustomAlertDialog;

import Database.Database;

import Helper.CustomToastMessage;
import Helper.DeprecatedMethods;
import Helper.LogShowHide;
import Helper.Methods;
import Helper.NetConnection;
import Helper.Prefkeys;

import Model.HomeListModel;

import WebServiceCall.Interface_AsyncTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.QUASATEC.LoginWithWeCards.Controller.Handler.LoginHandler;
import com.QUASATEC.LoginWithWeCards.Controller.LoginWithWeCards;
import com.alvarix.android.animation.ZoomOutPageTransformer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActCardDetailScreen extends BaseActivity implements OnSwipeListener, CustomAlertDialog.CustomAlertInterface {

    Activity activity;
    NetConnection internet;
    Boolean netConnection;
    private ViewPager mPager;
    private CardDetailAdapter mAdapter;
    /**
     * Page to open first, read from the "position" extra and 0 when the extra is absent.
     */
    private int selectedItem;
    private ArrayList<String> cardIdX = new ArrayList<>();
    /**
     * Shared by the button, response and swipe code, and overwritten from the pager before most
     * uses; dataInsertDatabase writes to whichever page it holds at that moment.
     */
    private FraCardDetail fraCardDetail;
    private Database mdb;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteStatement sqLiteStatement;
    ArrayList<HomeListModel> cardData=new ArrayList<>();
    Interface_AsyncTask.Webservice_Call webservice_call;
    Interface_AsyncTask interface_asyncTask;
    Button bnWecardsButton;
    public SharedPreferences prefsPrivate;
    private CustomAlertDialog customAlertDialog;

    // Whether the card details are loaded through an API call
    private boolean isApiCall;

    private boolean isHomeTab;
    private LoginWithWeCards loginWithWecards;

    /**
     * Reads every intent extra that setPreview later passes to the adapter, and builds the login
     * helper whose callbacks the button relies on.
     */
    @Override
    public void iniControl() {
        activity = ActCardDetailScreen.this;
        mdb = new Database(activity);
        prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        internet = new NetConnection(activity);
        // Only a snapshot at start; checkAddorViewWecards checks the connection again before each
        // request.
        netConnection = internet.HaveNetworkConnection();
        Intent intent = getIntent();
        selectedItem = intent.getIntExtra("position", 0);
        cardIdX = getIntent().getStringArrayListExtra("card_idx");
        isApiCall = getIntent().getBooleanExtra("isApiCall", false);
        isHomeTab = getIntent().getBooleanExtra("isHomeTab", false);
        cardData=getIntent().getExtras().getParcelableArrayList("data");
        bnWecardsButton=findViewById(R.id.bnWecardsButton);

        // On login success the result goes to UserLoginController, then the add/view check runs at
        // once so the user need not tap again.
        loginWithWecards = new LoginWithWeCards(activity, new LoginHandler() {
            @Override
            public void loginResult(String s) {
                new UserLoginController(activity, s);
                checkAddorViewWecards();
            }

            @Override
            public void logoutResult(String s) {
                // A logout result removes the stored user data for this activity.
                LogoutController logoutController = new LogoutController(activity);
                logoutController.methodDeleteUserData(activity);
            }
        });

    }

    /**
     * The title is empty; OK is routed to okButtonClick and Cancel to cancelButtonClick through
     * the CustomAlertInterface callbacks.
     */
    private void openCustomAlertDialog() {

        customAlertDialog = new CustomAlertDialog(ActCardDetailScreen.this, ActCardDetailScreen.this, "", getResources().getString(R.string.WECARDS_ADDED_RESPONSE_STRING), getResources().getString(R.string.WECARDS_OK), getResources().getString(R.string.WECARDS_CANCEL));
        customAlertDialog.openAlertDialog();
    }

    @Override
    public void setPreview() {

        mAdapter = new CardDetailAdapter(getSupportFragmentManager(), activity, cardIdX, isApiCall, isHomeTab, cardData);
        mPager = findViewById(R.id.vpCardDetail);
        // Keeps up to three pages on each side alive, so instantiateItem hands back an existing
        // fragment for nearby pages.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(selectedItem);
        // The transformer receives the left padding, and turning off padding clipping lets the
        // neighbouring pages show inside it.
        mPager.setPageTransformer(true, new ZoomOutPageTransformer(mPager.getPaddingLeft()));
        mPager.setClipToPadding(false);
        bnWecardsButton.setTypeface(getTypeface().getRegularFont());
        bnWecardsButton.setBackground(Methods.set_drawable_background(DeprecatedMethods.getColor(activity, R.color.dark_background), DeprecatedMethods.getColor(activity, R.color.white), 2, getResources().getDimension(R.dimen._3sdp), getResources().getDimension(R.dimen._3sdp), getResources().getDimension(R.dimen._3sdp), getResources().getDimension(R.dimen._3sdp)));



        // Reads back the index the pager actually settled on after setCurrentItem, and uses it to
        // fetch that page's fragment.
        int selectedIndex = mPager.getCurrentItem();
        fraCardDetail = (FraCardDetail) getCurrentPagerFragment(selectedIndex);

        // Only API-backed screens start a load here; other screens show the data passed in the
        // intent.
        if (isApiCall) {
            setFragmentCardData(selectedIndex);

            if (fraCardDetail != null && fraCardDetail.pbLoading != null) {
                fraCardDetail.pbLoading.setVisibility(View.VISIBLE);
            }
            fraCardDetail.methodApiCall();
        }


    }

    @Override
    public int setLayout() {
        return R.layout.act_card_detail_screen;
    }

    @Override
    public void setCustomTitleBar() {
        setTitleOfCustomTitleBar(activity, "Cards");
    }

    @Override
    public void setListener() {


        // add scroll event of the viewpager
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Runs only once a scroll has come to rest, so states in the middle of a drag
                // never start a load.
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    int selectedIndex = mPager.getCurrentItem();
                    fraCardDetail = (FraCardDetail) getCurrentPagerFragment(selectedIndex);
                    setFragmentCardData(selectedIndex);

                    // A body height of 0 is taken to mean the page has not been filled yet. It
                    // then gets a spinner, hidden arrows, cleared views and a fresh request, while
                    // any other page goes straight to endSwipe.
                    if (isApiCall && fraCardDetail.llCardDetailBody.getHeight() == 0) {

                        // show progress bar
                        if (fraCardDetail != null && fraCardDetail.pbLoading != null) {
                            fraCardDetail.pbLoading.setVisibility(View.VISIBLE);
                            fraCardDetail.ivBottomArrow.setVisibility(View.INVISIBLE);
                            fraCardDetail.ivLeftArrow.setVisibility(View.INVISIBLE);

                            // remove old data
                            fraCardDetail.llCardDetailBody.removeAllViews();
                            fraCardDetail.llCardSocial.removeAllViews();
                        }

                        fraCardDetail.methodApiCall();

                    } else {

                        endSwipe(selectedIndex);
                    }
                }
            }
        });

        bnWecardsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user ID and the login token must both be non-empty in the private prefs.
                // Otherwise the login flow starts, and its loginResult callback resumes this
                // action.
                if (!prefsPrivate.getString(Prefkeys.LOGIN_USER.USER_ID, "").isEmpty() && !prefsPrivate.getString(Prefkeys.LOGIN_USER.LOGIN_TOKEN, "").isEmpty()) {
                    checkAddorViewWecards();
                }else
                {
                    // Reference for Login
                    loginWithWecards.login();

                }
            }
        });



    }

    /**
     * Looks up the page in view again, then branches on its receive flag. For "0" it sends the
     * receive request when online and otherwise shows an offline toast. For any other value, e.g.
     * "1", it redirects using the card ID.
     */
    private void checkAddorViewWecards()
    {
        fraCardDetail = (FraCardDetail) getCurrentPagerFragment(mPager.getCurrentItem());
        if(Integer.valueOf(fraCardDetail.myCardDetail.getWecards_is_card_receive())==0)
        {

             netConnection= internet.HaveNetworkConnection();
             if(netConnection)
             {
                 methodApiCall(fraCardDetail.myCardDetail.getCardId());
             }
             else
             {
                 CustomToastMessage.animRedTextMethod(activity,activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
             }

        }
        else
        {
            AlertDialogWithList alert = new AlertDialogWithList(activity);
            alert.redirectToWeCards(fraCardDetail.myCardDetail.getCardId().toString());
        }
    }


    /**
     * Picks style and label from the same flag that checkAddorViewWecards branches on, so the text
     * always matches what a tap will do.
     */
    private void setTextAddorViewWecards()
    {
        if(Integer.valueOf(fraCardDetail.myCardDetail.getWecards_is_card_receive())==0)
        {
            bnWecardsButton.setBackground(Methods.set_drawable_background(DeprecatedMethods.getColor(activity, R.color.dark_background), DeprecatedMethods.getColor(activity, R.color.white), 2, getResources().getDimension(R.dimen._3sdp), getResources().getDimension(R.dimen._3sdp), getResources().getDimension(R.dimen._3sdp), getResources().getDimension(R.dimen._3sdp)));
            bnWecardsButton.setText("Add to WeCards");
        }
        else
        {
            bnWecardsButton.setBackground(Methods.set_drawable_background(DeprecatedMethods.getColor(activity, R.color.wecards_button_color), DeprecatedMethods.getColor(activity, R.color.wecards_button_color), 2,getResources().getDimension(R.dimen._3sdp), getResources().getDimension(R.dimen._3sdp), getResources().getDimension(R.dimen._3sdp), getResources().getDimension(R.dimen._3sdp)));
            bnWecardsButton.setText("View on WeCards");
        }
    }

    @Override
    public void startSwipe() {
    }

    //Method for call webservice
    private void methodApiCall(String card_id)
    {
        JSONObject jsonObject = new JSONObject();
        try {

            //set all param
            jsonObject.put("card_id",card_id );
            jsonObject.put("login_token",prefsPrivate.getString(Prefkeys.LOGIN_USER.LOGIN_TOKEN,""));
            jsonObject.put("receiver_user_id",prefsPrivate.getString(Prefkeys.LOGIN_USER.USER_ID,""));

            webservice_call  =new  Interface_AsyncTask.Webservice_Call()
            {
                @Override
                public void webservice_responce(byte[] responseObj) throws UnsupportedEncodingException {

                    // The response bytes are decoded as UTF-8 before parsing.
                    String responce = new String(responseObj, "UTF-8");
                    methodResponse(responce);
                }

                @Override
                public void doInBackground(byte[] responseObj) {
                }
            };

            interface_asyncTask = new Interface_AsyncTask(jsonObject,WebServiceCall.WebServices_Url.URLS.CARD_RECEIVE,activity,webservice_call,true);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    //Method for parsing the responce
    private void methodResponse(String responce)
    {
        try
        {
            // Expects a top-level "result" object. Any JSONException here, for example a missing
            // "data" array, is logged, and the steps after it are skipped, so the receive flag
            // stays unchanged.
            JSONObject jsonObject = new JSONObject(responce).getJSONObject("result");

            // A non-empty "message" opens the confirmation dialog. The flag is still updated
            // below, before the user answers.
            if(!jsonObject.getString("message").isEmpty())
            {
                openCustomAlertDialog();
            }

            dataInsertDatabase(jsonObject.getJSONArray("data"));

        }
        catch (JSONException e)
        {
            LogShowHide.LogShowHideMethod("Exception",e.getMessage());
        }
    }
    // Marks the current card as received and updates the button
    public void dataInsertDatabase(JSONArray data)
    {
        fraCardDetail.myCardDetail.setWecards_is_card_receive("1");
        setTextAddorViewWecards();


    }

    private void setFragmentCardData(int selectedIndex) {
    }

    /**
     * Settles the page at selectedIndex by hiding its spinner and refreshing the button label for
     * its card.
     */
    @Override
    public void endSwipe(int selectedIndex) {

        // Stop if the user has already moved on to another page
        if (selectedIndex != mPager.getCurrentItem()) {
            return;
        }

        fraCardDetail = (FraCardDetail) getCurrentPagerFragment(selectedIndex);
        if (fraCardDetail != null && fraCardDetail.pbLoading != null) {
            fraCardDetail.pbLoading.setVisibility(View.GONE);
        }

        setFragmentCardData(selectedIndex);

        setTextAddorViewWecards();
    }

    // Method for return current fragment
    public Fragment getCurrentPagerFragment(int index) {

        return (Fragment) mPager.getAdapter().instantiateItem(mPager, index);
    }


    @Override
    public void okButtonClick() {
        // Repeats the button's click. After a successful receive the flag is "1", so this time the
        // tap takes the redirect branch.
        bnWecardsButton.callOnClick();
    }

    @Override
    public void cancelButtonClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the login helper so its callbacks no longer reach this activity once it is
        // destroyed.
        loginWithWecards.unRegisterCommunicator();
    }
}
