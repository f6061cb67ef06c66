/*
 * Binds a list of Classification items into rows whose height is a third of the list view's
 * height, each showing a cover image, up to four random tags, a category icon and label, a like
 * count, a title and a tip. Cover loading uses a SharedPreferences map from image URL to a usable
 * flag. URLs marked usable go straight to Universal Image Loader, URLs marked unusable trigger a
 * server request for a random replacement cover, and unknown URLs get a random colour placeholder
 * while ClassAsyncTask tests the download. Each cover ImageView is tagged with the item it was
 * last bound to, and async callbacks draw only while that tag still matches.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.bean.classification.RecmdedUser;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.BitmapUtils;
import com.alnemex.zx.metome.utils.RandomUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.way.client.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassificationAdapter extends BaseAdapter {
    protected static final String TAG = ClassificationAdapter.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; it adds that many blank rows after the real data.
     */
    public static int PADDING_ITEM_COUNT = 0;

    // 中间tag
    private String[] mCenterTitles = new String[]{"#阅读#", "#音乐#", "#视频#", "#美食#",
            "#电影#", "#活动#", "#建议#", "#话题#", "#好友#"};
    // tag对应的图片
    private int[] mClassIcons = new int[]{R.drawable.icon_article_list,
            R.drawable.icon_music_list, R.drawable.icon_video_list,
            R.drawable.icon_article_list, R.drawable.icon_article_list,
            R.drawable.icon_offer_list, R.drawable.icon_offer_list,
            R.drawable.icon_topic_list, R.drawable.icon_friend_class};

    private Context context = null;
    private List<?> mDataSource = null;
    private boolean isFirstLoading = true;
    private int friendShowedIndex = 0;
    private OnMyLvItemClickListener listener;
    /**
     * Pixel height of the hosting list; it stays 0 with the one-argument constructor, which also
     * leaves the data source null.
     */
    private int listViewHeight;

    public ClassificationAdapter(Context context) {
        this.context = context;
    }

    public ClassificationAdapter(Context context, List<?> src,int listViewHeight) {
        this.context = context;
        mDataSource = src;
        this.listViewHeight=listViewHeight;
    }

    @Override
    public int getCount() {
        // With 5 items and PADDING_ITEM_COUNT 2 this returns 7, and rows 5 and 6 are blank
        // padding.
        return mDataSource.size() + PADDING_ITEM_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the data source directly, so only positions below its size are valid here.
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Classification data = null;
        // For padding positions data stays null; only the branch for real items reads it.
        if (position < mDataSource.size()) {
            data = (Classification) mDataSource.get(position);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_classification_new, null);
            holder = new ViewHolder();

            holder.parentRl = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            holder.childLl = (LinearLayout) convertView.findViewById(R.id.ll_child);
            holder.imageBg = (ImageView) convertView.findViewById(R.id.item_bg_image);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tvOtherInfo = (TextView) convertView.findViewById(R.id.tv_otherInfo);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
            holder.iv_classIcon = (ImageView) convertView.findViewById(R.id.iv_classIcon);
            holder.tv_classText = (TextView) convertView.findViewById(R.id.tv_classText);
            holder.tv_thumbsupCount = (TextView) convertView.findViewById(R.id.tv_thumbsupCount);
            holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
            holder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
            holder.tv_tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
            holder.tv_tag4 = (TextView) convertView.findViewById(R.id.tv_tag4);

            ViewGroup.LayoutParams lpChild=holder.childLl.getLayoutParams();
            ViewGroup.LayoutParams lpParent=holder.parentRl.getLayoutParams();
            // A list 900 px tall gives rows of 300 px, so three rows fill it; only newly inflated
            // views are sized, because recycled views already carry these params.
            int childHeight=listViewHeight/3;
            lpChild.height=childHeight;
            holder.childLl.setLayoutParams(lpChild);
            lpParent.height=childHeight;
            holder.parentRl.setLayoutParams(lpParent);

            final View finalConvertView = convertView;
            // The listener is attached once per inflated view, so it must read the position from
            // the holder rather than capture the first bound position; a listener must be set
            // before any tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 复用的item取当前绑定的位置
                    listener.onMyItemClick(finalConvertView, ((ViewHolder) finalConvertView.getTag()).position);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind so the click handler reports the row this view shows now.
        holder.position = position;


        if (position >= mDataSource.size()) {// 补位item不显示内容
            holder.childLl.setVisibility(View.INVISIBLE);
        } else {
            holder.childLl.setVisibility(View.VISIBLE);

            // 150 × 150 is the size ClassAsyncTask passes to the bitmap download.
            loadImage(holder.imageBg, data, 150, 150);// 加载封面
            setTags(data.getInnerTag(), holder.tv_tag1, holder.tv_tag2,
                    holder.tv_tag3, holder.tv_tag4);// 个人设置随机tag
            setClassIconAndText(data, holder.iv_classIcon, holder.tv_classText);// 设置tag封面
            // An empty like count is shown as "0" instead of blank text.
            if (StringUtil.isEmpty(data.getLikecount())) {
                holder.tv_thumbsupCount.setText("0");
            } else {
                holder.tv_thumbsupCount.setText(data.getLikecount());
            }

            // Re-applied on every bind so a recycled view always shows the normal layout and hides
            // the friend layout.
            convertView.findViewById(R.id.rl_listNormal).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.rl_listFriend).setVisibility(View.GONE);

            holder.tv_title.setText(data.getTitle());
            holder.tv_from.setText(data.getTip());
        }


        return convertView;
    }

    /**
     * 生成好友列表随机item
     *
     * @param ref
     * @return
     */
    private int genFriendShowedIndex(RecmdedUser ref) {
        return RandomUtils.getRandom(ref.getFriendList().size());
    }

    /**
     * 加载封面。若SharedPreferences记录该封面可用，则通过universalimageloader显示；若记录为不可用，
     * 则从服务器上重新拿封面url；若没有记录，则通过异步加载。
     *
     * @param bgIv
     * @param data
     */
    private void loadImage(ImageView bgIv, Classification data, int reqWidth, int reqHeight) {
        SharedPreferences prefs = MyApplication.getInstance().getListImageUrlPrefs();
        // Marks which item this view now shows; the server callback and ClassAsyncTask compare
        // against it so a late result never lands on a view that was recycled for another row.
        bgIv.setTag(data);
        if (prefs.contains(data.getImageurl())) {
            if (prefs.getBoolean(data.getImageurl(), false)) {
                ImageLoader.getInstance().displayImage(data.getImageurl(), bgIv);
            } else if (context != null) {
                /**
                 * 设置tokenId，获取封面
                 */
                checkTokenId(bgIv, data);
            }
        } else {
            // The random colour shows until the async download result decides what replaces it.
            setBgColorLump(bgIv);
            ClassAsyncTask asyncTask = new ClassAsyncTask(bgIv, data);
            asyncTask.execute(reqWidth, reqHeight);
        }
    }

    private void setClassIconAndText(Classification data, ImageView ivClassIcon,
                                     TextView tvClassText) {
        // Maps the item type to an index into the parallel mCenterTitles and mClassIcons arrays;
        // for example, type 20 gives index 1, the music title and icon, and type -20 gives index
        // 8, the friend icon.
        int index = -1;
        switch (data.getType()) {
            case -20:
                index = 8;
                break;
            case -10:
                index = 7;
                break;
            case 3:
                index = 2;
                break;
            case 4:
                index = 3;
                break;
            case 5:
                index = 4;
                break;
            case 6:
                index = 5;
                break;
            case 7:
                index = 6;
                break;
            case 10:
                index = 0;
                break;
            case 20:
                index = 1;
                break;
            default:
                break;
        }

        // Types with no mapping leave the icon view, the label and the item's centre title
        // untouched.
        if (index != -1) {
            data.setCenterTitle(mCenterTitles[index]);
            ImageLoader.getInstance().displayImage(
                    ImageDownloader.Scheme.DRAWABLE.wrap("" + mClassIcons[index]), ivClassIcon);
            // The label is built from the item's tip, not from the centre title set just above.
            tvClassText.setText("#" + data.getTip() + "#");
        }
    }

    /**
     * 设置随机颜色的背景色块
     *
     * @param iv
     */
    private void setBgColorLump(ImageView iv) {
        // Math.random() is in [0, 1), so alpha, green and blue fall in 0–154 and red in 0–254.
        int alpha = (int) (Math.random() * 155);
        int red = (int) (Math.random() * 255);
        int green = (int) (Math.random() * 155);
        int blue = (int) (Math.random() * 155);
        iv.setImageDrawable(new ColorDrawable(Color.argb(alpha, red, green, blue)));
    }

    /**
     * 随机设置tag
     *
     * @param innerTags
     * @param tvs
     */
    private void setTags(String innerTags, TextView... tvs) {
        // For "a,b,c,d,e" tags has 5 entries and randomCount is capped at 4; nextInt(4) gives 0–3,
        // so 1 to 4 tag views are shown.
        String[] tags = innerTags.split(",");
        int randomCount = tags.length < 4 ? tags.length : 4;
        Random ranTagsCount = new Random();
        int tagsCount = ranTagsCount.nextInt(randomCount);

        // set gone first
        for (int i = 0; i < 4; i++) {
            tvs[i].setVisibility(View.GONE);
        }

        // result supplies the indices into tags that are used for each visible tag view, in order.
        int[] result = RandomUtils.randomCommon(0, tags.length, tags.length);
        for (int i = 0; i <= tagsCount; i++) {
            tvs[i].setVisibility(View.VISIBLE);
            tvs[i].setText(tags[result[i]]);
        }
    }

    /**
     * 以上方法均不能获取到封面，从服务器获取
     *
     * @param iv
     * @param data
     */
    private void checkTokenId(final ImageView iv, final Classification data) {
        // With no stored token, one is obtained first and the cover request runs in its success
        // callback.
        if (StringUtils.isEmpty(UserUtil.readToken())) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    getRanConverImgUrl(iv, UserUtil.readToken(), data);
                }

                // On failure nothing is drawn or recorded, so the colour placeholder stays.
                @Override
                public void onFailure(Object result) {

                }
            });
        } else {
            getRanConverImgUrl(iv, UserUtil.readToken(), data);
        }
    }

    /**
     * 从服务器获取随机封面url并显示，同时在SharedPreferences中记录该url。
     *
     * @param iv
     * @param tokenId
     * @param data
     */
    private void getRanConverImgUrl(final ImageView iv, String tokenId,
                                    final Classification data) {
        // The request body is an empty map; the token travels in the query string.
        Map<String, String> map = new HashMap<String, String>();
        HttpService.post2(context,
                "https://api.cover-host.example/Mobile/algorithm/randomCoverImgUrl?secure_tokenid=" + tokenId, map, new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        JSONObject jsonObject = (JSONObject) result;
                        if (HttpErrCode.isCorrect(jsonObject)) {
                            try {
                                String rawImgUrl = HttpService.getResponseValue(jsonObject);
                                // The response value is parsed as a JSON array and only its first
                                // element is used as the cover URL.
                                String imgUrl = new JSONArray(rawImgUrl).get(0).toString();
                                if (iv.getTag() == data) {
                                    ImageLoader.getInstance().displayImage(imgUrl, iv);
                                }
                                // Replacing the item's URL with one recorded as usable makes later
                                // binds of this item take the direct Image Loader path.
                                data.setImageurl(imgUrl);// 设置链接
                                MyApplication.getInstance().getListImageUrlEditor()
                                        .putBoolean(imgUrl, true);// true代表该链接可用
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                });
    }

    public void release() {
        // Once context is null, ClassAsyncTask results are ignored and loadImage stops fetching
        // replacement covers.
        if (context != null) {
            context = null;
        }
    }

    class ViewHolder {
        int position;

        RelativeLayout parentRl;

        LinearLayout childLl;
        ImageView imageBg;
        TextView tv_title;
        ImageView iv_classIcon;
        TextView tv_classText;
        TextView tv_thumbsupCount;
        TextView tv_tag1;
        TextView tv_tag2;
        TextView tv_tag3;
        TextView tv_tag4;
        TextView tv_from;

        // about user bean
        ImageView ivAvatar;
        TextView tvNickname;
        TextView tvOtherInfo;

        @Deprecated
        ImageView iv_contentIcon;
        @Deprecated
        TextView tv_content;
        @Deprecated
        TextView item_class_text;
        @Deprecated
        TextView tv_tipsContent;
        @Deprecated
        ImageView iv_tipsIcon;
    }

    /**
     * Runs the download only to test whether the item's cover URL works; the decoded bitmap is not
     * drawn itself, and on success Image Loader displays the URL instead.
     */
    class ClassAsyncTask extends AsyncTask<Integer, Integer, Bitmap> {

        private ImageView bgIv;
        private Classification data;

        public ClassAsyncTask(ImageView ivBg, Classification data) {
            this.bgIv = ivBg;
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // params[0] and params[1] are the width and height given to execute, 150 and 150 from
            // getView.
            Bitmap bitmap = BitmapUtils.getBitmapFromNet(data.getImageurl(), params[0],
                    params[1]);
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.i(TAG, "onPostExecute(Result result) called");
            // After release() the result is dropped and no preference is written.
            if (context != null) {
                SharedPreferences.Editor editor = MyApplication.getInstance()
                        .getListImageUrlEditor();
                // Checked once so both branches act on the view only if it still shows this item.
                boolean stillBound = bgIv.getTag() == data;
                if (bitmap != null) {
                    if (stillBound) {
                        ImageLoader.getInstance().displayImage(data.getImageurl(), bgIv);
                    }
                    editor.putBoolean(data.getImageurl(), true);
                } else {
                    // A failed download marks the URL unusable, so later binds go straight to the
                    // server request for a replacement.
                    editor.putBoolean(data.getImageurl(), false);
                    if (stillBound) {
                        checkTokenId(bgIv, data);
                    }
                }
                // Persists the flag written in either branch.
                editor.commit();
                super.onPostExecute(bitmap);
            }
        }

        @Override
        protected void onCancelled() {
            Log.i(TAG, "onCancelled() called");
            super.onCancelled();
        }
    }

    public interface OnMyLvItemClickListener {
        void onMyItemClick(View view, int position);
    }

    public int getFriendShowedIndex() {
        return friendShowedIndex;
    }

    /**
     * Must be called before rows are tapped, since the click handler calls the listener without a
     * null check.
     */
    public void setOnMyLvItemListener(OnMyLvItemClickListener listener) {
        this.listener = listener;
    }
}
