package WebServiceCall;

import Controllers.LogoutController;

import CustomViews.ProgressDialogCustom;

import Helper.AppTypeface;
import Helper.CustomToastMessage;
import Helper.LogShowHide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.alvarix.android.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

//==================================================
//--------------------------------------------------
public class Interface_AsyncTask
{
	//--------------------------------------------------
	//Async Task of isFile
	//--------------------------------------------------
	public class Universal_AsyncTask_NameValuePairPhoto extends AsyncTask<Void, Integer, Void>
	{
		//----------------------------
		List<NameValuePair> nameValuePairs;
		/**
		 * Multipart request task. It writes url and the server fields of the outer instance, so
		 * each Interface_AsyncTask runs exactly one request, started by its constructor.
		 */
		boolean isprogress;
		ProgressDialogCustom progressDialogCustom;
		//----------------------------
		@Override
		protected void onProgressUpdate(final Integer... values)
		{
			super.onProgressUpdate(values);

			if(isprogress)
			{
				// This method is called directly from doInBackground, not through publishProgress,
				// so it runs on the worker thread and the dialog update has to be posted to the UI
				// thread.
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// A value of 100 means the whole body has been sent, and the dialog then
						// waits for the server reply.
						if(values[0] != 100)
						{
							progressDialogCustom.setMessage(String.valueOf(values[0]) + "% Uploading...");
						}
						else
						{
							progressDialogCustom.setMessage("Waiting for response...");
						}
					}
				});
			}
		}
		//----------------------------
		Universal_AsyncTask_NameValuePairPhoto(List<NameValuePair> pairs, String url_Address, Boolean isProgress){
			nameValuePairs = pairs;
			url = url_Address;
			isprogress = isProgress;
		}
		//----------------------------
		@Override
		protected void onPreExecute(){
			super.onPreExecute();

			if(isprogress) {
				progressDialogCustom = new ProgressDialogCustom(activity);
				progressDialogCustom.show();
			}
		}
		//----------------------------
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				//-------------------
				webServerCall.multiPart(nameValuePairs, url, new WebServerCall.onProgressUpdate(){
					@Override
					public void update(int percentage){
						onProgressUpdate(percentage);
					}
					//--------------
					@Override
					public void response(String status_response, String message_response, byte[] response_byteArray){
						serverStatus = status_response;
						serverMessage = message_response;
						serverResponse = response_byteArray;
						// Each WebServerCall serves one request, and the reference is dropped once
						// the response is in.
						webServerCall = null;
					}
				});
				//-------------------
				nameValuePairs = null;
				url = null;
				//-------------------
				// If server response is success then we will trigger callback method "doInBackground".
				//-------------------
				if(serverStatus.equalsIgnoreCase("success")){
					// This runs on the worker thread, before onPostExecute hands the same bytes to
					// webservice_responce on the UI thread.
					webserviceCall.doInBackground(serverResponse);
				}
				//-------------------
			}
			catch (Throwable ex)
			{
				ex.printStackTrace();
				LogShowHide.LogShowHideMethod("Exception",ex.getMessage());
			}
			return null;
		}
		//----------------------------
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// The response is handled before the dialog is dismissed, so toasts and callbacks
			// happen while it is still on screen.
			method_webservice_response();
			try
			{
				if(progressDialogCustom != null && progressDialogCustom.isShowing()){
					progressDialogCustom.dismiss();
				}
			}
			catch (Exception e){
				LogShowHide.LogShowHideMethod("Exception",e.getMessage());
			}
		}
		//----------------------------
	}
	//==================================================
	//--------------------------------------------------
	//Async Task of "NO" isFile
	//--------------------------------------------------
	public class Universal_AsyncTask extends AsyncTask<Void, Boolean, Void>
	{
		//----------------------------
		JSONObject post_data;
		/**
		 * JSON request task. It uses the same shared fields and flow as the multipart task but
		 * reports no upload progress.
		 */
		boolean isprogress;
		ProgressDialogCustom progressDialogCustom;
		//----------------------------
		Universal_AsyncTask(JSONObject post_datas, String url_Address, Boolean isProgress)
		{
			post_data = post_datas;
			url = url_Address;
			isprogress = isProgress;
		}
		//----------------------------
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			if(isprogress)
			{
				progressDialogCustom = new ProgressDialogCustom(activity);
				progressDialogCustom.show();
			}
		}
		//----------------------------
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				//-------------------
				webServerCall.putDataToServer(post_data, url, new WebServerCall.onProgressUpdate()
				{
					@Override
					public void update(int percentage)
					{

					}
					//--------------
					@Override
					public void response(String status_response, String message_response, byte[] response_byteArray)
					{
						serverStatus = status_response;
						serverMessage = message_response;
						serverResponse = response_byteArray;
						webServerCall = null;
					}
				});
				//-------------------
				post_data = null;
				url = null;
				//-------------------
				// If server response is success then we will trigger callback method "doInBackground".
				//-------------------
				if(serverStatus.equalsIgnoreCase("success"))
				{
					webserviceCall.doInBackground(serverResponse);
				}
				//-------------------
			}
			catch (Throwable ex)
			{
				ex.printStackTrace();
			}
			return null;
		}
		//----------------------------
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			method_webservice_response();
			try
			{
				if(progressDialogCustom != null && progressDialogCustom.isShowing())
				{
					progressDialogCustom.dismiss();
				}
			}
			catch (Exception e)
			{
				LogShowHide.LogShowHideMethod("Exception",e.getMessage());
			}
		}
		//----------------------------
	}
	//==============================================
	Webservice_Call webserviceCall;
	public SharedPreferences prefsPrivate;
	String serverStatus;
	String serverMessage;
	String serverresult;
	byte[] serverResponse;
	String name;
	boolean isNull;
	String url;
	Activity activity;
	WebServerCall webServerCall;
	String HTML_CONTENT = "html_content";
	// typeface
	AppTypeface typeface;
	//-----------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param pairs , Name_Value_Pair of request parameters.
	 * @param url_Address , webServiceAddress.
	 * @param _activity , reference of the current Activity.
	 * @param _webserviceCall , callback receiving the server response.
	 * @param isProgress , if true then this async task will show the progress_Dialog dialog else not.
	 */
	public Interface_AsyncTask(List<NameValuePair> pairs, String url_Address, Activity _activity, Webservice_Call _webserviceCall, Boolean isProgress)
	{
		activity = _activity;
		webServerCall = null;
		webserviceCall = _webserviceCall;
		webServerCall = new WebServerCall(activity);
		prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		// typeface
		typeface = new AppTypeface(activity);
		// The task starts here, so activity, webServerCall and webserviceCall must already be set
		// above this line.
		new Universal_AsyncTask_NameValuePairPhoto(pairs, url_Address, isProgress).execute();
	}
	//-----------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param postData , jsonObject of the request parameters.
	 * @param url_Address , webServiceAddress.
	 * @param _activity , reference of the current Activity.
	 * @param _webserviceCall , callback receiving the server response.
	 * @param isProgress , if true then this async task will show the progress_Dialog dialog else not.
	 */
	public Interface_AsyncTask(JSONObject postData, String url_Address, Activity _activity, Webservice_Call _webserviceCall, Boolean isProgress)
	{
		activity = _activity;
		webServerCall = null;
		webserviceCall = _webserviceCall;
		prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		webServerCall = new WebServerCall(activity);
		// typeface
		typeface = new AppTypeface(activity);
		// The task starts here, so the fields above must be set before this line.
		new Universal_AsyncTask(postData, url_Address, isProgress).execute();
	}
	//------------------------------
	private void method_webservice_response()
	{
		// If server response is not blank or null.
		if(serverStatus != null)
		{
			// If server response is success.
			if(serverStatus.equalsIgnoreCase("success"))
			{
				// Emptying all variables on post execute
				serverStatus = null;
				serverMessage = null;
				serverresult = null;
				try
				{
					// Calling callback method "webservice_responce" with post execute server response.
					webserviceCall.webservice_responce(serverResponse);
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
					LogShowHide.LogShowHideMethod("UnsupportedEncodingException",e.getMessage());
				}
				// The response bytes are released only after webservice_responce has returned.
				serverResponse = null;
			}
			// If user token is expired rare sometimes..
			else if(serverMessage.equalsIgnoreCase("Invalid Token."))
			{
				// The token is no longer accepted, so stored user data is deleted before the user
				// is told about the other-device login.
				new LogoutController().methodDeleteUserData(activity);
				CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.You_are_currently_logged_in_from_another_device));
			}
			else
			{
				// Any other failure shows the server's own message, and the status fields are left
				// as they are on this path.
				CustomToastMessage.animRedTextMethod(activity, serverMessage);
			}
		}
		else
		{
			// Emptying all variables
			serverStatus = null;
			serverMessage = null;
			serverresult = null;
			// A null status means no response reached this object, and that case is reported as
			// being offline.
			CustomToastMessage.animRedTextMethod(activity, activity.getResources().getString(R.string.The_internet_connection_appears_to_be_offline));
		}
	}
	//------------------------------
	/** Interface for webservice call. */
	public interface Webservice_Call
	{
		/**
		 * This method is used to get the web service call result in array of bytes.
		 * @param resultBuffer contains server response in byte array.
		 */
		public void doInBackground(byte[] resultBuffer) throws UnsupportedEncodingException;

		/**
		 * This method is used to get the web service result in array of bytes and perform post execute operation.
		 * @param resultBuffer contains server response in byte array.
		 */
		public void webservice_responce(byte[] resultBuffer) throws UnsupportedEncodingException;
	}
	//==================================================
}
