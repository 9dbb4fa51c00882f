/*
 * Posts a caller-built AddVirtualObject to the add-virtual goods path and parses the reply as
 * AddVirtual, using the three-argument handler constructor without the extra false flag.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.AddVirtual;
import com.hs.yjseller.entities.AddVirtualObject;

public class CollectionRestUsage extends BaseV2RestUsage {

    private static final String GOODS_ADD_VIRTUAL_RELATIVE_URL = "/goods/addVirtual";

    public static void addVirtual(int taskID, String idetification, Context context,AddVirtualObject addObj){
        executeRequest(context, GOODS_ADD_VIRTUAL_RELATIVE_URL, addObj, new GsonHttpResponseHandler(taskID, idetification, AddVirtual.class));
    }

}
