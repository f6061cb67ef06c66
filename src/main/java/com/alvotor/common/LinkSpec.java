/*
 * Holds a URL with its start and end offsets.
 */
package com.alvotor.common;

class LinkSpec {
        String url;
        int start;
        int end;
}
