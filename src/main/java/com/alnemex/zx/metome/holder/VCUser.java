/*
 * Binds a user header block: the avatar, name and time views are found inside the user_info
 * container, and the setters fill them or toggle the whole block. The avatar holder is created
 * before any lookup, so setAvatar and getAvatarView never dereference a null holder.
 */
package com.alnemex.zx.metome.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.vo.ImageHolder;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.FrescoUtils;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.view.PhotoView;

public class VCUser {
    private ImageHolder mAvatar;
    private TextView mName;
    private TextView mTime;
    private View    mUserInfo;

    public VCUser(View view){
        mAvatar = new ImageHolder();
        mUserInfo = view.findViewById(R.id.user_info);
        if(mUserInfo != null){
            try {
                PhotoView avatar = (PhotoView) mUserInfo.findViewById(R.id.user_avatar);
                mAvatar.setView(avatar);
            }catch (ClassCastException e){
                //ignore.
            }
            try {
                mName = (TextView) mUserInfo.findViewById(R.id.name);
            }catch (ClassCastException e){
                mName = null;
            }
            try {
                mTime = (TextView) mUserInfo.findViewById(R.id.time);
            }catch (ClassCastException e){
                mTime = null;
            }
        }
    }

    /**
     * 刷新头像
     * @param url 网络地址
     */
    public void setAvatar(String url) {
        PhotoView view = mAvatar.getView();
        if(view != null){
            // The thumbnail URL is built for the view's current size. getWidth and getHeight are 0
            // until layout, so the size used depends on when this is called.
            String cp = QiNiuUtils.getCropThumbnailUrl(url, view.getWidth(), view.getHeight());
            // TextUtils.equals also treats two nulls as equal. When the computed URL matches the
            // stored path, nothing is reset or reloaded.
            if(!TextUtils.equals(cp, mAvatar.getPath())) {
                mAvatar.setPath(cp);
                // A new round hierarchy with the default avatar placeholder is set before the new
                // URI is given.
                view.setHierarchy(FrescoUtils.createRoundImage(view.getResources(), R.mipmap.ic_common_avatar_m));
                view.setImageURI(Uri.parse(cp));
            }
        }
    }

    public void setName(String name){
        VHBase.setText(mName, name);
    }

    public void setTime(long time){
        // Uses DateUtils.getRelativeTime, where the share cards use getFormat01ByMills.
        VHBase.setText(mTime, DateUtils.getRelativeTime(time));
    }

    public void showUserInfo(boolean s){
        VHBase.showView(mUserInfo, s);
    }

    public View getAvatarView() {
        return mAvatar.getView();
    }
}
