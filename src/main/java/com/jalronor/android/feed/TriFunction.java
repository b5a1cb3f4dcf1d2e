/*
 * Generic three-argument callback whose onViewEvent, onAction and handleEvent all forward to
 * apply, so an implementation supplies apply alone and any of the four names reaches it.
 */
package com.jalronor.android.feed;

/**
 * A function of three arguments. The views use it as their listener: apply(action, sender, data)
 * passes an action code, the object it comes from and the action's data, and the result is the
 * listener's answer (for example a Boolean or an Integer), or null.
 * onViewEvent, onAction and handleEvent are other names for apply.
 */
public interface TriFunction<A, B, C, R> {
	R apply(A a, B b, C c);

	default R onViewEvent(A a, B b, C c) {
		return apply(a, b, c);
	}

	default R onAction(A a, B b, C c) {
		return apply(a, b, c);
	}

	default R handleEvent(A a, B b, C c) {
		return apply(a, b, c);
	}
}
