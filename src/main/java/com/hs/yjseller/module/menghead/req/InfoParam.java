package com.hs.yjseller.module.menghead.req;

import com.wellatra.library.net.annotation.BeanName;
import com.wellatra.library.net.bean.model.base.BaseObject;

/**
 * Asks the mtz service for the team head's summary (MengHeadInfo). Carries no fields.
 */
@BeanName("getMengHeadInfo")
public class InfoParam extends BaseObject {
}
