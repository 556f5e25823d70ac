/*
 * Holds one account's login state in plain fields that setters fill and getters read, and turns it
 * into the public AccountToken through toAccountToken. Nothing here checks or copies values: each
 * getter returns exactly what was last set, or null strings and 0 for accountType when nothing was
 * set.
 */
package com.cyvatix.sdk.inner.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyvatix.opensdk.entity.AccountToken;

/**
 * Mutable account state. Most setters return this for chaining, but setBundle, setSourceTag,
 * setFirstLogin, setGuest, setAutoLogin and setPwdReset return void. autoLogin starts true; every
 * other flag starts false.
 */
public class AccountInfo {

    //账户id
    private String uid;

    //账户类型
    private int accountType;

    //账户
    private String account;

    /**
     * Kept apart from extraData; toAccountToken copies neither of them.
     */
    private String extra;

    //登录手机号
    private String phone;

    /**
     * email, like phone, is not carried into the AccountToken that toAccountToken builds.
     */
    private String email;

    //实名信息
    private String realName;

    // true 成年 ； false 未成年
    private boolean adult;

    //昵称
    private String nickName;

    //登录昵称
    private String loginNickName;

    //头像url
    private String profilePic;

    //扩展参数
    private String extraData;

    //标签数据
    private String sourceTag;

    /**
     * Passed unchanged to AccountToken.setToken by toAccountToken.
     */
    private String token;

    //渠道
    private String channel;

    //密码是否被重置
    private boolean pwdReset;

    /**
     * Neither guest nor firstLogin is copied into the AccountToken that toAccountToken builds.
     */
    private boolean guest;

    private boolean firstLogin;

    //是否需要绑定手机号
    private boolean unbound;

    //是否需要进行自动登录
    private boolean autoLogin = true;

    /**
     * Stored by reference: getBundle returns the same Bundle object, so later changes to it are
     * seen by every holder.
     */
    private android.os.Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * 设置账户名
     */
    public AccountInfo setAccount(String account) {
        this.account = account;
        return this;
    }

    /**
     * 设置标签
     */
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * 获取token
     */
    public String getToken() {
        return token;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    /**
     * adult goes straight to AccountToken.setAdult; realNameAuth is decided separately from
     * realName.
     */
    public AccountInfo setAdult(boolean adult) {
        this.adult = adult;
        return this;
    }

    /**
     * 获取渠道
     */
    public String getChannel() {
        return channel;
    }

    public String getEmail() {
        return email;
    }

    public AccountInfo setEmail(String email) {
        this.email = email;
        return this;
    }

    /**
     * 设置extra
     */
    public AccountInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public AccountInfo setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public AccountInfo setToken(String token) {
        this.token = token;
        return this;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    /**
     * 是否需要绑定手机号
     */
    public boolean isUnbound() {
        return unbound;
    }

    /**
     * 设置是否需要绑定手机号
     */
    public AccountInfo setUnbound(boolean unbound) {
        this.unbound = unbound;
        return this;
    }

    /**
     * 获取账号
     */
    public String getAccount() {
        return account;
    }

    /**
     * 是否需要自动登录
     */
    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * 获取类型
     */
    public int getAccountType() {
        return accountType;
    }

    public AccountInfo setAccountType(int accountType) {
        this.accountType = accountType;
        return this;
    }

    /**
     * 获取手机号
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 获取额外信息
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 获取用户id
     */
    public String getUid() {
        return uid;
    }


    public AccountInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * 是否是成年人
     */
    public boolean isAdult() {
        return adult;
    }

    /**
     * 获取实名信息
     */
    public String getRealName() {
        return realName;
    }

    public AccountInfo setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    /**
     * 返回昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 设置昵称
     */
    public AccountInfo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    /**
     * 设置登录昵称
     */
    public AccountInfo setLoginNickName(String loginNickName) {
        this.loginNickName = loginNickName;
        return this;
    }

    public AccountInfo setProfilePic(String profilePic) {
        this.profilePic = profilePic;
        return this;
    }

    public String getProfilePic() {
        return profilePic;
    }

    /**
     * Sets the register field, which is declared near the end of the class and copied into
     * AccountToken.setRegister.
     */
    public AccountInfo setRegister(boolean register) {
        this.register = register;
        return this;
    }

    public boolean isRegister() {
        return register;
    }

    /**
     * 获取登录昵称
     */
    public String getLoginNickName() {
        return loginNickName;
    }

    public boolean isPwdReset() {
        return pwdReset;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public AccountInfo setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    /**
     * 设置密码更改状态
     */
    public void setPwdReset(boolean pwdReset) {
        this.pwdReset = pwdReset;
    }

    public AccountInfo skipKey(String key) {
        return this;
    }

    /**
     * @param info 账号信息
     * @return 对外的账号token
     */
    public static AccountToken toAccountToken(AccountInfo info) {
        AccountToken accountToken = new AccountToken();
        // info must be non-null, because getAccountType is called on it before anything else.
        int type = info.getAccountType();
        // bound is the inverse of unbound: an account that still needs a phone bound reports bound
        // false.
        accountToken.setBound(!info.isUnbound());
        accountToken.setAccountType(info.getAccountType());
        accountToken.setToken(info.getToken());
        accountToken.setUid(info.getUid());
        accountToken.setAdult(info.isAdult());
        // True only when realName is neither null nor empty; for example, realName "" gives false.
        accountToken.setRealNameAuth(!TextUtils.isEmpty(info.getRealName()));
        accountToken.setProfilePic(info.getProfilePic());
        accountToken.setRegister(info.isRegister());
        // Account types 1 and 5 report loginNickName as the nickname; type 3, or any other type,
        // reports nickName.
        if (type == 1 || type == 5) {
            accountToken.setNickName(info.getLoginNickName());
        } else {
            accountToken.setNickName(info.getNickName());
        }
        return accountToken;
    }

    private boolean register;

    private String sex;

    public AccountInfo setSex(String sex) {
        this.sex = sex;
        return this;
    }
}
