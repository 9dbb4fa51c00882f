/*
 * Response type with no fields of its own; it only inherits from BaseEntities.
 */
package com.hs.yjseller.entities.resp;

import com.hs.yjseller.entities.BaseEntities;

public class DelMessageResp extends BaseEntities {
}
