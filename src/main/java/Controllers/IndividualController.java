/*
 * Loads one page of public cards at a time for a list screen, from the public card web service or,
 * when offline or on a bad response, from the local card master cache. getData chooses between web
 * and cache. The web request carries the logged-in user id from private preferences and the latest
 * filter broadcast. Its response is written card by card into the card master table inside one
 * transaction while a list row is built for each card. page_number and flag_load_more persist
 * across calls, and dataInsertDatabase and methodInsertCardInDataBase share the statement and the
 * data list, so the statement must be compiled and the list reset before any card is inserted.
 */
package Controllers;

import Controllers.InterFace.ListDataInterFace;

import Database.Database;

import Helper.Constants;
import Helper.CustomToastMessage;
import Helper.LogShowHide;
import Helper.NetConnection;
import Helper.Prefkeys;

import Model.HomeListModel;

import WebServiceCall.Interface_AsyncTask;
import WebServiceCall.WebServices_Url;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvarix.android.ActOrganizationDetailScreen;
import com.alvarix.android.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualController {
    Activity activity;

    NetConnection internet;
    Intent broadCastIntent;
    /**
     * Replaced for each web page by dataInsertDatabase and appended to by
     * methodInsertCardInDataBase, then handed to the listener.
     */
    public ArrayList<HomeListModel> data = new ArrayList<>();
    Interface_AsyncTask interface_asyncTask;
    /**
     * Starts at 0, and only 1 counts as the first page (cache wipe, noSearch, full offline list),
     * so incPageNumber must run once before the first getData.
     */
    public int page_number = 0;
    /**
     * Compiled once per page in dataInsertDatabase, reused for every card of that page, then
     * closed.
     */
    private SQLiteStatement sqLiteStatement;
    private SQLiteDatabase sqLiteDatabase;
    private Database mdb;
    Boolean netConnection;
    /**
     * Cleared by a page of fewer than 20 cards; while false, methodAPICall returns at once and no
     * listener call follows.
     */
    public Boolean flag_load_more = true;
    Interface_AsyncTask.Webservice_Call webservice_call;
    private ListDataInterFace setGetIndividualCardListListener;

    /**
     * Read for the user id sent with each request.
     */
    public SharedPreferences prefsPrivate;
    /**
     * Scratch values set for each card by methodInsertCardInDataBase.
     */
    JSONArray jsonArrayPhoneNumbers;
    /**
     * Used only for its getPhoneNumbers method, which turns a card's first phone entry into list
     * text.
     */
    ActOrganizationDetailScreen actOrganizationDetailScreen;
    String phoneNumber;


    public IndividualController(Activity activity) {
        this.activity = activity;
        internet = new NetConnection(activity);
        netConnection = internet.HaveNetworkConnection();
        mdb = new Database(activity);
        prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", activity.MODE_PRIVATE);

        actOrganizationDetailScreen=new ActOrganizationDetailScreen();
        // The receiver is registered once per controller here, so filters broadcast any time after
        // construction already reach the first request.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver, new IntentFilter(Constants.BROADCAST_RECEIVER.filter));

    }

    public void onDestroy() {
        // Pairs with the registration in the constructor.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);

    }

    public void getData() {
        // The network state is read again on each call, so a page asked for after the connection
        // drops is served from the cache.
        netConnection = internet.HaveNetworkConnection();

        if (netConnection) {
            methodAPICall();
        } else {
            getOfflineData();
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
        }
    }

    private void getOfflineData() {
        data = new ArrayList<>();
        mdb.open();
        String select = "cards_card_id" + ","
                + "cards_full_name" + ","
                + "cards_company_name" + ","
                + "cards_job_title" + ","
                + "cards_photo";


        Cursor cursor = mdb.getIndividualCards(select);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (cursor != null && cursor.getCount() > 0) {

                // Columns are read by name, so their order in select does not matter; the second
                // model value is "" for cards.
                data.add(new HomeListModel(cursor.getString(cursor.getColumnIndex("cards_card_id")), "", cursor.getString(cursor.getColumnIndex("cards_full_name")), cursor.getString(cursor.getColumnIndex("cards_company_name")), cursor.getString(cursor.getColumnIndex("cards_job_title")), cursor.getString(cursor.getColumnIndex("cards_photo"))));
            }
            cursor.moveToNext();
        }
        cursor.close();
        // On a later page the list already holds every cached row, so nothing is added.
        setGetIndividualCardListListener.offlineData(page_number == 1 ? data : new ArrayList<>(), page_number);

    }

    private void methodAPICall() {

        if (!flag_load_more) {
            return;
        }


        JSONObject jsonObjectPost = new JSONObject();
        try {
            // country_code and ISO_code are fixed, and user_id is "" when no user id is stored.
            jsonObjectPost.put("country_code", "63");
            jsonObjectPost.put("ISO_code", "PH");
            jsonObjectPost.put("page_number", page_number);
            jsonObjectPost.put("user_id", prefsPrivate.getString(Prefkeys.LOGIN_USER.USER_ID, ""));

            // The ordering filter is sent as card_filter_ordering_type; each extra is sent only
            // when the last broadcast carries it.
            if (broadCastIntent != null && (broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedFilterType) != null)) {
                jsonObjectPost.put("card_filter_ordering_type", broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedFilterType));
            }

            if (broadCastIntent != null && (broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedCityProvince) != null)) {
                // Only the text before the first comma is sent, so "A,B" becomes "A"; a value with
                // no comma is sent whole.
                jsonObjectPost.put("city_province", broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedCityProvince).split(",")[0]);
            }

            if (broadCastIntent != null && (broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedNearLat) != null)) {
                jsonObjectPost.put("lat", broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedNearLat));
            }

            if (broadCastIntent != null && (broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedNearLng) != null)) {
                jsonObjectPost.put("lng", broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedNearLng));
            }

            webservice_call = new Interface_AsyncTask.Webservice_Call() {
                @Override
                public void doInBackground(byte[] result) {

                }

                @Override
                public void webservice_responce(byte[] result) throws UnsupportedEncodingException {


                    // Response bytes are decoded as UTF-8 before parsing.
                    methodAPIResponse(new String(result, "UTF-8"));

                }
            };

            // Nothing else is called on the Interface_AsyncTask after it is built with the
            // request, URL and callback; its last argument is true only for page 1.
            if (page_number == 1)
                interface_asyncTask = new Interface_AsyncTask(jsonObjectPost, WebServices_Url.URLS.PUBLIC_CARD, activity, webservice_call, true);
            else
                interface_asyncTask = new Interface_AsyncTask(jsonObjectPost, WebServices_Url.URLS.PUBLIC_CARD, activity, webservice_call, false);


        } catch (JSONException e) {
            // A failed JSON build sends no request, so the listener is not called.
            e.printStackTrace();
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }

    }

    /**
     * On page 1 the whole card master table is cleared once the response has parsed, so the first
     * page replaces the cache. A response without result.data is answered from the cache, as
     * offline.
     */
    private void methodAPIResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
            JSONArray data = jsonObjectResult.getJSONArray("data");

            if (page_number == 1) {
                // The delete runs before dataInsertDatabase opens its transaction, so it is not
                // undone if that page's insert rolls back.
                methodDeleteData();
            }

            dataInsertDatabase(data);

        } catch (JSONException e) {
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
            getOfflineData();
        }
    }


    /**
     * Caches one page inside a single transaction. Each row goes through
     * methodInsertCardInDataBase, which both inserts it and appends its list row. An empty page 1
     * reports noSearch, and an empty later page hands on no rows, which ends the list.
     */
    public void dataInsertDatabase(JSONArray data) {


        JSONObject jsonObjectData;


        // A page with fewer than 20 entries is the last one
        if (data.length() < 20) flag_load_more = false;

        // For example, 20 cards keep flag_load_more true and cache all 20, while 7 cards clear it
        // yet still cache and list those 7.
        if (data.length() > 0) {
            mdb.open();
            sqLiteDatabase = mdb.getSQLiteDatabase();
            sqLiteStatement = sqLiteDatabase.compileStatement(mdb.getIndividualCardMasterInsertQuery());
            // Must be reset before the loop, because methodInsertCardInDataBase appends to this
            // field.
            this.data = new ArrayList<>();
            // setTransactionSuccessful is reached only after every card inserts and parses, so any
            // JSONException lets the endTransaction in finally roll back the whole page.
            sqLiteDatabase.beginTransaction();
            try {
                int count = data.length();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        jsonObjectData = data.getJSONObject(i);
                        // A JSONException from any card ends the loop, so nothing of this page is
                        // cached or listed.
                        methodInsertCardInDataBase(jsonObjectData);


                    }

                    if (this.data != null) {
                        // The listener is called before the transaction is marked successful and
                        // ended.
                        setGetIndividualCardListListener.offlineData(this.data, page_number);
                    }
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod("JSONException", e.getMessage());
                // The failed page hands on no rows, which ends the list.
                setGetIndividualCardListListener.offlineData(new ArrayList<>(), page_number);
            } finally {
                sqLiteDatabase.endTransaction();
                // Closed after each page, so the next page compiles a new statement.
                sqLiteStatement.close();
            }
        } else if (page_number == 1) {
            // Only an empty first page counts as "no results"; an empty later page just ends the
            // list.
            setGetIndividualCardListListener.noSearch();
        } else {
            setGetIndividualCardListListener.offlineData(new ArrayList<>(), page_number);
        }
    }

    /**
     * Relies on dataInsertDatabase having compiled sqLiteStatement and reset the data field, and
     * runs inside its transaction.
     */
    private void methodInsertCardInDataBase(JSONObject jsonObjectData) throws JSONException {
        // Drops the previous card's values; all 52 positions are then bound again.
        sqLiteStatement.clearBindings();
        // Positions 1 to 52 follow the placeholder order of the card master insert query, and
        // optString gives "" for an absent key, so a card missing a field still inserts.
        sqLiteStatement.bindString(1, jsonObjectData.optString("card_id"));
        sqLiteStatement.bindString(2, jsonObjectData.optString("category_status"));
        sqLiteStatement.bindString(3, jsonObjectData.optString("status"));
        sqLiteStatement.bindString(4, jsonObjectData.optString("permission_status"));
        sqLiteStatement.bindString(5, jsonObjectData.optString("full_name"));
        sqLiteStatement.bindString(6, jsonObjectData.optString("company_name"));
        sqLiteStatement.bindString(7, jsonObjectData.optString("job_title"));
        sqLiteStatement.bindString(8, jsonObjectData.optString("photo"));
        sqLiteStatement.bindString(9, jsonObjectData.optString("organization_id"));
        sqLiteStatement.bindString(10, jsonObjectData.optString("organization_code"));
        sqLiteStatement.bindString(11, jsonObjectData.optString("hastag"));
        sqLiteStatement.bindString(12, jsonObjectData.optString("cooee_status"));
        sqLiteStatement.bindString(13, jsonObjectData.optString("cooee_phone_numbers"));
        sqLiteStatement.bindString(14, jsonObjectData.optString("whatsapp_status"));
        sqLiteStatement.bindString(15, jsonObjectData.optString("whatsapp_phone_numbers"));
        sqLiteStatement.bindString(16, jsonObjectData.optString("telegram_status"));
        sqLiteStatement.bindString(17, jsonObjectData.optString("telegram_phone_numbers"));
        sqLiteStatement.bindString(18, jsonObjectData.optString("viber_status"));
        sqLiteStatement.bindString(19, jsonObjectData.optString("viber_phone_numbers"));
        sqLiteStatement.bindString(20, jsonObjectData.optString("facebook_messenger_status"));
        sqLiteStatement.bindString(21, jsonObjectData.optString("facebook_messenger_links"));
        sqLiteStatement.bindString(22, jsonObjectData.optString("line_status"));
        sqLiteStatement.bindString(23, jsonObjectData.optString("line_phone_numbers"));
        sqLiteStatement.bindString(24, jsonObjectData.optString("skype_status"));
        sqLiteStatement.bindString(25, jsonObjectData.optString("skype_texts"));
        sqLiteStatement.bindString(26, jsonObjectData.optString("facebook_url"));
        sqLiteStatement.bindString(27, jsonObjectData.optString("facebook_name"));
        sqLiteStatement.bindString(28, jsonObjectData.optString("linkedin_url"));
        sqLiteStatement.bindString(29, jsonObjectData.optString("instagram_url"));
        sqLiteStatement.bindString(30, jsonObjectData.optString("twitter_url"));
        sqLiteStatement.bindString(31, jsonObjectData.optString("snapchat_url"));
        sqLiteStatement.bindString(32, jsonObjectData.optString("pinterest_url"));
        sqLiteStatement.bindString(33, jsonObjectData.optString("logo_text"));
        sqLiteStatement.bindString(34, jsonObjectData.optString("logo_json"));
        // The three card design keys come from WebServices_Url constants rather than literals.
        sqLiteStatement.bindString(35, jsonObjectData.optString(WebServices_Url.JSONKeys.cardDesign.custom_Hori_Photo));
        sqLiteStatement.bindString(36, jsonObjectData.optString(WebServices_Url.JSONKeys.cardDesign.custom_Ver_Photo));
        sqLiteStatement.bindString(37, jsonObjectData.optString(WebServices_Url.JSONKeys.cardDesign.custom_Logo));
        sqLiteStatement.bindString(38, jsonObjectData.optString("ref_category_status"));
        sqLiteStatement.bindString(39, jsonObjectData.optString("ref_status"));
        sqLiteStatement.bindString(40, jsonObjectData.optString("ref_permission_status"));
        sqLiteStatement.bindString(41, jsonObjectData.optString("address"));
        sqLiteStatement.bindString(42, jsonObjectData.optString("website"));
        sqLiteStatement.bindString(43, jsonObjectData.optString("email"));
        sqLiteStatement.bindString(44, jsonObjectData.optString("phone_number"));
        sqLiteStatement.bindString(45, jsonObjectData.optString("download"));
        sqLiteStatement.bindString(46, jsonObjectData.optString("qrcode_path"));
        sqLiteStatement.bindString(47, jsonObjectData.optString("m_date"));
        sqLiteStatement.bindString(48, jsonObjectData.optString("birthdate"));
        sqLiteStatement.bindString(49, jsonObjectData.optString("wechat_status"));
        sqLiteStatement.bindString(50, jsonObjectData.optString("wechat_phone_number"));
        sqLiteStatement.bindString(51, jsonObjectData.optString("card_view_url"));
        sqLiteStatement.bindString(52, jsonObjectData.optString("card_receive"));

        // The row is inserted before its phone text is parsed, so a bad phone_number throws after
        // the insert and only the page rollback keeps that row out of the cache.
        sqLiteStatement.executeInsert();


        // The list shows only the first of the card's phone numbers
        if (!jsonObjectData.optString("phone_number").isEmpty()) {
            // phone_number holds a JSON array as text. It must parse as an array whose first
            // element, if any, is an object, otherwise new JSONArray or getJSONObject throws. An
            // empty array "[]" gives "".
            jsonArrayPhoneNumbers = new JSONArray(jsonObjectData.optString("phone_number"));
            phoneNumber = jsonArrayPhoneNumbers.length() > 0 ? actOrganizationDetailScreen.getPhoneNumbers(jsonArrayPhoneNumbers.getJSONObject(0)) : "";
        } else phoneNumber = "";
        // The model gets id, "", full name, job title, the first phone text and photo, and is
        // added only after the insert and phone parse succeed.
        data.add(new HomeListModel(jsonObjectData.optString("card_id"), "", jsonObjectData.optString("full_name"), jsonObjectData.optString("job_title"), phoneNumber, jsonObjectData.optString("photo")));

    }

    private void methodDeleteData() {
        // Deletes every card master row, not only those from an earlier request of this
        // controller.
        mdb.open();
        mdb.deleteIndividualCardMaster();
    }

    /**
     * Keeps only the latest filter intent; it is never cleared, so its filters apply to every
     * later page.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadCastIntent = intent;
        }
    };

    public void setGetIndividualCardListListener(ListDataInterFace setGetIndividualCardListListener) {
        this.setGetIndividualCardListListener = setGetIndividualCardListListener;
    }

    /**
     * Only the page number moves; flag_load_more is left as it is.
     */
    public void incPageNumber() {
        page_number = page_number + 1;
    }

    public int getPageNumber() {
        return page_number;

    }
}
