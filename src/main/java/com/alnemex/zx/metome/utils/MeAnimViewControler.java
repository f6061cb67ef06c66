/*
 * Keeps one shared MeAnimationView and drives it through static state, so every instance method
 * needs createMeAnimView to have run first or it dereferences a null view. Instance setters
 * forward to that view and cache the last index passed in; the attach methods wrap it in a new
 * bottom-centred RelativeLayout inside an activity or a given ViewGroup. A list of views receives
 * the red-dot calls, and at most one model-0 view survives each addMeAnimView. Message bubbles
 * reuse one inflated layout and one PopupWindow, and each show restarts a five-second Timer that
 * posts to a Handler, which then dismisses the popup.
 */
package com.alnemex.zx.metome.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.meanim.MeAnimationView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 接管用户动画view的布局层次
 */
public class MeAnimViewControler {

	protected static final String TAG = MeAnimViewControler.class
			.getSimpleName();

	/**
	 * Created lazily by getInstance; only the cached indices and the visibility flag live on the
	 * instance, while the view, popup and timer are static.
	 */
	private static MeAnimViewControler insatnce;
	/**
	 * Assigned only on the first createMeAnimView call; later calls never replace it, and it is
	 * used to inflate the bubble layout and to read the screen size.
	 */
	private static Context mContext;
	/**
	 * Starts with meAnimView alone; model-0 entries are treated as big views by showMeRedDotAll
	 * and showBigMeMessagePopupWindow.
	 */
	private static List<MeAnimationView> meAnimViews;
	private static MeAnimationView meAnimView;
	private static PopupWindow popupWindow;

	/**
	 * Me控件宽度为屏幕宽度除以此值
	 */
	public static final int ME_SIZE_RATIO_IN_SCREEN_WIDTH = 2;
	/**
	 * Me控件在屏幕横向的位置比例，以屏幕宽度为1
	 */
	public static final float ME_POS_RATIO_IN_SCREEN_WIDTH = 0.8F;
	/**
	 * Me控件在屏幕竖向的位置比例，以屏幕高度为1
	 */
	public static final float ME_POS_RATIO_IN_SCREEN_HEIGHT = 0.905F;

	/**
	 * These hold whatever value was last passed through this controller's setters, and stay 0
	 * until then; changes made directly on the view are not reflected here.
	 */
	private int bodyIndex;
	private int clothesIndex;
	private int eyesIndex;
	private int faceIndex;
	private int headIndex;
	private int bodyAndClothesIndex;

	/**
	 * Inflated once and shared by all three show methods, so text, icon and visibility left from
	 * an earlier call remain whenever a later call passes 0 and an empty message.
	 */
	private static View showView;
	/**
	 * Replaced on each show so that only the newest countdown can hide the popup.
	 */
	private static Timer timer;

	/**
	 * 显示消息父布局的宽度缩放比例
	 */
	private static final float PARENT_VIEW_WIDTH_RATIO = 0.75F;

	/**
	 * 显示消息父布局的高度缩放比例
	 */
	private static final float PARENT_VIEW_HEIGHT_RATIO = 0.1F;

	/**
	 * A plain flag stored by setVisibility; nothing in this class ties it to the view's real
	 * visibility.
	 */
	private boolean isVisibility;

	/**
	 * Both animations stay null until createMeAnimView has run once.
	 */
	public static Animation enterMeAnim;
	public static Animation exitMeAnim;

	/**
	 * Only the first call does any work; later calls just log, and their context is ignored.
	 */
	public static void createMeAnimView(Context context) {
		if (meAnimView == null) {
			mContext = context;
			meAnimViews = new ArrayList<>();
			meAnimView = new MeAnimationView(context);
			// Model 1 marks this controller-owned small view; the list loops give model 0 the big
			// red dot instead.
			meAnimView.setMeModel(1);
			meAnimViews.add(meAnimView);
			enterMeAnim = AnimationUtils.loadAnimation(mContext,
					R.anim.me_anim_visible);
			exitMeAnim = AnimationUtils.loadAnimation(mContext,
					R.anim.me_anim_invisible);
			LogUtil.i(TAG, "[MeAnimViewControler - createMeAnimView] add me to list!");
		} else {
			LogUtil.i(TAG,
					"[MeAnimViewControler - createMeAnimView] meAnimView is exist!");
		}
	}

	private MeAnimViewControler() {
	}

	public static MeAnimViewControler getInstance() {
		if (insatnce == null) {
			insatnce = new MeAnimViewControler();
		}
		return insatnce;
	}

