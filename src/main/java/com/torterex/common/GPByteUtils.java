package com.torterex.common;

import java.math.BigInteger;
import java.nio.charset.Charset;

public class GPByteUtils
{
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final int MAX_UNSIGNED_BYTE_VALUE = 255;

    public static final boolean isEmpty(byte[] b)
    {
        return b == null || b.length == 0;
    }

    public static boolean canFitInOneUnsignedByte(int unsignedIntValue)
    {
        return unsignedIntValue >= 0 && unsignedIntValue <= MAX_UNSIGNED_BYTE_VALUE;
    }

    public static byte[] intToBytes(int unsignedIntValue, byte[] defaultValueForInvalid)
    {
        if(unsignedIntValue < 0)
        {
            return defaultValueForInvalid;
        }
        
        if(canFitInOneUnsignedByte(unsignedIntValue))
        {
            // Values 0 to 255 give exactly one byte, e.g. 200 -> {0xC8}.
            return new byte[] {(byte)unsignedIntValue};
        }

        // BigInteger gives big-endian two's complement, so a set top bit adds a zero byte: 256 ->
        // {0x01,0x00}, 40000 -> {0x00,0x9C,0x40}.
        return BigInteger.valueOf(unsignedIntValue).toByteArray();
    }

    public static int unsignedByteToInt(byte b)
    {
        // The mask undoes sign extension, e.g. byte 0xFF (-1) -> 255.
        return ((int) b) & 0x000000FF;
    }

    public static long unsignedByteToLong(byte b)
    {
        return ((long) b) & 0x000000FF;
    }

    public static byte[] toSubArray(byte[] bytes, int valueoffset, int valueLength, byte[] defaultIfInvalid)
    {
        byte subArray[] = defaultIfInvalid;
        // An offset equal to the array length is rejected even when valueLength is 0.
        if (bytes != null && valueoffset < bytes.length && (valueoffset + valueLength) <= bytes.length)
        {
            subArray = new byte[valueLength];
            System.arraycopy(bytes, valueoffset, subArray, 0, valueLength);
        }

        return subArray;
    }

    public static int getIntFromUnsignedBytes(byte[] bytes, int valueOffset, int valueLength, int defaultValue, boolean isBigEndian)
    {
        int result = defaultValue;

        // check input length (not support long type now)
        if ((bytes != null) && (valueOffset < bytes.length) && (valueOffset + valueLength <= bytes.length))
        {
            // A length of 0 returns 0, not the default, and lengths over 4 return the default.
            // Big-endian {0x01,0x02} -> 258, little-endian -> 513. Four bytes with the top bit set
            // give a negative int, e.g. FF FF FF FF -> -1.
            if (valueLength == 1)
            {
                result = GPByteUtils.unsignedByteToInt(bytes[valueOffset]);
            }
            else if (valueLength <= 4)
            {
                result = 0;
                if (isBigEndian)
                {
                    for (int i = 0; i < valueLength; i++)
                    {
                        result += GPByteUtils.unsignedByteToInt(bytes[i + valueOffset]) << (8 * (valueLength - 1 - i));
                    }
                }
                else
                {
                    for (int i = 0; i < valueLength; i++)
                    {
                        result += GPByteUtils.unsignedByteToInt(bytes[i + valueOffset]) << (8 * i);
                    }
                }
            }
        }

        return result;
    }

    public static long getLongFromUnsignedBytes(byte[] bytes, int valueOffset, int valueLength, long defaultValue, boolean isBigEndian)
    {
        long result = defaultValue;

        // check input length
        if ((bytes != null) && (valueOffset < bytes.length) && (valueOffset + valueLength <= bytes.length))
        {
            if (valueLength == 1)
            {
                result = GPByteUtils.unsignedByteToLong(bytes[valueOffset]);
            }
            else if (valueLength <= 8)
            {
                result = 0;
                if (isBigEndian)
                {
                    for (int i = 0; i < valueLength; i++)
                    {
                        result += GPByteUtils.unsignedByteToLong(bytes[i + valueOffset]) << (8 * (valueLength - 1 - i));
                    }
                }
                else
                {
                    for (int i = 0; i < valueLength; i++)
                    {
                        result += GPByteUtils.unsignedByteToLong(bytes[i + valueOffset]) << (8 * i);
                    }
                }
            }
        }

        return result;
    }

