/*
 * Runs a paged organization search against the search web service and turns each returned page
 * into HomeListModel rows for a SearchListDataInterFace listener. getData checks the network,
 * methodAPICall builds the request and replaces any earlier one, and the reply passes through
 * methodResponse into dataInsertDatabase, which delivers the page. page_number, flag_load_more and
 * isCallBack carry state between calls: the caller advances the page with incPageNumber, a short
 * page stops loading, and a blank key makes later replies be ignored.
 */
package Controllers;

import Controllers.InterFace.SearchListDataInterFace;

import Database.Database;

import Helper.CustomToastMessage;
import Helper.LogShowHide;
import Helper.NetConnection;

import Model.HomeListModel;

import WebServiceCall.Search_AsyncTask;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvarix.android.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCardController {

    NetConnection internet;
    Boolean netConnection;

    /**
     * Page sent with the next request; it starts at 0 and only incPageNumber or outside writes
     * change it, while showSearch and noSearch treat page 1 as the first page.
     */
    public int page_number = 0;
    Activity activity;
    private SearchListDataInterFace setGetSearchCardListener;
    public ArrayList<HomeListModel> data = new ArrayList<>();
    private SQLiteStatement sqLiteStatement;
    /**
     * Cleared once a page brings fewer than 20 entries, after which methodAPICall returns at once;
     * nothing in this class sets it back to true.
     */
    public Boolean flag_load_more = true;
    /**
     * False after a blank-key search, so a reply that arrives afterwards is dropped in
     * dataInsertDatabase instead of replacing the cleared list.
     */
    public Boolean isCallBack = true;
    private SQLiteDatabase sqLiteDatabase;
    private Database mdb;


    public SearchCardController(Activity activity) {
        this.activity = activity;
        internet = new NetConnection(activity);
        netConnection = internet.HaveNetworkConnection();
        mdb = new Database(activity);
    }

    /**
     * Connectivity is checked again on every call; when offline only a toast is shown, with no
     * request and no listener call.
     */
    public void getData(String search_key, String card_filter_type) {
        netConnection = internet.HaveNetworkConnection();
        if (netConnection) {
            methodAPICall(search_key, card_filter_type);
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
        }
    }

    Search_AsyncTask.Webservice_Call webservice_call;
    Search_AsyncTask searchAsyncTask;

    private void methodAPICall(final String search_key, String card_filter_type) {

        if (!flag_load_more) {
            return;
        }

        // A blank key, including one of only spaces, sends no request: the listener gets an empty
        // list for the current page and late replies are blocked through isCallBack.
        if (search_key.trim().isEmpty()) {
            isCallBack = false;
            setGetSearchCardListener.hideSearch();
            data = new ArrayList<>();
            setGetSearchCardListener.offlineData(data, page_number);
            return;
        } else {
            isCallBack = true;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("type", "2");
            json.put("card_filter_type", card_filter_type);
            json.put("search_key", search_key.trim());
            json.put("page_number", page_number);
            json.put("ISO_code", "PH");
            json.put("country_code", "63");

            // Only the first page shows the search indicator; later pages load without it.
            if (page_number == 1) {
                setGetSearchCardListener.showSearch();
            }

            // Type 1 signals a request starting; the same broadcast with type 0 follows after the
            // reply has been handled.
            sendSearchBroadcast(1);

            webservice_call = new Search_AsyncTask.Webservice_Call() {
                @Override
                public void doInBackground(byte[] responseBody) {

                }

                @Override
                public void webservice_responce(byte[] responseBody) throws UnsupportedEncodingException {
                    // The body is decoded as UTF-8 and fully handled before the done broadcast, so
                    // receivers of type 0 see the listener already updated.
                    methodResponse(new String(responseBody, "UTF-8"));
                    sendSearchBroadcast(0);
                }
            };

            // Asks the previous request, if any, to stop before the reference is replaced by the
            // new one.
            if (searchAsyncTask != null) {
                searchAsyncTask.cancelWebserviceCall();
            }

            searchAsyncTask = new Search_AsyncTask(json, WebServiceCall.WebServices_Url.URLS.SEARCH_ORGANIZATION_OR_CARD, activity, webservice_call, false);

        } catch (JSONException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }

    private void sendSearchBroadcast(int type) {
        Intent intent = new Intent("com.directory.search");
        intent.putExtra("type", type);
        intent.putExtra("page_number", page_number);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }


    /**
     * The indicator is hidden before parsing, so it clears even when the body is not valid JSON;
     * then the error is only logged and the listener gets no rows.
     */
    private void methodResponse(String response) {
        try {
            setGetSearchCardListener.hideSearch();
            JSONObject jObj = new JSONObject(response);
            JSONObject result = jObj.getJSONObject("result");
            JSONArray data = result.getJSONArray("data");
            dataInsertDatabase(data);
        } catch (JSONException e) {
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }

    /**
     * Builds HomeListModel rows from one page and hands them to the listener; nothing is written
     * to the database. The short-page check runs before the isCallBack check, so even a dropped
     * reply can stop further loading.
     */
    public void dataInsertDatabase(JSONArray data) {
        // A page with fewer than 20 results is the last one
        if (data.length() < 20) {
            flag_load_more = false;
        }

        if (!isCallBack) {
            return;
        }

        this.data = new ArrayList<HomeListModel>();

        if (data.length() > 0) {
            try {
                int max = data.length();
                if (max > 0) {
                    for (int i = 0; i < max; i++) {
                        JSONObject jsonobject = data.getJSONObject(i);
                        // The phone field is filled only when phone_number is non-empty:
                        // country_code 44 and phone_number 5550100 give "+44 5550100", otherwise
                        // it is an empty string.
                        this.data.add(new HomeListModel(jsonobject.optString("card_id"), "2", jsonobject.optString("full_name"), jsonobject.optString("job_title"), ((!jsonobject.optString("phone_number").isEmpty()) ? ("+" + jsonobject.optString("country_code") + " " + jsonobject.optString("phone_number")) : ""), jsonobject.optString("photo")));
                    }
                    if (this.data != null) {
                        setGetSearchCardListener.offlineData(this.data, page_number);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod("JSONException", e.getMessage());
            }
        } else if (page_number == 1) {
            setGetSearchCardListener.noSearch();
        } else {
            setGetSearchCardListener.offlineData(this.data, page_number);
        }
    }


    private void methodDelete() {
        mdb.open();
        mdb.deleteOrganizationsByType("1");
    }

    /**
     * Must be called before getData, since the blank-key path and reply handling use the listener
     * without a null check.
     */
    public void setGetSearchCardListener(SearchListDataInterFace setGetSearchCardListener) {
        this.setGetSearchCardListener = setGetSearchCardListener;
    }

    public void incPageNumber() {
        page_number += 1;
    }

    public int getPageNumber() {
        return page_number;
    }


}
