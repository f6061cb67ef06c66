/*
 * Lists the device's phone contacts and marks each one as a friend, a registered non-friend, or
 * unregistered. onCreate reads the numbers with Util.getNumber, shows them unmarked, and posts an
 * upload request on the default EventBus. The reply arrives in onEventMainThread, which stores the
 * returned lists and queues a message to the handler. The handler calls upPhoneInfo, which matches
 * every contact number against those lists to set its type and profile fields. It then installs a
 * new adapter whose click listener acts on those types.
 */
package com.alnemex.zx.metome.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.game.PhoneInfo;
import com.alnemex.zx.metome.refactorings.activities.RelationChangeActivity;
import com.alnemex.zx.metome.refactorings.core.ToastUtil;
import com.alnemex.zx.metome.refactorings.managers.contacts.ContactsManager;
import com.alnemex.zx.metome.refactorings.managers.contacts.vo.ResponseContactsBean;
import com.alnemex.zx.metome.refactorings.model.contact.Contact;
import com.alnemex.zx.metome.refactorings.network.DataResponse;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.Util;
import com.alnemex.zx.metome.view.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactsActivity extends BaseActivity {
    /**
     * These type codes are stored on each PhoneInfo by retrievalNumber and read by ContactsAdapter
     * to choose row text and click behaviour. A value of 0 means no list matched the number.
     */
    public static final int    NUMBER_FRIEND     =1;//为friend类型
    public static final int    NUMBER_NO_FRIEND  =2;//为noFriend类型
    public static final int    NUMBER_EXIST =3;
    public static final int    NUMBER_NO_EXIST =4;//为userExistNo类型
    @InjectView(R.id.title)
    TitleBarView  title;
    @InjectView(R.id.recycler_contact)
    RecyclerView recyclerContact;
    private ContactsAdapter contactsAdapter;
    private List<ResponseContactsBean.Friend> friendlist; //is friend
    private List<ResponseContactsBean.Friend> noFriendlist;//not friend
    private List<ResponseContactsBean.Friend> userExist;
    private List<ResponseContactsBean.NoExistFriend> userExistNo;//has not come in
    private final String TAG = ContactsActivity.class.getName();
    private List<PhoneInfo> phoneInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contacts);

        title.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);

        title.setBtnLeft(R.drawable.btn_back_all);
        title.setTitleText("手机联系人");
        phoneInfoList = Util.getNumber(this);
        // This call must follow getNumber, because uploadNumber builds its request from
        // phoneInfoList.
        uploadNumber();
        title.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerContact.setLayoutManager(layoutManager);
        // The first adapter has no listener, so rows ignore taps until the server reply replaces
        // it.
        contactsAdapter = new ContactsAdapter(this, phoneInfoList, null);
        recyclerContact.setAdapter(contactsAdapter);
    }

    /**
     * Only message 1 is handled. It is queued by onEventMainThread, so the matching and the
     * adapter swap run on a later pass of the main looper.
     */
    Handler  handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                // This updates the same PhoneInfo objects the list holds, so the new adapter sees
                // the types and profile data set here.
                upPhoneInfo();
                contactsAdapter=new ContactsAdapter(ContactsActivity.this, phoneInfoList,  new ContactsAdapter.OnItemClickLisnter() {
                    @Override
                    public void onItemClickLisnter(View view, final int position, int type) {
                        LogUtil.e(TAG, "contactsAdapter" + position);
                        // Only registered non-friends open the relation screen, and unregistered
                        // numbers show an invite toast. Friends and unmatched rows do nothing.
                        if (type==NUMBER_NO_FRIEND) {
                            Intent intent =new Intent(ContactsActivity.this, RelationChangeActivity.class);
                            // The position comes from the holder's last bind, so it indexes
                            // phoneInfoList directly. The id is passed as a string.
                            intent.putExtra("user_id",""+phoneInfoList.get( position).getUser_Id());
                            startActivity(intent);
                        }else if (type==NUMBER_NO_EXIST){
                            ToastUtil.show(ContactsActivity.this, "赶快邀请ta加入吧!");

                        }
                    }
                });
                recyclerContact.setAdapter(contactsAdapter);

            }
        }
    };


    private void uploadNumber(){
        // Each contact is sent as its display name paired with a one-element list holding its
        // number.
        List<Contact> mlist = new ArrayList<>();
        for (PhoneInfo phoneInfo:phoneInfoList){
            List<String> list = new ArrayList<>();
            list.add(phoneInfo.getPhoneNumber());
            Contact contact = new Contact(phoneInfo.getPhoneName(),list);
            mlist.add(contact);
        }
        EventBus.getDefault().post(new ContactsManager.UpLoadContactsRequest(mlist));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * The four lists are replaced on every reply, and the handler then re-marks all contacts
     * against them.
     */
    public void onEventMainThread(DataResponse<ResponseContactsBean> delayMsgResponse) {
        LogUtil.e("","onEventMainThread ??");
         friendlist = delayMsgResponse.getResult().getFriendlist();
         noFriendlist = delayMsgResponse.getResult().getNoFriendlist();
         userExist = delayMsgResponse.getResult().getUserExist();
         userExistNo = delayMsgResponse.getResult().getUserExistNo();
         handler.sendEmptyMessage(1);
    }

    public void onEventMainThread(ContactsManager.UpLoadContactsResponseError  delayMsgResponse) {
        ToastUtil.show(this, delayMsgResponse.getError());
    }

    /**
     * The number is normalised by removing spaces and hyphens, so "12 34-56" becomes "123456". It
     * is then compared exactly with each login name, checking friends, then non-friends, then
     * unregistered numbers. The first match sets the type on phoneInfo and returns that type. The
     * friend and non-friend cases also copy profile fields, and the "" + concatenation turns a
     * null field into the text "null". If nothing matches, phoneInfo is left unchanged and 0 is
     * returned.
     */
    public int retrievalNumber(PhoneInfo phoneInfo, String number) {
        if (friendlist != null) {
            for (ResponseContactsBean.Friend friend : friendlist) {
                if (friend.getAccount_Loginname().equals(number.replaceAll(" ","").replaceAll("-",""))) {
                    phoneInfo.setName(""+friend.getName());
                    phoneInfo.setBigHeadImg(friend.getBigHeadImg());
                    phoneInfo.setType(NUMBER_FRIEND);
                    phoneInfo.setUser_Gender(""+friend.getUser_Gender());
                    phoneInfo.setUser_Id(""+friend.getUser_Id());
                    phoneInfo.setUser_Nickname(""+friend.getUser_Nickname());
                    phoneInfo.setTinyHeadImg(""+friend.getTinyHeadImg());
                    return NUMBER_FRIEND;
                }
            }
        }
        if (noFriendlist != null) {
            for (ResponseContactsBean.Friend friend : noFriendlist) {
                if (friend.getAccount_Loginname().equals(number.replaceAll(" ","").replaceAll("-",""))) {
                    phoneInfo.setName(""+friend.getName());
                    phoneInfo.setBigHeadImg(friend.getBigHeadImg());
                    phoneInfo.setType(NUMBER_NO_FRIEND);
                    phoneInfo.setUser_Gender(""+friend.getUser_Gender());
                    phoneInfo.setUser_Id(""+friend.getUser_Id());
                    phoneInfo.setUser_Nickname(""+friend.getUser_Nickname());
                    phoneInfo.setTinyHeadImg(""+friend.getTinyHeadImg());
                    return NUMBER_NO_FRIEND;
                }
            }
        }
        if (userExistNo != null) {
            for (ResponseContactsBean.NoExistFriend friend : userExistNo) {
                if (friend.getAccount_Loginname().equals(number.replaceAll(" ","").replaceAll("-",""))) {
                    phoneInfo.setType(NUMBER_NO_EXIST);
                    return NUMBER_NO_EXIST;
                }
            }
        }
        return  0;
    }

    /**
     * The return value of retrievalNumber is ignored, because only its changes to each PhoneInfo
     * are needed.
     */
    public void upPhoneInfo() {
        for (int i = 0; i < phoneInfoList.size(); i++) {
            retrievalNumber(phoneInfoList.get(i), phoneInfoList.get(i).getPhoneNumber());
        }
    }
}
