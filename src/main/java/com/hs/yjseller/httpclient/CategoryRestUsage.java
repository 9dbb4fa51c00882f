/*
 * Manages shop categories through list, add, delete and sort requests. Each method builds a
 * Category entity and fills only the fields its endpoint needs. It then hands the entity to
 * executeRequest with a GsonHttpResponseHandler keyed by taskID and idetification, and results
 * come back through that handler.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.ResponseObj;

import java.util.ArrayList;
import java.util.List;

public class CategoryRestUsage extends BaseV2RestUsage {

    private static final String CATEGORY_LIST_RELATIVE_URL = "/category/lists";
    private static final String CATEGORY_ADD_RELATIVE_URL = "/category/add";
    private static final String CATEGORY_DEL_RELATIVE_URL = "/category/del";
    private static final String CATEGORY_SORT_RELATIVE_URL = "/category/sort";

    public static void categoryLists(int taskID, String idetification,
                                     Context context) {
        Category obj = new Category();
        executeRequest(context, CATEGORY_LIST_RELATIVE_URL, obj,
                new GsonHttpResponseHandler(taskID, idetification,
                        new TypeToken<ResponseObj<Category>>() {
                        }.getType(), false));
    }

    /**
     * Sends the same request and expects the same response type as categoryLists. The only
     * difference is setIsCallSuperRefreshUI(false) on the handler, for callers that need that flag
     * off.
     */
    public static void categoryListsNoCallSuper(int taskID, String idetification,
                                     Context context) {
        Category obj = new Category();
        executeRequest(context, CATEGORY_LIST_RELATIVE_URL, obj,
                new GsonHttpResponseHandler(taskID, idetification,
                        new TypeToken<ResponseObj<Category>>() {
                        }.getType(), false).setIsCallSuperRefreshUI(false));
    }

    public static void categoryAdd(int taskID, String idetification,
                                   Context context, String name) {
        Category obj = new Category();
        obj.setName(name);
        executeRequest(context, CATEGORY_ADD_RELATIVE_URL, obj,
                new GsonHttpResponseHandler(taskID, idetification,
                        String.class, false));
    }

    /**
     * Only the id is set on the entity, and the reply is parsed as a Category rather than a String
     * as in categoryAdd.
     */
    public static void categoryDel(int taskID, String idetification,
                                   Context context, String id) {
        Category obj = new Category();
        obj.setId(id);
        executeRequest(context, CATEGORY_DEL_RELATIVE_URL, obj,
                new GsonHttpResponseHandler(taskID, idetification,
                        Category.class, false));
    }

    public static void categorySort(int taskID,
                                    String idetification, Context context, List<Category> categoryList) {
        Category obj = new Category();
        List<Category> objList = new ArrayList<Category>();
        // Copies just id and sort into fresh Category objects, so no other field of the caller's
        // items is sent; for example, three categories give three id/sort pairs in list order. An
        // empty list sends empty data, and a null list throws NullPointerException here.
        for (Category cat : categoryList) {
            objList.add(new Category(cat.getId(), cat.getSort()));
        }

        // objList was created as an ArrayList, so the raw cast succeeds at runtime.
        obj.setData((ArrayList) objList);
        executeRequest(context, CATEGORY_SORT_RELATIVE_URL,
                obj, new GsonHttpResponseHandler(taskID,
                        idetification, String.class, false));
    }
}
