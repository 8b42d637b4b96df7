/*
 * Rebuilds the cached details of one organization from the local Database as
 * OrganizationDetailModel objects. getOfflineData opens the database, walks the cursor from the
 * first row to the last, closes the cursor and the database, and returns the list, which it also
 * keeps in the public data field.
 */
package Controllers;

import Database.Database;

import Helper.NetConnection;

import Model.OrganizationDetailModel;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class OrganizationDetailController {

    public ArrayList<OrganizationDetailModel> data = new ArrayList<>();
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteStatement sqLiteStatement;
    Activity activity;
    NetConnection internet;
    Boolean netConnection;
    private Database mdb;

    public OrganizationDetailController(Activity activity) {
        this.activity = activity;
        internet = new NetConnection(activity);
        netConnection = internet.HaveNetworkConnection();
        mdb = new Database(activity);
    }

    public List<OrganizationDetailModel> getOfflineData(String organization_id) {
        mdb.open();
        // A new list is made on each call, so a list returned by an earlier call is not changed by
        // this one.
        data = new ArrayList<>();
        Cursor cr = mdb.getOrganizationDetailById(organization_id);
        // A cursor with zero rows skips the loop and an empty list is returned.
        if (cr != null && cr.getCount() > 0) {
            for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
                // Columns are looked up by name, so their order in the table does not matter; the
                // fourteen values must stay in the model constructor's order.
                data.add(new OrganizationDetailModel(
                        cr.getString(cr.getColumnIndex("organization_id")),
                        cr.getString(cr.getColumnIndex("organization_name")),
                        cr.getString(cr.getColumnIndex("photo")),
                        cr.getString(cr.getColumnIndex("photos")),
                        cr.getString(cr.getColumnIndex("videos")),
                        cr.getString(cr.getColumnIndex("description")),
                        cr.getString(cr.getColumnIndex("phone_number")),
                        cr.getString(cr.getColumnIndex("email")),
                        cr.getString(cr.getColumnIndex("website")),
                        cr.getString(cr.getColumnIndex("address")),
                        cr.getString(cr.getColumnIndex("designation")),
                        cr.getString(cr.getColumnIndex("sub_organization")),
                        cr.getString(cr.getColumnIndex("rating")),
                        cr.getString(cr.getColumnIndex("no_of_review"))
                ));
            }
        }
        // The cursor and the database are closed before returning; the models keep only the
        // strings read from the cursor.
        cr.close();
        mdb.close();
        return data;
    }
}
