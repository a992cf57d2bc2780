/*
 * Unchecked assertion and throw helpers: each Assert returns when its condition holds and
 * otherwise throws a RuntimeException with a fixed or given message, and every Throw variant
 * throws unconditionally.
 */
package com.renlator.util;

public class RuntimeExceptionUtil {
	public static void Assert(boolean con) {
		if (con) {
			return;
		} else {
			throw new RuntimeException("EspExceptionUtil Assert fail");
		}
	}

	public static void Assert(boolean con, String msg) {
		if (con) {
			return;
		} else {
			throw new RuntimeException(msg);
		}
	}

	public static void Throw(String msg) {
		throw new RuntimeException(msg);
	}
	public static void Throw() {
		throw new RuntimeException("EspExceptionUtil Assert fail");
	}
	public static void Throw(String msg, Throwable error) {
		throw new RuntimeException(msg, error);
	}
}
