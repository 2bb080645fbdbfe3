/*
 * A lazily created singleton with little-endian byte/number conversions, hex helpers and a
 * raw-resource bitmap loader.
 */
package com.zq.ysyk.common.socketutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 类型转化
 *
 */
public class ByteUtils {

	public static volatile ByteUtils byteUtils=null;

	public static ByteUtils getByteUtils(){
		if(null == byteUtils){
			synchronized (ByteUtils.class){
				if(null == byteUtils) byteUtils = new ByteUtils();
			}
		}
		return byteUtils;
	}

	/**
	 * Reads four bytes from startIdx, low byte first. Each shifted byte is masked to its own lane,
	 * so a negative byte's sign extension cannot spill upward. {0x01, 0x02, 0x00, 0x00} gives 513.
	 * Null or too few bytes returns -1, which is also what four 0xFF bytes decode to.
	 */
	public int bytes2Int(byte[] b, int startIdx) {
		if (b == null)
			return -1;
		if(startIdx < 0 || b.length < (startIdx + 4))
			return -1;
		int result = 0;
		int shift = 0; 
		final int byteQuantity = 4;
		for (int i = 0; i < byteQuantity; i++) {
			int value;
			try {
				value = b[startIdx + i] << shift;
			} catch (RuntimeException e) {
				throw e;
			}
			switch (i) {
			case 0:
				value &= 0xFF;
				break;
			case 1:
				value &= 0xFF00;
				break;
			case 2:
				value &= 0xFF0000;
				break;
			case 3:
				value &= 0xFF000000;
				break;
			}
			result |= value;
			shift += 8;
		}
		
		return result;
	}

	/**
	 * Uses the same lane-masking scheme over eight bytes.
	 */
	public long bytes2Long(byte[] b, int startIdx) {
		if (b == null) {
			return -1;
		}
		if(startIdx < 0 || b.length < (startIdx+8)){
			return -1;
		}
		long result = 0;
		final int byteQuantity = 8;
		long mask = 0xFF;
		for (int i = 0; i < byteQuantity; i++) {
			mask = (long)0xFF << i*8;
			try {
				result |= ((long) b[startIdx + i] << i*8) & mask;
			} catch (RuntimeException e) {
				throw e;
			}
		}
		return result;
	}

    public Bitmap getBitmapStream(Context mContext, int resId) {

    	InputStream is = mContext.getResources().openRawResource(resId);
    	
    	// decodeStream yields null if the resource is not a decodable image; the stream is closed
    	// either way.
    	Bitmap bmp = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return bmp;
    }

	public byte[] hex2Bytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Takes two characters per byte, lowercase hex only. An odd trailing character is ignored,
		// and any other character returns null. "0aff" gives {0x0a, (byte)0xff}.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			int h = "0123456789abcdef".indexOf(hexChars[pos]);
			int l = "0123456789abcdef".indexOf(hexChars[pos + 1]);
			if (h == -1 || l == -1) {
				return null;
			}
			d[i] = (byte) ((h << 4) | l);
		}
		return d;
	}

	public byte[] intToBytes(int intValue, int numBytes) {
		byte[] result = new byte[numBytes];
		// Low byte comes first. numBytes 1 to 3 stops early; 4 or more fills four bytes and leaves
		// the rest 0. numBytes 0 throws.
		result[0] = (byte) (intValue & 0xFF);
		if (numBytes == 1) {
			return result;
		}
		result[1] = (byte) ((intValue >> 8) & 0xFF );
		if (numBytes == 2) {
			return result;
		}
		result[2] = (byte) ((intValue >> 16) & 0xFF );
		if (numBytes == 3) {
			return result;
		}
		result[3] = (byte) ((intValue >> 24) & 0xFF );
		return result;
	}

	public String string2HexString(String strPart) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < strPart.length(); i++) {
			// Each char's code is written in hex without padding: 'A' gives "41" but '\n' gives
			// "a".
			int ch = strPart.charAt(i);
			String strHex = Integer.toHexString(ch);
			hexString.append(strHex);
		}
		return hexString.toString();
	}

}
