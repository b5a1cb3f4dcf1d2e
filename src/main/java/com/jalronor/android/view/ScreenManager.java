/*
 * One manager at a time is kept in a static field, tied to the context it was made for.
 * getItemView needs a search layout to be set first, since the search goes through that layout.
 * release() removes the hook, and it clears the static field only if the field still holds this
 * manager.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.view.View;

import com.jalronor.android.homedata.ActionHandler;
import com.jalronor.android.view.widget.ItemViewFactory;
import com.jalronor.android.view.widget.SearchFocusFrameLayout;

/**
 * Focus routing of one screen. The screen's search layout asks it for the next focus: the
 * layout's own search answers, and when that finds nothing in a direction the action handler is
 * told (action 24 with the direction), so it can move the focus into an open panel. One manager
 * is kept per screen (context).
 */
public final class ScreenManager implements ItemViewFactory {
	/**
	 * This holds a Context, so the screen stays referenced until release() runs or a call for
	 * another context replaces it.
	 */
	private static ScreenManager instance = null;

	private final Context context;
	private ActionHandler actionHandler = null;
	private SearchFocusFrameLayout searchLayout = null;

	private ScreenManager(Context context) {
		this.context = context;
	}

	// A call from another screen replaces the manager held.
	public static ScreenManager getInstance(Context context) {
		// Contexts are compared by identity, not by equals.
		if (instance == null || instance.context != context)
			instance = new ScreenManager(context);
		return instance;
	}

	public final void setActionHandler(ActionHandler handler) {
		this.actionHandler = handler;
	}

	public final void setSearchLayout(SearchFocusFrameLayout layout) {
		// The old layout is unhooked first, so two layouts never route to the same manager.
		if (this.searchLayout != null)
			this.searchLayout.setFocusSearchHandler(null);
		this.searchLayout = layout;
		if (layout != null)
			layout.setFocusSearchHandler(this);
	}

	@Override
	public final View getItemView(View focused, int direction) {
		// The layout's own search does the finding; the manager only adds the fallback.
		View next = searchLayout.focusSearchSuper(focused, direction);
		if (next == null && actionHandler != null)
			actionHandler.handleAction(24, this, direction);
		// The action handler doesn't change the returned view: null is still returned when nothing
		// was found.
		return next;
	}

	// Drops the layout's routing and the references to the screen.
	public final void release() {
		if (this.searchLayout != null)
			this.searchLayout.setFocusSearchHandler(null);
		this.searchLayout = null;
		this.actionHandler = null;
		// If the static field holds another screen's manager, it is left alone.
		if (instance == this)
			instance = null;
	}
}
