package com.lorralix.atulmart.bean;

/**
 * The current app version the server announces, and whether updating to it is forced (Y).
 */
public class AppClass {

    String appVersionCode;
    String appVersionName;
    String forceUpdate;

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
