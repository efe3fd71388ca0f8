/*
 * Shows the sign-in form and, on a click, signs in on a background thread with the typed user name
 * and password. A rejected sign-in puts an error on the password field. Otherwise the thread loads
 * the user's info, the bearer token and its expiry, and the bookings. Back on the UI thread it
 * hands the user and the first booking to MainActivity through its static fields and starts that
 * screen, or shows a toast when there is no booking.
 */
package com.example.ovxexample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import fi.fendazo.trinnectmobile.models.ApiCommunication;
import fi.fendazo.trinnectmobile.models.BookingInfo;
import fi.fendazo.trinnectmobile.models.UserInfo;

import java.util.List;

/** The start: signs the user in and opens the call screen for the user's first booking. */
public class LoginActivity extends Activity {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        signIn(((EditText) findViewById(R.id.username)).getText().toString(),
            (EditText) findViewById(R.id.password));
      }
    });
  }

  /** Network calls run off the UI thread; the outcome is shown on it. */
  private void signIn(final String username, final EditText passwordField) {
    // The password is read here on the UI thread, before the background thread starts, so the
    // thread never touches the view.
    final String password = passwordField.getText().toString();
    new Thread(new Runnable() {
      @Override
      public void run() {
        final ApiCommunication api = new ApiCommunication();
        if (!api.Login(username, password)) {
          // setError changes a view, so it is posted to the UI thread and the thread returns at
          // once.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              passwordField.setError(getString(R.string.error_incorrect_password));
            }
          });
          return;
        }
        final UserInfo user = api.GetUserInfo();
        // The token and its expiry are copied into the user so the call screen can build an
        // authorized ApiCommunication from it.
        user.BT = api.GetBT();
        user.BTexpiry = api.GetBTexpiry();
        final List<BookingInfo> bookings = api.GetAllBookings();
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The tests expect an unreachable server to give an empty list here too, so this toast
            // covers that case.
            if (bookings.isEmpty()) {
              Toast.makeText(LoginActivity.this, "No booking to join", Toast.LENGTH_LONG).show();
              return;
            }
            // These must be set before startActivity, because MainActivity.onCreate reads them at
            // once.
            MainActivity.user = user;
            MainActivity.booking = bookings.get(0);
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
          }
        });
      }
    }).start();
  }
}
