/*
 * Adds a login type, a customer id and an integer status_code to the MsgBase header. There is no
 * constructor, so every added field starts at 0 and msg_type is not preset.
 */
package com.evmetro.control.protocol;

public class MsgLoginStatus extends MsgBase {
	private static final long serialVersionUID = 1L;

	public byte login_type;
    
    public long from_cust_id;
    
    public int status_code;

    @Override
    public String toString() {
    	return "MsgLoginStatus [" +
    			"login_type=" + login_type +
				", from_cust_id=" + from_cust_id+
				", status_code=" + status_code+
				", start=" + start+
				", len=" + len+
				", msg_no=" + msg_no+
				", msg_type=" + msg_type+
				", msg_id=" + msg_id+
				", check_code=" + check_code+
				", end=" + end+"]";
    }
}
