/*
 * Holds one line of an agent sale's history: which sale or order it came from, its sold amount,
 * weight and package count, the owner and customer commission amounts, the date and an order type
 * name. It also holds the ids of a give-away and a return, kept next to sell_id in their own
 * fields. All values are Strings passed through plain accessors, with no checks and no defaults,
 * so fields never set stay null.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

public class AgentLogDetailProductLog implements Serializable {
	private String sell_id;
	private String order_no;
	private String sold_amount;
	private String sold_weight;
	private String sold_package;
	/**
	 * Owner and customer commission amounts are stored separately; this class never totals them or
	 * relates them to sold_amount.
	 */
	private String owner_commission_amount;
	private String custom_commission_amount;
	private String tdate;
	/**
	 * The type is held only as a display name, with no id next to it, so code that branches on the
	 * kind of entry has to compare this string.
	 */
	private String order_type_name;
	/**
	 * sell_id, sell_give_id and return_id each sit in their own field; nothing here requires
	 * exactly one of them to be set.
	 */
	private String sell_give_id;
	private String return_id;

	public String getSell_id() {
		return sell_id;
	}

	public void setSell_id(String sell_id) {
		this.sell_id = sell_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getSold_amount() {
		return sold_amount;
	}

	public void setSold_amount(String sold_amount) {
		this.sold_amount = sold_amount;
	}

	public String getSold_weight() {
		return sold_weight;
	}

	public void setSold_weight(String sold_weight) {
		this.sold_weight = sold_weight;
	}

	public String getSold_package() {
		return sold_package;
	}

	public void setSold_package(String sold_package) {
		this.sold_package = sold_package;
	}

	public String getOwner_commission_amount() {
		return owner_commission_amount;
	}

	public void setOwner_commission_amount(String owner_commission_amount) {
		this.owner_commission_amount = owner_commission_amount;
	}

	public String getCustom_commission_amount() {
		return custom_commission_amount;
	}

	public void setCustom_commission_amount(String custom_commission_amount) {
		this.custom_commission_amount = custom_commission_amount;
	}

	public String getTdate() {
		return tdate;
	}

	public void setTdate(String tdate) {
		this.tdate = tdate;
	}

	public String getOrder_type_name() {
		return order_type_name;
	}

	public void setOrder_type_name(String order_type_name) {
		this.order_type_name = order_type_name;
	}

	public String getSell_give_id() {
		return sell_give_id;
	}

	public void setSell_give_id(String sell_give_id) {
		this.sell_give_id = sell_give_id;
	}

	public String getReturn_id() {
		return return_id;
	}

	public void setReturn_id(String return_id) {
		this.return_id = return_id;
	}
}
