/*
 * Lays out tagged child views around a centre point at 88% of the width and 55% of the height, and
 * lets the user turn a ring of items by dragging. onMeasure sizes each child's LayoutParams and
 * initInfo places the children by tag: most sit on the centre, the "1" views sit on a circle, and
 * "me" and "li" sit at fixed offsets. Touch handling sorts the touch into a region with areaRange
 * when the finger goes down. A drag on the ring posts messages to the handler, which calls
 * rotateView; on release it snaps the ring through rollbackView, using the correction that
 * selectedChunk recorded, and reports the selection to OnChangeListener. A drag in the inner
 * region moves the first child of the WaterAnimView up or down. A tap on the "me" view calls
 * OnCilckMe.
 */
package com.alnemex.zx.metome.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.MainFriend;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.view.water.WaterAnimView;

import java.util.List;

/**
 *
 * 群组圆形布局
 *
 */
public class GroupRotaryView extends ViewGroup {
    private static final String TAG = GroupRotaryView.class.getName();

    /**
     * Static, so it is shared by every instance; onTouchEvent sets it to true both when a gesture
     * starts and when it ends.
     */
    public static boolean SOCIALMOVE = true;
    /**
     * Total downward drag, already divided by radio; its sum with pullUpY is the top offset of
     * waterblock inside waterBox, clamped to the range 0 to (measured height −
     * WATER_WAVE_TOP_HEIGHT).
     */
    public static float pullDownY = 0.0f;
    /**
     * Total upward drag (a negative amount), also divided by radio and added to pullDownY to give
     * the water offset.
     */
    private static float pullUpY = 0.0f;
    private OnChangeListener mOnChangeListener = null;
    private OnGroupListener onGroupListener = null;
    private OnCilckMe onCilckMe = null;

    /**
     * The centre is computed from the size read in onMeasure and recomputed in onSizeChanged;
     * every ring and centred child is placed relative to it.
     */
    private float centerX;
    private float centerY;
    /**
     * Set to 0.8 of the width; used as the radius for the "3" items, for the "li" list's vertical
     * position and for region 3 in areaRange.
     */
    private float social_radius;
    /**
     * Set to 0.435 of the width (0.87 × 0.5), so a 1000px-wide view gives a 435px ring radius for
     * the "1" items.
     */
    private float rotary_radius;
    /**
     * Radius of the inner ring, used by the tag-2 layout and by the lower bound of region 2 in
     * areaRange.
     */
    private float inner_radius;
    /**
     * Angular step in degrees between consecutive ring items; selectedChunk also uses it as the
     * width of the selection window, which is ±9° around the horizontal.
     */
    private float initial_angle = 18;
    private float inside_angle = 18;
    /**
     * Current rotation of the outer ring in degrees. It starts at 180, so item 0 sits directly
     * left of the centre (cos 180° = −1, sin 180° = 0).
     */
    private float rotation_angle= 180;
    private float within_angle = 180;
    /**
     * Degrees that rollbackView adds on release so that the selected item lands exactly on the
     * horizontal; selectedChunk computes it.
     */
    private float correction_outside;
    private float correction_within;
    /**
     * Half-width of the touch band around the ring in areaRange; a 30dp band on each side of
     * rotary_radius counts as region 1.
     */
    private int block_size = PixelUtil.dp2px(30);
    private int piece_size = PixelUtil.dp2px(30);
    /**
     * Count of "1" children, reset and recounted on every layout or rotation pass. The handler and
     * the tag-2 code read children 0..block_number−1 as the ring items and the children after them
     * as the inner items, so ring children must come first in child order.
     */
    private int block_number = 0;
    private int piece_number = 0;
    /**
     * Set during a move in region 1 and cleared on ACTION_DOWN; on ACTION_UP it decides whether to
     * snap the ring and notify the listener.
     */
    private Boolean outside_falg = false;
    private Boolean within_falg = false;
    /**
     * Makes onLayout run initInfo only on the first pass.
     */
    private Boolean isLayout = true;
    private Boolean isRotation = true;
    /**
     * Index, among the "1" children, of the item last found inside the selection window; it is
     * reported to OnChangeListener on release.
     */
    private int outsideCurrentPoint;
    private int withinCurrentPoint;

    private View outsideCurrentView;
    private View withinCurrentView;
    /**
     * Step and starting rotation for the "3" items. rotateView(…, 3) keeps social_rotate between
     * 45 and 165.
     */
    private float social_angle = 18;
    private float social_rotate = 175;
    private int social_size;
    private AlertDialog alertDialog;
    private RecyclerView socialRecyclerView = null;
    private int groupNumber = 0;
    /**
     * Both are captured from the "wa" child in initInfo; waterblock is that child's first child,
     * and dragging moves it.
     */
    private WaterAnimView waterBox;
    private View waterblock;
    private View meView;
    private float downY;
    /**
     * Y of the previous touch event, so each move adds only the increment since the last event.
     */
    private float lastY;
    private int total_width;
    private int total_height;
    /**
     * Last value read from waterBox; passed to OnChangeListener on release.
     */
    private int value;
    //me中心点所占余地的半径
    private  int roundR=0;

