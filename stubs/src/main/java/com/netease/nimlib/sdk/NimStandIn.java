// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk; the served basesdk 3.2.0 lacks what the code calls,
// and an IM service cannot be had here): the in-memory state behind the stand-in, and what a test
// can give it (a status change such as being signed in elsewhere), and the chats opened, which make up the
// recent contacts.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;

public final class NimStandIn {

    static SDKOptions options = new SDKOptions();
    static StatusCode status = StatusCode.UNLOGIN;
    static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    /** The accounts of the P2P chats opened, in order (a test reads them). */
    public static final List<String> sessions = new ArrayList<>();

    private NimStandIn() {
    }

    public static SDKOptions getOptions() {
        return options;
    }

    /** Changes the online status and tells the status observers. */
    public static void setStatus(StatusCode code) {
        status = code;
        for (Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
            observer.onEvent(code);
        }
    }

    /** A future that answers on the main thread, as the SDK's do. */
    public static <T> AbortableFuture<T> answer(final T result) {
        return settled(callback -> callback.onSuccess(result));
    }

    /** A future that fails with the code on the main thread. */
    public static <T> AbortableFuture<T> fail(final int code) {
        return settled(callback -> callback.onFailed(code));
    }

    /** A future that tells its callback the outcome on the main thread, unless aborted first. */
    private static <T> AbortableFuture<T> settled(final Consumer<RequestCallback<T>> outcome) {
        return new AbortableFuture<T>() {
            private boolean aborted;

            @Override
            public boolean abort() {
                aborted = true;
                return true;
            }

            @Override
            public void setCallback(final RequestCallback<T> callback) {
                if (callback == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!aborted) {
                        outcome.accept(callback);
                    }
                });
            }
        };
    }

    /** The recent contacts: one per chat opened, the newest first, with no message exchanged. */
    static List<RecentContact> recentContacts() {
        List<String> newestFirst = new ArrayList<>(sessions);
        Collections.reverse(newestFirst);
        List<RecentContact> contacts = new ArrayList<>();
        for (final String account : new LinkedHashSet<>(newestFirst)) {
            contacts.add(new RecentContact() {
                @Override
                public String getContactId() {
                    return account;
                }

                @Override
                public String getContent() {
                    return "";
                }

                @Override
                public long getTime() {
                    return 0;
                }

                @Override
                public int getUnreadCount() {
                    return 0;
                }
            });
        }
        return contacts;
    }
}
