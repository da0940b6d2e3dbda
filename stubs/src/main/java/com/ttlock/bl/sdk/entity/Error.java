// Stand-in for the TTLock Bluetooth door-lock SDK, old v2 API (com.ttlock.bl.sdk, not served; a lock is a device
// that cannot be had here): the result of a lock operation.
package com.ttlock.bl.sdk.entity;

public enum Error {
    SUCCESS,
    KEY_INVALID,
    LOCK_CONNECT_FAIL,
    LOCK_ADMIN_CHECK_ERROR
}
