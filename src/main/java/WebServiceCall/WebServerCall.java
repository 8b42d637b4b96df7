/*
 * Sends HTTP requests and reads their responses. It supports form posts, JSON posts, multipart
 * file uploads and plain GETs. The form post, the GET variants and getDataFromServer return the
 * body as text, joined line by line. multiPart and the JSON putDataToServer first store their
 * callback and point the shared field in at the response stream. They then reset the status fields
 * and call methodCheckDataIsCorrect, which buffers the body and pulls result.status and
 * result.message from it before answering the stored callback. Only after that do they shut the
 * client down.
 */
package WebServiceCall;

import Controllers.releaseMemory;

import Helper.LogShowHide;

import android.app.Activity;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Wraps the HTTP calls. multiPart and the JSONObject putDataToServer return nothing and report
 * through onProgressUpdate, while the other methods return the body as a String. The fields in,
 * name, serverStatus, serverMessage, progressUpdate and totalSize are overwritten by each reporting
 * call, so one instance should not run two of those calls at once.
 */
public class WebServerCall {

    /**
     * Response stream handed from the two reporting posts to methodCheckDataIsCorrect, which
     * replaces it with an in-memory copy and then clears it.
     */
    InputStream in;
    /**
     * Set to null by the JSON putDataToServer; no method here reads it.
     */
    String line = null;
    /**
     * The callback of this instance's latest multiPart or JSON post, which methodCheckDataIsCorrect
     * answers.
     */
    onProgressUpdate progressUpdate;
    /**
     * The key the parser read last, overwritten for every key at both levels of the response.
     */
    String name;
    /**
     * Each reporting call sets this and serverStatus to null before parsing, so a response without
     * a result.message leaves it null rather than carrying over an earlier value.
     */
    String serverMessage ="";
    /**
     * Stays null unless the response has a non-null result.status, and a null status is treated as
     * failure.
     */
    String serverStatus ="";
    /**
     * True when the value after the current key is JSON null, in which case that key is skipped
     * and its field stays null.
     */
    boolean isNull;

    /**
     * The length of this instance's upload. It is set after the parts are added and read by the
     * upload listener.
     */
    float totalSize;

    /**
     * Passed to each releaseMemory created while a response is parsed.
     */
    Activity activity;

    public WebServerCall(Activity activity) {
        this.activity = activity;
    }

