/*
 * Binder interface whose only call passes two ints to setPosition.
 */
package com.jalronor.android.remote;

import android.os.IInterface;

public interface ITestController extends IInterface {
    void setPosition(int i, int i2);
}
