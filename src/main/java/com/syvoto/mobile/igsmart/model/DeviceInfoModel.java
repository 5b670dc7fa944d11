/*
 * Immutable holder of device and app details. Seven values are set once in the constructor and
 * read back through getters. Nothing is validated, so any of the strings may be null if the caller
 * passes null.
 */
package com.syvoto.mobile.igsmart.model;

public final class DeviceInfoModel {
    public static final int $stable = 0;
    private final String cid;
    private final String cia;
    private final String label;
    private final String soVersion;
    private final String appVersion;
    /**
     * clientType is the only primitive field, so it can never be null; no range is checked here.
     */
    private final int clientType;
    private final String pushId;

    public DeviceInfoModel(String cid, String cia, String label, String soVersion, String appVersion, int clientType, String pushId) {
        this.cid = cid;
        this.cia = cia;
        this.label = label;
        this.soVersion = soVersion;
        this.appVersion = appVersion;
        this.clientType = clientType;
        this.pushId = pushId;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getCia() {
        return this.cia;
    }

    public final String getCid() {
        return this.cid;
    }

    public final int getClientType() {
        return this.clientType;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getPushId() {
        return this.pushId;
    }

    public final String getSoVersion() {
        return this.soVersion;
    }
}
