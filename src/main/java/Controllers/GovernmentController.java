/*
 * Loads one page of type "1" organizations at a time for a list screen, either from the
 * organization listing web service or, when offline or on a bad response, from the local
 * organization cache. getData picks the path. The web path builds a request from the page number
 * and the latest filter broadcast, parses the UTF-8 response, writes it to the cache in one
 * transaction and hands it to the ListDataInterFace listener with the page number. page_number and
 * flag_load_more are shared across calls, so the caller advances the page with incPageNumber
 * before each getData, and page 1 is the one that resets the cache and the list.
 */
package Controllers;

import Controllers.InterFace.ListDataInterFace;

import Database.Database;

import Helper.Constants;
import Helper.CustomToastMessage;
import Helper.LogShowHide;
import Helper.NetConnection;

import Model.HomeListModel;

import WebServiceCall.Interface_AsyncTask;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvarix.android.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GovernmentController {
    Activity activity;

    NetConnection internet;
    Intent broadCastIntent;
    /**
     * Rows handed to the listener for the latest load; each load replaces it with a new list
     * rather than appending to it.
     */
    public ArrayList<HomeListModel> data = new ArrayList<>();
    Interface_AsyncTask interface_asyncTask;
    /**
     * Starts at 0, and only 1 is treated as the first page (cache wipe, noSearch, full offline
     * list), so incPageNumber must run once before the first getData.
     */
    public int page_number = 0;
    private SQLiteStatement sqLiteStatement;
    private SQLiteDatabase sqLiteDatabase;
    private Database mdb;
    Boolean netConnection;
    /**
     * Cleared when a page comes back with fewer than 20 entries; while it stays false every web
     * call returns at once and the listener hears nothing for that call.
     */
    public Boolean flag_load_more = true;
    Interface_AsyncTask.Webservice_Call webservice_call;
    private ListDataInterFace setGetGovernmentListener;

    public GovernmentController(Activity activity) {
        this.activity = activity;
        internet = new NetConnection(activity);
        netConnection = internet.HaveNetworkConnection();
        mdb = new Database(activity);

    }

    /**
     * Removes the receiver that getData registers, so filter broadcasts stop reaching this
     * controller.
     */
    public void onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);

    }

    public void getData() {
        // The network state is read again on each call, so a page asked for after the connection
        // drops is served from the cache.
        netConnection = internet.HaveNetworkConnection();

        if (netConnection) {
            methodGovernmentAPICall();
        } else {
            getOfflineData();
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
        }
        // The filter receiver is registered only here, after the first request has been built, so
        // broadcasts sent before the first getData are not seen by that request.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver, new IntentFilter(Constants.BROADCAST_RECEIVER.filter));
    }

    private void getOfflineData() {
        data = new ArrayList<>();
        mdb.open();
        String select = "organization_id" + ","
                + "name" + ","
                + "phone_number" + ","
                + "country_code" + ","
                + "website" + ","
                + "logo";


        // The same "1" is the type sent in the request and bound at position 7 on insert.
        Cursor cursor = mdb.getOrganizations(select, "1");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (cursor != null && cursor.getCount() > 0) {
                String phonenumber = "";
                // A phone number is shown as "+", country code, a space and the number, so
                // country_code 63 with phone_number 1234 gives "+63 1234"; an empty number leaves
                // "".
                if (!cursor.getString(cursor.getColumnIndex("phone_number")).isEmpty())
                    phonenumber = "+" + cursor.getString(cursor.getColumnIndex("country_code")) + " " + cursor.getString(cursor.getColumnIndex("phone_number"));

                data.add(new HomeListModel(cursor.getString(cursor.getColumnIndex("organization_id")), "1", cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("website")), phonenumber, cursor.getString(cursor.getColumnIndex("logo"))));
            }
            cursor.moveToNext();
        }
        cursor.close();
        // On a later page the list already holds every cached row, so nothing is added.
        setGetGovernmentListener.offlineData(page_number == 1 ? data : new ArrayList<>(), page_number);

    }

    private void methodGovernmentAPICall() {

        // Once the last page has been seen no request is sent and no callback follows, so the
        // listener is not called for this getData.
        if (!flag_load_more) {
            return;
        }


        JSONObject jsonObjectPost = new JSONObject();
        try {
            jsonObjectPost.put("type", "1");
            // type and ISO_code are fixed values, so only type "1" rows for PH are asked for.
            jsonObjectPost.put("ISO_code", "PH");
            jsonObjectPost.put("page_number", page_number);


            // Each filter comes from the last received broadcast and is sent only when that extra
            // is present; a later broadcast without an extra drops it from following requests.
            if (broadCastIntent != null && (broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedFilterType) != null)) {
                jsonObjectPost.put("org_filter_ordering_type", broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedFilterType));
            }

            if (broadCastIntent != null && (broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedCategoryId) != null)) {
                jsonObjectPost.put("category_id", broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedCategoryId));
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


                    methodGovernmentResponse(new String(result, "UTF-8"));

                }
            };

            // Nothing else is called on the Interface_AsyncTask after it is built with the
            // request, URL and callback; its last argument is true only for page 1.
            if (page_number == 1)
                interface_asyncTask = new Interface_AsyncTask(jsonObjectPost, WebServiceCall.WebServices_Url.URLS.ORGANIZATION_LISTING, activity, webservice_call, true);
            else
                interface_asyncTask = new Interface_AsyncTask(jsonObjectPost, WebServiceCall.WebServices_Url.URLS.ORGANIZATION_LISTING, activity, webservice_call, false);


        } catch (JSONException e) {
            // A failed JSON build sends no request, so the listener is not called.
            e.printStackTrace();
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }

    }

    /**
     * On page 1 the cached type "1" rows are deleted once the response has parsed, so the first
     * page replaces the cache rather than adding to it. A response without result.data is
     * answered from the cache, as offline.
     */
    private void methodGovernmentResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
            JSONArray data = jsonObjectResult.getJSONArray("data");

            if (page_number == 1) {
                // The delete runs before dataInsertDatabase opens its transaction, so it is not
                // undone if that page's insert rolls back.
                methodDeleteGovernment();
            }

            dataInsertDatabase(data);

        } catch (JSONException e) {
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
            getOfflineData();
        }
    }


    /**
     * Caches one page inside a single transaction and gives the listener only that page's rows. An
     * empty page 1 reports noSearch, while an empty later page hands on no rows, which ends the
     * list.
     */
    public void dataInsertDatabase(JSONArray data) {


        JSONObject jsonObjectData;


        // A page with fewer than 20 entries is the last one
        if (data.length() < 20) flag_load_more = false;

        // For example, 20 entries keep flag_load_more true and cache all 20, while 7 entries clear
        // it yet still cache and list those 7.
        if (data.length() > 0) {
            mdb.open();
            sqLiteDatabase = mdb.getSQLiteDatabase();
            // Positions 1 to 7 take id, name, country code, phone, website, photo and the type
            // "1", in the order of the insert query's placeholders.
            sqLiteStatement = sqLiteDatabase.compileStatement(mdb.getOrganizationInsertQuery());
            this.data = new ArrayList<>();
            // setTransactionSuccessful is reached only after every row is parsed and inserted, so
            // on a JSONException the endTransaction in finally rolls back the whole page.
            sqLiteDatabase.beginTransaction();
            try {
                int count = data.length();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        jsonObjectData = data.getJSONObject(i);

                        sqLiteStatement.bindString(1, jsonObjectData.optString("organization_id"));
                        sqLiteStatement.bindString(2, jsonObjectData.optString("organization_name"));
                        sqLiteStatement.bindString(3, jsonObjectData.optString("country_code"));
                        sqLiteStatement.bindString(4, jsonObjectData.optString("phone_number"));
                        sqLiteStatement.bindString(5, jsonObjectData.optString("website"));
                        sqLiteStatement.bindString(6, jsonObjectData.optString("photo"));
                        sqLiteStatement.bindString(7, "1");
                        sqLiteStatement.executeInsert();
                        this.data.add(new HomeListModel(jsonObjectData.optString("organization_id"), "1", jsonObjectData.optString("organization_name"), jsonObjectData.optString("website"), jsonObjectData.optString("phone_number").isEmpty() ? "" : ("+" + jsonObjectData.optString("country_code") + " " + jsonObjectData.optString("phone_number")), jsonObjectData.optString("photo")));
                    }

                    if (this.data != null) {
                        // The listener is called before the transaction is marked successful and
                        // ended.
                        setGetGovernmentListener.offlineData(this.data, page_number);
                    }
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod("JSONException", e.getMessage());
                // A page that fails to parse is not cached and hands on no rows, which ends the list.
                setGetGovernmentListener.offlineData(new ArrayList<>(), page_number);
            } finally {
                sqLiteDatabase.endTransaction();
                // The statement is closed after each page, so the next page compiles a new one.
                sqLiteStatement.close();
            }
        } else if (page_number == 1) {
            setGetGovernmentListener.noSearch();
        } else {
            setGetGovernmentListener.offlineData(new ArrayList<>(), page_number);
        }
    }

    /**
     * Removes every cached organization of type "1", whatever page it came from.
     */
    private void methodDeleteGovernment() {
        mdb.open();
        mdb.deleteOrganizationsByType("1");
    }

    /**
     * Keeps only the latest filter intent; it is read but never cleared on each request, so it
     * applies to every later page as well.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadCastIntent = intent;
        }
    };

    public void setGetGovernmentListener(ListDataInterFace setGetGovernmentListener) {
        this.setGetGovernmentListener = setGetGovernmentListener;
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
