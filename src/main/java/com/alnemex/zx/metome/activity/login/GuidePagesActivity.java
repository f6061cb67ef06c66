/*
 * Shows three full-screen guide images in a ViewPager with a circle indicator, and tapping the
 * last image ends the guide. That tap marks first boot as done, reads the stored user, hides the
 * pager and drops every image's drawable. With no user or token it then opens the login/register
 * guide; otherwise it requests an upload token and opens the main screen. Both branches finish
 * this activity. The adapter and the click listener share one list of ImageViews, and the adapter
 * shows those same instances rather than building new pages.
 */
package com.alnemex.zx.metome.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.SplashActivity;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.holder.VHBase;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.view.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuidePagesActivity extends BaseActivity {

    @InjectView(R.id.guide_view_pager)
    ViewPager guideViewPager;
    /**
     * Resource ids in page order: the array length sets the page count, and only the last entry
     * gets the exit click.
     */
    private final int[] img = {R.mipmap.guide_pages_two, R.mipmap.guide_pages_three, R.mipmap.guide_pages_four};

    CirclePageIndicator mIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_pages);
        // Declared final so the anonymous listener below can clear these same views when the guide
        // ends.
        final List<ImageView> images =new ArrayList<>();

        for (int i=0;i<img.length;i++)
        {
            ImageView imageView=new ImageView(this);
            imageView.setImageResource(img[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //最后一页点击后进入主界面或登录引导
            if (i==img.length-1)
            {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SplashActivity.mark1stBoot(GuidePagesActivity.this);        // 执行到此，即可认为已经完成基本启动
                        UserInfo u = UserManager.getInstance(GuidePagesActivity.this).readUserInfo();
                        VHBase.showViewLite(guideViewPager, false);

                        // Detaches the bitmap from every page view before leaving; the views stay
                        // in the list, and only their images are dropped.
                        for (ImageView img : images) {
                            img.setImageDrawable(null);
                        }

                        System.gc();
                        // A stored user whose token is null or empty counts as logged out.
                        if (u == null || TextUtils.isEmpty(u.getToken())) {
                            Intent intent = new Intent();
                            intent.setClass(GuidePagesActivity.this, LoginRegisterGuideActivity.class);
                            startActivity(intent);
                        } else {
                            // Logged-in path: the upload-token request uses the saved uid and
                            // token before the main screen opens.
                            EventBusUtil.sendEvent(new QiNiuManagers.GetTokenRequest(u.getUid(), u.getToken(), Config.getVersion()));
                            startActivity(new Intent(GuidePagesActivity.this, MainActivity.class));
                        }
                        // Runs after either branch, so Back from the next screen does not return
                        // to the guide.
                        finish();
                    }
                });
            }
            images.add(imageView);
        }
        //设置适配器
        guideViewPager.setAdapter(new MyViewPagerAdapter(images ));

        // If the view with id guide_indicator is not a CirclePageIndicator, the cast throws and
        // the field is left null, so the pager still works without an indicator.
        try {
            mIndicator = (CirclePageIndicator) findViewById(R.id.guide_indicator);
            mIndicator.setViewPager(guideViewPager);
            mIndicator.setExtraNumber(0);
        } catch (ClassCastException e) {
            mIndicator = null;
        }
    }
    /**
     * Each page is a prebuilt view: instantiateItem inserts the view for its position and returns
     * it as the page key, isViewFromObject matches that key by identity, and destroyItem removes
     * the same view.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<ImageView> mListViews;

        public MyViewPagerAdapter(List<ImageView> mListViews) {
            this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
            // A view can be added only while it has no parent, so this depends on destroyItem
            // having removed it before the pager asks for the same position again.
            container.addView(mListViews.get(position), 0);// 添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
    }
}
