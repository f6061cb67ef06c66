/*
 * Mutable holder for the four login values: account name, password, device id and device type.
 * Each has a plain getter and setter with no checks, so any of them may be null.
 */
package com.alnemex.zx.metome.refactorings.model.request.user;

public class LoginRequest {
    private String account_LoginName;
    /**
     * The field names match the multipart part names of RestApi.login, which takes these same
     * values as separate arguments.
     */
    private String user_Password;
    private String secure_DeviceId;
    private String deviceType;

    public String getAccount_LoginName() {
        return account_LoginName;
    }

    public void setAccount_LoginName(String account_LoginName) {
        this.account_LoginName = account_LoginName;
    }

    public String getUser_Password() {
        return user_Password;
    }

    public void setUser_Password(String user_Password) {
        this.user_Password = user_Password;
    }

    public String getSecure_DeviceId() {
        return secure_DeviceId;
    }

    public void setSecure_DeviceId(String secure_DeviceId) {
        this.secure_DeviceId = secure_DeviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
