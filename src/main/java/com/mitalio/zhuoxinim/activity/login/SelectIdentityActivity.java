/*
 * Lists the three identities in code and, on a tap, starts RegisterActivity in register mode with
 * the chosen class.
 */
package com.mitalio.zhuoxinim.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * First step of registering: who the new customer is (客户分类 1 创业者, 2 投资人, 3 顾问); the
 * choice goes on to RegisterActivity as "cust_class".
 */
public class SelectIdentityActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView identities = new ListView(this);
		identities.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { "创业者", "投资人", "拙心顾问" }));
		identities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SelectIdentityActivity.this, RegisterActivity.class);
				intent.putExtra("is_register", true);
				// The row position plus one gives the class number (row 0 gives 1, row 2 gives 3),
				// so the row order must match that numbering.
				intent.putExtra("cust_class", position + 1);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so going back from
				// registration does not return here.
				finish();
			}
		});
		setContentView(identities);
	}
}
