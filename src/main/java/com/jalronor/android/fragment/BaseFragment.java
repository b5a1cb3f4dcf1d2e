/*
 * Fragment base whose handleBack answers false by default, leaving the back key to the screen.
 */
package com.jalronor.android.fragment;

import android.support.v4.app.Fragment;

/** A part of the channel screen; it may take the back key before the screen does. */
public class BaseFragment extends Fragment {
	/** True when the fragment handled back itself. */
	public boolean handleBack() {
		return false;
	}
}
