/*
 * Public fields with no constructor or checks; whoever builds one sets each field directly, and
 * _data is typed Object.
 */
package com.belnovio.android.net.util;

/**
 * A WebRequest response body together with its "time-label" and "outof-date" headers; handed to
 * AsyncRequest.RequestComplete instead of the plain byte[] when the server sends both headers.
 */
public class WebResponseData {
	public String _timeLabel;
	public boolean _outofDate;
	public Object _data;
}
