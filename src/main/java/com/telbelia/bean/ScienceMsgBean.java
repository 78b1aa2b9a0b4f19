/*
 * Mutable time and amount pair, which ScienceMsgAdapter writes into the time and value views of a
 * row.
 */
package com.telbelia.bean;

public class ScienceMsgBean {
	private String time;
	private String amount;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
