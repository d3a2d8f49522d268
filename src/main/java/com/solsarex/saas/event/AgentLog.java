/*
 * Holds one agent-sale record as plain data, with both the goods side and the money side. The
 * goods side covers the quantities received, sold, given away, lost, counted and left. The money
 * side covers receivable, received, payable, paid, reductions, other fees, settlement and the
 * account used. Every figure is a String, so the class never parses or computes, and callers
 * convert values before doing arithmetic. Each field is reached only through its own getter and
 * setter, which store and return values unchanged, nulls included. Because it is Serializable with
 * no declared serialVersionUID, the runtime derives one from the class shape, so adding or
 * renaming a field changes that id.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.event.log.OtherFee;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The snake_case field names carry over into the accessor names, so the JavaBeans property names
 * are getters like getOrder_no; renaming a field or accessor changes the property name that
 * reflection-based tools see.
 */
public class AgentLog implements Serializable {
	private String pay; //供货款
	private String paid_reduce; //已支付减免
	/**
	 * The same field name appears in AgentLogDetail and AttributeData, which lets a record be
	 * matched to its detail and item data by equal strings.
	 */
	private String agent_sell_id;
	private String order_no;
	private String tdate;
	private String container_no; // 单号
	/**
	 * This single total is kept separately from otherFeeList below, and nothing here sums the list
	 * into it, so the code that fills the object must keep the two consistent.
	 */
	private String other_amount; //其他费用
	private String is_settled;//是否已结算
	private String receivable_amount;//应收金额
	private String received_amount;//已收金额
	private String payable_amount; //应付款
	private String paid_amount;// 已付款
	/**
	 * Nothing in this class enforces that left equals total minus sold, given and lost; each
	 * quantity is set on its own, so any such relation is kept only by the code that fills it.
	 */
	private String total_package;
	private String total_weight;
	private String sold_package; //销售数量
	private String sold_weight; //销售重量
	private String sold_amount;//销售金额
	private String give_package; //赠送数量
	private String give_weight; //赠送重量
	private String sold_commission; //销售佣金
	private String loss_package; //损耗数量
	private String loss_weight; //损耗重量
	private String left_package; //剩余数量
	private String left_weight; //剩余重量

	/**
	 * The counted figures are separate from both total and left, so a count can differ from what
	 * the other fields imply without anything here noticing.
	 */
	private String check_weight; //清点重量
    private String check_package; //清点数量

	/**
	 * Settlement price and settlement amount are independent strings; this class never derives one
	 * from the other or from the sold figures.
	 */
	private String settle_price; //结算价
	private String settle_amount; //结算金额

	private String account_id; //账户id
	private String account_name; //账户名

	/**
	 * The list starts as an empty ArrayList, so getOtherFeeList returns a usable list until
	 * someone passes null to the setter.
	 */
	private List<OtherFee> otherFeeList = new ArrayList<OtherFee>();

	/**
	 * Defaults to true; as a Boolean wrapper it can also hold null, and unboxing a null in a
	 * condition such as if (getHave_paid_reduce()) throws NullPointerException.
	 */
	private Boolean have_paid_reduce = true;


	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getPaid_reduce() {
		return paid_reduce;
	}

	public void setPaid_reduce(String paid_reduce) {
		this.paid_reduce = paid_reduce;
	}

	public String getAgent_sell_id() {
		return agent_sell_id;
	}

