/*
 * Callback that takes an integer action code and an optional object payload.
 */
package com.jalronor.android.view;

public interface ObjectEventListener
{
    public void onEvent(int action, Object object);
}
