/*
 * Reads every cached city with its type from the local database into a list and returns it at
 * once. The database is opened and closed within each call.
 */
package Controllers;

import Database.Database;

import Model.CityModel;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class CityController {

    Activity activity;
    private Database mdb;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteStatement sqLiteStatement;
    public ArrayList<CityModel> data=new ArrayList<>();
    public CityController(Activity activity) {

        this.activity=activity;
        mdb=new Database(activity);

    }

    /**
     * Returns an empty list when the query yields no rows. The public data field is replaced with
     * the same list on each call.
     */
    public List<CityModel> getOfflineData(){
        mdb.open();
        data=new ArrayList<>();
        Cursor cursor=mdb.getCities();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                data.add(new CityModel(
                        cursor.getString(
                                cursor.getColumnIndex("city")),
                        cursor.getString(
                                cursor.getColumnIndex("type"))
                ));
                cursor.moveToNext();
            }
        }
        cursor.close();
        mdb.close();
        return data;
    }

}
