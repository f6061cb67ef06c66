/*
 * Records microphone audio to an AMR file through one MediaRecorder owned by a singleton, with
 * optional duration and size caps. Start stops any current recording, then sets source, format,
 * encoder, output path and limits. It then registers info and error callbacks, prepares and
 * starts. Stop tears the recorder down and clears the field. Limit events stop recording before
 * the listener hears of them, while error events are only reported.
 */
package com.alvotor.media;

import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.media.MediaRecorder.OnInfoListener;
import android.os.Build;

import com.alvotor.listener.OnMediaRecoderListener;

public class Recorder {
	private MediaRecorder mMediaRecorder;
	/**
	 * Limit in milliseconds: 60*1000 is 60 s, replaced by every Start call.
	 */
	private int mMaxDuration = 60*1000;
	/**
	 * Zero or less means no size cap is set.
	 */
	private int mMaxFileSizeBytes = 0;
	private OnMediaRecoderListener mOnMediaRecoderListener;
	
	// 单例
	private volatile static Recorder instance;
	
	public static Recorder getInstance() {
		if (instance == null) {
			synchronized (Recorder.class) {
				if (instance == null) {
					instance = new Recorder();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取录音的最大振幅
	 * @return int
	 */
	public int GetVisualizer(){
		// Returns 0 when no recorder exists; otherwise MediaRecorder's peak amplitude since the
		// previous call.
		return mMediaRecorder!=null?mMediaRecorder.getMaxAmplitude():0;
	}
	
	/**
	 * 音频录制监听
	 * @param onMediaRecoderListener
	 * @return Recorder
	 */
	public Recorder SetOnMediaRecoderListener(OnMediaRecoderListener onMediaRecoderListener){
		this.mOnMediaRecoderListener = onMediaRecoderListener;
		return this;
	}
	
	/**
	 *  @param String tmpSavePath 保存路径
	 *  @param int maxDuration 限制录音时长
	 */
	public void Start(String tmpSavePath,int maxDuration){
		// Passing 0 for the size leaves duration as the only cap.
		Start(tmpSavePath,maxDuration,0);
	}
	
	/**
	 *  @param String tmpSavePath 保存路径
	 *  @param int maxDuration 限制录音时长
	 *  @param int maxFileSizeBytes 录音文件的最大字节数
	 */
	public void Start(String tmpSavePath,int maxDuration,int maxFileSizeBytes){
		this.mMaxDuration = maxDuration;
		this.mMaxFileSizeBytes = maxFileSizeBytes;
		try{
			if (mMediaRecorder!=null){
				// Stop clears the field, so a fresh recorder is built on the next line.
				Stop();
			}
			if (mMediaRecorder==null)
				mMediaRecorder = new MediaRecorder();
	        //设置麦克风  
	        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	        //设置输出格式  
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1){
	        	mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR); 
	        }else {  
	        	mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); 
	        }
	        //设置AMR_NB编码
	        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);  
	        //设置音频文件名称  
	        mMediaRecorder.setOutputFile(tmpSavePath);
	        
	        //设置最大录音时长
	        if (mMaxDuration>0){
	        	// Reached only for a positive limit; Start(path, 0) sets no time cap and records
	        	// until Stop.
	        	mMediaRecorder.setMaxDuration(mMaxDuration);
	        }
	        
	        //设置录音最大字节
	        if (mMaxFileSizeBytes>0){
	        	mMediaRecorder.setMaxFileSize(mMaxFileSizeBytes);
	        }
	        
	        mMediaRecorder.setOnInfoListener(new OnInfoListener() {
				
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					// Recording is stopped before the listener is told.
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
						Recorder.this.Stop();
						if (mOnMediaRecoderListener!=null)
							mOnMediaRecoderListener.onOverDuration(Recorder.this.mMaxDuration);
					}
					else if (what==MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN){
						// An unknown info event is reported as a failure, but recording keeps
						// running.
						if (mOnMediaRecoderListener!=null)
							mOnMediaRecoderListener.onFail("MEDIA_RECORDER_INFO_UNKNOWN");
					}
					else if (what==MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED){
						Recorder.this.Stop();
						if (mOnMediaRecoderListener!=null)
							mOnMediaRecoderListener.onOverMaxFileSize(Recorder.this.mMaxFileSizeBytes);
					}
				}
			});
	        
	        mMediaRecorder.setOnErrorListener(new OnErrorListener() {
				
				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					// Unknown errors are named; any other error reports the extra code as text,
					// e.g. extra 100 gives "100". The recorder is not stopped here.
					String err = "";
					if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN){
						err = "MEDIA_RECORDER_ERROR_UNKNOWN";
					}else{
						err = extra+"";
					}
					if (mOnMediaRecoderListener!=null)
						mOnMediaRecoderListener.onFail(err);
				}
			});
	        
	        // prepare must come after every setter above and before start; MediaRecorder throws if
	        // this order is broken.
	        mMediaRecorder.prepare();
	        
	        //录制音频  
	        mMediaRecorder.start();
	        
	        // onStart fires only once start has returned without throwing.
	        if (mOnMediaRecoderListener!=null)
				mOnMediaRecoderListener.onStart();
		}catch(Exception e){
			// A half-configured recorder is released before the message is reported.
			Stop();
			e.printStackTrace();
			if (mOnMediaRecoderListener!=null)
				mOnMediaRecoderListener.onFail(e.getMessage());
		}
	}
	
	/**
	 * -----------------------------------------------------
	 * 停止录音
	 * -----------------------------------------------------
	 */
	public void Stop(){
		try{
			if (mMediaRecorder!=null){
				// stop throws if nothing was recorded; the recorder is still reset and released
				// and the field cleared.
				try{
					mMediaRecorder.stop();
				}finally{
					mMediaRecorder.reset();
					mMediaRecorder.release();
					mMediaRecorder = null;
				}
			}
		}catch(Exception e){
			// Exceptions from stop arrive here after the finally block has freed the recorder, so
			// the listener still gets onFail.
			e.printStackTrace();
			if (mOnMediaRecoderListener!=null)
				mOnMediaRecoderListener.onFail(e.getMessage());
		}
	}
}