    /**
     * Divides finger movement for the water drag: a 40px finger move shifts the water by 20px.
     */
    private  float radio=2;
    /**
     * Region found by areaRange at ACTION_DOWN (0, 1, 2 or 3); the MOVE and UP branches for the
     * rest of the gesture depend on it.
     */
    private int key = 0;
    /**
     * Distance kept free at the bottom when clamping the water offset: with a measured height of
     * 800, the offset stops at 775.
     */
    private final int WATER_WAVE_TOP_HEIGHT = 25;
    /**
     * Touch angle from the previous event; it is replaced after each move so every rotation
     * message carries only the change since the last event.
     */
    private double startAngle;
    public int getGroupNumber() {
        return groupNumber;
    }

    /**
     * Any non-zero value blocks ring dragging; the confirm dialog opens instead.
     */
    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public GroupRotaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GroupRotaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public GroupRotaryView(Context context) {
        super(context);
        init();
    }

    /**
     * Marks the group as not drawing itself, so the framework can skip onDraw and only the
     * children are drawn.
     */
    private void init() {
        setWillNotDraw(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        long start = System.currentTimeMillis();
        LogUtil.e("", "@@：onSizeChanged");
        // Radii use getWidth() and the centre uses total_width from onMeasure; after
        // setMeasuredDimension these hold the same width. initInfo then places every child again
        // at the new size.
        rotary_radius = getWidth() * 0.87f * 0.5f;
        social_radius = getWidth() * 0.8f;
        centerX = total_width * 0.88f;
        centerY = total_height * 0.55f;

        initInfo();
        long end = System.currentTimeMillis();
        LogUtil.e(TAG, "OnSizeChaned Time:" + (end - start));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long start = System.currentTimeMillis();
        // Takes the spec sizes whatever the measure mode is, so this view always fills the space
        // its parent offers.
        total_width = MeasureSpec.getSize(widthMeasureSpec);
        total_height = MeasureSpec.getSize(heightMeasureSpec);
        centerX = total_width * 0.88f;
        centerY = total_height * 0.55f;
        // Children without a tag are not measured and initInfo never places them.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            String tag = (String) v.getTag();
            if (tag != null) {
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
                LayoutParams lp = v.getLayoutParams();
                // LayoutParams are overwritten with the measured size so that initInfo can centre
                // each child from lp alone. The width is set to the measured height, which makes
                // most children square; "nu" and "me" keep their measured width.
                lp.width = v.getMeasuredHeight();
                if (tag.equals("nu")) {
                    lp.width = v.getMeasuredWidth();
                }
                if (tag.equals("bg")) {
                    // Half the "bg" height becomes the distance at which "me" is placed from the
                    // centre, and the base for the tap test in onTouchEvent.
                    roundR=v.getMeasuredHeight()/2;

                }
                lp.height = v.getMeasuredHeight();
                if (tag.equals("me")) {
                    lp.width = v.getMeasuredWidth();
                    lp.height = v.getMeasuredHeight();
                }
            }
        }
        setMeasuredDimension(total_width, total_height);
        long end = System.currentTimeMillis();
        LogUtil.e(TAG, "onMeasure Time:" + (end - start));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        long start = System.currentTimeMillis();
        // After the first pass, later layout passes leave the children where the last initInfo or
        // rotation call put them.
        if (isLayout) {
            rotary_radius = getWidth() * 0.87f * 0.5f;
            social_radius = getWidth() * 0.8f;

            initInfo();

            isLayout = false;
        }
        long end = System.currentTimeMillis();
        LogUtil.e(TAG, "onLayout Time:" + (end - start));
    }


