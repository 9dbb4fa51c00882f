package com.wellatra.indiana.entities.Model;

import com.wellatra.indiana.entities.BaseEntities;

/**
 * Request to cancel the collection of goods.
 */
public class CollectGoodsCancel extends BaseEntities {
}
