/*
 * Holds the call state for the view in package-level static fields and shows it as the view's
 * text. call checks that no call is pending or up and runs a DialUrlRunnable on a new thread. dial
 * asks the engine to connect. On success it marks the call up on the UI thread and schedules a
 * UiRefreshTask once a second; on failure it shows a busy dialog. exitCall hangs up and cancels
 * that timer. The remaining methods are option actions: audio route and mute labels, full screen,
 * camera rotation and video mute.
 */
package com.sydalia.ovx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sydalia.stack.AVSession;
import com.sydalia.stack.OVXLog;

import java.util.Locale;
import java.util.Timer;

/**
 * The call view a host activity shows: its text is the call status, and a tap opens the options.
 * The item orders match the cases of OVXViewOptionsListener.
 */
public class OVXView extends TextView {

  /**
   * Every constructor overwrites these, so the view built last and its activity own the shared
   * call state.
   */
  static Activity parentActivity;
  static OVXView ovx_instance;
  static AVSession avSession;
  static boolean callOn;

  /**
   * Slots 1 and 4 of the in-call list start empty. updateAudioRoute and updateMuteLabel fill them,
   * and because the array is static, every later dialog shows the current labels.
   */
  private static final CharSequence[] offCallItems = {"Call", "Message", "About", "Full screen"};
  private static final CharSequence[] inCallItems =
      {"End call", "", "Switch camera", "Full screen", "", "Message", "Video on/off", "About"};

  boolean pendingCall;
  boolean isPacketTimerSet;

  private final String dialAddress;
  private long callStart;
  private Timer refreshTimer;

  public OVXView(final Activity activity, final String dial) {
    super(activity);
    parentActivity = activity;
    ovx_instance = this;
    avSession = new AVSession(activity);
    callOn = false;
    dialAddress = dial;
    // Fills the in-call labels from the session's audio state before any dialog can open.
    updateAudioRoute();
    updateMuteLabel();
    refreshUI();
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        // The list is chosen at tap time, so it follows callOn as the call comes up or ends.
        showDialog("Options", callOn ? inCallItems : offCallItems, true);
      }
    });
  }

  public void showDialog(final String title, final CharSequence[] items, final boolean showOptions) {
    new AlertDialog.Builder(parentActivity).setTitle(title)
        .setItems(items, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int item) {
            // A new listener is made for each click; showOptions is true here and false for the
            // busy dialog.
            new OVXViewOptionsListener(OVXView.this, showOptions, (AlertDialog) dialog)
                .onClick(dialog, item);
          }
        }).show();
  }

  public void call() throws OVXException {
    if (pendingCall || callOn) {
      throw new OVXException("A call is already pending or up");
    }
    // Dialing runs off the UI thread; dial reports the outcome back through runOnUiThread.
    new Thread(new DialUrlRunnable(this, dialAddress)).start();
  }

  void dial(final String address) {
    try {
      Engine.getInstance().dial(address);
      parentActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // State changes and the timer are set up on the UI thread. Timer(true) is a daemon
          // thread, and a delay of 0 with a 1000 ms period runs the first task at once.
          callOn = true;
          pendingCall = false;
          callStart = SystemClock.elapsedRealtime();
          refreshTimer = new Timer(true);
          refreshTimer.schedule(new UiRefreshTask(), 0, 1000);
        }
      });
    } catch (final OVXException e) {
      OVXLog.e("INDUS", "Exception:" + e.getMessage());
      pendingCall = false;
      parentActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          showBusyError();
        }
      });
    }
  }

  public void exitCall() {
    Engine.getInstance().hangUp();
    callOn = false;
    // Expects a call brought up by dial, because the timer cancelled here is created there.
    refreshTimer.cancel();
    refreshUI();
  }

  void refreshUI() {
    if (callOn) {
      // Whole seconds since the call came up. For example, 65 s formats as 01:05. elapsedRealtime
      // is not changed by wall-clock changes, and Locale.US keeps the digits ASCII.
      final long seconds = (SystemClock.elapsedRealtime() - callStart) / 1000;
      setText(String.format(Locale.US, "In call with %s %02d:%02d%s", dialAddress, seconds / 60,
          seconds % 60, avSession.isVideoEnabled() ? "" : " (video off)"));
    } else {
      setText(pendingCall ? "Calling " + dialAddress : "No call");
    }
  }

  void showBusyError() {
    showDialog("Busy", new CharSequence[] {"The line is busy"}, false);
  }

  void showToastMessage() {
    Toast.makeText(parentActivity, getText(), Toast.LENGTH_SHORT).show();
  }

  void toggleFullScreen() {
    final int flags = parentActivity.getWindow().getAttributes().flags;
    // XOR flips only the fullscreen bit and the mask limits setFlags to that bit, so each call
    // switches full screen on or off.
    parentActivity.getWindow().setFlags(flags ^ WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  static void toggleMute() {
    avSession.toggleMicrophoneMute();
  }

  static void updateAudioRoute() {
    inCallItems[1] = avSession.isSpeakerphoneOn() ? "Audio: speaker" : "Audio: headset";
  }

  static void updateMuteLabel() {
    inCallItems[4] = avSession.isMicrophoneMute() ? "Microphone: muted" : "Microphone: on";
  }

  void fixCameraRotation() {
    // getRotation gives 0 to 3 quarter turns, so degrees is 0, 90, 180 or 270.
    final int degrees = parentActivity.getWindowManager().getDefaultDisplay().getRotation() * 90;
    // The front camera turns the opposite way: 90 becomes 270, and 0 gives 360 % 360 = 0. The back
    // camera takes degrees unchanged.
    avSession.setCameraRotation(avSession.isFrontCamera() ? (360 - degrees) % 360 : degrees);
  }

  void setVideoMute(final boolean mute) throws OVXException {
    if (!callOn) {
      throw new OVXException("No call is up");
    }
    // mute true turns video off, and refreshUI then appends " (video off)" to the status.
    avSession.setVideoEnabled(!mute);
    isPacketTimerSet = mute;
    refreshUI();
  }
}
