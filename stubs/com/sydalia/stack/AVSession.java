// Stand-in for the OVX stack's audio/video session: speakerphone and microphone mute go through
// Android's AudioManager; the camera is only a front/back flag and a rotation, video a flag.
package com.sydalia.stack;

import android.content.Context;
import android.media.AudioManager;

public final class AVSession {

  private final AudioManager audioManager;
  private boolean frontCamera = true;
  private int cameraRotation;
  private boolean videoEnabled = true;

  public AVSession(final Context context) {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  public void toggleSpeakerphone() {
    audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
  }

  public boolean isSpeakerphoneOn() {
    return audioManager.isSpeakerphoneOn();
  }

  public void toggleMicrophoneMute() {
    audioManager.setMicrophoneMute(!audioManager.isMicrophoneMute());
  }

  public boolean isMicrophoneMute() {
    return audioManager.isMicrophoneMute();
  }

  public void toggleCamera() {
    frontCamera = !frontCamera;
  }

  public boolean isFrontCamera() {
    return frontCamera;
  }

  public void setCameraRotation(final int degrees) {
    cameraRotation = degrees;
  }

  public int getCameraRotation() {
    return cameraRotation;
  }

  public void setVideoEnabled(final boolean enabled) {
    videoEnabled = enabled;
  }

  public boolean isVideoEnabled() {
    return videoEnabled;
  }
}
