/*
 * Ordinals are the digits selected by the loglevel setting.
 */
package com.jalronor.android;

/**
 * 输出的日志等级
 * 
 *
 */
public enum LogLevel
{
   verbose_level,
   debug_level,
   info_level,
   warning_level,
   error_level,
   assert_level
}
