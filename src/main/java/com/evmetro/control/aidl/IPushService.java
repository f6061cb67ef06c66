/*
 * Binder IPC contract for a push service with four calls: registering a receive callback, sending
 * an EliteMsg, deleting a pending message by number, and setting logout state. On the service
 * side, Stub.onTransact reads each call's arguments from a Parcel and runs the matching method. On
 * the client side, Proxy writes the same arguments in the same order and calls transact. Each
 * request begins with the interface token that enforceInterface checks, and each reply begins with
 * the exception header that readException consumes.
 */
package com.evmetro.control.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evmetro.control.protocol.EliteMsg;

public interface IPushService extends IInterface {
	public abstract boolean delSendingMessage(String msg_no)
			throws RemoteException;

	public abstract void regRecvMsgCallback(String cust_id,
			String display_id, String token) throws RemoteException;

	public abstract int sendMessage(EliteMsg eliteMsg)
			throws RemoteException;

	public abstract boolean setLogout(boolean is_logout)
			throws RemoteException;
	public static abstract class Stub extends Binder implements
			IPushService {
		private static final String DESCRIPTOR = "com.evmetro.control.aidl.IPushService";

		/**
		 * Codes shared by Stub and Proxy; both sides must use the same value for each call,
		 * whatever order the methods are declared in.
		 */
		static final int TRANSACTION_delSendingMessage = 3;
		static final int TRANSACTION_regRecvMsgCallback = 1;
		static final int TRANSACTION_sendMessage = 2;
		static final int TRANSACTION_setLogout = 4;

		/**
		 * Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface return
		 * it directly.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder and the local object when it is in the same process, so
		 * no parceling happens. Otherwise it wraps the binder in a Proxy.
		 */
		public static IPushService asInterface(
				IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPushService) {
				return ((IPushService) iin);
			}
			return new Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query without calling any method.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_regRecvMsgCallback: {
				// Checks that the token written by writeInterfaceToken matches DESCRIPTOR before
				// any argument is read.
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				String _arg1;
				_arg1 = data.readString();
				String _arg2;
				_arg2 = data.readString();
				this.regRecvMsgCallback(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_sendMessage: {
				data.enforceInterface(DESCRIPTOR);
				EliteMsg _arg0;
				// A leading int marks presence: 1 means an EliteMsg follows and 0 means null,
				// mirroring Proxy.sendMessage.
				if (0 != data.readInt()) {
					_arg0 = EliteMsg.CREATOR
							.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				int _result = this.sendMessage(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_delSendingMessage: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				boolean _result = this.delSendingMessage(_arg0);
				reply.writeNoException();
				// Booleans travel as ints, 1 for true and 0 for false.
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_setLogout: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				boolean _result = this.setLogout(_arg0);
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			}
			// Codes not listed fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPushService {

			/**
			 * Binder of the remote service that every call is sent through.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void regRecvMsgCallback(String cust_id,
					String display_id, String token)
					throws RemoteException {
				// Both parcels come from a pool and are recycled in finally, so they are returned
				// even when transact throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(cust_id);
					_data.writeString(display_id);
					_data.writeString(token);
					mRemote.transact(Stub.TRANSACTION_regRecvMsgCallback,
							_data, _reply, 0);
					// Rethrows any exception the service side wrote into the reply; otherwise it
					// consumes the header written by writeNoException.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int sendMessage(EliteMsg eliteMsg)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eliteMsg != null) {
						_data.writeInt(1);
						eliteMsg.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_sendMessage, _data,
							_reply, 0);
					_reply.readException();
					// Read after the exception header, matching the order in which Stub writes the
					// reply.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			
			@Override
			public boolean delSendingMessage(String msg_no)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(msg_no);
					mRemote.transact(Stub.TRANSACTION_delSendingMessage,
							_data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			
			@Override
			public boolean setLogout(boolean is_logout)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encoded as 1 or 0 because onTransact reads an int and treats any nonzero
					// value as true.
					_data.writeInt(is_logout ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_setLogout,
							_data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
