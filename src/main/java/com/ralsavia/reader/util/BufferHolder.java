/*
 * Pairs a byte array with a separate length value, both public, for subclasses to share.
 */
package com.ralsavia.reader.util;

abstract class BufferHolder {

	public  byte[] data;
	public int length;
}
