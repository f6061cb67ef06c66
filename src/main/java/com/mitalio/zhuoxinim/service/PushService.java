package com.mitalio.zhuoxinim.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evmetro.control.aidl.IPushService;
import com.evmetro.control.protocol.EliteMsg;
import com.evmetro.control.protocol.MsgBase;
import com.evmetro.control.protocol.MsgHeartBeat;
import com.evmetro.control.protocol.MsgLoginSend;
import com.evmetro.control.protocol.MsgLoginStatus;
import com.evmetro.control.protocol.MsgRecvStatus;
import com.evmetro.control.protocol.MsgTalkSend;
import com.evmetro.control.protocol.MsgTalkSendStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.Group;
import com.alnemex.zx.metome.bean.MsgContentJson;
import com.alnemex.zx.metome.bean.RecommandFriend;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.bean.classification.TempGroupInfo;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.network.utils.GsonUtils;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.Base64;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.way.client.utils.StringUtil;
import com.way.model.GroupTalk;
import com.way.model.GroupTalkParticipant;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.configuration.PushServiceShareData;
import com.mitalio.zhuoxinim.configuration.ZXIMConfiguration;
import com.mitalio.zhuoxinim.database.FriendDB;
import com.mitalio.zhuoxinim.database.FriendsRequestManager;
import com.mitalio.zhuoxinim.database.GroupPartManager;
import com.mitalio.zhuoxinim.database.GroupTalkDbManager;
import com.mitalio.zhuoxinim.database.TalkMsgManager;
import com.mitalio.zhuoxinim.database.TopListMsgManager;
import com.mitalio.zhuoxinim.entities.FriendEntity;
import com.mitalio.zhuoxinim.entities.UserRequestEntity;
import com.mitalio.zhuoxinim.file.Logger;
import com.mitalio.zhuoxinim.protocol.MessageUtils;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.protocol.MyEliteTopMsg;
import com.mitalio.zhuoxinim.serializations.FriendSerializer;
import com.mitalio.zhuoxinim.serializations.GroupDetailSerializer;
import com.mitalio.zhuoxinim.serializations.MesssageSerializer;
import com.mitalio.zhuoxinim.talk.TalkUtils;
import com.mitalio.zhuoxinim.utilities.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xsocket.MaxReadSizeExceededException;
import org.xsocket.connection.IConnectExceptionHandler;
import org.xsocket.connection.IConnectHandler;
import org.xsocket.connection.IConnectionTimeoutHandler;
import org.xsocket.connection.IDataHandler;
import org.xsocket.connection.IDisconnectHandler;
import org.xsocket.connection.IIdleTimeoutHandler;
import org.xsocket.connection.INonBlockingConnection;
import org.xsocket.connection.NonBlockingConnection;

/**
 * The service holds the receive buffer state itself and creates a single MM in onCreate, so the
 * socket handlers and MM all read and write the same fields through the enclosing instance.
 */
public class PushService extends Service {
	
	private static final String TAG = PushService.class.getSimpleName();
	
	/**
	 * Fixed per-frame overhead counted into every frame length: one start byte, four length bytes
	 * and the rest of the header and trailer add up to 16, so a frame carrying 100 data bytes
	 * occupies 116 bytes.
	 */
	private int g_head_len = 16;
	/**
	 * Count of valid bytes at the front of g_recv_buffer that are still waiting to be parsed;
	 * login resets it to 0 so bytes left over from an earlier connection are not joined to the new
	 * stream.
	 */
	private int g_read_offset = 0 ;
	/**
	 * Capacity of the receive buffer; because the data length of a frame is capped at this value
	 * minus g_head_len, one whole frame (at most 20464 data bytes) always fits after compaction.
	 */
	private int g_recv_len = 20480 ;
	private byte [] g_recv_buffer = new byte[g_recv_len];
	
	/**
	 * First byte of every frame; a frame that does not start with it is treated as damaged and
	 * skipped up to the next such byte.
	 */
	private byte g_start = 2;
	/**
	 * Last byte of every frame, checked at position begin + total length - 1 before the frame is
	 * handed to MM.
	 */
	private byte g_end = 3 ;
	
	/**
	 * Created in onCreate and set to null in onDestroy, which is why the socket callbacks copy it
	 * into a local and check for null before use.
	 */
	private MM mPushMM ;
	
	/**
	 * Bumped by every reConnSocket; each ClientHandler remembers the value current when its
	 * connection was opened, so a disconnect reported by an older connection does not start
	 * another reconnect.
	 */
	private int conn_index = 0  ;
	/**
	 * Set while getSocketIpAndPort is in progress so a second reconnect request cannot open a
	 * parallel connection; it is cleared on successful login, on connection failure, when the
	 * network drops, and whenever the reconnect chain stops early.
	 */
	private boolean is_re_conn = false ;
	/**
	 * Last known network state, refreshed by the connectivity receiver and by reConnSocket; the
	 * receiver compares old and new values to react only to a change from offline to online.
	 */
	private boolean is_have_network = false ;

	/**
	 * Binder implementation handed out by onBind; its calls run on binder threads and act on the
	 * shared MM instance, so they require onCreate to have run first.
	 */
	private IPushService.Stub mPushServiceImpl = new IPushService.Stub() {
		@Override
		public void regRecvMsgCallback(String cust_id, String display_id,
				String token) throws RemoteException {
			// On the very first registration no previous id exists, so the database helper is
			// kept; it is closed only when a different user registers.
			if(PushServiceShareData.getInstance().getCustId() != null && !PushServiceShareData.getInstance().getCustId().equals(cust_id)){//cust_id前后用户发生变化清空缓存数据
				ZhuoXinImApplication.getInstance().closeDbHelper();
			}
			// The previous id is saved before being overwritten; setLogout compares against it to
			// decide whether the same user is returning or a different one is logging in.
			PushServiceShareData.getInstance().setOldCustId(PushServiceShareData.getInstance().getCustId());
			
			PushServiceShareData.getInstance().setCustId(cust_id);
			PushServiceShareData.getInstance().setDisplayId(display_id);
			PushServiceShareData.getInstance().setToken(token);
			// The helper is requested only after the new cust id is stored, so the database it
			// opens belongs to the new user.
			ZhuoXinImApplication.getInstance().getDbHelper();
			mPushMM.updateAllMsgSendFail(); // 启动时，把所有消息置为非发送中状态。

		}

		@Override
		public int sendMessage(EliteMsg eliteMsg) throws RemoteException {
			MyEliteMsg myEliteMsg = new MyEliteMsg();
			myEliteMsg.transferFromEliteMsg(eliteMsg);
			int rs = 0;
			if(!Utils.isNetworkConnected(ZhuoXinImApplication.getAppContext())){ // 当前网络不可用
				// 直接发送发送消息失败广播
				Intent intent = new Intent("com.mitalio.zhuoxinim.talk.send.status.action");
				intent.putExtra("msg_time", myEliteMsg.msg_time);
				intent.putExtra("msg_no", myEliteMsg.msg_no);
				intent.putExtra("status_code", 0);
				sendBroadcast(intent);
				rs = 0;
			}else{
					// 加入到消息发送队列中
					SendingMsg sendMsg = new SendingMsg();
					sendMsg.msg = myEliteMsg;
					// Entries already marked as sent are removed under the list lock before the
					// new one is appended, keeping the list to messages still awaiting a status;
					// iterating from the end keeps indices valid while removing.
					synchronized(mPushMM.sendingMsgList){
					int len = mPushMM.sendingMsgList.size();
					for(int i = len - 1; i >= 0; i--){
						if(mPushMM.sendingMsgList.get(i).is_sended){
							mPushMM.sendingMsgList.remove(i);
						}
					}
					mPushMM.sendingMsgList.add(sendMsg);
					}
					// Sent outside the lock; if the connection is not open, sendMessages starts a
					// reconnect and the entry stays unmarked so resendMsg sends it again after the
					// next successful login.
					mPushMM.sendMessages(myEliteMsg);
					rs = 1;
			}
			return rs;
		}

		@Override
		public boolean setLogout(boolean is_logout) throws RemoteException {
			PushServiceShareData.getInstance().setIsLogout(is_logout);
			String cust_id = PushServiceShareData.getInstance().getCustId();
			String old_cust_id = PushServiceShareData.getInstance().getOldCustId();
			Logger.e("cust_id===="+cust_id);
			Logger.e("old_cust_id===="+old_cust_id);
			if(!is_logout){//true为退出，false为进入在线状态
				// An empty id or the same id as before counts as the same user, so an existing
				// open connection is reused and a reconnect happens only when there is none.
				if(TextUtils.isEmpty(cust_id) || cust_id.equals(old_cust_id)){//相同用户操作
					if(mPushMM.connection == null){
						mPushMM.reConnSocket();
					}else if(!mPushMM.connection.isOpen()){
						mPushMM.reConnSocket();
					}
				}else{//下退出用户的是不同用户操作
					// For a newly logged-in user the old id is updated so a later call for the
					// same user takes the reuse branch, and a fresh connection is forced so the
					// server login uses the new credentials.
					PushServiceShareData.getInstance().setOldCustId(cust_id);
					mPushMM.reConnSocket();
				}
			}else{
				// The logout flag was already set to true above, which keeps the disconnect
				// callback fired by closing the socket from opening a new connection.
				mPushMM.stopAll();
			}
			return false;
		}

		@Override
		public boolean delSendingMessage(String msg_no) throws RemoteException {
			mPushMM.signSendingMsgOK(msg_no);
			return true;
		}

	};
	
