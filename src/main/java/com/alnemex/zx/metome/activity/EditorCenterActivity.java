/*
 * A profile editing screen. Each row opens a picker dialog or a child activity, writes the choice
 * into the locally stored UserInfo through UserUtil, and posts UPDATE_UI so the handler redraws
 * every row from that stored copy. Nothing is sent to the server until the title-bar save button
 * runs checkTokenId, which gets a token if needed and passes it to editorSave. A successful save
 * then runs updateUserInfo, which fetches the profile again, stores it and refreshes the rows and
 * the avatar. An avatar change goes from the camera or gallery result to getPicByUri, which fills
 * fileList, and then to uploadAvatarRunnable, which uploads on a worker thread and on success runs
 * the same save path. The key and label lists built in onCreate must be filled before any picker
 * opens, because a dialog's selection is an index into a label list that is mapped back through
 * the matching key list.
 */
package com.alnemex.zx.metome.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.CitysInfo;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.CitysUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.EditorDialog;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every row view is registered to this activity in event(), so all row clicks arrive in the
 * onClick override below.
 */
public class EditorCenterActivity extends CoreActivity {
    /**
     * The log tag is the full class name.
     */
    private static final String TAG = EditorCenterActivity.class.getName();

    private TitleBarView titleBar;
    private RelativeLayout rl_nicename;
    private RelativeLayout rl_gender;
    private RelativeLayout rl_birthdate;
    private RelativeLayout rl_update_pwd;
    private RelativeLayout rl_like;
    private RelativeLayout rl_residenceid;
    private RelativeLayout rl_industrytypeid;
    private RelativeLayout rl_constellation;
    private RelativeLayout rl_character;
    private RelativeLayout rl_mentalage;
    private RelativeLayout rl_social;
    private RelativeLayout rl_marriage;
    private RelativeLayout rl_hasbaby;
    private RelativeLayout rl_userimage;
    private ImageView iv_image;

    private TextView tv_gender;
    private TextView tv_nice_name;
    private TextView tv_birthdate;
    private TextView tv_like;
    private TextView tv_residenceid;
    private TextView tv_industrytypeid;
    private TextView tv_constellation;
    private TextView tv_character;
    private TextView tv_mentalage;
    private TextView tv_social;
    private TextView tv_marriage;
    private TextView tv_hasbaby;

    /**
     * These are the handler message codes: UPDATE_UI redraws the text rows from the stored
     * UserInfo, and UPDATE_UI_HEAD redraws only the avatar.
     */
    private final int UPDATE_UI = 10000;
    private final int UPDATE_UI_HEAD = 1002;

    /**
     * These are request codes for child activities; the camera and gallery results use the literal
     * codes 1 and 2 set in showPopu, so none of these may take those values.
     */
    private final int REQUEST_CODE_UP_PWD = 200;
    private final int REQUEST_CODE_LIKE = 201;
    private final int REQUEST_CODE_NICK_NAME = 202;
    private final int REQUEST_CODE_ACTUAL_NAME = 203;

    /**
     * Each Int/Str pair is a pair of parallel lists: index i of the Int list holds the key stored
     * and sent to the server, and index i of the Str list holds the label shown in the picker, so
     * the two must always be filled together and in the same order.
     */
    private ArrayList<String> arrGenderStr = new ArrayList<>();
    private ArrayList<String> arrGenderInt = new ArrayList<>();

    private ArrayList<String> arrIndustrytypeidInt = new ArrayList<>();
    private ArrayList<String> arrIndustrytypeidStr = new ArrayList<>();

    private ArrayList<String> arrWorkstatustypeidInt = new ArrayList<>();
    private ArrayList<String> arrWorkstatustypeidStr = new ArrayList<>();

    private ArrayList<String> arrPersonalityInt = new ArrayList<>();
    private ArrayList<String> arrPersonalityStr = new ArrayList<>();

    private ArrayList<String> arrSocialInt = new ArrayList<>();
    private ArrayList<String> arrSocialStr = new ArrayList<>();

    private ArrayList<String> arrMarriageInt = new ArrayList<>();
    private ArrayList<String> arrMarriageStr = new ArrayList<>();

    private ArrayList<String> arrHasbabyInt = new ArrayList<>();
    private ArrayList<String> arrHasbabyStr = new ArrayList<>();

