/*
 * Holds the reply to a customer-service request: a result code, session data, IM credentials,
 * service records, status, phones and two extra markers. The predicates turn the string codes into
 * booleans. resultType "0" to "4" selects one of five mutually exclusive states, tag "2" marks a
 * new session, and flag "1" asks for the queue tip message. A null or unknown code makes every
 * predicate that reads it return false.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class CusServiceResponse extends BaseEntities {

	private String resultType;
	private String serviceSessionId;
	private List<CusServiceActiveSessions> activeSessions;
	private String imucId;
	private String imucPassword;

	private String resultId;

	/**
	 * supply and cusService are separate CustomerService records, each set by its own setter.
	 */
	private CustomerService supply;
	private CustomerService cusService;

	private CusServiceStatus status;
	private String tag;

	private List<String> phones;

	private String account;
	private String flag;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getServiceSessionId() {
		return serviceSessionId;
	}

	public void setServiceSessionId(String serviceSessionId) {
		this.serviceSessionId = serviceSessionId;
	}

	public List<CusServiceActiveSessions> getActiveSessions() {
		return activeSessions;
	}

	public void setActiveSessions(List<CusServiceActiveSessions> activeSessions) {
		this.activeSessions = activeSessions;
	}

	public String getImucId() {
		return imucId;
	}

	public void setImucId(String imucId) {
		this.imucId = imucId;
	}

	public String getImucPassword() {
		return imucPassword;
	}

	public void setImucPassword(String imucPassword) {
		this.imucPassword = imucPassword;
	}

	public String getResultId() {
		return resultId;
	}

	public void setResultId(String resultId) {
		this.resultId = resultId;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public CustomerService getSupply() {
		return supply;
	}

	public void setSupply(CustomerService supply) {
		this.supply = supply;
	}

	public CustomerService getCusService() {
		return cusService;
	}

	public void setCusService(CustomerService cusService) {
		this.cusService = cusService;
	}

	public CusServiceStatus getStatus() {
		return status;
	}

	public void setStatus(CusServiceStatus status) {
		this.status = status;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public List<String> getPhones() {
		return phones;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * true表示有客服
	 * 
	 * @return
	 */
	public boolean isHasCusService() {
		return "0".equals(resultType);
	}

	/**
	 * true 表示客服忙
	 * 
	 * @return
	 */
	public boolean isHasCusServiceAndBusy() {
		return "1".equals(resultType);
	}

	/**
	 * Code "2" sits beside "1" for busy: both mean a service exists, this one while it is absent.
	 */
	public boolean isHasCusServiceAndAbsent() {
		return "2".equals(resultType);
	}

	/**
	 * true 表示无客服
	 * 
	 * @return
	 */
	public boolean isNoCusService() {
		return "3".equals(resultType);
	}

	/**
	 * true 表示客服转接中
	 * 
	 * @return
	 */
	public boolean isTransfering() {
		return "4".equals(resultType);
	}

	/**
	 * Reads tag, not resultType, so it can be true together with any result state.
	 */
	public boolean isNewSession() {
		return "2".equals(tag);
	}

	/**
	 * Reads flag, which is independent of resultType and tag.
	 */
	public boolean isShowLineQueueTipMsg() {
		return "1".equals(flag);
	}

}
