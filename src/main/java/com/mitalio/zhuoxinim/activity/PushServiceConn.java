package com.mitalio.zhuoxinim.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alnemex.zx.metome.MyApplication;
import com.evmetro.control.aidl.IPushService;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.service.PushService;

/**
 * The app's connection to the chat service (PushService). startConn starts and binds the service
 * and registers the logged-in customer with it, which makes the service log in to the chat
 * server; stopChatService logs the customer out of the service and stops it. Messages are sent
 * through the bound service.
 */
public class PushServiceConn {
	/**
	 * One instance for the whole app; it is built on the application context, so it holds no
	 * activity after that screen closes.
	 */
	private static PushServiceConn instance;

	private final Context context;
	private IPushService pushService;
	private boolean bound;

	/**
	 * Binds with BIND_AUTO_CREATE. After the service process dies, the system binds again, and
	 * onServiceConnected registers the customer anew.
	 */
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			pushService = IPushService.Stub.asInterface(service);
			register();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only an unexpected loss of the service lands here. unbindService does not call this,
			// so stopChatService clears pushService itself.
			pushService = null;
		}
	};

	private PushServiceConn(Context context) {
		this.context = context;
	}

	public static synchronized PushServiceConn getInstance(Context context) {
		if (instance == null) {
			instance = new PushServiceConn(context.getApplicationContext());
		}
		return instance;
	}

	public void startConn() {
		// Clears the app-wide logout flag before the service starts, so the service is not told it
		// is logged out.
		MyApplication.setIsLogoutConfig(false);
		Intent intent = new Intent(context, PushService.class);
		// The service is started as well as bound, so it keeps running after an unbind until
		// stopChatService stops it.
		context.startService(intent);
		if (!bound) {
			// If bindService fails, bound stays false and the next startConn tries again.
			bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} else if (pushService != null) {
			register();
		}
	}

	private void register() {
		try {
			pushService.regRecvMsgCallback(ZhuoXinImApplication.getCustId(),
					ZhuoXinImApplication.getDisplayId(), ZhuoXinImApplication.getAccessToken());
			pushService.setLogout(false);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void stopChatService() {
		if (pushService != null) {
			try {
				// The service is told about the logout while the binder is still usable, before
				// unbinding.
				pushService.setLogout(true);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		if (bound) {
			context.unbindService(connection);
			bound = false;
		}
		pushService = null;
		context.stopService(new Intent(context, PushService.class));
	}

	/** 1 when the service took the message (it reports delivery later), 0 when it could not. */
	public int sendMessage(MyEliteMsg message) {
		if (pushService == null) {
			return 0;
		}
		try {
			return pushService.sendMessage(message.transfer2EliteMsg());
		} catch (RemoteException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
