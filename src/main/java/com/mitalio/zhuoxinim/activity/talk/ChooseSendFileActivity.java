/*
 * The four rows map by position to four picker screens, all started with the same request code.
 * onActivityResult tells them apart only by the gl_arr extra. A picture list is turned into a
 * SendFile, any other result intent is passed back unchanged, and the chooser then finishes.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.choosemorepic.PhotoActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoItem;
import com.mitalio.zhuoxinim.entities.SendFile;

import java.util.ArrayList;

/**
 * Where the file to send in a chat comes from: a picture (picked with PhotoActivity), a music
 * file, any file of the storage, or a file downloaded before. The chosen file goes back to the
 * chat as "send_file" (a SendFile).
 */
public class ChooseSendFileActivity extends Activity {
	/**
	 * Shared by all four sources; the result's extras, not the code, show which source answered.
	 */
	private static final int REQUEST_FILE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView sources = new ListView(this);
		sources.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] {
				getString(R.string.choose_image_file), getString(R.string.choose_music_file),
				getString(R.string.choose_file), getString(R.string.choose_download_file) }));
		sources.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(position);
			}
		});
		setContentView(sources);
		setTitle(R.string.choose_file);
	}

	private void choose(int source) {
		Intent intent;
		// Positions follow the order of the string array; default covers position 3, the
		// downloaded files.
		switch (source) {
		case 0:
			intent = new Intent(this, PhotoActivity.class).putExtra("max_select_count", 1);
			break;
		case 1:
			intent = new Intent(this, LocalMusicActivity.class).putExtra("is_music", true);
			break;
		case 2:
			intent = new Intent(this, FolderListActivity.class);
			break;
		default:
			intent = new Intent(this, DownloadedFileListActivity.class);
			break;
		}
		startActivityForResult(intent, REQUEST_FILE);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FILE && resultCode == RESULT_OK && data != null) {
			// Only the picture picker's answer carries gl_arr, and it is rewritten into the
			// send_file form.
			if (data.hasExtra("gl_arr")) {
				ArrayList<PhotoItem> pictures = (ArrayList<PhotoItem>) data.getSerializableExtra("gl_arr");
				// An empty pick leaves this screen open with no result, as a cancelled source
				// does, so the user can choose again.
				if (pictures == null || pictures.isEmpty()) {
					return;
				}
				SendFile file = new SendFile();
				// Path, name and size all come from the first picture; max_select_count 1 asked
				// for just one.
				file.filePath = pictures.get(0).getPath();
				file.fileName = pictures.get(0).getName();
				file.fileSize = pictures.get(0).getSize();
				data = new Intent().putExtra("send_file", file);
			}
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
