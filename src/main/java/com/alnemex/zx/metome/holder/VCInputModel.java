/*
 * Manages a chat input bar: a text box, a send button and an expandable action panel below it that
 * holds either an emoji pager or a toolbar. The constructor finds the views inside the given
 * layout, wires one shared click listener to every button, and builds the emoji pager. Panel state
 * lives in two fields: apStatus says whether the next toggle opens or closes the panel, and apType
 * records which content was last shown. Text is inserted and deleted in place, with emojis written
 * as bracketed tokens. Finished messages, length errors, photo paths and other actions are passed
 * to the Callback.
 */
package com.alnemex.zx.metome.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.live.SelectImageActivity;
import com.alnemex.zx.metome.adapter.emoji.EmojiVPagerAdapter;
import com.alnemex.zx.metome.bean.emoji.Baccarat;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.AnimationKits;
import com.alnemex.zx.metome.utils.CameraUtil;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.utils.UMengUtils;

public class VCInputModel {
    /**
     * getEmojiHeight multiplies the item count by the item height and adds the bottom height, so
     * these three values set the open panel's height.
     */
    private final int EMOJI_ITEM_COUNT = 4;
    private final int EMOJI_ITEM_H = PixelUtil.dp2px(40);
    /**
     * Used as raw pixels; unlike EMOJI_ITEM_H it is not passed through dp2px.
     */
    private final int EMOJI_BOTTOM_H = 40;
    /**
     * Values for apType, which records what the action panel last showed. NONE is set whenever the
     * panel is hidden through hideActionPanel.
     */
    private static final int AP_TYPE_NONE = 0x0;
    private static final int AP_TYPE_EMOTION = 0x1;
    private static final int AP_TYPE_TOOL = 0x2;

    public interface Callback{
        void onSendMessage(String message);
        void onShowTooLongError(final int maxLength);
        void onShowFeelingPopWindow();
        void onCloseLiveTopic();
        void onUpdatePhotoPath(final String path);
    }

    private View inputTool;
    private View iFellBtn;
    private Activity mContext;
    private EditText inputBox;
    private View sendView;
    private View toolbar;
    private LinearLayout pointsView;
    private ViewPager mEmojiVp;
    private View emojis;
    private View actionPanel;
    private EmojiVPagerAdapter mEmojiVpAdapter;
    /**
     * The toggle steps this 0 to 1, 1 to 0 and 2 to 1; the emoji view is made visible in every
     * branch.
     */
    private int mLastShowIndex = 0;
    /**
     * True means the next showActionView call opens the panel. showActionView returns the negation
     * of what it was given, and that value is stored back here, so the flag flips on each open or
     * close.
     */
    private boolean apStatus = true;
    private int apType = AP_TYPE_NONE;
    /**
     * Upper limit on a trimmed message's length; enterAdvanceMode sets it to 1000 or 120.
     */
    private int mMaxLength = 1000;
    private Callback mCallback;
    private View toolBarBtn;

    /**
     * The view's context is cast to Activity, so the bar must sit in an Activity window. setupUI
     * has to run first, because initEmoji uses the pager and dot container that it finds.
     */
    public VCInputModel(View input_tool, Callback callback) {
        mContext = (Activity) input_tool.getContext();
        mCallback = callback;
        setupUI(input_tool);
        initEmoji();
    }

    /**
     * Returns true whenever the panel has a non-zero height, even when it is not collapsed. It
     * collapses only at exactly the emoji height, and only if the emoji view or the toolbar is
     * visible. apType is reset to NONE in every case.
     */
    public boolean hideActionPanel() {
        boolean ret = false;
        setApType(AP_TYPE_NONE);
        if (actionPanel.getHeight() != 0) {
            if (emojis.getVisibility() == View.VISIBLE) {
                if (actionPanel.getHeight() == getEmojiHeight()) {
                    apStatus = showActionView(false);
                }
            } else if (toolbar.getVisibility() == View.VISIBLE) {
                if (actionPanel.getHeight() == getEmojiHeight()) {
                    apStatus = showActionView(false);
                }
            }
            ret =  true;
        }
        return  ret;
    }
    private void setApType(int apType) {
        this.apType = apType;
    }

