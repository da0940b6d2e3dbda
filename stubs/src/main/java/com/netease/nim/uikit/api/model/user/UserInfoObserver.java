// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, a source module, not served; an IM service
// cannot be had here): hears which accounts' user info changed.
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
