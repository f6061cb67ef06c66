/*
 * Lets the user pick device pictures in two steps on one screen built in code: a list of albums
 * read from the media store, and a three-column grid of one album's pictures. Only one of the two
 * is visible at a time. showAlbum switches between them and records the open album, which the
 * grid's click handler and the back key rely on. Taps toggle pictures in and out of a picked list
 * capped at maxCount, and the done button returns that list and finishes.
 */
package com.mitalio.zhuoxinim.choosemorepic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.evmetro.control.way.client.utils.ComparatorPhotoAlbum;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.adapter.ChooseAlbumAdapter;
import com.mitalio.zhuoxinim.adapter.LocalImageAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Picks pictures from the device: first an album (largest first), then pictures in it, up to
 * max_select_count minus selected_count (the caller's pictures already chosen). "完成" returns the
 * picked ones as "gl_arr" (ArrayList of PhotoItem); back in the grid returns to the albums.
 */
public class PhotoActivity extends Activity {
	private ListView albumList;
	private GridView photoGrid;
	private TextView title;
	private PhotoAibum album;
	private LocalImageAdapter photoAdapter;
	private int maxCount;
	private final ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();

	/** The device's pictures by folder, newest first within each album, albums by size. */
	private static ArrayList<PhotoAibum> loadAlbums(ContentResolver resolver) {
		// Albums are keyed by bucket display name in first-seen order. Rows arrive newest first,
		// so each album's pictures keep that order.
		LinkedHashMap<String, PhotoAibum> albums = new LinkedHashMap<String, PhotoAibum>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the map empty, so the screen shows no albums instead of failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucket = cursor.getString(4);
				PhotoAibum album = albums.get(bucket);
				if (album == null) {
					album = new PhotoAibum();
					album.setName(bucket);
					// The first row seen for a bucket is its newest picture, so that picture's
					// media id becomes the cover.
					album.setBitmap(cursor.getInt(0));
					albums.put(bucket, album);
				}
				album.addBitList(new PhotoItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3)));
			}
			cursor.close();
		}
		ArrayList<PhotoAibum> list = new ArrayList<PhotoAibum>(albums.values());
		Collections.sort(list, new ComparatorPhotoAlbum());
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pictures still allowed in this session. For example, a maximum of 9 with 4 already
		// chosen gives 5, and with neither extra the limit is 1. A value of zero or less makes
		// every selection attempt show the limit hint.
		maxCount = getIntent().getIntExtra("max_select_count", 1) - getIntent().getIntExtra("selected_count", 0);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		title = new TextView(this);
		title.setPadding(24, 24, 24, 24);
		bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView done = new TextView(this);
		done.setText("完成");
		done.setPadding(24, 24, 24, 24);
		done.setGravity(Gravity.CENTER);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is returned even when empty. It goes in as a serializable extra, which
				// works because PhotoItem is Serializable.
				setResult(RESULT_OK, new Intent().putExtra("gl_arr", picked));
				finish();
			}
		});
		bar.addView(done);
		root.addView(bar);
		albumList = new ListView(this);
		photoGrid = new GridView(this);
		photoGrid.setNumColumns(3);
		root.addView(albumList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(photoGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// Albums are read on the main thread before anything is shown. The final list is captured
		// by the click handler, so list positions index straight into it.
		final ArrayList<PhotoAibum> albums = loadAlbums(getContentResolver());
		albumList.setAdapter(new ChooseAlbumAdapter(this, albums));
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showAlbum(albums.get(position));
			}
		});
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// album is the one showAlbum last opened. The grid is visible only while an album
				// is open, so a tap here always has one.
				toggle(album.getBitList().get(position));
			}
		});
		// The screen starts on the album list.
		showAlbum(null);
	}

	private void showAlbum(PhotoAibum shown) {
		album = shown;
		albumList.setVisibility(shown == null ? View.VISIBLE : View.GONE);
		photoGrid.setVisibility(shown == null ? View.GONE : View.VISIBLE);
		if (shown == null) {
			title.setText(R.string.choose_image);
		} else {
			title.setText(shown.getName());
			photoAdapter = new LocalImageAdapter(this, shown);
			photoGrid.setAdapter(photoAdapter);
		}
	}

	/**
	 * Deselecting always works, while selecting works only below maxCount. The flag lives on the
	 * PhotoItem itself, so a pick stays marked when its album is reopened.
	 */
	private void toggle(PhotoItem item) {
		if (item.isSelect()) {
			item.setSelect(false);
			picked.remove(item);
		} else if (picked.size() < maxCount) {
			item.setSelect(true);
			picked.add(item);
		} else {
			// At the limit, a toast shows the hint with maxCount formatted in, and the method
			// returns without changing anything.
			ZhuoXinImApplication.showToast(MessageFormat.format(getString(R.string.hint_max_photo_num), maxCount));
			return;
		}
		// Refreshes the grid so the changed flag is redrawn.
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Back from a picture grid returns to the album list and keeps the picks. Back from the
		// list leaves without setting a result.
		if (album != null) {
			showAlbum(null);
		} else {
			super.onBackPressed();
		}
	}
}
