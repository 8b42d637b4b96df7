/*
 * Sends a complaint form to the complaint service once, from the constructor, when the device is
 * online. Offline, it only shows a red toast and sends nothing. A success status shows the
 * server's message, clears the contact screen's selected images and closes the activity. Any other
 * status leaves the screen as it is.
 */
package Controllers;

import Helper.CustomToastMessage;
import Helper.NetConnection;

import WebServiceCall.Interface_AsyncTask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alvarix.android.ActContactusScreen;
import com.alvarix.android.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintCreateController {

    Interface_AsyncTask interface_asyncTask;
    Interface_AsyncTask.Webservice_Call webservice_call;
    private Activity   activity;
    public NetConnection internet;
    SharedPreferences prefsPrivate;
    public Boolean netConnection;
    List<NameValuePair> postData;


    /**
     * The request starts inside the constructor, so creating an instance is the same as
     * submitting; postData is stored only on the online path.
     */
    public ComplaintCreateController(Activity activity,List<NameValuePair> postData) {

        this.activity=activity;
        prefsPrivate = this.activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        internet=new NetConnection(this.activity);
        netConnection=internet.HaveNetworkConnection();

        if (netConnection) {
            this.postData=postData;
            complaintCreateAPICall();
        } else {
            CustomToastMessage.animRedTextMethod(this.activity,this.activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
        }

    }

    private void complaintCreateAPICall() {


        // The response bytes are decoded as UTF-8 before the status check.
        webservice_call = new Interface_AsyncTask.Webservice_Call() {
            @Override
            public void webservice_responce(byte[] data) throws UnsupportedEncodingException {
                String response=new String(data, "UTF-8");
                complaintCreateApiResponse(response);
            }

            @Override
            public void doInBackground(byte[] data) {

            }
        };

        interface_asyncTask = new Interface_AsyncTask(
                postData,
                WebServiceCall.WebServices_Url.URLS.COMPLAINT_CREATE,
                activity,
                webservice_call, true
        );

    }

    /**
     * The status is compared case-insensitively, so "SUCCESS" also closes the screen.
     */
    private void complaintCreateApiResponse(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            JSONObject result = jsonobject.getJSONObject("result");
            if (result.getString("status").equalsIgnoreCase("success")) {
                CustomToastMessage.animGreenTextMethod(activity, result.getString("message"));
                ActContactusScreen.SelectedImageList=new ArrayList<>();
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
            // Runs after any status that parsed, but not when the JSON fails to parse.
            new releaseMemory(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
