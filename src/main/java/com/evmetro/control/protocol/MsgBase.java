/*
 * Common header and trailer for socket frames: start and end markers and the version come from
 * Constants, msg_no is set from DateUtils.getCurrentMills() at creation, and len, msg_type, msg_id
 * and check_code are left for subclasses or senders.
 */
package com.evmetro.control.protocol;

import com.evmetro.control.way.client.utils.DateUtils;

import java.io.Serializable;

public class MsgBase implements Serializable {
	private static final long serialVersionUID = 1L;

	public byte start = Constants.MSG_START_SIGN;
	
	public int len;

	public byte version = Constants.MSG_VERSION;
	
	public long msg_no = DateUtils.getCurrentMills();

	public short msg_type;
	
	public long msg_id;

	public int check_code;
	
	public byte end = Constants.MSG_END_SIGN;

}
