/*
 * Full-screen popup listing photo albums in a vertical RecyclerView backed by
 * PhotoAlbumRecycleAdapter. Its constructor is private, so the one static instance is made by init
 * and read by getInstance, and it builds the window through initPopAtDown. setData and
 * setOnRecycleItemClickListener pass straight to the adapter; the popup is shown anchored below a
 * view or centered over a parent, and release clears the window, the adapter and the instance.
 */
package com.alnemex.zx.metome.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.pickimg.PhotoAlbumRecycleAdapter;
import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;
import com.alnemex.zx.metome.utils.LogUtil;

import java.util.List;

public class PhotoAlbumPopWindow {

    private static final String TAG = PhotoAlbumPopWindow.class.getSimpleName();

    private PopupWindow mPopupWindow;

    private PhotoAlbumRecycleAdapter adapter;

    /**
     * Null until init runs; each init call replaces it with a new window.
     */
    private static PhotoAlbumPopWindow instance;

    private PhotoAlbumPopWindow(Context context) {
        // Built without an animation style and with outside touches off.
        initPopAtDown(context);
    }

    public static void init(Context context){
        instance = new PhotoAlbumPopWindow(context);
    }
    public static PhotoAlbumPopWindow getInstance(){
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

        // Sends system dismissals such as the back key through dismissPopupView, which also drops
        // focus.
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
        mPopupWindow.setAnimationStyle(R.style.base_popup_anim_style);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        /**
         * 设置背景，这个没什么效果，不添加会随着点击其他地方消失
         */

        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        contentView.measure(0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupView();
            }
        });
    }

    private View getContentView(Context context) {
        View contentView = View.inflate(context, R.layout.pop_photo_albums_list, null);

        RecyclerView photoAlbumsList = (RecyclerView) contentView.findViewById(R.id.rv_photo_albums_list);
        // Lets the RecyclerView skip relayout of itself when only its items change, since its size
        // does not depend on them.
        photoAlbumsList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        photoAlbumsList.setLayoutManager(layoutManager);
        // Starts with null data; rows appear once setData is called.
        adapter = new PhotoAlbumRecycleAdapter(context, null);
        photoAlbumsList.setAdapter(adapter);

        return contentView;
    }

    /**
     * Only valid before release, since release sets adapter to null.
     */
    public void setData(List<?> datasource){
        adapter.setData(datasource);
    }

    public void setOnRecycleItemClickListener(OnRecycleItemClickListener listener){
        adapter.setOnItemClickListener(listener);
    }

    public void showPopupViewAtDown(View relativeView) {
        int[] location = new int[2];
        relativeView.getLocationOnScreen(location);
        mPopupWindow.showAsDropDown(relativeView);
    }


    public void showPopupView(View parentView, View showView) {
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        // The window is MATCH_PARENT both ways, so centering it covers the screen.
        mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Dismisses only while showing, then turns focus off so a later show starts unfocused.
     */
    private void dismissPopupViewAtDown() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mPopupWindow != null) {
            mPopupWindow.setFocusable(false);
        }
    }


    public void dismissPopupView() {
        dismissPopupViewAtDown();
    }

    /**
     * After this getInstance returns null, after logging, until init runs again.
     */
    public void release() {
        if (mPopupWindow != null) mPopupWindow = null;
        if (adapter != null)  adapter = null;
        if(instance !=null){instance = null;}
    }

}
