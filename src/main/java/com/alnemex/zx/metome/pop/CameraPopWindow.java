/*
 * Bottom-sheet PopupWindow whose content is the popup_camera layout, stretched to full width and
 * sized to its content. Every constructor runs init, which inflates the layout, sets up the window
 * and finds the three buttons; the set…OnCilck methods attach a click listener to one button and
 * return this so calls can be chained.
 */
package com.alnemex.zx.metome.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

import com.alnemex.zx.metome.R;

/**
 * Bottom sheet with gallery, camera and cancel buttons. getInstance reuses one instance while the
 * same context is passed and it is still reachable; another context gets a new instance.
 */
public class CameraPopWindow extends PopupWindow {

    Button btGallery, btCamera, btCannel;

    /**
     * Held weakly so the cached window, and the context its views keep, can be garbage-collected
     * once no caller holds the window.
     */
    private static WeakReference<CameraPopWindow> sInstanceRef;

    private View conentView;

    public static synchronized CameraPopWindow getInstance(Context context) {
        CameraPopWindow instance = sInstanceRef != null ? sInstanceRef.get() : null;
        // Contexts are compared by identity, so a different activity, even of the same class, gets
        // a fresh window.
        if (instance == null || instance.conentView.getContext() != context) {
            instance = new CameraPopWindow(context);
            sInstanceRef = new WeakReference<CameraPopWindow>(instance);
        }
        return instance;
    }

    public CameraPopWindow(Context context) {
        super(context);
        init(context);
    }

    public CameraPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraPopWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Public and run by every constructor; calling it again re-inflates the layout and replaces
     * the buttons, which drops listeners set earlier.
     */
    public void init(Context context) {
        // 设置view
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_camera, null);
        setContentView(conentView);

        // 设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        // 监听touch事件
        setOutsideTouchable(true);

        // 更新显示
        update();

        // 设置popwindow的背景, 令back键可以退出
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);

        btGallery = (Button) conentView.findViewById(R.id.bt_gallery);
        btCamera = (Button) conentView.findViewById(R.id.bt_camera);
        btCannel = (Button) conentView.findViewById(R.id.bt_cannel);
    }

    /**
     * Skips a button the layout lacks instead of throwing, and returns this for chaining, e.g.
     * getInstance(ctx).setGalleryOnCilck(a).setCameraOnCilck(b).
     */
    public CameraPopWindow setGalleryOnCilck(View.OnClickListener listener) {
        if (btGallery != null)
            btGallery.setOnClickListener(listener);
        return this;
    }

    public CameraPopWindow setCameraOnCilck(View.OnClickListener listener) {
        if (btCamera != null)
            btCamera.setOnClickListener(listener);
        return this;
    }

    public CameraPopWindow setCannelOnCilck(View.OnClickListener listener) {
        if (btCannel != null)
            btCannel.setOnClickListener(listener);
        return this;
    }

}
