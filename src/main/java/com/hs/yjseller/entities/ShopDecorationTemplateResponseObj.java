/*
 * Read-only reply that splits ShopDecorationTemplate items into six lists; each list is null when
 * the reply lacks it, so callers must check before iterating.
 */
package com.hs.yjseller.entities;

import java.util.List;

/**
 * Decoration templates by kind.
 */
public class ShopDecorationTemplateResponseObj extends BaseEntities {

    /**
     * All six lists share one element type, so the list an item came from is the only record of
     * its kind.
     */
    private List<ShopDecorationTemplate> coverlist;
    private List<ShopDecorationTemplate> signagelist;
    private List<ShopDecorationTemplate> lists;
    private List<ShopDecorationTemplate> navigatelist;
    private List<ShopDecorationTemplate> mitocover;
    private List<ShopDecorationTemplate> mitoslide;

    public List<ShopDecorationTemplate> getCoverlist() {
        return coverlist;
    }

    public List<ShopDecorationTemplate> getSignagelist() {
        return signagelist;
    }

    public List<ShopDecorationTemplate> getLists() {
        return lists;
    }

    public List<ShopDecorationTemplate> getNavigatelist() {
        return navigatelist;
    }

    public List<ShopDecorationTemplate> getMitocover() {
        return mitocover;
    }

    public List<ShopDecorationTemplate> getMitoslide() {
        return mitoslide;
    }
}
