/*
 * Lists files in the app's download folder on external storage, showing each name, size and
 * last-modified time, and lets the user pick one to return to the caller. Tapping a row stores its
 * SendFile and asks the adapter to mark it. The send button returns the stored SendFile under
 * "send_file" with RESULT_OK and does nothing until a row has been tapped.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.adapter.DownloadedFileAdapter;
import com.mitalio.zhuoxinim.entities.SendFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * 下载文件列表
 * 
 */
public class DownloadedFileListActivity extends Activity {

	private ListView mListview;
	private TextView send_file_btn;
	private SendFile mSendFile;
	private DownloadedFileAdapter adapter;
	private LinearLayout no_download_file_layout;
	/**
	 * One Calendar is reused for every file to turn lastModified milliseconds into a Date for the
	 * formatter.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	private SimpleDateFormat formatter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_file_list);
		ZhuoXinImApplication.mApplication.addActivity(this);
		// Pattern gives year-month-day followed by 24-hour hours:minutes:seconds.
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		no_download_file_layout = (LinearLayout) findViewById(R.id.no_download_file_layout);
		mListview = (ListView) findViewById(R.id.download_file_list);
		((TextView) findViewById(R.id.title_textview)).setText(getResources()
				.getString(R.string.choose_download_file));
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		send_file_btn = (TextView) findViewById(R.id.title_right_tv);
		send_file_btn.setText(getResources().getString(R.string.send_file));
		send_file_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSendFile != null) {
					Intent data = new Intent();
					data.putExtra("send_file", mSendFile);
					setResult(RESULT_OK, data);
					finish();

				}

			}
		});

		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mSendFile = (SendFile) mListview.getItemAtPosition(position);
				adapter.setSelectFile(position);
			}
		});

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/zhuoxin/download/";
		ArrayList<SendFile> list = new ArrayList<SendFile>();
		try {
			File download_file = new File(path);
			// 列出文件夹下所有文件
			File[] files = download_file.listFiles();
			// listFiles gives null when the folder is missing or unreadable; then, and when the
			// folder is empty, the empty-state layout is shown, the send button is hidden, and
			// onCreate returns before any adapter is set.
			if (files == null || files.length < 1) {
				no_download_file_layout.setVisibility(View.VISIBLE);
				send_file_btn.setVisibility(View.GONE);
				return;
			}
			int lenght = files.length;
			for (int i = 0; i < lenght; i++) {
				SendFile mFile = new SendFile();
				mFile.filePath = files[i].getAbsolutePath();
				mFile.fileName = files[i].getName();
				// The byte length is passed as a string to SendFile.getFileSize to get the
				// displayed size.
				mFile.fileSize = mFile.getFileSize(files[i].length() + "");
				mCalendar.setTimeInMillis(files[i].lastModified());
				mFile.fileAddDate = formatter.format(mCalendar.getTime());
				list.add(mFile);
			}

		} catch (Exception e) {

		}

		// Reached after a full scan or after an exception inside the loop; in the second case the
		// files read so far are still shown.
		adapter = new DownloadedFileAdapter(list, this);
		mListview.setAdapter(adapter);

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		ZhuoXinImApplication.mApplication.removeActivity(this);
		super.onDestroy();
	}
}
