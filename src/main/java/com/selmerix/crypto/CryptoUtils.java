/*
 * Hashing and encoding helpers: md5Hex gives a hex MD5 digest, and base64Encode and reverseString
 * trim and lowercase their input. encodeSecret chains all three over a timestamp string, such as
 * the one currentTimeMillisString produces.
 */
package com.selmerix.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {
	
	/**
	 * Compute the MD5 digest of the String passed in and return it as a lowercase hex string.
	 * @param value
	 * @return 32-character lowercase hex digest
	 */
	public static String md5Hex(String value) {
		byte[] defaultBytes = null;
		try {
			MessageDigest algorithm;
			algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			// Hashing the UTF-8 bytes makes non-ASCII input hash the same on every device; a null
			// value throws NullPointerException here.
			defaultBytes=value.getBytes("UTF-8");
			algorithm.update(defaultBytes);
			byte messageDigest[]=algorithm.digest();
		    StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
		    for (byte b : messageDigest) {
		        // Pads single-digit bytes: byte 5 gives "05" rather than "5" and byte -1 gives
		        // "ff", so the 16 digest bytes always yield 32 characters.
		        if ((b & 0xFF) < 0x10) hexString.append("0");
		        hexString.append(Integer.toHexString(b & 0xFF));
		    }
		    return hexString.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}
	
	/*String of the milliseconds of the current time.*/
	public static String currentTimeMillisString() {
		return new StringBuilder().append(System.currentTimeMillis()).toString();
	}
	
	public static String base64Encode(String value){
		if (value != null) {
			// getBytes here uses the platform default charset. Base64.DEFAULT ends its output with
			// a newline, which the outer trim removes.
			return android.util.Base64.encodeToString(value.trim().toLowerCase().getBytes(), android.util.Base64.DEFAULT).trim().toLowerCase();			
		}else {
			return null;
		}
	}
	
	public static String reverseString(String value){
		if (value != null) {
			return (new StringBuffer(value.trim().toLowerCase()).reverse()).toString().toLowerCase();			
		}else {
			// A null value gives an empty string here, whereas base64Encode returns null.
			return "";
		}
	}
	
	public static String encodeSecret(String timestamp) {
		if (timestamp != null) {
			// The steps run in this order: base64, reverse, MD5 three times, reverse, base64. Each
			// base64 and reverse step also trims and lowercases.
			return base64Encode(reverseString(md5Hex(md5Hex(md5Hex(reverseString(base64Encode(timestamp)))))));
		}else {
			return "";
		}
	}
}
