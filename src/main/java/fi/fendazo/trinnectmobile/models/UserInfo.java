package fi.fendazo.trinnectmobile.models;

import java.util.Calendar;

import org.json.JSONObject;

public class UserInfo {
	public String FirstName;	

	public String LastName;	

	public String ProName;	

	public int ProId;	

	public String BT;	
	
	public String ConfToken;
	// Not sent
	public Calendar BTexpiry = null;
	
	/**
	 * Create and return display name for the user
	 */
	public String DisplayName() {
		// A null or empty ProName falls back to first and last name joined by a space. A null part
		// prints as "null".
		return this.ProName != null && !this.ProName.equals("") ? this.ProName : this.FirstName + " " + this.LastName;
	}
	
	/**
	 * Create and return user object from json object
	 * @param json user data from the server
	 */
	public static UserInfo parseFromJSON(JSONObject json) {
		UserInfo u = new UserInfo();
		
		try
		{
			u.FirstName = json.getString("FirstName");
			u.LastName = json.getString("LastName");
			
			u.ProName = json.getString("ProName");
			u.ProId = json.getInt("ProId");
			
			u.ConfToken = json.getString("ConfToken");
		}
		
		catch (Exception e) {
			
		}
		
		return u;
	}
}
