/*
 * Collects the settings for a delayed message before opening the chat screen. An InitDelayMsgBean,
 * configBean, gathers three choices: the scene, the anonymous flag and the anonymous name. The
 * list of scene words comes from an HTTP call made once a token is available. The anonymous name
 * is read from shared preferences, or else requested over EventBus and then cached. Scene-position
 * events index into the loaded scene words, so they rely on that request having succeeded. On
 * confirm, the chat extras and configBean are passed to MessageListActivity.
 */
package com.alnemex.zx.metome.refactorings.activities.delaymsg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.DMSceneSelectedRecycleAdapter;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.delaymsg.DelayMsgSceneWord;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.managers.messages.MessageManager;
import com.alnemex.zx.metome.refactorings.managers.messages.vo.DelayMsgSceneBean;
import com.alnemex.zx.metome.refactorings.managers.messages.vo.InitDelayMsgBean;
import com.alnemex.zx.metome.refactorings.network.utils.Constant;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 延迟消息首页配置
 */
public class InitDelayMsgActivity extends CoreActivity {
    private static final String TAG = InitDelayMsgActivity.class.getSimpleName();

    @InjectView(R.id.tv_initDelaytips)
    TextView tvInitDelaytips;
    @InjectView(R.id.rv_sceneSelected)
    RecyclerView rvSceneSelected;
    @InjectView(R.id.tv_scene)
    TextView tvScene;
    @InjectView(R.id.tv_changeScene)
    TextView tvChangeScene;
    @InjectView(R.id.iv_icon1)
    ImageView ivIcon1;
    @InjectView(R.id.tv_delayMsgSendType)
    TextView tvDelayMsgSendType;
    @InjectView(R.id.cb_anonymouse)
    CheckBox cbAnonymouse;
    @InjectView(R.id.rl_anonyName)
    View rl_anonyName;
    @InjectView(R.id.iv_icon2)
    ImageView ivIcon2;
    @InjectView(R.id.tv_anonymouseName)
    TextView tvAnonymouseName;
    @InjectView(R.id.tv_changeAnonyName)
    TextView tvChangeAnonyName;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * These are read from the launching intent and forwarded unchanged to MessageListActivity on
     * confirm.
     */
    private String chatType;
    private String chat_id;
    private String to_name;

    /**
     * Set only when the scene-word request succeeds; both the scene-position handler and the scene
     * response handler index its default list.
     */
    private DelayMsgSceneWord delayMsgSceneWord;
    /**
     * Created in initConfig and filled in step by step by the handlers; sent as the "delayMsgBean"
     * extra.
     */
    private InitDelayMsgBean configBean;
    private DMSceneSelectedRecycleAdapter delayMsgSceneAdapter;

    /**
     * Preferences that cache the anonymous name under the key "anonyName"; the editor writes to
     * the same store.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_delay_msg);

        // With no extras the screen finishes without building its views; otherwise any missing key
        // simply yields null.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null) {
            finish();
            showMsg("参数错误！");
        } else {
            chatType = mBundle.getString("chatType");
            chat_id = mBundle.getString("chat_id");
            to_name = mBundle.getString("stranger_name");
            initView();
        }
    }

    /**
     * The layout manager is set before initConfig starts the loads whose callbacks attach the
     * adapter.
     */
    private void initView() {
        aQuery = new AQuery(this);
        initTitleView();
        initContentView();
        initConfig();
    }

    private void initContentView() {
        rvSceneSelected.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSceneSelected.setLayoutManager(mLayoutManager);
    }

    /**
     * The loading dialog is shown before either request starts, and whichever reply handler runs
     * first dismisses it.
     */
    private void initConfig() {
        configBean = new InitDelayMsgBean();
        prefs = MyApplication.getInstance().getAnonyNamePrefs();
        editor = MyApplication.getInstance().getAnonyNameEditor();
        showLoadingProgressDialog();
        checkTokenId();
        // Without a cached name, a request keyed by chat_id is posted and GetAnonymityNameResponse
        // fills in the name later; otherwise the cached value is used right away.
        if (!prefs.contains("anonyName")) {
            EventBus.getDefault().post(new MessageManager.GetAnonymityNameRequest(chat_id));
        } else {
            tvAnonymouseName.setText(prefs.getString("anonyName", ""));
            configBean.setAnonymouseName(prefs.getString("anonyName", ""));
        }
    }

