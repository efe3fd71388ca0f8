/*
 * Holds one booking as parsed from the server's JSON, with package-private accessors over its
 * public fields. parseFromJSON builds it from a JSON object, getOpposite chooses which party's
 * name to show to a given user, and getDummyInstance returns a fixed sample.
 */
package fi.fendazo.trinnectmobile.models;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class BookingInfo {				
	public int Id;	
	int getID() {		
			return Id;
	}

	void setID(int value) {
			Id = value;
	}

	public Date StartTime;	
	Date getDate() {		
			return StartTime;
	}

	void setDate(Date value) {
			StartTime = value;
	}

	public String Customer;	
	String getCustomer() {		
			return Customer;
	}

	void setCustomer(String value) {
			Customer = value;
	}

	public String Resource;	
	String getResource() {		
			return Resource;
	}

	void setResource(String value) {
			Resource = value;
	}

	public String ConfId;	
	String getConfID() {		
			return ConfId;
	}

	void setConfID(String value) {
			ConfId = value;
	}
	
	/**
	 * All five values are read before any is assigned, so a missing key leaves every field at its
	 * default. A bad date, by contrast, leaves only StartTime null.
	 */
	public static BookingInfo parseFromJSON(JSONObject json) {
		BookingInfo bi = new BookingInfo();
		
		try
		{
			String st = json.getString("StartTime");
			String cust = json.getString("Customer");
			String exp = json.getString("Resource");
			String cid = json.getString("ConfId");
			int id = json.getInt("Id");
			
			bi.Customer = cust;
			bi.Resource = exp;
			bi.ConfId = cid;
			bi.Id = id;
			
			// The pattern has no zone, so the time is read in the device's default time zone; text
			// after the seconds is ignored by parse.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			bi.StartTime = sdf.parse(st);
		}
		
		catch (Exception e) {
			
		}
		
		return bi;
	}
	
	/**
	 * For a professional user (ProId > 0) whose ProName equals Resource, it returns Customer, the
	 * other party; in every other case, including a null user, it returns Resource.
	 */
	public String getOpposite(UserInfo user) {
		if (user == null)
			return this.Resource;
		
		String str = "";
		if (user.ProId > 0) {
			if (this.Resource.equals(user.ProName))
				str = this.Customer;
			else
				str = this.Resource;
		}
		
		else
			str = this.Resource;
		
		return str;
	}
	
	public static BookingInfo getDummyInstance() {
		
		BookingInfo b = new BookingInfo();
		b.StartTime = new Date();
		b.ConfId = "123";
		b.Customer = "demouser";
		b.Resource = "Dr. Sample Professional";		
		b.Id = 4;
		return b;
		
	}
}
