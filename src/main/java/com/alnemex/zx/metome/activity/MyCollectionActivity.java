/*
 * Shows the signed-in user's saved favorites as a grid of tiles and lets the user delete them. The
 * list is fetched from the server once in init and again on every onResume, after a token is read
 * or obtained through UserUtil. The shared list arr backs MyAdapter. getFavList refills arr, and
 * the handler shrinks it after a successful removal. The title bar's right button flips flag
 * between normal and edit mode, and getView reads flag to show or hide each tile's delete button.
 * Tapping a tile opens WebClassDetailActivity with a Classification built from that favorite.
 */
package com.alnemex.zx.metome.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.classification.WebClassDetailActivity;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.Fav;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.utils.ViewHolder;
import com.alnemex.zx.metome.view.PromptDialogView;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-收藏
 */
public class MyCollectionActivity extends CoreActivity{
    private static final String TAG = MyCollectionActivity.class.getName();
    /**
     * Type codes are compared against the parsed fav_Type in getCollectionTypeDrawable. Only some
     * of them get an icon there: advice, film and food return no drawable.
     */
    public static final int TYPE_ADVICE = 7;
    public static final int TYPE_FILM = 5; //电影
    public static final int TYPE_ACTIVITY = 6; // 活动
    public static final int TYPE_VEDIO = 3; //视屏
    public static final int TYPE_MUSIC = 20; //音乐
    public static final int TYPE_ARTICLE = 10; //文章
    public static final int TYPE_TOPIC = -10; //论题
    public static final int TYPE_FRIEND = -20; //修友
    public static final int TYPE_FOOD = 4; //美食
    private GridView collection_grid;
    private TitleBarView titleBar;
    private LinearLayout no_collection;
    private MyAdapter adapter;
    /**
     * Single source of data for the adapter. getFavList clears and refills it, and the handler
     * removes entries by index.
     */
    private ArrayList<Fav> arr = new ArrayList<Fav>();