    private void setupUI(View anchor) {
        inputTool = anchor.findViewById(R.id.input_tool);
        if (inputTool != null) {
            inputTool.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A smaller bottom means the bar's lower edge moved up, for example when the
                    // window shrinks. If a panel is open and the input method is active for the
                    // text box, the panel is collapsed so it does not stay open under the
                    // keyboard.
                    if (bottom < oldBottom) {
                        if (apType != AP_TYPE_NONE) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if(imm.isActive(inputBox)) {
                                hideActionPanel();
                                inputTool.requestLayout();
                            }
                        }
                    }
                }
            });
            // If the input_box view is not an EditText, the cast fails and inputBox is left null.
            // Of the methods here, only deleteEmoji checks for that.
            try {
                inputBox = (EditText) anchor.findViewById(R.id.input_box);
                inputBox.setText("");
                inputBox.clearFocus();
            } catch (ClassCastException e) {
                inputBox = null;
            }

            toolbar = anchor.findViewById(R.id.toolbar);
            if (toolbar != null) {
                // The toolbar starts hidden, so the panel shows the emoji view until toggleToolbar
                // is called.
                toolbar.setVisibility(View.GONE);
            }
            mEmojiVp = (ViewPager) anchor.findViewById(R.id.emoji_list);
            emojis = anchor.findViewById(R.id.emojis);
            pointsView = (LinearLayout) anchor.findViewById(R.id.points_view);
            actionPanel = anchor.findViewById(R.id.action_views);

            // Every button found below gets the same mOnClickListener, which picks its action from
            // the view id. A button missing from the layout is skipped.
            sendView = anchor.findViewById(R.id.send);
            if (sendView != null) {
                sendView.setOnClickListener(mOnClickListener);
            }
            View view = anchor.findViewById(R.id.ifeel);
            if (view != null) {
                view.setOnClickListener(mOnClickListener);
            }
            iFellBtn = anchor.findViewById(R.id.ifeel_user);
            if (iFellBtn != null) {
                iFellBtn.setOnClickListener(mOnClickListener);
            }
            view = anchor.findViewById(R.id.select_emotion);
            if (view != null) {
                view.setOnClickListener(mOnClickListener);
            }
            view = anchor.findViewById(R.id.btn_open_emotion_bar);
            if (view != null) {
                view.setOnClickListener(mOnClickListener);
            }
            toolBarBtn = anchor.findViewById(R.id.btn_open_toolbar);
            if (toolBarBtn != null) {
                toolBarBtn.setOnClickListener(mOnClickListener);
            }
            view = anchor.findViewById(R.id.close_topic);
            if (view != null) {
                view.setOnClickListener(mOnClickListener);
            }
            view = anchor.findViewById(R.id.send_image);
            if (view != null) {
                view.setOnClickListener(mOnClickListener);
            }
            view = anchor.findViewById(R.id.camera);
            if (view != null) {
                view.setOnClickListener(mOnClickListener);
            }
        }
    }

    private void initEmoji() {
        mEmojiVpAdapter = new EmojiVPagerAdapter(mContext, new EmojiVPagerAdapter.OnEmojiSelected() {
            @Override
            public void onEmojiSelected(Baccarat baccarat) {
                // The token "[text] " goes in at the caret, and the caret is placed right after
                // it. Example: "abc" with the caret at 2 and text "smile" gives "ab[smile] c", and
                // the caret moves to 2 + 8 = 10.
                if (!TextUtils.isEmpty(baccarat.text)) {
                    int index = inputBox.getSelectionStart();
                    String editStr = inputBox.getText().toString();
                    String prefix = editStr.substring(0, index);
                    String suffix = editStr.substring(index, editStr.length());
                    String content = "[" + baccarat.text + "] ";
                    foucusInputBox();
                    inputBox.setText(prefix + content + suffix);
                    inputBox.setSelection(index + content.length());
                }
            }

            @Override
            public void onEmojiDeleted(Baccarat baccarat) {
                deleteEmoji(baccarat.text);
            }
        });

        // The dots are drawn before the adapter is attached; showIndexMark only needs the
        // adapter's page count, and the adapter already exists.
        showIndexMark(0);
        mEmojiVp.setAdapter(mEmojiVpAdapter);
        mEmojiVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int curIndex) {
                showIndexMark(curIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void foucusInputBox() {
        inputBox.setFocusable(true);
        inputBox.setFocusableInTouchMode(true);
        inputBox.requestFocus();
    }

    /**
     * Works like a backspace at the caret. If the character before the caret is "]" and the last
     * "[" + emoji in the text before the caret comes after the last "] " there, the whole token is
     * removed. Otherwise one character is removed. Example: "hi [smile]" with the caret at 10
     * gives start 3 and end -1, so the text becomes "hi " with the caret at 3. Nothing happens
     * with empty text or with the caret at 0.
     */
    public void deleteEmoji(String emoji) {
        if (inputBox != null) {
            int index = inputBox.getSelectionStart();
            String editStr = inputBox.getText().toString();
            if (!TextUtils.isEmpty(editStr) && index != 0) {
                String prefix = editStr.substring(0, index);
                String suffix = editStr.substring(index, editStr.length());
                String checkStr = editStr.substring(index - 1, index);
                int start = prefix.lastIndexOf("[" + emoji);
                // The last character of the prefix is dropped first, so a "] " that ends right at
                // the caret is not counted as a closing boundary.
                int end = prefix.substring(0, prefix.length() - 1).lastIndexOf("] ");
                if ("]".equals(checkStr) && start > end && -1 != start) {
                    inputBox.setText(prefix.substring(0, start) + suffix);
                    CharSequence info = inputBox.getText();
                    if (info instanceof Spannable) {
                        Spannable spanText = (Spannable) info;
                        Selection.setSelection(spanText, start);
                    }
                } else {
                    inputBox.setText(prefix.substring(0, index - 1) + suffix);
                    CharSequence info = inputBox.getText();
                    if (info instanceof Spannable) {
                        Spannable spanText = (Spannable) info;
                        Selection.setSelection(spanText, index - 1);
                    }
                }
            }
        }
    }

    /**
     * All dots are rebuilt on each call: one per adapter page, with only the dot at position drawn
     * as selected. The margins are raw pixel values.
     */
    private void showIndexMark(int position) {
        int count = mEmojiVpAdapter.getCount();
        pointsView.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.topMargin = 5;
            layoutParams.bottomMargin = 5;

            if (position == i) {
                imageView.setImageResource(R.mipmap.point_selected);
            } else {
                imageView.setImageResource(R.mipmap.point_normal);
            }
            imageView.setLayoutParams(layoutParams);
            pointsView.addView(imageView);
        }
    }

    /**
     * If the panel is closed, or showed emojis, its content is switched to the toolbar. The height
     * toggles only when the last content was not emojis, so going from emojis to the toolbar keeps
     * the panel open. Pressing again while the toolbar shows closes it, and apType stays TOOL.
     */
    public void toggleToolbar() {
        if (apStatus || apType == AP_TYPE_EMOTION) {
            if (toolbar.getVisibility() != View.VISIBLE) {
                toolbar.setVisibility(View.VISIBLE);
            }
            if (emojis.getVisibility() == View.VISIBLE) {
                emojis.setVisibility(View.GONE);
            }
        }
        if (apType != AP_TYPE_EMOTION) {
            apStatus = showActionView(apStatus);
        }
        setApType(AP_TYPE_TOOL);
    }

    /**
     * The emotion-bar button passes true, so the panel height toggles unless the toolbar was
     * showing; in that case only the content switches. select_emotion passes false, which always
     * shows the emoji content and never changes the height.
     */
    public void toggleEmojiPanel(boolean disableShowPanelIfAlreadyShown) {
        if (apStatus || !disableShowPanelIfAlreadyShown  || apType == AP_TYPE_TOOL) {
            if (mLastShowIndex == 0) {
                emojis.setVisibility(View.VISIBLE);
                mLastShowIndex = 1;
            } else if (mLastShowIndex == 1) {
                emojis.setVisibility(View.VISIBLE);
                mLastShowIndex = 0;
            } else if (mLastShowIndex == 2) {
                emojis.setVisibility(View.VISIBLE);
                mLastShowIndex = 1;
            }
            if (toolbar.getVisibility() == View.VISIBLE) {
                toolbar.setVisibility(View.GONE);
            }
        }
        if (disableShowPanelIfAlreadyShown  && apType != AP_TYPE_TOOL) {
            apStatus = showActionView(apStatus);
        }
        setApType(AP_TYPE_EMOTION);
    }

    /**
     * Only the layout height is changed; the views are never set to GONE. The result is !status,
     * so callers store it in apStatus to flip the open/closed state.
     */
    private boolean showActionView(boolean status) {
        boolean result = false;
        if (status) {
            actionPanel.getLayoutParams().height = getEmojiHeight();
            actionPanel.requestLayout();
        } else {
            actionPanel.getLayoutParams().height = 0;
            actionPanel.requestLayout();
        }
        result = !status;
        return result;
    }

    /**
     * Example: if dp2px(40) returns 80, the height is 80 * 4 + 40 = 360 pixels.
     */
    private int getEmojiHeight() {
        return EMOJI_ITEM_H * EMOJI_ITEM_COUNT + EMOJI_BOTTOM_H;
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the text box, so this only hides the keyboard for the window
        // that holds the bar.
        imm.hideSoftInputFromWindow(inputBox.getWindowToken(), 0);
    }

    public void showInputTool(boolean s) {
        VHBase.showView(inputTool, s);
    }

    public void showIFellButton(boolean s) {
        VHBase.showView(iFellBtn, s);
    }

    public void showToolbarButton(boolean s) {
        VHBase.showView(toolBarBtn, s);
    }

    /**
     * Each call adds new listeners to the text box. Advanced mode allows 1000 characters over up
     * to five lines and shows the toolbar button. The other mode allows 120 characters on one
     * line, shows the feeling button, and sends from the keyboard's action key.
     */
    public void enterAdvanceMode(boolean isAdvanceMode) {
        inputBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengUtils.clickOnEvent(mContext, UMengUtils.comment_edit_c);
            }
        });
        if (isAdvanceMode) {
            mMaxLength = 1000;
            iFellBtn.setVisibility(View.GONE);
            toolBarBtn.setVisibility(View.VISIBLE);
            inputBox.setHint(R.string.live_input_message_hint);
            inputBox.setSingleLine(false);
            inputBox.setMaxLines(5);
            inputBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Non-empty text shows the send button, sliding it in only if it was hidden,
                    // and enables it. Empty text hides and disables it. The selected state is set
                    // the opposite way to enabled.
                    if (inputBox.length() > 0) {
                        if (sendView.getVisibility() != View.VISIBLE) {
                            sendView.setVisibility(View.VISIBLE);
                            AnimationKits.startSimpleTranslateAnimation(sendView,
                                    1, 0, 0, 0, 200, null);
                        }
                        sendView.setSelected(false);
                        sendView.setEnabled(true);
                    } else {
                        if (sendView.getVisibility() == View.VISIBLE) {
                            sendView.setVisibility(View.GONE);
                        }
                        sendView.setSelected(true);
                        sendView.setEnabled(false);
                    }
                }
            });

        } else {
            mMaxLength = 120;
            iFellBtn.setVisibility(View.VISIBLE);
            toolBarBtn.setVisibility(View.GONE);
            inputBox.setHint(R.string.live_input_message_hint_120);
            inputBox.setSingleLine();
            inputBox.setImeOptions(EditorInfo.IME_ACTION_SEND);
            inputBox.setImeActionLabel(mContext.getString(R.string.send), EditorInfo.IME_ACTION_SEND);
            inputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean result = false;
                    // Returning true consumes the send action. Any other action id returns false,
                    // so the default handling applies.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        hideInputMethod();
                        hideActionPanel();
                        sendLiveMessage();
                        result = true;
                    }
                    return result;
                }
            });
            inputBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (inputBox.length() > 0) {
                        if (sendView.getVisibility() != View.VISIBLE) {
                            sendView.setVisibility(View.VISIBLE);
                            AnimationKits.startSimpleTranslateAnimation(sendView,
                                    1, 0, 0, 0, 200, null);
                        }
                        sendView.setSelected(false);
                        sendView.setEnabled(true);
                    } else {
                        if (sendView.getVisibility() == View.VISIBLE) {
                            sendView.setVisibility(View.GONE);
                        }
                        sendView.setSelected(true);
                        sendView.setEnabled(false);
                    }
                }
            });
        }
    }

    public void sendLiveMessage() {
        UserManager.readUserInfo();
        // The text is trimmed first, so whitespace alone counts as empty and is ignored. A message
        // of 1 to mMaxLength characters is sent and the box cleared. A longer one is kept and the
        // limit is passed to the error callback.
        String message = inputBox.getText().toString().trim();
        if (message.length() > 0 && message.length() <= mMaxLength) {
            //sendMessage
            hideInputMethod();
            if (mCallback != null) {
                mCallback.onSendMessage(message);
            }
            inputBox.setText("");
        } else if (message.length() > 0) {
            if (mCallback != null) {
                mCallback.onShowTooLongError(mMaxLength);
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The keyboard is hidden and focus moves from the text box to the button before
                // the panel toggles, so the text box does not pull the keyboard back.
                case R.id.btn_open_emotion_bar: {
                    UMengUtils.clickOnEvent(mContext, UMengUtils.emotion_c);
                    hideInputMethod();
                    clearInputBoxFocus();
                    v.requestFocus();
                    toggleEmojiPanel(true);
                }
                break;
                case R.id.btn_open_toolbar: {
                    hideInputMethod();
                    clearInputBoxFocus();
                    v.requestFocus();
                    toggleToolbar();
                }
                break;
                case R.id.close_topic:{
                    hideActionPanel();
                    if (mCallback != null) {
                        mCallback.onCloseLiveTopic();
                    }
                }
                break;
                case R.id.send:{
                    UMengUtils.clickOnEvent(mContext, UMengUtils.send_c);
                    hideInputMethod();
                    hideActionPanel();
                    sendLiveMessage();
                }
                break;
                case R.id.ifeel:
                case R.id.ifeel_user:{
                    UMengUtils.clickOnEvent(mContext, UMengUtils.pen_c);
                    hideActionPanel();
                    // The feeling popup is shown 300 ms later, after the panel collapse requested
                    // above has had time to lay out.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onShowFeelingPopWindow();
                            }
                        }
                    }, 300);
                }
                break;
                case R.id.select_emotion:{
                    toggleEmojiPanel(false);
                }
                break;
                case R.id.send_image:{
                    hideActionPanel();
                    // The chosen image is delivered to the activity's result handler under
                    // REQUEST_CODE_SELECT_IMAGE.
                    SelectImageActivity.APIs.startForResult(mContext, (String) null, MyConstant.REQUEST_CODE_SELECT_IMAGE);
                }
                break;
                case R.id.camera:{
                    hideInputMethod();
                    hideActionPanel();
                    // The photo path is passed to the callback before the camera opens, so the
                    // caller knows where the captured image will be written.
                    String file = FileUtils.getTakePhotoImgPath();
                    if (mCallback != null) {
                        mCallback.onUpdatePhotoPath(file);
                    }
                    CameraUtil.openCamera(mContext, MyConstant.REQ_CODE_OPEN_CAMERA, file);
                }
                break;
            }
        }
    };
    /**
     * Only removes focus from the text box; hiding the keyboard is left to hideInputMethod.
     */
    public void clearInputBoxFocus() {
        inputBox.clearFocus();
    }
}
