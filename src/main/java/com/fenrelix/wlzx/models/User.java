package com.fenrelix.wlzx.models;

/**
 * 用户, filled by Gson from the server's "user" object
 */
public class User {
    private String Id;
    private String ShopId;
    private String Mobile;
    /**
     * The stored hash, as the server keeps it; login with IsEncrypt=true sends it back.
     */
    private String Password;
    private String RealName;
    /**
     * "boss" for the shop's owner; other values are staff.
     */
    private String UserType;
    private String WxUnionId;
    private String WxNickName;
    private String WxHeadimgurl;

    public String getId() {
        return Id;
    }

    public String getShopId() {
        return ShopId;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPassword() {
        return Password;
    }

    public String getRealName() {
        return RealName;
    }

    public String getUserType() {
        return UserType;
    }

    public String getWxUnionId() {
        return WxUnionId;
    }

    public String getWxNickName() {
        return WxNickName;
    }

    public String getWxHeadimgurl() {
        return WxHeadimgurl;
    }
}
