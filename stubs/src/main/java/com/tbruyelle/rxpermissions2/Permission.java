// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): written from the app's callers, over Android's runtime permission API.
package com.tbruyelle.rxpermissions2;

/**
 * 一项权限的申请结果。
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** 被拒绝且系统仍允许再次说明理由（未勾选“不再询问”） */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
