// Replacement for the OVX stack's logger: it writes to android.util.Log.
package com.sydalia.stack;

import android.util.Log;

public final class OVXLog {

  public static void d(final String tag, final String msg) {
    Log.d(tag, msg);
  }

  public static void e(final String tag, final String msg) {
    Log.e(tag, msg);
  }
}
