/*
 * Renames a group chat. The chat id and current name come from the intent, and the name is
 * prefilled in an EditText that rejects emoji input. The save button validates the name before
 * sending an UpdateGroupNameInvokeItem through the HTTP task queue. On result code 2000, the local
 * group record's name column is updated, RESULT_OK is set for the caller and the activity closes;
 * other outcomes hide the loading view and show a toast.
 */
package com.mitalio.zhuoxinim.activity.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.database.GroupTalkDbManager;
import com.mitalio.zhuoxinim.invokeitems.talk.UpdateGroupNameInvokeItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改群名称
 */
public class UpdateGroupNameActivity extends Activity {
	/**
	 * 群ID
	 */
	private String chat_id;
	/**
	 * 旧名称
	 */
	private String old_name;
	/**
	 * 群名编辑
	 */
	private EditText editText;
	/**
	 * 加载loading
	 */
	private View loading;

	private GroupTalkDbManager groupTalkDbManager = new GroupTalkDbManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_update_group_name_layout);
		chat_id = getIntent().getStringExtra("chat_id");
		old_name = getIntent().getStringExtra("old_name");
		initView();
		initListener();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_textview)).setText("修改群名称");
		((TextView) findViewById(R.id.title_right_tv)).setText("保存");
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);
		editText = (EditText) findViewById(R.id.update_group_name_edit);
		loading = findViewById(R.id.loading);
		if (!TextUtils.isEmpty(old_name)) {
			editText.setText(old_name);
			// Puts the cursor at the end of the prefilled name. The name is set before the filter
			// is installed, so an old name containing emoji is kept as it is.
			editText.setSelection(old_name.length());
		}
		// setFilters replaces the view's whole filter array, so emojiFilter becomes its only input
		// filter.
		editText.setFilters(new InputFilter[] { emojiFilter });
	}

	private void initListener() {
		findViewById(R.id.back_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		findViewById(R.id.title_right_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						final String name = editText.getText().toString();
						// Checks run in this order: empty text or a missing chat_id, then
						// whitespace only, then length. Example: "   " passes the first check,
						// trims to empty and gets the blank-name toast. An 11-character name fails
						// the length check, which counts the UTF-16 units of the untrimmed text.
						if (TextUtils.isEmpty(name)
								|| TextUtils.isEmpty(chat_id)) {
							ZhuoXinImApplication.showToast("请输入群名称!");
						} else {
							if (TextUtils.isEmpty(name.trim())) {
								ZhuoXinImApplication.showToast("群名称不能为空");
							} else if (name.length() > 10) {
								ZhuoXinImApplication.showToast("群名称不能大于10个字符");
							} else {
								saveGroupName(chat_id, name);
							}
						}
					}
				});
	}

	/**
	 * 保存群名称
	 */
	private void saveGroupName(final String chat_id, final String name) {
		loading.setVisibility(View.VISIBLE);
		UpdateGroupNameInvokeItem item = new UpdateGroupNameInvokeItem(chat_id,
				name);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(0),
				new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item,
							boolean isCache, String cacheFilePath) {
						UpdateGroupNameInvokeItem.UpdateGroupNameInvokeItemResult result = ((UpdateGroupNameInvokeItem) item)
								.getOutput();
						if (result.code == 2000) {
							// chat_id must parse as a long here; otherwise Long.valueOf throws
							// NumberFormatException.
							groupTalkDbManager.updateSingle(
									Long.valueOf(chat_id), "name", name);
							// RESULT_OK tells the calling activity the rename succeeded. The
							// loading view is left visible because the activity is finishing.
							setResult(RESULT_OK);
							finish();
						} else {
							loading.setVisibility(View.GONE);
							ZhuoXinImApplication.showToast("修改群名称失败");
						}
					}

					@Override
					public void OnProgress(long total_bytes,
							long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						// On failure the loading view is hidden and the reason is shown.
						loading.setVisibility(View.GONE);
						ZhuoXinImApplication.showToast(reason);
					}
				});
	}

	InputFilter emojiFilter = new InputFilter() {
		// Matches code points U+1F000 to U+1F7FF, written as surrogate pairs with high surrogate
		// D83C or D83D, and the BMP block U+2600 to U+27FF.
		Pattern emoji = Pattern
				.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
						Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Scans the whole source, not only the range from start to end. Any match returns "",
			// which drops the entire inserted text, so pasting "abc" plus one emoji inserts
			// nothing. Returning null keeps the input unchanged.
			Matcher emojiMatcher = emoji.matcher(source);
			if (emojiMatcher.find()) {
				return "";
			}
			return null;
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}
}
