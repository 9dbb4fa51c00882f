/*
 * Declares a generic storage contract for entities of type T: clear the table, insert or update
 * one or many, look up by string id, count, delete and list all.
 */
package com.hs.yjseller.database.operation.base;

import java.util.List;

public interface IBaseOperation<T> {

    boolean clearTable();

    boolean clearTableZero();

    boolean addOrUpdateObj(T obj);

    boolean addOrUpdateList(List<T> objList);

    T queryObj(String id);

    Long getCount();

    boolean delete(T obj);

    List<T> queryAll();
}
