/*
 * Checked exception with a message, thrown by call actions that cannot run.
 */
package com.sydalia.ovx;

public class OVXException extends Exception {

  public OVXException(final String message) {
    super(message);
  }
}
