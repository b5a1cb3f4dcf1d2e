/*
 * Reports a width, a height, and both together as a Point.
 */
package com.jalronor.android.view;

import android.graphics.Point;

public interface Sizeable {
   int getWidth();

   int getHeight();

   Point getSize();
}
