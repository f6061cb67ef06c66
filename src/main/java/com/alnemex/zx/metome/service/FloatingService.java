/*
 * Runs as an Android service that shows the shared Me animation view when created and hides it
 * when destroyed. onCreate takes the view from MeAnimViewControler and, when the isService flag is
 * set, adds it to the window manager with service layout params; onDestroy removes it under the
 * same flag. The touch listeners and the click listener share the down point, the latest raw point
 * and the isMoving flag. A drag beyond OFFSET pixels sets isMoving, and a click then opens login
 * or the IM screen only when no drag took place. onBind returns null, so clients cannot bind.
 */
package com.alnemex.zx.metome.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.MeAnimViewControler;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.utils.ScreenUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.utils.WindowManagerUtils;
import com.alnemex.zx.metome.view.meanim.MeAnimationView;

public class FloatingService extends Service implements View.OnClickListener {

	protected static final String TAG = FloatingService.class.getSimpleName();

	protected final float SCALE_WHOLE = 1.0f;
	protected final float SCALE_HALF = 0.5f;
	/**
	 * Divisor on the measured size, so a quarter of the width or height is taken on each side of
	 * the finger; the view's middle half must stay inside the drag area.
	 */
	private final int RATIO_ONE_SIDE_SCALE_HALF = 4;
	/**
	 * Distance in raw pixels a finger must travel on either axis before a touch counts as a drag,
	 * so small jitter still counts as a tap.
	 */
	private final int OFFSET = 25;
	/**
	 * Height in dp, converted to px and added to the status bar height to form the top drag limit.
	 */
	private final int TITLE_BAR_HEIGHT = 50;

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams wmParams;
	private MeAnimationView meAnimView;

	/**
	 * Decides whether the view is added to the window manager here; onDestroy checks the same
	 * flag, so the remove matches the add.
	 */
	private boolean isService = false;

	private PopupWindow popupWindowMeMenu;

	// ------------------------------------------------------------------------------------------ 基本
	private int currentX;
	private int currentY;

	/**
	 * Press point recorded on ACTION_DOWN, compared with currentX and currentY to detect a drag.
	 */
	private int downX;
	private int downY;

	/**
	 * Reset on each ACTION_DOWN and set once a move passes OFFSET; the click listener ignores
	 * clicks while it is true.
	 */
	private boolean isMoving;