    /**
     * This is the path of the picked avatar image; getPicByUri replaces it with a new list holding
     * at most one path, and uploadAvatarRunnable reads only index 0.
     */
    private List<String> fileList;

    /**
     * The avatar result paths set this flag; once it is set, a successful editorSave no longer
     * shows its success toast.
     */
    private boolean isModifyImg = false;

    /**
     * Builds the parallel key and label lists from the BaseUtil tables, then looks up views and
     * wires listeners; the text rows are first filled when onResume posts UPDATE_UI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editorcenter);

        // Key and value come from the same iteration over one map, so a label's position in
        // arrGenderStr always matches its key's position in arrGenderInt, whatever order the map
        // yields.
        Map<String, String> map = BaseUtil.getGenderMap();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            arrGenderInt.add(key);
            arrGenderStr.add(map.get(key));
        }

        // The same pairing is repeated for each base table read by name; these names must match
        // the ones conversion uses in the handler, or a stored key would not turn back into its
        // label.
        Map<String, String> industryMap = BaseUtil.readBase("industry");
        iterator = industryMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            arrIndustrytypeidInt.add(key);
            arrIndustrytypeidStr.add(industryMap.get(key));
        }

        Map<String, String> workstatusMap = BaseUtil.readBase("workstatus");
        iterator = workstatusMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            arrWorkstatustypeidInt.add(key);
            arrWorkstatustypeidStr.add(workstatusMap.get(key));
        }

        Map<String, String> personalityMap = BaseUtil.readBase("personality");
        iterator = personalityMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            arrPersonalityInt.add(key);
            arrPersonalityStr.add(personalityMap.get(key));
        }

        Map<String, String> socialMap = BaseUtil.readBase("socialstatus");
        iterator = socialMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            arrSocialInt.add(key);
            arrSocialStr.add(socialMap.get(key));
        }

        Map<String, String> marriageMap = BaseUtil.readBase("marriagestatus");
        iterator = marriageMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            arrMarriageInt.add(key);
            arrMarriageStr.add(marriageMap.get(key));
        }

        Map<String, String> hasbabyMap = BaseUtil.getHasbaby();
        iterator = hasbabyMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            arrHasbabyInt.add(key);
            arrHasbabyStr.add(hasbabyMap.get(key));
        }

        // init must run before event, because event sets listeners on the views that init looks
        // up.
        init();
        event();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every text row from the stored UserInfo each time the screen comes back to the
        // front.
        handler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * Looks up every view, sets up the title bar and wires its two buttons: the left one closes
     * the screen without saving, and the right one starts the save flow.
     */
    private void init() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        tv_nice_name = (TextView) findViewById(R.id.tv_nice_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_birthdate = (TextView) findViewById(R.id.tv_birthdate);
        tv_like = (TextView) findViewById(R.id.tv_like);
        tv_residenceid = (TextView) findViewById(R.id.tv_residenceid);
        tv_industrytypeid = (TextView) findViewById(R.id.tv_industrytypeid);
        tv_constellation = (TextView) findViewById(R.id.tv_constellation);
        tv_character = (TextView) findViewById(R.id.tv_character);
        tv_mentalage = (TextView) findViewById(R.id.tv_mentalage);
        tv_social = (TextView) findViewById(R.id.tv_social);
        tv_marriage = (TextView) findViewById(R.id.tv_marriage);
        tv_hasbaby = (TextView) findViewById(R.id.tv_hasbaby);

        rl_nicename = (RelativeLayout) findViewById(R.id.rl_nicename);
        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
        rl_birthdate = (RelativeLayout) findViewById(R.id.rl_birthdate);
        rl_update_pwd = (RelativeLayout) findViewById(R.id.rl_update_pwd);
        rl_like = (RelativeLayout) findViewById(R.id.rl_like);
        rl_residenceid = (RelativeLayout) findViewById(R.id.rl_residenceid);
        rl_industrytypeid = (RelativeLayout) findViewById(R.id.rl_industrytypeid);
        rl_constellation = (RelativeLayout) findViewById(R.id.rl_constellation);
        rl_character = (RelativeLayout) findViewById(R.id.rl_character);
        rl_mentalage = (RelativeLayout) findViewById(R.id.rl_mentalage);
        rl_social = (RelativeLayout) findViewById(R.id.rl_social);
        rl_marriage = (RelativeLayout) findViewById(R.id.rl_marriage);
        rl_hasbaby = (RelativeLayout) findViewById(R.id.rl_hasbaby);
        rl_userimage = (RelativeLayout) findViewById(R.id.rl_userimage);
        iv_image = (ImageView) findViewById(R.id.iv_image);

        titleBar.setCommonTitle(0, 0, 0);
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        titleBar.setTitleText(getResources().getString(R.string.editor_title_main));
        titleBar.setBtnRight(getResources().getString(R.string.editor_title_sub_save));
        titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorCenterActivity.this.finish();
            }
        });
        titleBar.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch of checkTokenId and editorSave closes the loading dialog opened
                // here, on success or failure.
                showLoadingProgressDialog();
                checkTokenId();
            }
        });
        // The avatar is drawn once at creation; after that it is redrawn only after the profile is
        // fetched again, or replaced directly by getPicByUri.
        handler.sendEmptyMessage(UPDATE_UI_HEAD);
    }

    /**
     * Uses the stored token when there is one; otherwise it asks UserUtil for a new token and
     * saves with the value passed to onSuccessful.
     */
    private void checkTokenId() {
        if (TextUtils.isEmpty(UserUtil.readToken())) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    // The token from obtainToken is passed on as text, and editorSave builds the
                    // request URL from it.
                    editorSave(result.toString());
                }

                @Override
                public void onFailure(Object result) {
                    dismissLoadingProgressDialog();
                    // If no token can be obtained the flow ends here: nothing is posted and the
                    // dialog is closed.
                    showMsg("保存失败");
                }
            });
        } else {
            editorSave(UserUtil.readToken());
        }
    }

    //提交更新后的用户信息
    public void editorSave(String token) {
        // Sends the whole stored profile, not just the changed fields, because each picker has
        // already written its choice into the stored UserInfo.
        UserInfo ui = UserUtil.readUserInfo();
        Map<String, String> map = new HashMap<>();
        map.put("user_Workstatustypeid", ui.getUser_Workstatustypeid());
        map.put("user_Industrytypeid", ui.getUser_Industrytypeid());
        map.put("user_Socialstatustypeid", ui.getUser_Socialstatustypeid());
        map.put("user_Interesttypeids", ui.getUser_Interesttypeids());
        map.put("user_Birthplaceid", ui.getUser_Birthplaceid());
        map.put("user_Residenceid", ui.getUser_Residenceid());
        map.put("user_Marriagetypeid", ui.getUser_Marriagetypeid());
        map.put("user_Hasbaby", ui.getUser_Hasbaby());
        map.put("user_Constellation", ui.getUser_Constellation());
        map.put("user_Mentalage", ui.getUser_Mentalage());
        map.put("user_Personalitytypeid", ui.getUser_Personalitytypeid());
        map.put("user_Gender", ui.getUser_Gender());
        map.put("user_Nickname", ui.getUser_Nickname());
        map.put("user_Birthdate", ui.getUser_Birthdate());


        // The server reports success inside the body as result.code "10000"; any other code only
        // closes the dialog, with no message.
        HttpService.post2(this, "http://api.example/Mobile/user/UpdateMyInfo?secure_tokenid=" + token, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    JSONObject resultObj = object.getJSONObject("result");
                    // Only result.code is checked; no message text from the server is shown.
                    if (resultObj.getString("code").equals("10000")) {
                        if (!isModifyImg) {
                            showMsg("保存成功");
                        }
                        // After a successful save the profile is fetched again, so server-side
                        // values such as a new avatar URL after an upload replace the local copy.
                        MainActivity.setDefaultMeType();
                        updateUserInfo();
                    }
                    // This runs for both success and other codes; on a parse error the catch block
                    // closes the dialog instead.
                    dismissLoadingProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissLoadingProgressDialog();
                }
            }

            @Override
            public void onFailure(Object result) {
                dismissLoadingProgressDialog();
            }
        });
    }

    /**
     * Fetches the current profile with the stored token, takes the first object of result.value,
     * maps it onto UserInfo with Gson, stores it, then redraws the avatar and the text rows. A
     * network failure or any other code leaves the stored profile unchanged.
     */
    private void updateUserInfo() {
        HttpService.post2(this, "http://api.example/Mobile/user/MyInfoDetail?secure_tokenid=" + UserUtil.readToken(), new HashMap<String, String>(), new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                // The raw response is logged through LogUtil.
                LogUtil.e(TAG, "updateUserInfo :" + result.toString());
                try {
                    JSONObject obj = new JSONObject(result.toString());
                    JSONObject resultObj = obj.getJSONObject("result");
                    if (resultObj.getString("code").equals("10000")) {
                        // Only the first element of the value array is used.
                        JSONObject obj2 = resultObj.getJSONArray("value").getJSONObject(0);
                        Gson gson = new Gson();
                        new UserInfo();
                        UserInfo ui = gson.fromJson(obj2.toString(), UserInfo.class);
                        UserUtil.saveUserInfo(ui);
                        handler.sendEmptyMessage(UPDATE_UI_HEAD);
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object result) {

            }
        });
    }

    /**
     * Every row sends its click to this activity's onClick, which chooses the action by view id.
     */
    private void event() {
        rl_nicename.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_birthdate.setOnClickListener(this);
        rl_update_pwd.setOnClickListener(this);
        rl_like.setOnClickListener(this);
        rl_residenceid.setOnClickListener(this);
        rl_industrytypeid.setOnClickListener(this);
        rl_constellation.setOnClickListener(this);
        rl_character.setOnClickListener(this);
        rl_mentalage.setOnClickListener(this);
        rl_social.setOnClickListener(this);
        rl_marriage.setOnClickListener(this);
        rl_hasbaby.setOnClickListener(this);
        rl_userimage.setOnClickListener(this);
    }

    /**
     * Writes a bundled drawable to external storage as a PNG and returns the File. Gender "20"
     * selects the me_head_men path with me_menu_icon_female, and any other value selects the
     * me_head_women path with me_menu_icon_male. The File is returned even if creating or writing
     * it failed, since both catch blocks only log.
     */
    public File saveBitmap(String gender) {
        Log.e(TAG, "保存图片");
        String filepath;
        int imageRes;
        //保存到外部存储器
        if (gender.equals("20")) {
            filepath = Environment.getExternalStorageDirectory() + "/meTome/me_head_men.png";
            imageRes = R.drawable.me_menu_icon_female;
        } else {
            filepath = Environment.getExternalStorageDirectory() + "/meTome/me_head_women.png";
            imageRes = R.drawable.me_menu_icon_male;
        }

        File file = new File(filepath);

        //创建目录（同名目录随后被删除，只保留上级目录）
        file.mkdirs();
        //如果文件夹下面已经存在这个文件
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageRes);
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Picker rows open an EditorDialog and only store the choice locally. The password, nickname
     * and interest rows start child activities, whose results arrive in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_userimage:
                showPopu(rl_userimage);
                break;

            case R.id.rl_update_pwd:
                Intent it_changePassword = new Intent(this, ChangePasswordActivity.class);
                startActivityForResult(it_changePassword, REQUEST_CODE_UP_PWD);
                break;

            case R.id.rl_nicename:
                Intent it_nickName = new Intent(this, EditorNickNameActivity.class);
                // The text currently shown is passed as the starting value; the empty-string
                // prefix turns the CharSequence into a String.
                it_nickName.putExtra("nice_name", "" + tv_nice_name.getText());
                startActivityForResult(it_nickName, REQUEST_CODE_NICK_NAME);
                break;

            case R.id.rl_gender:
                final EditorDialog genderDialog = new EditorDialog();
                genderDialog.getPrompt(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        genderDialog.disDialog();
                        UserInfo ui = UserUtil.readUserInfo();
                        // getSelect is an index into arrGenderStr and is turned into the server
                        // key through arrGenderInt; for example, picking the second label stores
                        // arrGenderInt.get(1).
                        ui.setUser_Gender(arrGenderInt.get(genderDialog.getSelect()));
                        UserUtil.saveUserInfo(ui);
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                }, arrGenderStr);
                break;

            case R.id.rl_birthdate:
                final EditorDialog birthdateDialog = new EditorDialog();
                birthdateDialog.getTime(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the picker returns no date, today's date is stored instead, formatted
                        // as year-month-day.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String strT = "";
                        if (TextUtils.isEmpty(birthdateDialog.getDate())) {
                            strT = format.format(new Date());
                        } else {
                            strT = birthdateDialog.getDate();
                        }
                        UserInfo ui = UserUtil.readUserInfo();
                        ui.setUser_Birthdate(strT);
                        UserUtil.saveUserInfo(ui);
                        handler.sendEmptyMessage(UPDATE_UI);
                        birthdateDialog.disDialog();
                    }
                });
                break;

            case R.id.rl_like:
                Intent it_like = new Intent(this, LikeActivity.class);
                startActivityForResult(it_like, REQUEST_CODE_LIKE);
                break;

            case R.id.rl_residenceid:
                final EditorDialog cityDialog = new EditorDialog();
                cityDialog.getCitys(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cityDialog.disDialog();
                        UserInfo ui = UserUtil.readUserInfo();
                        // Stores the city code from the dialog; conversionSpace looks up the row's
                        // label later.
                        ui.setUser_Residenceid(cityDialog.getCityCode());
                        UserUtil.saveUserInfo(ui);
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                });
                break;

            case R.id.rl_industrytypeid:
                final EditorDialog industryDialog = new EditorDialog();
                industryDialog.getPrompt(EditorCenterActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        industryDialog.disDialog();
                        UserInfo ui = UserUtil.readUserInfo();
                        ui.setUser_Industrytypeid(arrIndustrytypeidInt.get(industryDialog.getSelect()));
                        UserUtil.saveUserInfo(ui);
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                }, arrIndustrytypeidStr);
                break;

            case R.id.rl_constellation:
                final EditorDialog constellationDialog = new EditorDialog();
                constellationDialog.getPrompt(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        constellationDialog.disDialog();
                        UserInfo ui = UserUtil.readUserInfo();
                        // Constellation and mental age store the label itself rather than a key,
                        // because one list serves both as the picker labels and as the stored
                        // values.
                        ui.setUser_Constellation(BaseUtil.getConstellation().get(constellationDialog.getSelect()));
                        UserUtil.saveUserInfo(ui);
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                }, BaseUtil.getConstellation());
                break;

            case R.id.rl_character:
                final EditorDialog characterDialog = new EditorDialog();
                characterDialog.getPrompt(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        characterDialog.disDialog();
                        UserInfo ui = UserUtil.readUserInfo();
                        // Personality, social status and marriage follow the gender pattern: the
                        // selected index is mapped through the matching Int list.
                        ui.setUser_Personalitytypeid(arrPersonalityInt.get(characterDialog.getSelect()));
                        UserUtil.saveUserInfo(ui);
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                }, arrPersonalityStr);
                break;

            case R.id.rl_mentalage:
                final EditorDialog mentalageDialog = new EditorDialog();
                mentalageDialog.getPrompt(EditorCenterActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mentalageDialog.disDialog();
                        UserInfo ui = UserUtil.readUserInfo();
                        ui.setUser_Mentalage(BaseUtil.getMentalageArr().get(mentalageDialog.getSelect()));
                        UserUtil.saveUserInfo(ui);
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                }, BaseUtil.getMentalageArr());
                break;

            case R.id.rl_social:
                final EditorDialog socialDialog = new EditorDialog();
                socialDialog.getPrompt(EditorCenterActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        socialDialog.disDialog();
                        UserInfo ui = UserUtil.readUserInfo();
                        ui.setUser_Socialstatustypeid(arrSocialInt.get(socialDialog.getSelect()));
                        UserUtil.saveUserInfo(ui);
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                }, arrSocialStr);
                break;

            case R.id.rl_marriage:
                final EditorDialog marriageDialog = new EditorDialog();
                marriageDialog.getPrompt(EditorCenterActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        marriageDialog.disDialog();
                        UserInfo ui = UserUtil.readUserInfo();
                        ui.setUser_Marriagetypeid(arrMarriageInt.get(marriageDialog.getSelect()));
                        UserUtil.saveUserInfo(ui);
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                }, arrMarriageStr);
                break;

            case R.id.rl_hasbaby:
                final EditorDialog hasbabyDialog = new EditorDialog();
                hasbabyDialog.getPrompt(EditorCenterActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hasbabyDialog.disDialog();
                        UserInfo ui = UserUtil.readUserInfo();
                        // Stores the key from getHasbaby; the row label then comes from
                        // conversionHasbaby, which only recognises the string "true".
                        ui.setUser_Hasbaby(arrHasbabyInt.get(hasbabyDialog.getSelect()));
                        UserUtil.saveUserInfo(ui);
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                }, arrHasbabyStr);
                break;
        }
    }

    /**
     * These results only change the stored UserInfo and redraw; they reach the server on the next
     * save. Child activities report success with result code 1, not RESULT_OK, while the camera
     * (1) and gallery (2) results use the standard RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A password change needs no local update.
        if (requestCode == REQUEST_CODE_UP_PWD) {

        } else if (requestCode == REQUEST_CODE_LIKE) {
            if (resultCode == 1) {
                // The child returns the interest key string under "like", and it is stored
                // unchanged in user_Interesttypeids.
                String like = data.getStringExtra("like");
                UserInfo ui = UserUtil.readUserInfo();
                ui.setUser_Interesttypeids(like);
                UserUtil.saveUserInfo(ui);
                handler.sendEmptyMessage(UPDATE_UI);
            }
        } else if (requestCode == REQUEST_CODE_NICK_NAME) {
            if (resultCode == 1) {
                // The nickname comes back under "nickname", while the outgoing extra was named
                // "nice_name".
                String name = data.getStringExtra("nickname");
                UserInfo ui = UserUtil.readUserInfo();
                ui.setUser_Nickname(name);
                UserUtil.saveUserInfo(ui);
                handler.sendEmptyMessage(UPDATE_UI);
            }
        } else if (requestCode == REQUEST_CODE_ACTUAL_NAME) {
            if (resultCode == 1) {
                String name = data.getStringExtra("actualname");
                UserInfo ui = UserUtil.readUserInfo();
                ui.setUser_ActualName(name);
                UserUtil.saveUserInfo(ui);
                handler.sendEmptyMessage(UPDATE_UI);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A camera result carries a thumbnail Bitmap under "data". When the intent has no
                // Uri, the thumbnail is inserted into MediaStore to get a content Uri that
                // getPicByUri can resolve to a file path.
                if (data != null && data.hasExtra("data")) {
                    if (data.getData() != null) {
                        getPicByUri(data.getData());
                    } else {
                        String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) data.getExtras().getParcelable("data"), null, null);
                        if (inserted == null) {
                            // If MediaStore refuses the insert, the method returns here, before
                            // the upload thread starts.
                            return;
                        }
                        getPicByUri(Uri.parse(inserted));
                    }
                }
                // The upload runs on a new thread because it is a blocking network call; the
                // runnable makes no request when fileList is null or empty.
                isModifyImg = true;
                new Thread(uploadAvatarRunnable).start();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // A gallery pick returns a content Uri in getData, which getPicByUri resolves to a
                // path through its MediaStore query.
                Uri selectedImage = data.getData();
                getPicByUri(selectedImage);
                isModifyImg = true;
                new Thread(uploadAvatarRunnable).start();
            }
        }
    }

    /**
     * Resolves the Uri to a file path by querying the MediaStore DATA column; when the resolver
     * returns no cursor, the Uri's own path is treated as a file path. The path becomes the only
     * entry in fileList, and a downsampled copy is shown in iv_image at once, before any upload.
     */
    private void getPicByUri(Uri selectedImage) {
        fileList = new ArrayList<>();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        String notFoundMsg = "无法找到图片";
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // The text "null" is treated the same as a missing path.
            if (picturePath != null && !picturePath.equals("null")) {
                fileList.clear();
                fileList.add(picturePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picturePath, options);
                // The sample size is the width divided by 200 using integer division. A
                // 1000-pixel-wide photo gives 5 and decodes at 200 wide, while any width under 400
                // gives 0 or 1, which BitmapFactory treats as no downsampling.
                options.inSampleSize = options.outWidth / 200;
                options.outWidth = 200;
                options.outHeight = options.outHeight * 200 / options.outWidth;
                // The second decode loads the pixels at the chosen sample size.
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
                iv_image.setImageBitmap(bitmap);
            } else {
                Toast toast = Toast.makeText(this, notFoundMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            // With no cursor, as for a file Uri, this falls back to the Uri's path and shows a
            // toast when no file is there.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, notFoundMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                fileList.clear();
                fileList.add(file.getAbsolutePath());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                options.inSampleSize = options.outWidth / 200;
                options.outWidth = 200;
                options.outHeight = options.outHeight * 200 / options.outWidth;
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                String imgStr = file.getAbsolutePath();
                iv_image.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The handler is created on the main thread, so both messages run there and may touch views;
     * callbacks on other threads post here instead of changing views themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every row is rebuilt from the stored UserInfo; missing values, and keys with no
            // label, show the editor_no_msg placeholder.
            if (msg.what == UPDATE_UI) {
                UserInfo ui = UserUtil.readUserInfo();
                tv_nice_name.setText(ui.getUser_Nickname() == null ? getResources().getString(R.string.editor_no_msg) : ui.getUser_Nickname());
                // Each lookup row calls its converter twice, once for the null test and once for
                // the text, so each base table is read twice per redraw.
                tv_gender.setText(conversion("gender", ui.getUser_Gender()) == null ? getResources().getString(R.string.editor_no_msg) : conversion("gender", ui.getUser_Gender()));
                tv_birthdate.setText(ui.getUser_Birthdate() == null ? getResources().getString(R.string.editor_no_msg) : ui.getUser_Birthdate());
                tv_like.setText(BaseUtil.conversionLike(ui.getUser_Interesttypeids()) == null ? getResources().getString(R.string.editor_no_msg) : BaseUtil.conversionLike(ui.getUser_Interesttypeids()));
                // conversionSpace returns an empty string, never null, so an unknown or missing
                // city shows empty text, which setTextColor still paints in the hint colour.
                tv_residenceid.setText(conversionSpace(ui.getUser_Residenceid()) == null ? getResources().getString(R.string.editor_no_msg) : conversionSpace(ui.getUser_Residenceid()));
                tv_industrytypeid.setText(conversion("industry", ui.getUser_Industrytypeid()) == null ? getResources().getString(R.string.editor_no_msg) : conversion("industry", ui.getUser_Industrytypeid()));
                tv_constellation.setText(ui.getUser_Constellation() + "");
                tv_character.setText(conversion("personality", ui.getUser_Personalitytypeid()) == null ? getResources().getString(R.string.editor_no_msg) : conversion("personality", ui.getUser_Personalitytypeid()));
                tv_mentalage.setText(ui.getUser_Mentalage() + "");
                tv_social.setText(conversion("socialstatus", ui.getUser_Socialstatustypeid()) == null ? getResources().getString(R.string.editor_no_msg) : conversion("socialstatus", ui.getUser_Socialstatustypeid()));
                tv_marriage.setText(conversion("marriagestatus", ui.getUser_Marriagetypeid()) == null ? getResources().getString(R.string.editor_no_msg) : conversion("marriagestatus", ui.getUser_Marriagetypeid()));
                tv_hasbaby.setText(conversionHasbaby(ui.getUser_Hasbaby()));

                // Colours are chosen after the text is set, because setTextColor decides from the
                // text that is shown.
                setTextColor(tv_nice_name);
                setTextColor(tv_gender);
                setTextColor(tv_birthdate);
                setTextColor(tv_like);
                setTextColor(tv_residenceid);
                setTextColor(tv_industrytypeid);
                setTextColor(tv_constellation);
                setTextColor(tv_character);
                setTextColor(tv_mentalage);
                setTextColor(tv_social);
                setTextColor(tv_marriage);
                setTextColor(tv_hasbaby);
            } else if (msg.what == UPDATE_UI_HEAD) {
                UserInfo ui = UserUtil.readUserInfo();
                if (ui != null) {
                    // A non-empty remote thumbnail URL takes priority. Otherwise the default
                    // avatar is chosen by gender: "20" gives the woman image, and "10" or any
                    // other value gives the man image.
                    if (ui.getTinyHeadImg() != null && !ui.getTinyHeadImg().isEmpty()) {
                        // ImageLoader loads the URL asynchronously and sets the image into
                        // iv_image.
                        ImageLoader.getInstance().displayImage(ui.getTinyHeadImg(), iv_image);
                    } else {
                        if (ui.getUser_Gender() != null && ui.getUser_Gender().equals("10")) {
                            iv_image.setImageResource(R.drawable.img_avatarman_default);
                        } else if (ui.getUser_Gender() != null && ui.getUser_Gender().equals("20")) {
                            iv_image.setImageResource(R.drawable.img_avatarwoman_default);
                        } else {
                            iv_image.setImageResource(R.drawable.img_avatarman_default);
                        }
                    }
                }
            }
        }
    };

    /**
     * Shows a bottom panel with camera, gallery and cancel options over a see-through dark
     * backdrop, and records an analytics event through MobclickAgent. The camera and gallery
     * choices start activities with request codes 1 and 2, which onActivityResult handles.
     */
    public void showPopu(View showView) {
        // 一个自定义的布局，作为显示的内容
        MobclickAgent.onEvent(getApplicationContext(), "NewTopicAddPic");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupWindowView = inflater.inflate(R.layout.pw_pic_select, null);
        // The window is focusable so the buttons inside get clicks. The width and height calls
        // that follow replace the full-screen size passed to the constructor, leaving a full-width
        // panel sized to its content.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
        popupWindow.setFocusable(true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        // An alpha of 0xb0 out of 0xff gives black at about 69 percent opacity behind the panel.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置背景色
        popupWindow.setBackgroundDrawable(dw);
        // Outside touches do not close the window; instead the touch listener below closes it on a
        // tap in the backdrop above the panel.
        popupWindow.setOutsideTouchable(false);
        // 触摸popupwindow外部，popupwindow消失。
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                int height = popupWindowView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        Button option1 = (Button) popupWindowView.findViewById(R.id.option_1);
        Button option2 = (Button) popupWindowView.findViewById(R.id.option_2);
        Button optionCancel = (Button) popupWindowView.findViewById(R.id.option_cancel);
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no output Uri, the camera app returns only a small thumbnail in the result
                // extras, which onActivityResult handles.
                startActivityForResult(intent, 1);
                popupWindow.dismiss();
            }
        });
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 2);
                popupWindow.dismiss();
            }
        });
        optionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The panel is anchored to the bottom of the screen and centred horizontally; the anchor
        // view only supplies the window token.
        popupWindow.showAtLocation(showView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Runs off the main thread. It sends the file at fileList index 0, with the user id, to the
     * avatar endpoint using the stored token. A true response starts the save flow through
     * checkTokenId, so the profile is fetched again with the new avatar; a false response shows a
     * failure toast on the UI thread.
     */
    private Runnable uploadAvatarRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (fileList != null) {
                    if (fileList.size() != 0 && !fileList.get(0).isEmpty()) {
                        final Map<String, String> map = new HashMap<>();
                        map.put("user_Id", UserUtil.readUserInfo().getUser_Id());
                        boolean response = HttpService.postUploadRequest(EditorCenterActivity.this.context, "http://api.example/Mobile/user/uploadUserheadImg?secure_tokenid=" + UserUtil.readToken(), fileList.get(0), map);
                        if (response) {
                            checkTokenId();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMsg("更换头像失败！");
                                }
                            });
                        }
                    }
                }
            } catch (IOException e) {
                // IO errors are only logged; no message is shown.
                e.printStackTrace();
            }
        }
    };

    /**
     * Uses the hint colour for empty text or the placeholder and the normal font colour otherwise,
     * so unset fields stand out.
     */
    private void setTextColor(TextView tv) {
        if (tv.getText().toString().isEmpty() || tv.getText().toString().equals(getResources().getString(R.string.editor_no_msg))) {
            tv.setTextColor(getResources().getColor(R.color.cl_font_hint));
        } else {
            tv.setTextColor(getResources().getColor(R.color.cl_font));
        }
    }

    //是否生育
    private String conversionHasbaby(String hasbaby) {
        // Null or empty input gives the placeholder; exactly "true" gives the has-children label,
        // and any other text, such as "false", gives the no-children label.
        return TextUtils.isEmpty(hasbaby) ? getResources().getString(R.string.editor_no_msg) : hasbaby.equals("true") ? "已生育" : "未生育";
    }

    //将Base数字转换为文字
    private String conversion(String base_name, String value) {
        // Reads the named base table on every call and returns the label whose key equals value.
        // It returns null when value is null or matches no key, and the handler turns that into
        // the placeholder.
        String result = null;
        Map<String, String> map = BaseUtil.readBase(base_name);
        for (String key : map.keySet()) {
            if (key.equals(value)) {
                result = map.get(key);
            }
        }
        return result;
    }

    //将城市代码转换为文字
    private String conversionSpace(String regionCode) {
        // Scans the cached city list for a matching region code and returns its full name, or ""
        // when nothing matches; a null code, missing city data or any other exception is caught
        // and also gives "".
        String result = "";
        try {
            CitysInfo ci = CitysUtil.readCitysInfo();
            new ArrayList<>();
            ArrayList<CitysInfo.Result.Base> arr = ci.getResult().getValue();
            for (int i = 0; i < arr.size(); i++) {
                if (regionCode.equals(arr.get(i).getRegioncode())) {
                    result = arr.get(i).getRegionfullname();
                }
            }
            return result;
        } catch (Exception e) {

        }
        return result;
    }
}
