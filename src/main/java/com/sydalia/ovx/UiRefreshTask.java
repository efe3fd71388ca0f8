/*
 * Timer task that, on each run, posts a UI refresh of the shared view to the activity's UI thread.
 */
package com.sydalia.ovx;

import java.util.TimerTask;

final class UiRefreshTask extends TimerTask {

  @Override
  public final void run() {
    OVXView.parentActivity.runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        OVXView.ovx_instance.refreshUI();
      }
    });
  }
}
