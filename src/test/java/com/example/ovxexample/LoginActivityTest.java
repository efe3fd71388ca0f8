/*
 * Robolectric tests of sign-in against a local BookingServer started for each test on a free port.
 * signIn fills the form and clicks, the sign-in thread makes real HTTP calls, and await polls
 * while idling the main looper so the posted UI work runs. The first test follows a good sign-in
 * into the call screen and, after closing it, checks the session the server received. The second
 * test checks that a wrong password sets the field error and starts nothing.
 */
package com.example.ovxexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import bookingserver.BookingServer;

import fi.fendazo.trinnectmobile.models.ApiCommunication;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

  private BookingServer server;

  @Before
  public void startServer() throws Exception {
    server = new BookingServer(0);
    // ServerUrl is static, so each test points it at its own server before any ApiCommunication is
    // made.
    ApiCommunication.ServerUrl = server.getUrl();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private LoginActivity signIn(final String username, final String password) {
    // setup drives create, start and resume, so the click listener set in onCreate is in place.
    final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.username)).setText(username);
    ((EditText) login.findViewById(R.id.password)).setText(password);
    login.findViewById(R.id.sign_in_button).performClick();
    return login;
  }

  /** Lets the background threads' answers reach the UI thread until done, for 10 s at most. */
  private void await(final BooleanSupplier done) throws InterruptedException {
    // Each round sleeps and then idles the main looper, because the thread's runOnUiThread posts
    // run only when the looper is idled. On a timeout it returns quietly and the asserts then
    // fail.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void signInOpensTheCallAndClosingItReportsTheSession() throws Exception {
    final LoginActivity login = signIn("anna", "anna-secret");
    await(() -> shadowOf(login).peekNextStartedActivity() != null);
    // Robolectric only records the intent, so the test builds MainActivity itself; that screen
    // reads the static user and booking set during sign-in.
    final Intent call = shadowOf(login).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), call.getComponent().getClassName());

    final ActivityController<MainActivity> screen =
        Robolectric.buildActivity(MainActivity.class, call).setup();
    assertEquals("Dr. Sample Professional", screen.get().getTitle());
    // destroy runs onDestroy, which posts the session on a new thread, hence the wait for the
    // server to record it.
    screen.pause().stop().destroy();
    await(() -> !server.sessions.isEmpty());
    // The server keeps the posted JSON as received, where BookingId arrives as a string.
    assertEquals("4", server.sessions.get(0).getString("BookingId"));
    assertEquals("Anna Virtanen", server.sessions.get(0).getString("TerminatedBy"));
  }

  @Test
  public void wrongPasswordShowsTheErrorAndOpensNothing() throws Exception {
    final LoginActivity login = signIn("anna", "wrong");
    final EditText password = login.findViewById(R.id.password);
    await(() -> password.getError() != null);
    assertEquals(login.getString(R.string.error_incorrect_password), password.getError());
    assertNull(shadowOf(login).getNextStartedActivity());
  }
}
