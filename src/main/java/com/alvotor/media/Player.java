/*
 * Plays one audio source at a time through a single reusable MediaPlayer held by a singleton,
 * reporting to one listener. Play stops or resets the current player, then starts asynchronous
 * preparation, and playback begins in the prepared callback. Stop releases the player and clears
 * the field, so the next Play builds a fresh one. Completion, errors and setup exceptions all go
 * through Stop before the listener is told.
 */
package com.alvotor.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Handler;

import com.alvotor.listener.OnMediaPlayerListener;

public class Player {
	private MediaPlayer mMediaPlayer;
	
	
	private OnMediaPlayerListener mOnMediaPlayerListener;
	
	// 单例
	private volatile static Player instance;
	
	public static Player getInstance() {
		if (instance == null) {
			synchronized (Player.class) {
				if (instance == null) {
					instance = new Player();
				}
			}
		}
		return instance;
	}
	
	public void SetOnMediaPlayerListener(OnMediaPlayerListener onMediaPlayerListener){
		this.mOnMediaPlayerListener = onMediaPlayerListener;
	}
	
	/**
	 * Returns false when no player exists or when isPlaying throws on a player in an invalid
	 * state.
	 */
	public boolean GetIsPlaying(){
		boolean isPlaying = false;
		if (mMediaPlayer!=null){
			try {
				isPlaying = mMediaPlayer.isPlaying();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isPlaying;
	}
	
	/**
	 * -----------------------------------------------------
	 * 播放音频
	 * 此类只能单个播放
	 * 多个文件自行处理播放顺序
	 * @param path参数可以是本地文件也可以是网络路径 
	 * -----------------------------------------------------
	 */
	public void Play(String path){
		try {
			// A playing player is released by Stop, so the branch below creates a new one; an idle
			// player is reset for reuse instead.
			if (mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
				Stop();
			}
			
			if (mMediaPlayer==null){
				mMediaPlayer = new MediaPlayer(); 
			}else{
				mMediaPlayer.reset();
			}
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepareAsync returns at once; start happens later in the OnPreparedListener
			// registered below.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
				
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					if (mOnMediaPlayerListener!=null)
						mOnMediaPlayerListener.onSeekComplete(Player.this.mMediaPlayer.getCurrentPosition(), Player.this.mMediaPlayer.getDuration(),mp.getVideoWidth(), Player.this.mMediaPlayer.getVideoHeight());
				}
			});
			mMediaPlayer.setOnErrorListener(new OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// The player is released before reporting, and the message is built as
					// what:extra, e.g. what 1 and extra -1004 give "1:-1004".
					Player.this.Stop();
					if (mOnMediaPlayerListener!=null)
						mOnMediaPlayerListener.onFail(what+":"+extra);
					return false;
				}
			});
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					Player.this.Stop();
					if (mOnMediaPlayerListener!=null)
						mOnMediaPlayerListener.onPlayComplete();
				}
			});
			
			mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					Player.this.mMediaPlayer.start();
					// One progress report is sent 1000 ms after start, and only if the player
					// still exists then; later reports come only from seek completions.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (mOnMediaPlayerListener!=null&&Player.this.mMediaPlayer!=null)
								mOnMediaPlayerListener.onSeekComplete(Player.this.mMediaPlayer.getCurrentPosition(), Player.this.mMediaPlayer.getDuration(),Player.this.mMediaPlayer.getVideoWidth(), Player.this.mMediaPlayer.getVideoHeight());
						}
					}, 1000);
				}
			});
		}catch(Exception e){
			// Any setup exception releases the player and passes the exception message on as a
			// failure.
			Stop();
			if (mOnMediaPlayerListener!=null)
				mOnMediaPlayerListener.onFail(e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * -----------------------------------------------------
	 * 停止播放
	 * -----------------------------------------------------
	 */
	public void Stop(){
		if (mMediaPlayer!=null){
			try{
				// After release the object is unusable, so the field is cleared to make Play
				// allocate anew.
				mMediaPlayer.stop();
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}catch(Exception e){
				e.printStackTrace();
				if (mOnMediaPlayerListener!=null)
					mOnMediaPlayerListener.onFail(e.getMessage());
			}
		}
	}
}
