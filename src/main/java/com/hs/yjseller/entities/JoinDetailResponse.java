/*
 * Read-only wrapper around one PictureInfo list; the getter returns the held list itself, not a
 * copy.
 */
package com.hs.yjseller.entities;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import java.util.List;

public class JoinDetailResponse extends BaseEntities {

    private List<PictureInfo> joinDetailListAll;

    public List<PictureInfo> getJoinDetailListAll() {
        return joinDetailListAll;
    }
}
