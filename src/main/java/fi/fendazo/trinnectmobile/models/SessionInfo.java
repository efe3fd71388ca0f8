/*
 * Collects a finished session's booking id, start and end times and who ended it, and flattens
 * them into the string map that PostSessionInfo sends as JSON.
 */
package fi.fendazo.trinnectmobile.models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SessionInfo {
	private SimpleDateFormat sdf;
	
	public SessionInfo() {
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}
	
	public int BookingId;
	public Date StartTime;
	public Date EndTime;
	public String TerminatedBy;
		
	public HashMap<String, String> toParamMap() {
		HashMap<String, String> sessionInfo = new HashMap<String, String>();
		sessionInfo.put("BookingId", String.valueOf(this.BookingId));
		// StartTime and EndTime must be set first; they are written to the minute in the default
		// time zone, so seconds are dropped.
		sessionInfo.put("StartTime", this.sdf.format(this.StartTime));
		sessionInfo.put("EndTime", this.sdf.format(this.EndTime));
		sessionInfo.put("TerminatedBy", this.TerminatedBy);
		
		return sessionInfo;
	}
}
