/*
 * An auto-reset signal. set opens it and wakes one waiting thread, and whichever waitOne returns
 * closes it again, so each set releases at most one wait.
 */
package com.belnovio.android.util;

public class AutoResetEvent
{
	private final Object _monitor = new Object();
	private volatile boolean _isOpen = false;

	public AutoResetEvent(boolean _isOpen)
	{
		this._isOpen = _isOpen;
	}

	/**
	 * reset
	 */
	public void reset(){
		_isOpen = false;
	}

	/**
	 * a blocked thread will be activated;
	 */
	public void set()
	{
		synchronized (_monitor)
		{
			_isOpen = true;
			_monitor.notify();
		}
	}

	/**
	 * wait forever
	 * @throws InterruptedException
	 */
	public void waitOne() throws InterruptedException
	{
		synchronized (_monitor)
		{
			while (_isOpen == false)
			{
				_monitor.wait();
			}
			_isOpen = false;
		}
	}

	/**
	 * wait timeout
	 * @param millisecond
	 * @throws InterruptedException
	 */
	public void waitOne(long millisecond) throws InterruptedException
	{
		synchronized (_monitor)
		{
			long beginWaitTime = System.currentTimeMillis();
			while (_isOpen == false)
			{
				// Returns on timeout as well as on signal. Both paths clear the flag, so the
				// caller cannot tell them apart.
				_monitor.wait(millisecond);
				if (System.currentTimeMillis() - beginWaitTime >= millisecond)
					break;
			}
			_isOpen = false;
		}
	}
}
