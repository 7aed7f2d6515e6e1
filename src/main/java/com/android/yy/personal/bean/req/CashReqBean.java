/*
 * Cash-out request body. It has setters only, so this code builds it for sending and never reads
 * it back. All values, including amount, are strings.
 */
package com.android.yy.personal.bean.req;

/**
 * 提现申请
 */
public class CashReqBean {

	private String type;
	private String account;
	private String name;
	private String identification;
	private String amount;
	private String token;

	public void setType(String type) {
		this.type = type;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
