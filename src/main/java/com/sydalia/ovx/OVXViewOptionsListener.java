/*
 * Handles a tap in the view's options dialog and picks an action by item index. There are two item
 * orders, one while no call is active and one during a call, chosen by the static OVXView.callOn
 * flag. Before acting, it reads the host app's label, version name and version code so the About
 * entry can show them. Actions go through static OVXView state (ovx_instance, avSession) or the
 * owning view instance. When showOptions is false, any tap only dismisses the dialog.
 */
package com.sydalia.ovx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sydalia.stack.OVXLog;

final class OVXViewOptionsListener implements DialogInterface.OnClickListener {

  private final AlertDialog alertDialog;
  private final boolean showOptions;
  final OVXView outerView;

  OVXViewOptionsListener(final OVXView view, final boolean showOpt, final AlertDialog alert) {
    outerView = view;
    showOptions = showOpt;
    alertDialog = alert;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int item) {

    // These defaults stay if the package lookup fails, so the About text then shows null for the
    // label and version name and 0 for the build.
    int versionNumber = 0;
    String versionName = null;
    String app_name = null;
    try {
      PackageInfo pinfo =
          OVXView.parentActivity.getPackageManager().getPackageInfo(
              OVXView.parentActivity.getPackageName(), 0);
      versionNumber = pinfo.versionCode;
      versionName = pinfo.versionName;
      app_name =
          pinfo.applicationInfo.loadLabel(OVXView.parentActivity.getPackageManager()).toString();
    } catch (PackageManager.NameNotFoundException e) {
      OVXLog.e("INDUS", "Exception:" + e.getMessage());
    }
    // Idle menu: 0 starts a call, 1 shows a toast, 2 shows About, 3 toggles fullscreen, and any
    // other index does nothing.
    if (!OVXView.callOn) {
      if (showOptions) {
        switch (item) {
          case 0: // Invoke first item
            try {
              // Any exception from starting the call is logged and answered with showBusyError,
              // and the dialog is not dismissed here.
              OVXView.ovx_instance.call();
            } catch (Exception e) {
              OVXLog.e("INDUS", "Exception:" + e.getMessage());
              outerView.showBusyError();
            }
            break;
          case 1: // Invoke second item
            outerView.showToastMessage();
            break;
          case 2: // Invoke Third item
            OVXLog.d("INDUS", "app_name:" + app_name + "versionNumber:" + versionName + "build:"
                + versionNumber);
            // This is a single-entry list because showDialog takes items. The entry joins the
            // fixed SDK text with this app's label, version name and version code.
            final CharSequence[] items =
                {
                    "OVX SDK by Acme Media\n  Version : 2.0.0\n  Build :20140425\n\n"
                        + app_name + "\n  Version:" + versionName
                        + "\n  Build:" + versionNumber + "\n",};
            OVXView.ovx_instance.showDialog("About", items, false);
            alertDialog.dismiss();
            break;
          case 3: // Invoke fourth item -> Toggle fullscreen
            outerView.toggleFullScreen();
            alertDialog.dismiss();
            break;
          default:
            break;
        }
      } else {
        alertDialog.dismiss();
      }
    } else {
      // In-call menu: 0 ends the call, 1 switches speaker/headset, 2 flips the camera, 3 toggles
      // fullscreen, 4 toggles audio mute, 5 shows a toast, 6 toggles video mute and 7 shows About.
      if (showOptions) {
        switch (item) {
          case 0:
            OVXView.ovx_instance.exitCall();
            break;
          case 1:
            // Toggle Headset and Speaker
            OVXLog.d("INDUS", "Headset/Speaker invoke");
            // After the speakerphone toggle, both the route and mute labels are refreshed, and
            // case 4 refreshes the same two in the opposite order.
            OVXView.avSession.toggleSpeakerphone();

            OVXView.updateAudioRoute();
            OVXView.updateMuteLabel();
            break;
          case 2:
            // flip-cam
            OVXView.avSession.toggleCamera();
            // fixCameraRotation runs right after the flip so it acts on the camera just selected.
            outerView.fixCameraRotation();
            break;
          case 3:
            outerView.toggleFullScreen();
            alertDialog.dismiss();
            break;
          case 4:
            // Toggle Mute Audio
            OVXView.toggleMute();
            OVXView.updateMuteLabel();
            OVXView.updateAudioRoute();
            break;
          case 5:
            outerView.showToastMessage();
            break;
          case 6:
            // Toggle Mute Video

            if (!outerView.isPacketTimerSet) {
              // isPacketTimerSet is read as the video-mute state: when unset, video is muted, and
              // when set, it is unmuted. An OVXException is only printed.
              try {
                outerView.setVideoMute(true);
              } catch (OVXException e) {
                e.printStackTrace();
              }

            } else {
              try {
                outerView.setVideoMute(false);
              } catch (OVXException e) {
                e.printStackTrace();
              }
            }
            break;
          case 7:
            OVXLog.d("INDUS", "app_name:" + app_name + "versionNumber:" + versionName + "build:"
                + versionNumber);
            final CharSequence[] items =
                {
                    "OVX SDK by Acme Media\n  Version : 2.0.0\n  Build :20140425\n\n"
                        + app_name + "\n  Version:" + versionName
                        + "\n  Build:" + versionNumber + "\n",};
            OVXView.ovx_instance.showDialog("About", items, false);
            alertDialog.dismiss();
            break;
          default:
            break;
        }
      } else {
        alertDialog.dismiss();
      }
    }
  }

}
