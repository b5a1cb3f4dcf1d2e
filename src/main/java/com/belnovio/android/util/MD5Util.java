/*
 * Computes MD5 digests and renders them as lowercase hex. getFileMD5String and
 * getMD5String(byte[]) use the static shared messagedigest and are serialized by their
 * synchronized class lock. getMD5Checksum creates its own MessageDigest on each call and reads any
 * InputStream in 1024-byte chunks. Failures are printed, then null is returned, or an empty string
 * from getFileMD5String.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Holds state between update and digest, so each user must hold the class lock across the
	 * whole sequence. digest resets it for the next caller.
	 */
	protected static MessageDigest messagedigest = null;

	static {
		try {
			messagedigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException nsaex) {
			System.err.println(MD5Util.class.getName()
					+ "\ufffd\ufffd\u02bc\ufffd\ufffd\u02a7\ufffd\u0723\ufffdMessageDigest\ufffd\ufffd\u05a7\ufffd\ufffdMD5Util\ufffd\ufffd");
			nsaex.printStackTrace();
		}
	}

	private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
		// Masks before shifting so negative bytes index correctly. For bt = -1 (0xff), (bt & 0xf0)
		// >> 4 is 15 and bt & 0xf is 15, giving ff.
		char c0 = hexDigits[(bt & 0xf0) >> 4];

		char c1 = hexDigits[bt & 0xf];

		stringbuffer.append(c0);
		stringbuffer.append(c1);
	}

	private static String bufferToHex(byte bytes[]) {
		return bufferToHex(bytes, 0, bytes.length);
	}

	/**
	 * n is a count, not an end index: bytes m through m+n-1 are written, two hex characters each.
	 */
	private static String bufferToHex(byte bytes[], int m, int n) {
		StringBuffer stringbuffer = new StringBuffer(2 * n);

		int k = m + n;

		for (int l = m; l < k; l++) {
			appendHexPair(bytes[l], stringbuffer);
		}
		return stringbuffer.toString();
	}

	public static boolean checkPassword(String password, String md5pwd) {
		String sourcePwd = getMD5String(password);
		// The stored hash must be lowercase hex to match, and an empty password hashes to an empty
		// string.
		return sourcePwd.equals(md5pwd);
	}

	public static synchronized String getAssetsMD5Checksum(String assetName,
			Context context) {
		AssetManager assetManager = context.getAssets();
		InputStream is = null;
		String checksum = null;
		try {
			is = assetManager.open(assetName);
			checksum = getMD5Checksum(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return checksum;
	}

	public static synchronized String getFileMD5Checksum(File mFile) {
		InputStream inputStream = null;
		String checksum = null;
		try {
			inputStream = new FileInputStream(mFile);
			checksum = getMD5Checksum(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return checksum;
	}

	public static synchronized String getFileMD5String(File file) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			MappedByteBuffer byteBuffer = fis.getChannel()
					.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
			messagedigest.update(byteBuffer);
			return bufferToHex(messagedigest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if(fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getMD5Checksum(InputStream in) {
		if (in == null)
			throw new IllegalArgumentException("input stream null");
		try {
			byte[] buffer = new byte[1024];
			MessageDigest complete = MessageDigest.getInstance("MD5");
			int numRead = 0;
			do {
				numRead = in.read(buffer);
				if (numRead > 0) {
					complete.update(buffer, 0, numRead);
				}
			} while (numRead != -1);
			BigInteger bi = new BigInteger(1, complete.digest());
			String resultHexString = bi.toString(16);
			// BigInteger drops leading zero digits, so padding restores the 32-character width. A
			// digest beginning with byte 0x0a prints 31 digits and gains one 0.
			while (resultHexString.length() < 32)
				resultHexString = "0" + resultHexString;
			return resultHexString;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getMD5String(String sourceString) {
		if (Utility.stringIsEmpty(sourceString))
			return "";
		return getMD5String(sourceString.getBytes());
	}

	public static synchronized String getMD5String(byte bytes[]) {
		messagedigest.update(bytes);
		return bufferToHex(messagedigest.digest());
	}
}
