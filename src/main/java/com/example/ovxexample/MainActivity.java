package com.example.ovxexample;

import android.app.Activity;
import android.os.Bundle;

import com.sydalia.ovx.OVXView;

import fi.fendazo.trinnectmobile.models.ApiCommunication;
import fi.fendazo.trinnectmobile.models.BookingInfo;
import fi.fendazo.trinnectmobile.models.SessionInfo;
import fi.fendazo.trinnectmobile.models.UserInfo;

import java.util.Date;

/**
 * The call screen: the OVX call view for the booking's conference, titled with the other party.
 * When it closes, the session is reported with the user's token, without a second sign-in.
 */
public class MainActivity extends Activity {

  public static UserInfo user;
  public static BookingInfo booking;

  private Date startTime;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startTime = new Date();
    setTitle(booking.getOpposite(user));
    setContentView(new OVXView(this, booking.ConfId));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    final SessionInfo session = new SessionInfo();
    session.BookingId = booking.Id;
    session.StartTime = startTime;
    session.EndTime = new Date();
    session.TerminatedBy = user.DisplayName();
    final ApiCommunication api = new ApiCommunication();
    api.Init(user);
    new Thread(new Runnable() {
      @Override
      public void run() {
        api.PostSessionInfo(session);
      }
    }).start();
  }
}