	/**
	 * Window position saved by setMeViewPositionCenter so that restoreMeViewPosition can put the
	 * view back.
	 */
	private int meRealX;
	private int meRealY;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.e(TAG, "[FloatingService - onCreate]");
		createFloatView(isService);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.e(TAG, "[FloatingService - onStartCommand]");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.e(TAG, "[FloatingService - onBind]");
		return null;
	}

	private void createFloatView(boolean isService) {
		mWindowManager = (WindowManager) getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
		// the Me view is made once for the app (as the classification screens make it), also when this service comes first
		MeAnimViewControler.createMeAnimView(getApplicationContext());
		// The view is the controller's single shared instance, and marking it visible here is
		// undone by setVisibility(false) in onDestroy.
		meAnimView = MeAnimViewControler.getInstance().getMeAnimView();
		MeAnimViewControler.getInstance().setVisibility(true);

		if (isService) {
			wmParams = MeAnimViewControler.getMeServiceParams();
			// A view can belong to only one parent, so it is taken out of any current layout
			// before the window manager adds it.
			if (meAnimView.getParent() != null) {
				ViewGroup vg = (ViewGroup) meAnimView.getParent();
				vg.removeView(meAnimView);
			}
			mWindowManager.addView(meAnimView, wmParams);
			LogUtil.e(TAG, "[createFloatView - isService] true!");
		} else {
			LogUtil.e(TAG, "[createFloatView - isService] false!");
		}
		meAnimView.setOnClickListener(new MeAnimOnClickListener());
		// UNSPECIFIED specs let the view take its preferred size, filling the measured width and
		// height that the centering and drag code read.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			meAnimView.measure(w, h);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e(TAG, "[FloatingService - onDestroy]");
		if (meAnimView != null) {
			if (isService) {
				// Removed only under the same flag that added it in createFloatView.
				mWindowManager.removeView(meAnimView);
			}
			MeAnimViewControler.getInstance().setVisibility(false);
		}
	}

	/**
	 * Saves the current position, then centres the view: for example, x = 1080/2 − 200/2 = 440 for
	 * a 1080 px screen and a 200 px view.
	 */
	private void setMeViewPositionCenter() {
		meRealX = wmParams.x;
		meRealY = wmParams.y;
		wmParams.x = WindowManagerUtils.getWidthPixels(this) / 2 - meAnimView.getMeasuredWidth() / 2;
		wmParams.y = WindowManagerUtils.getHeightPixels(this) / 2 - meAnimView.getMeasuredHeight() / 2;
		mWindowManager.updateViewLayout(meAnimView, wmParams);
	}

	/**
	 * Meant to follow setMeViewPositionCenter; called first, it moves the view to 0,0, because the
	 * saved fields start at zero.
	 */
	private void restoreMeViewPosition() {
		meAnimView.setMeChildVisibility(View.VISIBLE);
		wmParams.x = meRealX;
		wmParams.y = meRealY;
		mWindowManager.updateViewLayout(meAnimView, wmParams);
	}

	private boolean isLogin() {
		UserInfo ui = UserUtil.readUserInfo();
		//---判断userinfo是否存在
		if (ui.getUser_Createdate() != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context; the
		// menu is dismissed either way.
		if (!isLogin()) {
			IntentUtils.startActivityByFlag(getApplicationContext(), LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		popupWindowMeMenu.dismiss();
	}

	// --------------------------------------------------------------------------------------------------------------- Me --------
	class MeAnimOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Raw coordinates are screen-based, not view-relative, so they stay valid while the
			// view itself moves.
			currentX = (int) event.getRawX();
			currentY = (int) event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isMoving = false;
					downX = currentX;
					downY = currentY;
					LogUtil.d(TAG, "[MeAnimOnTouchListener - onTouch] action down!");
					break;
				case MotionEvent.ACTION_MOVE:
					// The allowed area spans the full screen width, and runs from below the status
					// bar plus title bar down to the screen bottom.
					int left = 0;
					int top = PixelUtil.dp2px(TITLE_BAR_HEIGHT) + ScreenUtils.getStatusHeight(FloatingService.this);
					int right = WindowManagerUtils.getWidthPixels(FloatingService.this);
					int bottom = WindowManagerUtils.getHeightPixels(FloatingService.this);
					// For example, a width of 200 gives 200/4 = 50, so a touch at x 30 gives
					// move2Left = −20 and the move is rejected.
					int move2Left = (int) event.getRawX() - meAnimView.getMeasuredWidth() / RATIO_ONE_SIDE_SCALE_HALF;
					int move2Right = (int) event.getRawX() + meAnimView.getMeasuredWidth() / RATIO_ONE_SIDE_SCALE_HALF;
					int move2Top = (int) event.getRawY() - meAnimView.getMeasuredHeight() / RATIO_ONE_SIDE_SCALE_HALF;
					int move2Bottom = (int) event.getRawY() + meAnimView.getMeasuredHeight() / RATIO_ONE_SIDE_SCALE_HALF;
					if (move2Left > left && move2Right < right && move2Top > top && move2Bottom < bottom) {
						// Inside the bounds, the view moves only after the finger is more than
						// OFFSET from the down point; a 20 px shift moves nothing.
						if (Math.abs(currentX - downX) > OFFSET || Math.abs(currentY - downY) > OFFSET) {
							// The controller places the view with its centre under the finger,
							// using its half sizes.
							MeAnimViewControler.getInstance()
									.setMeX((int) event.getRawX() - MeAnimViewControler.getInstance().getMeWidthHalf());
							MeAnimViewControler.getInstance()
									.setMeY((int) event.getRawY() - MeAnimViewControler.getInstance().getMeHeightHalf());
							isMoving = true;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					LogUtil.d(TAG, "[MeAnimOnTouchListener - onTouch] action up!");
					break;
				default:
					break;
			}
			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs and the click listener can check isMoving.
			return false;
		}
	}

	class MeAnimWmOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			currentX = (int) event.getRawX();
			currentY = (int) event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isMoving = false;
					downX = currentX;
					downY = currentY;
					LogUtil.d(TAG, "[FloatingService - onTouch] action down!");
					break;
				case MotionEvent.ACTION_MOVE:
					// Centres the window under the finger and lifts it a further 25 px; the params
					// change on every move but are applied only past the OFFSET threshold.
					wmParams.x = (int) event.getRawX() - meAnimView.getMeasuredWidth() / 2;
					wmParams.y = (int) event.getRawY() - meAnimView.getMeasuredHeight() / 2 - 25;
					if (Math.abs(currentX - downX) > OFFSET || Math.abs(currentY - downY) > OFFSET) {
						mWindowManager.updateViewLayout(meAnimView, wmParams);
						isMoving = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					LogUtil.d(TAG, "[FloatingService - onTouch] action up!");
					break;
				default:
					break;
			}
			return false;
		}
	}

	class MeAnimOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A drag that ends on the view still produces a click; isMoving from the touch
			// listener filters it out.
			if (!isMoving) {
				UserInfo ui = UserUtil.readUserInfo();
				// No stored user, or a null or empty id, leads to login. NEW_TASK lets a service
				// start the activity, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
				if (ui == null || ui.getUser_Id() == null || ui.getUser_Id().isEmpty()) {
					Intent intent = new Intent(FloatingService.this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(intent);
				} else {
					// Clears every red dot on the view before the IM screen opens.
					MeAnimViewControler.getInstance().hideMeRedDotAll();
					Intent intent = new Intent(FloatingService.this, IMActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(intent);
				}
			}
		}
	}
}
