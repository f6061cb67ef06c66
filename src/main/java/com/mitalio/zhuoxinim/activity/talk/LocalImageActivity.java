/*
 * Shows the images of one photo album in a grid and returns the picked image to the caller. The
 * album comes from the "aibum" intent extra and feeds both the title and the adapter. Tapping a
 * cell copies that photo's path, name and size into a SendFile and asks the adapter to mark the
 * cell. The send action returns the SendFile under "send_file" with RESULT_OK only after a cell
 * has been tapped.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.adapter.LocalImageAdapter;
import com.mitalio.zhuoxinim.choosemorepic.PhotoAibum;
import com.mitalio.zhuoxinim.choosemorepic.PhotoItem;
import com.mitalio.zhuoxinim.entities.SendFile;

/**
 * 本地图片界面
 */
public class LocalImageActivity extends Activity {

	
	private LocalImageAdapter adapter; 
	private GridView mGridView; 
	private TextView title, sendTextView; 
	private SendFile mSendFile = null;
	private PhotoAibum aibum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.local_image_grid);
		ZhuoXinImApplication.mApplication.addActivity(this);
		mGridView = (GridView)findViewById(R.id.local_image_gridview);
		title = (TextView)findViewById(R.id.title_textview);
		sendTextView = (TextView)findViewById(R.id.title_right_tv);
		sendTextView.setText(getResources().getString(R.string.send_file));
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		
		// getExtras() is called without a null check, so the activity must be started with extras;
		// a null album only switches the title to the generic prompt.
		aibum=(PhotoAibum) this.getIntent().getExtras().get("aibum");   
		if(aibum != null){
			title.setText(aibum.getName());
		}else{
			title.setText(getResources().getString(R.string.choose_send_image));
		}
		adapter = new LocalImageAdapter(this,aibum);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(gvItemClickListener);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			finish();
				
			}
		});
		
		
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mSendFile != null){
					Intent data = new Intent();
					data.putExtra("send_file", mSendFile);
					setResult(RESULT_OK,data);
					finish();
					
				}
				
			}
		});
	}
	
	
	private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {  
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes the album's photo list, matching the adapter built from the
			// same album.
			PhotoItem gridItem=	aibum.getBitList().get(position);
			mSendFile = new SendFile();
			// mSendFile is replaced by a new object even when the item is null, so any tap enables
			// the send action; its fields are filled only for a non-null item.
			if(gridItem != null){
				mSendFile.filePath = gridItem.getPath();
				mSendFile.fileName = gridItem.getName();
				mSendFile.fileSize =gridItem.getSize();
			}
			adapter.setSelectImage(position); 
		}
	};

	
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
