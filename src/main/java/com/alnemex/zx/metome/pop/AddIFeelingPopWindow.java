/*
 * Full-screen popup that hosts a VCIFeelInput entry form over a blurred, scaled-down snapshot of
 * the screen behind it. One static instance is made by init and read by getInstance; the
 * constructor builds the window through initPopAtLocation, and the setters pass the customer id,
 * cid and topic on to the input holder. showPopupView clears the input, makes the blurred backdrop
 * and shows the window. Taps on the content, the holder's finish callback, system dismissal and
 * dismissPopupWindow all end in dismissPopupView, which frees the backdrop bitmap.
 */
package com.alnemex.zx.metome.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.holder.VCIFeelInput;
import com.alnemex.zx.metome.utils.BitmapUtils;
import com.alnemex.zx.metome.utils.LogUtil;

public class AddIFeelingPopWindow {

    private static final String TAG = AddIFeelingPopWindow.class.getSimpleName();

    private Context context;
    private PopupWindow mPopupWindow;
    private BitmapDrawable bitmapDrawable;
    /**
     * Blurred backdrop owned by this popup: recycled before each new show and on every dismiss.
     */
    private Bitmap bitmap;

    /**
     * Replaced each time getContentView inflates a layout; the setters below forward to it.
     */
    VCIFeelInput mIFeelInput;

    private static AddIFeelingPopWindow instance;

    public AddIFeelingPopWindow(Context context) {
        this.context = context;
        initPopAtLocation(context);
    }

    public static void init(Context context){
        instance = new AddIFeelingPopWindow(context);
    }

    /**
     * Returns null, after logging, until init has run; callers must call init first.
     */
    public static AddIFeelingPopWindow getInstance(){
        if(instance == null){
            LogUtil.e(TAG,"please initing firstly!");
        }
        return instance;
    }

    private void initPopAtDown(Context context) {
        View contentView = getContentView(context);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        /**
         * 设置背景，这个没什么效果，不添加会随着点击其他地方消失
         */
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupView();
            }
        });
    }

    private void initPopAtLocation(Context context) {
        View contentView = getContentView(context);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.base_fading_anim_style);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        /**
         * 设置背景，这个没什么效果，不添加会随着点击其他地方消失
         */
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        contentView.measure(0, 0);
        // Routes dismissals the system makes, such as the back key or an outside touch, through
        // dismissPopupView so the backdrop is freed; dismissPopupView only calls dismiss while the
        // window still reports showing.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupView();
            }
        });
    }

    private View getContentView(Context context) {
        /**
         * PopupWindow展示的ui内容
         */
        View contentView = View.inflate(context, R.layout.pop_ud_add_ifeeling, null);
        mIFeelInput = new VCIFeelInput(contentView,context);
        // The holder runs this callback when it is done, which closes the popup.
        mIFeelInput.setGoRun(new Runnable() {
            @Override
            public void run() {
                dismissPopupView();
            }
        });
        // A tap on the root that no child consumes also closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupView();
            }
        });
        return contentView;
    }
    
    public void setCustomerId(long customerId){
        mIFeelInput.setCustomerId(customerId);
    }

    public void setCid(long cid){
        mIFeelInput.setCid(cid);
    }

    public void setTopic(LiveTopic topic) {
        mIFeelInput.setTopic(topic);
    }

    public void showPopupViewAtDown(View relativeView) {
        int[] location = new int[2];
        relativeView.getLocationOnScreen(location);
        mPopupWindow.showAsDropDown(relativeView);
    }


    public void showPopupView(View parentView) {
        if (mPopupWindow != null) {
            mPopupWindow.setFocusable(true);
        }
        // Frees the backdrop left over from an earlier show before a new one is made.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }

        //清空之前的内容
        mIFeelInput.setInputText("");

        Bitmap temp = null;
        try {
            int width = parentView.getWidth();
            int height = parentView.getHeight();
            // parentView must already be laid out and at least 8 px each way, since a zero size
            // makes createBitmap throw. Shifting by 3 divides by 8: a 1080x1920 view gives a
            // 135x240 bitmap, and the 0.125 canvas scale fits the whole view into it.
            temp = Bitmap.createBitmap(width>>3,height>>3, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(temp);
            canvas.scale(0.125f, 0.125f);
            parentView.draw(canvas);
            // The result of fastblur becomes the backdrop; temp is only needed to feed it.
            bitmap = BitmapUtils.fastblur(temp,1f,10);
            temp.recycle();
        } catch (OutOfMemoryError e) {
            if (temp != null && !temp.isRecycled()) {
                temp.recycle();
            }
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
                bitmap = null;
            }
        }
        if (bitmap != null) {
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        // The window is MATCH_PARENT in both directions, so centering it covers the screen.
        mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    private void dismissPopupView() {
        // Swaps in a transparent background before recycling, so the window no longer draws a
        // bitmap that is about to be recycled.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        if (bitmap!=null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }

        if (mPopupWindow != null) {
            mPopupWindow.setFocusable(false);
        }
    }

    public void dismissPopupWindow(){
        dismissPopupView();
    }

    /**
     * After this getInstance returns null until init runs again, and this object must not be shown
     * or dismissed, since mPopupWindow is null.
     */
    public void release() {
        if (mPopupWindow != null) mPopupWindow = null;
        if (mIFeelInput != null)  mIFeelInput.destroy();
        if(instance !=null){instance = null;}
    }

}
