/*
 * Shadows Resources.getBoolean so that config_defaultInTouchMode alone reads false. Every other id
 * is passed to the framework's own getBoolean through a Robolectric reflector.
 */
package com.jalronor.android.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The framework's settings as a TV has them: a TV starts out of touch mode, so its
 * config_defaultInTouchMode is false, where Robolectric's framework has a phone's true. A view not
 * yet in a window reads it (View.isInTouchMode): a list whose row is chosen before it is shown
 * keeps that row, as on the device. Named in robolectric.properties.
 */
@Implements(Resources.class)
public class TvResources extends ShadowResources {
	/**
	 * Robolectric injects here the real Resources instance that this shadow handles calls for.
	 */
	@RealObject Resources resources;

	@Implementation
	protected boolean getBoolean(int id) {
		if (id == com.android.internal.R.bool.config_defaultInTouchMode)
			return false;
		// Calling resources.getBoolean here would land in this shadow again and recurse; the
		// @Direct reflector method runs the real implementation instead.
		return reflector(ResourcesDirect.class, resources).getBoolean(id);
	}

	@ForType(Resources.class)
	interface ResourcesDirect {
		@Direct
		boolean getBoolean(int id);
	}
}
