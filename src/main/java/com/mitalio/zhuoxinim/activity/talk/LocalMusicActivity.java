/*
 * Lists the device's audio files from the external MediaStore, lets the user tap one row to select
 * it, and returns that SendFile as the "send_file" extra with RESULT_OK when the title-bar send
 * button is pressed. onCreate wires the views and then reads the "is_music" extra. Only when that
 * extra is true does queryAllMusic run; otherwise only the image title is set and the list stays
 * empty. queryAllMusic fills mlList from the cursor and either attaches the adapter or shows the
 * empty-state layout. The selection lives in mSendFile, so nothing is returned until a row has
 * been tapped.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.adapter.LocalMusicAdapter;
import com.mitalio.zhuoxinim.entities.SendFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 本地音乐搜索
 */
public class LocalMusicActivity extends Activity {
	
	private ListView mListView;
	
	private LocalMusicAdapter mAdapter;
	
	private ArrayList<SendFile> mlList = new ArrayList<SendFile>();
	
	/**
	 * Row picked by the user; it stays null until a tap, and until then the send handler returns
	 * nothing.
	 */
	private SendFile mSendFile = null;
	
	private LinearLayout no_music_layout;
	
	private TextView title,send_file_btn;
	
	/**
	 * Reused for every row in queryAllMusic instead of allocating a calendar per row.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	
	/**
	 * Created in onCreate before queryAllMusic runs, which needs it to format each row's add date.
	 */
	private SimpleDateFormat formatter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_music_list);
		ZhuoXinImApplication.mApplication.addActivity(this);
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		no_music_layout = (LinearLayout) findViewById(R.id.no_music_layout);
		mListView = (ListView)findViewById(R.id.local_file_list);
		title = (TextView) findViewById(R.id.title_textview);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		send_file_btn = (TextView)findViewById(R.id.title_right_tv);
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		send_file_btn.setText(getResources().getString(R.string.send_file));
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no selection the click is ignored and the activity stays open.
				if(mSendFile != null){
					Intent data = new Intent();
					data.putExtra("send_file", mSendFile);
					setResult(RESULT_OK,data);
					finish();
				}
			}
		});
		// A missing extra counts as true, so the music list is loaded by default.
		boolean is_music = getIntent().getBooleanExtra("is_music", true);
		if(is_music){
			title.setText(getResources().getString(R.string.choose_music_file));
			queryAllMusic();
		}else{
			title.setText(getResources().getString(R.string.choose_image_file));
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSendFile = (SendFile) mListView.getItemAtPosition(position);
				// The adapter is null when the list was empty or never loaded, so the highlight is
				// skipped in that case.
				if(mAdapter != null)mAdapter.setSelectedItem(position);
			}
        });
	}
	
	/**
	 * 获取所有音乐文件
	 */
	private void queryAllMusic(){
		// No selection, arguments or sort order are given, so every audio row is read in the
		// provider's default order, limited to these five columns.
		Cursor cursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,new String[] {
				MediaStore.Audio.Media.TITLE,// 音频标题
				MediaStore.Audio.Media.DATA,// 音频路径
				MediaStore.Audio.Media.SIZE,// 音频大小
				MediaStore.Audio.Media.DISPLAY_NAME, // 显示名字
				MediaStore.Audio.Media.DATE_ADDED		// 创建时间
		}, null,null, null); // 搜索条件
		try {
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String mName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String mData = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
					String mSize = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
					String date = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
					String disply_name  = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)); 
					// Inside a do-while, continue jumps to the while condition, so moveToNext
					// still advances and the row is simply skipped.
					if (disply_name == null || date == null) continue;
					// Only names containing a dot are listed; e.g. "Song.MP3" gives end ".mp3" and
					// fileName becomes the title plus ".mp3".
					int lastDot = disply_name.lastIndexOf(".");
					if (lastDot >= 0) {
						String end = "";
						try {
							end = disply_name.substring(lastDot, disply_name.length()).toLowerCase();
							// Rows with no size are dropped here, before any SendFile is built.
							if(TextUtils.isEmpty(mSize))continue;
						} catch (Exception e) {
							// If the extension cannot be taken, a fixed fallback extension is used
							// and the row is still added.
							end = ".eliteall";
						}
						// Long.valueOf throws on a non-numeric date; the finally block still
						// closes the cursor. Example: a stored 60 becomes 60000 ms.
						mCalendar.setTimeInMillis(Long.valueOf(date)*1000);		//因为原 date单位是秒
						String add_date = formatter.format(mCalendar.getTime());
	                	SendFile mSendFile = new SendFile();
	        			mSendFile.filePath = mData;
	        			mSendFile.fileSize = mSendFile.getFileSize(mSize);
	        			mSendFile.fileName = mName+end;
	        			mSendFile.fileAddDate = add_date;
	        			mlList.add(mSendFile);
					}
				} while (cursor.moveToNext());
			}
		}
		} finally {
		// Closed in finally, so it is released even when the loop throws.
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		}
		// mlList is created with the field, so only the size check matters here.
		if(mlList != null){
			if(mlList.size() < 1){
				// With no rows the send button is hidden and mAdapter stays null.
				no_music_layout.setVisibility(View.VISIBLE);
				send_file_btn.setVisibility(View.GONE);
			}else{
				mAdapter = new LocalMusicAdapter(this,mlList);
				mListView.setAdapter(mAdapter);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Calls finish explicitly before the default back handling.
		finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the addActivity registration made in onCreate.
		ZhuoXinImApplication.mApplication.removeActivity(this);
		super.onDestroy();
	}
}
