/*
 * Deletes files in the image cache directory that were last modified more than two days ago, and
 * reports success with an empty string whatever was removed.
 */
package com.hs.yjseller.market.task;

import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.FileUtil;
import com.hs.yjseller.utils.VKConstants;

import java.io.File;

public class DelPhotoCacheTask extends ITask {
    public DelPhotoCacheTask(int mTaskId) {
        super(mTaskId);
    }

    @Override
    public MSG doTask() {
        File imgFile = FileUtil.getDirectory(VKConstants.CACHE_IMG);
        // listFiles gives null when the path is not a readable directory, and both that case and
        // an empty directory skip deletion.
        File[] imgs = imgFile.listFiles();
        if (imgs == null || imgs.length == 0) {

        } else {
            long now = System.currentTimeMillis();
            for (File img : imgs) {
                // delete cached images older than two days
                if (now - img.lastModified() > 172800000L) {
                    img.delete();
                }
            }
        }
        return new MSG(true, "");
    }
}
