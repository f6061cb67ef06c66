/*
 * Screen for forwarding an item with the user's own text: onCreate reads the forward id, title and
 * thumbnail from the intent, shows the thumbnail and title, and wires the title bar. The right box
 * checks the feeling field and, when it is filled, saveUgc builds an OriUgc entry, prepends it to
 * the list stored under tempUgcs in the oriUgcs preferences, posts a SyncUgcCreate event carrying
 * it and closes the screen. id, title and converImage are written once in onCreate and only read
 * by the later steps.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.vo.SyncUgcCreate;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.SharedPrefsUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.PhotoView;
import com.alnemex.zx.metome.view.TitleBarView;

import java.util.ArrayList;

public class PublishForwardActivity extends BaseActivity {
	@InjectView(R.id.titleView)
	TitleBarView titleView;
	@InjectView(R.id.et_ifeel)
	EditText etIfeel;
	@InjectView(R.id.et_ifeel_content)
	EditText etIfeelContent;
	@InjectView(R.id.music_photo)
	PhotoView musicPhoto;
	@InjectView(R.id.tv_ugc_music_name)
	TextView tvUgcMusicName;

	private int id;
	private String converImage;
	private String title;
	
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_forward);
		context=this;
		Intent intent=getIntent();
		// Extras are read only when forwardId is present; otherwise id, title and converImage keep
		// their defaults of 0, null and null.
		if(intent.hasExtra("forwardId")){
			// The extra is read as a long, defaulting to 0, and narrowed to int.
			id=(int)intent.getLongExtra("forwardId", 0);
			title=intent.getStringExtra("sysDetailsTitle");
			converImage=intent.getStringExtra("sysDetailsThumbnail");
		}
		initData();
		initListener();
	}
	
	private void initData(){
		if(!StringUtils.isEmpty(converImage)){
			Uri uri1 = Uri.parse(converImage);
			musicPhoto.setImageURI(uri1);
		}
		tvUgcMusicName.setText(title);
	}
	
	
	private void initListener(){
		titleView.setLeftBoxListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleView.setRightBoxListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(StringUtils.isEmpty(etIfeel)){
					ToastUtil.show(context, "我的感受不能为空！");
				}else{
					// Both texts are trimmed before saving; the content field is not checked and
					// may be empty.
					String feel=etIfeel.getText().toString().trim();
					String ifeelContent=etIfeelContent.getText().toString().trim();
					saveUgc(feel,ifeelContent);
				}
			}
		});
	}
	
	private void saveUgc(String ifeel,String ifeleContent){
		SharedPrefsUtils spu = new SharedPrefsUtils(this, "oriUgcs");
		// A null result is replaced by an empty list, so the new entry always has a list to join.
		ArrayList<OriUgc> oriUgcs = spu.getObject("tempUgcs", ArrayList.class);
		if (oriUgcs == null) {
			oriUgcs = new ArrayList<>();
		}
		OriUgc oriUgc = new OriUgc();
		oriUgc.setTime(System.currentTimeMillis());
		oriUgc.setCreateTime(System.currentTimeMillis());
		oriUgc.setForwardCid(id);
		oriUgc.setTitle(title);
		oriUgc.setFeeling(ifeel);
		oriUgc.setContent(ifeleContent);
		
		ArrayList<String> selectedPaths=new ArrayList<>();
		// At most one path is collected, the forwarded thumbnail; when present it becomes both the
		// only origin url and the cover, e.g. a thumbnail string s gives originUrls [s] and
		// coverImage s.
		if (!StringUtils.isEmpty(converImage)) {
			selectedPaths.add(converImage);
		}
		if (!selectedPaths.isEmpty()) {
			oriUgc.setOriginUrls(selectedPaths);
			oriUgc.setCoverImage(selectedPaths.get(0));
		}
		oriUgc.setType(1);
		oriUgc.setContentType(1);
		oriUgc.setSendStatus(OriUgc.UgcSendStatus.SENDING);
		// Index 0 puts the newest entry first; the whole list is written back before the event is
		// posted and the screen finishes.
		oriUgcs.add(0, oriUgc);
		spu.setObject("tempUgcs", oriUgcs);
		SyncUgcCreate sUC = new SyncUgcCreate();
		sUC.setUgc(oriUgc);
		EventBusUtil.sendEvent(sUC);
		finish();
	}
}
