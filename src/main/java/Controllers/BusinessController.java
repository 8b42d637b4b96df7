/*
 * Loads one page at a time of the organizations of type "2". Online, it posts a page request to
 * the listing service and caches the rows. Offline, or when a response will not parse, it reads
 * them back from the local database. Rows always reach the caller through the ListDataInterFace
 * listener, never as a return value. Filter choices arrive by local broadcast and are read when
 * the next request is built. page_number and flag_load_more drive the paging, and the page-1
 * branches only take effect once incPageNumber has raised page_number from its start of 0.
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

public class BusinessController {


    Interface_AsyncTask interface_asyncTask;
    Interface_AsyncTask.Webservice_Call webservice_call;
    Activity activity;
    NetConnection internet;
    Boolean netConnection;
    /**
     * Called without a null check by the offline read, the response handling and the insert step,
     * so it must be set before getData runs.
     */
    private ListDataInterFace setGetBusinessListener;
    /**
     * Holds only the rows of the latest load: one page from the server, or every cached row when
     * offline.
     */
    public ArrayList<HomeListModel> data=new ArrayList<>();
    /**
     * Starts at 0 and only incPageNumber raises it, so callers increment before the first getData
     * to request page 1.
     */
    public int page_number=0;
    /**
     * Cleared when a page has fewer than 20 rows; this class never sets it back to true, so later
     * online calls send nothing.
     */
    public Boolean flag_load_more=true;
    private Database mdb;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteStatement sqLiteStatement;
    /**
     * The most recent filter broadcast, or null until one arrives; each request reads its extras
     * again.
     */
    Intent broadCastIntent;
    /**
     * Keeps only the latest intent, so a new broadcast replaces every earlier filter value,
     * including ones the new intent leaves out.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadCastIntent=intent;

        }
    };
    /**
     * Registers the filter receiver at once; each instance needs a matching onDestroy call to
     * unregister it.
     */
    public BusinessController(Activity activity) {

        this.activity = activity;

        internet=new NetConnection(activity);
        netConnection=internet.HaveNetworkConnection();

        mdb=new Database(activity);
        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver, new IntentFilter(Constants.BROADCAST_RECEIVER.filter));
    }



    /**
     * Must run before the activity goes away, or the receiver registered in the constructor stays
     * registered with the LocalBroadcastManager.
     */
    public void onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Checks connectivity again on every call, since the value taken in the constructor may be
     * stale.
     */
    public void getData(){
        netConnection=internet.HaveNetworkConnection();
        if(netConnection) {

            methodBusinessAPICall();
        }
        else {
            getOfflineData();
            CustomToastMessage.animRedTextMethod(activity,activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
        }
    }

    /**
     * Reads every cached organization of type "2" in cursor order and builds the same row shape
     * that dataInsertDatabase builds from the server.
     */
    private void getOfflineData(){

        data=new ArrayList<>();
        mdb.open();
        String columns="organization_id"+","+"name"+","+"phone_number"+","+"country_code"+","+"website"+","+"logo";
        Cursor organizationCursor=mdb.getOrganizations(columns,"2");
        organizationCursor.moveToFirst();

        while (!organizationCursor.isAfterLast()){
            if (organizationCursor != null && organizationCursor.getCount() > 0) {
                String phone="";
                    // An empty phone number stays "". Otherwise the country code is prefixed, so
                    // code "63" with number "5550100" becomes "+63 5550100".
                    if(!organizationCursor.getString(
                            organizationCursor.getColumnIndex("phone_number")).isEmpty()){
                        phone="+"+organizationCursor.getString(
                                organizationCursor.getColumnIndex("country_code"))+" "+
                                organizationCursor.getString(
                                        organizationCursor.getColumnIndex("phone_number"));
                    }
                data.add(new HomeListModel(
                        organizationCursor.getString(
                                organizationCursor.getColumnIndex("organization_id")),
                        "2",
                        organizationCursor.getString(
                                organizationCursor.getColumnIndex("name")),
                        organizationCursor.getString(
                                organizationCursor.getColumnIndex("website")),
                        phone,
                        organizationCursor.getString(
                                organizationCursor.getColumnIndex("logo")))
                );
            }
            organizationCursor.moveToNext();
        }
        organizationCursor.close();
        // On a later page the list already holds every cached row, so nothing is added.
        setGetBusinessListener.offlineData(page_number==1?data:new ArrayList<>(),page_number);
    }

    /**
     * Builds the request from the page number and any filters held by the last broadcast, then
     * hands it to Interface_AsyncTask. The answer comes back through the callback to
     * methodBusinessResponse.
     */
    private void methodBusinessAPICall() {
        // After the last page, later calls return before any request is built, and the listener
        // hears nothing.
        if(!flag_load_more){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "2");
            jsonObject.put("ISO_code","PH");
            jsonObject.put("page_number", page_number);
            // Each filter key is sent only when the broadcast carries that extra; a missing extra
            // leaves the key out of the request.
            if(broadCastIntent!=null&&broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedFilterType)!=null)
                jsonObject.put("org_filter_ordering_type",broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedFilterType));

            if(broadCastIntent!=null&&broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedCategoryId)!=null)
                jsonObject.put("category_id",broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedCategoryId));

            // Only the text before the first comma is sent, so "CityA, ProvinceB" becomes "CityA".
            if(broadCastIntent!=null&&broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedCityProvince)!=null)
                jsonObject.put("city_province",broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedCityProvince).split(",")[0]);

            if(broadCastIntent!=null&&broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedNearLat)!=null)
                jsonObject.put("lat",broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedNearLat));

            if(broadCastIntent!=null&&broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedNearLng)!=null)
                jsonObject.put("lng",broadCastIntent.getStringExtra(Constants.FILTER_KEYS.selectedNearLng));
            // Decodes the response bytes as UTF-8 before parsing; doInBackground is left empty, so
            // nothing runs on the background side.
            webservice_call = new Interface_AsyncTask.Webservice_Call() {
                @Override
                public void webservice_responce(byte[] data) throws UnsupportedEncodingException {
                    String response = new String(data, "UTF-8");
                    methodBusinessResponse(response);
                }

                @Override
                public void doInBackground(byte[] data) {
                }
            };

            // The two branches differ only in the last constructor argument, which is true for
            // page 1 and false for every other page.
            if(page_number==1) {
                interface_asyncTask = new Interface_AsyncTask(
                        jsonObject,
                        WebServiceCall.WebServices_Url.URLS.ORGANIZATION_LISTING,
                        activity,
                        webservice_call, true
                );
            }else{
                interface_asyncTask = new Interface_AsyncTask(
                        jsonObject,
                        WebServiceCall.WebServices_Url.URLS.ORGANIZATION_LISTING,
                        activity,
                        webservice_call,false
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());

        }

    }

    /**
     * Turns the raw response into cached rows, or falls back to the cache when the body has no
     * result.data array.
     */
    private void methodBusinessResponse(String response){

        try {
            // Page 1 replaces the cache, so offline data holds only pages fetched since the last
            // page 1. The delete runs once the response has parsed, so a malformed response keeps
            // the cache, which is then shown as offline.
            JSONObject result = new JSONObject(response).getJSONObject("result");
            JSONArray jsonArray=result.getJSONArray("data");
            if(page_number==1) {
                methodDeleteBusiness();
            }
            dataInsertDatabase(jsonArray);

        } catch (JSONException e) {
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
            // After a parse failure, page 1 still gets the cached rows, while a later page gets an
            // empty list.
            getOfflineData();
        }
    }



    /**
     * Caches one page of server rows of type "2" inside one transaction and hands that page on to
     * the listener. An empty page reports noSearch on page 1 and an empty list on later pages.
     */
    public void dataInsertDatabase(JSONArray dataArray){
        // A page shorter than 20 rows is taken as the last one: 20 rows keep paging on, while 19
        // or 0 rows stop it.
        if(dataArray.length()<20){
            flag_load_more=false;
        }
        if(dataArray.length()>0){
            mdb.open();
            String insert=mdb.getOrganizationInsertQuery();
            sqLiteDatabase=mdb.getSQLiteDatabase();
            sqLiteStatement=sqLiteDatabase.compileStatement(insert);
            // Reset here, so the listener gets only this page's rows and not the earlier pages.
            data=new ArrayList<>();

            sqLiteDatabase.beginTransaction();
            try {
                int n = dataArray.length();
                if (n > 0) {
                    for (int i = 0; i < n; i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        // Bind positions 1 to 7 must follow the column order of the query from
                        // getOrganizationInsertQuery. optString turns a missing key into "".
                        sqLiteStatement.bindString(1, object.optString("organization_id"));
                        sqLiteStatement.bindString(2, object.optString("organization_name"));
                        sqLiteStatement.bindString(3, object.optString("country_code"));
                        sqLiteStatement.bindString(4, object.optString("phone_number"));
                        sqLiteStatement.bindString(5, object.optString("website"));
                        sqLiteStatement.bindString(6,object.optString("photo"));
                        sqLiteStatement.bindString(7, "2");

                        // Runs inside the open transaction, so these inserts last only if
                        // setTransactionSuccessful is reached.
                        sqLiteStatement.executeInsert();
                        data.add(
                                new HomeListModel(
                                        object.optString("organization_id"),
                                        "2",
                                        object.optString("organization_name"),
                                        object.optString("website"),
                                        !object.optString("phone_number").isEmpty()?
                                        "+"+object.optString("country_code")+
                                                " "+object.optString("phone_number"):""
                                        ,
                                        object.optString("photo")
                                )
                        );
                    }
                   if(data!=null)
                    setGetBusinessListener.offlineData(data,page_number);
                }
                // Reached only when every row parsed; a JSONException skips it, and endTransaction
                // then rolls back all of this page's inserts.
                sqLiteDatabase.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod("JSONException",e.getMessage());
                // A page that fails to parse is not cached and hands on no rows, which ends the list.
                setGetBusinessListener.offlineData(new ArrayList<>(),page_number);
            }finally {
                // Closes the compiled statement on both paths; a new one is compiled for each
                // page.
                sqLiteDatabase.endTransaction();
                sqLiteStatement.close();
            }
        }else if(page_number==1){
            // Only an empty first page means there are no results at all.
            setGetBusinessListener.noSearch();
        }else{
            // An empty later page hands on no rows, which ends the list.
            setGetBusinessListener.offlineData(new ArrayList<>(),page_number);
        }
    }

    /**
     * Removes every cached row of type "2", so a first page replaces the cache instead of adding
     * to it.
     */
    private void methodDeleteBusiness(){
        mdb.open();
        mdb.deleteOrganizationsByType(
                "2"
         );
    }

    public void setGetBusinessListener(ListDataInterFace setGetBusinessListener) {
        this.setGetBusinessListener = setGetBusinessListener;
    }

    /**
     * Advances to the next page; call it before each getData that should fetch a new page,
     * starting with page 1.
     */
    public void incPageNumber(){
        page_number++;
    }
    public int getPageNumber(){
        return page_number;
    }



}
