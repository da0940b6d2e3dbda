package com.evnotor.home.widget.customView;

/**
 * Callback with one method that hands a String result back to its caller.
 */
public interface StringCallback {

    void onResult(String s);

}
