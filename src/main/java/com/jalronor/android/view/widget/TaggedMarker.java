/*
 * Empty marker interface that declares no methods.
 */
package com.jalronor.android.view.widget;

public interface TaggedMarker {
}
