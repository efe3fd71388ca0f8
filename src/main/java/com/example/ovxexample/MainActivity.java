package com.example.ovxexample;

import android.app.Activity;
import android.os.Bundle;

import com.sydalia.ovx.OVXView;

import fi.fendazo.trinnectmobile.models.BookingInfo;
import fi.fendazo.trinnectmobile.models.UserInfo;

/** The call screen: the OVX call view for the booking's conference, titled with the other party. */
public class MainActivity extends Activity {

  public static UserInfo user;
  public static BookingInfo booking;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(booking.getOpposite(user));
    setContentView(new OVXView(this, booking.ConfId));
  }
}
