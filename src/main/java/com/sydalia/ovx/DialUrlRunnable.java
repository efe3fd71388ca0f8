/*
 * Runnable that starts the shared Engine singleton if it is not already running, then flags a
 * pending call on the given view and dials the stored URL through that view.
 */
package com.sydalia.ovx;

import com.sydalia.stack.OVXLog;

final class DialUrlRunnable implements Runnable {
  private final String dialUrl;

  final OVXView outerView;

  DialUrlRunnable(final OVXView view, final String dial) {
    outerView = view;
    dialUrl = dial;
  }

  @Override
  public final void run() {
    final Engine engine = Engine.getInstance();
    OVXLog.d("INDUS", "after calling getInstance()");
    if (!engine.isStarted()) {
      OVXLog.d("INDUS", "Starting Engine");
      engine.start();
    } else {
      OVXLog.d("INDUS", "Engine already started");
    }
    outerView.pendingCall = true;
    outerView.dial(dialUrl);
  }
}
