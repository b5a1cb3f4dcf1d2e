package com.jalronor.android.host;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's VideoView: unlike Robolectric's own shadow, which only records calls, it lets the
 * platform's VideoView run, so it opens a MediaPlayer on the surface that the host composes and
 * the device's decoder (Robolectric's MediaPlayer, told of every data source) prepares, plays,
 * moves its position and completes. Named in robolectric.properties.
 */
@Implements(VideoView.class)
public class DeviceVideoView extends ShadowSurfaceView {
}
