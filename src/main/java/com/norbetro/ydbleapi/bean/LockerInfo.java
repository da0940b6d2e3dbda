/*
 * A Serializable lock record holding identity fields (uuid, name, sn, mac, model), firmware
 * versions, state flags and the lock's Bluetooth key. Setters cover the descriptive and version
 * fields. uuid, power, online, role, accepted, parent, createTime and bleKey are read-only here,
 * so they arrive only through deserialization or reflection.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 门锁信息
 */
public class LockerInfo implements Serializable {

    /**
     * A fixed version id keeps stored copies readable after fields change.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String name;
    private String sn;
    private String mac;
    private String modelName;
    private String app_version;
    private String hardware_version;
    private String zigbee_version;
    private String protocol_version;
    private int factory_state;
    private int has_super;
    private int power;
    private int online;
    private int role;
    private int accepted;
    private String parent;
    private long createTime;
    /**
     * This is serialized together with the lock, so BleKeyInfo must remain Serializable.
     */
    private BleKeyInfo bleKey;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getZigbee_version() {
        return zigbee_version;
    }

    public void setZigbee_version(String zigbee_version) {
        this.zigbee_version = zigbee_version;
    }

    public String getProtocol_version() {
        return protocol_version;
    }

    public void setProtocol_version(String protocol_version) {
        this.protocol_version = protocol_version;
    }

    public int getFactory_state() {
        return factory_state;
    }

    public void setFactory_state(int factory_state) {
        this.factory_state = factory_state;
    }

    public int getHas_super() {
        return has_super;
    }

    public void setHas_super(int has_super) {
        this.has_super = has_super;
    }

    public int getPower() {
        return power;
    }

    public int getOnline() {
        return online;
    }

    public int getRole() {
        return role;
    }

    public int getAccepted() {
        return accepted;
    }

    public String getParent() {
        return parent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public BleKeyInfo getBleKey() {
        return bleKey;
    }
}
