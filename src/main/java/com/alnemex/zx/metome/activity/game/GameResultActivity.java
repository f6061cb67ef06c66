/*
 * Shows the results of the two tests from objects in the launching intent's extras: a required
 * Mandara under "mandara" and an optional PlotWords under "plotWords". onCreate closes the screen
 * when the extras or the Mandara are missing. Otherwise it binds the title bar and writes both
 * result texts. The test-again button restarts the flow at MandaraActivity.
 */
package com.alnemex.zx.metome.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.game.Mandara;
import com.alnemex.zx.metome.bean.game.PlotWords;
import com.alnemex.zx.metome.utils.IntentUtils;

/**
 * 测试结果页面<br/>
 * Intent - 曼陀罗结果、荣格结果
 */
public class GameResultActivity extends CoreActivity{

	private Mandara mandara;
	private PlotWords jung;

	private TextView tv_resultMandara, tv_resultJung;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_result);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras there is nothing to show, so the activity finishes before any view is
		// bound.
		if (bundle == null){
			finish();
		}else{
			if (bundle.containsKey("mandara"))
				mandara = (Mandara) bundle.getSerializable("mandara");
			if (bundle.containsKey("plotWords"))
				jung = (PlotWords) bundle.getSerializable("plotWords");
			
			// Only the Mandara is required; a missing PlotWords still lets the page open and is
			// handled in initContentView.
			if (mandara == null){
				finish();
			}else{
				initView();
				initData();
			}
		}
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
		hideRightImage();

		showBackTitle();
		showTitle();
		
		title.setText(getString(R.string.game_result));
	}

	private void initContentView(){
		tv_resultMandara = (TextView) findViewById(R.id.tv_resultMandara);
		tv_resultJung = (TextView) findViewById(R.id.tv_resultJung);
		
		tv_resultMandara.setText(mandara.getMood_mantuoluoexplain());
		// With no PlotWords, the Jung text falls back to a fixed notice that the test was not
		// taken.
		if (jung == null)
			tv_resultJung.setText("未测试，无法分析结果！");
		else
			tv_resultJung.setText(jung.getSaying());
	}

	private void initData() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_testAgain:
			// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MandaraActivity in
			// the task, and finish() also removes this page.
			IntentUtils.startActivityByFlag(this, MandaraActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
