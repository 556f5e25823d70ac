/*
 * Holds the user data handed back after a successful sign-in: identity strings (uid, token,
 * nickname, profile picture), an int account type and four flags. Every field starts at the Java
 * default (null, 0 or false) and is filled only through the setters, so a consumer reading a
 * partly filled instance sees those defaults. IFManager passes instances of it to the sign-in,
 * binding and real-name callbacks.
 */
package com.cyvatix.opensdk.entity;

/**
 * 登录成功返回的用户信息
 */
public class AccountToken {

    /**
     * Plain int with no range check in this class; its meaning is set by whoever calls
     * setAccountType.
     */
    private int accountType;
    private boolean bound;
    private boolean adult;
    private boolean realNameAuth;
    private String uid;
    private String token;
    private String nickName;
    private String profilePic;
    private boolean register;

    public int getAccountType() {
        return accountType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAdult() {
        return adult;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isRealNameAuth() {
        return realNameAuth;
    }

    public boolean isRegister() {
        return register;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setRealNameAuth(boolean realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Lists all nine fields and quotes the four string ones, so a null string prints as uid='null'
     * rather than being left out.
     */
    @Override
    public String toString() {
        return "AccountToken{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", bound=" + bound +
                ", adult=" + adult +
                ", realNameAuth=" + realNameAuth +
                ", accountType=" + accountType +
                ", nickName='" + nickName + '\'' +
                ", profilePic='" + profilePic + '\'' +
                ", register=" + register +
                '}';
    }
}
