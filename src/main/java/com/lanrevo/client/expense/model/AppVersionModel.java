/*
 * Carries an app-version record as a Model subclass: the outer class holds a single nested
 * AppVersion, a plain bean whose five fields are all strings with no parsing or validation.
 */
package com.lanrevo.client.expense.model;

import com.lanrevo.client.base.Model;

public class AppVersionModel extends Model {

    /**
     * Null until setAppVersion is called; getAppVersion returns whatever was last set.
     */
    private AppVersion appVersion;

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Static nested, so it can be built without an outer instance; every value, including
     * versionCode and isMust, stays a string and callers must convert it themselves.
     */
    public static class AppVersion{
        private String appType;
        private String createTime;
        private String isMust;
        private String versionCode;
        private String versionName;

        public String getAppType() {
            return appType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsMust() {
            return isMust;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIsMust(String isMust) {
            this.isMust = isMust;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}