	public void showMeRedDot() {
		meAnimView.showMeRedDot();
	}

	public void hideMeRedDot() {
		meAnimView.hideMeRedDot();
	}

	/**
	 * Each view shows exactly one dot: model 0 gets only the big one, every other model gets only
	 * the small one.
	 */
	public void showMeRedDotAll() {
		for (MeAnimationView tempMeAnimView : meAnimViews) {
			if (tempMeAnimView.getMeModel() == 0) {
				tempMeAnimView.hideMeRedDot();
				tempMeAnimView.showMeRedDotBig();
			} else {
				tempMeAnimView.showMeRedDot();
				tempMeAnimView.hideMeRedDotBig();
			}
		}

	}

	public void hideMeRedDotAll() {
		for (MeAnimationView tempMeAnimView : meAnimViews) {
			tempMeAnimView.hideMeRedDotBig();
			tempMeAnimView.hideMeRedDot();
		}
	}

	/**
	 * 设置身材
	 * 
	 * @param bodyIndex
	 *            身材索引
	 */
	public void setBody(int bodyIndex) {
		this.bodyIndex = bodyIndex;
		meAnimView.setBody(bodyIndex);
	}

	/**
	 * 设置一套衣服
	 * 
	 * @param index
	 *            哪一套衣服
	 */
	public void setClothes(int index) {
		this.clothesIndex = index;
		meAnimView.setClothes(index);
	}

	/**
	 * 设置一个表情
	 * 
	 * @param index
	 *            哪一种表情
	 */
	public void setFaceGif(int index) {
		this.eyesIndex = index;
		meAnimView.setFaceGif(index);
	}

	/**
	 * 隐藏表情GIF
	 */
	public void hideFaceGif() {
		meAnimView.hideFaceGif();
	}

	/**
	 * 设置表情
	 */
	public void setFace(int index) {
		meAnimView.setFace(index);
	}

	/**
	 * 隐藏表情
	 */
	public void hideFace() {
		meAnimView.hideFace();
	}

	/**
	 * 隐藏衣服
	 */
	public void hideClothes() {
		meAnimView.hideClothes();
	}

	@Deprecated
	public void setBodyAndClothes(int index) {
		this.bodyAndClothesIndex = index;
		meAnimView.setBodyAndClothes(index);
	}

	@Deprecated
	public void setHead(int index) {
		this.headIndex = index;
		meAnimView.setHead(index);
	}

	@Deprecated
	public void setEyesGif(int index) {
		this.eyesIndex = index;
		meAnimView.setEyesGif(index);
	}

	/**
	 * A view can have only one parent, so it is detached from any ViewGroup parent first; if the
	 * parent is some other ViewParent, the method returns with the view left in place, although it
	 * has already been made VISIBLE.
	 */
	public void addMeAnimView2Activity(Activity activity) {
		meAnimView.setVisibility(View.VISIBLE);
		if (meAnimView.getParent() != null) {
			if (meAnimView.getParent() instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) meAnimView.getParent();
				vg.removeView(meAnimView);
			} else {
				return;
			}
		}

		RelativeLayout.LayoutParams meParentViewLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams meViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout meParentView = new RelativeLayout(activity);
		meParentView.addView(meAnimView, meViewLp);
		meViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		meViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		activity.addContentView(meParentView, meParentViewLp);
		LogUtil.e(TAG, "[addMeAnimView2Activity] add meAnimView, parent "
				+ meAnimView.getParent());

		// Measuring with UNSPECIFIED specs gives the view its content size before a layout pass,
		// so getMeWidthHalf and getMeHeightHalf return non-zero at once on API 19 and above.
		if (Build.VERSION.SDK_INT >= 19) {
			meAnimView.measure(
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
		}
	}

	/**
	 * Same steps as addMeAnimView2Activity, but the wrapper goes into the supplied ViewGroup, and
	 * the context only builds that wrapper.
	 */
	public void addMeAnimView2View(Context context, ViewGroup viewGroup) {
		meAnimView.setVisibility(View.VISIBLE);
		if (meAnimView.getParent() != null) {
			if (meAnimView.getParent() instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) meAnimView.getParent();
				vg.removeView(meAnimView);
			} else {
				return;
			}
		}

