/*
 * Kinds of favourite; stored by ordinal, so their order matters.
 */
package com.jalronor.android.model;

/** The kind of item a MyFavorite record keeps. */
public enum VideoDataType {
	WebVideo
}
