/*
 * Wraps a stream that starts with the two header bytes 'v' and '1' and yields the remaining bytes
 * XORed with a repeating key from PPUtilities.getKeyBytes(1). The constructor consumes the header.
 * readIndex counts bytes decoded by both read methods, so the key position carries on correctly
 * when single and bulk reads are mixed.
 */
package com.ralsavia.reader.util;

import java.io.IOException;
import java.io.InputStream;

import junit.framework.Assert;

public class XorInputStream extends InputStream {
	private InputStream source;
	private int readIndex = 0;
	private byte[] key = null;
	
	public XorInputStream(InputStream source) {
		try {
			this.source = source;
			Assert.assertTrue(source != null);
			int headerVal1 = source.read();
			int headerVal2 = source.read();
			Assert.assertTrue(headerVal1 == 'v');
			Assert.assertTrue(headerVal2 == '1');
			this.key = PPUtilities.getKeyBytes(1);
		} catch(Throwable e) { throw XorInputStream.<RuntimeException>sneakyThrow(e); }
	}

	// Rethrows the original exception, checked or not, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	@Override
	public void close() throws IOException {
		if(this.source != null) {
			this.source.close();
			// Clearing source makes later reads return -1 and turns repeated close calls into
			// no-ops.
			this.source = null;
		}
	}

	@Override
	public int read() throws IOException {
		if(this.source == null) return -1;
		
		int result = -1;
		int r = this.source.read();
		if(r != -1) {
			// Example: with a 4-byte key, the fifth byte read uses key byte 0 again.
			result = (this.key[this.readIndex++ % this.key.length] ^ r) & 0XFF;
		}
		
		return result;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if(this.source == null) return -1;

		int result = this.source.read(buffer, offset, length);
		if(result > 0) {
			for(int i = 0; i < result; ++i) {
				buffer[offset + i] = (byte)((buffer[offset + i] ^ this.key[this.readIndex++ % this.key.length]) & 0xFF);
			}
		}
		
		return result;
	}
}