		RelativeLayout.LayoutParams meParentViewLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams meViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout meParentView = new RelativeLayout(context);
		meParentView.addView(meAnimView, meViewLp);
		meViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		meViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		viewGroup.addView(meParentView, meParentViewLp);
		LogUtil.e(TAG, "[addMeAnimView2View] add meAnimView, parent "
				+ meAnimView.getParent());

		if (Build.VERSION.SDK_INT >= 19) {
			meAnimView.measure(
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
		}
	}

	/**
	 * Picks a window type by comparing the vendor string, then sets top-left gravity with x and y
	 * at 80% of the screen size and a width of half the screen; on a 1080x1920 screen that gives
	 * x=864, y=1536 and width=540. It reads mContext, so createMeAnimView must have run first.
	 */
	public static WindowManager.LayoutParams getMeServiceParams() {
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		if (DeviceInfo.getVendor().equalsIgnoreCase("XiaoMi")) {
			wmParams.type = 2005;
			LogUtil.e(TAG,
					"[MeAnimViewControler - createFloatView] vendor is xiaomi");
		} else {
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			LogUtil.e(TAG,
					"[MeAnimViewControler - createFloatView] vendor is "
							+ DeviceInfo.getVendor());
		}
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = (int) (WindowManagerUtils.getWidthPixels(mContext) * 0.8);
		wmParams.y = (int) (WindowManagerUtils.getHeightPixels(mContext) * 0.8);
		wmParams.width = WindowManagerUtils.getWidthPixels(mContext)
				/ ME_SIZE_RATIO_IN_SCREEN_WIDTH;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		return wmParams;
	}

	/**
	 * Has the same format, flags and gravity as getMeServiceParams, but wraps its content and sets
	 * no position.
	 */
	public static WindowManager.LayoutParams getMeLayoutParams() {
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.type = 1;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		return wmParams;
	}

	public int getBodyIndex() {
		return bodyIndex;
	}

	public int getClothesIndex() {
		return clothesIndex;
	}

	public int getFaceIndex() {
		return faceIndex;
	}

	public int getBodyAndClothesIndex() {
		return bodyAndClothesIndex;
	}

	public int getHeadIndex() {
		return headIndex;
	}

	public int getEyesIndex() {
		return eyesIndex;
	}

	public MeAnimationView getMeAnimView() {
		return meAnimView;
	}

	public float getMeX() {
		return meAnimView.getX();
	}

	public void setMeX(float meX) {
		meAnimView.setX(meX);
	}

	public float getMeY() {
		return meAnimView.getY();
	}

	/**
	 * Takes an int that is widened to the float setY expects.
	 */
	public void setMeY(int meY) {
		meAnimView.setY(meY);
	}

	public int getMeViewVisibility() {
		return meAnimView.getVisibility();
	}

	/**
	 * Delegates to the view's own setMeVisibility rather than View.setVisibility.
	 */
	public void setMeViewVisibility(int visibility) {
		meAnimView.setMeVisibility(visibility);
	}

	public void setMeScale(float scale) {
		meAnimView.setMeScale(scale);
	}

	public void setMeChildScale(float scale) {
		meAnimView.setMeChildScale(scale);
	}

	/**
	 * Both halves are 0 until the view has been measured, for example by the attach methods on API
	 * 19 and above.
	 */
	public int getMeWidthHalf() {
		return meAnimView.getMeasuredWidth() / 2;
	}

	public int getMeHeightHalf() {
		return meAnimView.getMeasuredHeight() / 2;
	}

	public void setMeOnClickListener(View.OnClickListener listener) {
		meAnimView.setOnClickListener(listener);
	}

	public void setMeOnTouchListener(View.OnTouchListener listener) {
		meAnimView.setOnTouchListener(listener);
	}

	public boolean isVisibility() {
		return isVisibility;
	}

	public void setVisibility(boolean isVisibility) {
		this.isVisibility = isVisibility;
	}

