/*
 * Runs a word-association test: it loads a list of prompt words from the server, shows them one at
 * a time, times the user until the first keystroke, and submits every answer to get a result. The
 * answers list starts with the Mandara from the intent and gains one PlotWords per answered
 * prompt. Its size minus one is both the number answered and the index of the prompt on screen in
 * jungQuesAndAnswers. Each server call goes through checkTokenId first, which fetches a token when
 * none is stored. A successful submit, or ending before any answer, opens GameResultActivity and
 * finishes this screen.
 */
package com.alnemex.zx.metome.activity.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.game.Mandara;
import com.alnemex.zx.metome.bean.game.PlotWords;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.DialogUtils;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 联想词
 */
public class PlotWordsActivity extends CoreActivity {

	private final String TAG = PlotWordsActivity.class.getSimpleName();
	private Mandara mandara;

	@InjectView(R.id.ll_gamePlotWords)
	LinearLayout llGamePlotWords;

	private TextView leftTv;
	/** 检验次数 */
	private ImageView numTenBitIv;
	private ImageView numABitIv;
	private EditText rightEt;
	
	/** 受检者反应时间 */
	private Chronometer respTimeChro;

	/**
	 * Drawable for each digit, indexed by the digit's value 0 to 9; updateNumber picks the tens
	 * and ones images from it.
	 */
	private final int[] NUMS = {
			R.drawable.test_jung_num_00, 
			R.drawable.test_jung_num_01,
			R.drawable.test_jung_num_02, 
			R.drawable.test_jung_num_03,
			R.drawable.test_jung_num_04, 
			R.drawable.test_jung_num_05,
			R.drawable.test_jung_num_06,
			R.drawable.test_jung_num_07,
			R.drawable.test_jung_num_08, 
			R.drawable.test_jung_num_09 };
	
	/** 默认情况下，需要进行测试的次数 */
	private final int DEFAULT_TESTING_MANDARA_COUNT = 1;
	/** 所有需要进行测试的题目数量，默认为1 */
	private int allTestingQuesCount = 1;

	/** 完成三个测试的提醒框 */
	private Dialog finishThirdTestDialog;
	
	/** 完成三个Level的测试后的提示框 */
	private Dialog finishAllTestDialog;
	
