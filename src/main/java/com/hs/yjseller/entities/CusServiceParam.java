/*
 * Gathers the parameters of a customer-service request into one bean. It holds ids for the
 * service, customer transfer, goods, queue line, business, merchant and sub-merchant, plus mobile,
 * message text, IM and client type, session id and IM user ids. It holds no logic. Every field
 * starts null and stays so until its setter runs, so code reading this object must treat any value
 * as possibly absent.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class CusServiceParam extends BaseEntities {

	private String cusServiceId;

	private String scenary;
	private String customerTransferId;
	private String mobile;
	private String goodId;
	private String lineQueueId;
	private String msg;
	private String bizId;
	private String bizType;
	private String imType;
	private String clientType;
	private String merchantId;
	private String cusImucId;
	private String subMerchantId;

	/**
	 * Same name and type as serviceSessionId in CusServiceResponse.
	 */
	private String serviceSessionId;

	private String imucId;

	/**
	 * Can carry several IM user ids where imucId carries one; the two are set independently.
	 */
	private List<String> imucIds;

	private String fromImucId;

	public String getCusServiceId() {
		return cusServiceId;
	}

	public void setCusServiceId(String cusServiceId) {
		this.cusServiceId = cusServiceId;
	}

	public String getScenary() {
		return scenary;
	}

	public void setScenary(String scenary) {
		this.scenary = scenary;
	}

	public String getCustomerTransferId() {
		return customerTransferId;
	}

	public void setCustomerTransferId(String customerTransferId) {
		this.customerTransferId = customerTransferId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getLineQueueId() {
		return lineQueueId;
	}

	public void setLineQueueId(String lineQueueId) {
		this.lineQueueId = lineQueueId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getImType() {
		return imType;
	}

	public void setImType(String imType) {
		this.imType = imType;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getCusImucId() {
		return cusImucId;
	}

	public void setCusImucId(String cusImucId) {
		this.cusImucId = cusImucId;
	}

	public String getSubMerchantId() {
		return subMerchantId;
	}

	public void setSubMerchantId(String subMerchantId) {
		this.subMerchantId = subMerchantId;
	}

	public String getServiceSessionId() {
		return serviceSessionId;
	}

	public void setServiceSessionId(String serviceSessionId) {
		this.serviceSessionId = serviceSessionId;
	}

	public String getImucId() {
		return imucId;
	}

	public void setImucId(String imucId) {
		this.imucId = imucId;
	}

	public List<String> getImucIds() {
		return imucIds;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public void setImucIds(List<String> imucIds) {
		this.imucIds = imucIds;
	}

	public String getFromImucId() {
		return fromImucId;
	}

	public void setFromImucId(String fromImucId) {
		this.fromImucId = fromImucId;
	}

}