	/**
	 * Removing through the iterator avoids the ConcurrentModificationException a for-each removal
	 * would raise; the new view is appended whatever its model is.
	 */
	public void addMeAnimView(MeAnimationView meAnimationView) {
		Iterator<MeAnimationView> iterator = meAnimViews.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getMeModel() == 0) {
				iterator.remove();
			}
		}
		meAnimViews.add(meAnimationView);
	}

	/**
	 * Fills the shared bubble and anchors it to meAnimView's parent, the wrapper RelativeLayout
	 * created by an attach method. If the popup is already showing, only its content changes and
	 * the timer restarts. An exception while showing, such as the null parent of an unattached
	 * view, is printed, and the timer is then not started.
	 */
	public static void showSmallMeMessagePopupWindow(int imageResId,
			int iconResId, String message,
			View.OnClickListener listener) {
		if (showView == null) {
			showView = View.inflate(mContext, R.layout.layout_me_say, null);
		}
		ImageView iv_meSay = (ImageView) showView
				.findViewById(R.id.iv_meSayBg);
		final ImageView iv_meSayImage = (ImageView) showView
				.findViewById(R.id.iv_meSayIcon);
		final TextView tv_meSayWords = (TextView) showView
				.findViewById(R.id.tv_meSayWords);

		iv_meSay.setAdjustViewBounds(true);
		iv_meSayImage.setAdjustViewBounds(true);

		tv_meSayWords.setOnClickListener(listener);

		// Universal Image Loader's DRAWABLE scheme wraps a resource id as a drawable URI, so the
		// id is turned into a string first.
		if (imageResId != 0) {
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.DRAWABLE.wrap(imageResId + ""), iv_meSay);
		} else {
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.DRAWABLE.wrap("2130838184"), iv_meSay);
		}

		if (iconResId != 0) {
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.DRAWABLE.wrap(iconResId + ""), iv_meSayImage);
			tv_meSayWords.setVisibility(View.GONE);
			iv_meSayImage.setVisibility(View.VISIBLE);
		}
		
		// This runs after the icon branch, so when both an icon and a message are given, the text
		// stays visible and the icon is hidden.
		if (!StringUtils.isEmpty(message)) {
			tv_meSayWords.setText(message);
			tv_meSayWords.setVisibility(View.VISIBLE);
			iv_meSayImage.setVisibility(View.GONE);
		}
		try {
			if (popupWindow != null) {
				if (!popupWindow.isShowing()) {
					showPopupViewAtLeft(
							(View) meAnimView.getParent(),
							showView);
				}
			} else {
				showPopupViewAtLeft(
						(View) meAnimView.getParent(),
						showView);
			}
			setTimeCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same content handling as the small bubble, but it is anchored to the first model-0 view in
	 * the list; when there is none it only logs, and the timer still restarts.
	 */
	public static void showBigMeMessagePopupWindow(int imageResId,
			int iconResId, String message,
			View.OnClickListener listener) {
		if (showView == null) {
			showView = View.inflate(mContext, R.layout.layout_me_say, null);
		}
		ImageView iv_meSay = (ImageView) showView
				.findViewById(R.id.iv_meSayBg);
		final ImageView iv_meSayImage = (ImageView) showView
				.findViewById(R.id.iv_meSayIcon);
		final TextView tv_meSayWords = (TextView) showView
				.findViewById(R.id.tv_meSayWords);

		iv_meSay.setAdjustViewBounds(true);
		iv_meSayImage.setAdjustViewBounds(true);

		tv_meSayWords.setOnClickListener(listener);

		if (imageResId != 0) {
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.DRAWABLE.wrap(imageResId + ""), iv_meSay);
		} else {
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.DRAWABLE.wrap("2130838185"), iv_meSay);
		}

		if (iconResId != 0) {
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.DRAWABLE.wrap(iconResId + ""), iv_meSayImage);
			tv_meSayWords.setVisibility(View.GONE);
			iv_meSayImage.setVisibility(View.VISIBLE);
		}
		
		if (!StringUtils.isEmpty(message)) {
			tv_meSayWords.setText(message);
			tv_meSayWords.setVisibility(View.VISIBLE);
			iv_meSayImage.setVisibility(View.GONE);
		}
		View parentView = null;
		// 取第一个大的Me作为弹窗的父布局
		for (MeAnimationView tempMeAnimView : meAnimViews) {
			if (tempMeAnimView.getMeModel() == 0) {
				parentView = tempMeAnimView;
				break;
			}
		}
		try {
			if (popupWindow != null) {
				if (!popupWindow.isShowing()) {
						if (parentView != null) {
							showPopupViewAtRight(parentView, showView);
						} else {
							LogUtil.e(TAG, "[showBigMeMessagePopupWindow] parentView is null!");
						}
				}
			} else {
				if (parentView != null) {
					showPopupViewAtRight(parentView, showView);
				} else {
					LogUtil.e(TAG, "[showBigMeMessagePopupWindow] parentView is null!");
				}
			}
			setTimeCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the newer methods, it uses no default background and no try/catch, and showPopupView
	 * casts relativeView to MeAnimationView, so that view must be one.
	 */
	@Deprecated
	public static void showMeMessagePopupWindow(View relativeView,
			int imageResId, int iconResId, String message,
			View.OnClickListener listener) {
		if (showView == null) {
			showView = View.inflate(mContext, R.layout.layout_me_say, null);
		}
		ImageView iv_meSay = (ImageView) showView
				.findViewById(R.id.iv_meSayBg);
		final ImageView iv_meSayImage = (ImageView) showView
				.findViewById(R.id.iv_meSayIcon);
		final TextView tv_meSayWords = (TextView) showView
				.findViewById(R.id.tv_meSayWords);

		iv_meSay.setAdjustViewBounds(true);

		tv_meSayWords.setOnClickListener(listener);

		if (imageResId != 0) {
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.DRAWABLE.wrap(imageResId + ""), iv_meSay);
		}

		if (iconResId != 0) {
			LogUtil.e(TAG, "@iconResId");
			tv_meSayWords.setVisibility(View.GONE);
			iv_meSayImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.DRAWABLE.wrap(iconResId + ""), iv_meSayImage);
		}
		if (!StringUtils.isEmpty(message)) {
			tv_meSayWords.setVisibility(View.VISIBLE);
			iv_meSayImage.setVisibility(View.GONE);
			tv_meSayWords.setText(message);
		}
		if (popupWindow != null) {
			if (!popupWindow.isShowing()) {
				if (relativeView != null) {
					showPopupView(relativeView);
				}
			}
		} else {
			if (relativeView != null) {
				showPopupView(relativeView);
			}
		}
		setTimeCount();
	}

	/**
	 * Model 1 places the bubble left of meAnimView itself, not of the given view; any other model
	 * places it to the right of the given view.
	 */
	private static void showPopupView(View view) {
		if (((MeAnimationView) view).getMeModel() == 1) {
			showPopupViewAtLeft(meAnimView, showView);
		} else {
			showPopupViewAtRight(view, showView);
		}
	}

	public static void hideMeMessagePopupWindow() {
		dismissPopupView();
	}
	
	/**
	 * The PopupWindow is built only once, around the first argShowView; later calls reuse it,
	 * which matches because every caller passes showView.
	 */
	private static void showPopupViewAtRight(View parentView, View argShowView) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(argShowView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);

		// measure(0, 0) passes UNSPECIFIED specs of size 0, so the measured size is the bubble's
		// content size.
		if (Build.VERSION.SDK_INT >= 19) {
			argShowView.measure(0, 0);
		}

		// Every dismissal, including the outside touches enabled above, passes through
		// dismissPopupView.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				dismissPopupView();

			}
		});

		int[] location = new int[2];
		parentView.getLocationOnScreen(location);

		// Offsets come from the anchor's measured size: a 400x600 anchor puts the bubble at x=300,
		// y=60.
		popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,
				(int) (parentView.getMeasuredWidth() * PARENT_VIEW_WIDTH_RATIO),
				(int) (parentView.getMeasuredHeight() * PARENT_VIEW_HEIGHT_RATIO));
	}
	
	/**
	 * Position uses meAnimView's X and Y whatever the anchor is: the bubble's right edge meets the
	 * Me's X, and it is raised by half its own height, so meX=500, meY=800 and a 200x100 bubble
	 * give (300, 750).
	 */
	private static void showPopupViewAtLeft(View parentView, View argShowView) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(argShowView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);

		if (Build.VERSION.SDK_INT >= 19) {
			argShowView.measure(0, 0);
		}

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				dismissPopupView();

			}
		});

		int[] location = new int[2];
		parentView.getLocationOnScreen(location);

		popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,
				(int) (meAnimView.getX() - argShowView.getMeasuredWidth()),
				(int) (meAnimView.getY() - argShowView.getMeasuredHeight() / 2));
	}

	/**
	 * Does nothing when no popup exists, and only resets focusable when the popup is already
	 * hidden.
	 */
	private static void dismissPopupView() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		if (popupWindow != null) {
			popupWindow.setFocusable(false);
		}
	}

	/**
	 * Cancelling the old timer first means repeated shows extend the display rather than hiding it
	 * early; a Timer with no task pending would otherwise keep its thread.
	 */
	private static void setTimeCount() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		timer = new Timer();
		MyTimeTask myTimeTask = new MyTimeTask();
		timer.schedule(myTimeTask, 5 * 1000);
	}

	private static class MyTimeTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that first initialises this class,
	 * and dismissal runs on that thread.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					dismissPopupView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
