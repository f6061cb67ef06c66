package com.way.chat.common.tran.bean;

import lombok.Data;

/**
 * The server's answer to a chat attachment upload: the file's URL, and for pictures their
 * width and height as text.
 */
@Data
public class SendFileResult {
	private int code;
	private String urlPath;
	private String fileName;
	/**
	 * A long, so sizes past Integer.MAX_VALUE bytes (about 2 GB) still fit.
	 */
	private long fileSize;
	private String width;
	private String height;
}
