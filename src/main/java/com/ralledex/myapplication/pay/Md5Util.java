/*
 * Hashes a byte array with MD5 and returns the 16-byte digest as 32 lowercase hex chars, or null
 * if hashing fails.
 */
package com.ralledex.myapplication.pay;

import java.security.MessageDigest;

public class Md5Util {
	private Md5Util () {}


	public static final String md5Hex ( byte[] buffer  ) {
		char md5String[] = null;
		try {
			char hexDigits[] = { '0', '1', '2', '3', '4',
					'5', '6', '7', '8', '9',
					'a', 'b', 'c', 'd', 'e', 'f' };
			MessageDigest md  = MessageDigest.getInstance ( "MD5" );
			md.update ( buffer );
			byte tmp[] = md.digest ();
			md5String  = new char[tmp.length * 2];
			int k      = 0;


			int length = tmp.length;
			for ( int i = 0; i < length; i++ ) {
				byte byte0 = tmp[i];
				// The high nibble comes first, and masking drops the sign bits added when the byte
				// is promoted to int, so byte 0xA5 yields "a5".
				md5String[k++] = hexDigits[byte0 >>> 4 & 0xf];
				md5String[k++] = hexDigits[byte0 & 15];
			}

		}
		catch ( Exception e ) {

		}

		return md5String == null ? null : new String ( md5String );
	}
}
