package com.talrabex.lib.core;

/**
 * UpLoad listener
 *
 */
public interface IUpLoadListener {

    /**upload success*/
    void onSuccess();

    /**upload failure*/
    void onFailure();

    /**start upload*/
    void onStart();

}
