/*
 * Talks to a booking server over HTTP: it gets a bearer token by posting the user's credentials as
 * a form to /Token and keeps that token and its expiry in instance fields. It then sends the token
 * in the Authorization header of GET requests for user info and bookings, and of a JSON POST
 * carrying session data. Each public call first runs InitBT, which asks for a token only while the
 * cached one is null. Login resets the token and Init restores a saved one, so one of them should
 * run before the other calls. Failures are caught and come back as null, an empty list, an empty
 * string or false.
 */
package fi.fendazo.trinnectmobile.models;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiCommunication {
	/** The booking server that every call goes to. */
	public static String ServerUrl = "https://www.booking.example";

	public ApiCommunication() {
		
	}
	
	/**
	 * Cached bearer token: null means no request has been made yet, and "" means the last token
	 * request failed.
	 */
	private String _bt = null;
	/**
	 * Set only by Init or by a token response with a nonzero expires_in; otherwise it keeps the
	 * earlier value.
	 */
	private Calendar _expiry = null;
	private String _userName = "";
	private String _password = "";
	
	/**
	 * Returns true only when the token is longer than one character, which in practice means GetBT
	 * accepted a token of more than 25 characters.
	 */
	public boolean Login(String username, String password) {
		_userName = username;
		_password = password;
		_bt = null;
		
		this.InitBT();
		
		if (_bt != null && _bt.length() > 1)
			return true;
		else
			return false;
	}
	
	public String GetBT() {
		this.InitBT();
		return _bt;
	}
	
	public Calendar GetBTexpiry() {
		this.InitBT();
		return _expiry;
	}
	
	
	/**
	 * Restores a saved token without contacting the server; a non-null info.BT stops InitBT from
	 * requesting a new one.
	 */
	public void Init(UserInfo info) {
		_bt = info.BT;
		_expiry = info.BTexpiry;
	}
	
	/**
	 * Get Bearer Token if it is not already in use
	 */
	private void InitBT() {
		// Only null triggers a request. GetBT(String, String) returns "" rather than null on
		// failure, so after an attempt this instance requests no further token until Login.
		if (_bt == null)
			_bt = this.GetBT(_userName, _password);
	}
	
	/**
	 * Get user info
	 */
	public UserInfo GetUserInfo() {
		String url = ServerUrl + "/api/UserInfo";
		
		// Support multiple API calls by keeping BT chached after first call and resuing it
		this.InitBT();
		
		// readJSON is "" after a non-200 status or a network error, so the JSONObject constructor
		// throws and info stays null.
		String readJSON = getJSON(url, _bt);
		
		UserInfo info = null;
		try
		{
			JSONObject jsonObject = new JSONObject(readJSON);
			info = UserInfo.parseFromJSON(jsonObject);
		}
		catch (Exception e) {
			
		}
		
		return info;
	}
	
	/**
	 * Get all bookings
	 * @return List of bookings
	 */
	public List<BookingInfo> GetAllBookings()
	{
		String url = ServerUrl + "/api/BookingAPI";
		
		// Support multiple API calls by keeping BT chached after first call and resuing it
		this.InitBT();
		
		List<BookingInfo> li =  new ArrayList<BookingInfo>();
			
		
		String readJSON = getJSON(url, _bt);
		
		try
		{
			li = new ArrayList<BookingInfo>();
			
			// Array of bookings
			JSONArray jo = new JSONArray(readJSON);
			int n = jo.length();
			
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					JSONObject obj = jo.getJSONObject(i);
					// parseFromJSON catches its own errors, so each entry is a BookingInfo,
					// possibly only partly filled.
					BookingInfo b = BookingInfo.parseFromJSON(obj);
					li.add(b);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure partway through drops bookings already parsed, so callers get either all
			// of them or none.
			li = new ArrayList<BookingInfo>();
		}

		return li;
	}
	
	/**
	 * Call API to get JSON response from server
	 */
	public String getJSON(String address, String bt)
	{
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(address);
		
		if (bt != "")
			httpGet.addHeader("Authorization", "Bearer " + bt); 
		
		try{
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Other statuses leave the builder empty; lines are joined without separators, which
			// JSON tolerates.
			if(statusCode == 200){
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while((line = reader.readLine()) != null){
					builder.append(line);
				}
			}
		} catch(ClientProtocolException e){
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including exceptions, so each call's client is closed before
			// returning.
			client.getConnectionManager().shutdown();
		}
		return builder.toString();
	}
	
	public boolean PostSessionInfo(SessionInfo si) {
		boolean result = false;
		
		HashMap<String, String> sessionInfo = si.toParamMap();
		
		this.InitBT();
		
		HttpResponse resp;
		try {
			// The request carries the cached _bt; a thrown exception or a non-200 status both give
			// false.
			resp = this.postRequest(ServerUrl + "/api/SessionInfo/", sessionInfo);
			StatusLine statusLine = resp.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			
			result = statusCode == 200;
	    } catch (Exception e) {
	        
	    }
		
		return result;
	}
	
	/**
	 * Posts a password-grant form, reads access_token and expires_in from the JSON reply, and, as
	 * a side effect, sets _expiry.
	 */
	private String GetBT(String userName, String password) {
	    HttpClient httpclient = new DefaultHttpClient();
	    URI URL = null;
		try {
			URL = new URI(ServerUrl + "/Token");
		} catch (URISyntaxException e1) {
			
		}
	    String token = null;
	    
	    try {
	        HttpPost post = new HttpPost(URL);
	        post.addHeader("Content-Type", "application/x-www-form-urlencoded");

	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("grant_type", "password"));
	        nameValuePairs.add(new BasicNameValuePair("username", userName));
	        nameValuePairs.add(new BasicNameValuePair("password", password));

	        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        HttpResponse response;
	        InputStream inputStream = null;

	        try {
	            response = httpclient.execute(post);
	        } catch (Exception e) {
	            return "";
	        }

	        // Read the response
	        try {
	            StatusLine statusLine = response.getStatusLine();
	            int statusCode = statusLine.getStatusCode();
	            // Turning a non-200 status into an exception skips the parsing, so token stays
	            // null and "" is returned.
	            if (statusCode != 200) {
	                response.getEntity().getContent().close();
	                throw new IOException(statusLine.getReasonPhrase());
	            }
	            HttpEntity entityResponse = response.getEntity();
	            if (entityResponse != null) {
	                inputStream = entityResponse.getContent();
	                StringBuilder theStringBuilder = new StringBuilder();

	                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	                String line = "";
	                while ((line = reader.readLine()) != null) {
	                    theStringBuilder.append(line).append("\n");
	                }
	                JSONObject jsonObj = new JSONObject(theStringBuilder.toString());
	                token = jsonObj.getString("access_token");
	                // expires_in is in seconds: for example, 3600 gives an expiry one hour after
	                // the current local time.
	                int expiry = jsonObj.getInt("expires_in");
	                
	                // A zero expiry leaves the previous _expiry in place.
	                if (expiry != 0) {
	                	Calendar cal = Calendar.getInstance();
	    	            cal.add(Calendar.SECOND, expiry); 
	    	            
	    	            _expiry = cal;
	                }	                	                

	                reader.close();
	            }
	        } catch (Exception e) {
	        	
	        }
	    } catch (Exception e) {
	    	
	    } finally {
	        httpclient.getConnectionManager().shutdown();
	    }

	    // A missing token, or one of 25 characters or fewer, becomes "", which InitBT treats as
	    // present, so no retry happens until Login.
	    if (token == null || token.length() <= 25)
	        return "";
	    else
	        return token;
	}
	
	/**
	 * The HashMap keys are unique, so accumulate stores each key once with its single string
	 * value.
	 */
	private JSONObject MakeJSON(HashMap<String, String> parMap) throws JSONException {
		JSONObject holder = new JSONObject();
		
		for (Map.Entry<String, String> pair : parMap.entrySet())
		{
			holder.accumulate(pair.getKey(), pair.getValue());
		}
		
		return holder;
	}
	
	/**
	 * Sends params as a JSON body with the cached bearer token and returns the raw response for
	 * the caller to check; exceptions propagate.
	 */
	public HttpResponse postRequest(String path, HashMap<String, String> params) throws Exception {
	    DefaultHttpClient httpclient = new DefaultHttpClient();
	    HttpPost httpost = new HttpPost(path);
	    
	    JSONObject holder = this.MakeJSON(params);
	    
	    StringEntity se = new StringEntity(holder.toString());
	    httpost.setEntity(se);
		httpost.setHeader("Accept", "application/json");
		httpost.setHeader("Content-type", "application/json");
		
		httpost.addHeader("Authorization", "Bearer " + _bt); 
	    	    
	    return httpclient.execute(httpost);
	}
}