	public void setAgent_sell_id(String agent_sell_id) {
		this.agent_sell_id = agent_sell_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getTdate() {
		return tdate;
	}

	public void setTdate(String tdate) {
		this.tdate = tdate;
	}

	public String getContainer_no() {
		return container_no;
	}

	public void setContainer_no(String container_no) {
		this.container_no = container_no;
	}

	public String getOther_amount() {
		return other_amount;
	}

	public void setOther_amount(String other_amount) {
		this.other_amount = other_amount;
	}

	public String getIs_settled() {
		return is_settled;
	}

	public void setIs_settled(String is_settled) {
		this.is_settled = is_settled;
	}

	public String getReceivable_amount() {
		return receivable_amount;
	}

	public void setReceivable_amount(String receivable_amount) {
		this.receivable_amount = receivable_amount;
	}

	public String getReceived_amount() {
		return received_amount;
	}

	public void setReceived_amount(String received_amount) {
		this.received_amount = received_amount;
	}

	public String getPayable_amount() {
		return payable_amount;
	}

	public void setPayable_amount(String payable_amount) {
		this.payable_amount = payable_amount;
	}

	public String getPaid_amount() {
		return paid_amount;
	}

	public void setPaid_amount(String paid_amount) {
		this.paid_amount = paid_amount;
	}

	public String getTotal_package() {
		return total_package;
	}

	public void setTotal_package(String total_package) {
		this.total_package = total_package;
	}

	public String getTotal_weight() {
		return total_weight;
	}

	public void setTotal_weight(String total_weight) {
		this.total_weight = total_weight;
	}

	public String getSold_package() {
		return sold_package;
	}

	public void setSold_package(String sold_package) {
		this.sold_package = sold_package;
	}

	public String getSold_weight() {
		return sold_weight;
	}

	public void setSold_weight(String sold_weight) {
		this.sold_weight = sold_weight;
	}

	public String getSold_amount() {
		return sold_amount;
	}

	public void setSold_amount(String sold_amount) {
		this.sold_amount = sold_amount;
	}

	public String getGive_package() {
		return give_package;
	}

	public void setGive_package(String give_package) {
		this.give_package = give_package;
	}

	public String getGive_weight() {
		return give_weight;
	}

	public void setGive_weight(String give_weight) {
		this.give_weight = give_weight;
	}

	public String getLoss_package() {
		return loss_package;
	}

	public void setLoss_package(String loss_package) {
		this.loss_package = loss_package;
	}

	public String getLoss_weight() {
		return loss_weight;
	}

	public void setLoss_weight(String loss_weight) {
		this.loss_weight = loss_weight;
	}

	public String getLeft_package() {
		return left_package;
	}

	public void setLeft_package(String left_package) {
		this.left_package = left_package;
	}

	public String getLeft_weight() {
		return left_weight;
	}

	public void setLeft_weight(String left_weight) {
		this.left_weight = left_weight;
	}


	public String getSold_commission() {
		return sold_commission;
	}

	public void setSold_commission(String sold_commission) {
		this.sold_commission = sold_commission;
	}

	/**
	 * Returns the live list rather than a copy, so adding to the result changes this record's fee
	 * list directly.
	 */
	public List<OtherFee> getOtherFeeList() {
		return otherFeeList;
	}

	/**
	 * Stores the caller's list reference as is, so later changes the caller makes to that list
	 * show up here too.
	 */
	public void setOtherFeeList(List<OtherFee> otherFeeList) {
		this.otherFeeList = otherFeeList;
	}

	public Boolean getHave_paid_reduce() {
		return have_paid_reduce;
	}

	public void setHave_paid_reduce(Boolean have_paid_reduce) {
		this.have_paid_reduce = have_paid_reduce;
	}

	public String getCheck_weight() {
		return check_weight;
	}

	public void setCheck_weight(String check_weight) {
		this.check_weight = check_weight;
	}

	public String getCheck_package() {
		return check_package;
	}

	public void setCheck_package(String check_package) {
		this.check_package = check_package;
	}

	public String getSettle_price() {
		return settle_price;
	}

	public String getSettle_amount() {
		return settle_amount;
	}

	public void setSettle_price(String settle_price) {
		this.settle_price = settle_price;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	/**
	 * Sits apart from getSettle_amount but touches the same field; setting it leaves settle_price
	 * untouched.
	 */
	public void setSettle_amount(String settle_amount) {
		this.settle_amount = settle_amount;
	}
}
