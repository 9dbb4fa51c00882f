package com.hs.yjseller.utils;

/**
 * 列表排序辅助
 */
public class ListSort<T> {
}
