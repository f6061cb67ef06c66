/*
 * Builds a water-level widget: it inflates a layout whose first child is the water body, adds six
 * bubble views to it, and turns the body's top edge into a mood score shown in two text views.
 * Every layout change of the water body calls onChangeMoodValue, so moving it through setWaveType
 * or layout updates the text. A Scroller, driven by computeScroll and a Handler, slides the first
 * wave image across twice the view width in five seconds and restarts when each pass ends.
 * getInstance keeps one shared instance per Context and detaches it from its old parent before
 * returning it.
 */
package com.alnemex.zx.metome.view.water;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.nineoldandroids.view.ViewHelper;

public class WaterAnimView extends RelativeLayout implements View.OnTouchListener {

    private final String TAG = WaterAnimView.class.getSimpleName();

    /**
     * Duration in milliseconds of one horizontal wave pass.
     */
    private final int SCROLL_TIME = 5000;
    /**
     * Shared by getInstance; the instance is rebuilt when a different Context is passed.
     */
    private static WaterAnimView waterAnimView;

    private Context mContext;

    private ImageView waterWaveOneIv;
    private ImageView waterWaveTwoIv;
    private TextView tv_mood_value;
    private TextView tv_mood_state;
    private ImageView iv_waterBg;

    private Scroller mScroller;


    /**
     * Gates computeScroll; only the handler sets it, so the wave loop runs once a message has
     * reached the handler.
     */
    private boolean isScrolled;

    /**
     * 水波顶部距离顶部的高度
     */
    private final int WATER_WAVE_TOP_HEIGHT = 25;
    /**
     * 非常高
     */
    public static final int VERY_TALL = 1;
    /**
     * 比较高
     */
    public static final int TALL = 2;
    /**
     * 中等状态
     */
    public static final int MEDIUM = 3;
    /**
     * 比较低
     */
    public static final int LOW = 4;
    /**
     * 非常低
     */
    public static final int VERY_LOW = 5;

    private float downY;
    private float lastY;

    /**
     * 水位
     */
    private View realWaterView;

    /**
     * 下拉偏移系数
     */
    private float radio = 2;

    /**
     * Public static pull offset shared by all instances; getMoveHeight adds it to pullUpY.
     */
    public static float pullDownY = 0;
    /**
     * 上拉偏移量
     */
    private static float pullUpY = 0;

    /**
     * Each message starts a pass: the wave is placed one width left of this view and the scroller
     * moves X from -width to +width over SCROLL_TIME. Only currX is read, so the vertical
     * arguments have no effect. Example: width 1080 scrolls X from -1080 to 1080.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isScrolled = true;
            waterWaveOneIv.setX(-getMeasuredWidth());
            mScroller.startScroll(-getMeasuredWidth(), (int) realWaterView.getY(),
                    getMeasuredWidth() * 2, (int) realWaterView.getY(), SCROLL_TIME);
        }
    };
    private int value = 0;

    public WaterAnimView(Context context) {
        super(context);
        initViewNew(context);
    }

    public WaterAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewNew(context);
    }

    public WaterAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewNew(context);
    }

    /**
     * Returns the cached view only when the Context is the same object; any other Context builds a
     * new one.
     */
    public static WaterAnimView getInstance(Context context) {
        if (waterAnimView == null || waterAnimView.mContext != context) {
            waterAnimView = new WaterAnimView(context);
        }
        // Removing it from its previous parent lets the caller add it again, since addView rejects
        // a child that already has a parent.
        if (waterAnimView.getParent() != null) {
            ((ViewGroup) waterAnimView.getParent()).removeView(waterAnimView);
        }
        return waterAnimView;
    }

