/*
 * Browses external storage one folder at a time, hiding names that start with a dot, and returns a
 * chosen file to the caller. currentParent and currentFiles hold the folder being shown and its
 * visible entries, and tapping a folder replaces both. goBack, used by the back button and the
 * back key, moves up one level until the storage root and then finishes. inflateListView rebuilds
 * the adapter each time and reorders currentFiles to match it, so a tapped position indexes the
 * same entry in both. A tapped file's SendFile is stored, and the send action returns it under
 * "send_file" with RESULT_OK.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.adapter.FolderAdapter;
import com.mitalio.zhuoxinim.entities.SendFile;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 本地文件列表
 * 
 */

public class FolderListActivity extends Activity {
	private ListView lvFiles;
	/**
	 * Folder being shown; it stays null when the storage root could not be listed, which makes
	 * goBack finish at once.
	 */
	File currentParent;
	private TextView send_file_btn;
	private SendFile mSendFile;
	private FolderAdapter adapter = null;
	/**
	 * Stays empty unless external storage is reported as mounted.
	 */
	private String storage_directory_path = "";

	/**
	 * Entries of currentParent in the order the list shows them; the list is cleared and refilled
	 * on each navigation.
	 */
	ArrayList<File> currentFiles = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_list);
		ZhuoXinImApplication.mApplication.addActivity(this);
		lvFiles = (ListView) findViewById(R.id.files);
		// This field refers to the title view, whose text is replaced with the choose-file title a
		// few lines below.
		send_file_btn = (TextView) findViewById(R.id.title_textview);
		send_file_btn.setText(getResources().getString(R.string.send_file));

		((TextView) findViewById(R.id.title_right_tv)).setText(getResources()
				.getString(R.string.send_file));
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_textview)).setText(getResources()
				.getString(R.string.choose_file));

		findViewById(R.id.back_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goBack();
					}
				});

		findViewById(R.id.title_right_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mSendFile != null) {
							Intent intent = new Intent();
							intent.putExtra("send_file", mSendFile);
							setResult(RESULT_OK, intent);
							FolderListActivity.this.finish();

						}

					}
				});

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		if (sdCardExist) {
			storage_directory_path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}

		try {
			File root = new File(storage_directory_path);
			if (root.exists()) {
				File[] tem = root.listFiles();
				for (int i = 0, len = tem.length; i < len; i++) {
					if (!tem[i].getName().startsWith(".")) {
						currentFiles.add(tem[i]);
					}
				}
				currentParent = root;
				inflateListView(currentFiles);
			}
		} catch (Exception e) {

		}

		lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Indexing currentFiles by the list position works only because inflateListView
				// keeps it in adapter order.
				if (currentFiles.get(position).isFile()) {
					mSendFile = (SendFile) lvFiles
							.getItemAtPosition(position);
					adapter.setSelectedItem(position);
				} else {
					File[] tem = currentFiles.get(position).listFiles();
					// A folder with no entries, or one that cannot be listed, shows a toast and
					// stays on the current folder; a folder whose entries all start with a dot is
					// entered and shows an empty list.
					if (tem == null || tem.length == 0) {
						ZhuoXinImApplication.showToast(getResources().getString(R.string.the_path_no_file));
					} else {
						currentParent = currentFiles.get(position);
						currentFiles.clear();
						for (int i = 0, len = tem.length; i < len; i++) {
							if (!tem[i].getName().startsWith(".")) {
								currentFiles.add(tem[i]);
							}
						}
						// 再次更新ListView
						inflateListView(currentFiles);
					}
				}
			}

		});
	}

	// 定义一个返回上一层目录的方法
	private void goBack() {
		try {
			if (currentParent == null) {
				finish();
				return;
			}
			// Canonical paths are compared so the root is recognized regardless of how the path is
			// spelled, such as with redundant separators or symbolic links.
			if (!currentParent.getCanonicalPath().equals(	new File(storage_directory_path).getCanonicalPath())) {
				currentParent = currentParent.getParentFile();
				File[] tem = currentParent.listFiles();
				currentFiles.clear();
				for (int i = 0, len = tem.length; i < len; i++) {
					if (!tem[i].getName().startsWith(".")) {
						currentFiles.add(tem[i]);
					}
				}
				inflateListView(currentFiles);
			}else{
				finish();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds one SendFile per entry with directories first. Each directory is moved to the front
	 * of both lists; removing at i and inserting at 0 shifts entries 0..i-1 up by one, so index
	 * i+1 still holds the next unvisited entry. Example: [a.txt, D1, b.txt, D2] becomes [D2, D1,
	 * a.txt, b.txt] in both lists, so directories appear in reverse scan order and files keep
	 * theirs.
	 */
	private void inflateListView(ArrayList<File> files) {
		ArrayList<SendFile> list = new ArrayList<SendFile>();

		for (int i = 0; i < files.size(); i++) {
			SendFile sendFile = new SendFile();
			sendFile.fileName = files.get(i).getName();
			sendFile.filePath = files.get(i).getAbsolutePath();
			sendFile.fileSize = sendFile.getFileSize(files.get(i).length()
					+ "");
			if (files.get(i).isDirectory()) {
				// is_file 0 marks a directory and 1 a file for the adapter.
				sendFile.is_file = 0;
				list.add(0, sendFile);
				File file = files.get(i);
				files.remove(i);
				files.add(0, file);

			} else {
				sendFile.is_file = 1;
				list.add(sendFile);
			}

		}

		adapter = new FolderAdapter(list, this);
		lvFiles.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onDestroy() {
		ZhuoXinImApplication.mApplication.removeActivity(this);
		super.onDestroy();
	}

}
