/*
 * Shows one card's details as a page of a pager: a header with name, job title and photo, a body
 * of address, phone, website and email rows paged vertically, and a row of contact icons paged
 * four at a time horizontally. The card reaches myCardDetail either from the server, through
 * methodApiCall and methodApiResponse, or from the local database through getOfflineCardData.
 * setPreview then builds the body and setListener wires the arrows and the layout listeners. Once
 * layout has run, setCardDetailScroll and setCardSocialScroll derive the page counts and padding
 * that the arrow handlers read, so until then the arrows move nothing.
 */
package com.alvarix.android;

import Controllers.InterFace.OnSwipeListener;

import CustomDialogs.AlertDialogWithList;
import CustomDialogs.CustomDialogClass;

import Database.Database;

import Helper.AppTypeface;
import Helper.Constants;
import Helper.DeprecatedMethods;
import Helper.LogShowHide;
import Helper.Prefkeys;

import Model.CardDetailModel;
import Model.CustomDialogModel;
import Model.HomeListModel;

import WebServiceCall.Search_AsyncTask;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FraCardDetail extends Fragment {

    /**
     * Holds the last request made by methodApiCall, which cancels it through cancelWebserviceCall
     * before replacing it with a new one.
     */
    Search_AsyncTask search_asyncTask;
    /**
     * Callback handed to the request; its reply method turns the raw bytes into a string and
     * passes it to methodApiResponse.
     */
    Search_AsyncTask.Webservice_Call webservice_call;

    /**
     * Private preferences; methodApiCall reads the logged-in user id from them. They are opened in
     * the constructor, again in onCreate on the recreated path, and again in onCreateView.
     */
    public SharedPreferences prefsPrivate;

    //Image View
    public ImageView ivCardPhoto, ivTopArrow, ivBottomArrow, ivLeftArrow, ivRightArrow;
    ImageView icon;

    //Text Views
    public TextView tvCardFullName, tvCardJobTitle;
    TextView tvText, tvType;

    //Progress Bar
    public ProgressBar pbLoading;

    //Scroll View
    public ScrollView svCardDetailBody;

    //Linear Layout
    public LinearLayout llCardDetailBody, llCardSocial;
    LinearLayout outerLL, innerLL;

    /**
     * Pixel sizes measured by the body's layout listener: the rows' container, the vertical scroll
     * view (one page high) and the header. scrollPositionCardDetail is the zero-based index of the
     * body page now shown.
     */
    private int cardDetailLLHeight = 0, cardDetailSVHeight = 0, cardDetailHeaderHeight = 0, scrollPositionCardDetail = 0;
    /**
     * Horizontal counterparts: the total icon width, the scroll view's width (one page wide), the
     * zero-based index of the shown icon page, and the number of icons built by displaySocial.
     */
    private int cardSocialLLWidth = 0, cardSocialHSVWidth = 0, scrollPositionSocial = 0, socialIconCount = 0;
    /**
     * cardDetailHeightNeeded is the body's content height rounded up to whole pages by
     * setCardDetailScroll.
     */
    int cardDetailHeightNeeded, cardSocialWidthNeeded;
    /**
     * Arrow animations last SCROLL_DURATION milliseconds; each social icon is one quarter of the
     * scroll view's width, so four fill a page.
     */
    final int SCROLL_DURATION = 1000, SOCIAL_ICON_PER_PAGE = 4;
    /**
     * Page counts. Starting at 1 makes the next-arrow guards return until layout has computed the
     * real counts, so early taps do nothing.
     */
    int cardDetailPage = 1, cardSocialPage = 1;
    //Parsed JSON data
    JSONArray jsonArray;
    //DialogClass
    public CustomDialogClass cdc;
    /**
     * Items for the icon dialog; every icon tap builds a new list here before openDialog reads it.
     */
    ArrayList<CustomDialogModel> customDialogArray;
    /**
     * The last arrow animation; each tap replaces these rather than reusing them.
     */
    ObjectAnimator scrollAnimator;
    AnimatorSet animators;
    /**
     * Scratch entry for the display methods' loops. Each row's text view keeps its own entry in
     * its tag, so click handlers do not depend on this field's later value.
     */
    JSONObject jsonObject;
    int cardDetailHeight;
    //Text Size
    private int cardDetailTextSize = 0;
    //Database
    Database mdb;
    //Fragment Variables
    Activity activity;
    /**
     * Id of the card shown; sent to the server or used as the database key.
     */
    private String cardId;
    /**
     * isApiCall chooses the server over the local database; isHomeTab chooses which of two
     * database queries getOfflineCardData runs.
     */
    Boolean isApiCall, isHomeTab;
    /**
     * List entries aligned with the pager's pages; the entry at tabPosition fills the header
     * before the full card arrives.
     */
    private ArrayList<HomeListModel> cardData;
    /**
     * Zero-based page index of this fragment, used to read cardData and card_idx and reported to
     * endSwipe.
     */
    private int tabPosition;
    AppTypeface typeface;
    /**
     * Created in initControl with new and used here only for its getters that read a value or its
     * type label from one JSON entry.
     */
    ActOrganizationDetailScreen actOrganizationDetailScreen;
    private RelativeLayout rlCardDetailHeader;
    private HorizontalScrollView hsvCardDetailSocial;

    //Horizontal Scroll Value
    private float xOld, xNew;
    /**
     * Receives taps on body rows through its redirectToEmail, redirectToWebsite, redirectToCall
     * and redirectToMap methods, each given the tapped row's value.
     */
    AlertDialogWithList alertDialogWithList;
    /**
     * Told through endSwipe(tabPosition) once the social row has been laid out.
     */
    OnSwipeListener onSwipeListener;
    /**
     * The card being shown; null until a load finishes. onCreateView uses null to tell whether the
     * server reply has already arrived.
     */
    public CardDetailModel myCardDetail;

    /**
     * On a fragment built with the six-argument constructor this must be called before its social
     * row is laid out, because that layout pass calls endSwipe on this listener; the recreated
     * path casts the host activity instead.
     */
    public void setGetOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /**
     * Stores the page's inputs. The activity must be non-null here, since preferences are opened
     * at once, and a non-null activity also tells onCreate to skip restoring from the intent.
     */
    public FraCardDetail(Activity activity, String cardId, Boolean isApiCall, Boolean isHomeTab, ArrayList<HomeListModel> cardData, int tabPosition) {
        this.activity = activity;
        this.cardId = cardId;
        this.isApiCall = isApiCall;
        this.isHomeTab = isHomeTab;
        this.cardData = cardData;
        this.tabPosition = tabPosition;

        prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Activity.MODE_PRIVATE);
    }

    /**
     * The system recreates the fragment with this constructor after rotation or process death.
     */
    public FraCardDetail() {
    }

    /**
     * A fragment that the system recreated takes its card back from the activity's intent, which
     * the pager's pages are built from, at the page of its "EXTRA_POSITION" argument. The activity
     * asks only for the cards of pages it builds itself, so such a page asks for its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is null only when the no-argument constructor ran, so this branch rebuilds
        // every field the other constructor would have set.
        if (activity == null) {
            activity = getActivity();
            onSwipeListener = (OnSwipeListener) activity;
            // EXTRA_POSITION is one-based while card_idx and cardData are zero-based: position 3
            // reads index 2 from both lists.
            tabPosition = getArguments().getInt("EXTRA_POSITION") - 1;
            cardId = activity.getIntent().getStringArrayListExtra("card_idx").get(tabPosition);
            isApiCall = activity.getIntent().getBooleanExtra("isApiCall", false);
            isHomeTab = activity.getIntent().getBooleanExtra("isHomeTab", false);
            cardData = activity.getIntent().getParcelableArrayListExtra("data");
            prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Activity.MODE_PRIVATE);
            // If the reply lands before onCreateView, methodApiResponse stores the card and
            // returns early and onCreateView shows it; otherwise methodApiResponse builds the
            // views itself.
            if (isApiCall) {
                methodApiCall();
            }
        }
    }

    /**
     * Builds the page view: the header is filled at once, and the body either now or when the
     * server reply arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstance) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.fra_card_detail, container, false);

        // A new database helper for this view; getOfflineCardData opens it and queries it.
        mdb = new Database(activity);
        // getDimension gives pixels; the value is truncated to int and later applied with
        // COMPLEX_UNIT_PX, so it is not scaled again.
        cardDetailTextSize = (int) getResources().getDimension(R.dimen._14sdp);
        prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Activity.MODE_PRIVATE);

        alertDialogWithList = new AlertDialogWithList(activity);

        // Binds every view field and creates typeface and the JSON helper; the lines below and all
        // display methods depend on it.
        initControl(rl);

        tvCardFullName.setTypeface(typeface.getBoldFont());
        tvCardJobTitle.setTypeface(typeface.getRegularFont());

        // Fills the header from the list entry so the name and photo appear while the card loads;
        // the offline path then overwrites these from the database.
        if (cardData != null && cardData.get(tabPosition) != null) {
            tvCardFullName.setText(cardData.get(tabPosition).getTitle());
            tvCardJobTitle.setText(cardData.get(tabPosition).getSubTitle());

            // Glide loads the thumbnail URL built by Constants.getThumbImage as a bitmap,
            // centre-crops it into the photo view and shows the placeholder until it arrives.
            Glide.with(activity)
                    .load(Constants.getThumbImage(cardData.get(tabPosition).getPhoto()))
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.user_placeholder)
                    .into(ivCardPhoto);
        }

        // The API path shows the spinner, and the body and listeners are built later in
        // methodApiResponse, unless its reply came first. The offline path builds them now. getOfflineCardData must run first
        // because setPreview reads myCardDetail.
        if (isApiCall) {
            // The first page's reply can come before this view exists; it is shown now, with no
            // spinner, since the reply's own spinner hiding found no view.
            if (myCardDetail != null) {
                setPreview();
                setListener();
            } else {
                //Data comes from the api call, show loading
                pbLoading.setVisibility(View.VISIBLE);
            }
        } else {
            //Offline Data
            getOfflineCardData();

            //Set Preview of Card detail
            setPreview();

            //Set Listener
            setListener();
        }

        return rl;
    }

    /**
     * Posts the card id and user id to the card-detail service; the reply reaches
     * methodApiResponse through webservice_call.
     */
    public void methodApiCall() {
        // Request body: the card id and the logged-in user id, which is empty when none is stored
        // under USER_ID.
        JSONObject jsonObject_request = new JSONObject();

        try {
            jsonObject_request.put("card_id", cardId);
            jsonObject_request.put("user_id", prefsPrivate.getString(Prefkeys.LOGIN_USER.USER_ID, ""));

            // Only the reply method does work: it decodes the bytes as UTF-8 and hands the text to
            // methodApiResponse.
            webservice_call = new Search_AsyncTask.Webservice_Call() {
                @Override
                public void doInBackground(byte[] result) {

                }

                @Override
                public void webservice_responce(byte[] result) throws UnsupportedEncodingException {
                    String resp = new String(result, "UTF-8");
                    methodApiResponse(resp);
                }
            };

            // The earlier task is cancelled through its own method before the field is
            // overwritten, since afterwards no reference to it remains here.
            if (search_asyncTask != null) {
                search_asyncTask.cancelWebserviceCall();
            }

            // The task is only constructed here; no separate start call follows in this file. It
            // gets the body, the card-detail URL, the activity and the callback.
            search_asyncTask = new Search_AsyncTask(jsonObject_request,
                    WebServiceCall.WebServices_Url.URLS.CARD_DETAIL, activity, webservice_call, false);
        } catch (JSONException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }

    /**
     * This builds views once onCreateView has run. If "result" or "data" is
     * missing, getJSONObject throws, the error is printed, and the empty model from the first line
     * is displayed.
     */
    private void methodApiResponse(String response) {
        // Starting with an empty model keeps myCardDetail non-null even when parsing fails, so
        // onCreateView will still take the preview branch.
        myCardDetail = new CardDetailModel();

        try {
            // The expected reply nests the card object under the key result and then under data.
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("result");
            jsonObject = jsonObject.getJSONObject("data");

            if (jsonObject != null) {
                // optString returns an empty string for a missing key, so fields from the server
                // are not null; displaySocial's isEmpty and status checks rely on that. The
                // argument order must match CardDetailModel's constructor and the database path's
                // column order.
                myCardDetail = new CardDetailModel(
                        jsonObject.optString("card_id"),
                        jsonObject.optString("full_name"),
                        jsonObject.optString("company_name"),
                        jsonObject.optString("job_title"),
                        jsonObject.optString("photo"),
                        jsonObject.optString("cooee_status"),
                        jsonObject.optString("cooee_phone_numbers"),
                        jsonObject.optString("whatsapp_status"),
                        jsonObject.optString("whatsapp_phone_numbers"),
                        jsonObject.optString("telegram_status"),
                        jsonObject.optString("telegram_phone_numbers"),
                        jsonObject.optString("viber_status"),
                        jsonObject.optString("viber_phone_numbers"),
                        jsonObject.optString("facebook_messenger_status"),
                        jsonObject.optString("facebook_messenger_links"),
                        jsonObject.optString("line_status"),
                        jsonObject.optString("line_phone_numbers"),
                        jsonObject.optString("skype_status"),
                        jsonObject.optString("skype_texts"),
                        jsonObject.optString("facebook_url"),
                        jsonObject.optString("facebook_name"),
                        jsonObject.optString("linkedin_url"),
                        jsonObject.optString("instagram_url"),
                        jsonObject.optString("twitter_url"),
                        jsonObject.optString("snapchat_url"),
                        jsonObject.optString("pinterest_url"),
                        jsonObject.optString("ref_category_status"),
                        jsonObject.optString("ref_status"),
                        jsonObject.optString("ref_permission_status"),
                        jsonObject.optString("address"),
                        jsonObject.optString("website"),
                        jsonObject.optString("email"),
                        jsonObject.optString("phone_number"),
                        jsonObject.optString("wechat_status"),
                        jsonObject.optString("wechat_phone_number"),
                        jsonObject.optString("card_view_url"),
                        jsonObject.optString("card_receive")
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a view yet, onCreateView shows it.
        if (llCardDetailBody == null) {
            return;
        }

        //Set Preview of Card detail
        setPreview();

        //Set Listener
        setListener();
    }

    private void initControl(View rl) {
        // AppTypeface supplies the bold and regular fonts; the other object is a plain instance
        // used for its JSON getters, not started as a screen.
        typeface = new AppTypeface(activity);
        actOrganizationDetailScreen = new ActOrganizationDetailScreen();

        // Binds the header, the four paging arrows, the spinner and both scroll views with their
        // content rows; every later method reads these fields.
        tvCardFullName = (TextView) rl.findViewById(R.id.tvCardFullName);
        tvCardJobTitle = (TextView) rl.findViewById(R.id.tvCardJobTitle);
        ivCardPhoto = (ImageView) rl.findViewById(R.id.ivCardPhoto);
        ivTopArrow = (ImageView) rl.findViewById(R.id.ivTopArrow);
        ivBottomArrow = (ImageView) rl.findViewById(R.id.ivBottomArrow);
        ivLeftArrow = (ImageView) rl.findViewById(R.id.ivLeftArrow);
        ivRightArrow = (ImageView) rl.findViewById(R.id.ivRightArrow);
        pbLoading = (ProgressBar) rl.findViewById(R.id.pbLoading);
        svCardDetailBody = (ScrollView) rl.findViewById(R.id.svCardDetailBody);
        hsvCardDetailSocial = (HorizontalScrollView) rl.findViewById(R.id.hsvCardDetailSocial);
        rlCardDetailHeader = (RelativeLayout) rl.findViewById(R.id.rlCardDetailHeader);
        llCardDetailBody = (LinearLayout) rl.findViewById(R.id.llCardDetailBody);
        llCardSocial = (LinearLayout) rl.findViewById(R.id.llCardSocial);
    }

    /**
     * Loads the card from the local database into myCardDetail and refreshes the header. It needs
     * mdb from onCreateView and the views from initControl, and must run before setPreview.
     */
    public void getOfflineCardData() {
        // The empty model stays in place when the query returns no row, so the views below still
        // have a card to read.
        myCardDetail = new CardDetailModel();

        mdb.open();

        Cursor cardCursor;
        // Projection for the query; each name must match a getColumnIndex lookup below, or that
        // lookup returns -1 and reading the column fails.
        String parentColumns = "cards_card_id" + "," + "cards_full_name" + "," + "cards_company_name" +
                "," + "cards_job_title" + "," + "cards_photo" + "," + "cards_cooee_status" + "," + "cards_cooee_phone_numbers" +
                "," + "cards_whatsapp_status" + "," + "cards_whatsapp_phone_numbers" + "," + "cards_telegram_status" +
                "," + "cards_telegram_phone_numbers" + "," + "cards_viber_status" + "," + "cards_viber_phone_numbers" +
                "," + "cards_facebook_messenger_status" + "," + "cards_facebook_messenger_links" + "," + "cards_line_status" +
                "," + "cards_line_phone_numbers" + "," + "cards_skype_status" + "," + "cards_skype_texts" +
                "," + "cards_facebook_url" + "," + "cards_facebook_name" + "," + "cards_linkedin_url" +
                "," + "cards_instagram_url" + "," + "cards_twitter_url" + "," + "cards_snapchat_url" +
                "," + "cards_pinterest_url" + "," + "cards_ref_category_status" + "," + "cards_ref_status" +
                "," + "cards_ref_permission_status" + "," + "cards_address" + "," + "cards_website" +
                "," + "cards_email" + "," + "cards_phone_number" + "," + "cards_wechat_status" +
                "," + "cards_wechat_phone_number" + "," + "wecards_view_url" +
                "," + "wecards_is_card_receive";

        // isHomeTab chooses between the two lookups by card id; both take the same projection.
        if (isHomeTab) {
            cardCursor = mdb.getIndividualCardMasterDetailByCardId(parentColumns, cardId);
        } else {
            cardCursor = mdb.getCardMasterDetailByCardId(parentColumns, cardId);
        }

        // On an empty cursor moveToFirst leaves it past the end, so the loop is skipped. With
        // several rows, each overwrites myCardDetail and the last one is kept.
        cardCursor.moveToFirst();
        while (!cardCursor.isAfterLast()) {
            if (cardCursor != null && cardCursor.getCount() > 0) {
                myCardDetail = new CardDetailModel(
                        cardCursor.getString(cardCursor.getColumnIndex("cards_card_id")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_full_name")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_company_name")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_job_title")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_photo")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_cooee_status")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_cooee_phone_numbers")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_whatsapp_status")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_whatsapp_phone_numbers")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_telegram_status")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_telegram_phone_numbers")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_viber_status")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_viber_phone_numbers")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_facebook_messenger_status")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_facebook_messenger_links")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_line_status")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_line_phone_numbers")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_skype_status")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_skype_texts")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_facebook_url")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_facebook_name")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_linkedin_url")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_instagram_url")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_twitter_url")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_snapchat_url")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_pinterest_url")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_ref_category_status")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_ref_status")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_ref_permission_status")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_address")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_website")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_email")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_phone_number")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_wechat_status")),
                        cardCursor.getString(cardCursor.getColumnIndex("cards_wechat_phone_number")),
                        cardCursor.getString(cardCursor.getColumnIndex("wecards_view_url")),
                        cardCursor.getString(cardCursor.getColumnIndex("wecards_is_card_receive"))
                );
            }
            cardCursor.moveToNext();
        }
        // The model holds plain strings read from the cursor, so nothing refers to the cursor
        // after it is closed.
        cardCursor.close();

        // Replaces the header text and photo taken from the list entry with the database values.
        tvCardFullName.setText(myCardDetail.getFullName());
        tvCardJobTitle.setText(myCardDetail.getJobTitle());

        Glide.with(activity)
                .load(Constants.getThumbImage(myCardDetail.getPhoto()))
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.user_placeholder)
                .into(ivCardPhoto);
    }

    /**
     * Wires all arrow taps, blocks direct touch scrolling of the body, turns swipes on the social
     * row into arrow taps, and registers one-shot layout listeners that measure the scroll views
     * and compute paging. It is called after setPreview, so the body rows are present when its
     * layout listener measures them.
     */
    private void setListener() {
        ivBottomArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollPositionCardDetail is the zero-based index of the shown page. The target
                // offset is that index times the view height, which matches the padding set in
                // setCardDetailScroll. On the last page, a tap before the arrow hides moves nothing.
                if (scrollPositionCardDetail + 1 >= cardDetailPage) {
                    return;
                }
                scrollPositionCardDetail++;

                // Example: with a 600 px viewport, moving from index 0 to 1 animates scrollY from
                // its current value to 600.
                scrollAnimator = ObjectAnimator.ofInt(svCardDetailBody, "scrollY", cardDetailSVHeight * scrollPositionCardDetail);

                // The set's duration applies to its single animator, so both directions move for
                // SCROLL_DURATION.
                animators = new AnimatorSet();
                animators.setDuration(SCROLL_DURATION);
                animators.playTogether(scrollAnimator);
                animators.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Visibility changes wait for the animation to end. After any move down
                        // the body is past page 0, so the up arrow can show; with 3 pages,
                        // reaching index 2 makes 2 + 1 equal 3 and hides the down arrow.
                        ivTopArrow.setVisibility(View.VISIBLE);

                        if ((scrollPositionCardDetail + 1) == cardDetailPage) {
                            ivBottomArrow.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                animators.start();
            }
        });

        ivTopArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already on the first page, so there is nothing to move.
                if (scrollPositionCardDetail == 0) {
                    return;
                }
                scrollPositionCardDetail--;

                // Moves back one page to index times viewport height; from index 3 down to 2 with
                // a 600 px viewport the target is 1200.
                scrollAnimator = ObjectAnimator.ofInt(svCardDetailBody, "scrollY", cardDetailSVHeight * scrollPositionCardDetail);
                scrollAnimator.setDuration(SCROLL_DURATION);

                animators = new AnimatorSet();
                animators.setDuration(SCROLL_DURATION);
                animators.playTogether(scrollAnimator);
                animators.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Moving up always leaves a page below, so the down arrow returns; the up
                        // arrow is removed on reaching page 0.
                        ivBottomArrow.setVisibility(View.VISIBLE);

                        if (scrollPositionCardDetail == 0) {
                            ivTopArrow.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                animators.start();
            }
        });

        ivRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A swipe on the social row also comes here, on the last page too, where it moves
                // nothing.
                if (scrollPositionSocial + 1 >= cardSocialPage) {
                    return;
                }
                scrollPositionSocial++;

                // Example: with an 800 px scroll view each icon is 200 px wide, so index 1 scrolls
                // to x 800, where icons five to eight sit.
                scrollAnimator = ObjectAnimator.ofInt(hsvCardDetailSocial, "scrollX", cardSocialHSVWidth * scrollPositionSocial);

                animators = new AnimatorSet();
                animators.setDuration(SCROLL_DURATION);
                animators.playTogether(scrollAnimator);
                animators.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After a move right the left arrow is needed; the right arrow hides on
                        // the last icon page, for example index 1 of 2 pages.
                        ivLeftArrow.setVisibility(View.VISIBLE);

                        if ((scrollPositionSocial + 1) == cardSocialPage) {
                            ivRightArrow.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                animators.start();
            }
        });

        ivLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollPositionSocial == 0) {
                    return;
                }
                scrollPositionSocial--;

                // Target x for the previous page; from index 2 down to 1 with an 800 px view it is
                // 800.
                scrollAnimator = ObjectAnimator.ofInt(hsvCardDetailSocial, "scrollX", cardSocialHSVWidth * scrollPositionSocial);
                scrollAnimator.setDuration(SCROLL_DURATION);

                animators = new AnimatorSet();
                animators.setDuration(SCROLL_DURATION);
                animators.playTogether(scrollAnimator);

                animators.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A move left always leaves a page to the right, so the right arrow
                        // returns.
                        ivRightArrow.setVisibility(View.VISIBLE);

                        if (scrollPositionSocial == 0) {
                            ivLeftArrow.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                animators.start();
            }
        });

        // Consuming every touch stops the user from dragging the body, so its offset is moved by
        // the arrow animations and stays on page boundaries.
        svCardDetailBody.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Runs after the next layout pass, when the rows added by setPreview have sizes. Removing
        // itself first makes it run once per registration, even though setCardDetailScroll changes
        // margins and padding and so causes another layout.
        svCardDetailBody.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                 ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                     @Override
                                                                                     public void onGlobalLayout() {
                                                                                         // Called once layout is done, so the measured sizes are available

                                                                                         svCardDetailBody.getViewTreeObserver().removeOnGlobalLayoutListener(
                                                                                                 this);
                                                                                         // The scroll view's height is one page; the rows'
                                                                                         // container and header heights feed the paging
                                                                                         // calculation.
                                                                                         cardDetailSVHeight = svCardDetailBody.getHeight();
                                                                                         cardDetailLLHeight = llCardDetailBody.getHeight();
                                                                                         cardDetailHeaderHeight = rlCardDetailHeader.getHeight();

                                                                                         setCardDetailScroll();
                                                                                     }
                                                                                 }
        );

        // The social row is built here rather than in setPreview because each icon's width is a
        // quarter of this scroll view's width, which is known only after layout.
        hsvCardDetailSocial.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                    ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                        @Override
                                                                                        public void onGlobalLayout() {
                                                                                            // Called once layout is done, so the measured width is available
                                                                                            hsvCardDetailSocial.getViewTreeObserver().removeOnGlobalLayoutListener(
                                                                                                    this);
                                                                                            cardSocialHSVWidth = hsvCardDetailSocial.getWidth();

                                                                                            // displaySocial, reached through cardFooterDetail,
                                                                                            // sets socialIconCount and cardSocialLLWidth, which
                                                                                            // setCardSocialScroll reads, so these two calls must
                                                                                            // stay in this order.
                                                                                            cardFooterDetail();

                                                                                            setCardSocialScroll();

                                                                                            // Tells the pager owner that this page has finished
                                                                                            // its layout work, passing the page index.
                                                                                            onSwipeListener.endSwipe(tabPosition);
                                                                                        }
                                                                                    }
        );

        // Turns a horizontal swipe into an arrow tap: the first move records the start x and
        // lifting the finger compares. Example: start 300 and end 120 mean the finger went left,
        // so the right arrow pages forward. A tap with no move leaves xOld at 0, so it goes to the
        // left arrow, which returns on the first page. Returning true keeps the scroll view from
        // scrolling itself.
        hsvCardDetailSocial.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (xOld == 0) {
                            xOld = event.getX();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        xNew = event.getX();

                        if (xOld > xNew) {
                            ivRightArrow.callOnClick();
                        } else {
                            ivLeftArrow.callOnClick();
                        }

                        // Reset so the next gesture records a fresh start point.
                        xOld = 0;

                        break;
                }

                return true;
            }

        });
    }

    /**
     * Clears old rows first so a second call rebuilds the body instead of appending to it.
     */
    private void setPreview() {
        llCardDetailBody.removeAllViews();

        cardBodyDetail();
    }

    /**
     * Clears the previous icon row for the same reason before rebuilding it.
     */
    private void cardFooterDetail() {
        llCardSocial.removeAllViews();

        displaySocial();
    }

    /**
     * Rows are added in this order, address, phones, websites, emails, and setCardDetailScroll
     * pages them in the same order; each group has one row per JSON entry.
     */
    private void cardBodyDetail() {
        svCardDetailBody.smoothScrollBy(0, 0);

        displayAddress();

        displayPhoneNumbers();

        displayWebsites();

        displayEmails();
    }

    // Pushes rows that would be cut by a page boundary, or hidden behind the bottom arrow, onto the next page
    private void setCardDetailScroll() {
        // Positions are in the body's scroll coordinates: LLChildTopScroll and LLChildBottomScroll
        // bound the current row, LLHeightWithPadding sums heights plus added margins, and
        // LLChildNeededHeight is the top margin this row needs.
        float LLHeightWithPadding = 0, LLChildNeededHeight = 0, LLChildTopScroll = 0, LLChildBottomScroll = 0;
        boolean scrollEnabled = false;

        // Here cardDetailPage counts the pages used so far, so cardDetailSVHeight times it is the
        // bottom edge of the last page in use; starting at 0 means the first row cannot be split.
        cardDetailPage = 0;

        // The down arrow shows only when header and rows together are taller than one page.
        if (cardDetailLLHeight + cardDetailHeaderHeight > cardDetailSVHeight) {
            ivBottomArrow.setVisibility(View.VISIBLE);
        } else {
            ivBottomArrow.setVisibility(View.INVISIBLE);
        }

        // Paging is laid out from the top, so the up arrow starts hidden.
        ivTopArrow.setVisibility(View.INVISIBLE);

        // Rows are measured as starting below the header, so both running values begin at its
        // height.
        LLHeightWithPadding = cardDetailHeaderHeight;

        LLChildBottomScroll = cardDetailHeaderHeight;

        for (int i = 0; i < llCardDetailBody.getChildCount(); i++) {
            // Each child is cast to LinearLayout, so every row the display methods add must be
            // one.
            LinearLayout llChild = (LinearLayout) llCardDetailBody.getChildAt(i);
            LLHeightWithPadding += llChild.getHeight();

            LLChildTopScroll = LLChildBottomScroll;
            LLChildBottomScroll = LLChildTopScroll + llChild.getHeight();

            // A row that starts before the page edge and ends after it would be cut; the margin
            // needed to move its top exactly onto the edge is the edge minus its top.
            if (LLChildTopScroll < (cardDetailSVHeight * cardDetailPage) && LLChildBottomScroll > (cardDetailSVHeight * cardDetailPage)) {
                LLChildNeededHeight = (cardDetailSVHeight * cardDetailPage) - (LLChildTopScroll);

                scrollEnabled = true;
            } else {
                LLChildNeededHeight = 0;

                scrollEnabled = false;
            }

            // Shifts the row by that margin before the arrow check.
            LLChildTopScroll += LLChildNeededHeight;
            LLChildBottomScroll += LLChildNeededHeight;

            // A row crossing the line one arrow height below the page edge would sit under an
            // arrow at the top of the next page, so it is pushed down until its top lands on that
            // line. This can only hold for a row whose top is exactly on the page edge and that is
            // taller than the arrow.
            if (LLChildTopScroll < ((cardDetailSVHeight * cardDetailPage) + ivBottomArrow.getHeight()) &&
                    LLChildBottomScroll > ((cardDetailSVHeight * cardDetailPage) + ivBottomArrow.getHeight())) {
                // The first row is exempt; it starts at the header height and its edge is 0.
                if (i > 0) {
                    float extraHeight = ((cardDetailSVHeight * cardDetailPage) + ivBottomArrow.getHeight()) -
                            LLChildTopScroll;
                    LLChildNeededHeight += extraHeight;
                    LLChildTopScroll += extraHeight;

                    scrollEnabled = true;
                }
            }

            // Only rows that moved get new parameters, and their margin is added to the running
            // total used for the bottom padding.
            if (scrollEnabled) {
                LinearLayout.LayoutParams layoutParams = new
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LLHeightWithPadding += LLChildNeededHeight;

                // The new parameters replace the row's old ones, keeping wrap-content size and
                // adding only the computed top margin.
                layoutParams.setMargins(0, (int) LLChildNeededHeight, 0, 0);
                llChild.setLayoutParams(layoutParams);
            }

            // Example with a 500 px page, a 100 px header, a 40 px arrow and three 150 px rows:
            // rows one and two end at 250 and 400 on page 1; row three would span 400 to 550, so
            // it gets 100 px to reach 500 plus 40 px for the arrow and lands at 540 to 690.
            LLChildBottomScroll = LLChildTopScroll + llChild.getHeight();

            // The ceiling of the row's bottom over the page height is the number of pages in use
            // and sets the edge for the next row; in the example, 400 gives 1 and 690 gives 2.
            cardDetailPage = (int) Math.ceil(LLChildBottomScroll / cardDetailSVHeight);
        }

        // Content is rounded up to whole pages so scrolling to index times page height never runs
        // past the end. In the example, 2 pages need 1000 px, the total with margins is 690, and
        // the bottom padding becomes 310.
        cardDetailHeightNeeded = cardDetailSVHeight * cardDetailPage;

        llCardDetailBody.setPadding(0, 0, 0, cardDetailHeightNeeded - (int) LLHeightWithPadding);
    }

    private void setCardSocialScroll() {
        // The right arrow shows only when the icons are wider than one page.
        if (cardSocialLLWidth > cardSocialHSVWidth) {
            ivRightArrow.setVisibility(View.VISIBLE);
        } else {
            ivRightArrow.setVisibility(View.INVISIBLE);
        }

        ivLeftArrow.setVisibility(View.INVISIBLE);

        // The page count is the icon count rounded up to fours: 8 icons give 2 pages, 6 icons give
        // 1 + 1 = 2, and no icons give 0.
        if (socialIconCount % SOCIAL_ICON_PER_PAGE == 0) {
            cardSocialPage = socialIconCount / SOCIAL_ICON_PER_PAGE;
        } else {
            cardSocialPage = (int) Math.floor(socialIconCount / SOCIAL_ICON_PER_PAGE) + 1;
        }

        // Right padding fills the last page with empty icon slots so each page is one view wide:
        // with an 800 px view and 6 icons, slots are 200 px and 2 are empty, so 400 px of padding
        // makes the row 1600 px.
        llCardSocial.setPadding(0, 0, ((cardSocialHSVWidth / SOCIAL_ICON_PER_PAGE)
                * ((cardSocialPage * SOCIAL_ICON_PER_PAGE) - socialIconCount)), 0);
    }

    /**
     * Opens the list dialog with the header text and the list the tapped icon has just built in
     * customDialogArray.
     */
    private void openDialog(String dialogHeader) {
        cdc = new CustomDialogClass(activity, dialogHeader, customDialogArray);
        cdc.show();

        WindowManager.LayoutParams layoutParams = new
                WindowManager.LayoutParams();

        Window window = cdc.getWindow();
        // Copies the current window attributes so that only the gravity changes when they are set
        // back.
        layoutParams.copyFrom(window.getAttributes());
        // Show the dialog at the bottom of the screen
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    /**
     * Builds one icon per available contact channel into a new row and records how many were
     * built. Phone numbers give two icons and the email list one; each messaging channel gives one
     * only when its status is the string 1 and its value is not empty. Each tap parses the stored
     * JSON again and opens the dialog.
     */
    private void displaySocial() {
        // Reset so a rebuild counts from zero; setCardSocialScroll reads the count.
        socialIconCount = 0;
        LinearLayout.LayoutParams layoutParams;
        LinearLayout ll = new
                LinearLayout(activity);

        // One shared params object gives every icon a quarter of the scroll view's width, centred.
        layoutParams = new
                LinearLayout.LayoutParams(cardSocialHSVWidth / SOCIAL_ICON_PER_PAGE, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        // The call and message icons both read the phone list; each entry becomes an item with its
        // number and type label.
        if (!myCardDetail.getPhoneNumber().isEmpty()) {
            icon = new ImageView(activity);
            icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.call_icon));
            icon.setLayoutParams(layoutParams);
            ll.addView(icon);
            socialIconCount++;

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilt on each tap from the stored JSON; the third value is a per-icon
                    // code, 1 for this icon and 2 for the message icon, passed through to the
                    // dialog.
                    customDialogArray = new ArrayList<>();

                    try {
                        jsonArray = new JSONArray(myCardDetail.getPhoneNumber());

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                customDialogArray.
                                        add(i, new CustomDialogModel(
                                                actOrganizationDetailScreen.getPhoneNumbers((JSONObject) jsonArray.get(i)),
                                                actOrganizationDetailScreen.getType((JSONObject) jsonArray.get(i)), "1"));
                            }
                        }
                    } catch (JSONException e) {
                        // On a parse error the dialog still opens, holding the items added before
                        // the error.
                        e.printStackTrace();
                    }

                    openDialog("Call");
                }
            });

            icon = new ImageView(activity);
            icon.setImageResource(R.drawable.text_sms_icon);
            icon.setLayoutParams(layoutParams);
            ll.addView(icon);
            socialIconCount++;

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialogArray = new ArrayList<>();

                    try {
                        jsonArray = new JSONArray(myCardDetail.getPhoneNumber());

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                customDialogArray.
                                        add(i, new CustomDialogModel(
                                                actOrganizationDetailScreen.getPhoneNumbers((JSONObject) jsonArray.get(i)),
                                                actOrganizationDetailScreen.getType((JSONObject) jsonArray.get(i)), "2"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    openDialog("Message");
                }
            });
        }

        // The email icon lists each address with its type label, under code 3.
        if (!myCardDetail.getEmail().isEmpty()) {
            icon = new ImageView(activity);
            icon.setImageResource(R.drawable.email_icon);
            icon.setLayoutParams(layoutParams);
            ll.addView(icon);
            socialIconCount++;

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialogArray = new ArrayList<>();

                    try {
                        jsonArray = new JSONArray(myCardDetail.getEmail());

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                customDialogArray.
                                        add(i, new CustomDialogModel(
                                                actOrganizationDetailScreen.getEmail((JSONObject) jsonArray.get(i)),
                                                actOrganizationDetailScreen.getType((JSONObject) jsonArray.get(i)), "3"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    openDialog("Email");
                }
            });
        }

        // The messaging channels follow one pattern: the status must equal 1 and the value must be
        // non-empty; their items carry no type label, and each uses its own code, 4 through 11 in
        // this order.
        if (myCardDetail.getCooeeStatus().equalsIgnoreCase("1")) {
            if (!myCardDetail.getCooeePhoneNumbers().isEmpty()) {
                icon = new ImageView(activity);
                icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.cooee_icon));
                icon.setLayoutParams(layoutParams);
                ll.addView(icon);
                socialIconCount++;

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogArray = new ArrayList<>();

                        try {
                            jsonArray = new JSONArray(myCardDetail.getCooeePhoneNumbers());

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    customDialogArray.
                                            add(i, new CustomDialogModel(
                                                    actOrganizationDetailScreen.getPhoneNumbers((JSONObject) jsonArray.get(i)), "", "4"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        openDialog("Cooee");
                    }
                });
            }
        }

        if (myCardDetail.getWhatsappStatus().equalsIgnoreCase("1")) {
            if (!myCardDetail.getWhatsappPhoneNumbers().isEmpty()) {
                icon = new ImageView(activity);
                icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.whatsapp_icon));
                icon.setLayoutParams(layoutParams);
                ll.addView(icon);
                socialIconCount++;

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogArray = new ArrayList<>();

                        try {
                            jsonArray = new JSONArray(myCardDetail.getWhatsappPhoneNumbers());

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    customDialogArray.
                                            add(i, new CustomDialogModel(
                                                    actOrganizationDetailScreen.getPhoneNumbers((JSONObject) jsonArray.get(i)), "", "5"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        openDialog("WhatsApp");
                    }
                });
            }
        }

        if (myCardDetail.getTelegramStatus().equalsIgnoreCase("1")) {
            if (!myCardDetail.getTelegramPhoneNumbers().isEmpty()) {
                icon = new ImageView(activity);
                icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.telegram_icon));
                icon.setLayoutParams(layoutParams);
                ll.addView(icon);
                socialIconCount++;

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogArray = new ArrayList<>();

                        try {
                            jsonArray = new JSONArray(myCardDetail.getTelegramPhoneNumbers());

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    customDialogArray.
                                            add(i, new CustomDialogModel(
                                                    actOrganizationDetailScreen.getPhoneNumbers((JSONObject) jsonArray.get(i)), "", "6"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        openDialog("Telegram");
                    }
                });
            }
        }

        if (myCardDetail.getViberStatus().equalsIgnoreCase("1")) {
            if (!myCardDetail.getViberPhoneNumbers().isEmpty()) {
                icon = new ImageView(activity);
                icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.viber_icon));
                icon.setLayoutParams(layoutParams);
                ll.addView(icon);
                socialIconCount++;

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogArray = new ArrayList<>();

                        try {
                            jsonArray = new JSONArray(myCardDetail.getViberPhoneNumbers());

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    customDialogArray.
                                            add(i, new CustomDialogModel(
                                                    actOrganizationDetailScreen.getPhoneNumbers((JSONObject) jsonArray.get(i)), "", "7"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        openDialog("Viber");
                    }
                });
            }
        }

        if (myCardDetail.getFacebookMessengerStatus().equalsIgnoreCase("1")) {
            if (!myCardDetail.getFacebookMessengerLinks().isEmpty()) {
                icon = new ImageView(activity);
                icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.messenger_icon));
                icon.setLayoutParams(layoutParams);
                ll.addView(icon);
                socialIconCount++;

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogArray = new ArrayList<>();

                        // This channel's value is passed whole as a single item, without JSON
                        // parsing.
                        customDialogArray.
                                add(0, new CustomDialogModel(myCardDetail.getFacebookMessengerLinks(), "", "8"));

                        openDialog("Facebook Messenger");
                    }
                });
            }
        }

        if (myCardDetail.getLineStatus().equalsIgnoreCase("1")) {
            if (!myCardDetail.getLinePhoneNumbers().isEmpty()) {
                icon = new ImageView(activity);
                icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.line_icon));
                icon.setLayoutParams(layoutParams);
                ll.addView(icon);
                socialIconCount++;

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogArray = new ArrayList<>();

                        try {
                            jsonArray = new JSONArray(myCardDetail.getLinePhoneNumbers());

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    customDialogArray.
                                            add(i, new CustomDialogModel(
                                                    actOrganizationDetailScreen.getPhoneNumbers((JSONObject) jsonArray.get(i)), "", "9"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        openDialog("Line");
                    }
                });
            }
        }

        if (myCardDetail.getSkypeStatus().equalsIgnoreCase("1")) {
            if (!myCardDetail.getSkypeTexts().isEmpty()) {
                icon = new ImageView(activity);
                icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.skype_icon));
                icon.setLayoutParams(layoutParams);
                ll.addView(icon);
                socialIconCount++;

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogArray = new ArrayList<>();

                        try {
                            jsonArray = new JSONArray(myCardDetail.getSkypeTexts());

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // This channel's entries are read with getSkype rather than
                                    // getPhoneNumbers.
                                    customDialogArray.
                                            add(i, new CustomDialogModel(
                                                    actOrganizationDetailScreen.getSkype((JSONObject) jsonArray.get(i)),
                                                    "", "10"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        openDialog("Skype");
                    }
                });
            }
        }

        if (myCardDetail.getWechatStatus().equalsIgnoreCase("1")) {
            if (!myCardDetail.getWechatPhoneNumber().isEmpty()) {
                icon = new ImageView(activity);
                icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.wechat_icon));
                icon.setLayoutParams(layoutParams);
                ll.addView(icon);
                socialIconCount++;

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogArray = new ArrayList<>();

                        try {
                            jsonArray = new JSONArray(myCardDetail.getWechatPhoneNumber());

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    customDialogArray.
                                            add(i, new CustomDialogModel(
                                                    actOrganizationDetailScreen.getPhoneNumbers((JSONObject) jsonArray.get(i)), "", "11"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        openDialog("WeChat");
                    }
                });
            }
        }

        // Total icon width: with an 800 px view and 6 icons it is 200 × 6 = 1200, wider than the
        // view, so setCardSocialScroll shows the right arrow.
        cardSocialLLWidth = (cardSocialHSVWidth / SOCIAL_ICON_PER_PAGE * socialIconCount);

        // The whole icon row is added as a single child of llCardSocial.
        llCardSocial.addView(ll);
    }

    /**
     * Adds one row per email entry: the icon, then a column with the type label over the address;
     * tapping the address hands it to redirectToEmail. The group's first row gets top padding and
     * is the only one showing its icon.
     */
    private void displayEmails() {
        // Only null is skipped; a string that is not a JSON array makes the constructor throw, and
        // the catch leaves the group out.
        if (myCardDetail.getEmail() != null) {
            try {
                jsonArray = new JSONArray(myCardDetail.getEmail());
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        outerLL = new LinearLayout(activity);
                        outerLL.setOrientation(LinearLayout.HORIZONTAL);

                        // Top padding on the first entry separates this group from the one above
                        // it.
                        if (i == 0) {
                            outerLL.setPadding(0, (int) activity.getResources().getDimension(R.dimen._10sdp), 0, 0);
                        }

                        icon = new ImageView(activity);
                        icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.org_email));
                        icon.setPadding((int) activity.getResources().getDimension(R.dimen._10sdp),
                                (int) activity.getResources().getDimension(R.dimen._4sdp),
                                (int) activity.getResources().getDimension(R.dimen._10sdp),
                                0);
                        outerLL.addView(icon);

                        // Later entries keep the icon INVISIBLE rather than GONE, so it still
                        // takes its width and their text lines up under the first entry's.
                        if (i > 0) {
                            icon.setVisibility(View.INVISIBLE);
                        }

                        innerLL = new LinearLayout(activity);
                        innerLL.setOrientation(LinearLayout.VERTICAL);

                        // jsonObject is shared scratch; the tag set below keeps this entry for the
                        // click handler.
                        jsonObject = jsonArray.getJSONObject(i);
                        tvType = new TextView(activity);
                        tvType.setText(actOrganizationDetailScreen.getType(jsonObject));
                        tvType.setTypeface(typeface.getRegularFont());
                        // The type label uses the smaller 10sdp size in pixels; the value text
                        // uses cardDetailTextSize.
                        tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) activity.getResources().getDimension(R.dimen._10sdp));
                        tvType.setTextColor(DeprecatedMethods.getColor(activity, R.color.card_detail_blue));
                        innerLL.addView(tvType);

                        tvText = new TextView(activity);
                        tvText.setText(actOrganizationDetailScreen.getEmail(jsonObject));
                        tvText.setTypeface(typeface.getRegularFont());
                        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardDetailTextSize);
                        innerLL.addView(tvText);

                        outerLL.addView(innerLL);

                        // The tag, not the shared field, gives the handler its own entry after the
                        // loop has moved on.
                        tvText.setTag(jsonObject);
                        tvText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialogWithList.
                                        redirectToEmail(actOrganizationDetailScreen.getEmail((JSONObject) view.getTag()));
                            }
                        });

                        // Each outer row is a LinearLayout, which setCardDetailScroll relies on
                        // when it casts the body's children.
                        llCardDetailBody.addView(outerLL);
                    }

                    tvText = null;
                    tvType = null;
                }
            } catch (JSONException e) {
                // A parse error partway through keeps the rows already added.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same row layout as displayEmails for each website entry, with a website icon; tapping the
     * text hands the website to redirectToWebsite.
     */
    private void displayWebsites() {
        if (myCardDetail.getWebsite() != null) {
            try {
                jsonArray = new JSONArray(myCardDetail.getWebsite());
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        outerLL = new LinearLayout(activity);
                        outerLL.setOrientation(LinearLayout.HORIZONTAL);

                        if (i == 0) {
                            outerLL.setPadding(0, (int) activity.getResources().getDimension(R.dimen._10sdp), 0, 0);
                        }

                        icon = new ImageView(activity);
                        icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.org_website));
                        icon.setPadding((int) activity.getResources().getDimension(R.dimen._10sdp),
                                (int) activity.getResources().getDimension(R.dimen._4sdp),
                                (int) activity.getResources().getDimension(R.dimen._10sdp),
                                0);
                        outerLL.addView(icon);

                        if (i > 0) {
                            icon.setVisibility(View.INVISIBLE);
                        }

                        innerLL = new LinearLayout(activity);
                        innerLL.setOrientation(LinearLayout.VERTICAL);

                        jsonObject = jsonArray.getJSONObject(i);
                        tvType = new TextView(activity);
                        tvType.setText(actOrganizationDetailScreen.getType(jsonObject));
                        tvType.setTypeface(typeface.getRegularFont());
                        tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) activity.getResources().getDimension(R.dimen._10sdp));
                        tvType.setTextColor(DeprecatedMethods.getColor(activity, R.color.card_detail_blue));
                        innerLL.addView(tvType);

                        tvText = new TextView(activity);
                        tvText.setText(actOrganizationDetailScreen.getWebsites(jsonObject));
                        tvText.setTypeface(typeface.getRegularFont());
                        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardDetailTextSize);
                        innerLL.addView(tvText);

                        outerLL.addView(innerLL);

                        tvText.setTag(jsonObject);
                        tvText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialogWithList.
                                        redirectToWebsite(actOrganizationDetailScreen.getWebsites((JSONObject) view.getTag()));
                            }
                        });

                        llCardDetailBody.addView(outerLL);
                    }

                    tvText = null;
                    tvType = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same row layout for phone entries with a phone icon; tapping a number hands it to
     * redirectToCall.
     */
    private void displayPhoneNumbers() {
        if (myCardDetail.getPhoneNumber() != null) {
            try {
                jsonArray = new JSONArray(myCardDetail.getPhoneNumber());
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        outerLL = new LinearLayout(activity);
                        outerLL.setOrientation(LinearLayout.HORIZONTAL);

                        if (i == 0) {
                            outerLL.setPadding(0, (int) activity.getResources().getDimension(R.dimen._10sdp), 0, 0);
                        }

                        icon = new ImageView(activity);
                        icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.org_phone_number));
                        icon.setPadding((int) activity.getResources().getDimension(R.dimen._10sdp),
                                (int) activity.getResources().getDimension(R.dimen._4sdp),
                                (int) activity.getResources().getDimension(R.dimen._10sdp),
                                0);
                        outerLL.addView(icon);

                        if (i > 0) {
                            icon.setVisibility(View.INVISIBLE);
                        }

                        innerLL = new LinearLayout(activity);
                        innerLL.setOrientation(LinearLayout.VERTICAL);

                        jsonObject = jsonArray.getJSONObject(i);
                        tvType = new TextView(activity);
                        tvType.setText(actOrganizationDetailScreen.getType(jsonObject));
                        tvType.setTypeface(typeface.getRegularFont());
                        tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) activity.getResources().getDimension(R.dimen._10sdp));
                        tvType.setTextColor(DeprecatedMethods.getColor(activity, R.color.card_detail_blue));
                        innerLL.addView(tvType);

                        tvText = new TextView(activity);
                        tvText.setText(actOrganizationDetailScreen.getPhoneNumbers(jsonObject));
                        tvText.setTypeface(typeface.getRegularFont());
                        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardDetailTextSize);
                        innerLL.addView(tvText);

                        outerLL.addView(innerLL);

                        tvText.setTag(jsonObject);
                        tvText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialogWithList.
                                        redirectToCall(actOrganizationDetailScreen.getPhoneNumbers((JSONObject) view.getTag()));
                            }
                        });

                        llCardDetailBody.addView(outerLL);
                    }

                    tvText = null;
                    tvType = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same row layout for address entries; it runs first in cardBodyDetail, so these rows sit at
     * the top of the body. Tapping hands the address to redirectToMap.
     */
    private void displayAddress() {
        if (myCardDetail.getAddress() != null) {
            try {
                jsonArray = new JSONArray(myCardDetail.getAddress());
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        outerLL = new LinearLayout(activity);
                        outerLL.setOrientation(LinearLayout.HORIZONTAL);

                        if (i == 0) {
                            outerLL.setPadding(0, (int) activity.getResources().getDimension(R.dimen._10sdp), 0, 0);
                        }

                        icon = new ImageView(activity);
                        icon.setImageDrawable(DeprecatedMethods.getDrawable(activity, R.drawable.org_location));
                        icon.setPadding((int) activity.getResources().getDimension(R.dimen._10sdp),
                                (int) activity.getResources().getDimension(R.dimen._4sdp),
                                (int) activity.getResources().getDimension(R.dimen._10sdp),
                                0);
                        outerLL.addView(icon);

                        if (i > 0) {
                            icon.setVisibility(View.INVISIBLE);
                        }

                        innerLL = new LinearLayout(activity);
                        innerLL.setOrientation(LinearLayout.VERTICAL);

                        jsonObject = jsonArray.getJSONObject(i);
                        tvType = new TextView(activity);
                        tvType.setText(actOrganizationDetailScreen.getType(jsonObject));
                        tvType.setTypeface(typeface.getRegularFont());
                        tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) activity.getResources().getDimension(R.dimen._10sdp));
                        tvType.setTextColor(DeprecatedMethods.getColor(activity, R.color.card_detail_blue));
                        innerLL.addView(tvType);

                        tvText = new TextView(activity);
                        tvText.setText(actOrganizationDetailScreen.getAddress(jsonObject));
                        tvText.setTypeface(typeface.getRegularFont());
                        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardDetailTextSize);
                        innerLL.addView(tvText);

                        outerLL.addView(innerLL);

                        tvText.setTag(jsonObject);
                        tvText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialogWithList.
                                        redirectToMap(actOrganizationDetailScreen.getAddress((JSONObject) view.getTag()));
                            }
                        });

                        llCardDetailBody.addView(outerLL);
                    }

                    tvText = null;
                    tvType = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
