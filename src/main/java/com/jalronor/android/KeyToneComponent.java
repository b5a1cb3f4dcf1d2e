/*
 * Maps a key code to an AudioManager sound effect and plays it, unless tones are switched off or
 * no audio service was found. The on/off flag lives only in this object and starts on. The config
 * setting therefore takes effect only when something calls setKeyToneEnabled.
 */
package com.jalronor.android;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Key tones for remote control presses, played as system sound effects. The app's own
 * "config_keytone" setting switches them on and off.
 */
public final class KeyToneComponent {
	private final AudioManager audioManager;
	private boolean keyToneEnabled = true;

	KeyToneComponent(Context context) {
		// getSystemService can return null; playKeyTone checks for that on every call instead of
		// failing here.
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void setKeyToneEnabled(boolean enabled) {
		this.keyToneEnabled = enabled;
	}

	/**
	 * Arrow keys play the matching navigation sound; OK, Enter, Back and Menu a click. Other keys
	 * (volume, media, digits) stay silent. Volume -1 is the default level and, unlike the one
	 * argument call, does not depend on the system touch sound setting.
	 */
	public void playKeyTone(int keyCode) {
		if (!this.keyToneEnabled || this.audioManager == null)
			return;
		int effect;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			effect = AudioManager.FX_FOCUS_NAVIGATION_UP;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			effect = AudioManager.FX_FOCUS_NAVIGATION_DOWN;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			effect = AudioManager.FX_FOCUS_NAVIGATION_LEFT;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			effect = AudioManager.FX_FOCUS_NAVIGATION_RIGHT;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			effect = AudioManager.FX_KEY_CLICK;
			break;
		// Keys without a mapping return before playSoundEffect; for example, KEYCODE_VOLUME_UP
		// makes no sound.
		default:
			return;
		}
		this.audioManager.playSoundEffect(effect, -1f);
	}
}
