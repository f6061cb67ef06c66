/*
 * Drifts a wave image horizontally inside its parent with a self-rescheduling Handler. Two seconds
 * after creation with a show order, an INIT_VIEW message places it one parent width left, at zero,
 * or one width right; each following UPDATE_VIEW tick, 50 ms apart, moves it 3 px right and wraps
 * it to minus the width once it passes the right edge. Ticks that arrive while the view is
 * detached are copied and resent on the next attach.
 */
package com.alnemex.zx.metome.view.water;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnemex.zx.metome.R;

public class WaveImageView extends ImageView {
    protected final String TAG = WaveImageView.class.getSimpleName();

    /**
     * 初始化View消息
     */
    private final int INIT_VIEW = 1;
    /**
     * 移动Wave消息
     */
    private final int UPDATE_VIEW = 2;
    /**
     * 初始化View默认延时
     */
    private final int DEAULT_DELAY_TIME = 2000;
    /**
     * 默认速度
     */
    private final int DEAULT_SPEED = 3;

    /**
     * 先显示的波浪
     */
    public static final int WAVE_SHOW_ORDER_FIRST = 0;
    /**
     * 第二个WaveView 的显示位置
     */
    public static final int WAVE_SHOW_ORDER_SECOND = 1;
    /**
     * 第三个WaveView的显示位置
     */
    public static final int WAVE_SHOW_ORDER_THIRD = 2;

    /**
     * Only the first entry is used, by initView.
     */
    private final int[] resIds = new int[]{
            R.drawable.water_wave

    };

    /**
     * Every message schedules the next UPDATE_VIEW while the view is attached; a detached view
     * keeps the message and resumes it on attach. getParent is dereferenced on each tick.
     */
    private Message pausedMsg;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handled message is recycled afterwards, so a copy is kept; no further tick is
            // scheduled until onAttachedToWindow resends it.
            if (getWindowToken() == null || getParent() == null) {
                pausedMsg = Message.obtain(msg);
                return;
            }
            switch (msg.what) {
                case INIT_VIEW:
                    int tempX = 0;
                    // An unknown show order leaves X at 0.
                    switch (msg.arg1) {
                        case WAVE_SHOW_ORDER_FIRST:
                            tempX = -((ViewGroup) getParent()).getMeasuredWidth();
                            break;
                        case WAVE_SHOW_ORDER_SECOND:
                            tempX = 0;
                            break;
                        case WAVE_SHOW_ORDER_THIRD:
                            tempX = ((ViewGroup) getParent()).getMeasuredWidth();
                            break;
                    }
                    WaveImageView.this.setX(tempX);
                    break;
                case UPDATE_VIEW:
                    // 3 px every 50 ms is about 60 px per second.
                    WaveImageView.this.setX(WaveImageView.this.getX() + DEAULT_SPEED);
                    break;
            }

            // Wraps past the right edge: with a parent width of 1080, X 1081 becomes -1080.
            if (WaveImageView.this.getX() > ((ViewGroup) WaveImageView.this.getParent()).getMeasuredWidth()) {
                WaveImageView.this.setX(-((ViewGroup) WaveImageView.this.getParent()).getMeasuredWidth());
            }

            handler.sendEmptyMessageDelayed(UPDATE_VIEW, 50);
        }
    };

    public WaveImageView(Context context, int showOrder) {
        super(context);
        initView(showOrder);
    }

    /**
     * These constructors skip initView, so no image is set and no animation starts.
     */
    public WaveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WaveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pausedMsg != null) {
            // A resumed INIT_VIEW waits the full initial delay again, an update only one tick.
            handler.sendMessageDelayed(pausedMsg, pausedMsg.what == INIT_VIEW ? DEAULT_DELAY_TIME : 50);
            pausedMsg = null;
        }
    }

    private void initView(int showOrder) {
        setImageResource(resIds[0]);
        setScaleType(ScaleType.FIT_START);

        Message msg = new Message();
        msg.what = INIT_VIEW;
        msg.arg1 = showOrder;

        handler.sendMessageDelayed(msg, DEAULT_DELAY_TIME);
    }
}
