/*
 * The code is fixed at construction and read back with getErrorCode; there is no constructor
 * taking a cause.
 */
package com.belnovio.android.plugin;

/**
 * A parse failure with an error code. Unchecked, so parser methods throw it without declaring it.
 */
public class ParserException extends RuntimeException {
	private final int errorCode;

	public ParserException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