    /**
     * True means normal mode with delete buttons hidden, false means edit mode. Only the title
     * bar's right button changes it.
     */
    private Boolean flag = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        init();
    }

    /**
     * Order matters: views are looked up and the title bar is set up first, the empty-state views
     * are shown next, then the load starts, and the adapter is attached last.
     */
    private void init() {
        collection_grid = (GridView) findViewById(R.id.collection_grid);
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        no_collection = (LinearLayout)findViewById(R.id.no_collection);
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        titleBar.setBtnRight(getResources().getString(R.string.editor));
        titleBar.setTitleText(getResources().getString(R.string.center_collection));
        titleBar.setBtnLeftOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        titleBar.setBtnRightOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(getApplicationContext(), "MyCollectionEdit");
                // notifyDataSetInvalidated makes the grid rebind every tile, so getView re-reads
                // flag and shows or hides all delete buttons at once.
                if (flag) {
                    flag = false;
                    adapter.notifyDataSetInvalidated();
                    titleBar.setBtnRight(getResources().getString(R.string.cancel));
                } else {
                    flag = true;
                    adapter.notifyDataSetInvalidated();
                    titleBar.setBtnRight(getResources().getString(R.string.editor));
                }
            }});
        // On first run arr is still the empty list, so this branch hides the grid, shows the
        // placeholder and disables the edit button until a load finds items.
        if (arr ==null || arr.size() == 0 ){
            collection_grid.setVisibility(View.GONE);
            no_collection.setVisibility(View.VISIBLE);
            titleBar.setCommonTitle(0, 0, View.GONE);
            titleBar.setBtnRightEnabled(false);

        } else {
            collection_grid.setVisibility(View.VISIBLE);
            no_collection.setVisibility(View.GONE);
            titleBar.setCommonTitle(0, 0, View.VISIBLE);
            titleBar.setBtnRightEnabled(true);
        }
        // Without a stored token one is obtained first. If that fails nothing loads and the
        // placeholder stays visible.
        if (TextUtils.isEmpty(UserUtil.readToken())) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    getFavList(result.toString());
                }

                @Override
                public void onFailure(Object result) {

                }
            });
        } else {
            getFavList(UserUtil.readToken());
        }

        adapter = new MyAdapter();

        collection_grid.setAdapter(adapter);
    }

    /**
     * 获取我的收藏列表
     */
    private void getFavList(String tokenid){
        // The body is empty; the token travels in the query string.
        Map<String,String> map = new HashMap<String,String>();
        HttpService.post2(
                MyCollectionActivity.this,
                "http://app.service.example/Mobile/content/MyFavList?secure_tokenid="
                        + tokenid,map, new HttpService.DataCallback() {

                    @Override
                    public void onHandle(Object result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            // Items are parsed only when result.code equals "10000". Any other
                            // code shows the server's error text from HttpErrCode.
                            if (jsonObject.getJSONObject("result").getString("code").equals("10000")){
                                JSONArray jsonArr = jsonObject.getJSONObject("result").getJSONArray("value");
                                // Clearing before refilling keeps repeated loads (init plus
                                // onResume) from duplicating tiles.
                                arr.clear();
                                if ( jsonArr.length() != 0){
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject obj = jsonArr.getJSONObject(i);
                                        Fav fi = new Fav();
                                        Gson gson = new Gson();
                                        LogUtil.e(TAG,"@@@" + result.toString());
                                        // Gson maps each array element's fields onto a Fav, in
                                        // server order.
                                        fi = gson.fromJson(obj.toString(), Fav.class);
                                        arr.add(fi);
                                    }
                                }
                                // For example, a value array of three objects gives three Fav
                                // entries, a visible grid and an enabled edit button. An empty
                                // array shows the placeholder.
                                if ( arr ==null || arr.size() == 0 ){
                                    collection_grid.setVisibility(View.GONE);
                                    no_collection.setVisibility(View.VISIBLE);
                                    titleBar.setCommonTitle(0, 0, View.GONE);
                                } else {
                                    collection_grid.setVisibility(View.VISIBLE);
                                    no_collection.setVisibility(View.GONE);
                                    titleBar.setCommonTitle(0, 0, View.VISIBLE);
                                    titleBar.setBtnRightEnabled(true);
                                }
                                adapter.notifyDataSetChanged();

                            } else {
                                showMsg(HttpErrCode.getErrorInfo(jsonObject));
                            }

                        } catch (JSONException e) {
                            // A malformed response is only printed; arr and the views keep their
                            // previous state.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Object result) {
                        showMsg("网络请求失败 请重试！");
                    }
                });
    }

    /**
     * 删除我的收藏
     */
    private void RemoveFavList(String tokenid,String fav_Type,String fav_Relatetargetid,final int position){
        // The favorite is identified to the server by its type and related target id. position is
        // carried along so the matching list entry can be dropped afterwards.
        Map<String,String> map = new HashMap<String,String>();
        map.put("fav_Type",fav_Type);
        map.put("fav_Relatetargetid",fav_Relatetargetid);
        HttpService.post2(
                MyCollectionActivity.this,
                "http://app.service.example/Mobile/content/removefavContent?secure_tokenid="
                        + tokenid,map, new HttpService.DataCallback() {

                    @Override
                    public void onHandle(Object result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            if (jsonObject.getJSONObject("result").getString("code").equals("10000")){
                                showMsg("删除成功");
                                // The list is not changed here. A message with what 1 and arg1 set
                                // to the tile index hands the change to the handler, which runs on
                                // the looper it was created on, the activity's main thread.
                                Message message = new Message();
                                message.what = 1;
                                message.arg1 = position;
                                handler.sendMessage(message);
                            } else {
                                showMsg(HttpErrCode.getErrorInfo(jsonObject));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Object result) {
                        showMsg("网络请求失败 请重试！");
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled. arr.remove(int) removes by index: deleting the third tile
            // sends arg1 2, and after the refresh the later tiles shift down one place.
            if (msg.what == 1){
                arr.remove(msg.arg1);
                LogUtil.e(TAG, msg.arg1 +"???");
                adapter.notifyDataSetChanged();
            }

        };
    };


    /**
     * The list reloads every time the screen comes back, for example after returning from the
     * detail screen. On first launch init and this method both load, and the clear in getFavList
     * keeps the result from doubling.
     */
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(UserUtil.readToken())) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    getFavList(result.toString());
                }

                @Override
                public void onFailure(Object result) {
                }
            });
        } else {
            getFavList(UserUtil.readToken());
        }
    }

    /**
     * Gives a tile without an image a random translucent colour. The casts truncate, so alpha,
     * green and blue fall in 0–154 and red in 0–254. For example, Math.random() returning 0.5 for
     * alpha gives 77.
     */
    private void setBgColorLump(ImageView iv) {
        int alpha = (int) (Math.random() * 155);
        int red = (int) (Math.random() * 255);
        int green = (int) (Math.random() * 155);
        int blue = (int) (Math.random() * 155);
        iv.setBackgroundColor(Color.argb(alpha, red, green, blue));
    }

    /**
     * Maps a type code to its tile icon. Types without a case, or with an empty case, return null,
     * and setImageDrawable(null) leaves the icon blank.
     */
    private Drawable getCollectionTypeDrawable(int type){
        Drawable drawable = null;
        switch (type) {
            case TYPE_ADVICE:
                break;
            case TYPE_FILM:
                //电影
                break;
            case TYPE_ACTIVITY:
                drawable = getResources().getDrawable(R.drawable.icon_activity_collection);
                //活动
                break;
            case TYPE_VEDIO:
                drawable = getResources().getDrawable(R.drawable.icon_video_collection);
                //视屏
                break;
            case TYPE_FOOD:
                //美食
                break;
            case TYPE_MUSIC:
                drawable = getResources().getDrawable(R.drawable.icon_music_collection);
                //音乐
                break;
            case TYPE_ARTICLE:
                drawable = getResources().getDrawable(R.drawable.icon_article_collection);
                //文章
                break;
            case TYPE_TOPIC:
                drawable = getResources().getDrawable(R.drawable.icon_topic_collection);
                //论题
                break;
            case TYPE_FRIEND:
                drawable = getResources().getDrawable(R.drawable.icon_friend_collection);
                //修友
                break;
        }
        return drawable;
    }

    // gridview 的数据适配器
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            return arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({ "InflateParams", "HandlerLeak" })
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new tile is inflated only when there is no recycled view to reuse. Recycled tiles
            // get every field and listener rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyCollectionActivity.this).inflate(R.layout.grid_item_collection, null);
            }
            final TextView tv = ViewHolder.get(convertView, R.id.item_title);
            final ImageView imageTitle = ViewHolder.get(convertView, R.id.item_title_img);
            final ImageView item_bg_item = ViewHolder.get(convertView, R.id.item_bg_item);
            final LinearLayout image = ViewHolder.get(convertView, R.id.item_delete_img);
            // fav_Type arrives as a string and is parsed to an int. A non-numeric value throws
            // NumberFormatException here.
            imageTitle.setImageDrawable(getCollectionTypeDrawable(Integer.parseInt(arr.get(position).getFav_Type())));
            // A null or empty image id gets a random colour block; otherwise ImageLoader loads the
            // image into the background view.
            if(arr.get(position).getFav_Imgfileids() == null || arr.get(position).getFav_Imgfileids().equals("")){
                setBgColorLump(item_bg_item);
            } else {
                ImageLoader.getInstance().displayImage(arr.get(position).getFav_Imgfileids(), item_bg_item);
            }
            // The Classification sent to the detail screen takes the favorite's id, type and
            // title. The related target id becomes the content url, and the first entry of
            // getFavCountPathImgUrl becomes the image url. It is passed under the extra key
            // "classification".
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Classification classification = new Classification();
                    classification.setId(arr.get(position).getFav_Id());
                    classification.setType(Integer.parseInt(arr.get(position).getFav_Type()));
                    classification.setContenturl(arr.get(position).getFav_Relatetargetid());
                    classification.setImageurl(arr.get(position).getFavCountPathImgUrl()[0]);
                    classification.setTitle(arr.get(position).getFav_Title());
                    IntentUtils.startActivity(MyCollectionActivity.this, WebClassDetailActivity.class, "classification", classification);
                }
            });
            // The delete button asks for confirmation first. The cancel listener does nothing
            // itself.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PromptDialogView dialog = new PromptDialogView();
                    dialog.getPromptBoth(MyCollectionActivity.this, "确定删除该收藏吗！", getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            return;
                        }
                    }, new OnClickListener(){
                        @Override
                        public void onClick(View arg0) {
                            // The dialog closes before the request. When no token is stored, one
                            // is obtained, and then the list is reloaded and the removal is
                            // requested with that token.
                            dialog.dismiss();
                            if (TextUtils.isEmpty(UserUtil.readToken())) {
                                UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                                    @Override
                                    public void onSuccessful(Object result) {
                                        getFavList(result.toString());
                                        RemoveFavList(result.toString(), arr.get(position).getFav_Type(), arr.get(position).getFav_Relatetargetid(),position);
                                    }

                                    @Override
                                    public void onFailure(Object result) {

                                    }
                                });
                            } else {
                                RemoveFavList(UserUtil.readToken(),arr.get(position).getFav_Type(), arr.get(position).getFav_Relatetargetid(),position);
                            }

                        }

                    });

                }});
            // Evaluated on every bind, so after the edit toggle invalidates the grid, each tile
            // matches the current mode.
            if (flag) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
            }
            // The title text is rebound from arr on every bind, so a recycled tile shows the title
            // of its current position.
            tv.setText(arr.get(position).getFav_Title());
            return convertView;
        }

    }
}