	/**
	 * Element 0 is the Mandara, which may be null. Every later element is an answered PlotWords,
	 * so size() - 1 counts the answers and indexes the current prompt.
	 */
	private List<Object> answers;
	/** questions and answers */
	private List<PlotWords> jungQuesAndAnswers;
	/**
	 * Set once the final prompt is shown, so the next answer submits instead of advancing.
	 */
	private boolean isLastQue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_plot_words);
		Intent intent = getIntent();
		// The extra is optional; without it mandara stays null but is still added to answers and
		// passed to the result screen.
		if(intent.hasExtra("mandara"))
			mandara = (Mandara) intent.getSerializableExtra("mandara");
		initView();
		initData();
	}
	
	private void initView() {
		aQuery = new AQuery(this);
		initTitle();
		initContentView();
	}

	private void initTitle() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		right = (TextView) findViewById(R.id.tv_right);
		right2 = (TextView) findViewById(R.id.tv_right2);
		rightImage = (LinearLayout) findViewById(R.id.ll_right);
		hideRight();
		hideRight2();
		showBackTitle();
		showTitle();
		showRightImage(R.drawable.test_helping);
		title.setText(getString(R.string.game_two));
	}
	
	private void initContentView() {
		numTenBitIv = (ImageView) findViewById(R.id.iv_numTenBit);
		numABitIv = (ImageView) findViewById(R.id.iv_numABit);
		leftTv = (TextView) findViewById(R.id.tv_remind);		
		rightEt = (EditText) findViewById(R.id.et_thinkingWords);
		respTimeChro = (Chronometer) findViewById(R.id.chronometer_respTime);
		
		rightEt.addTextChangedListener(new TextWatcher() {
			
			// Any edit stops the timer, including the clearing done in updateBasicView. The
			// recorded time therefore runs only until the first keystroke.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// STOP Chronometer. 
				respTimeChro.stop();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The next button is enabled only while the field holds text.
				if(TextUtils.isEmpty(rightEt.getText().toString()))
					aQuery.id(R.id.btn_nextTest).enabled(false);
				else 
					aQuery.id(R.id.btn_nextTest).enabled(true);
			}
		});
		rightEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_NEXT){
					// 进入下一题
					doNextTest();
				}
				// Returning false lets the editor still apply its default handling of the action.
				return false;
			}
		});
		
		initCmpThirdTestDialog();
		initCmpAllTestDialog();
		
		// START & Show Chronometer.
		respTimeChro.setBase(SystemClock.elapsedRealtime());
		// This run covers the wait for the prompt list; updateBasicView restarts the timer from
		// zero once the first prompt appears.
		respTimeChro.start();
	}
	
	private void initData() {
		jungQuesAndAnswers = new ArrayList<PlotWords>();
		answers = new ArrayList<Object>();
		answers.add(mandara);
		// With only the Mandara entry the size is 1, so the screen shows 2.
		updateNumber(answers.size());
		// Type 1 loads the prompt list; type 2 submits.
		checkTokenId(1);
	}
	
	private void initCmpThirdTestDialog() {
		finishThirdTestDialog = DialogUtils.getMiddleDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_plot_words_cmp_third_test, null);
		finishThirdTestDialog.setContentView(view);
		finishThirdTestDialog.setCanceledOnTouchOutside(false);
		
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		TextView tv_continue = (TextView) view.findViewById(R.id.tv_continue);
		tv_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishThirdTestDialog.dismiss();
				PlotWordsActivity.this.finish();
				setResult(RESULT_CANCELED);
			}
		});
		tv_continue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the prompt at the current answers position and restarts the timer.
				updateBasicView();
				finishThirdTestDialog.dismiss();
			}
		});
	}
	
	private void initCmpAllTestDialog() {
		finishAllTestDialog = DialogUtils.getMiddleDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_plot_words_cmp_all_test, null);
		finishAllTestDialog.setContentView(view);
		finishAllTestDialog.setCanceledOnTouchOutside(false);
		
		TextView tv_toPersonalCenter = (TextView) view.findViewById(R.id.tv_toPersonalCenter);
		tv_toPersonalCenter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAllTestDialog.dismiss();
				PlotWordsActivity.this.finish();
				setResult(RESULT_CANCELED);
			}
		});
	}
	

	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btn_nextTest:
				doNextTest();
				break;
				
			case R.id.btn_gameOver:
				// A size of 1 means nothing has been answered, so the result screen opens without
				// a submit. Otherwise the answers given so far are submitted.
				if(answers.size() == 1) {
					// 第一级的跳过
					Bundle bundle = new Bundle();
					bundle.putSerializable("mandara", mandara);
					IntentUtils.startExtrasActivity(context, GameResultActivity.class, bundle);
					finish();
				} else {
					checkTokenId(2);
				}
				
				break;
	

			case R.id.ll_right:
				IntentUtils.startActivity(this, GameDescriptionActivity.class);
				break;
				
			default:
				break;
		}
	}
	
	@OnClick(R.id.ll_gamePlotWords)
	public void setLlGamePlotWordsOnClick() {
		hideSoftKeyboard();
	}
	
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rightEt.getWindowToken(), 0);
		try {
			// After the hide request, the calling thread sleeps for 20 ms.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} 
	}
	
	private void doNextTest() {
		String thinkContent = rightEt.getText().toString().trim();
		if(StringUtils.isEmpty(thinkContent))
			showMsg("请输入联想词！");
		else {
			// Returns before the list has loaded (0 < 1) or once every loaded prompt has an
			// answer, which keeps the get below in range.
			if(jungQuesAndAnswers.size() < answers.size())
				return;
			PlotWords jung = jungQuesAndAnswers.get(answers.size() - 1);
			jung.setContent(thinkContent);
			String[] strTimes = respTimeChro.getText().toString().split(":");
			// The chronometer text is read as minutes:seconds, so "01:05" gives 60000 + 5000 =
			// 65000 ms, which is stored as a string.
			long time = Long.parseLong(strTimes[0]) * 60000L + Long.parseLong(strTimes[1]) * 1000L;
			jung.setTime(""+time);
			answers.add(jung);
			LogUtil.i(TAG, "[PlotWordsActivity - onClick] answer: " + thinkContent + ", " + time);
			
			// With 3 prompts, allTestingQuesCount is 4. The answers reach sizes 2 and 3, each
			// advancing to the next prompt, and size 4 submits.
			if(isLastQue || answers.size() >= allTestingQuesCount) {
				checkTokenId(2);
			} else {
				updateBasicView();
				// True when the prompt just shown is the final one. In the 3-prompt case this
				// happens at size 3, since 3 + 1 >= 4; the keyboard action then becomes Done and
				// the button is relabelled.
				if(answers.size() + 1 >= allTestingQuesCount) {
					// 最后一题
					rightEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
					rightEt.setInputType(InputType.TYPE_CLASS_TEXT);
					((AQuery)aQuery.id(R.id.btn_nextTest).enabled(true)).text(getString(R.string.complete));
					isLastQue = true;
				}
			}
		}
	}
	
	private void doOperation(final int type, String tokenId) {
		switch (type) {
			case 1://初始化jung问题列表
				getJungList(tokenId);
				break;
	
			case 2://提交答案
				getTestingResult(tokenId);
				break;
		}
	}

	/**
	 * With no stored token, one is requested and the operation continues in its callback. On
	 * failure the load or submit does not run.
	 */
	private void checkTokenId(final int type) {
		if(StringUtils.isEmpty(UserUtil.readToken())) {
			UserUtil.obtainToken(new UserUtil.TokenCallBack() {

				@Override
				public void onSuccessful(Object result) {
					doOperation(type, result.toString());
				}

				@Override
				public void onFailure(Object result) {

				}
			});
		} else {
			doOperation(type, UserUtil.readToken());
		}
	}
	
	private void getJungList(String tokenId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tversionid", "");
		String url = "http://app.plotgame.example/Mobile/algorithm/getRonggeWord?secure_tokenid=" + tokenId;
		HttpService.post2(this, url, map, new HttpService.DataCallback() {

			@Override
			public void onHandle(Object result) {
				dismissLoadingProgressDialog();
				JSONObject jsonObject = (JSONObject) result;
				if (HttpErrCode.isCorrect(jsonObject)) {
					ArrayList<PlotWords> tempPlotWords = getJungs(HttpService.getResponseValue(jsonObject));
					// The whole list is replaced with the server's prompts.
					jungQuesAndAnswers = tempPlotWords;
					// The count adds one for the Mandara entry, so it compares directly with
					// answers.size().
					allTestingQuesCount = tempPlotWords.size() + 1;
					updateFirstTestView();
				} else {
					showMsg(HttpErrCode.getErrorInfo(jsonObject));
				}
			}

			@Override
			public void onFailure(Object result) {
				dismissLoadingProgressDialog();
				showMsg("访问出错，请检查网络或联系管理员！");
			}

		});

	}

	private void getTestingResult(String tokenId) {
		JSONObject jsonRoot = new JSONObject();
		JSONObject jsonEl = new JSONObject();
		try {
			// Only PlotWords entries are sent, so the Mandara entry is skipped.
			for (Object object : answers) {
				if(object instanceof PlotWords) {
					PlotWords jung = (PlotWords) object;
					// Each answer becomes key "rgtw:" plus the prompt word with value
					// "time|content", for example "65000|green". Two answers to the same word
					// share a key, and the later one replaces the earlier.
					jsonEl.put("rgtw:"+jung.getPsy_word(), jung.getTime() + "|" + jung.getContent());
				}
			}
			jsonEl.put("ronggetest", "1");
			jsonRoot.put("rgTest", jsonEl);
		} catch (Exception e) {
			// The exception is printed, and whatever was built so far is still posted.
			e.printStackTrace();
		}
		showLoadingProgressDialog();
		String url = "http://app.plotgame.example/Mobile/algorithm/SaveRonggeTest?secure_tokenid=" + tokenId;
		HttpService.post2(this, url, jsonRoot, new HttpService.DataCallback() {

			@Override
			public void onHandle(Object result) {
				dismissLoadingProgressDialog();
				JSONObject jsonObject = (JSONObject) result;
				if (HttpErrCode.isCorrect(jsonObject)) {
					// The response value is parsed as a PlotWords list, and only its first entry
					// is passed on with the Mandara.
					PlotWords plotWords = getJungs(HttpService.getResponseValue(jsonObject)).get(0);

					Bundle bundle = new Bundle();
					bundle.putSerializable("mandara", mandara);
					bundle.putSerializable("plotWords", plotWords);
					IntentUtils.startExtrasActivity(context, GameResultActivity.class, bundle);
					finish();
				} else {
					showMsg(HttpErrCode.getErrorInfo(jsonObject));
				}
			}

			@Override
			public void onFailure(Object result) {
				dismissLoadingProgressDialog();
				showMsg("访问出错，请检查网络或联系管理员！");
			}

		});
	}

	/**
	 * Gson needs the TypeToken to keep the element type, so the JSON array becomes PlotWords
	 * objects rather than maps.
	 */
	private ArrayList<PlotWords> getJungs(String responseValue) {
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<PlotWords>>() {
		}.getType();

		return gson.fromJson(responseValue, type);
	}
	
	/**
	 * Shows the prompt at index answers.size() - 1. Clearing the field fires the text watcher,
	 * which stops the timer and disables the button. The timer restart comes after that so it is
	 * not stopped again.
	 */
	private void updateBasicView() {
		updateNumber(answers.size());
		leftTv.setText(jungQuesAndAnswers.get(answers.size() - 1).getPsy_word());
		rightEt.setText("");
		((AQuery)aQuery.id(R.id.btn_nextTest)).enabled(false);
		respTimeChro.setBase(SystemClock.elapsedRealtime());
		respTimeChro.start();
	}
	
	private void updateFirstTestView() {
		updateBasicView();
	}
	
	private void completeThirdTest() {
		finishThirdTestDialog.show();
		
	}
	
	private void completeAllTest() {
		finishAllTestDialog.show();
		
	}
	
	/**
	 * @param size current count of testing
	 */
	private void updateNumber(final int size) {
		// The shown number is one more than size. Below 10 only the ones image is shown; 23 splits
		// into tens 2 and ones 3. At 100 or more it only logs, and the images keep their previous
		// digits.
		int currCount = size+1;
		if(currCount < 10) {
			numABitIv.setImageResource(NUMS[currCount]);
			numTenBitIv.setVisibility(View.GONE);
		} else if(currCount < 100) {
			int tenBit = currCount / 10;
			int aBit = currCount % 10;
			numTenBitIv.setImageResource(NUMS[tenBit]);
			numABitIv.setImageResource(NUMS[aBit]);
			numTenBitIv.setVisibility(View.VISIBLE);
		} else {
			LogUtil.e(TAG, "[PlotWordsActivity - updateNumber] the count of testing is more one hundred!");
		}
	}

}
