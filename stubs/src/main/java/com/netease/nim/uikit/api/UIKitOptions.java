// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, a source module, not served; an IM service
// cannot be had here): the kit's options.
package com.netease.nim.uikit.api;

public class UIKitOptions {

    /** Where the kit keeps its pictures, voice and logs. */
    public String appCacheDir;
}
