/*
 * Reply bean with no fields of its own, so toJson gives an empty JSON object.
 */
package com.wellatra.library.net.bean.response;

import com.wellatra.library.net.bean.model.base.BaseObject;

public class UpdateInfo extends BaseObject {
}
