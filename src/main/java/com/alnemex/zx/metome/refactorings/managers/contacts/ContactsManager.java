/*
 * Uploads a contact list off the main thread and reports the outcome on the EventBus. A caller
 * posts an UpLoadContactsRequest, and EventBus runs onEventAsync on a background thread for the
 * registered singleton. That handler serializes the contacts with GsonUtils, makes the blocking
 * call, then posts either the DataResponse itself or an UpLoadContactsResponseError. The singleton
 * and its API proxy are built together in getInstance.
 */
package com.alnemex.zx.metome.refactorings.managers.contacts;

import android.content.Context;

import com.alnemex.zx.metome.refactorings.managers.contacts.vo.ResponseContactsBean;
import com.alnemex.zx.metome.refactorings.model.contact.Contact;
import com.alnemex.zx.metome.refactorings.network.DataResponse;
import com.alnemex.zx.metome.refactorings.network.RestClient;
import com.alnemex.zx.metome.refactorings.network.utils.GsonUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RestAdapter;

public class ContactsManager {
    private Context context;
    private static ContactsManager sInstance;

    private ContactsAPI mContactsAPI;

    public ContactsManager() {
    }

    public ContactsManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two first calls cannot build two instances. The context from the first
     * call is kept, and later arguments are ignored. Only this path sets mContactsAPI, so an
     * object made with either public constructor keeps it null.
     */
    public synchronized static ContactsManager getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new ContactsManager(context);
            RestAdapter restAdapter = RestClient.getAdapter(context);
            sInstance.mContactsAPI = restAdapter
                    .create(ContactsAPI.class);
        }
        return sInstance;
    }

    /**
     * Nothing is thrown back to the caller: any Throwable from reading the token, serialization,
     * the request or the post becomes an error event.
     */
    public void onEventAsync(UpLoadContactsRequest request) {
        LogUtil.e("", "onEventAsync ??");
        DataResponse<ResponseContactsBean> dataResponse = null;
        try {
            dataResponse = mContactsAPI.upLoadContacts(UserUtil.readToken(),
                    GsonUtils.newInstance().toJson(request.getContacts()));
            // The raw DataResponse is posted, so it reaches subscribers of DataResponse rather
            // than subscribers of a wrapper type.
            EventBus.getDefault().post(dataResponse);
        }catch (Throwable e){
            // dataResponse is non-null only if the call returned and a later step threw. A failed
            // request leaves it null, and the handler falls back to the fixed message.
            if(dataResponse != null && dataResponse.getMessage() != null){
                EventBus.getDefault().post(new UpLoadContactsResponseError(dataResponse.getMessage()));
            }else{
                EventBus.getDefault().post(new UpLoadContactsResponseError("网络错误，请重试"));
            }
        }
    }

    public static class UpLoadContactsResponseError{
        private String error;

        public UpLoadContactsResponseError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }

    public static class UpLoadContactsResponse {
        private DataResponse<ResponseContactsBean> dataResponse;

        public UpLoadContactsResponse(DataResponse<ResponseContactsBean> dataResponse) {
            this.dataResponse = dataResponse;
        }

        public DataResponse<ResponseContactsBean> getDataResponse() {
            return dataResponse;
        }
    }

    public static class UpLoadContactsRequest {
        private List<Contact> contacts;

        public UpLoadContactsRequest(List<Contact> contacts) {
            this.contacts = contacts;
        }

        public List<Contact> getContacts() {
            return contacts;
        }

        public void setContacts(List<Contact> contacts) {
            this.contacts = contacts;
        }
    }
}
