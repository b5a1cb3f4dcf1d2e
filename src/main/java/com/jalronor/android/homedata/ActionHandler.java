/*
 * Adapts the generic TriFunction to an int action: apply unboxes the Integer and calls
 * handleAction, so implementations write only handleAction. A null action fails when it is
 * unboxed.
 */
package com.jalronor.android.homedata;

import com.jalronor.android.feed.TriFunction;

/**
 * Receives the action codes that the home views raise: handleAction(action, sender, data) returns
 * the handler's answer (for example a Boolean, an Integer or a feed), or null. It is also the
 * views' TriFunction callback, so apply(action, sender, data) is the same call.
 */
public interface ActionHandler extends TriFunction<Integer, Object, Object, Object> {
	Object handleAction(int action, Object sender, Object data);

	@Override
	default Object apply(Integer action, Object sender, Object data) {
		return handleAction(action, sender, data);
	}
}
