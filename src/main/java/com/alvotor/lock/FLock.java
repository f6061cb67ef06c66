/*
 * Serializes work through an exclusive OS-level lock on one file, shared as a singleton.
 * SetLockFile must run first to pick and create the file. Lock waits until mLock is clear and then
 * takes the channel lock. Release frees it and wakes threads waiting in Lock; both methods
 * synchronize on the instance so wait and notify pair up.
 */
package com.alvotor.lock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FLock {
	private FileOutputStream mFis;
	private File mFile;
	private FileChannel mChannel = null;
	private FileLock mLock;
	public String mLockFile;
	private volatile static FLock instance;
	
	public static FLock getInstance() {
		if (instance == null) {
			synchronized (FLock.class) {
				if (instance == null) {
					instance = new FLock();
				}
			}
		}
		return instance;
	}
	
	public void SetLockFile(String lockFile){
		mLockFile = lockFile;
		mFile = new File(mLockFile);
		// The file is removed when the JVM exits normally, and is created up front only if absent.
		mFile.deleteOnExit();
		if (!mFile.exists()){
			try {
				mFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Blocks until the lock is held, also while this process holds it (until Release). Opening the
	 * stream truncates the file, and failures are only printed, leaving no lock.
	 */
	public synchronized void Lock(){
		while (mLock != null) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
		try {
			mFis = new FileOutputStream(mFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (mFis!=null){
			try {
				mChannel = mFis.getChannel();
				mLock = mChannel.lock();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public synchronized void Release(){
		// Waking waiters first does no harm: they cannot leave wait() until this synchronized
		// method returns, by which time mLock is null.
		notifyAll();
		if (mLock!=null){
			try {
				mLock.release();
				mLock = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				mChannel.close();
				mChannel = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
