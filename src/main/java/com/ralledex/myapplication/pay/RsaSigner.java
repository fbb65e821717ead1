/*
 * Produces a Base64 SHA1-with-RSA signature of a text using a Base64-encoded PKCS#8 RSA private
 * key, and returns null on any failure.
 */
package com.ralledex.myapplication.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	private static final String keyAlgorithm = "RSA";

	private static final String signatureAlgorithm = "SHA1WithRSA";

	private static final String charsetName = "UTF-8";

	public static String sign ( String content, String key ) {
		try {
			KeyFactory      keyFactory = KeyFactory.getInstance ( keyAlgorithm );
			PKCS8EncodedKeySpec enPriKeySpec = new PKCS8EncodedKeySpec (
					Base64Codec.decode ( key ) );

			PrivateKey priKey  = keyFactory.generatePrivate ( enPriKeySpec );
			Signature  signObj = Signature.getInstance ( signatureAlgorithm );
			signObj.initSign ( priKey );
			// The content is signed as UTF-8 bytes, so a verifier must encode the same text the
			// same way.
			signObj.update ( content.getBytes ( charsetName ) );
			byte signDate[] = signObj.sign ();

			return ( Base64Codec.encode ( signDate ) );
		}
		catch ( Exception e ) {
			// A bad key or an encoding error is printed and reported as null.
			e.printStackTrace ();
			return null;
		}
	}
}
