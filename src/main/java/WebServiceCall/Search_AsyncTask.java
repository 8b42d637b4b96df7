package WebServiceCall;

import Controllers.LogoutController;

import CustomViews.ProgressDialogCustom;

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
public class Search_AsyncTask
{
	//--------------------------------------------------
	//Async Task of isFile
	//--------------------------------------------------
	public class Universal_AsyncTask_NameValuePairPhoto extends AsyncTask<Void, Integer, Void>
	{
		//----------------------------
		List<NameValuePair> nameValuePairs;
		/**
		 * Multipart request task. It keeps its own url, client, callback and reply, so a newer call
		 * on the same instance leaves them alone; onPostExecute hands them to the outer instance.
		 */
		boolean isprogress;
		ProgressDialogCustom progressDialogCustom;
		String url,serverStatus,serverMessage;
		byte[] serverResponse;
		WebServerCall webServerCall = Search_AsyncTask.this.webServerCall;
		Webservice_Call webserviceCall = Search_AsyncTask.this.webserviceCall;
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
		Universal_AsyncTask_NameValuePairPhoto(List<NameValuePair> pairs,String url_Address,Boolean isProgress)
		{
			nameValuePairs = pairs;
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
				webServerCall.multiPart(nameValuePairs, url, new WebServerCall.onProgressUpdate()
				{
					@Override
					public void update(int percentage)
					{
						onProgressUpdate(percentage);
					}
					@Override
					public void response(String status_response, String message_response, byte[] response_byteArray)
					{
						serverStatus = status_response;
						serverMessage = message_response;
						serverResponse = response_byteArray;
						// Each WebServerCall serves one request, which is why every start method
						// creates a new one first.
						webServerCall = null;
					}
				});
				nameValuePairs = null;
				url = null;
				// If no response was delivered, serverStatus is still null here. The exception is
				// caught below, and onPostExecute shows the offline message.
				if(serverStatus.equalsIgnoreCase("success"))
				{
					// This runs on the worker thread, before onPostExecute passes the same bytes
					// to webservice_responce on the UI thread.
					webserviceCall.doInBackground(serverResponse);
				}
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
			handOver(serverStatus, serverMessage, serverResponse, webserviceCall);
			// The response is handled before the dialog is dismissed, so toasts and callbacks
			// happen while it is still on screen.
			method_webservice_response();
			try
			{
				if(progressDialogCustom != null && progressDialogCustom.isShowing())
				{
					progressDialogCustom.dismiss();
				}
			}
			catch (Exception e){
				LogShowHide.LogShowHideMethod("Exception",e.getMessage());
			}
		}
		//----------------------------
		@Override
		protected void onCancelled()
		{
			dismissCancelled(progressDialogCustom);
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
		 * JSON request task. It keeps its own fields and uses the same flow as the multipart task
		 * but reports no upload progress.
		 */
		boolean isprogress;
		ProgressDialogCustom progressDialogCustom;
		String url,serverStatus,serverMessage;
		byte[] serverResponse;
		WebServerCall webServerCall = Search_AsyncTask.this.webServerCall;
		Webservice_Call webserviceCall = Search_AsyncTask.this.webserviceCall;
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
				webServerCall.putDataToServer(post_data, url, new WebServerCall.onProgressUpdate()
				{
					@Override
					public void update(int percentage)
					{

					}
					@Override
					public void response(String status_response, String message_response, byte[] response_byteArray)
					{
						serverStatus = status_response;
						serverMessage = message_response;
						serverResponse = response_byteArray;
						webServerCall = null;
					}
				});
				post_data = null;
				url = null;
				// A null serverStatus throws here and is caught below, which leads to the offline
				// message in onPostExecute.
				if(serverStatus.equalsIgnoreCase("success"))
				{
					// This runs on the worker thread, before webservice_responce runs on the UI
					// thread with the same bytes.
					webserviceCall.doInBackground(serverResponse);
				}
				//-------------------
			}
			catch (Throwable ex){
				ex.printStackTrace();
			}
			return null;
		}
		//----------------------------
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			handOver(serverStatus, serverMessage, serverResponse, webserviceCall);
			method_webservice_response();
			try
			{
				if(progressDialogCustom != null && progressDialogCustom.isShowing())
				{
					progressDialogCustom.dismiss();
				}
			}
			catch (Exception e){
				LogShowHide.LogShowHideMethod("Exception",e.getMessage());
			}
		}
		//----------------------------
		@Override
		protected void onCancelled()
		{
			dismissCancelled(progressDialogCustom);
		}
		//----------------------------
	}

	//===================================================
	Webservice_Call webserviceCall;
	/**
	 * The reply of the task that finished last, handed over by its onPostExecute on the UI thread.
	 */
	public SharedPreferences prefsPrivate;
	String serverStatus,serverMessage,serverresult;
	byte[] serverResponse;
	String name;
	boolean isNull;
	Activity activity;
	WebServerCall webServerCall;
	//-----------------------------
	private Universal_AsyncTask_NameValuePairPhoto universal_asyncTask_nameValuePairPhoto;
	/**
	 * These hold the latest task of each kind, kept so that it can be cancelled.
	 */
	private Universal_AsyncTask universal_asyncTask;
	//-----------------------------
	public void cancelWebserviceCall(){
		// cancel(true) also interrupts the worker thread. A cancelled AsyncTask gets onCancelled
		// instead of onPostExecute, so method_webservice_response does not run for it.
		if(universal_asyncTask != null){
			universal_asyncTask.cancel(true);
		}
		if(universal_asyncTask_nameValuePairPhoto != null){
			universal_asyncTask_nameValuePairPhoto.cancel(true);
		}
	}
	//-----------------------------------
	public Search_AsyncTask(){}
	//-----------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param pairList , Name_Value_Pair of request parameters.
	 * @param urlAddress , webServiceAddress.
	 * @param activity , reference of the current Activity.
	 * @param webserviceCall , callback receiving the server response.
	 * @param isProgress , if true then this async task will show the progress_Dialog dialog else not.
	 */
	public Search_AsyncTask(List<NameValuePair> pairList, String urlAddress, Activity activity,Webservice_Call webserviceCall,Boolean isProgress)
	{
		this.activity = activity;
		webServerCall = null;
		this.webserviceCall = webserviceCall;
		webServerCall = new WebServerCall(this.activity);
		prefsPrivate = this.activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		if(universal_asyncTask_nameValuePairPhoto != null){
			universal_asyncTask_nameValuePairPhoto.cancel(true);
		}
		universal_asyncTask_nameValuePairPhoto = new Universal_AsyncTask_NameValuePairPhoto(pairList,urlAddress,isProgress);
		// The request starts as soon as the object is constructed.
		universal_asyncTask_nameValuePairPhoto.execute();
	}
	//-----------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param jsonObject , jsonObject of the request parameters.
	 * @param urlAddress , webServiceAddress.
	 * @param activity , reference of the current Activity.
	 * @param webserviceCall , callback receiving the server response.
	 * @param isProgress , if true then this async task will show the progress_Dialog dialog else not.
	 */
	public Search_AsyncTask(JSONObject jsonObject, String urlAddress, Activity activity,Webservice_Call webserviceCall,Boolean isProgress)
	{
		this.activity = activity;
		webServerCall = null;
		this.webserviceCall = webserviceCall;
		prefsPrivate = this.activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		webServerCall = new WebServerCall(this.activity);
		if(universal_asyncTask != null){
			universal_asyncTask.cancel(true);
		}
		universal_asyncTask = new Universal_AsyncTask(jsonObject,urlAddress,isProgress);
		// The request starts as soon as the object is constructed.
		universal_asyncTask.execute();
	}
	//-----------------------------------------------------------------------------
	/**
	 * Starts a new multipart call on this instance, cancelling the previous one if it is still running.
	 * @param nameValuePairs , Name_Value_Pair of request parameters.
	 * @param url_Address , webServiceAddress.
	 * @param _activity , reference of the current Activity.
	 * @param _webserviceCall , callback receiving the server response.
	 * @param isProgress , if true then this async task will show the progress_Dialog dialog else not.
	 */
	public void startRequest(List<NameValuePair> nameValuePairs, String url_Address, Activity _activity,Webservice_Call _webserviceCall,Boolean isProgress)
	{
		// Calling it reuses this instance for a new request.
		activity = _activity;
		webServerCall = null;
		webserviceCall = _webserviceCall;
		// Each call gets a new one, which its task takes when it is made.
		webServerCall = new WebServerCall(activity);
		prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		// Only the previous multipart task is cancelled; a JSON task started on this instance
		// keeps running.
		if(universal_asyncTask_nameValuePairPhoto != null){
			universal_asyncTask_nameValuePairPhoto.cancel(true);
		}
		universal_asyncTask_nameValuePairPhoto = new Universal_AsyncTask_NameValuePairPhoto(nameValuePairs, url_Address, isProgress);
		universal_asyncTask_nameValuePairPhoto.execute();
	}
	//-----------------------------------------------------------------------------
	/**
	 * Starts a new JSON call on this instance, cancelling the previous one if it is still running.
	 * @param jsonObject , jsonObject of the request parameters.
	 * @param url_Address , webServiceAddress.
	 * @param _activity , reference of the current Activity.
	 * @param _webserviceCall , callback receiving the server response.
	 * @param isProgress , if true then this async task will show the progress_Dialog dialog else not.
	 */
	public void startRequest(JSONObject jsonObject, String url_Address, Activity _activity,Webservice_Call _webserviceCall,Boolean isProgress)
	{
		// It reuses this instance like the multipart version.
		activity = _activity;
		// --------
		webServerCall = null;
		webserviceCall = _webserviceCall;
		// --------
		prefsPrivate = activity.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		// --------
		webServerCall = new WebServerCall(activity);
		// Only the previous JSON task is cancelled; a multipart task on this instance keeps
		// running.
		if(universal_asyncTask != null){
			universal_asyncTask.cancel(true);
		}
		universal_asyncTask = new Universal_AsyncTask(jsonObject,url_Address,isProgress);
		universal_asyncTask.execute();
	}
	//------------------------------
	// A task's own reply and callback, set on the UI thread right before they are handled.
	private void handOver(String status, String message, byte[] response, Webservice_Call callback)
	{
		serverStatus = status;
		serverMessage = message;
		serverResponse = response;
		webserviceCall = callback;
	}
	//------------------------------
	// A cancelled task gets onCancelled instead of onPostExecute, so its dialog is closed here.
	private void dismissCancelled(ProgressDialogCustom progressDialogCustom)
	{
		if(progressDialogCustom != null && progressDialogCustom.isShowing())
		{
			progressDialogCustom.dismiss();
		}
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
				// The status fields are already cleared when the callback runs, so it must rely
				// only on the bytes it is given.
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
				// Emptying all variables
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
		public void doInBackground(byte[] resultBuffer);

		/**
		 * This method is used to get the web service result in byte array and perform post execute operation.
		 *
		 * @param resultBuffer contains server response in byte array.
		 */
		public void webservice_responce(byte[] resultBuffer) throws UnsupportedEncodingException;
	}
	//==================================================
}
