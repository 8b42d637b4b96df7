/*
 * Fetches pages of ratings for one organization from the RATING_LIST service, sending page_number
 * and the stored user id as c_user_id, and reports them through ListOrganizationReviewInterface.
 * Each entry of the reply's data array becomes an OrganizationReviewModel, and an optional
 * "comment_response" object becomes one more model passed alongside the list. Nothing is written
 * to the database, and data is rebuilt for each page, so the listener sees only the current page.
 * page_number changes only through incPageNumber, and flag_load_more is cleared after a page of
 * fewer than 20 entries.
 */
package Controllers;

import Controllers.InterFace.ListOrganizationReviewInterface;

import Database.Database;

import Helper.CustomToastMessage;
import Helper.LogShowHide;
import Helper.NetConnection;
import Helper.Prefkeys;

import Model.OrganizationReviewModel;

import WebServiceCall.Interface_AsyncTask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alvarix.android.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationReviewController {

    public ArrayList<OrganizationReviewModel> data = new ArrayList<>();
    Activity activity;
    NetConnection internet;
    Boolean netConnection;
    int page_number = 0;
    /**
     * Public so callers can read whether more pages remain; once false, methodAPICall sends
     * nothing.
     */
    public Boolean flag_load_more = true;
    Interface_AsyncTask interface_asyncTask;
    Interface_AsyncTask.Webservice_Call webservice_call;
    private Database mdb;
    /**
     * Has to be set before a reply arrives, because dataInsertDatabase calls it without a null
     * check.
     */
    private ListOrganizationReviewInterface setGetOrganizationReviewListner;
    private SharedPreferences prefsPrivate;

    public OrganizationReviewController(Activity activity) {
        this.activity = activity;
        internet = new NetConnection(activity);
        netConnection = internet.HaveNetworkConnection();
        mdb = new Database(activity);
        prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
    }

    public void getData(String organization_id) {
        netConnection = internet.HaveNetworkConnection();
        if (netConnection) {
            methodAPICall(organization_id);
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
        }
    }

    private void methodAPICall(String organization_id) {
        if (!flag_load_more) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("organization_id", organization_id);
            object.put("page_number", page_number);
            // Sent as an empty string when no user id is stored.
            object.put("c_user_id", prefsPrivate.getString(Prefkeys.LOGIN_USER.USER_ID, ""));
            webservice_call = new Interface_AsyncTask.Webservice_Call() {
                @Override
                public void webservice_responce(byte[] response) throws UnsupportedEncodingException {
                    String responceData = new String(response, "UTF-8");
                    methodResponse(responceData);
                }

                @Override
                public void doInBackground(byte[] response) {

                }
            };
            // Page 1 passes true and every later page passes false, with the same body and URL.
            if (page_number == 1) {
                interface_asyncTask = new Interface_AsyncTask(object, WebServiceCall.WebServices_Url.URLS.RATING_LIST, activity, webservice_call, true);
            } else {
                interface_asyncTask = new Interface_AsyncTask(object, WebServiceCall.WebServices_Url.URLS.RATING_LIST, activity, webservice_call, false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }

    private void methodResponse(String responceData) {
        try {
            JSONObject jsonobject = new JSONObject(responceData);
            JSONObject jsonResult = jsonobject.getJSONObject("result");
            JSONArray jsonArray = jsonResult.getJSONArray("data");
            JSONObject comment_response = null;
            // The reply text is parsed again to look up comment_response; when the key is absent,
            // null reaches the listener as commentData.
            if (new JSONObject(responceData).getJSONObject("result").has("comment_response")) {
                comment_response = new JSONObject(responceData).getJSONObject("result").getJSONObject("comment_response");
            }
            OrganizationReviewModel organizationReviewModel = null;
            if (comment_response != null) {
                organizationReviewModel = new OrganizationReviewModel(
                        comment_response.optString("organization_rating_id"),
                        comment_response.optString("full_name"),
                        comment_response.optString("review"),
                        comment_response.optString("rating"),
                        comment_response.optString("photo"),
                        comment_response.optString("c_date"));
            }

            dataInsertDatabase(jsonArray, organizationReviewModel);
        } catch (JSONException e) {
            // A reply that fails to parse is only logged; unlike the card controller, the listener
            // is not called.
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }

    public void dataInsertDatabase(JSONArray dataArray, OrganizationReviewModel commentData) {
        // a page shorter than 20 entries is the last one
        if (dataArray.length() < 20) {
            flag_load_more = false;
        }
        // A fresh list for each page means entries from earlier pages are not passed again.
        data = new ArrayList<>();
        if (dataArray.length() > 0) {
            try {
                int len = dataArray.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonobject = dataArray.getJSONObject(i);
                        data.add(new OrganizationReviewModel(jsonobject.optString("organization_rating_id"),
                                jsonobject.optString("full_name"),
                                jsonobject.optString("review"),
                                jsonobject.optString("rating"),
                                jsonobject.optString("photo"),
                                jsonobject.optString("c_date")));
                    }
                    if (data != null) {
                        // commentData may be null here when the reply had no comment_response.
                        setGetOrganizationReviewListner.offlineData(data, commentData);
                    }
                }

            } catch (JSONException je) {
                // A non-object element throws here, which ends the loop, and the listener is not
                // called for this page.
                je.printStackTrace();
                LogShowHide.LogShowHideMethod("JSONException", je.getMessage());
            }
        } else {
            // Example: an empty page 1 reports noSearch, while an empty page 3 calls offlineData
            // with an empty list and the same commentData.
            if (page_number == 1) {
                setGetOrganizationReviewListner.noSearch();
            } else {
                setGetOrganizationReviewListner.offlineData(data, commentData);
            }

        }
    }

    /**
     * Opens the database and asks Database to delete organizations of type "2".
     */
    private void methodDeleteBusiness() {
        mdb.open();
        mdb.deleteOrganizationsByType("2");
    }

    public void setGetOrganizationReviewListner(ListOrganizationReviewInterface setGetOrganizationReviewListner) {
        this.setGetOrganizationReviewListner = setGetOrganizationReviewListner;
    }

    /**
     * This is the only place page_number changes; starting from 0, one call reaches page 1.
     */
    public void incPageNumber() {
        page_number++;
    }

    public int getPageNumber() {
        return page_number;
    }
}
