/*
 * Builds a bare list view in code, fills it from the serialized search results and starts
 * UserDetailActivity with the tapped customer's cust_id.
 */
package com.mitalio.zhuoxinim.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mitalio.zhuoxinim.adapter.SearchResultUserListAdatper;
import com.mitalio.zhuoxinim.entities.FCUserEntity;

import java.util.ArrayList;

/**
 * The customers a search found (extra "result", a list of FCUserEntity); tapping one opens his
 * details.
 */
public class FriendsListActivity extends Activity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<FCUserEntity> users = (ArrayList<FCUserEntity>) getIntent().getSerializableExtra("result");
		ListView list = new ListView(this);
		// A missing or null extra gives an empty list instead of an error, so there is no row to
		// tap.
		list.setAdapter(new SearchResultUserListAdatper(this, users == null ? new ArrayList<FCUserEntity>() : users));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FriendsListActivity.this, UserDetailActivity.class);
				// The list has no header rows, so the tapped position is also the index into the
				// users list the adapter shows.
				intent.putExtra("cust_id", users.get(position).cust_id);
				startActivity(intent);
			}
		});
		setContentView(list);
	}
}