    private void initViewNew(Context context) {
        mContext = context;
        mScroller = new Scroller(context);
        // Inflating with this as root attaches the layout and returns this view, so the lookups
        // below search the whole widget.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_water, this);

        tv_mood_value = (TextView) view.findViewById(R.id.tv_mood_value);
        tv_mood_state = (TextView) view.findViewById(R.id.tv_mood_state);
        iv_waterBg = (ImageView) view.findViewById(R.id.iv_waterBg);
        iv_waterBg.setAdjustViewBounds(true);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // The layout's first child is the water body; bubbles are added into it, so it must be a
        // ViewGroup.
        realWaterView = getChildAt(0);
        // Recomputing on each layout change keeps the score in step with wherever the water body
        // sits.
        realWaterView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                onChangeMoodValue();
            }
        });
        waterWaveOneIv = (ImageView) realWaterView.findViewById(R.id.iv_waterWaveOne);
        waterWaveTwoIv = (ImageView) realWaterView.findViewById(R.id.iv_waterWaveTwo);
        // Touches on the water body are handed to this layout's own onTouchEvent.
        realWaterView.setOnTouchListener(this);

        initBubbleViews(realWaterView);
    }

    /**
     * Sets the water top to the measured height divided by waveType, so waveType must be nonzero:
     * for height 1000, VERY_TALL (1) gives Y 1000 and VERY_LOW (5) gives Y 200. Before the first
     * measure the height is 0 and Y becomes 0.
     */
    public void setWaveType(int waveType) {
        realWaterView.setY(getMeasuredHeight() / waveType);

    }

    /**
     * Called during drawing; while the scroller runs it moves the wave to currX, and once the pass
     * finishes it posts a message so the handler starts the next one.
     */
    @Override
    public void computeScroll() {
        if (isScrolled) {
            if (mScroller.computeScrollOffset()) {
                ViewHelper.setTranslationX(waterWaveOneIv, mScroller.getCurrX());
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps the water body's top, in dp, onto a score: height is this view's height in dp minus 100
     * and peishu is height/200, so the midpoint scores 0. With height 400 (peishu 2): top 300
     * gives -50, top 200 gives 0, top 100 gives 50, top 0 gives 100, and tops past 400 clamp to
     * -100.
     */
    public void onChangeMoodValue() {
        int height = PixelUtil.px2dp(getBottom() - getTop()) - 100;

        float peishu = 0.005f * height;

        int top = PixelUtil.px2dp(realWaterView.getTop());
        if (top > height / 2) {
            value = -(int) (top / peishu) + 100;
            if (value < -100) {
                value = -100;
            }
        } else if (top == height / 2) {
            value = 0;
        } else {
            value = Math.abs((int) (top / peishu) - 100);

        }

        tv_mood_value.setText(value + "");
        // Scores from -10 to 10 get the first label, higher scores the second, lower scores the
        // third.
        if ((value >= -10) && (value <= 10)) {
            tv_mood_state.setText("平静");
        } else if (value > 10) {
            tv_mood_state.setText("开心");
        } else {
            tv_mood_state.setText("伤心");
        }

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.e(TAG, "onSizeChanged TOP :" + realWaterView.getTop() + "onSizeChanged Bottmon :" + getBottom());
    }

    /**
     * Treats the touch as a touch on this layout rather than on the water body and returns that
     * result.
     */
    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Sum of both static offsets, truncated toward zero by the int cast.
     */
    public static int getMoveHeight() {
        return (int) (pullDownY + pullUpY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures every child again with this view's own specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Adds three waves starting one width left, in place and one width right, so together they
     * span three widths as they drift.
     */
    private void initWaveViews(View view) {
        ((ViewGroup) view).addView(new WaveImageView(mContext, WaveImageView.WAVE_SHOW_ORDER_FIRST));
        ((ViewGroup) view).addView(new WaveImageView(mContext, WaveImageView.WAVE_SHOW_ORDER_SECOND));
        ((ViewGroup) view).addView(new WaveImageView(mContext, WaveImageView.WAVE_SHOW_ORDER_THIRD));

    }

    /**
     * The six bubbles are appended after the layout's own children, so they draw above them.
     */
    private void initBubbleViews(View view) {
        BubbleImageView image1 = new BubbleImageView(mContext);
        BubbleImageView image2 = new BubbleImageView(mContext);
        BubbleImageView image3 = new BubbleImageView(mContext);
        BubbleImageView image4 = new BubbleImageView(mContext);
        BubbleImageView image5 = new BubbleImageView(mContext);
        BubbleImageView image6 = new BubbleImageView(mContext);
        ((ViewGroup) view).addView(image1);
        ((ViewGroup) view).addView(image2);
        ((ViewGroup) view).addView(image3);
        ((ViewGroup) view).addView(image4);
        ((ViewGroup) view).addView(image5);
        ((ViewGroup) view).addView(image6);
    }
}