	/**
	 * Listens for connectivity changes; it reconnects only on a transition from no network to
	 * network while the user is online, so repeated connectivity broadcasts while already
	 * connected do not trigger reconnects.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        		boolean old_is_have_network = is_have_network;
        		is_have_network = Utils.isNetworkConnected(ZhuoXinImApplication.getAppContext());
        		if(is_have_network){
        			// old_is_have_network starts as false, so the first connectivity broadcast
        			// after the service starts counts as a transition to online and reconnects if
        			// the user is logged in.
        			if(!old_is_have_network && !PushServiceShareData.getInstance().getIsLogout()){
        				mPushMM.reConnSocket();
        			}
        		}else{
        			// Clearing the flag when the network is lost means a reconnect chain that was
        			// interrupted does not block the next attempt once the network returns.
        			is_re_conn = false;
        		}
            }
        }
    };
    
	@Override
	public IBinder onBind(Intent intent) {
		return mPushServiceImpl;
	}
	
	@Override
	public void onCreate() {
		PushServiceShareData.getInstance().setIsLogout(true);
		IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        
        // The MM instance is posted on EventBus's default bus so that subscribers elsewhere in the
        // app receive a reference to it.
        mPushMM = new MM();
        // 发布一个事件 触发所有订阅了该事件的订阅者
        EventBus.getDefault().post(mPushMM);
				
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// The logout flag is set before stopAll closes the socket, so the resulting disconnect
		// callback cannot restart the connection; mPushMM is nulled afterwards and late socket
		// callbacks see null and return.
		PushServiceShareData.getInstance().setIsLogout(true);
		unregisterReceiver(mReceiver);
		mPushMM.stopAll();
	    mPushMM = null;
		System.gc();
		super.onDestroy();
	}

	public MM getmPushMM() {
		return mPushMM;
	}

	/**
	 * Single callback object for one xSocket connection: it receives connect, data, disconnect,
	 * connect-failure and timeout events and forwards them to MM, reframing the byte stream into
	 * whole packets on the way.
	 */
	public class ClientHandler 
	implements IDataHandler, IConnectHandler, IDisconnectHandler, IConnectExceptionHandler, IConnectionTimeoutHandler, IIdleTimeoutHandler {
		
		/**
		 * Copy of conn_index at the time the connection was opened, compared in onDisconnect to
		 * tell the current connection from older ones.
		 */
		private int index = 0  ;
		
		public ClientHandler(int index) {
			super();
			this.index = index ;
		}
		
		public void setIndex(int index ){
			this.index = index ;
		}

		public boolean onConnect(INonBlockingConnection nbc)
				throws IOException, BufferUnderflowException, MaxReadSizeExceededException {
			Logger.e("onConnect");
			// the connect may end before ConnSocket has stored the connection: login sends on this one
			MM mm = mPushMM;
			if(mm == null){
				return true;
			}
			// Storing the connection here before login lets sendMessages write the login packet
			// even if ConnSocket has not yet assigned the constructed object.
			mm.connection = nbc;
			mm.login();
			return true;
		}
		
		@Override
		public boolean onDisconnect(INonBlockingConnection nbc) {
			Logger.e("onDisconnect index："+index+","+nbc);
			MM mm = mPushMM;
			if(index == conn_index && ! is_re_conn && mm != null){
				Logger.e("onDisconnect");
				mm.reConnSocket();
			}else{
				Logger.e("onDisconnect index："+index);
			}
			return true;
		}
		
		/**
		 * Reads a big-endian unsigned value: one byte is returned as 0 to 255, otherwise the first
		 * four bytes are combined, so 0x00 0x00 0x01 0x02 gives 258; a top byte of 0x80 or more
		 * yields a negative int.
		 */
		private int byte2int(byte[] res) {
			int targets = 0 ;
			if(res.length == 1){
				return (res[0]&0xff) ;
			}else{
				targets = (res[0]&0xff) << 8  | ((res[1]&0xff));
				targets = targets << 8 | (res[2]&0xff) ;
				targets = targets << 8 | (res[3]&0xff) ;
			}
			return targets;
		}
		
		/**
		 * Drops damaged bytes at the front of the buffer by looking for the next start byte after
		 * begin; if one is found the buffer is shifted so that byte lands at index 0, and if none
		 * is found everything read so far is discarded.
		 */
		private void cutBadData(int begin) {
			int tmp = begin ;
			// The search runs to the end of the buffer array, not only to g_read_offset.
			for(int i = begin+1 ; i < g_recv_len ; i++){
				byte [] _start = Arrays.copyOfRange(g_recv_buffer, i, i+1);
				if(_start[0] == g_start){
					begin = i ;
					break ;
				}
			}
			// No later start byte was found, so begin is moved to the read offset and the
			// subtraction below leaves an offset of 0.
			if(tmp == begin )
				begin = g_read_offset ;
			if(g_recv_len - begin > 0){
				System.arraycopy(g_recv_buffer, begin , g_recv_buffer ,0 ,  g_recv_len - begin) ;
			}
			// Example: 500 bytes buffered and the next start byte at index 120 leaves 380 bytes
			// starting at index 0; the clamp keeps the offset from going negative.
			g_read_offset = g_read_offset - begin ;
			if(g_read_offset < 0){
				g_read_offset = 0 ;
			}
		}

		@Override
		public boolean onData(INonBlockingConnection nbc) {
			MM mm = mPushMM;
			if(mm == null){
				return true;
			}
			try {
				int available_len = nbc.available() ;
				Log.e("available_len:", "-->"+available_len);
				// A negative count from available() means no data can be read from this
				// connection, so the call returns without touching the buffer.
				if(available_len == -1){
					return true ;
				}
				// All available bytes are read in one call, so the loop below only has to
				// distribute them into the fixed buffer.
				byte[] available_bytes = nbc.readBytesByLength(available_len);
				int available_read_len = 0 ;
				// Example: with 20000 bytes already buffered and 1000 new ones, the first pass
				// copies 480 bytes, parses and compacts, and a later pass copies the remaining
				// 520.
				while(available_read_len < available_len){
					// 从传递来的字节第 available_read_len 字节开始读取
					int read_end = available_read_len + (g_recv_len - g_read_offset) ;
					// When the rest of the new bytes fit into the free space, the piece ends at
					// the last available byte instead of at the buffer limit.
					if( ((g_recv_len -  g_read_offset)+available_read_len) > available_len ){
						// 剩余数据可以全部放入读缓冲，读到末尾
						read_end = available_len ;
					}
					int len = read_end - available_read_len ;
					System.arraycopy(available_bytes, available_read_len, g_recv_buffer, g_read_offset, len);//len是移动的长度
					g_read_offset = g_read_offset + len ;
					available_read_len = available_read_len + len ;
					
					// Frames are parsed from begin; after each damaged-data cut the buffer has
					// been shifted, so parsing restarts at 0.
					int begin = 0 ;
					while(begin < g_read_offset){
						int _offset = 0 ;
						byte _start = g_recv_buffer[begin] ;
						_offset+=1 ;
						// The check is on the byte at begin, which after a cut is always the start
						// byte found by cutBadData or the beginning of a now empty buffer.
						if(_start != g_start){
							// 数据损坏
							cutBadData(begin);
							begin = 0 ;
							continue ;
						}
						
						byte [] len_bytes = Arrays.copyOfRange(g_recv_buffer, begin+1, begin+1+4);
						_offset+=4 ;
						int data_len = byte2int(len_bytes);
						// A negative length or one too large to fit in the buffer cannot belong to
						// a valid frame, so it is handled as damaged data instead of waiting for
						// bytes that could never fit.
						if(data_len < 0 || data_len > g_recv_len - g_head_len){
							// 数据损坏
							cutBadData(begin);
							begin = 0 ;
							continue ;
						}
						// Example: a length field of 100 gives a 116-byte frame, needing bytes
						// begin through begin + 115 before it can be checked.
						int msg_total_len = g_head_len + data_len ;
						
						if(begin+msg_total_len > g_read_offset){ // 读取的 不够一个包的长度 ，继续读
							break ;
						}
						
						// The end marker can only be checked once the whole frame is present,
						// which is why this comes after the length check.
						byte _end = g_recv_buffer[begin+msg_total_len-1] ;
						if(_end != g_end){
							// 数据损坏
							cutBadData(begin);
							begin = 0 ;
							continue ;
						}
						
						// A full frame including header is copied out, because
						// MessageUtils.cutBytesToMsgs in acceptMsg parses the header itself.
						byte [] msg_bytes = Arrays.copyOfRange(g_recv_buffer, begin, begin+msg_total_len);
						mm.acceptMsg(msg_bytes);
						begin = begin+msg_total_len ;
					}
					// Compaction moves the unparsed tail (an incomplete frame or nothing) to index
					// 0 so the next piece of input is appended after it.
					if(begin > 0){
						System.arraycopy(g_recv_buffer, begin, g_recv_buffer, 0, g_read_offset - begin);
						g_read_offset = g_read_offset - begin ;
					}
					
				}
			} catch (BufferUnderflowException e) {
				// Any read failure drops the current connection through reConnSocket; the bytes
				// still in the buffer are cleared by login's offset reset on the new connection.
				mm.reConnSocket() ;
				e.printStackTrace();
			} catch (ClosedChannelException e) {
				mm.reConnSocket() ;
				e.printStackTrace();
			} catch (MaxReadSizeExceededException e) {
				mm.reConnSocket() ;
				e.printStackTrace();
			} catch (IOException e) {
				mm.reConnSocket() ;
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean onConnectException(INonBlockingConnection arg0,IOException arg1) throws IOException {
			Logger.e("onConnectException") ;
			try{
				Logger.e("onConnectException reConnSocket") ;
				mPushMM.reConnSocket() ;
			}catch(Exception ex){
				Logger.e("onConnectException "+ex.getMessage()) ;
				ex.printStackTrace() ;
			}		
			return false;
		}

		@Override
		public boolean onIdleTimeout(INonBlockingConnection arg0) {
			Logger.e("onIdleTimeout con idle time out") ;
			try{
				mPushMM.reConnSocket() ;
			}catch(Exception ex){
				Logger.e("onIdleTimeout "+ex.getMessage()) ;
				ex.printStackTrace() ;
			}
			return false;
		}

		@Override
		public boolean onConnectionTimeout(INonBlockingConnection arg0) {
			Logger.e("onConnectionTimeout con time out") ;
			try{
				mPushMM.reConnSocket() ;
			}catch(Exception ex){
				Logger.e("onConnectionTimeout "+ex.getMessage()) ;
				ex.printStackTrace() ;
			}
			return false;
		}
	}

	/**
	 * One queued outgoing message; is_sended becomes true when a send status arrives from the
	 * server or a client calls delSendingMessage, after which the entry is skipped by resendMsg
	 * and pruned by the next sendMessage.
	 */
	class SendingMsg{
		MyEliteMsg msg ;
		boolean is_sended = false;
	}
	/**
	 * Owns the socket connection and everything done with it: sending packets, the heartbeat,
	 * login, offline-message fetching, dispatching received messages by type, and writing them to
	 * the local tables.
	 */
	public class MM {
		
		/**
		 * Set by ConnSocket and by onConnect and cleared by reConnSocket and stopAll; several
		 * threads read it, so callers check for null and isOpen before writing.
		 */
		public INonBlockingConnection connection;
		
		private Timer heartBeatTimer;
		// 发送的消息放到这个list中
		public ArrayList<SendingMsg> sendingMsgList = new ArrayList<SendingMsg>() ;
		/**
		 * Replaced with a new handler carrying the current conn_index on every ConnSocket.
		 */
		private ClientHandler clientHandler = new ClientHandler(0);
		
		// 心跳的时间间隔设置 ， 秒为单位
		private int heart_time = 30 ;
		/**
		 * Heartbeats sent without a reply: the timer increments it when it sends, acceptMsg
		 * decrements it on each heartbeat reply, and a value of 1 or more when the timer fires
		 * again leads to a reconnect.
		 */
		private int hearbeat_send_count = 0 ;
		
		/**
		 * Filled in from ZXIMConfiguration just before the handler step that calls ConnSocket,
		 * which connects to these values.
		 */
		private String ip = "" ;
		private int port = 0 ;
				
		private GroupPartManager mGroupPartManager = new GroupPartManager() ;
		private TalkMsgManager takeMsgManager = new TalkMsgManager() ;
		private TopListMsgManager topListMsgManager = new TopListMsgManager() ;
		private FriendsRequestManager mFriendsRequestManager = new FriendsRequestManager() ;
		private GroupTalkDbManager mGroupTalkDbManager = new GroupTalkDbManager() ;

		/**
		 * Created while MM is built in the service's onCreate, so it is bound to the main thread's
		 * looper and every step it runs (connect, reconnect, address lookup) executes there; the
		 * what codes are 2 connect, 3 reset flag then reconnect, 4 address lookup.
		 */
		public Handler myHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 2){
					ConnSocket() ;
				}else if(msg.what ==3){
					// Clearing the flag first lets the reConnSocket chain go ahead even if an
					// earlier attempt left it set.
					is_re_conn = false ;
					reConnSocket();
				}else if(msg.what ==4){
					getSocketIpAndPort();
				}
			}
		};