    public static BigInteger getBigIntegerFromUnsignedBytes(byte[] bytes, int valueOffset, int valueLength, BigInteger defaultValue, boolean isBigEndian)
    {
        BigInteger result = defaultValue;

        if ((bytes != null) && (valueOffset < bytes.length) && (valueOffset + valueLength <= bytes.length))
        {
            byte[] tempbytes = new byte[valueLength];
            if (isBigEndian)
            {
                System.arraycopy(bytes, valueOffset, tempbytes, 0, valueLength);
            }
            else
            {
                // reverse the requested range, starting from its last byte
                for (int i = 0, tempIndex = valueOffset + valueLength - 1; i < valueLength; i++)
                {
                    tempbytes[i] = bytes[tempIndex - i];
                }
            }

            // Signum 1 keeps the result non-negative, e.g. {0xFF} -> 255, and a zero-length range
            // gives 0.
            result = new BigInteger(1, tempbytes);
        }

        return result;
    }

    public static String getStringFromBytes(byte[] bytes, int valueOffset, int valueLength, String defaultValue)
    {
        if (bytes == null || valueOffset < 0 || valueLength < 0 || valueOffset > bytes.length - valueLength)
        {
            return defaultValue;
        }

        // Invalid UTF-8 sequences decode to replacement characters.
        return new String(bytes, valueOffset, valueLength, Charset.forName("UTF-8"));
    }

    /**
     * Compares if the given two byte arrays are equal
     * @param b1 The first byte array
     * @param b2 The second byte array
     * @return <code>true</code> if the two byte arrays are equal, <code>false</code> otherwise
     */
    public static boolean bytesEqual(byte[] b1, byte[] b2)
    {
        // consider arrays equal only if reference equality or length and byte equality
        if (b1 == b2)
        {
            return true;
        }

        // if either array is null, or the length is not the same, it can't be equal
        if ((b1 == null) || (b2 == null) || (b1.length!=b2.length))
            return false;

        // finally check each individual byte
        for (int i=0; i<b1.length; i++)
        {
            if (b1[i] != b2[i])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts a byte array to a string of bytes, i.e. 0x8B would be "8b"
     * @param bytes The bytes to represent as a string
     * @param delim The delimeter to use between bytes
     * @return The string representation of the byte array
     */
    public static String toByteString(byte[] bytes, String delim)
    {
    	String str = "";
    	if (bytes != null && bytes.length != 0)
        {
    	    StringBuilder sb = new StringBuilder();
        	for (int i = 0; i < bytes.length; i++)
            {
                if (i != 0)
                {
                    sb.append(delim);
                }
        		sb.append(String.format("%02X", bytes[i]));
        	}
        	// Lowercasing the whole builder also lowercases any letters in delim. {0x8B,0x0A} with
        	// ":" -> "8b:0a".
        	str = sb.toString().toLowerCase();
    	}
    	return str;
    }

    /**
     * Returns a human-readable text format dump of the bytes array.
     * @param bytes The byte array to display
     * @return A string representation of the byte array.
     */
	public static String dumpBytes(byte[] bytes) {
		String str = "";
		if (bytes != null && bytes.length != 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// A newline starts every group of 16 bytes, including before the first byte. Bytes
				// within a line are separated by single spaces.
				if ((i % 16) == 0) {
					sb.append("\n");
				} else if (i != 0) {
					sb.append(" ");
				}
				sb.append(String.format("%02X", bytes[i]));
			}
			str = sb.toString();
		}
		return str;
	}
}
