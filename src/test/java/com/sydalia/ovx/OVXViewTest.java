/*
 * Robolectric tests of the call view through its tap-to-open options dialog. MainActivity is built
 * with the dummy booking, whose ConfId becomes the dial address. choose taps the view, clicks an
 * item in the latest dialog and idles the main looper. awaitStatus polls the status text, because
 * the dial happens on a background thread. The tests cover the off-call items, a call coming up
 * with its running time, the speaker and mute labels, camera rotation and video, and a busy dialog
 * on an empty address.
 */
package com.sydalia.ovx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import com.example.ovxexample.MainActivity;

import fi.fendazo.trinnectmobile.models.BookingInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OVXViewTest {

  private MainActivity start(final String confId) {
    MainActivity.user = null;
    // MainActivity reads these static fields in onCreate, so they are set before the activity is
    // built.
    MainActivity.booking = BookingInfo.getDummyInstance();
    MainActivity.booking.ConfId = confId;
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Opens the options with a tap and clicks the item; returns the options dialog. */
  private AlertDialog choose(final int item) {
    // Item numbers are positions in offCallItems or inCallItems, whichever callOn selects at tap
    // time.
    OVXView.ovx_instance.performClick();
    final AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
    shadowOf(options).clickOnItem(item);
    // Runs what the click posted to the main looper before the caller checks the result.
    shadowOf(Looper.getMainLooper()).idle();
    return options;
  }

  private void awaitStatus(final String part) throws InterruptedException {
    // Up to 300 rounds of 10 ms, about 3 s. Each round idles first so posted UI work runs, and a
    // timeout fails with the current text.
    for (int i = 0; i < 300; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (OVXView.ovx_instance.getText().toString().contains(part)) {
        return;
      }
      Thread.sleep(10);
    }
    fail("status '" + OVXView.ovx_instance.getText() + "' lacks '" + part + "'");
  }

  private void startCall() throws InterruptedException {
    start("123");
    choose(0);
    // The text reads "In call" only once dial's UI-thread block has set callOn.
    awaitStatus("In call with 123 00:00");
  }

  @Test
  public void offCallOptionsShowMessageAboutAndFullScreen() {
    final MainActivity activity = start("123");
    assertEquals("Dr. Sample Professional", activity.getTitle());
    assertEquals("No call", OVXView.ovx_instance.getText().toString());

    // Off call, item 1 is Message, which toasts the status text; four items confirm the off-call
    // list was shown.
    assertEquals(4, shadowOf(choose(1)).getItems().length);
    assertEquals("No call", ShadowToast.getTextOfLatestToast());

    final AlertDialog options = choose(2);
    final AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("About", shadowOf(about).getTitle());
    final String text = shadowOf(about).getItems()[0].toString();
    // The About dialog replaces the options dialog, which is closed by then.
    assertTrue(text, text.contains("OVX Example\n  Version:1.0\n  Build:1\n"));
    assertFalse(options.isShowing());

    // Two picks of Full screen set and then clear the fullscreen window flag.
    choose(3);
    assertTrue((activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    choose(3);
    assertEquals(0, activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Test
  public void callComesUpCountsTimeAndEnds() throws Exception {
    startCall();
    // In a call, item 5 is Message; eight items confirm the in-call list was shown.
    assertEquals(8, shadowOf(choose(5)).getItems().length);
    assertEquals("In call with 123 00:00", ShadowToast.getTextOfLatestToast());
    try {
      // call refuses while callOn is true.
      OVXView.ovx_instance.call();
      fail("a second call while one is up");
    } catch (final OVXException expected) {
    }
    // idleFor advances the looper clock by 65 s. Robolectric's SystemClock follows that clock, so
    // the status reads 01:05.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
    awaitStatus("In call with 123 01:05");

    // In a call, item 0 is End call, which clears callOn and resets the text.
    choose(0);
    assertFalse(OVXView.callOn);
    assertEquals("No call", OVXView.ovx_instance.getText().toString());
  }

  @Test
  public void speakerAndMuteToggleWithTheirLabels() throws Exception {
    startCall();
    // Item 1 toggles the speaker and item 4 the microphone, and their labels follow the new state.
    assertEquals("Audio: speaker", shadowOf(choose(1)).getItems()[1].toString());
    assertTrue(OVXView.avSession.isSpeakerphoneOn());
    assertEquals("Microphone: muted", shadowOf(choose(4)).getItems()[4].toString());
    assertTrue(OVXView.avSession.isMicrophoneMute());
    // Toggling both again restores them, and a freshly opened dialog shows the reverted labels.
    choose(1);
    choose(4);
    OVXView.ovx_instance.performClick();
    final CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
    assertEquals("Audio: headset", items[1].toString());
    assertEquals("Microphone: on", items[4].toString());
  }

  @Test
  public void cameraSwitchSetsRotationAndVideoTurnsOffAndOn() throws Exception {
    startCall();
    shadowOf(OVXView.parentActivity.getWindowManager().getDefaultDisplay())
        .setRotation(Surface.ROTATION_90);
    // With the display at ROTATION_90, the first switch goes to the back camera, which keeps 90.
    // Switching back to the front camera gives (360 - 90) % 360 = 270.
    choose(2);
    assertFalse(OVXView.avSession.isFrontCamera());
    assertEquals(90, OVXView.avSession.getCameraRotation());
    choose(2);
    assertEquals(270, OVXView.avSession.getCameraRotation());

    // Item 6 toggles video: the status gains the off marker and then loses it.
    choose(6);
    assertTrue(OVXView.ovx_instance.getText().toString().endsWith("(video off)"));
    choose(6);
    assertTrue(OVXView.avSession.isVideoEnabled());
    // Still 00:00, because the looper clock was never advanced in this test.
    assertTrue(OVXView.ovx_instance.getText().toString().endsWith("00:00"));
  }

  @Test
  public void emptyAddressShowsBusyDialogThatAnyClickCloses() throws Exception {
    // The engine's dial rejects an empty address, which leads to the busy dialog instead of a
    // call.
    start("");
    final AlertDialog options = choose(0);
    // Waits, up to about 3 s, for a new dialog to replace the options dialog.
    for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == options; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    final AlertDialog busy = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Busy", shadowOf(busy).getTitle());
    assertFalse(OVXView.callOn);
    // Clicking the busy dialog's only item closes it, and the status stays "No call".
    shadowOf(busy).clickOnItem(0);
    assertFalse(busy.isShowing());
    assertEquals("No call", OVXView.ovx_instance.getText().toString());
  }
}
