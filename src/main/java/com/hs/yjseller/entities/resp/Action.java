package com.hs.yjseller.entities.resp;

/**
 * A button or link sent by the server (text, icon, page to open): the library Action under the
 * name these screens use.
 */
public class Action extends com.wellatra.library.net.bean.model.Action {
}
