/*
 * Read-only bean: a float progress and a progressDesc string, each read through its getter.
 */
package com.wellatra.library.net.bean.model.PictureInfo;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class PictureInfoEx extends BaseObject {
    private float progress;
    private String progressDesc;

    public float getProgress() {
        return progress;
    }

    public String getProgressDesc() {
        return progressDesc;
    }
}