    /**
     * Assigns inherited title-bar fields from the layout, then shows only the back button and the
     * title.
     */
    private void initTitleView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        title = (TextView) findViewById(R.id.tv_title);
        right = (TextView) findViewById(R.id.tv_right);
        right2 = (TextView) findViewById(R.id.tv_right2);
        rightImage = (LinearLayout) findViewById(R.id.ll_right);
        showBackTitle();
        showTitle();
        hideRight();
        hideRight2();
        hideRightImage();
        title.setText(R.string.delay_msg_text);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only then are this screen's own ids checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                Intent intent = new Intent(this, MessageListActivity.class);
                intent.putExtra("chatType", chatType);
                intent.putExtra("chat_id", chat_id);
                intent.putExtra("stranger_name", to_name);
                // putExtra with a custom object needs InitDelayMsgBean to be Serializable or
                // Parcelable; finish then removes this screen from the back stack.
                intent.putExtra("delayMsgBean", configBean);
                startActivity(intent);
                finish();
                break;
            case R.id.cb_anonymouse:
                // The bean tracks the checkbox state, and the name row is shown only while it is
                // checked.
                configBean.setIsAnonymouse(cbAnonymouse.isChecked());
                if (cbAnonymouse.isChecked()) {
                    rl_anonyName.setVisibility(View.VISIBLE);
                } else {
                    rl_anonyName.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_changeAnonyName:
                showLoadingProgressDialog();
                // Asks for a new name for the same chat; a successful reply overwrites the label,
                // the bean and the cached preference.
                EventBus.getDefault().post(new MessageManager.GetAnonymityNameRequest(chat_id));
                break;
            default:
                break;
        }
    }

    private void checkTokenId() {
        // With no stored token, one is fetched first and the scene request starts from its
        // callback; if that fails, the dialog closes and no scenes are loaded.
        if (StringUtils.isEmpty(UserUtil.readToken())) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object o) {
                    getDefaultSceneWord(o.toString());
                }

                @Override
                public void onFailure(Object o) {
                    dismissLoadingProgressDialog();
                    showMsg("访问出错，请检查网络或联系管理员！");
                }
            });
        } else {
            getDefaultSceneWord(UserUtil.readToken());
        }
    }

    private void getDefaultSceneWord(String tokenId) {
        Map<String, String> tempMap = new HashMap<>();
        tempMap.put("tversionid", "1.0");
        // The token goes in the query string, and the form body carries only tversionid.
        HttpService.post2(this, "http://app.service.example/Mobile/algorithm/getDefaultSceneWord?secure_tokenid=" + tokenId, tempMap, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object o) {
                dismissLoadingProgressDialog();
                JSONObject result = (JSONObject) o;
                if (HttpErrCode.isCorrect(result)) {
                    try {
                        // The response value is a JSON array, and only its first element is
                        // parsed. For example, if that element's default list is [a, b, c], the
                        // preselected scene is a and the adapter shows three rows. A JSONException
                        // is only printed, which leaves the scene unset.
                        JSONArray array = new JSONArray(HttpService.getResponseValue(result));
                        DelayMsgSceneWord tempWord = parseDelayMsgSceneWord(array.get(0));
                        delayMsgSceneWord = tempWord;
                        configBean.setScene(delayMsgSceneWord.getDefaultX().get(0));
                        delayMsgSceneAdapter = new DMSceneSelectedRecycleAdapter(context, tempWord.getDefaultX());
                        rvSceneSelected.setAdapter(delayMsgSceneAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showMsg(HttpErrCode.getErrorInfo(result));
                }
            }

            @Override
            public void onFailure(Object o) {
                dismissLoadingProgressDialog();
                showMsg("访问出错，请检查网络或联系管理员！");
            }
        });
    }


    /**
     * The element's toString gives its JSON text, which Gson maps field by field onto
     * DelayMsgSceneWord.
     */
    private DelayMsgSceneWord parseDelayMsgSceneWord(Object object) {
        Gson gson = new Gson();
        return gson.fromJson(object.toString(), DelayMsgSceneWord.class);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(InitDelayMsgBean event) {
        // The event carries the position of the tapped row; position 2, for example, picks the
        // third default scene word.
        configBean.setScene(delayMsgSceneWord.getDefaultX().get(event.getPosition()));
        LogUtil.i(TAG, "[" + TAG + " - onEventMainThread] postion: " + event.getPosition());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MessageManager.GetDelayMsgSceneResponse event) {
        LogUtil.i(TAG, "[ " + TAG + " - onEventMainThread] GetDelayMsgSceneResponse Successfully!");
        dismissLoadingProgressDialog();
        // On success the selection is reset to the first default scene word and the list is
        // redrawn; any other code shows the server's message.
        if (event.getDataResponse().getCode() == Constant.RESULT_OK) {
            DelayMsgSceneBean delayMsgSceneBean = event.getDataResponse().getResult();
            configBean.setScene(delayMsgSceneWord.getDefaultX().get(0));
            delayMsgSceneAdapter.notifyDataSetChanged();
        } else {
            showMsg(event.getDataResponse().getMessage());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MessageManager.GetDelayMsgSceneResponseError event) {
        // Transport errors get only a log entry and a generic message, and the current choices
        // stay as they are.
        LogUtil.e(TAG, "[ " + TAG + " - onEventMainThread] GetDelayMsgSceneResponseError " + event.getError());
        dismissLoadingProgressDialog();
        showMsg("访问出错，请检查网络或联系管理员！");
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(MessageManager.GetAnonymityNameResponse event) {
        LogUtil.i(TAG, "[ " + TAG + " - onEventMainThread] GetAnonymityNameResponse Successfully!");
        dismissLoadingProgressDialog();
        if (event.getDataResponse().getCode() == Constant.RESULT_OK) {
            tvAnonymouseName.setText(event.getDataResponse().getResult().getAnonymityName());
            configBean.setAnonymouseName(event.getDataResponse().getResult().getAnonymityName());
            // commit writes synchronously, so the next initConfig finds "anonyName" and skips the
            // request.
            editor.putString("anonyName", event.getDataResponse().getResult().getAnonymityName());
            editor.commit();
        } else {
            showMsg(event.getDataResponse().getMessage());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MessageManager.GetAnonymityNameResponseError event) {
        // The name is left unchanged, so any cached or earlier value stays in place.
        LogUtil.e(TAG, "[ " + TAG + " - onEventMainThread] GetAnonymityNameResponseError " + event.getError());
        dismissLoadingProgressDialog();
        showMsg("访问出错，请检查网络或联系管理员！");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter only exists once the scene words were loaded
        if (delayMsgSceneAdapter != null) {
            delayMsgSceneAdapter.release();
        }
    }
}
