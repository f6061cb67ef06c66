/*
 * Integer codes for kinds of line items; each non-zero code is a distinct power of two.
 */
package com.alnemex.zx.metome.utils;

public class BaseLineItemType {
    public static final int NORMAL = 0;
    public static final int HEADER = 1;
    public static final int FOOTER = 2;
    public static final int START = 4;
    public static final int END = 8;
    public static final int ATOM = 16;
}
