/*
 * A plain enum with no fields: each value is only its name and its declared position.
 */
package com.belnovio.android.player;

/**
 * State of a playback session as its controls show it: Opening until the video is prepared, then
 * Playing or Paused; Stopped once the session ends; Error when the video cannot be played.
 */
public enum PlayerStatus {
	Opening,
	Playing,
	Paused,
	Stopped,
	Error;
}
