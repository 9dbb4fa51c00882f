/*
 * Maps one row of the ORMLite table LocalOperare, keyed by onlineShopIdentity and indexed on
 * onlineShopId, identity and validType. The class only holds column values behind getters and
 * setters.
 */
package com.wellatra.indiana.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="LocalOperare")
public class LocalOperateObject implements  Serializable {
/**
 * LocalOperateObject:本地操作数据表
 * <br>
 * 用此表记录一些本地操作数据（非网络数据），例如：删除的 新增的。
 */
@DatabaseField(indexName="local_operare_online_shop_id_index")
private String	onlineShopId;

/**
 * This is the primary key column, and nothing here composes it from onlineShopId and shopId, so
 * callers must set it before the row is written.
 */
@DatabaseField(id=true)
private String	onlineShopIdentity;	// 网店类型onlineShopId+":"+shopId

@DatabaseField
private String	shopId;				// 网店id(yunjieID或open_if)

@DatabaseField(indexName="local_operare_identity_index")
private String	identity;			// 库存商品或者是开始上架的商品ID(bookid)

@DatabaseField(indexName="local_operare_valid_type_index")
private String	validType;

/**
 * defaultValue applies on the database side, and an unset Java int is also 0, so a new object
 * reads as status 0 either way.
 */
@DatabaseField(defaultValue="0")
private int		status;				// status: 1 表示 移除，0 表示 有效，2 表示从来没上架(防止初始化到其他页面)

@DatabaseField
private String	time;

public String getOnlineShopIdentity() {
	return onlineShopIdentity;
}

public void setOnlineShopIdentity(String onlineShopIdentity) {
	this.onlineShopIdentity = onlineShopIdentity;
}

public String getShopId() {
	return shopId;
}

public void setShopId(String shopId) {
	this.shopId = shopId;
}

public String getIdentity() {
	return identity;
}

public void setIdentity(String identity) {
	this.identity = identity;
}

/**
 * getType and setType read and write the same validType column as getValidType and setValidType.
 */
public String getType() {
	return validType;
}

public void setType(String type) {
	this.validType = type;
}

public String getOnlineShopId() {
	return onlineShopId;
}

public void setOnlineShopId(String onlineShopId) {
	this.onlineShopId = onlineShopId;
}

public String getValidType() {
	return validType;
}

public void setValidType(String validType) {
	this.validType = validType;
}

public int getStatus() {
	return status;
}

public void setStatus(int status) {
	this.status = status;
}

public String getTime() {
	return time;
}

public void setTime(String time) {
	this.time = time;
}
}
