/*
 * Shows the "me" tab: a profile header filled from the app config and rows that each open another
 * screen. The view is inflated once and reused. onStart re-reads the profile each time the
 * fragment starts, so config values changed while another screen was on top appear on return. The
 * profile row picks its detail screen from the stored customer class.
 */
package com.mitalio.zhuoxinim.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.dynamic.DynamicActivity;
import com.mitalio.zhuoxinim.activity.mycollect.MyCollectListActivity;
import com.mitalio.zhuoxinim.activity.personl.MeCreatorDetailActivity;
import com.mitalio.zhuoxinim.activity.personl.MeFCDetailActivity;
import com.mitalio.zhuoxinim.activity.personl.MeInvestorDetailActivity;
import com.mitalio.zhuoxinim.activity.personl.MyQRCodeActivity;
import com.mitalio.zhuoxinim.activity.personl.SettingActivity;
import com.mitalio.zhuoxinim.zxing.CaptureActivity;

public class MyFragment extends Fragment {

	private View view;
	private MaskImageView my_avatar;
	private TextView my_name,my_identity,authenticate_status_tv,check_status_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so view lookups and listeners are set
		// once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_my_layout, null);
			initView();
			initLisenter();
		}

		// Detaches the kept view from its previous container, since a view that still has a parent
		// cannot be added again.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	private void initView() {
		TextView text = (TextView) view.findViewById(R.id.title_textview);
		text.setText("我");
		// INVISIBLE rather than GONE keeps the space of the back area in the title bar.
		view.findViewById(R.id.back_layout).setVisibility(View.INVISIBLE);
		my_avatar=(MaskImageView) view.findViewById(R.id.my_avatar);
		my_name=(TextView) view.findViewById(R.id.my_name);
		my_identity=(TextView) view.findViewById(R.id.my_identity);
		authenticate_status_tv=(TextView) view.findViewById(R.id.authenticate_status_tv);
		check_status_tv=(TextView) view.findViewById(R.id.check_status_tv);
	}

	private void initLisenter() {
		view.findViewById(R.id.me_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Read at click time, so the target screen follows the class currently stored in
				// config.
				int cust_class=ZhuoXinImApplication.config.getCustClass();
				// 客户分类 1=创业者，2=投资人，其他=金融顾问
				if(cust_class==1){
					intent.setClass(getActivity(), MeCreatorDetailActivity.class);
				}else if(cust_class==2){
					intent.setClass(getActivity(), MeInvestorDetailActivity.class);
				}else{
					intent.setClass(getActivity(), MeFCDetailActivity.class);
				}
				startActivity(intent);
			}
		});
		
		view.findViewById(R.id.my_code_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), MyQRCodeActivity.class);
				startActivity(intent);
			}
		});
		
		view.findViewById(R.id.sweep_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				startActivity(intent);
			}
		});
		
		view.findViewById(R.id.my_collect_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), MyCollectListActivity.class);
				startActivity(intent);
			}
		});
		
		
		view.findViewById(R.id.setting_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		});
		
		view.findViewById(R.id.dynamic_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DynamicActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onStart() {
		// onStart follows onCreateView, so these views already exist here. The avatar is reset to
		// the default drawable before the stored URL is passed to SetUrl.
		my_avatar.setImageResource(R.drawable.default_avatar);
		my_avatar.SetUrl(ZhuoXinImApplication.config.getUserAvatar(), true);
		my_identity.setText(ZhuoXinImApplication.config.getUserIdentity());
		my_name.setText(ZhuoXinImApplication.config.getUserName());
		// A check status of 0 shows the check label; any other value shows the authentication
		// label instead, so exactly one of the two is visible.
		if(ZhuoXinImApplication.config.getCheckStatus()==0){
			check_status_tv.setVisibility(View.VISIBLE);
			authenticate_status_tv.setVisibility(View.GONE);
		}else{
			check_status_tv.setVisibility(View.GONE);
			authenticate_status_tv.setVisibility(View.VISIBLE);
		}
		super.onStart();
	}
}
