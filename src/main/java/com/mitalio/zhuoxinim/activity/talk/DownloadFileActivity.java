/*
 * onCreate reads the message and builds the name and size line, the progress bar and a hidden open
 * button. It then either reuses an earlier download or starts DownloadTask. The task downloads off
 * the main thread and feeds percentages to the bar. On success it calls done, as the reuse path
 * also does; done stores file and shows the button. open hands file to another app by its MIME
 * type.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmetro.control.callback.OnDownloadProgress;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.entities.SendFile;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.utilities.FileUtils;

import java.io.File;

/**
 * A file received in a chat (extra "eliteMsg": content is its address, file_name and file_size
 * describe it): downloads it into the chat's download folder, showing the progress, and then
 * offers to open it. A file downloaded before is offered at once.
 */
public class DownloadFileActivity extends Activity {
	private MyEliteMsg message;
	private ProgressBar progress;
	private Button action;
	/**
	 * Set by done; open can only be reached after that, because the button stays hidden until
	 * then.
	 */
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		message = getIntent().getParcelableExtra("eliteMsg");
		if (message == null) {
			finish();
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(32, 32, 32, 32);
		TextView name = new TextView(this);
		name.setText(message.file_name + "  " + new SendFile().getFileSize(message.file_size));
		root.addView(name);
		progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		root.addView(progress);
		action = new Button(this);
		action.setText("打开");
		action.setVisibility(View.GONE);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open();
			}
		});
		root.addView(action);
		setContentView(root);

		File downloaded = FileUtils.getDownLoadFile(message.file_name);
		// A zero-length file counts as not downloaded and is fetched again.
		if (downloaded.exists() && downloaded.length() > 0) {
			done(downloaded.getAbsolutePath());
		} else {
			new DownloadTask().execute();
		}
	}

	private class DownloadTask extends AsyncTask<Void, Long, String> {
		@Override
		protected String doInBackground(Void... params) {
			return new FileUtils().downloadFile(message.content, "", message.file_name, new OnDownloadProgress() {
				@Override
				public void onProgress(long done, long max) {
					publishProgress(done, max);
				}
			});
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			// The values are bytes done and total bytes. A total of 0 or less is skipped, which
			// avoids dividing by zero. The long arithmetic keeps large sizes exact: 512000 of
			// 2048000 gives 25.
			if (values[1] > 0) {
				progress.setProgress((int) (values[0] * 100 / values[1]));
			}
		}

		@Override
		protected void onPostExecute(String path) {
			// An empty or null path means the download failed; the screen closes after the toast.
			if (TextUtils.isEmpty(path)) {
				ZhuoXinImApplication.showToast("下载失败");
				finish();
			} else {
				done(path);
			}
		}
	}

	private void done(String path) {
		file = new File(path);
		progress.setProgress(100);
		action.setVisibility(View.VISIBLE);
	}

	private void open() {
		String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ZhuoXinImApplication.showToast("没有可以打开此文件的应用");
		} catch (RuntimeException e) {
			ZhuoXinImApplication.showToast("无法打开此文件");
		}
	}
}
