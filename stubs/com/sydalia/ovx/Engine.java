// Plain stand-in for the OVX native media engine: no audio, video or network. A dial to a non-empty
// address on a started engine puts the call up at once.
package com.sydalia.ovx;

public final class Engine {

  private static final Engine instance = new Engine();

  private boolean started;

  public static Engine getInstance() {
    return instance;
  }

  public boolean isStarted() {
    return started;
  }

  public void start() {
    started = true;
  }

  public void dial(final String address) throws OVXException {
    if (!started || address == null || address.isEmpty()) {
      throw new OVXException("Cannot dial '" + address + "'");
    }
  }

  public void hangUp() {
    // No media is held, so there is nothing to release.
  }
}
