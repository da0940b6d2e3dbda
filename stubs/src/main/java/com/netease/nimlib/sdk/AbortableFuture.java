// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk; the served basesdk 3.2.0 lacks what the code calls,
// and an IM service cannot be had here): a pending request that can be dropped.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
