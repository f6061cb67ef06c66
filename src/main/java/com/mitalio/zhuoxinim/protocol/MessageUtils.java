/*
 * Encodes outgoing protocol messages into framed byte arrays, decodes one incoming frame back into
 * a message object, and maps those objects to and from MyEliteMsg records and their JSON payloads.
 * Going by the offsets the decoder reads, a frame has a 16-byte header (start byte, 4-byte length,
 * version byte, 8-byte msg_no, 2-byte type), then a body, a 4-byte check code that XORs the body,
 * and an end byte. The length field counts the body plus those last five bytes. EliteMsgToMsgBase
 * builds the objects that the parse...ToBytes methods serialize, and the output of cutBytesToMsgs
 * is what MsgBaseToEliteMsg accepts; the JSON keys written on the send and delay paths are the
 * ones read on receipt. The class keeps no state of its own and reads
 * ZhuoXinImApplication.getAuth(), PushServiceShareData's customer id and UserUtil's user info.
 */
package com.mitalio.zhuoxinim.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.evmetro.control.protocol.BigTypeUtils;
import com.evmetro.control.protocol.Constants;
import com.evmetro.control.protocol.MsgBase;
import com.evmetro.control.protocol.MsgHeartBeat;
import com.evmetro.control.protocol.MsgKicked;
import com.evmetro.control.protocol.MsgLoginSend;
import com.evmetro.control.protocol.MsgLoginStatus;
import com.evmetro.control.protocol.MsgRecvStatus;
import com.evmetro.control.protocol.MsgTalkRecv;
import com.evmetro.control.protocol.MsgTalkSend;
import com.evmetro.control.protocol.MsgTalkSendStatus;
import com.evmetro.control.protocol.TypeUtils;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.bean.classification.DelayMsgReceived;
import com.alnemex.zx.metome.bean.classification.TempGroupInfo;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.way.client.utils.DateUtils;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.configuration.PushServiceShareData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtils {

	//计算消息校验码
	public static int getMsgCheckCode(byte[] buffer,int buffer_len) throws IOException
	{

		// The input is XORed into tmp four bytes at a time, so byte i of the result is the XOR of
		// every input byte whose index mod 4 equals i; a short final group only touches its
		// leading positions. Example: {1,2,3,4,5,6} gives tmp {1^5, 2^6, 3, 4} = {4,4,3,4}.
		byte[] tmp={0,0,0,0};
		byte[] dest_tmp = {0,0,0,0};
		//计算出校验码
		for(int len=0;len<buffer_len;len+=4)
		{
			//每四个字节按位异或
			int offset = 4;
			
			// Clamps the last group so reads stop at buffer_len, e.g. buffer_len 6 at len 4 gives
			// offset 2.
			if(len + offset>buffer_len)
				offset = buffer_len - len;
			
			for(int i=0;i<offset;i++)
			{
				tmp[i] = (byte) (tmp[i]^buffer[len+i]);
			}
		}
		
		// On a little-endian host tmp is reversed into dest_tmp before TypeUtils.byteToInt
		// converts it, so {4,4,3,4} becomes {4,3,4,4}.
		if(ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN)
		{
			for(int i=0;i<4;i++)
			{
				dest_tmp[i] = tmp[3-i];
			}	
		}
		return TypeUtils.byteToInt(dest_tmp);
	}
	
	/**
	 * Serializes a login request into a fixed MSG_LOGIN_LEN frame: header, login type, customer
	 * id, the auth string's bytes, then the check code and end byte. The computed check_code is
	 * also written back into msgLoginSend.
	 */
	public static byte[] parseLoginMsgToBytes(MsgLoginSend msgLoginSend)
	{
		int total_len = Constants.MSG_LOGIN_LEN;
		byte [] bytes = new byte[total_len];
		Log.e("MSG_LOGIN", msgLoginSend.toString());
		// Big-endian order sends multi-byte fields most significant byte first, matching the
		// offsets cutBytesToMsgs reads. If the auth bytes plus fixed fields exceed MSG_LOGIN_LEN,
		// put throws BufferOverflowException; if they fall short, the unused tail of the returned
		// array stays zero.
		ByteBuffer buffer = ByteBuffer.allocate(total_len).order(ByteOrder.BIG_ENDIAN);
		
		buffer.put(msgLoginSend.start);
		buffer.putInt(msgLoginSend.len);
		buffer.put(msgLoginSend.version);
		buffer.putLong(msgLoginSend.msg_no);
		buffer.putShort(msgLoginSend.msg_type);
		buffer.put(msgLoginSend.login_type);
		buffer.putLong(msgLoginSend.from_cust_id);
		
		try {
			// If encoding fails, no auth bytes are written and the check code follows the customer
			// id directly.
			buffer.put(TypeUtils.stringToByte(ZhuoXinImApplication.getAuth()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		int endpositon = buffer.position();
		// The check code covers only the body, from offset 16 (just past the header) to the last
		// written byte, so header fields never affect it.
		byte[] check_bytes = Arrays.copyOfRange(buffer.array(), 16, endpositon);
		try {
			msgLoginSend.check_code = getMsgCheckCode(check_bytes,check_bytes.length);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		buffer.putInt(msgLoginSend.check_code);
		buffer.put(msgLoginSend.end);
		
		((Buffer) buffer).position(0);
		// After the rewind to 0, reading total_len bytes copies the whole backing array, including
		// any zero tail.
		buffer.get(bytes);
		
		return bytes;
	}

	/**
	 * Builds a receive-acknowledgement frame whose body is the customer id and the msg_id being
	 * acknowledged; unlike the login and heartbeat frames it carries no auth string. The check
	 * code is stored back into msgRecvStatus.
	 */
	public static byte[] parseRecvStatusMsgToBytes(MsgRecvStatus msgRecvStatus)
	{
		int total_len = Constants.MSG_RECV_STATUS_LEN;
		byte [] bytes = new byte[total_len];

		ByteBuffer buffer = ByteBuffer.allocate(total_len).order(ByteOrder.BIG_ENDIAN);
		
		buffer.put(msgRecvStatus.start);
		buffer.putInt(msgRecvStatus.len);
		buffer.put(msgRecvStatus.version);
		buffer.putLong(msgRecvStatus.msg_no);
		buffer.putShort(msgRecvStatus.msg_type);
		buffer.putLong(msgRecvStatus.from_cust_id);
		buffer.putLong(msgRecvStatus.msg_id);
		
		int endpositon = buffer.position();
		byte[] check_bytes = Arrays.copyOfRange(buffer.array(), 16, endpositon);
		try {
			msgRecvStatus.check_code = getMsgCheckCode(check_bytes,check_bytes.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		buffer.putInt(msgRecvStatus.check_code);
		buffer.put(msgRecvStatus.end);
		
		((Buffer) buffer).position(0);
		buffer.get(bytes);
		
		return bytes;
	}
	
	/**
	 * Writes the same body layout as parseLoginMsgToBytes (login type, customer id, auth string)
	 * but sizes the buffer with MSG_HEART_BEAT_LEN; header values come from msgHeartBeat as its
	 * caller set them.
	 */
	public static byte[] parseHeatBeatMsgToBytes(MsgHeartBeat msgHeartBeat)
	{
		int total_len = Constants.MSG_HEART_BEAT_LEN;
		byte [] bytes = new byte[total_len];
		
		ByteBuffer buffer = ByteBuffer.allocate(total_len).order(ByteOrder.BIG_ENDIAN);
		
		buffer.put(msgHeartBeat.start);
		buffer.putInt(msgHeartBeat.len);
		buffer.put(msgHeartBeat.version);
		buffer.putLong(msgHeartBeat.msg_no);
		buffer.putShort(msgHeartBeat.msg_type);
		buffer.put(msgHeartBeat.login_type);
		buffer.putLong(msgHeartBeat.from_cust_id);
		
		try {
			buffer.put(TypeUtils.stringToByte(ZhuoXinImApplication.getAuth()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		int endpositon = buffer.position();
		byte[] check_bytes = Arrays.copyOfRange(buffer.array(), 16, endpositon);
		try {
			msgHeartBeat.check_code = getMsgCheckCode(check_bytes,check_bytes.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		buffer.putInt(msgHeartBeat.check_code);
		buffer.put(msgHeartBeat.end);

		((Buffer) buffer).position(0);
		buffer.get(bytes);
		
		return bytes;
	}
	
	public static byte[] parseTalkSendMsgToBytes(MsgTalkSend msgTalkSend)
	{
		
		// Frame size is the fixed part plus the content's byte length, e.g. a 2-byte content adds
		// 2. The content is encoded again below with TypeUtils.stringToByte, and both encodings
		// must give the same length for the buffer to be filled exactly.
		int total_len = Constants.MSG_TALK_SEND_LEN + msgTalkSend.content.getBytes().length;

		Log.e("msgTalkSend.content", msgTalkSend.content);

		Log.e("msgTalkSend.toString()", msgTalkSend.toString());

		// len leaves out the 16 header bytes, so it equals body plus check code plus end byte, the
		// value cutBytesToMsgs expects in bytes 1 to 4.
		msgTalkSend.len = total_len - 16;
		byte [] bytes = new byte[total_len];
		
		ByteBuffer buffer = ByteBuffer.allocate(total_len).order(ByteOrder.BIG_ENDIAN);
		
		buffer.put(msgTalkSend.start);
		buffer.putInt(msgTalkSend.len);
		buffer.put(msgTalkSend.version);
		buffer.putLong(msgTalkSend.msg_no);
		buffer.putShort(msgTalkSend.msg_type);
		buffer.put(msgTalkSend.chat_type);
		buffer.put(msgTalkSend.login_type);
		
		try {
			buffer.put(TypeUtils.stringToByte(ZhuoXinImApplication.getAuth()));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		// After the auth bytes come expiry, time, chat id and both customer ids, then a 4-byte
		// content length and the content itself.
		buffer.putInt(msgTalkSend.msg_expire_time);
		buffer.putLong(msgTalkSend.msg_time);
		buffer.putLong(msgTalkSend.chat_id);
		buffer.putLong(msgTalkSend.from_cust_id);
		buffer.putLong(msgTalkSend.to_cust_id);
		
		try {
			byte[] content_bytes = TypeUtils.stringToByte(msgTalkSend.content);
			// content_len is taken from the bytes actually written, so the length prefix matches
			// the content that follows.
			msgTalkSend.content_len = content_bytes.length;
			buffer.putInt(msgTalkSend.content_len);
			buffer.put(content_bytes);
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		
		int endpositon = buffer.position();
		byte[] check_bytes = Arrays.copyOfRange(buffer.array(), 16, endpositon);
		try {
			msgTalkSend.check_code = getMsgCheckCode(check_bytes,check_bytes.length);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		buffer.putInt(msgTalkSend.check_code);
		buffer.put(msgTalkSend.end);
		
		((Buffer) buffer).position(0);
		buffer.get(bytes);
		Log.e("msgTalkSend.toString()2", msgTalkSend.toString());

		return bytes;
	}
	
	/**
	 * Returns the index of the first byte equal to 2 at position 1 or later; index 0 is never
	 * examined. With no match it returns bytes.length - 1, and 0 for arrays of length 0 or 1.
	 * Example: {9, 5, 2, 7} stops with cut 2.
	 */
	public static int cutBytes(byte[] bytes)
	{
		int cut = 0;
		for(int i=1;i<bytes.length;i++)
		{
			cut++;
			if(bytes[cut]==(byte)2)
			{
				break;
			}
		}
		
		return cut;
	}
	
	/**
	 * Decodes the single frame starting at bytes[0] and returns a list with at most one message;
	 * anything after that frame is ignored. The list is empty when the input is shorter than a
	 * header, the length is out of range, the check code mismatches, the type is not handled, or a
	 * received chat message has no usable content.
	 */
	public static ArrayList<MsgBase>  cutBytesToMsgs(byte[] bytes) throws IOException
	{
		ArrayList<MsgBase> msgs = new ArrayList<MsgBase>();
		
		if(bytes == null || bytes.length < 16)
		{
			return msgs;
		}
		
		// Bytes 1 to 4 hold the length field; BigTypeUtils decodes it on little-endian hosts, and
		// the same host-order split is used for every field below.
		byte[] length_byte = Arrays.copyOfRange(bytes, 1, 5);

		int length;
		if(ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN)
		{
			length=BigTypeUtils.bytesToInt(length_byte);
		}
		else
		{
			length=TypeUtils.byteToInt(length_byte);
		}
		
		// A frame occupies length + 16 bytes, so length must be at least 5 (check code plus end
		// byte) and the buffer must hold the whole frame. Example: length 20 needs 36 bytes, with
		// the end byte at index 35.
		if(length < 5 || length > bytes.length - 16)
		{
			return msgs;
		}
		
		byte end=bytes[length +15];
		
		// The body runs from 16 up to length + 11 and the check code sits in the next four bytes;
		// for length 20 the body is indices 16 to 30 and the check code 31 to 34.
		byte[] check_bytes =Arrays.copyOfRange(bytes, 16, length +11);
		byte[] check=Arrays.copyOfRange(bytes, length +11, length +15);
		int checkInt;
		if(ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN)
		{
			checkInt=BigTypeUtils.bytesToInt(check);
		}
		else
		{
			checkInt=TypeUtils.byteToInt(check);
		}
		int check_code=MessageUtils.getMsgCheckCode(check_bytes, check_bytes.length);
		
		// A frame is decoded only when the recomputed XOR matches the transmitted check code. The
		// start byte at index 0 is never read; each message's start is set from
		// Constants.MSG_START_SIGN instead.
		if(check_code==checkInt)
		{
			// The type is the last two header bytes, indices 14 and 15.
			byte[] type_bytes =Arrays.copyOfRange(bytes, 14,16);
			short type;
			if(ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN)
			{
				type=BigTypeUtils.byteToShort(type_bytes);
			}
			else
			{
				type=TypeUtils.byteToShort(type_bytes);
			}
			
			byte version=bytes[5];
			
			// 登录状态
			if(type==2)
			{
				
				MsgLoginStatus mLoginStatus=new MsgLoginStatus();
				mLoginStatus.start=Constants.MSG_START_SIGN;
				mLoginStatus.len=length;
				mLoginStatus.version=version;
				mLoginStatus.msg_type=type;
				// Type 2 body: login type at 16, customer id at 17 to 24, a 4-byte status code at
				// 25 to 28.
				mLoginStatus.login_type=bytes[16];
				if(ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN)
				{
					mLoginStatus.msg_no=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes, 6, 14));

					mLoginStatus.from_cust_id=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes, 17,25));

					mLoginStatus.status_code=BigTypeUtils.bytesToInt(Arrays.copyOfRange(bytes, 25,29));
				}
				else
				{
					mLoginStatus.msg_no=TypeUtils.byteToInt(Arrays.copyOfRange(bytes, 6, 14));
					mLoginStatus.from_cust_id=TypeUtils.byteToLong(Arrays.copyOfRange(bytes, 17,25));
					mLoginStatus.status_code=TypeUtils.byteToInt(Arrays.copyOfRange(bytes, 25,29));
				}
				
				mLoginStatus.check_code = checkInt;
				mLoginStatus.end=end;

				msgs.add(mLoginStatus);
			}
			// 收到的消息
			else if(type==5)
			{
				MsgTalkRecv msgTalkRecv=new MsgTalkRecv();
				msgTalkRecv.start=Constants.MSG_START_SIGN;
				msgTalkRecv.len=length;
				msgTalkRecv.version=version;
				msgTalkRecv.msg_type=type;
				// Type 5 body: chat type at 16, then the 8-byte time, chat id, sender, receiver
				// and msg_id from 17 to 56, a 4-byte content length at 57 to 60, and the content
				// from 61.
				msgTalkRecv.chat_type=bytes[16];
				if(ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN)
				{
					msgTalkRecv.msg_no=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes, 6, 14));
					msgTalkRecv.msg_time=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes, 17,25));
					msgTalkRecv.chat_id=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes, 25,33));
					msgTalkRecv.from_cust_id=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes, 33,41));
					msgTalkRecv.to_cust_id=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes, 41,49));
					msgTalkRecv.msg_id=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes, 49,57));
					msgTalkRecv.content_len=BigTypeUtils.bytesToInt(Arrays.copyOfRange(bytes, 57,61));
				}
				else
				{
					msgTalkRecv.msg_no=TypeUtils.byteToLong(Arrays.copyOfRange(bytes, 6, 14));
					msgTalkRecv.msg_time=TypeUtils.byteToLong(Arrays.copyOfRange(bytes, 17,25));
					msgTalkRecv.chat_id=TypeUtils.byteToLong(Arrays.copyOfRange(bytes, 25,33));
					msgTalkRecv.from_cust_id=TypeUtils.byteToLong(Arrays.copyOfRange(bytes, 33,41));
					msgTalkRecv.to_cust_id=TypeUtils.byteToLong(Arrays.copyOfRange(bytes, 41,49));
					msgTalkRecv.msg_id=TypeUtils.byteToLong(Arrays.copyOfRange(bytes, 49,57));
					msgTalkRecv.content_len=TypeUtils.byteToInt(Arrays.copyOfRange(bytes, 57,61));
				}
				
				int content_len = msgTalkRecv.content_len;
				// The content bound is checked against the whole input array, not the frame; a
				// zero or negative content length drops the message.
				if(content_len>0 && content_len <= bytes.length - 61)
				{
					msgTalkRecv.content=TypeUtils.bytesToString(Arrays.copyOfRange(bytes,61,61+content_len));
					msgTalkRecv.check_code = checkInt;
					msgTalkRecv.end=end;
					msgs.add(msgTalkRecv);
				}
			}
			// 发送状态
			else if(type==4)
			{
				MsgTalkSendStatus msgTalkSendStatus =new MsgTalkSendStatus();
				msgTalkSendStatus.start=Constants.MSG_START_SIGN;
				msgTalkSendStatus.len=length;
				msgTalkSendStatus.version=version;
				msgTalkSendStatus.msg_type=type;
				// Type 4 body: chat type at 16, login type at 17, chat id, sender and receiver
				// from 18 to 41, status code at 42 to 45, and time at 46 to 53. No msg_id is read,
				// so it keeps its default.
				msgTalkSendStatus.chat_type=bytes[16];
				msgTalkSendStatus.login_type=bytes[17];
				if(ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN)
				{
					msgTalkSendStatus.msg_no=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes,6,14));
					msgTalkSendStatus.chat_id=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes,18,26));
					msgTalkSendStatus.from_cust_id=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes,26,34));
					msgTalkSendStatus.to_cust_id=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes,34,42));

					msgTalkSendStatus.status_code=BigTypeUtils.bytesToInt(Arrays.copyOfRange(bytes,42,46));
					msgTalkSendStatus.msg_time=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes,46,54));
				}
				else
				{
					msgTalkSendStatus.msg_no=TypeUtils.byteToLong(Arrays.copyOfRange(bytes,6,14));
					msgTalkSendStatus.chat_id=TypeUtils.byteToLong(Arrays.copyOfRange(bytes,18,26));
					msgTalkSendStatus.from_cust_id=TypeUtils.byteToLong(Arrays.copyOfRange(bytes,26,34));
					msgTalkSendStatus.to_cust_id=TypeUtils.byteToLong(Arrays.copyOfRange(bytes,34,42));
					msgTalkSendStatus.status_code=TypeUtils.byteToInt(Arrays.copyOfRange(bytes,42,46));
					msgTalkSendStatus.msg_time=TypeUtils.byteToLong(Arrays.copyOfRange(bytes,46,54));
				}
				msgTalkSendStatus.check_code=checkInt;
				msgTalkSendStatus.end=end;
				msgs.add(msgTalkSendStatus);
			}
			// 被踢下线
			else if(type==7)
			{
				MsgKicked msgKicked =new MsgKicked();
				msgKicked.start=Constants.MSG_START_SIGN;
				msgKicked.len=length;
				msgKicked.version=version;
				msgKicked.msg_type=type;
				// Kicked frames use the login-status layout: login type, customer id and status
				// code.
				msgKicked.login_type=bytes[16];
				if(ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN)
				{
					msgKicked.msg_no=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes,6,14));
					msgKicked.from_cust_id=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes,17,25));
					msgKicked.status_code=BigTypeUtils.bytesToInt(Arrays.copyOfRange(bytes,25,29));
				}
				else
				{
					msgKicked.msg_no=TypeUtils.byteToInt(Arrays.copyOfRange(bytes,6,14));
					msgKicked.from_cust_id=TypeUtils.byteToLong(Arrays.copyOfRange(bytes,17,25));
					msgKicked.status_code=TypeUtils.byteToInt(Arrays.copyOfRange(bytes,25,29));
				}
				
				msgKicked.check_code=checkInt;
				msgKicked.end=end;
				msgs.add(msgKicked);
			}
			// 心跳
			else if(type==6)
			{
				MsgHeartBeat heartBeat=new MsgHeartBeat();
				heartBeat.start=Constants.MSG_START_SIGN;
				heartBeat.len=length;
				heartBeat.version=version;
				heartBeat.msg_type=type;
				// Only login type and customer id are read from an incoming heartbeat body.
				heartBeat.login_type=bytes[16];
				
				if(ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN)
				{
					heartBeat.msg_no=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes,6,14));
					heartBeat.from_cust_id=BigTypeUtils.bytesToLong(Arrays.copyOfRange(bytes,17,25));
				}
				else
				{
					heartBeat.msg_no=TypeUtils.byteToInt(Arrays.copyOfRange(bytes,6,14));
					heartBeat.from_cust_id=TypeUtils.byteToLong(Arrays.copyOfRange(bytes,17,25));
				}
				
				heartBeat.check_code=checkInt;
				heartBeat.end=end;
				msgs.add(heartBeat);
			}
		}
		
		return msgs;
	}
	
	/**
	 * Copies a decoded message into a MyEliteMsg and turns msg_no, msg_type, msg_id and
	 * status_code into decimal strings. Only types 5, 4, 2 and 7 are handled; any other type,
	 * heartbeats included, gets a MyEliteMsg with no fields set here. Each branch casts, so the
	 * argument must be the subclass that matches its msg_type.
	 */
	public static MyEliteMsg MsgBaseToEliteMsg(MsgBase msgBase)
	{
		MyEliteMsg eliteMsg = new MyEliteMsg();
		
		if(msgBase.msg_type==5)
		{
			MsgTalkRecv msgTalkRecv=(MsgTalkRecv) msgBase;

			Log.e("MsgType.MSG_RECV", msgTalkRecv.content);
			
			eliteMsg.msg_no = "" + msgTalkRecv.msg_no;
			eliteMsg.msg_type = "" + msgTalkRecv.msg_type;
					
			eliteMsg.msg_id = "" + msgTalkRecv.msg_id;
			eliteMsg.chat_type = msgTalkRecv.chat_type;
			eliteMsg.msg_time = msgTalkRecv.msg_time;
			eliteMsg.chat_id = msgTalkRecv.chat_id;
			eliteMsg.from_cust_id = msgTalkRecv.from_cust_id;
			eliteMsg.to_cust_id = msgTalkRecv.to_cust_id;
			
			try {
				// content_json is stored before parsing, so it keeps the raw payload even when the
				// JSON is malformed and the fields below stay unset.
				eliteMsg.content_json = msgTalkRecv.content ;
				JSONObject jo = new JSONObject(msgTalkRecv.content);
				
				// category is the payload's numeric type as a string, "0" when absent; the
				// branches below then read the extra keys for that category.
				eliteMsg.category = "" + jo.optInt("type",0);
				eliteMsg.content = jo.optString("content");
				
				if(jo.has("from_cust_name")){
				eliteMsg.from_cust_name = jo.optString("from_cust_name");
				}
			
				if (eliteMsg.category.equals("4")) // 音频
				{
					eliteMsg.durationTime = Integer.parseInt(""
							+ jo.optInt("second"));
				} else if (eliteMsg.category.equals("17")) {// 位置
					eliteMsg.longitude = jo.optString("longitude");
					eliteMsg.latitude = jo.optString("latitude");
				} else if (eliteMsg.category.equals("21")) {
					// For category 21 the chat id from the payload replaces the one decoded from
					// the frame.
					eliteMsg.chat_id = jo.optLong("chat_id");
				} else if (eliteMsg.category.equals("6"))//文件
				{
					eliteMsg.file_name = jo.optString("name");
					eliteMsg.file_size = jo.optString("size");
				}
				else if (eliteMsg.category.equals("130")) // 图文消息
				{
					// Categories 130 and 131 reuse the file fields: stip goes to file_size, simg
					// to file_path and stitle to file_name.
					eliteMsg.file_size = jo.optString("stip");
					eliteMsg.file_path = jo.optString("simg");
					eliteMsg.file_name = jo.optString("stitle");
				}
				else if (eliteMsg.category.equals("131"))
				{
					eliteMsg.file_size = jo.optString("stip");
					eliteMsg.file_path = jo.optString("simg");
					eliteMsg.file_name = jo.optString("stitle");
				}
				LogUtil.e("YOYOYO -- in",   msgTalkRecv.content);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
		else if(msgBase.msg_type==4)
		{
			MsgTalkSendStatus msgTalkSendStatus=(MsgTalkSendStatus) msgBase;
			
			eliteMsg.msg_no = "" + msgTalkSendStatus.msg_no;
			eliteMsg.msg_type = "" + msgTalkSendStatus.msg_type;
					
			eliteMsg.msg_id = "" + msgTalkSendStatus.msg_id;//都为0
			eliteMsg.chat_type = msgTalkSendStatus.chat_type;
			
			eliteMsg.chat_id = msgTalkSendStatus.chat_id;
			eliteMsg.from_cust_id = msgTalkSendStatus.from_cust_id;
			eliteMsg.to_cust_id = msgTalkSendStatus.to_cust_id;
			
			eliteMsg.status_code = "" + msgTalkSendStatus.status_code;
			
			eliteMsg.msg_time=msgTalkSendStatus.msg_time;
			
			
		}
		else if(msgBase.msg_type==2)
		{
			MsgLoginStatus msgLoginStatus=(MsgLoginStatus) msgBase;
			
			// Login-status and kicked messages carry only type, customer id and status code, so
			// msg_no and the chat fields keep their defaults.
			eliteMsg.msg_type=""+msgLoginStatus.msg_type;
			eliteMsg.from_cust_id=msgLoginStatus.from_cust_id;
			eliteMsg.status_code=""+msgLoginStatus.status_code;
		}
		else if(msgBase.msg_type==7)
		{
			MsgKicked msgKick=(MsgKicked) msgBase;
			eliteMsg.msg_type=""+msgKick.msg_type;
			eliteMsg.from_cust_id=msgKick.from_cust_id;
			eliteMsg.status_code=""+msgKick.status_code;
			
		}
		return eliteMsg;
	}
	
	/**
	 * Builds the outgoing message object for a MyEliteMsg by its numeric msg_type: 3, 1, 6 and 8
	 * are handled, any other value returns null, and a non-numeric type throws
	 * NumberFormatException. The sender id always comes from PushServiceShareData's customer id,
	 * never from eliteMsg.from_cust_id.
	 */
	public static MsgBase EliteMsgToMsgBase(MyEliteMsg eliteMsg)
	{
		
		Short msg_type = Short.parseShort(eliteMsg.msg_type);
		MsgBase msgBase = null;
		// 发送消息
		if(msg_type==3)
		{
			MsgTalkSend msgTalkSend = new MsgTalkSend();
			
			msgTalkSend.msg_no = Long.parseLong(eliteMsg.msg_no);
			msgTalkSend.chat_type = Byte.parseByte(""+eliteMsg.chat_type);
			msgTalkSend.chat_id = eliteMsg.chat_id;
			msgTalkSend.from_cust_id = Long.parseLong(PushServiceShareData
					.getInstance().getCustId());
			msgTalkSend.to_cust_id = eliteMsg.to_cust_id;

			try {
				// The chat payload is a JSON object: type and content from the record, then the
				// local user's avatar, temp-group flag, nickname, status, an empty relationship
				// and gender, each read through UserUtil.readUserInfo(). Extra keys depend on
				// category and match what MsgBaseToEliteMsg reads on receipt.
				JSONObject jo = new JSONObject();
				
				jo.put("type", Integer.parseInt(eliteMsg.category));
				jo.put("content", eliteMsg.content);
				//头像，状态，头像地址
				jo.put("headimageurl", StringUtils.isEmpty(UserUtil.readUserInfo().getTinyHeadImg())?"":UserUtil.readUserInfo().getTinyHeadImg());
				jo.put("istempgroup", getTempGroupFlag(eliteMsg));
				jo.put("from_cust_name", UserUtil.readUserInfo().getUser_Nickname());
				// A null last status is replaced by a fixed default string.
				jo.put("status", UserUtil.readUserInfo().getLaststatus()==null?"平静":UserUtil.readUserInfo().getLaststatus());
				jo.put("relationship", "");
				jo.put("usersex", UserUtil.readUserInfo()
						.getUser_Gender());
				
				if (eliteMsg.category.equals("17")) {
					jo.put("longitude", eliteMsg.longitude);
					jo.put("latitude", eliteMsg.latitude);
				} else if (eliteMsg.category.equals("4")) {
					jo.put("second", eliteMsg.durationTime);
				} else if (eliteMsg.category.equals("1")) {
					// For category 1 the at key is added only when file_path is non-empty.
					if(!TextUtils.isEmpty(eliteMsg.file_path)){
						jo.put("at", eliteMsg.file_path);
					}
				} else if (eliteMsg.category.equals("6"))//文件
				{
					jo.put("name", eliteMsg.file_name);
					jo.put("size", eliteMsg.file_size);
				}
				
				
				// If any put throws JSONException, content stays unset and the MsgTalkSend is
				// still returned; a non-numeric category throws NumberFormatException, which this
				// catch does not handle.
				msgTalkSend.content = jo.toString();
				LogUtil.e("YOYOYO -- out", msgTalkSend.content);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			msgBase = msgTalkSend;
		}
		// 登录
		else if(msg_type==1)
		{
			MsgLoginSend msgLoginSend=new MsgLoginSend();
			// Login and heartbeat take DateUtils.getCurrentMills() as msg_no and ignore
			// eliteMsg.msg_no.
			msgLoginSend.msg_no=DateUtils.getCurrentMills();
			
			msgLoginSend.from_cust_id = Long.parseLong(PushServiceShareData.getInstance().getCustId());
			
			msgBase=msgLoginSend;
		}
		// 心跳
		else if(msg_type==6)
		{
			MsgHeartBeat msgHeartBeat=new MsgHeartBeat();
			msgHeartBeat.msg_no=DateUtils.getCurrentMills();
			msgHeartBeat.from_cust_id = Long.parseLong(PushServiceShareData.getInstance().getCustId());
			msgBase=msgHeartBeat;
		}

		// 接收状态
		else if(msg_type==8)
		{
			MsgRecvStatus msgRecvStatus=new MsgRecvStatus();
			// msg_id and msg_no must be numeric strings, such as the ones MsgBaseToEliteMsg
			// produces from a received message.
			msgRecvStatus.msg_id=Long.parseLong(eliteMsg.msg_id);
			msgRecvStatus.msg_no=Long.parseLong(eliteMsg.msg_no);
			msgRecvStatus.from_cust_id=Long.parseLong(PushServiceShareData.getInstance().getCustId());
			msgBase=msgRecvStatus;
		}
		return msgBase;
	}

	/**
	 * Returns a template record for a delayed message: msg_type "5" as for a received chat,
	 * chat_type 1, unread, send_status "n". msg_no and insert_time hold millisecond timestamps as
	 * strings while msg_time holds seconds, e.g. 12345678 ms gives 12345. Each field reads the
	 * clock separately, so the values can differ by a few milliseconds.
	 */
	public static MyEliteMsg getDelayMsgBase() {
		MyEliteMsg eliteMsg = new MyEliteMsg();

		eliteMsg.msg_no = System.currentTimeMillis()+"";
		eliteMsg.msg_type = "5";

		eliteMsg.chat_type = 1;
		eliteMsg.chat_id = 0L;
		eliteMsg.durationTime = 0;
		eliteMsg.send_status = "n";

		eliteMsg.have_read = 0;
		eliteMsg.insert_time = System.currentTimeMillis()+"";
		eliteMsg.msg_time = System.currentTimeMillis() / 1000;
		eliteMsg.is_sys = 0;
		eliteMsg.msg_property =2;

		return eliteMsg;
	}
	
	
	/**
	 * Builds the same JSON as the chat branch of EliteMsgToMsgBase, except that avatar and
	 * nickname come from the sender entity; status and gender still come from the local user.
	 * Categories 130 and 131 add stip, simg and stitle. A JSONException yields an empty string,
	 * and a non-numeric category throws an uncaught NumberFormatException.
	 */
	public static String getDelayMsgContentJson(MyEliteMsg eliteMsg,DelayMsgReceived.SenderEntity sender) {

		String content_json = "";
		try {
			JSONObject jo = new JSONObject();

			jo.put("type", Integer.parseInt(eliteMsg.category));
			jo.put("content", eliteMsg.content);
			jo.put("headimageurl", sender.getTinyHeadImg());
			jo.put("istempgroup", getTempGroupFlag(eliteMsg));
			jo.put("from_cust_name", sender.getUser_Nickname());
			jo.put("status", UserUtil.readUserInfo().getLaststatus()==null?"平静":UserUtil.readUserInfo().getLaststatus());
			jo.put("relationship", "");
			jo.put("usersex", UserUtil.readUserInfo()
					.getUser_Gender());

			if (eliteMsg.category.equals("17")) {
				jo.put("longitude", eliteMsg.longitude);
				jo.put("latitude", eliteMsg.latitude);
			} else if (eliteMsg.category.equals("4")) {
				jo.put("second", eliteMsg.durationTime);
			} else if (eliteMsg.category.equals("1")) {
				if(!TextUtils.isEmpty(eliteMsg.file_path)){
					jo.put("at", eliteMsg.file_path);
				}
			} else if (eliteMsg.category.equals("6"))//文件
			{
				jo.put("name", eliteMsg.file_name);
				jo.put("size", eliteMsg.file_size);
			}
			else if (eliteMsg.category.equals("130")) // 图文消息
			{
				jo.put("stip", eliteMsg.stip);
				jo.put("simg", eliteMsg.simg);
				jo.put("stitle", eliteMsg.stitle);
			}
			else if (eliteMsg.category.equals("131"))
			{
				jo.put("stip", eliteMsg.stip);
				jo.put("simg", eliteMsg.simg);
				jo.put("stitle", eliteMsg.stitle);
			}

			content_json = jo.toString();
			LogUtil.e("YOYOYO -- DelayMsgContentJson", content_json);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return content_json;

	}


	// 群聊且属于临时群时返回"1"，否则返回"0"
	private static String getTempGroupFlag(MyEliteMsg eliteMsg){
		String flag="0";
		// Only chat_type 2 is looked up. The chat id is compared as a decimal string with each
		// temp group's cg_Id, so chat_id 42 matches "42", and the first match returns.
		if(2 == eliteMsg.chat_type){
			ArrayList<TempGroupInfo> tgInfos = MyApplication.getInstance().getTempGroups();
			for (TempGroupInfo tgInfo:tgInfos){
				if(tgInfo.getChatgroup().getCg_Id().equals(eliteMsg.chat_id+"")){
					return "1";
				}
			}
		}
		return flag;
	}
	
}
