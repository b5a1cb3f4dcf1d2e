/*
 * Declares a test that takes an index and an offset and returns a boolean.
 */
package com.jalronor.android.view;

public interface PairPredicate {
    public boolean test(int index, int offset);
}