		private boolean is_unread_msg_run = false;

		// 更新所有正在发送的非法状态修改为失败状态
		public void updateAllMsgSendFail() {
			takeMsgManager.updateAllMsgSendFail();
		}
		
		/**
		 * Does nothing without network; otherwise invalidates the current connection by bumping
		 * conn_index and closing it, then schedules the address lookup one second later on the
		 * main-thread handler, which continues with getSocketIpAndPort and ConnSocket.
		 */
		public void reConnSocket(){
			
			is_have_network = Utils.isNetworkConnected(ZhuoXinImApplication.getAppContext());
			if(is_have_network){
				// Incrementing before closing means the disconnect callback of the connection
				// being closed sees a different index and does not start a second reconnect.
				conn_index++ ;
				if(connection != null){
					try {
						connection.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					connection = null ;
				}
				// The flag is cleared so the scheduled getSocketIpAndPort call is not rejected by
				// an attempt that never finished.
				is_re_conn = false ;
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							// The one-second pause runs on a separate thread so the caller, which
							// may be the main thread or a socket callback, is not blocked, and it
							// spaces out repeated reconnect attempts.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						};
						myHandler.sendEmptyMessage(4) ;
					}
				}).start();
			}
		}
		
		/**
		 * Converts the message to a protocol object and writes the matching byte encoding; returns
		 * 0 only when the connection is open and the type has no encoder, and 1 otherwise,
		 * including when nothing could be sent and a reconnect was started instead.
		 */
		public int sendMessages(MyEliteMsg eliteMsg) {
			if(eliteMsg != null){
				// msg_type strings map to protocol types: "1" login, "3" chat send, "6" heartbeat,
				// "8" receive acknowledgement; a null result means the message is not sent and 1
				// is still returned.
				MsgBase msg = MessageUtils.EliteMsgToMsgBase(eliteMsg);
				if(msg != null){//禁止发送可疑消息

					// connection 出现异常时，进行重连操作。
					if(connection != null && connection.isOpen()){
						byte[] bytes = null ;
						if(msg.msg_type == 1){
							bytes = MessageUtils.parseLoginMsgToBytes((MsgLoginSend)msg);
						}else if(msg.msg_type == 8){
							bytes = MessageUtils.parseRecvStatusMsgToBytes((MsgRecvStatus)msg);
						}else if(msg.msg_type == 3){
							bytes = MessageUtils.parseTalkSendMsgToBytes((MsgTalkSend)msg);
						}else if(msg.msg_type == 6){ // Type == 6 时代表心跳
							bytes = MessageUtils.parseHeatBeatMsgToBytes((MsgHeartBeat)msg);
						}else {
							// Returning 0 here is what lets login() detect that its packet could
							// not be built and reconnect.
							return 0;
						}
						if(bytes != null){
							try {
								if(connection != null){
									connection.write(bytes , 0 , bytes.length);
									connection.flush() ;
								}else{
									reConnSocket();
								}
							} catch (BufferOverflowException e) { // 向服务器写的时候出现buffer overflow exception
								//必须重连，否则消息发送失败。
								reConnSocket() ; // 重新连接
								e.printStackTrace();
							} catch (ClosedChannelException e) {
								reConnSocket() ;
								e.printStackTrace();
							} catch (SocketTimeoutException e) {
								reConnSocket() ;
								e.printStackTrace();
							} catch (IOException e) {
								reConnSocket() ;
								e.printStackTrace();
							}
						}
					}else{
						reConnSocket() ; // 如果连接无效 重新连接
					}
				}
			}
			return 1 ;
		}
		
		/**
		 * Cancelling and purging drop both the pending heartbeat task and the timer thread; a
		 * fresh Timer is needed afterwards because a cancelled one cannot schedule again.
		 */
		private void stopHeartBeatTimer(){
			if(heartBeatTimer != null){
				heartBeatTimer.cancel() ;
				heartBeatTimer.purge() ;
				heartBeatTimer = null ;
			}
		}
		
		/**
		 * Restarts the heartbeat with a first run after heart_time seconds and then every
		 * heart_time seconds; with 30 a heartbeat goes out at 30 s, 60 s and so on on the Timer's
		 * own thread.
		 */
		private void startHeartBeatTimer() {
			stopHeartBeatTimer() ;
			heartBeatTimer = new Timer();
			heartBeatTimer.schedule(new TimerTask() {
				@Override
				public void run(){
					// A count still at 1 or more means the heartbeat sent one interval earlier got
					// no reply, so the connection is treated as dead: the counter resets and a
					// reconnect starts.
					if(hearbeat_send_count >= 1){//超过一次重连
						hearbeat_send_count = 0 ;
						reConnSocket();
					}else{
						MyEliteMsg eliteMsg = new MyEliteMsg();
						eliteMsg.msg_type = "6";
						sendMessages(eliteMsg);
						hearbeat_send_count++ ;
					}
				}
			}, heart_time*1000 , heart_time*1000);
		}
		
		/**
		 * Sends a type-8 packet naming msg_no and msg_id so the server knows this client received
		 * the message; from_cust_id must hold a numeric string or parseLong throws.
		 */
		private void sendRecvStatusMsg(String msg_no ,String msg_id ) {
			MyEliteMsg eliteMsg = new MyEliteMsg();
			eliteMsg.msg_no = msg_no ;
			eliteMsg.msg_id = msg_id ;
			eliteMsg.from_cust_id = Long.parseLong(PushServiceShareData.getInstance().getCustId());
			eliteMsg.msg_type = "8";
			sendMessages(eliteMsg);
		}
		
		/**
		 * Opens a new connection only when there is no open one; the constructor connects and
		 * onConnect then performs login, while any failure here clears the reconnect flag and
		 * starts the chain again.
		 */
		public void ConnSocket(){
			Logger.e("ConnSocket");
			if(connection == null || ! connection.isOpen()){
				try {
					// The new handler takes the current conn_index, tying its disconnect callback
					// to this attempt only.
					clientHandler = new ClientHandler(conn_index) ;
					connection = new NonBlockingConnection(ip, port,clientHandler);
				} catch (Exception e) {
					Logger.e(e);
					is_re_conn = false ;
					reConnSocket();
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Sends the login packet on the current connection; the server's reply comes back as
		 * message type 2 and is handled by operLoginStatusMsg.
		 */
		public void login() {
			Logger.e("登录聊天----login");
			// Bytes buffered from a previous connection are discarded so the first frame of this
			// session is parsed from a clean buffer.
			g_read_offset = 0 ;
			// 构造登录的eliteMsg
			MyEliteMsg eliteMsg = new MyEliteMsg();
			eliteMsg.msg_type = "1";
			int rs = sendMessages(eliteMsg);
			if(rs == 0){
				reConnSocket();
			}
		}
		
		/**
		 * Fetches messages stored on the server while offline, processes each like a received
		 * message, and then sends their ids back as an acknowledgement; if none are handed on
		 * (error code, empty list, parse failure or request failure) a conn status broadcast with
		 * code 200 is sent instead.
		 */
		public void getUnreadMsg(){
			LogUtil.e("getUnreadMsg", "getUnreadMsg");
			Map<String, String> map = new HashMap<>();
			map.put("auth", MyApplication.getAuth());
			HttpService.post2(getApplicationContext(),
					"http://app.server.example/Mobile/friend/getMyOfflineMessages?"
							+ "secure_tokenid=" + UserUtil.readToken(), map,
					new HttpService.DataCallback() {
						@Override
						public void onHandle(Object result) {
							LogUtil.e("GET_OFFLINE_MESSAGES", result.toString());
							try {
								JSONObject jsonObject = new JSONObject(result.toString());
								JSONObject resultObj = jsonObject.getJSONObject("result");
								String code = resultObj.getString("code");
								// Messages are processed only when the outer result code is
								// "10000" and the first value entry's code is "2000"; other codes
								// fall through to the status broadcast.
								if(code.equals("10000")){
									JSONArray jsonArray = resultObj.getJSONArray("value");
									if(jsonArray.length()>0){
										JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
										JSONArray dataArray = jsonObject1.getJSONArray("data");
										String code2 = jsonObject1.getString("code");
										int len = 0;
										if(code2.equals("2000")){
											ArrayList<MyEliteMsg> arr = MesssageSerializer.deserializeMsgs(dataArray);
											if(arr != null){
												len = arr.size();
												if(len > 0){
													StringBuffer un_reand_msg = new StringBuffer();
													// Each message goes to operRecvMsg as not online, so
													// no per-message receive acknowledgement is sent,
													// and only the last one carries is_last_msg true so
													// receivers can refresh once at the end.
													for(int i = 0 ; i < len ;i++){
														MyEliteMsg msg = arr.get(i);
														if(i == len-1){
															un_reand_msg.append(msg.msg_id);
															operRecvMsg(msg,false, true);
														}else{
															un_reand_msg.append(msg.msg_id + ",");
															operRecvMsg(msg,false, false);
														}
													}
													// The collected ids are joined with commas, for
													// example "5,6,7" for three messages, and posted in
													// one acknowledgement request whose result is
													// ignored.
													Map<String, String> map = new HashMap<>();
													map.put("auth", MyApplication.getAuth());
													map.put("msg_ids", un_reand_msg.toString());
													HttpService.post2(getApplicationContext(),
															"http://app.server.example/Mobile/friend/setOfflineMesageACK?"
																	+ "secure_tokenid=" + UserUtil.readToken(), map,
															new HttpService.DataCallback() {
																@Override
																public void onHandle(Object result) {
																}
																@Override
																public void onFailure(Object result) {
																}
															});
												}else{
													Intent intent = new Intent("com.mitalio.zhuoxinim.conn.status.action");
													intent.putExtra("status_code", 200);
													sendBroadcast(intent);
												}
											}else{
												Intent intent = new Intent("com.mitalio.zhuoxinim.conn.status.action");
												intent.putExtra("status_code", 200);
												sendBroadcast(intent);
											}
										}
										// len stays 0 when the inner code is not "2000", so this
										// covers that case too.
										if(len==0){
											Intent intent = new Intent("com.mitalio.zhuoxinim.conn.status.action");
											intent.putExtra("status_code", 200);
											sendBroadcast(intent);
										}
								}else{
									  Intent intent = new Intent("com.mitalio.zhuoxinim.conn.status.action");
									  intent.putExtra("status_code", 200);
									  sendBroadcast(intent);
								}
							}else{
								  Intent intent = new Intent("com.mitalio.zhuoxinim.conn.status.action");
								  intent.putExtra("status_code", 200);
								  sendBroadcast(intent);
							}
					} catch (JSONException e) {
								e.printStackTrace();
								Intent intent = new Intent("com.mitalio.zhuoxinim.conn.status.action");
								intent.putExtra("status_code", 200);
								sendBroadcast(intent);
							}
						}

						@Override
						public void onFailure(Object result) {
							MyApplication.showToast("获取离线消息失败");
							LogUtil.e("GET_OFFLINE_MESSAGES", result.toString());
							Intent intent = new Intent("com.mitalio.zhuoxinim.conn.status.action");
							intent.putExtra("status_code", 200);
							sendBroadcast(intent);
						}
					});
		}
		
		/**
		 * Handles the server's login reply: 200 means logged in, 401 broadcasts that authorization
		 * expired without reconnecting, and any other code reconnects.
		 */
		public void operLoginStatusMsg(MsgBase msg) {
			MsgLoginStatus loginStatusMsg = (MsgLoginStatus)msg ;
			int status_code = loginStatusMsg.status_code ;
			Logger.e("status_code == "+status_code);
			// On success the reconnect flag is cleared so later disconnects can reconnect, then
			// the status broadcast, heartbeat, offline fetch and resend run in that order.
			if(status_code == 200){
				is_re_conn = false ;
				Intent intent = new Intent("com.mitalio.zhuoxinim.conn.status.action");
				intent.putExtra("status_code", 100);
				sendBroadcast(intent);

				startHeartBeatTimer() ;
				//登录成功之后获取离线消息
				getUnreadMsg();
				// 将未送达的消息重新发送一次。
				resendMsg();
			}else if(status_code == 401){
				Intent intent = new Intent("com.mitalio.zhuoxinim.ACTION_AUTH_EXPIRES");
				sendBroadcast(intent);
			}else{
				reConnSocket();
			}
		}
		
		/**
		 * Resends every queued message still without a status, on a background thread with 10 ms
		 * between sends; the list is copied under its lock so new messages can be queued while the
		 * resend runs.
		 */
		public void resendMsg(){
			new Thread(new Runnable(){
				@Override
				public void run() {
					ArrayList<SendingMsg> list;
					synchronized(sendingMsgList){
						list = new ArrayList<SendingMsg>(sendingMsgList);
					}
					int len = list.size();
					for(int i = 0; i < len; i++){
						if(list.get(i) != null && list.get(i).msg != null){
							if(! list.get(i).is_sended){
								sendMessages(list.get(i).msg) ;
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}).start();
		}
		
		/**
		 * Handles a kick message: the logout flag is set before stopAll closes the socket so the
		 * disconnect callback cannot reconnect, and the message itself is broadcast so the app can
		 * react.
		 */
		public void operKickMsg(MyEliteMsg message) {
			try {
				PushServiceShareData.getInstance().setIsLogout(true);
				sendRecvMsgBroadcast(message, true) ;
				stopAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Marks the first queued message whose msg_no matches as sent; later duplicates with the
		 * same number keep their state, and an unknown number changes nothing.
		 */
		public void signSendingMsgOK(String msg_no) {
			synchronized(sendingMsgList){
			int len = sendingMsgList.size();
			for(int i = 0; i < len; i++){
				if(sendingMsgList.get(i) != null && sendingMsgList.get(i).msg != null){
					// msg_no is turned into a string with "" + so a null argument is compared as
					// the text "null" instead of throwing.
					if(sendingMsgList.get(i).msg.msg_no.equals(""+msg_no)){
						// 说明已经将该消息发送了。
						sendingMsgList.get(i).is_sended = true ;
						break ;
					}
				}
			}
			}
		}
		
		/**
		 * Records the server's verdict on an outgoing message: status 200 is stored as "y" and
		 * anything else as "n", the queue entry is marked sent, and a status broadcast carries the
		 * raw code to the chat screen.
		 */
		public void operSendStatusMsg(MsgBase msg) {
			MsgTalkSendStatus talkSendStatus = (MsgTalkSendStatus)msg ;
			// 执行数据库操作，修改发送的消息。
			String send_status = "";
			if(talkSendStatus.status_code == 200){
				send_status = "y" ; // 成功
			}else{
				send_status = "n" ; // 失败
			}
			// The database update runs on its own thread with retries because the sent row may not
			// yet be written when the status arrives.
			new operSendStatusMsgThread(talkSendStatus.msg_time, talkSendStatus.msg_no, send_status).start();
			// 修改消息发送列表，标记该消息已送达
			signSendingMsgOK(""+talkSendStatus.msg_no) ;
			
			// 然后发送一个消息状态广播给正在界面显示的client端。
			Intent intent = new Intent("com.mitalio.zhuoxinim.talk.send.status.action");
			intent.putExtra("msg_time", talkSendStatus.msg_time);
			intent.putExtra("msg_no", talkSendStatus.msg_no+"");
			intent.putExtra("status_code", talkSendStatus.status_code);
			sendBroadcast(intent);
		}
		
		/**
		 * Broadcasts one received message as a parcelable extra; is_last_msg lets listeners tell
		 * the final message of a batch from earlier ones.
		 */
		private void sendRecvMsgBroadcast(MyEliteMsg eliteMsg , boolean is_last_msg ){
			Bundle bundle = new Bundle();
			bundle.putParcelable("message", eliteMsg);
			Intent intent = new Intent();
			// 标记是否是离线消息中的最后一个消息
			intent.putExtra("is_last_msg", is_last_msg);
			intent.setAction("com.mitalio.zhuoxinim.push.recv.action");
			intent.putExtras(bundle);
			sendBroadcast(intent);
		}
		
		/**
		 * Handles friend-related system messages from content_json: type 14 updates the sender's
		 * friend record and broadcasts; every other type is saved as a friend request entry with a
		 * status, added to the top list, and broadcast, with type 10 also stored as a chat message
		 * and refreshing the friend record.
		 */
		public void operFriendSysMsg(MyEliteMsg message , boolean is_online_msg , boolean is_last_msg) {
			try {



				UserRequestEntity requestEntity = new UserRequestEntity();
				// 获得好友系统消息的完整数据
				JSONObject json = new JSONObject(message.content_json);
				// 保存使用的学校名字
				String from_school_name = "";
				if(json.has("from_school_name")){
					from_school_name = json.optString("from_school_name");
				}
				long notice_id = 0 ;
				if(json.has("notice_id")){
					notice_id = json.optLong("notice_id");
				}
				
				// The sender id in the JSON takes priority over the one in the packet header,
				// since system messages may name the real sender only in their content.
				long from_cust_id = 0 ;
				if(json.has("from_cust_id")){
					from_cust_id = json.optLong("from_cust_id");
				}else{
					from_cust_id = message.from_cust_id;
				}
				String type = json.optString("type");
				String content ="";
				if(json.has("content")){
					content = json.optString("content");
				}
				/**
				 * 14: 用户学校更新通知。
				 */
				if(type.equals("14")){
					// 1.更新好友所在学校
					if(json.has("school_id")){
						int school_id = json.optInt("school_id");
						FriendDB.updateFriend(from_cust_id+"", "school_id", school_id+"");
					}

					/**
					 * 非中文语言下优先使用英文学校名
					 */
					String language = Locale.getDefault().getLanguage();
					// The first two letters of the language code decide: "zh" takes school_name,
					// other languages take school_name_en and fall back to school_name when it is
					// absent.
					if(language.toLowerCase().substring(0, 2).equals("zh")){
						if(json.has("school_name")){
							String school_name = json.optString("school_name");
							FriendDB.updateFriend(from_cust_id+"", "school_name", school_name);
						}
					}else {
						if (json.has("school_name_en")){
							String school_name = json.optString("school_name_en");
							FriendDB.updateFriend(from_cust_id+"", "school_name", school_name);
						}else{
							if(json.has("school_name")){
								String school_name = json.optString("school_name");
								FriendDB.updateFriend(from_cust_id+"", "school_name", school_name);
							}
						}
					}
					/**
					 * 	修改用户呢称
					 */
					if(json.has("cust_name")){
						String cust_name = json.optString("cust_name");
						FriendDB.updateFriend(from_cust_id+"", "cust_name", cust_name);
					}
					if(json.has("cust_name_en")){
						String cust_name_en = json.optString("cust_name_en");
						FriendDB.updateFriend(from_cust_id+"", "cust_name_en", cust_name_en);
					}
					/**
					 * 	发广播更新UI
					 */
					message.from_cust_id = from_cust_id;
					sendRecvMsgBroadcast(message, is_last_msg);
				}else {
					// msg_time is scaled by 1000 before storing, so a value of 5 is saved as
					// "5000".
					Long msg_time = message.msg_time*1000L;
					requestEntity.from_cust_id = from_cust_id;
					requestEntity.from_cust_name = message.from_cust_name;
					requestEntity.from_school_name = from_school_name;
					requestEntity.notice_id = notice_id;
					requestEntity.content = content;
					requestEntity.request_type = type;   // 记录类型，便于区分不同的消息
					requestEntity.request_time = msg_time+"";
				Logger.e(type);
				
				// Types not listed here leave request_status unset on the entity.
				if(type.equals("8") || type.equals("28")){
					requestEntity.request_status = "created" ;
				}else if(type.equals("10")){
					requestEntity.request_status = "Accepted";
					// 好友数量缓存标志位修改
					MyApplication.IS_CHECK_CUST_STATUS = false;

				}else if(type.equals("7")){
					requestEntity.request_status = "created" ;
				}else if(type.equals("18")){
					requestEntity.request_status = "Accepted" ;	
				}else if(type.equals("22")){
					requestEntity.request_status = "created" ;
				}else if(type.equals("23")){
					requestEntity.request_status = "Accepted" ;
				} else if (type.equals("101")) {
					requestEntity.request_status = "created";
				} else if (type.equals("102")) {
					requestEntity.request_status = "Accepted";
				} else if (type.equals("103")) {
					requestEntity.request_status = "Accepted";
				}else if(type.equals("120")){
					requestEntity.request_status = "Accepted" ;
				}

			// 将消息存储到数据库,如果已经存在则更新一下消息
				int count = mFriendsRequestManager.saveOrUpdate(requestEntity) ;
				// 保存到最上层列表中 ，先保存
				saveOrupdateTopMsg(message , false ) ;

				// The raw system message is broadcast before is_sys is set and before a type-10
				// message is rewritten into a chat message below.
				sendRecvMsgBroadcast(message, is_last_msg) ;
				// 普通系统消息（比如：你已成功添加后，对方也会收到消息说你添加成功了。）
				if(type.equals("10")){
					message.is_sys = 0 ;
				}else{
					message.is_sys = 1 ;
				}
				// type == 8 好友请求消息
				// type == 10 好友接受消息
				if(type.equals("8") || type.equals("101") || type.equals("102") || type.equals("103") || type.equals("120")){
					Intent intent = new Intent("class.add.friend.action");
					Log.e("", "Friend Request Received");
					sendBroadcast(intent);
				}
				// Type 10 replaces the local friend record with the data sent along, then reuses
				// the message as a one-to-one chat from that friend with a localized acceptance
				// text so it appears in the conversation.
				if(type.equals("10")){
					if(json.has("data")){
						FriendEntity friend = FriendSerializer.DeserializeFriend(json.optJSONObject("data"));
						FriendDB.updateFriend(friend);
						Intent intent = new Intent("class.add.friend.action");
						sendBroadcast(intent);
					}
					// 普通系统消息（比如：你已成功添加后，对方也会收到消息说你添加成功了。）
					message.chat_type = 1 ;
					message.chat_id = 0 ;					
					message.from_cust_id = from_cust_id ;// 重新设置回去
					message.to_cust_id = Long.parseLong(PushServiceShareData.getInstance().getCustId()) ;
					message.category = "1" ;
					message.content = getResources().getString(R.string.chat_accept_friend_msg);
					operChatMsg(message , is_online_msg , is_last_msg) ;
				}
				
					// chat_id is set back to 0 before the final friend-request broadcast, which
					// also carries the count returned by saveOrUpdate.
					message.chat_id = 0 ;// 还原该字段
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putParcelable("message", message);
					intent.putExtras(bundle);
					intent.putExtra("count", count); // 未处理的消息
					intent.setAction("com.mitalio.zhuoxinim.friends.request.action");
					sendBroadcast(intent);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Turns a user-info system message into a one-to-one chat message from the cust id in its
		 * JSON, or from id 0 when the JSON has none, and stores it through operChatMsg.
		 */
		public void operInfoSysMsg(MyEliteMsg message , boolean is_online_msg , boolean is_last_msg) {			
			try {
				long from_cust_id = 0 ;
				JSONObject json = new JSONObject(message.content_json);
				if(json.has("from_cust_id")){
					 from_cust_id = json.optLong("from_cust_id");
				}

				message.chat_type = 1 ;
				message.chat_id = 0 ;
				message.from_cust_id = from_cust_id ;
				
				operChatMsg(message , is_online_msg , is_last_msg) ;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Overlays every field present in content_json onto the message, with the JSON "type"
		 * going into category, and then stores the result as a chat message; fields absent from
		 * the JSON keep their packet values.
		 */
		public void operInfoSysPushMsg(MyEliteMsg message , boolean is_online_msg , boolean is_last_msg) {			
			try {
				JSONObject json = new JSONObject(message.content_json);
				Log.e("content_json", message.content_json);
				if(json.has("from_cust_name")){
					message.from_cust_name = json.optString("from_cust_name");
				}
				if(json.has("to_cust_id")){
					message.to_cust_id = json.optLong("to_cust_id");
				}
				if(json.has("file_path")){
					message.file_path = json.optString("file_path");
				}
				if(json.has("file_size")){
					message.file_size = json.optString("file_size");
				}
				if(json.has("durationTime")){
					message.durationTime = json.optInt("durationTime");
				}
				if(json.has("video")){
					message.video = json.optString("video");
				}
				if(json.has("latitude")){
					message.latitude = json.optString("latitude");
				}
				if(json.has("longitude")){
					message.longitude = json.optString("longitude");
				}
				if(json.has("from_cust_id")){
					message.from_cust_id = json.optLong("from_cust_id");
				}
				if(json.has("type")){ 
					message.category = json.optString("type");
				}
				if(json.has("chat_type")){
					message.chat_type = json.optInt("chat_type");
				}
				
				if(json.has("chat_id")){
					message.chat_id = json.optInt("chat_id");
				}
				if(json.has("content")){
					message.content = json.optString("content");
				}
				operChatMsg(message , is_online_msg , is_last_msg) ;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Applies a group event to the local group tables, marks the message as a group message of
		 * that chat and broadcasts a group update before storing it as a chat message.
		 */
		public void operGroupSysMsg(MyEliteMsg message , boolean is_online_msg , boolean is_last_msg) {
			try {
				long from_cust_id = 0 ;
				JSONObject json = new JSONObject(message.content_json);
				int chat_id = json.optInt("chat_id");
				String type = json.optString("type");
				int org_type_id = json.optInt("organization_type_id");
				if (json.has("from_cust_id")) {
					from_cust_id = json.optLong("from_cust_id");
				}
				
				// Type 27 deletes the participants of the group, 26 changes nothing, and 25 adds
				// one to the group's new_friends_count; only the remaining types update the group
				// record below.
				if(type.equals("27")){
					//删除群成员
					mGroupPartManager.deleteGroupParticipants(Long.valueOf(chat_id)) ;
				}else if(type.equals("26")){
				}else if(type.equals("25")){
					//同意加群
					mGroupTalkDbManager.incrSingle(chat_id, "new_friends_count", 1) ;
				}else{
					// Missing name or counts come out as an empty string or 0 from the opt getters
					// and are written into the group record as such.
					String name = json.optString("name");
					int max_count = json.optInt("max_count");
					int has_count = json.optInt("count");
					if(type.equals("21")){
						//修改名字
						topListMsgManager.updateName(chat_id, name , 2) ;
					}
					if(type.equals("19")){
						//新成员加入
						if(json.has("data")){
							GroupTalkParticipant mGroupTalkParticipant = GroupDetailSerializer.deserializeUser(json.optJSONObject("data")) ;
							mGroupPartManager.insertFor(mGroupTalkParticipant) ;
						}
					}else if(type.equals("20")){
						//成员离开
						if(json.has("data")){
							JSONObject data = json.optJSONObject("data") ;
							if(data.has("cust_id")){
								long cust_id = data.optLong("cust_id") ;
								mGroupPartManager.deleteParticipant(chat_id+"" , cust_id+"") ;
							}
						}
					}
					// The group row is written for every type outside 25, 26 and 27, so name and
					// member counts follow each such event.
					GroupTalk groupTalk = new GroupTalk() ;
	                groupTalk.group_id = chat_id ;
	                groupTalk.name = name ;
	                groupTalk.type = 2 ;
	                groupTalk.max_count = max_count ;
	                groupTalk.has_count = has_count ;
	                groupTalk.org_type_id = org_type_id ;
	                mGroupTalkDbManager.insertFor(groupTalk) ;
				}

				// 普通系统消息（比如群更新）
				if(type.equals("25")){
					// Only type 25 is stored as a normal message with is_sys 0; other group events
					// get is_sys 1.
					message.is_sys = 0 ;
				}else{//其他事件不在通讯录列表中显示提示
					message.is_sys = 1 ;
				}
				message.chat_type = 2 ;
				message.to_cust_id  = 0 ;
				message.from_cust_id = from_cust_id ;
				message.chat_id = chat_id ;
				Intent intent = new Intent("com.mitalio.zhuoxinim.ACTION_UPDATE_GROUP_INFO");
				Bundle bundle = new Bundle();
				bundle.putParcelable("message", message);
				intent.putExtras(bundle);
				sendBroadcast(intent);
				operChatMsg(message , is_online_msg , is_last_msg) ;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// 点对点或者群消息，直接保存
		public void operChatMsg(MyEliteMsg message , boolean is_online_msg , boolean is_last_msg) {
			
			// Stores a one-to-one or group message: a group unknown locally is first requested
			// through getNewGroup, messages whose sender is the current user count as read with
			// send status "y", and the insert runs on a retrying background thread.
			boolean is_read = false ; //是否已读
	        // The group request is not awaited, so the message insert below can run before the
	        // group row exists.
	        if(message.chat_type == 2  && !MySqliteManager.getInstance().queryGroupExists("" + message.chat_id))  // 数据库中不存在该群组
	        {
				ZhuoXinImApplication.getInstance().getNewGroup(PushServiceShareData.getInstance().getCustId(), "" + message.chat_id, "talk", null);
	        }

			
		if(("" + message.from_cust_id).equals(PushServiceShareData.getInstance().getCustId())){
			// 接到的消息是自己发出的消息，作为已读处理
			is_read = true ;
			message.send_status = "y" ;
		}

			if(! is_read){
				message.have_read = 0 ;
			}

			// is_read is handed to the thread so the top list adds no unread count for the user's
			// own messages.
			new insertRecMsgThread(message , is_read , is_last_msg).start() ;
		}

		/**
		 * Maps a content_json string onto MsgContentJson with a fresh Gson instance.
		 */
		private MsgContentJson parseMsgContentJson(String contentJson) {
			Gson gson = new Gson();
			return gson.fromJson(contentJson, MsgContentJson.class);
		}

		/**
		 * Makes sure a token is available before validGroupsType: a stored token is used directly,
		 * otherwise one is obtained first; when obtaining fails nothing further happens.
		 */
		private void checkTokenId(final MyEliteMsg message, final boolean is_online_msg, final boolean is_last_msg) {

			if(StringUtils.isEmpty(UserUtil.readToken())){
				UserUtil.obtainToken(new UserUtil.TokenCallBack() {
					@Override
					public void onSuccessful(Object result) {
						validGroupsType(result.toString(), message, is_online_msg, is_last_msg);
					}

					@Override
					public void onFailure(Object result) {

					}
				});
			} else{
				validGroupsType(UserUtil.readToken(), message, is_online_msg, is_last_msg);
			}
		}

		/**
		 * Asks the server whether the group in message.chat_id is still valid; an empty list
		 * response only logs, otherwise the first returned group is inserted locally along with
		 * the message, and if the current user did not create it, it is added to the front of the
		 * app's temporary group list with placeholder activity and broadcast.
		 */
		private void validGroupsType(String tokenId, final MyEliteMsg message, final boolean is_online_msg, final boolean is_last_msg) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("cg_Id", "" + message.chat_id);
			HttpService.post2(PushService.this, "http://app.server.example/Mobile/friend/verifySingleGroup?secure_tokenid=" + tokenId,
					map, new HttpService.DataCallback() {
						@Override
						public void onHandle(Object result) {
							JSONObject jsonObject = (JSONObject) result;
							if (HttpErrCode.isCorrect(jsonObject)) {
								ArrayList<TempGroupInfo> realTGInfos = MyApplication.getInstance().getTempGroups();
								// An exact "[]" value means the server returned no group for this
								// id, so nothing is stored.
								if("[]".equals(HttpService.getResponseValue(jsonObject))) { // 临时群组过期
									LogUtil.i("PushMsgReceiver", "[PushMsgReceiver - tempGroup] expired! ");
								} else{
									ArrayList<TempGroupInfo> tempGroups = parseTempGroupInfos(HttpService.getResponseValue(jsonObject));
									// Only the first element of the returned list is used; its
									// numeric fields arrive as strings and are parsed with
									// Integer.parseInt.
									TempGroupInfo.ChatgroupEntity chatGroup = tempGroups.get(0).getChatgroup();
									// 插入到群组表
									Group group = new Group();
									group.setCg_Id(message.chat_id);
									group.setCg_CreateDate(chatGroup.getCg_CreateDate());
									group.setCg_InputerId(Integer.parseInt(chatGroup.getCg_InputerId()));
									group.setCg_MemberCount(Integer.parseInt(chatGroup.getCg_MemberCount()));
									group.setCg_Name(chatGroup.getCg_Name());
									group.setCg_TempGroup(Integer.parseInt(chatGroup.getCg_TempGroup()));
									group.setCg_Memo(chatGroup.getCg_Memo());
									MySqliteManager.getInstance().insertGroup(group);
									// 插入一条群组创建消息
									takeMsgManager.insertMsg(message, false);
									// The creator comparison is between strings, so both ids must
									// be formatted identically.
									if(chatGroup.getCg_InputerId().equals(ZhuoXinImApplication.getCustId())) { // 创建者
										LogUtil.d("PushMsgReceiver", "[PushMsgReceiver - creator]");
									} else{
										String activeTime = DateUtils.getCurDateTimeStrByFormat4();
										chatGroup.setMyActiveTime(activeTime);
										chatGroup.setGroupLatestMsgTime(activeTime);
										chatGroup.setGroupLatestMsg("暂无聊天内容！");
										realTGInfos.add(0, tempGroups.get(0));
										LogUtil.d("PushMsgReceiver", "[PushMsgReceiver - tempGroup] effective! "
												+ chatGroup.getCg_Id() + ", " + chatGroup.getCg_Name());
										MyApplication.getInstance().setTempGroups(realTGInfos);
										Intent intent = new Intent();
										intent.setAction("intent.action.receive.create.group");
										sendBroadcast(intent);
										sendRecvMsgBroadcast(message, is_last_msg) ;
									}
								}
							}else{
								Toast.makeText(PushService.this, HttpErrCode.getErrorInfo(jsonObject),Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(Object result) {
							Toast.makeText(PushService.this, "访问出错，请检查网络或联系管理员！", Toast.LENGTH_SHORT).show();
						}
					});
		}

		/**
		 * Gson needs the TypeToken's generic type to build an ArrayList of TempGroupInfo rather
		 * than a list of raw maps.
		 */
		private ArrayList<TempGroupInfo> parseTempGroupInfos(String responseValue) {
			Gson gson = new Gson();
			Type type =new TypeToken<ArrayList<TempGroupInfo>>(){}.getType();
			return gson.fromJson(responseValue, type);
		}

		/**
		 * Entry point for every received message, online or offline: acknowledges online ones,
		 * reads content_json, reroutes some one-to-one messages, and dispatches by chat_type and
		 * the JSON "type" to the chat, friend, info, group or push handlers.
		 */
		public void operRecvMsg(final MyEliteMsg message , final boolean is_online_msg , final boolean is_last_msg) {
			// Acknowledgement is sent before any parsing, so the sender is notified even if the
			// content cannot be handled.
			if(is_online_msg){
				// 在线状态，对发送端进行反馈，通知已收到他的消息
				sendRecvStatusMsg(message.msg_no, message.msg_id) ;
			}
			// {"type":"11","content":"ceshi nihao","file_name":""}
			// 获得消息内容：文件名，文件大小，语音时长，经纬度等
			JSONObject json = null ;
			try {
				// If content_json does not parse, json stays null and the message is dropped after
				// the acknowledgement.
				json = new JSONObject(message.content_json);
				Log.e("operRecvMsgcontent_json", message.content_json);
				if(json.has("from_cust_name")){
					message.from_cust_name =  json.optString("from_cust_name");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(json != null){

				if(message.chat_type == 1){ //点对点消息（就是一对一聊天）
					// 系统账号发来的好友推荐消息
					if(message.from_cust_id == 10001 || message.from_cust_id == 10000 || message.from_cust_id == 10002){
						// Messages from sender ids 10000, 10001 and 10002 never reach the chat
						// tables; they are stored only as recommendations.
						operFriendRecommandMsg(message , is_online_msg , is_last_msg);
						return ;
					}else if (json.optString("type").equals("102")
							|| json.optString("type").equals("101")
							|| json.optString("type").equals("103")
							|| json.optString("type").equals("120")) {
						// These content types arrive as one-to-one messages but are moved to
						// chat_type 0 so the system branch below passes them to operFriendSysMsg.
						message.chat_type = 0;
					} else if(! ("" + message.from_cust_id).equals(PushServiceShareData.getInstance().getCustId())){
						// 接收的消息不是自己发的 那么消息属于——自己
						message.to_cust_id  = Long.parseLong(PushServiceShareData.getInstance().getCustId()) ;
					}
				}
			
			
				// Any chat_type other than 0, 1 or 2 is ignored.
				if(message.chat_type == 1 || message.chat_type == 2){
					// 点对点或者群消息
					operChatMsg(message , is_online_msg , is_last_msg) ;
					
				}else if(message.chat_type == 0){
					// chat_type为0，其实是系统消息	
					String type = json.optString("type");

					if(type.equals("10") || type.equals("8") || type.equals("7")|| type.equals("18") || type.equals("22") || type.equals("23")
							|| type.equals("14") || type.equals("28") || type.equals("102")|| type.equals("101")|| type.equals("103")|| type.equals("120")){
						// The sender name is looked up with a blocking HTTP request on the calling
						// thread, and any failure is only logged, leaving the name empty.
						if(StringUtil.isEmpty(message.from_cust_name)){
							HttpClient client = new DefaultHttpClient();
							HttpPost httpPost = new HttpPost("http://app.server.example/Mobile//friend/getUserInfo_WithEncryptedId?"
									+ "secure_tokenid="+UserUtil.readToken());
							httpPost.addHeader("Content-Type", "application/json");
							try {
								JSONObject obj = new JSONObject();
								// The request body carries the JSON from_cust_id encoded with
								// Base64 under the key user_encrypedid.
								obj.put("user_encrypedid", Base64.encode(json.getString("from_cust_id").getBytes()));
								httpPost.setEntity(new StringEntity(obj.toString()));
								HttpResponse response = client.execute(httpPost);
								int code = response.getStatusLine().getStatusCode();
								if(code == 200){
									String rev = EntityUtils.toString(response.getEntity());
									JSONObject jsonObject = new JSONObject(rev.toString());
									String code2 = jsonObject.getJSONObject("result").getString("code");
									if(code2.equals("10000")){
										JSONArray jsonArr = jsonObject.getJSONObject("result").getJSONArray("value");
										JSONObject jo = jsonArr.getJSONObject(0);
										Gson gs = new Gson();
										UserInfo userInfo = gs.fromJson(jo.toString(), UserInfo.class);
										message.from_cust_name = userInfo.getUser_Nickname();
									}
								}
							}catch (Exception e) {
								Logger.e(e);
							}
						}
						// The friend handler runs whether or not the name lookup succeeded.
						operFriendSysMsg(message , is_online_msg , is_last_msg) ;
					}else if(type.equals("11")){
						// user info change
						operInfoSysMsg(message , is_online_msg , is_last_msg) ;
					}else if(type.equals("19") || type.equals("20") || type.equals("21")|| type.equals("25")|| type.equals("27")){
						// group
						operGroupSysMsg(message , is_online_msg , is_last_msg) ;
					}else if(type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")){
						// push message
						operInfoSysPushMsg(message , is_online_msg , is_last_msg) ;
						
					}
					
				}	
			}
		}

		/**
		 * Stores a recommendation from content_json in the local table, inserting it when no row
		 * with that user id exists and updating otherwise; parse and database errors are
		 * swallowed.
		 */
		private void operFriendRecommandMsg(MyEliteMsg message , boolean is_online_msg, boolean is_last_msg) {
			LogUtil.e("message.from_cust_id", message.from_cust_id+"");
			if(is_online_msg){
				// 在线状态，对发送端进行反馈，通知已收到他的消息
				sendRecvStatusMsg(message.msg_no, message.msg_id) ;
			}
			
			try {
				RecommandFriend recommandFriend = GsonUtils.newInstance().fromJson(message.content_json, RecommandFriend.class);
				if(recommandFriend != null){
					// The lookup by user id keeps a repeated recommendation from producing a
					// second row.
					RecommandFriend rf = MySqliteManager.getInstance().QueryRecommandFriendByID(recommandFriend.getUser_id());
					if(rf == null){
						MySqliteManager.getInstance().insertRecommandFriend(recommandFriend);
					} else{
						MySqliteManager.getInstance().updateRecommandFriend(recommandFriend);
					}
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Handles one complete frame from onData, which may decode into several protocol messages,
		 * and dispatches each by type: 6 heartbeat reply, 2 login result, 7 kick, 4 send status, 5
		 * received message.
		 */
		public void acceptMsg(byte[] bytes) {
			if(bytes != null && bytes.length >0){
				try {
					ArrayList<MsgBase> g_msg = MessageUtils.cutBytesToMsgs(bytes);
					for(MsgBase msg : g_msg){
						if(msg.msg_type == 6){//心跳消息
							// Each heartbeat reply cancels one unanswered heartbeat so the timer
							// does not reconnect.
							hearbeat_send_count-- ;
						}else if(msg.msg_type == 2){//登录是否成功消息
							operLoginStatusMsg(msg);
						}else if(msg.msg_type == 7){//踢掉消息
							MyEliteMsg message = MessageUtils.MsgBaseToEliteMsg(msg);
							operKickMsg(message);
						}else if(msg.msg_type == 4){//消息发送状态
							operSendStatusMsg(msg);
						}else if(msg.msg_type == 5){//接受消息
							MyEliteMsg message = MessageUtils.MsgBaseToEliteMsg(msg);
							// Socket-delivered messages count as online and as the last of their
							// batch, so each one is acknowledged and refreshes listeners on its
							// own.
							operRecvMsg(message , true ,true);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Writes a send status for the message identified by msg_no and msg_time, trying up to
		 * five times with 100 ms pauses until a row is updated; if none matches, it gives up after
		 * about half a second.
		 */
		class operSendStatusMsgThread extends Thread{
			long m_msg_time ;
			long m_msg_no ;
			String m_send_status = "" ;
			public operSendStatusMsgThread(long msg_time,long msg_no, String send_status ){
				m_send_status = send_status ;
				m_msg_time = msg_time  ;
				m_msg_no = msg_no ;
			}
			public void run() {
				int i = 5  ;
				while(i > 0){
					int count = takeMsgManager.updateMsgSendStatus(PushServiceShareData.getInstance().getCustId(), m_msg_no, m_send_status, m_msg_time) ;
					if(count > 0){
						break ;
					}
					// 更新失败时稍后重试
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					i-- ;
				}
			}
		}
		/**
		 * Inserts a received message on its own thread, retrying up to five times with 100 ms
		 * pauses; on success it stores the new row id in the message, updates the conversation top
		 * list when the message is not from a temporary group, and broadcasts it; after five
		 * failures nothing is broadcast.
		 */
		class insertRecMsgThread extends Thread{
			boolean m_is_read ;
			boolean m_is_last_msg ;
			MyEliteMsg message ;
			public insertRecMsgThread(MyEliteMsg msg , boolean is_read , boolean is_last_msg){
				m_is_read = is_read ;
				m_is_last_msg = is_last_msg ;
				message = msg ;
			}
			public void run() {
				// 插入失败时稍后重试，最多尝试5次
				int i = 5 ;
				while(i > 0){
					// A row id of 0 or less counts as a failed insert and is retried.
					long _id = takeMsgManager.insertMsg(message,false) ;
					if(_id <= 0){
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						// 将消息更新到顶层对话列表中
						message._id = _id ;
						String content_json = message.content_json ;
						try {
							JSONObject json = new JSONObject(content_json);
							// With a "name" field, the part after the first "|:" decides:
							// "abc|:normal" splits into "abc" and "normal" and updates the top
							// list, while any other second part does not.
							if (json.has("name")) {
								//根据name字段判别是否是临时群组消息
								String gname = json.getString("name");
								String patten="\\|:";
								LogUtil.e("patten", patten);
								// A name without "|:" has no second part, so the index access
								// throws and the catch below updates the top list anyway.
								if(gname.split(patten)[1].equals("normal")){
									saveOrupdateTopMsg(message, m_is_read) ;
								} 
							} else if (json.has("istempgroup")){
								// 判断临时群组type该字段的值，0-normal,1-temp
								if(!json.getString("istempgroup").equals("1")){
									saveOrupdateTopMsg(message, m_is_read) ;
								} 
							}else {
								saveOrupdateTopMsg(message, m_is_read) ;
							}
						} catch (Exception e) {
							e.printStackTrace() ;
							// Content that cannot be parsed as JSON also updates the top list, so
							// only positively recognised temporary-group messages are left out.
							saveOrupdateTopMsg(message, m_is_read) ;
						}
						// The broadcast follows the top-list write so listeners reading the list
						// see this message.
						sendRecvMsgBroadcast(message , m_is_last_msg) ;
						break ;
					}
					i-- ;
				}
				
			}
		}
		
		/**
		 * Builds the conversation-list entry for a message and saves or updates it: one-to-one
		 * entries are keyed by the other person's id, group entries by chat_id, and system entries
		 * by msg_id "0", and the unread count is the stored count plus one unless the message is
		 * read.
		 */
		public void saveOrupdateTopMsg(MyEliteMsg msg , boolean is_read){
			MyEliteTopMsg eliteTopMsg = new MyEliteTopMsg();
			eliteTopMsg.chat_type = msg.chat_type ;
			eliteTopMsg.content = msg.content ;
			eliteTopMsg.category = msg.category ;
			eliteTopMsg.content_json = msg.content_json ;
			// 点对点 聊天类型
			if(msg.chat_type == 1){
				// For the user's own message the stored name in the top list for the recipient is
				// used, since the sender is the user.
				if(("" + msg.from_cust_id).equals(PushServiceShareData.getInstance().getCustId())){
					msg.from_cust_name = topListMsgManager.queryMsgName(msg.to_cust_id, 1);
				}
				// 如果是从对方发出的内容，那么from_name就是对方，如果是自己发出的内容，from_name就是对话的对象名字
				if(("" + msg.from_cust_id).equals(PushServiceShareData.getInstance().getCustId())){
					eliteTopMsg.from_cust_id = msg.to_cust_id ;
					is_read = true ;// 自己发出去的消息，肯定已读
				}else{
					// 对方发送过来的消息，我是被聊天的人
					eliteTopMsg.from_cust_id = msg.from_cust_id ;
				}

				// 若没有好友昵称，则在数据库中查询好友昵称后保存
				if(TextUtils.isEmpty(msg.from_cust_name)) {
					// When no name is known yet, the friend table supplies the custName of the
					// other person.
					FriendEntity friendEntity = FriendDB.getFriend(eliteTopMsg.from_cust_id + "");
					msg.from_cust_name = friendEntity.custName;
				}

				// 聊天的人的名字
				eliteTopMsg.from_name = msg.from_cust_name ;
				eliteTopMsg.msg_property = msg.msg_property;
				eliteTopMsg.delay_msg_scene = msg.delay_msg_scene;
				eliteTopMsg.delay_msg_type = msg.delay_msg_type;
				eliteTopMsg.anony_name = msg.anony_name;
			}else if(msg.chat_type == 2){
				// 群消息
				//根据群id查询群组名字
				Group group = MySqliteManager.getInstance().queryOneGroup(msg.chat_id+"");
				if(group != null){
					eliteTopMsg.from_name = group.getCg_Name() ;
				}
				eliteTopMsg.from_cust_id = msg.chat_id ;
			}else if(msg.chat_id == 0){
				// 系统消息
				eliteTopMsg.msg_id = "0" ;
				// Only category "8" system entries take the sender's name as their title.
				if("8".equals(msg.category)){
					Log.e("", msg.toString());
					eliteTopMsg.from_name = msg.from_cust_name ;
				}
			}
			
			// 查询消息的未读数目，然后加1
			int total = 0 ;
			String num = "";
			// System entries, one-to-one anonymous entries with delay_msg_type 1, and all others
			// each read their stored unread count with a different query.
			if(eliteTopMsg.msg_id == "0"){
				// 查询系统消息 未读条数		
				num = topListMsgManager.querySystemMsgById(eliteTopMsg.msg_id) ;
				// 如果是匿名式消息查询，则匿名式消息要单独的查询语句
			} else if(eliteTopMsg.delay_msg_type == 1){
				num = topListMsgManager.queryAnoyMsgByAnoType(1);
			} else{
				// 查询消息 未读条数		
				num = topListMsgManager.queryMsgById(eliteTopMsg.from_cust_id, msg.chat_type) ;
			}

			if(! TextUtils.isEmpty(num)){
				total = Integer.valueOf(num) ;
			}
			// Example: a stored count of "3" and an unread message give 4; an empty result counts
			// as 0, so the first unread message gives 1.
			if(! is_read){
				// 消息未读设置为+1
				total+=1 ;
			}
			eliteTopMsg.msgcount = total ;
			
			TalkUtils mTalkUtils = new TalkUtils() ;
			eliteTopMsg.content = mTalkUtils.getTalkIndexMsgTip(msg) ;
			topListMsgManager.saveOrUpdate(eliteTopMsg);
		}
		
		/**
		 * Shuts the connection down without scheduling a reconnect: heartbeat stopped, socket
		 * closed, handler dropped, reconnect flag cleared; callers set the logout flag first so
		 * the disconnect callback cannot open a new connection.
		 */
		public void stopAll(){
			stopHeartBeatTimer();
			if(connection != null && connection.isOpen()){
				try {
					connection.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				connection = null ;
			}
			clientHandler = null ;
			is_re_conn = false ;
			System.gc();
		}
		
		/**
		 * Middle step of the reconnect chain, run on the main thread: it proceeds only if no
		 * attempt is in progress, the user is not logged out, there is no open connection, and
		 * cust id, display id and token are all set; each early exit clears the flag again.
		 */
		public void getSocketIpAndPort(){
			if(!is_re_conn){
				is_re_conn = true ;
				// Being logged out ends the chain here, which is how stopAll and logout keep
				// disconnects from reconnecting.
				if(PushServiceShareData.getInstance().getIsLogout()){
					is_re_conn = false ;
				}else{
					if(connection != null){
						// An open connection means there is nothing to do, so the flag is cleared
						// and the existing socket is kept.
						if(connection.isOpen()){
							is_re_conn = false ;
						}else{
							stopHeartBeatTimer();
							if(TextUtils.isEmpty(PushServiceShareData.getInstance().getCustId()) ||
									TextUtils.isEmpty(PushServiceShareData.getInstance().getDisplayId()) ||
									TextUtils.isEmpty(PushServiceShareData.getInstance().getToken())){
								is_re_conn = false ;
							}else{
								getSocketIpAndPortThread();
							}
						}
					}else{
						stopHeartBeatTimer();
						if(TextUtils.isEmpty(PushServiceShareData.getInstance().getCustId()) ||
								TextUtils.isEmpty(PushServiceShareData.getInstance().getDisplayId()) ||
								TextUtils.isEmpty(PushServiceShareData.getInstance().getToken())){
							is_re_conn = false ;
						}else{
							getSocketIpAndPortThread();
						}
					}
				}
			}
		}
		
		/**
		 * Runs on the caller's thread: it reads host and port from configuration and posts message
		 * 2 so ConnSocket opens the connection on the main-thread handler.
		 */
		public void getSocketIpAndPortThread(){
			ip = ZXIMConfiguration.getIp() ;
			port = ZXIMConfiguration.getPort() ;
			// 得到ip和port之后，创建到服务器的链接
			Message msg = myHandler.obtainMessage() ;
			msg.what = 2 ;
			myHandler.sendMessage(msg) ;

		}
	}

}
