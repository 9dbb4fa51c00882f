/*
 * Product category endpoints. Each method fills a Category with only the fields its call needs and
 * sends it through the inherited executeRequest. The GsonHttpResponseHandler carries the request
 * code, task identifier, the type to parse into and a false flag. Listing parses a paged
 * ResponseObj of Category; add and sort keep a raw String; delete parses a single Category.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.ResponseObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类相关接口
 */
public class CategoryRestUsage extends BaseV2RestUsage {

    /**
     * 获取分类接口地址
     */
    private static final String CATEGORY_LIST_RELATIVE_URL = "/category/lists";
    /**
     * 新添分类接口地址
     */
    private static final String CATEGORY_ADD_RELATIVE_URL = "/category/add";

    /**
     * 删除分类接口地址
     */
    private static final String CATEGORY_DEL_RELATIVE_URL = "/category/del";
    /**
     * 分类排序接口地址
     */
    private static final String CATEGORY_SORT_RELATIVE_URL = "/category/sort";


    /**
     * 获取分类列表
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,任务标识
     * @param context            上下文
     */
    public static void categoryLists(int requestCode, String taskIdentification, Context context) {
        // An empty Category is sent, so the list call adds no filter of its own.
        Category category = new Category();
        executeRequest(
                context, CATEGORY_LIST_RELATIVE_URL, category,
                new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<ResponseObj<Category>>() {
                }.getType(), false));
    }

    /**
     * 获取分类列表（没有回调超类更新函数）
     *
     * @param requestCode        请求码标识
     * @param taskIdentification 请求参数,任务标识
     * @param context            上下文
     */
    public static void categoryListsNoCallSuper(int requestCode, String taskIdentification, Context context) {
        // Same request and parse type as categoryLists. The only difference is that the handler
        // skips the super class UI refresh.
        Category category = new Category();
        executeRequest(
                context, CATEGORY_LIST_RELATIVE_URL, category,
                new GsonHttpResponseHandler(requestCode, taskIdentification, new TypeToken<ResponseObj<Category>>() {
                }.getType(), false).setIsCallSuperRefreshUI(false));
    }

    /**
     * 分类添加
     *
     * @param requestCode        请求码
     * @param taskIdentification 任务标识符
     * @param context            上下文
     * @param name               新建分类名称
     */
    public static void categoryAdd(int requestCode, String taskIdentification, Context context, String name) {
        Category category = new Category();
        category.setName(name);
        executeRequest(
                context, CATEGORY_ADD_RELATIVE_URL, category,
                new GsonHttpResponseHandler(requestCode, taskIdentification, String.class, false));
    }

    /**
     * 分类删除
     *
     * @param requestCode        请求码
     * @param taskIdentification 任务标识符
     * @param context            上下文
     * @param id                 分类ID
     */
    public static void categoryDel(int requestCode, String taskIdentification, Context context, String id) {
        Category category = new Category();
        category.setId(id);
        executeRequest(
                context, CATEGORY_DEL_RELATIVE_URL, category,
                new GsonHttpResponseHandler(requestCode, taskIdentification, Category.class, false));
    }

    /**
     * 分类排序
     *
     * @param requestCode        请求码
     * @param taskIdentification 任务标识符
     * @param context            上下文
     * @param categorys          排序后的分类
     */
    public static void categorySort(int requestCode, String taskIdentification, Context context, List<Category> categorys) {
        Category category = new Category();
        List<Category> dataList = new ArrayList<>();
        for (Category ca : categorys) {
            // Only id and sort are copied into the new Category objects, so other fields of the
            // caller's items stay out of the request. An empty input sends an empty data list; a
            // null input throws here.
            dataList.add(new Category(ca.getId(), ca.getSort()));
        }
        // The raw ArrayList cast matches setData's parameter, and dataList is an ArrayList, so the
        // cast holds.
        category.setData((ArrayList)dataList);
        executeRequest(
                context, CATEGORY_SORT_RELATIVE_URL, category,
                new GsonHttpResponseHandler(requestCode, taskIdentification, String.class, false));
    }
}
