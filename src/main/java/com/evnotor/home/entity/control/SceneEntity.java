package com.evnotor.home.entity.control;

import java.io.Serializable;

/**
 * @描述 情景模式
 */

public class SceneEntity implements Serializable {


    /**
     * sceneId : M004
     * sceneName : 无人
     */

    public String sceneId;
    /**
     * Paired with a code id such as M004; the name is display text.
     */
    public String sceneName;


}
