/*
 * Categories whose names appear in each formatted log line.
 */
package com.jalronor.android;

public enum LogCategory
{
	common,
	data,
	parser,
	play,
	qos,
	parserinfo
}
