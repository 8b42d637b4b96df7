/*
 * Keeps a local copy of the category list in step with the server by incremental sync. getData
 * shows the cached categories first and, when online, sends the stored last-sync date. The server
 * answers with ids to delete, rows to insert and a new sync date, which are applied in that order.
 * After each sync the whole cached list is read again and passed to the CategoryListDataInterface
 * listener, which must be set before getData.
 */
package Controllers;

import Database.Database;

import Helper.CustomToastMessage;
import Helper.LogShowHide;
import Helper.NetConnection;

import Model.CategoryModel;

import WebServiceCall.Interface_AsyncTask;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alvarix.android.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryController {

    Interface_AsyncTask interface_asyncTask;
    Interface_AsyncTask.Webservice_Call webservice_call;
    Activity   activity;
    public NetConnection internet;
    public Boolean netConnection;
    private CategoryListDataInterface setGetCategoryListDataInterface;

    public List<CategoryModel> data=new ArrayList<>();
    private Database mdb;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteStatement sqLiteStatement;
    /**
     * Filled from the database by getSyncDate. It stays "" on the first sync, when no stored date
     * exists.
     */
    String lastSyncDate="";
    public CategoryController(Activity activity) {

        this.activity = activity;
        mdb=new Database(activity);
        internet=new NetConnection(activity);
        netConnection=internet.HaveNetworkConnection();

    }



    /**
     * The cached list reaches the listener before any network call, so the screen has data even
     * when the request later fails.
     */
    public void getData(){
        getOfflineData();
        netConnection=internet.HaveNetworkConnection();
        if(netConnection) {

            methodAPICall();
        }
        else {
            CustomToastMessage.animRedTextMethod(activity,activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
        }
    }


    private void methodAPICall() {
        JSONObject jsonObject=new JSONObject();

        try {
            // Must run before the put, so the request carries the stored date rather than the
            // value from an earlier call.
            getSyncDate();
            jsonObject.put("category_last_sync_date",lastSyncDate);
            webservice_call = new Interface_AsyncTask.Webservice_Call() {
                @Override
                public void webservice_responce(byte[] data) throws UnsupportedEncodingException {
                    String response = new String(data, "UTF-8");
                    methodAPIResponse(response);
                }

                @Override
                public void doInBackground(byte[] data) {
                }
            };

            // The only difference between the branches is the last constructor argument, which is
            // true when no sync date is known.
            if(lastSyncDate=="") {
                interface_asyncTask = new Interface_AsyncTask(
                        jsonObject,
                        WebServiceCall.WebServices_Url.URLS.CATEGORY_LIST,
                        activity,
                        webservice_call,true
                );
            }else {
                interface_asyncTask = new Interface_AsyncTask(
                        jsonObject,
                        WebServiceCall.WebServices_Url.URLS.CATEGORY_LIST,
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
     * The new sync date is saved only after the deletes and inserts. If any part of the response
     * fails to parse, the old date stays and the next call asks for the same changes again;
     * methodInsert's delete-before-insert keeps those repeats from duplicating rows.
     */
    private void methodAPIResponse(String response){

        try {
            JSONObject object=new JSONObject(response).getJSONObject("result").getJSONObject("data");
            JSONArray insert= object.getJSONArray("insert");
            // Deletes first: dataInsertDatabase hands the stored list on, which must not still
            // hold the deleted categories.
            methodDeleteCategory(object.getString("delete"));
            dataInsertDatabase(insert);
           saveSyncDate(new JSONObject(response).getJSONObject("result").getString("category_last_sync_date"));
        } catch (JSONException e) {
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());

        }
    }

    /**
     * The whole "delete" value goes to deleteCategoryMasterById as one string; an empty value
     * means there is nothing to remove.
     */
    private void methodDeleteCategory(String categoryId){
        if(categoryId.isEmpty()){
            return;
        }
        mdb.open();
        mdb.deleteCategoryMasterById(categoryId);
    }

    /**
     * Inserts the given categories, then reloads the full cache and hands it to the listener, even
     * when the array is empty.
     */
    public void dataInsertDatabase(JSONArray dataArray){
        mdb.open();
        String insert=mdb.getCategoryMasterInsertQuery();
        sqLiteDatabase=mdb.getSQLiteDatabase();
        // The statement is kept in a field because methodInsert binds and runs it; it has to be
        // compiled before the loop.
        sqLiteStatement=sqLiteDatabase.compileStatement(insert);
        if(dataArray.length()>0){
            sqLiteDatabase.beginTransaction();
            try {
                int n = dataArray.length();
                if (n > 0) {
                    for (int i = 0; i < n; i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        methodInsert(object);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                LogShowHide.LogShowHideMethod("JSONException",e.getMessage());
            }finally {
                // Because the transaction is marked successful here, rows inserted before a parse
                // error are kept.
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            }
        }
        // Reloading from the database hands on the full category set, not just the rows in this
        // response.
        getOfflineData();
    }

    /**
     * Rebuilds the list from every cached category and passes it to the listener.
     */
    private void getOfflineData(){
        data=new ArrayList<>();
        int i=0;
        mdb.open();

        Cursor cursor=mdb.getCategoryMasterDetail();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor != null && cursor.getCount() > 0) {
                // i always equals the current size, so each row is appended in cursor order.
                data.add(i,
                        new CategoryModel(
                                cursor.getInt(cursor.getColumnIndex("category_id")),
                                cursor.getString(cursor.getColumnIndex("name")),
                                cursor.getInt(cursor.getColumnIndex("parent_category_id")
                                )
                        )
                );
                i++;
            }
            cursor.moveToNext();
        }
        cursor.close();

        // An empty cache makes the listener get both an empty list and noSearch.
        setGetCategoryListDataInterface.offlineData(data);
        if (data.isEmpty()) {
            setGetCategoryListDataInterface.noSearch();
        }
    }

    /**
     * Needs the statement compiled in dataInsertDatabase. Clearing the bindings first means no
     * value from the previous row is reused.
     */
    private void methodInsert(JSONObject object) throws JSONException {
        sqLiteStatement.clearBindings();
        // category_id must be numeric text. Integer.parseInt throws NumberFormatException
        // otherwise, and that is not a JSONException. For the parent id, "12" becomes 12.
        sqLiteStatement.bindLong(1,Integer.parseInt(object.optString("category_id")));
        sqLiteStatement.bindString(2, object.optString("name"));
        // A missing, null or empty parent id is stored as 0.
        sqLiteStatement.bindLong(3,!object.isNull("parent_category_id")&&!object.optString("parent_category_id").isEmpty()?
                Integer.parseInt(object.optString("parent_category_id")):0
        );
        // A changed category comes again under its id; the old row goes first so it is not listed
        // twice.
        mdb.deleteCategoryMasterById(object.optString("category_id"));
        sqLiteStatement.executeInsert();
    }

    /**
     * If several rows of type "1" exist, the last one read wins; no rows leaves lastSyncDate
     * unchanged.
     */
    private void getSyncDate(){
        mdb.open();
        Cursor cursor=mdb.getSyncDateDetail("1");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor != null && cursor.getCount() > 0) {
               lastSyncDate= cursor.getString(cursor.getColumnIndex("last_sync_date"));
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Deleting first keeps a single stored date of type "1". This replaces the sqLiteStatement
     * field, so it has to run after the inserts that use it.
     */
    private void saveSyncDate(String syncDate){
        mdb.open();
        mdb.deleteSyncDateByType("1");
        sqLiteDatabase=mdb.getSQLiteDatabase();
        sqLiteStatement=sqLiteDatabase.compileStatement(mdb.getSyncDateInsertQuery());
        sqLiteStatement.clearBindings();
        sqLiteStatement.bindString(1,"1");
        sqLiteStatement.bindString(2,syncDate);
        sqLiteStatement.executeInsert();
    }

    /**
     * Returns the name of the last matching row, or "" when no category has that id.
     */
    public String getCategoryName(String categoryId){
        String category="";
        mdb.open();
        Cursor cursor=mdb.getCategoryById(categoryId);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor != null && cursor.getCount() > 0) {
                category= cursor.getString(cursor.getColumnIndex("name")
             );
            }
            cursor.moveToNext();
        }
        cursor.close();
        return category;
    }

    public void setGetCategoryListDataInterface(CategoryListDataInterface setGetCategoryListDataInterface) {
        this.setGetCategoryListDataInterface = setGetCategoryListDataInterface;
    }

    /**
     * Callback for the loaded list; noSearch follows offlineData only when the cache is empty.
     */
    public interface CategoryListDataInterface{
        void offlineData(List<CategoryModel> data);
        void noSearch();
    }
}
