/*
 * Loads pages of cards for one organization and designation from the ORGANIZATION_CARD_DETAIL
 * service, with both ids taken from the activity's intent extras. getData checks connectivity,
 * methodAPICall posts the current page_number, and methodAPIResponse parses the reply, emptying
 * the card table when the page is 1. dataInsertDatabase then writes each card into the table
 * inside one transaction and appends a CardDetailModel for it to the shared data list. The
 * listener receives the whole accumulated list through offlineData, or noSearch when a page is
 * empty or the reply cannot be parsed. page_number starts at 0 and changes only through
 * incPageNumber, and flag_load_more blocks further requests once a short page arrives.
 */
package Controllers;

import Database.Database;

import Helper.CustomToastMessage;
import Helper.LogShowHide;
import Helper.NetConnection;

import Model.CardDetailModel;

import WebServiceCall.Interface_AsyncTask;
import WebServiceCall.WebServices_Url;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alvarix.android.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationDetailDesignationCardController {

    /**
     * Only ever appended to and never reset, even when page 1 clears the table, so each
     * offlineData call carries every card loaded so far.
     */
    public ArrayList<CardDetailModel> data = new ArrayList<>();
    Activity activity;
    NetConnection internet;
    Boolean netConnection;
    /**
     * Starts at 0; page 1 is the value that triggers the table clear and the true flag, so one
     * incPageNumber call is needed to reach it.
     */
    int page_number = 0;
    Interface_AsyncTask interface_asyncTask;
    Interface_AsyncTask.Webservice_Call webservice_call;
    /**
     * Set to false after a page of fewer than 20 entries, and nothing here sets it back, so this
     * controller requests no further pages after that.
     */
    Boolean flag_load_more = true;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteStatement sqLiteStatement;
    private Database mdb;
    /**
     * Has to be set before a reply arrives, because the response and insert paths call it without
     * a null check.
     */
    private OrganizationCardListDataInterface setGetOrganizationCardListListener;

    public OrganizationDetailDesignationCardController(Activity activity) {
        this.activity = activity;
        internet = new NetConnection(activity);
        netConnection = internet.HaveNetworkConnection();
        mdb = new Database(activity);
    }

    public void getData() {
        // Connectivity is checked again on every call instead of reusing the value stored by the
        // constructor.
        netConnection = internet.HaveNetworkConnection();
        if (netConnection) {
            methodAPICall();
        } else {
            CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
        }
    }

    private void methodAPICall() {
        // Once the last page has arrived, calls return here silently, without a request or a
        // toast.
        if (!flag_load_more) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // getStringExtra returns null for a missing extra, and org.json's put removes the key
            // for a null value, so that id is left out of the body.
            object.put("organization_id", activity.getIntent().getStringExtra("organization_id"));
            object.put("organization_designation_id", activity.getIntent().getStringExtra("organization_designation_id"));
            object.put("page_number", page_number);
            webservice_call = new Interface_AsyncTask.Webservice_Call() {
                @Override
                public void webservice_responce(byte[] response) throws UnsupportedEncodingException {
                    String responceData = new String(response, "UTF-8");
                    methodAPIResponse(responceData);
                }

                @Override
                public void doInBackground(byte[] response) {

                }
            };
            // Page 1 passes true and every other page passes false; the request itself is the
            // same.
            if (page_number == 1) {
                interface_asyncTask = new Interface_AsyncTask(object, WebServices_Url.URLS.ORGANIZATION_CARD_DETAIL, activity, webservice_call, true);
            } else {
                interface_asyncTask = new Interface_AsyncTask(object, WebServices_Url.URLS.ORGANIZATION_CARD_DETAIL, activity, webservice_call, false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
        }
    }

    private void methodAPIResponse(String responceData) {
        try {
            // The cache is cleared on page 1 once the response has parsed. A response without
            // "result" or "data" keeps it and ends the list as an empty page does.
            JSONObject jsonobject = new JSONObject(responceData);
            JSONObject jsonResult = jsonobject.getJSONObject("result");
            JSONArray jsonData = jsonResult.getJSONArray("data");
            // Example: a page-1 reply with 20 cards clears the table, inserts 20 and keeps paging
            // on; a page-2 reply with 7 cards skips the clear, inserts 7, stops paging, and the
            // listener gets 27 models.
            if (page_number == 1) {
                methodDeleteData();
            }

            dataInsertDatabase(jsonData);
        } catch (JSONException e) {
            LogShowHide.LogShowHideMethod("Exception", e.getMessage());
            // A reply that fails to parse reports noSearch on any page, not only the first.
            setGetOrganizationCardListListener.noSearch();
        }
    }

    public void dataInsertDatabase(JSONArray dataArray) {

        // a page shorter than 20 entries is the last one
        if (dataArray.length() < 20) {
            flag_load_more = false;
        }
        // An empty array stops paging, because 0 is below 20, and reports noSearch without
        // touching the database.
        if (dataArray.length() > 0) {
            mdb.open();
            sqLiteDatabase = mdb.getSQLiteDatabase();
            // One compiled insert statement is kept in the field and reused for every card;
            // methodInsertCardInDataBase relies on it being set here first.
            sqLiteStatement = sqLiteDatabase.compileStatement(mdb.getCardMasterInsertQuery());
            // All cards of the page are written inside one transaction.
            sqLiteDatabase.beginTransaction();
            try {
                JSONObject cardObject;
                int len = dataArray.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        cardObject = dataArray.getJSONObject(i);
                        methodInsertCardInDataBase(cardObject);
                    }
                    // The listener gets the whole accumulated list, not only the cards from this
                    // page.
                    if (data != null) {
                        setGetOrganizationCardListListener.offlineData(data);
                    }
                }

            } catch (JSONException je) {
                je.printStackTrace();
                LogShowHide.LogShowHideMethod("JSONException", je.getMessage());
            } finally {
                // The finally block marks the transaction successful even after a JSONException,
                // so rows inserted before a bad entry stay committed.
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
                sqLiteStatement.close();
            }
        } else {

            setGetOrganizationCardListListener.noSearch();
        }
    }

    /**
     * The 52 values are bound by position starting at 1, so their order must match the columns of
     * the query from getCardMasterInsertQuery.
     */
    private void methodInsertCardInDataBase(JSONObject cardObject) throws JSONException {
        int j = 1;
        // Clearing the bindings keeps values bound for the previous card from carrying over.
        sqLiteStatement.clearBindings();
        // optString returns "" for a missing key, so bindString is given a string even when the
        // card lacks a field.
        sqLiteStatement.bindString(j++, cardObject.optString("card_id"));
        sqLiteStatement.bindString(j++, cardObject.optString("category_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("status"));
        sqLiteStatement.bindString(j++, cardObject.optString("permission_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("full_name"));
        sqLiteStatement.bindString(j++, cardObject.optString("company_name"));
        sqLiteStatement.bindString(j++, cardObject.optString("job_title"));
        sqLiteStatement.bindString(j++, cardObject.optString("photo"));
        sqLiteStatement.bindString(j++, cardObject.optString("organization_id"));
        sqLiteStatement.bindString(j++, cardObject.optString("organization_code"));
        sqLiteStatement.bindString(j++, cardObject.optString("hastag"));
        sqLiteStatement.bindString(j++, cardObject.optString("cooee_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("cooee_phone_numbers"));
        sqLiteStatement.bindString(j++, cardObject.optString("whatsapp_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("whatsapp_phone_numbers"));
        sqLiteStatement.bindString(j++, cardObject.optString("telegram_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("telegram_phone_numbers"));
        sqLiteStatement.bindString(j++, cardObject.optString("viber_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("viber_phone_numbers"));
        sqLiteStatement.bindString(j++, cardObject.optString("facebook_messenger_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("facebook_messenger_links"));
        sqLiteStatement.bindString(j++, cardObject.optString("line_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("line_phone_numbers"));
        sqLiteStatement.bindString(j++, cardObject.optString("skype_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("skype_texts"));
        sqLiteStatement.bindString(j++, cardObject.optString("facebook_url"));
        sqLiteStatement.bindString(j++, cardObject.optString("facebook_name"));
        sqLiteStatement.bindString(j++, cardObject.optString("linkedin_url"));
        sqLiteStatement.bindString(j++, cardObject.optString("instagram_url"));
        sqLiteStatement.bindString(j++, cardObject.optString("twitter_url"));
        sqLiteStatement.bindString(j++, cardObject.optString("snapchat_url"));
        sqLiteStatement.bindString(j++, cardObject.optString("pinterest_url"));
        sqLiteStatement.bindString(j++, cardObject.optString("logo_text"));
        sqLiteStatement.bindString(j++, cardObject.optString("logo_json"));
        sqLiteStatement.bindString(j++, cardObject.optString(WebServices_Url.JSONKeys.cardDesign.custom_Hori_Photo));
        sqLiteStatement.bindString(j++, cardObject.optString(WebServices_Url.JSONKeys.cardDesign.custom_Ver_Photo));
        sqLiteStatement.bindString(j++, cardObject.optString(WebServices_Url.JSONKeys.cardDesign.custom_Logo));
        sqLiteStatement.bindString(j++, cardObject.optString("ref_category_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("ref_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("ref_permission_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("address"));
        sqLiteStatement.bindString(j++, cardObject.optString("website"));
        sqLiteStatement.bindString(j++, cardObject.optString("email"));
        sqLiteStatement.bindString(j++, cardObject.optString("phone_number"));
        sqLiteStatement.bindString(j++, cardObject.optString("download"));
        sqLiteStatement.bindString(j++, cardObject.optString("qrcode_path"));
        sqLiteStatement.bindString(j++, cardObject.optString("m_date"));
        sqLiteStatement.bindString(j++, cardObject.optString("birthdate"));
        sqLiteStatement.bindString(j++, cardObject.optString("wechat_status"));
        sqLiteStatement.bindString(j++, cardObject.optString("wechat_phone_number"));
        sqLiteStatement.bindString(j++, cardObject.optString("card_view_url"));
        sqLiteStatement.bindString(j++, cardObject.optString("card_receive"));
        // The row is inserted before the model is built, so a card reaches data only after its
        // insert has run.
        sqLiteStatement.executeInsert();

        // The arguments follow the same order as the bindings above.
        data.add(new CardDetailModel(
                cardObject.optString("card_id"),
                cardObject.optString("category_status"),
                cardObject.optString("status"),
                cardObject.optString("permission_status"),
                cardObject.optString("full_name"),
                cardObject.optString("company_name"),
                cardObject.optString("job_title"),
                cardObject.optString("photo"),
                cardObject.optString("organization_id"),
                cardObject.optString("organization_code"),
                cardObject.optString("hastag"),
                cardObject.optString("cooee_status"),
                cardObject.optString("cooee_phone_numbers"),
                cardObject.optString("whatsapp_status"),
                cardObject.optString("whatsapp_phone_numbers"),
                cardObject.optString("telegram_status"),
                cardObject.optString("telegram_phone_numbers"),
                cardObject.optString("viber_status"),
                cardObject.optString("viber_phone_numbers"),
                cardObject.optString("facebook_messenger_status"),
                cardObject.optString("facebook_messenger_links"),
                cardObject.optString("line_status"),
                cardObject.optString("line_phone_numbers"),
                cardObject.optString("skype_status"),
                cardObject.optString("skype_texts"),
                cardObject.optString("facebook_url"),
                cardObject.optString("facebook_name"),
                cardObject.optString("linkedin_url"),
                cardObject.optString("instagram_url"),
                cardObject.optString("twitter_url"),
                cardObject.optString("snapchat_url"),
                cardObject.optString("pinterest_url"),
                cardObject.optString("logo_text"),
                cardObject.optString("logo_json"),
                cardObject.optString(WebServices_Url.JSONKeys.cardDesign.custom_Hori_Photo),
                cardObject.optString(WebServices_Url.JSONKeys.cardDesign.custom_Ver_Photo),
                cardObject.optString(WebServices_Url.JSONKeys.cardDesign.custom_Logo),
                cardObject.optString("ref_category_status"),
                cardObject.optString("ref_status"),
                cardObject.optString("ref_permission_status"),
                cardObject.optString("address"),
                cardObject.optString("website"),
                cardObject.optString("email"),
                cardObject.optString("phone_number"),
                cardObject.optString("download"),
                cardObject.optString("qrcode_path"),
                cardObject.optString("m_date"),
                cardObject.optString("birthdate"),
                cardObject.optString("wechat_status"),
                cardObject.optString("wechat_phone_number"),
                cardObject.optString("card_view_url"),
                cardObject.optString("card_receive")));
    }

    /**
     * Called only from methodAPIResponse for page 1, after the reply has parsed and before the new
     * page is inserted.
     */
    private void methodDeleteData() {
        mdb.open();
        mdb.deleteCardMaster();
    }

    public void setGetOrganizationCardListListener(
            OrganizationCardListDataInterface setGetOrganizationCardListListener) {
        this.setGetOrganizationCardListListener = setGetOrganizationCardListListener;
    }

    /**
     * This is the only place page_number changes; going from 0 to the first page needs one call.
     */
    public void incPageNumber() {
        page_number++;
    }

    public int getPageNumber() {
        return page_number;
    }

    /**
     * noSearch signals an empty page or an unparsable reply; offlineData receives the accumulated
     * card list.
     */
    public interface OrganizationCardListDataInterface {

        void noSearch();

        void offlineData(List<CardDetailModel> businessDetailModel);
    }
}
