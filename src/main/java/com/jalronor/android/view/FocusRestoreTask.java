/*
 * Runs 30 ms after PageLoadTask applies a first page and moves focus from the placeholder to the
 * sources button, or to the favorite button if there is none; focus held elsewhere is left alone.
 */
package com.jalronor.android.view;

final class FocusRestoreTask implements Runnable {
	final PageLoadTask loader;

	FocusRestoreTask(PageLoadTask loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		if (loader.feedView.tempFocusView.isFocused()) {
			if (loader.feedView.sourcesButton != null)
		    	loader.feedView.sourcesButton.requestFocus();
		    else
		    	loader.feedView.favoriteButton.requestFocus();		    	
		}		
	}	
}
