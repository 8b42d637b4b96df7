/*
 * Performs a paged organization search through the shared search web service and converts each
 * page of results into HomeListModel rows for a SearchListDataInterFace listener. getData tests
 * the network, methodAPICall sends the request and replaces any pending one, and the reply flows
 * through methodResponse into dataInsertDatabase, which calls the listener. The fields
 * page_number, flag_load_more and isCallBack persist across calls: the caller moves pages forward
 * with incPageNumber, a page of fewer than 20 entries ends loading, and an empty key stops later
 * replies from being applied.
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

public class SearchOrganizationController {
    NetConnection internet;
    Boolean netConnection;

    /**
     * Page number put into the request; starts at 0 and moves only through incPageNumber or
     * outside writes, with page 1 treated as the first page for showSearch and noSearch.
     */
    public int page_number = 0;
    private SQLiteDatabase sqLiteDatabase;
    public ArrayList<HomeListModel> data = new ArrayList<>();
    Activity activity;
    /**
     * Set to false by a page shorter than 20 entries; from then on methodAPICall does nothing, and
     * this class never restores it.
     */
    public Boolean flag_load_more = true;
    /**
     * Turned off by an empty-key search so that a reply still in flight is discarded rather than
     * overwriting the cleared list.
     */
    public Boolean isCallBack = true;
    private SQLiteStatement sqLiteStatement;
    private Database mdb;

    private SearchListDataInterFace setGetSearchOrganizationListener;

    public SearchOrganizationController(Activity activity) {
        this.activity = activity;
        internet = new NetConnection(activity);
        netConnection = internet.HaveNetworkConnection();
        mdb = new Database(activity);
    }


    /**
     * The network state is read again each time; without a connection a toast appears and neither
     * a request nor a listener call is made.
     */
    public void getData(String search_key, String organization_filter_type) {
        netConnection = internet.HaveNetworkConnection();
        if (netConnection) {
            methodAPICall(search_key, organization_filter_type);
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
        }
    }

    Search_AsyncTask.Webservice_Call webservice_call;
    Search_AsyncTask searchAsyncTask;

    private void methodAPICall(final String search_key, String organization_filter_type) {

        if (!flag_load_more) {
            return;
        }

        // Unlike the card search, the key is not trimmed here, so a key of only spaces counts as
        // non-empty and is sent as given; only a truly empty key clears the list and blocks late
        // replies.
        if (search_key.isEmpty()) {
            isCallBack = false;
            setGetSearchOrganizationListener.hideSearch();
            data = new ArrayList<>();
            setGetSearchOrganizationListener.offlineData(data, page_number);
            return;
        }else{
            isCallBack = true;
        }

        JSONObject json = new JSONObject();
        try {
            // Type 1 selects organizations on the shared endpoint, and the same value is stored as
            // the type of each HomeListModel built from the reply.
            json.put("type", "1");
            json.put("org_filter_type", organization_filter_type);
            json.put("search_key", search_key);
            json.put("page_number", page_number);
            json.put("ISO_code", "PH");
            // The search indicator appears only for the first page.
            if (page_number == 1) {
                setGetSearchOrganizationListener.showSearch();
            }

            // Broadcast with type 1 when a request begins; type 0 is sent once the reply has been
            // processed.
            sendSearchBroadcast(1);

            webservice_call = new Search_AsyncTask.Webservice_Call() {
                @Override
                public void doInBackground(byte[] responseBody) {

                }

                @Override
                public void webservice_responce(byte[] responseBody) throws UnsupportedEncodingException {
                    // The reply is decoded as UTF-8 and passed to the listener before the
                    // completion broadcast goes out.
                    methodResponse(new String(responseBody, "UTF-8"));
                    sendSearchBroadcast(0);
                }
            };

            // Any earlier request is asked to stop before the field points to the new one.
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


    private void methodResponse(String response) {
        try {
            // Hiding the indicator first means it is cleared even if parsing fails, in which case
            // only a log entry is made and no rows reach the listener.
            setGetSearchOrganizationListener.hideSearch();
            JSONObject jObj = new JSONObject(response);
            JSONObject result = jObj.getJSONObject("result");
            JSONArray data = result.getJSONArray("data");
            dataInsertDatabase(data);
        } catch (JSONException e) {
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }

    /**
     * Turns one page of organizations into HomeListModel rows and passes them on; it performs no
     * database write. Because the short-page test comes before the isCallBack test, a reply that
     * is then discarded can still end loading.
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
                        // Name and website fill the text fields; the phone is "+" plus
                        // country_code, a space and phone_number, e.g. 44 and 5550100 give "+44
                        // 5550100", or empty when phone_number is empty.
                        this.data.add(new HomeListModel(jsonobject.optString("organization_id"), "1", jsonobject.optString("organization_name"), jsonobject.optString("website"),
                                ((!jsonobject.optString("phone_number").isEmpty()) ? ("+" + jsonobject.optString("country_code") + " " + jsonobject.optString("phone_number")) : ""), jsonobject.optString("photo")));
                    }
                    if (this.data != null) {
                        setGetSearchOrganizationListener.offlineData(this.data, page_number);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod("JSONException", e.getMessage());
            }
        } else if (page_number == 1) {
            setGetSearchOrganizationListener.noSearch();
        } else {
            setGetSearchOrganizationListener.offlineData(this.data, page_number);
        }
    }



    private void methodDelete() {
        mdb.open();
        mdb.deleteOrganizationsByType("1");
    }

    /**
     * Has to be set before getData, because the empty-key branch and reply handling call the
     * listener without checking for null.
     */
    public void setGetSearchOrganizationListener(SearchListDataInterFace setGetSearchOrganizationListener) {
        this.setGetSearchOrganizationListener = setGetSearchOrganizationListener;
    }


    public void incPageNumber() {
        page_number += 1;
    }

    public int getPageNumber() {
        return page_number;
    }


}
