/*
 * Stand-in for the phone maker's backup-and-restore result item (com.lge.bnr.model.BNRFailItem),
 * which this host does not have: which package ended with which code (0 = success).
 */
package com.lge.bnr.model;

public class BNRFailItem {
    public int failCode;
    public String packageName;
    public String packageVersion;
    public int packageVersionCode;

    public void setFailCode(int code) {
        failCode = code;
    }

    public void setPackageNm(String name) {
        packageName = name;
    }

    public void setPackageVersion(String version) {
        packageVersion = version;
    }

    public void setPackageVersionCode(int versionCode) {
        packageVersionCode = versionCode;
    }
}