    /**
     * Posts the pairs as a UTF-8 form body and returns the response text with line breaks removed.
     * Socket failures are logged and rethrown, and other failures from the call reach the caller
     * unchanged.
     */
    public  String   putDataToServer(List<NameValuePair> data,String url) throws  Throwable
    {
        LogShowHide.LogShowHideMethod("Post Data",data.toString()+"");
        LogShowHide.LogShowHideMethod("URL",url.toString());

        HttpResponse httpResponse;

        HttpPost httpPost = new HttpPost(url);


        StringBuilder builder = new StringBuilder();


        // Logs each pair on its own line, tagged with the target url.
        for (int i=0;i<data.size();i++)
        {
            LogShowHide.LogShowHideMethod(url,data.get(i).toString());
        }


        // The header and the entity both declare UTF-8, so non-ASCII values are percent-encoded as
        // UTF-8 bytes.
        httpPost.setHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
        httpPost.setEntity(new UrlEncodedFormEntity(data,HTTP.UTF_8));

        DefaultHttpClient client = new DefaultHttpClient();

        // The same value serves as both the read timeout and the connect timeout.
        int TIMEOUT_MILLISEC = 100000000;
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
        try {
            httpResponse = client.execute(httpPost);
        }catch (SocketException e)
        {
            LogShowHide.LogShowHideMethod("SocketException",""+e);
            throw e;
        }

        InputStream inputStream=httpResponse.getEntity().getContent();
        BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
        String bufferedStrChunk;

        // The finally block closes the reader and shuts down the connection manager even if
        // reading fails partway.
        try {
            // readLine drops line terminators, so a body "a\nb" comes back as "ab".
            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                builder.append(bufferedStrChunk);
            }
        } finally {
            bufferedReader.close();
            client.getConnectionManager().shutdown();
        }
        return builder.toString();
    }

    //call server to get data
    public   String   getDataFromServer(String url) throws Throwable{

        // Plain GET over HttpURLConnection with default settings. The lines are joined without
        // separators and the whole body is logged before it is returned.
        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        // For an error status, getInputStream throws an IOException, so the caller gets an
        // exception rather than the error body.
        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        String response ="";

        while ((inputLine = in.readLine()) != null) {
            response+=inputLine;
        }
        in.close();

        LogShowHide.LogShowHideMethod(response,response);
        return response;
    }

    /**
     * Runs a GET and returns the body with its line breaks removed. If anything throws, the
     * exception is only logged and "" is returned, and the client is not shut down on that path. A
     * null content stream yields the literal "Did not work!".
     */
    public String GET(String url){
        String result = "";
        HttpResponse httpResponse;
        try
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            httpResponse = httpclient.execute(httpGet);
            InputStream inputStream = httpResponse.getEntity().getContent();

            if(inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            LogShowHide.LogShowHideMethod("InputStream", e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Joins every line with its terminator removed and closes the stream passed in, so the caller
     * must not read it again.
     */
    public String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    //call server for upload multipart
    public void multiPart(List<NameValuePair> data,String url,final onProgressUpdate onProgressUpdate) throws ClientProtocolException,
            IOException
    {
        // Uploads the pairs as one multipart request and returns nothing. Progress and the parsed
        // result arrive only through the callback.
        LogShowHide.LogShowHideMethod("Post Data",data.toString()+"");
        LogShowHide.LogShowHideMethod("URL",url.toString());
        // Stored in the field so that methodCheckDataIsCorrect, which takes no arguments, can
        // answer this upload.
        progressUpdate = onProgressUpdate;
        int TIMEOUT_MILLISEC = 100000000;

        HttpClient client =  new DefaultHttpClient();
        client.getParams().setParameter("Connection", "Keep-Alive");
        client.getParams().setParameter("Content-Type", "multipart/form-data;");
        client.getParams().setParameter("http.socket.timeout", TIMEOUT_MILLISEC);
        client.getParams().setParameter("http.connection.timeout", TIMEOUT_MILLISEC);

        // num is a long and totalSize is a float, so the division is done in floating point. For
        // example, 512 bytes sent of 2048 gives 0.25 * 100 = 25, and 1 of 3 gives 33.3, which the
        // int cast truncates to 33.
        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                new AndroidMultiPartEntity.ProgressListener() {

                    @Override
                    public void transferred(long num) {
                        // publishing the progress....
                        onProgressUpdate.update((int) ((num / totalSize) * 100));
                    }
                });
        Charset chars = Charset.forName("UTF-8");

        for (NameValuePair nameValuePair:data)
        {

            // Only a pair named post_data, in any letter case, is sent as a UTF-8 text part. Every
            // other pair is sent as a file.
            if(!nameValuePair.getName().equalsIgnoreCase("post_data"))
            {
                // The value is trimmed and used as a file path, so a pair such as ("photo", "
                // /sdcard/a.jpg ") uploads /sdcard/a.jpg under the part name photo.
                File file = new File(nameValuePair.getValue().trim());
                FileBody fileBody = new FileBody(file);
                entity.addPart(nameValuePair.getName(),fileBody);
            }
            else
            {
                StringBody p=new StringBody(nameValuePair.getValue(), chars);
                entity.addPart(nameValuePair.getName(),p);
            }

        }

        // Must come after every part is added and before execute, because the listener divides by
        // it while the body is written.
        totalSize = entity.getContentLength();
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);

        // Making server call
        HttpResponse responseResult = client.execute(httpPost);
        HttpEntity resEntity = responseResult.getEntity();
        in = resEntity.getContent();

        // Cleared so that a response lacking these keys cannot report values from an earlier call
        // on this instance.
        name = null;
        serverStatus = null;
        serverMessage = null;
        // Parsing happens before shutdown because the stream in comes from the still-open
        // connection.
        methodCheckDataIsCorrect();
        client.getConnectionManager().shutdown();
    }


    /**
     * Unlike convertInputStreamToString, this ends every line with "\n", so "a\r\nb" becomes
     * "a\nb\n". A read error is printed and whatever was read so far is returned, and the input
     * stream is closed in every case.
     */
    public StringBuilder convertStreamToString(InputStream isInput) {

        BufferedReader bufRead = new BufferedReader(new InputStreamReader(isInput));
        String line = null;
        StringBuilder builder= new StringBuilder();
        try {
            while ((line = bufRead.readLine()) != null) {
                builder.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                isInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder;
    }


    //server call for insert key value pair
    public   void   putDataToServer(JSONObject data,String url,final onProgressUpdate onProgressUpdate) throws Throwable
    {
        // Sends the object's entries as JSON text. It returns nothing and reports through the
        // callback, the same way multiPart does.
        progressUpdate = onProgressUpdate;
        LogShowHide.LogShowHideMethod("Post Data", data + "");
        LogShowHide.LogShowHideMethod("URL", url);

        HttpResponse httpResponse;

        HttpPost httpPost = new HttpPost(url);

        JSONStringer json = new JSONStringer();

        // A null or empty object is sent as {}.
        json.object();
        // A null object still produces the body {} because object() and endObject() run
        // regardless.
        if(data != null){
            Iterator<?> iter = data.keys();
            while(iter.hasNext()){
                String key = (String)iter.next();
                // Keys are copied in the order the iterator gives them, with each value passed
                // unchanged to the stringer.
                json.key(key).value(data.get(key));
                LogShowHide.LogShowHideMethod("keys " + key, "value " + data.get(key).toString());
            }
        }

        json.endObject();
        // The body is the JSON text encoded as UTF-8.
        StringEntity entity = new StringEntity(json.toString(), HTTP.UTF_8);
        entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded;charset=UTF-8"));
        httpPost.setEntity(entity);

        DefaultHttpClient client = new DefaultHttpClient();

        int TIMEOUT_MILLISEC = 100000000;
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
        try {
            httpResponse = client.execute(httpPost);
        }catch (SocketException e)
        {
            LogShowHide.LogShowHideMethod("SocketException",""+e);
            throw e;
        }

        in = httpResponse.getEntity().getContent();

        // Resets the parse fields so that a reply without result.status or result.message is
        // reported with nulls.
        line = null;
        serverMessage = null;
        serverStatus = null;
        name = null;

        methodCheckDataIsCorrect();
        client.getConnectionManager().shutdown();
    }


    // Reads result.status and result.message from the response and hands them, with the raw bytes on success, to the callback
    @SuppressWarnings("Unused")
    private void methodCheckDataIsCorrect()
    {
        // Reads the whole body into memory first, because JsonReader consumes the stream and the
        // same bytes must still be passed to the callback after a success.
        new releaseMemory(activity);
        try {
            final byte[] byteStream = IOUtils.toByteArray(in);
            new releaseMemory(activity);
            in = new ByteArrayInputStream(byteStream);


            InputStreamReader input = new InputStreamReader(in);
            in = null;
            JsonReader reader = new JsonReader(input);
            reader.beginObject(); // Start processing the JSON object
            while (reader.hasNext()) // Loop through all keys
            {
                name = null;
                name = reader.nextName();
                isNull = reader.peek() == JsonToken.NULL;
                // Only a top-level result key holding a non-null value is entered; every other
                // top-level key, including a null result, is skipped whole.
                if (name.equals(WebServices_Url.JSONKeys.RESULT) & !isNull) {
                    reader.beginObject(); // Start processing the JSON object
                    while (reader.hasNext()) // Loop through all keys
                    {
                        name = null;
                        name = reader.nextName();
                        isNull = reader.peek() == JsonToken.NULL;

                        // Inside result, only message and status are kept, and each must hold a
                        // string; any other key is skipped.
                        if (name.equals(WebServices_Url.JSONKeys.MESSAGE) & !isNull) {
                            serverMessage = reader.nextString();

                        } else if (name.equals(WebServices_Url.JSONKeys.STATUS) & !isNull) {
                            serverStatus = reader.nextString();

                        } else {
                            reader.skipValue(); // Skip values of other keys
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue(); // Skip values of other keys
                }
            }
            reader.endObject();
            in = null;
            new releaseMemory(activity);
            // For example, {"result":{"status":"Success","message":"ok"},"data":[]} matches
            // "success" ignoring case, so the callback gets "Success", "ok" and the full body
            // bytes, data included. Any other status, or none, gets null in place of the bytes.
            if (serverStatus != null && serverStatus.equalsIgnoreCase(WebServices_Url.JSONKeys.SUCCESS)) {
                progressUpdate.response(serverStatus, serverMessage, byteStream);

            } else {
                progressUpdate.response(serverStatus, serverMessage, null);
            }
        }catch (IOException e)
        {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod("IOException",e.getMessage());
        }
    }

    /**
     * Callback for the reporting posts. Progress comes only from multiPart's upload listener,
     * while response is sent once per successful parse.
     */
    public interface onProgressUpdate
    {
        /**
         * Receives the truncated percentage the upload listener computes.
         */
        void update(int percentage);
        /**
         * stream holds the complete raw body only when status equals success ignoring case;
         * otherwise it is null.
         */
        void response(String status, String message,byte[] stream);
    }

}
