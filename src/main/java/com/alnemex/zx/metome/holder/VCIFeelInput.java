package com.alnemex.zx.metome.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.bean.vo.EmotionConfirm;
import com.alnemex.zx.metome.bean.vo.EmotionGoClick;
import com.alnemex.zx.metome.managers.label.LabelManager;
import com.alnemex.zx.metome.managers.live.LiveManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;

/**
 * "I feel" input: a text box (R.id.ifeel_input) and a go button (R.id.ifeel_go; the keyboard's
 * done action does the same). What go sends depends on the target that was set:
 * - a live topic: the text is posted to the topic as a feeling tag (role 3 for the topic's owner,
 *   4 for a guest);
 * - a content id: the text is written as a tag of that content, by the given customer;
 * - neither: the text is confirmed as the user's current emotion (EmotionConfirm) and the home
 *   page for it is asked for (EmotionGoClick).
 * Events carry the context's hash code as group id. The go runnable runs after each send.
 */
public class VCIFeelInput implements View.OnClickListener {

    private Context mContext;
    private EditText mInput;
    private View mGo;
    private Runnable mGoRun;

    private long mCustomerId;
    private long mCid;
    private LiveTopic mTopic;

    public VCIFeelInput(View root, Context context) {
        mContext = context;
        View input = root.findViewById(R.id.ifeel_input);
        if (input instanceof EditText) {
            mInput = (EditText) input;
            mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done, go and send all count as go, whichever action the keyboard shows.
                    // Returning true consumes the action, so the editor does not also handle it.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                            || actionId == EditorInfo.IME_ACTION_SEND) {
                        go(v);
                        return true;
                    }
                    return false;
                }
            });
        }
        mGo = root.findViewById(R.id.ifeel_go);
        if (mGo != null) {
            mGo.setOnClickListener(this);
        }
    }

    public void setGoRun(Runnable run) {
        mGoRun = run;
    }

    public void setCustomerId(long customerId) {
        mCustomerId = customerId;
    }

    public void setCid(long cid) {
        mCid = cid;
    }

    public void setTopic(LiveTopic topic) {
        mTopic = topic;
    }

    public void setInputText(String text) {
        if (mInput != null) {
            mInput.setText(text);
            // The cursor goes to the end of the new text so typing continues after it.
            if (text != null) {
                mInput.setSelection(mInput.getText().length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        go(v);
    }

    private void go(View v) {
        // After destroy the context is null, so a late tap or editor action does nothing.
        if (mContext == null) {
            return;
        }
        String text = mInput != null ? mInput.getText().toString().trim() : "";
        int groupId = mContext.hashCode();

        // A topic wins over a content id. Both of these targets ignore text that is empty after
        // trimming.
        if (mTopic != null) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            UserInfo ui = UserManager.readUserInfo();
            // Without a signed-in user the sender counts as a guest (role 4).
            boolean owner = ui != null && ui.getUid() == mTopic.getUid();
            EventBusUtil.sendEvent(new LiveManager.SpeakLiveRoomRequest(mTopic.getTopicId(), 2,
                    owner ? 3 : 4, text, null).setGroupId(groupId));
        } else if (mCid != 0) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            EventBusUtil.sendEvent(new LabelManager.SetContentLabelRequest(text, mCid, mCustomerId)
                    .setGroupId(groupId));
        } else {
            // The emotion path sends even an empty text. v is the go button or the edit text, so
            // the id in EmotionGoClick tells which one fired.
            EmotionConfirm confirm = new EmotionConfirm();
            confirm.setGroupId(groupId);
            confirm.setEmotion(text);
            EventBusUtil.sendEvent(confirm);

            EmotionGoClick goClick = new EmotionGoClick();
            goClick.setId(v.getId());
            goClick.setGroupId(groupId);
            EventBusUtil.sendEvent(goClick);
        }

        // Reached only after a send. Empty text for a topic or content returns earlier and leaves
        // the keyboard open.
        hideKeyboard();
        if (mGoRun != null) {
            mGoRun.run();
        }
    }

    private void hideKeyboard() {
        if (mInput != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Drops the listeners and the context; the holder is unusable afterwards.
     */
    public void destroy() {
        // Runs before mContext is cleared, since hideKeyboard needs it to reach the input method
        // service.
        hideKeyboard();
        if (mGo != null) {
            mGo.setOnClickListener(null);
        }
        if (mInput != null) {
            mInput.setOnEditorActionListener(null);
        }
        mGoRun = null;
        mTopic = null;
        mContext = null;
    }
}
