/*
 * Holds a 128-bit identifier as two longs and converts it to and from 32-digit hex text, a 16-byte
 * array and random values. parse and the byte-array constructor both fill the two longs in
 * big-endian order through getLong, while getBytes and the string methods read them back. In the
 * byte arrays, bytes 0-3, 4-5 and 6-7 are reversed relative to the longs, so swap is applied on
 * the way in and again on the way out. Equality and hashing use only the two longs.
 */
package android.common;

import java.io.Serializable;
import java.util.Random;

/** represents important ID structure that frequently used in distributed environment.generally called Guid or UUID  */
public final class Guid
    implements Serializable
{
    public static final boolean isNullOrEmpty(Guid guid){
    	return guid == null || guid.isEmpty();
    }

    private Guid(long firstLong, long secondLong) {
		_firstLong = firstLong;
    	_secondLong = secondLong;
	}

    /**
     * Reads hex digits two at a time into 16 bytes and skips every other character, so dashes or
     * braces may appear anywhere; for example "B7" gives 0xB0 from 'B', then 0xB7 after OR-ing in
     * 7.
     */
    public static final Guid parse(String guidString) throws IllegalArgumentException{
    	// A null string throws NullPointerException here, not IllegalArgumentException.
    	char[] chars = guidString.toCharArray();
    	byte[] bytes = new byte[16];
    	int x = 0;
    	boolean everyTwo = true;
    	for(char c : chars) {
    		boolean done = false;

    		if (c >= '0' && c <= '9'){
    			if (everyTwo) {
        			bytes[x] = (byte)((c - '0') << 4);
        		}
        		else {
                    bytes[x] |= (byte)(c - '0');
                    x++;
        		}
        		done = true;
    		}else if (c >= 'A'&& c <= 'F'){
    			if (everyTwo) {
        			bytes[x] = (byte)(((c - 'A') + 10) << 4);
        		}
        		else {
                    bytes[x] |= (byte)((c - 'A') + 10);
                    x++;
        		}
        		done = true;
    		}else if (c >= 'a'&& c <= 'f'){
    			if (everyTwo) {
        			bytes[x] = (byte)(((c - 'a') + 10) << 4);
        		}
        		else {
                    bytes[x] |= (byte)((c - 'a') + 10);
                    x++;
        		}
        		done = true;
    		}
    		if (done) {
    			if (everyTwo) {

        			everyTwo = false;
        		}
        		else {
        			everyTwo = true;
        		}
    		}
    		// Returns at the sixteenth byte, so text after 32 hex digits is ignored; the
    		// constructor undoes these swaps, so toStringN gives back the digits in text order,
    		// lowercased.
    		if (x == 16) {
            	swap(bytes, 0, 3);
                swap(bytes, 1, 2);
                swap(bytes, 4, 5);
                swap(bytes, 6, 7);
    			return new Guid(bytes);
    		}
    	}

    	// Reached only when the text holds fewer than 32 hex digits.
    	throw new IllegalArgumentException("The string is an illegal Guid string");
    }

    /**
     * Reorders the caller's array in place before reading bytes 0-7 and 8-15 as big-endian longs;
     * the array needs at least 16 bytes.
     */
    public Guid(byte[] bytes) {
    	swap(bytes, 0, 3);
        swap(bytes, 1, 2);
        swap(bytes, 4, 5);
        swap(bytes, 6, 7);
    	this._firstLong = getLong(bytes, 0);
    	this._secondLong = getLong(bytes, 8);
	}

    public final boolean isEmpty(){
    	return this._firstLong == 0 && this._secondLong == 0;
    }

    @Override
    public int hashCode()
    {
        // XORs the high and low 32-bit halves of both longs, then keeps the low 32 bits.
        return (int)(this._firstLong >> 32 ^ this._firstLong ^ this._secondLong >> 32 ^ this._secondLong);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this != obj){
            if (!(obj instanceof Guid)){
            	return false;
            }
            Guid another = (Guid)obj;
            if (this._firstLong != another._firstLong || this._secondLong != another._secondLong){
            	return false;
            }
        }
        return true;
    }

    @Override
    public String toString()
    {
        return toStringN();
    }

    public final String toStringN()
    {
        return String.format("%016x%016x", this._firstLong, this._secondLong);
    }

    public final String toStringD()
    {
        // Splits the 32-digit form into 8-4-4-4-12 groups, giving 36 characters.
        char[] guid = toString().toCharArray();
        StringBuilder sb = new StringBuilder(36);
        sb.append(guid,0,8);
        sb.append('-');
        sb.append(guid, 8, 4);
        sb.append('-');
        sb.append(guid, 12, 4);
        sb.append('-');
        sb.append(guid, 16, 4);
        sb.append('-');
        sb.append(guid, 20, 12);
        return sb.toString();
    }

    /**
     * Inverse of the byte-array constructor, so new Guid(g.getBytes()) equals g.
     */
    public final byte[] getBytes() {
    	byte[] bytes = new byte[16];
        putLong(bytes, this._firstLong, 0);
        putLong(bytes, this._secondLong, 8);
    	swap(bytes, 0, 3);
        swap(bytes, 1, 2);
        swap(bytes, 4, 5);
        swap(bytes, 6, 7);
    	return bytes;
    }

    public static final Guid newGuid()
    {
        Random random = new Random();
        // Both halves are raw random longs with no version or variant bits set.
        return new Guid(random.nextLong(),random.nextLong());
    }

    public static final Guid empty = new Guid(0, 0);
    private long _firstLong;
    private long _secondLong;
    private static final long serialVersionUID = 7024922366012372986L;

    private static final long getLong(byte[] bytes, int index) {
    	long ret = 0;
    	for(int i = 0; i < 8; i++) {
    		// The & 0xFF keeps a negative byte from sign-extending over the higher bits.
    		ret |= (long)(bytes[index + i] & 0xFF) << (8 * (7 - i));
    	}
    	return ret;
    }

    private static final void putLong(byte[] bytes, long l, int index) {
        bytes[index + 0] = (byte) (l >> 56);
        bytes[index + 1] = (byte) (l >> 48);
        bytes[index + 2] = (byte) (l >> 40);
        bytes[index + 3] = (byte) (l >> 32);
        bytes[index + 4] = (byte) (l >> 24);
        bytes[index + 5] = (byte) (l >> 16);
        bytes[index + 6] = (byte) (l >> 8);
        bytes[index + 7] = (byte) (l >> 0);
    }

    private static final void swap(byte[] bytes, int i, int x) {
		byte b = bytes[i];
		bytes[i] = bytes[x];
		bytes[x] = b;
	}
}