    /**
     * Places each tagged child by its tag and rebuilds block_number by counting the "1" children
     * in child order. Tags "2" and "3" are not positioned here.
     */
    public void initInfo() {
        block_number = 0;
        piece_number = 0;
        social_size = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            String tag = (String) v.getTag();
            if (tag != null) {
                if (tag.equals("ca")) {
                    LayoutParams lp = v.getLayoutParams();
                    v.layout((int)centerX - lp.width/2, (int)centerY - lp.height/2, (int)centerX + lp.width/2, (int)centerY + lp.height/2);
                } else if (tag.equals("bg")) {
                    LayoutParams lp = v.getLayoutParams();
                    v.layout((int)centerX - lp.width/2, (int)centerY - lp.height/2, (int)centerX + lp.width/2, (int)centerY + lp.height/2);
                }else if(tag.equals("wa")){
                    LayoutParams lp = v.getLayoutParams();
                    waterBox= (WaterAnimView)v;
                    waterblock  = ((ViewGroup)v).getChildAt(0);
                    LogUtil.e(TAG,"Water:Width:"+lp.width+"Height"+lp.height);
                    v.layout((int)centerX - lp.width/2, (int)centerY - lp.height/2, (int)centerX + lp.width/2, (int)centerY + lp.height/2);

                }else if(tag.equals("md")){
                    LayoutParams lp = v.getLayoutParams();
                    v.layout((int)centerX - lp.width/2, (int)centerY - lp.height/2, (int)centerX + lp.width/2, (int)centerY + lp.height/2);
                }else if(tag.equals("go")){
                    LayoutParams lp = v.getLayoutParams();
                    // "go" sits below the centre rather than on it: its top is one child height
                    // below centreY and its bottom is two child heights below.
                    v.layout((int)centerX - lp.width/2, (int)centerY +lp.height, (int)centerX + lp.width/2, (int)centerY +lp.height*2);
                } else if (tag.equals("jt")) {
                    LayoutParams lp = v.getLayoutParams();
                    // "jt" is centred on the ring's leftmost point (angle 180°), which is where
                    // selectedChunk's selection window lies.
                    v.layout((int)(centerX-rotary_radius) - lp.width/2, (int)centerY - lp.height/2,  (int)(centerX-rotary_radius) + lp.width/2, (int)centerY + lp.height/2);
                } else if(tag.equals("1")) {
                    permutationMatrix(v,block_number);
                    block_number++;
                } else if(tag.equals("2")) {

                } else if(tag.equals("3")) {
                } else if(tag.equals("me")){
                    LayoutParams lp = v.getLayoutParams();
                    // Angle 135° from the centre at distance roundR puts "me" up and to the left:
                    // x = centreX − 0.707·roundR and y = centreY − 0.707·roundR.
                    int y = (int) (centerY-Math.sin(Math.PI*3/4) * roundR);
                    int x = (int) (centerX+Math.cos(Math.PI*3/4) * roundR);
                    meView=v;
                    v.layout(x - lp.width/2, y - lp.height/2, x + lp.width/2, y + lp.height/2);
                    float f=getHeight()*0.5f/v.getMeasuredHeight();
                    float w=getWidth()*0.5f/v.getMeasuredWidth();
                    // Both axes use the width ratio, so "me" is scaled to half the view's width;
                    // for example, a 1080px view and a 270px-wide child give a scale of 2.
                    v.setScaleX(w);
                    v.setScaleY(w);
                } else if(tag.equals("sm")){
                    LayoutParams lp = v.getLayoutParams();
                    v.layout((int)centerX - lp.width/2, (int)centerY - lp.height/2, (int)centerX + lp.width/2, (int)centerY + lp.height/2);
                } else if(tag.equals("nu")){
                    LayoutParams lp = v.getLayoutParams();
                    v.layout((int)centerX - lp.width/2, (int)centerY - lp.height/2, (int)centerX + lp.width/2, (int)centerY + lp.height/2);
                } else if(tag.equals("li")) {
                    socialRecyclerView = (RecyclerView)v;
                    float angle = 160f;
                    int x = PixelUtil.dp2px(5);
                    // The constant converts degrees to radians. sin 160° ≈ 0.342, so the list's
                    // top sits about 0.342·social_radius above the centre. Its left edge is at 5dp
                    // and it is 80dp wide.
                    int y = (int) (centerY-Math.sin(angle * 0.017453292519943295) * social_radius);
                    LayoutParams lp = v.getLayoutParams();
                    v.layout(x, y, PixelUtil.dp2px(80)+x, y+lp.height);
                }
            }
        }

    }
    /**
     * Returns null until initInfo has met a child tagged "li".
     */
    public RecyclerView getSocialRecyclerView(){
        if(socialRecyclerView!=null){
            return socialRecyclerView;
        }else{
            return null;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        super.setWillNotDraw(willNotDraw);
    }



    //矩阵布阵社交界面
    private void socialMatrix(View v, int index) {
        // Position on the social ring is index·18° + social_rotate. A child is shown only while
        // that angle, mod 360, lies in 175–245°. For example, index 2 gives 211° and is shown,
        // while index 4 gives 247° and is hidden.
        float angle = index * social_angle + social_rotate;
        if (angle%360 >= 175 && angle%360 <= 245) {
            int y = (int) (centerY-Math.sin(angle * 0.017453292519943295) * social_radius);
            int x = (int) (centerX+Math.cos(angle * 0.017453292519943295) * social_radius);
            LayoutParams lp = v.getLayoutParams();

            v.layout(x - lp.width/2, y - lp.height/2, x + lp.width/2, y + lp.height/2);
            v.setVisibility(View.VISIBLE);
            // Receives screen coordinates rather than offsets from the centre, so an on-screen
            // point counts as quadrant 1 and offsetAngle turns the child by 180° − angle.
            offsetAngle( angle, v, getQuadrant(x,y) );
        } else {
            v.setVisibility(View.GONE);
        }

    }
    //外圈矩阵布阵
    private void permutationMatrix(View tv, int index) {
        // Item n sits at n·18° + rotation_angle. With the default 180°, item 0 is at the far left
        // and item 1 is at 198°, where sin is −0.309, so it lies 0.309·radius below the centre
        // line.
        float angle = index * initial_angle + rotation_angle;
        int y = (int) (centerY-Math.sin(angle * 0.017453292519943295) * rotary_radius);
        int x = (int) (centerX+Math.cos(angle * 0.017453292519943295) * rotary_radius);

        offsetAngle( angle, tv, getQuadrant(x,y) );

        LayoutParams lp = tv.getLayoutParams();


        tv.layout(x - lp.width/2, y - lp.height/2, x + lp.width/2, y + lp.height/2);
        // Turns the item red if it falls in the selection window, and records its index and the
        // snap correction.
        selectedChunk( (TextView) tv, angle, 1, index, x );
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The region is read once per gesture. areaRange may set a flag, but both flags
                // are cleared just below, so they only record real dragging.
                SOCIALMOVE = true;
                startAngle = getAngle(event.getX(), event.getY());
                key = areaRange(event.getX(), event.getY());
                if(key==2){
                    downY = event.getY();
                    lastY = downY;
                }
                LogUtil.e(TAG,"OnTouch>>"+key);
                outside_falg =false;
                within_falg =false;
                // Stops the automatic spin loop formed by messages 1 and 2 as soon as the user
                // touches the view.
                handler.removeMessages(1);
                handler.removeMessages(2);
                break;
            case MotionEvent.ACTION_MOVE:

                // getAngle grows clockwise on screen, while ring positions grow counter-clockwise
                // (y uses −sin). Example: a finger moving from 180° to 190° posts a delta of −10,
                // which lowers rotation_angle by 10, so the items move with the finger.
                double currentAngle = getAngle(event.getX(), event.getY());
                if(key == 1){
                    // While a group selection exists (groupNumber ≠ 0), the ring cannot be turned;
                    // returning false leaves this move event unconsumed.
                    if(groupNumber!=0) {
                        initDialog();
                        return false;
                    }
                    // The rotation goes through the handler; obj is a boxed Double because the
                    // difference is a double, and handleMessage casts it back.
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = startAngle-currentAngle;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);

                    outside_falg = true;
                    within_falg = false;

                }else if(key == 2){

                    int i=waterBox == null ? 0 : (int)PixelUtil.px2dp(waterBox.getBottom()-waterBox.getTop())-100;

                    if(waterBox != null){
                        // While waterBox's value is above −100, moves in either direction count.
                        // Otherwise only upward moves (next branch) are applied, so the water can
                        // then only be raised.
                        if(waterBox.getValue()>-100){
                            if(event.getY() - lastY >= 0){
                                // Downward increments add to pullDownY and upward increments add
                                // to pullUpY; only their sum is used.
                                pullDownY += (event.getY() - lastY)/radio;
                            }else {
                                pullUpY += (event.getY() - lastY)/radio;
                            }

                            // A negative total resets both parts to 0. A total past the limit pins
                            // pullDownY to the limit and zeroes pullUpY, so the sum stays within
                            // range.
                            if(pullDownY+pullUpY<0){
                                pullUpY=0f;
                                pullDownY=0f;
                            }
                            if(pullDownY+pullUpY>getMeasuredHeight()-WATER_WAVE_TOP_HEIGHT){
                                pullUpY=0f;
                                pullDownY=getMeasuredHeight()-WATER_WAVE_TOP_HEIGHT;
                            }

                            // The child keeps waterBox's full size and is only shifted down by the
                            // offset.
                            waterblock.layout(0,(int)(pullDownY+pullUpY), waterBox.getWidth(), waterBox.getHeight()+(int)(pullDownY+pullUpY));
                        }else if(lastY>event.getY()){
                            // Here lastY is greater than the current Y, so the delta is negative
                            // and only the pullUpY branch runs.
                            if(event.getY() - lastY >= 0){
                                pullDownY += (event.getY() - lastY)/radio;
                            }else {
                                pullUpY += (event.getY() - lastY)/radio;
                            }

                            if(pullDownY+ pullUpY <0){
                                pullUpY=0f;
                                pullDownY=0f;
                            }
                            if( pullDownY+ pullUpY > (getMeasuredHeight()-WATER_WAVE_TOP_HEIGHT)){
                                pullUpY=0f;
                                pullDownY=getMeasuredHeight()-WATER_WAVE_TOP_HEIGHT;
                            }
                            waterblock.layout(0,(int)(pullDownY+pullUpY), waterBox.getWidth(), waterBox.getHeight()+(int)(pullDownY+pullUpY));
                        }
                        lastY = event.getY();
                        value = waterBox.getValue();
                    }

                }


                // Runs for every region, so region 1 always measures its next delta from this
                // event.
                startAngle = currentAngle;
                break;
            case MotionEvent.ACTION_UP:
                SOCIALMOVE = true;
                // True only if a region-1 move happened after the last ACTION_DOWN.
                if(outside_falg) {
                    // The snap is queued as message 4 and runs after this handler returns. The
                    // listener below therefore gets the item chosen by the rotations already
                    // processed. rollbackView does not call selectedChunk, so the snap does not
                    // change that choice.
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.what = 4;
                    handler.sendMessage(msg);
                    outside_falg = false;
                    if(mOnChangeListener != null) {
                        if(waterBox != null){
                            value = waterBox.getValue();
                        }
                        mOnChangeListener.onChangeCurrentPoint(outsideCurrentView,withinCurrentView,outsideCurrentPoint,withinCurrentPoint,value);
                    }
                }
                if(key == 0){
                    // Same anchor point as in initInfo. A tap counts only inside a box half the
                    // size of meView centred on it (±width/4, ±height/4). meView must already be
                    // set by a "me" child.
                    int y = (int) (centerY-Math.sin(Math.PI*3/4) * roundR);
                    int x = (int) (centerX+Math.cos(Math.PI*3/4) * roundR);
                    LogUtil.e(TAG,"Group :"+meView.getWidth()+"|"+meView.getHeight());

                    if ((x - meView.getWidth()/4 < event.getX()) && (x+meView.getWidth()/4 > event.getX()) && (y - meView.getHeight()/4 < event.getY()) && (y+meView.getHeight()/4 > event.getY()) ) {
                        if(onCilckMe !=null ){
                            onCilckMe.onClickeMeListener();
                        }

                    }
                }
                break;
        }
        // Every event is consumed so that MOVE and UP keep arriving after DOWN.
        return true;
    }

    /**
     * Created with the default constructor, so messages run on the Looper of the thread that
     * builds this view. Messages 1 and 2 call each other, turning the ring 0.3° per step, with a
     * 10 ms pause after each second step until ACTION_DOWN removes them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg != null) {
                if(msg.what == 1) {
                    rotateView(0.3, 1);
                    handler.sendEmptyMessage(2);
                    //朝着一个方向运行

                }else if(msg.what == 2) {
                    rotateView(0.3, 1);
                    handler.sendEmptyMessageDelayed(1, 10);

                }else if(msg.what == 3) {
                    rotateView((Double) msg.obj, msg.arg1);
                }else if(msg.what == 4) {
                    rollbackView(msg.arg1);
                }else if(msg.what == 5) {
                    sway(msg.arg1, (Double)msg.obj);
                }else if(msg.what == 6) {
                    // Message 6 shows or hides a ring as a whole: arg1 picks the outer ring
                    // (children 0..block_number−1) or the inner ring (the piece_number children
                    // after them), and obj says whether to show it.
                    invalidate();
                    if(msg.arg1 == 1) {
                        if((Boolean)msg.obj) {
                            for(int j=0; j<block_number; j++) {
                                View v = getChildAt(j);
                                v.setVisibility(VISIBLE);
                            }
                        } else {
                            for(int j=0; j<block_number; j++) {
                                View v = getChildAt(j);
                                v.setVisibility(GONE);
                            }
                        }
                    } else if(msg.arg1 == 2) {
                        if((Boolean)msg.obj) {
                            for(int i=0;i<piece_number;i++) {
                                TextView v = (TextView)getChildAt(block_number+i);
                                v.setVisibility(VISIBLE);
                            }
                        } else {
                            for(int i=0;i <piece_number;i++) {
                                TextView v = (TextView)getChildAt(block_number+i);
                                v.setVisibility(GONE);
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Adds the angle to the chosen ring and lays out its items again using the same formulas as
     * initInfo. Tag 1 also re-evaluates the selection and keeps the "ca" image's rotation equal to
     * the negative of the ring angle.
     */
    public synchronized void rotateView(double degrees, int tag) {
        if(tag == 1) {
            rotation_angle += degrees;
            block_number = 0;
            for(int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                String viewTag = (String)view.getTag();
                if("1".equals(viewTag)) {
                    TextView v = (TextView)view;
                    float angle = block_number*initial_angle + rotation_angle;
                    int y = (int) (centerY-Math.sin(angle*0.017453292519943295) * rotary_radius);
                    int x = (int) (centerX+Math.cos(angle*0.017453292519943295) * rotary_radius);
                    LayoutParams lp = v.getLayoutParams();
                    v.layout(x - lp.width / 2, y - lp.height / 2, x + lp.width / 2, y + lp.height / 2);
                    offsetAngle( angle, v, getQuadrant(x,y) );
                    selectedChunk(v, angle, tag,block_number,x);
                    block_number++;
                }
                if("ca".equals(viewTag)) {
                    ImageView im = (ImageView) view;
                    im.setRotation(-rotation_angle);
                }
            }

        } else if(tag == 2) {
            int count = piece_number;
            within_angle += degrees;
            for(int i=0; i<count; i++) {
                // Inner items are read by position right after the ring items, so they must be
                // TextViews and must follow the "1" children in child order.
                TextView v = (TextView)getChildAt(block_number+i);
                int y = (int) (centerY-Math.sin( (i*inside_angle + within_angle)*0.017453292519943295 ) * inner_radius);
                int x = (int) (centerX+Math.cos( (i*inside_angle + within_angle)*0.017453292519943295 ) * inner_radius);
                LayoutParams lp = v.getLayoutParams();
                v.layout(x - lp.width / 2, y - lp.height / 2, x + lp.width / 2, y + lp.height / 2);
                offsetAngle( i*inside_angle + within_angle , v, getQuadrant(x,y) );
                v.setGravity(Gravity.CENTER);
                selectedChunk(v, i*inside_angle + within_angle, tag, i,x);
            }
        } else if(tag == 3) {
            social_rotate += degrees;
            social_size = 0;
            LogUtil.e(TAG,"Group :"+social_rotate);
            // Inside the 45–165 range the "3" items are laid out again with a 165–245° window.
            // Outside it the value is clamped and no layout happens on this call: for example, 160
            // + 10 = 170 becomes 165. Every child needs a tag here, because equals is called on
            // it.
            if (social_rotate >= 45 && social_rotate <= 165) {
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);
                    String viewTag = (String) view.getTag();
                    if (viewTag.equals("3")) {
                        float angle = social_size * social_angle + social_rotate;
                        if (angle%360 >= 165 && angle%360 <= 245) {
                            int y = (int) (centerY-Math.sin(angle * 0.017453292519943295) * social_radius);
                            int x = (int) (centerX+Math.cos(angle * 0.017453292519943295) * social_radius);
                            LayoutParams lp = view.getLayoutParams();

                            view.layout(x - lp.width / 2, y - lp.height / 2, x + lp.width / 2, y + lp.height / 2);
                            view.setVisibility(View.VISIBLE);
                            offsetAngle(angle, view, getQuadrant(x, y));
                        } else {
                            view.setVisibility(View.GONE);
                        }
                        social_size++;
                    }
                }
            }else if(social_rotate > 115){
                social_rotate = 165;
            }else{
                social_rotate = 45;
            }
        }
    }

    private void offsetAngle(float angle, View view, int gq) {
        // With gq = 1, the rotation is 180 − angle: an item at 180° stays upright and one at 198°
        // is turned by −18°. Quadrants 2 and 3 use the angle itself, and quadrant 4 uses the angle
        // minus 360.
        switch(gq) {
            case 1:
                view.setRotation(90-angle%360+90);
                break;
            case 2:
                view.setRotation(angle%360-90+90);
                break;
            case 3:
                view.setRotation(angle%360-90+90);
                break;
            case 4:
                view.setRotation(angle%360-360-90+90);
                break;
        }
    }
    public interface OnGroupListener {
        void OnForgoGroup();
    }
    public void setOnGroupListener(OnGroupListener onGroupListener) {
        this.onGroupListener = onGroupListener;
    }
    /**
     * Reuses one dialog but inflates a fresh layout and fresh listeners on every call. show() runs
     * before the window content is set, so the dialog exists when its content is replaced. Touches
     * outside do not close it; only Cancel or Confirm does, and Confirm also calls OnForgoGroup.
     */
    public void initDialog() {
        if(alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getContext()).create();
        }
        alertDialog.show();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_prompt_both, null);
        TextView mPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        TextView mSure = (TextView) view.findViewById(R.id.tv_sure);
        TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mPrompt.setText("确定放弃已选择成员！");
        mCancel.setText("取消");
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        mSure.setText("确定");
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if(onGroupListener != null) {
                    onGroupListener.OnForgoGroup();
                }
            }
        });
        alertDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(MyApplication.DIALOG_WIDTH, LayoutParams.WRAP_CONTENT);
        alertDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * 根据x，y 分辨象限，判断角度的大小从而判断旋转的方向
     * @param x 与圆心的距离
     * @param y 与圆心的距离
     * */
    private static int getQuadrant(float x, float y) {
        // Zero counts as non-negative on both axes, so a point on an axis falls into quadrant 1, 2
        // or 4, never 3.
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }
    /**
     * getAngle uses this overload with offsets from the centre, where y grows downward on screen.
     */
    private static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

    /**
     * Only items left of the centre are updated; items on the right keep their current colour. r =
     * (angle mod 360) mod 180. An item is selected when r > 171 or r ≤ 9, i.e. within 9° of the
     * horizontal. Because the step is also 18°, one item at a time falls in this window.
     */
    private void selectedChunk(TextView v, float angle, int tag, int index, int x) {
        if(tag == 1) {
            if(x < centerX) {
                if(angle > 0) {
                    if((angle%360)%180 > 180 - initial_angle/2 || (angle%360)%180 <=  initial_angle/2) {
                        // Picks the correction that brings the item back to the horizontal. At
                        // 185°, r = 5 and the correction is −5; at 175°, r = 175 and the
                        // correction is +5. Either way rollbackView lands the item on 180°.
                        correction_outside = (angle%360)%180 > 90 ? -(angle%360)%180 + 180 : -(angle%360)%180;
                        outsideCurrentPoint = index;
                        outsideCurrentView = v;
                        v.setTextColor(Color.RED);
                    }else {
                        v.setTextColor(Color.BLACK);
                    }
                } else {
                    // For negative angles the sign is reversed: at −185°, |−185 mod 360| mod 180 =
                    // 5, so the correction is +5, which brings the item to −180°.
                    if(Math.abs(angle%360)%180 > 180 - initial_angle/2 || Math.abs(angle%360)%180 <=  initial_angle/2) {
                        correction_outside = Math.abs(angle%360)%180 > 90 ?  Math.abs(angle%360)%180 - 180 : Math.abs(angle%360)%180;
                        outsideCurrentPoint = index;
                        outsideCurrentView = v;
                        v.setTextColor(Color.RED);
                    }else {
                        v.setTextColor(Color.BLACK);
                    }
                }
            }
        } else if(tag == 2) {
            if(x < centerX) {
                if(angle > 0) {
                    if(Math.abs(angle%360)%180 > 180 - inside_angle/2 || Math.abs(angle%360)%180 <=  inside_angle/2) {
                        correction_within = Math.abs(angle%360)%180 > 90 ? -Math.abs(angle%360)%180 + 180 : -Math.abs(angle%360)%180;
                        withinCurrentPoint = index;
                        withinCurrentView = v;
                        v.setTextColor(Color.RED);
                    }else {
                        v.setTextColor(Color.BLACK);
                    }
                } else {
                    if(Math.abs(angle%360)%180 > 180 - inside_angle/2 || Math.abs(angle%360)%180 <=  inside_angle/2) {
                        correction_within = Math.abs(angle%360)%180 > 90 ?  Math.abs(angle%360)%180 - 180 : Math.abs(angle%360)%180;
                        withinCurrentPoint = index;
                        withinCurrentView = v;
                        v.setTextColor(Color.RED);
                    } else {
                        v.setTextColor(Color.BLACK);
                    }
                }
            }
        }
    }

    /**
     * Applies the stored correction and lays out the ring again without re-running selection, so
     * colours and the current point stay as they were before the snap.
     */
    private void rollbackView(int tag) {
        if(tag == 1) {
            rotation_angle += correction_outside;
            block_number = 0;
            for(int i=0; i < getChildCount(); i++) {
                View view = getChildAt(i);

                if("1".equals(view.getTag())) {
                    TextView v = (TextView)view;
                    int yy = (int) (centerY-Math.sin((block_number*initial_angle + rotation_angle)*0.017453292519943295) * rotary_radius);
                    int xx = (int) (centerX+Math.cos((block_number*initial_angle + rotation_angle)*0.017453292519943295) * rotary_radius);
                    LayoutParams lp = v.getLayoutParams();
                    v.layout(xx - lp.width / 2, yy - lp.height / 2, xx + lp.width / 2, yy + lp.height / 2);
                    offsetAngle( block_number*initial_angle + rotation_angle, v, getQuadrant(xx,yy) );
                    block_number++;
                }
                if("ca".equals(view.getTag())) {
                    ImageView im = (ImageView) view;
                    im.setRotation(-rotation_angle);
                }
            }

        } else if(tag == 2) {
            within_angle += correction_within;
            int count = piece_number;
            for(int i=0; i<count; i++) {
                TextView v = (TextView)getChildAt(block_number+i);
                int y = (int) (centerY-Math.sin( (i*inside_angle + within_angle)*0.017453292519943295 ) * inner_radius);
                int x = (int) (centerX+Math.cos( (i*inside_angle + within_angle)*0.017453292519943295 ) * inner_radius);
                LayoutParams lp = v.getLayoutParams();
                v.layout(x - lp.width / 2, y - lp.height / 2, x + lp.width / 2, y + lp.height / 2);
                offsetAngle( i*inside_angle + within_angle , v, getQuadrant(x,y) );
                v.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * 根据触摸位置计算角度
     * @param xTouch 触摸位置 x坐标
     * @param yTouch 触摸位置 y坐标
     * @return 返回触摸点与圆中心点构成的直线与水平坐标系的夹角
     * */
    private double getAngle(double xTouch, double yTouch) {
        // Offsets from the centre with y pointing down. asin gives the angle from the horizontal
        // and the quadrant maps it onto 0–360°. Examples: a touch straight below the centre gives
        // 90, straight left gives 180, and straight above gives 360 − 90 = 270.
        double x = xTouch - centerX;
        double y = yTouch - centerY;

        double angle;
        switch (getQuadrant(x, y)) {
            case 1:
                angle = Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            case 2:
            case 3:
                angle = 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            case 4:
                angle = 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            default:
                // ignore, angle is 0
                angle = (double) 0;
        }

        return angle;
    }
    /**
     * Returns the index of the first child, not counting the last one, whose bounds contain the
     * point, or −1 if none does.
     */
    private int pointToPosition(float x, float y) {
        for(int i = 0; i < getChildCount()-1; i++) {
            View item = getChildAt(i);
            if(item.getLeft() < x && item.getRight()>x & item.getTop()<y && item.getBottom()>y) {
                return i;
            }
        }
        return -1;
    }
    private int areaRange(float x, float y) {
        // Distances are from the centre. Region 1 is the band within block_size of the ring.
        // Region 2 lies between inner_radius − piece_size and the inside edge of that band. A
        // point exactly on a band edge fails both strict tests and falls through to the later
        // checks.
        if(Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)) > rotary_radius - block_size &&
                Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)) < rotary_radius + block_size) {
            outside_falg = true;
            return 1;
        } else if (Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)) < rotary_radius - block_size &&
                Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)) > inner_radius - piece_size ) {
            within_falg = true;
            return 2;
        } else if (Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)) < social_radius + block_size*2 &&
                Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)) > social_radius - block_size ) {

            // sqrt(centreY² · 0.5) = 0.707·centreY. With centreY 550 and social_radius 800, the
            // limit is 550 − (800 − 389) = 139, so only touches with y below 139 in the social
            // band return 3.
            if(y > centerY-(social_radius - Math.sqrt(Math.pow(centerY, 2)*0.5f))) {
                return 3;
            } else {
                return 0;
            }
        }
        return 0;

    }
    /**
     * Assigns list entries to the "3" children in child order. The list needs at least as many
     * entries as there are "3" children, every child needs a tag, and each "3" child must be a
     * SocialView.
     */
    public void sortSocial(List<MainFriend.ResultEntity.ValueEntity> arrSocial) {
        int ks = 0;
        for(int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if(v.getTag().equals("3")) {
                SocialView view = (SocialView)v;
                ((SocialView) v).setFriendObj(arrSocial.get(ks));
                ks++;
            }

        }
    }
    public void sway(int key, double y) {
        // Only small offsets are applied, reversed: y = 4 turns the ring by −4°, while y = 12 is
        // ignored.
        if (Math.abs(y)<10) {
            if (key == 1) {
                rotateView(-y, 1);
            } else if (key == 2) {
                rotateView(-y, 2);
            }
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View mView, int position, String ids);
    }
    /**
     * Called on release after a ring drag with the selected outer and inner items and the water
     * value; this class ignores the returned boolean.
     */
    public interface OnChangeListener {
        boolean onChangeCurrentPoint(View outsideView, View withinView, int outsidePoint, int withinPpoint, int value);
    }
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        mOnChangeListener = onChangeListener;
    }
    /**
     * Called when ACTION_UP in region 0 lands inside the box around the "me" anchor.
     */
    public interface OnCilckMe{
        void  onClickeMeListener();
    }
    public void setOnCilckMe(OnCilckMe onCilckMe) {
        this.onCilckMe = onCilckMe;
    }

}
