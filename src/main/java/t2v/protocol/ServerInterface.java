/*
 * Sends a list of name/value pairs to a URL on a background thread and hands the response text to
 * a listener once the task ends. The caller builds the task with the pairs, may set a listener,
 * then executes it with the URL and an encoding flag. The flag "utf8" selects UTF-8 both for
 * encoding the pairs and for decoding the reply. Any other flag selects EUC-KR for both. Any
 * failure returns the string "SVR_ERROR" in place of a body, and the listener receives it like any
 * other result.
 */
package t2v.protocol;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import t2v.var.SendParameter;
import t2v.var.t2vConfig;

public class ServerInterface  extends AsyncTask<String, String, String> {
	String mErrorMsg = "";
	ArrayList<SendParameter> mParams;
	
	/**
	 * Stays null until a non-null listener is set; while null, onPostExecute drops the result.
	 */
	private OnTaskExecutionFinished _task_finished_event;
    public interface OnTaskExecutionFinished {
        void OnTaskFihishedEvent(String str);
    }
    public ServerInterface(ArrayList<SendParameter> Params) {
    	this.mParams = Params;
    }
    
    /**
     * A null argument is ignored, so an earlier listener cannot be cleared through this method.
     */
    public void setOnTaskFinishedEvent(OnTaskExecutionFinished _event) {
        if (_event != null) {
            this._task_finished_event = _event;
        }
    }

    /**
     * urls[0] is the target and urls[1] the flag; a missing entry throws inside the try and ends
     * as "SVR_ERROR".
     */
    @Override
    protected String doInBackground(String... urls) { // urls[0] URL , urls[1] ENCODE
    	
    	StringBuffer sbP = new StringBuffer(); //서버로 보낼 파라미터
    	StringBuffer sbR = new StringBuffer(); //서버 응답
    	OutputStreamWriter wr = null;
    	BufferedReader rd = null;
    	try {
    		mErrorMsg = "";
    		//mParams을 sbP에 복사
    		if (mParams != null) {
    			
    			for(int i = 0; i < mParams.size(); i++) {
    				// Puts an ampersand before every pair but the first, so pairs a=1 and b=2 give
    				// "a=1&b=2"; an empty or null list sends an empty body.
    				if(i > 0) sbP.append("&");
    				
    				if (urls[1].equals("utf8"))
    				{
    					sbP.append(URLEncoder.encode(mParams.get(i).paramName, t2vConfig.getEncodeUTF8()))
    					   .append("=")
    					   .append(URLEncoder.encode(mParams.get(i).paramValue, t2vConfig.getEncodeUTF8()));
					}
    				else
    				{
    					sbP.append(URLEncoder.encode(mParams.get(i).paramName, t2vConfig.getEncodeEUCKR()))
						   .append("=")
						   .append(URLEncoder.encode(mParams.get(i).paramValue, t2vConfig.getEncodeEUCKR()));
    				}
    			}
    		}
    		//start connect server
    		URL url = new URL(urls[0]);
    		URLConnection conn = url.openConnection();
    		if (conn != null) {
    			// Only the connect wait is bounded, to 3000 ms; reading has no timeout set here.
    			conn.setConnectTimeout(3000);
    			conn.setDoOutput(true);
    			conn.setDoInput(true);

    		    wr = new OutputStreamWriter(conn.getOutputStream());
    		    wr.write(sbP.toString()); //파라미터는 위에서 URLEncoder.encode()로 인코딩되어 있음
    		    wr.flush();
    			    			    
    		    if (urls[1].equals("utf8"))
    				rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), t2vConfig.getEncodeUTF8()));
				else
					rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), t2vConfig.getEncodeEUCKR()));
    		    
    		    String line = null;
    		    // readLine drops line breaks, so a reply of "ok" then "done" comes back as
    		    // "okdone".
    		    while ((line = rd.readLine()) != null) {
    		        sbR.append(line);
    		    }
    		    
    		    wr.close();
    		    rd.close();
    		    return sbR.toString();
    		} else {
    			mErrorMsg = "SVR_ERROR";
    			return mErrorMsg;
    		}
    	} catch (Exception e) {
    		Log.d("msg", "URL Connection Error ==>" + e.getMessage());
    		// Only the log keeps the exception message; the caller sees the marker string alone.
    		mErrorMsg = "SVR_ERROR";
    		return mErrorMsg;
    	} finally {
    		try {
    			// On success the streams were already closed; this covers the failure path, and
    			// any error while closing is ignored.
    			if (wr != null) wr.close();
    			if (rd != null) rd.close();
    		} catch (Exception e) {
    		}
    	}
    }//doInBackground Ends
    
    @Override
    public void onPostExecute(String result) {
    	if (this._task_finished_event != null) {
    		this._task_finished_event.OnTaskFihishedEvent(result);
    	}
    }
}
