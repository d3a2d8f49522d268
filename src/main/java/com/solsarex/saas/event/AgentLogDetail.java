/*
 * Holds the detailed view of one agent-sale record, with owner and shop ids, received and paid
 * amounts with their reductions, and sold, given, lost, counted and left quantities. It also
 * carries the owner and customer commissions, profit, notes and the list of products in the sale.
 * As in AgentLog, every figure is a String and each accessor stores or returns it unchanged, so
 * totals, profit and the quantities left are whatever the filling code supplied. The products list
 * is the only field given a value at construction, and it starts empty. Being Serializable without
 * a declared serialVersionUID, the class gets a runtime-derived id that changes when its fields
 * change.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.bean.ProductBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares many field names with AgentLog, but the two classes are unrelated types with no
 * conversion between them, so each must be filled on its own.
 */
public class AgentLogDetail implements Serializable {
	private String agent_sell_id;
	private String create_time;
	private String owner_id;
	private String received_amount;
	/**
	 * Unlike AgentLog, this class tracks reductions on both the received side and the paid side,
	 * and keeps them apart from the received and paid amounts themselves.
	 */
	private String received_reduce;
	private String paid_amount;
	private String paid_reduce;
	private String total_weight;
	private String total_package;
	private String order_no; // 单号
	private String is_settled; //是否已经结算
	private String sold_amount;//卖出金额
	private String sold_weight; //已卖出重量
	private String sold_package; //已卖出量
	private String give_weight; //赠送重量
	private String give_package; //赠送量
	/**
	 * The commission is split into an owner part and a customer part here, while AgentLog keeps a
	 * single sold_commission; nothing adds the two parts together.
	 */
	private String sold_owner_commission;//代卖者佣金
	private String sold_custom_commission;//客户佣金

	private String tdate;
	private String container_no;
	private String financial_note;

	/**
	 * Profit is stored as supplied; it is not computed from sold_amount, commissions or
	 * other_amount.
	 */
	private String profit;
	private String other_amount;

	private String account_id;
	private String account_name;

	private String loss_weight; //当前损耗重量
	private String loss_package; //当前损耗量

	private String left_package; //剩余量
	private String left_weight;  //剩余重量

	/**
	 * Starts as an empty ArrayList, so getProducts is non-null until setProducts(null) is called;
	 * the getter returns the live list, not a copy.
	 */
	private List<ProductBean> products=new ArrayList<ProductBean>();

    private String check_package; //清点数量
    private String check_weight; //清点重量

    /**
     * Only the settlement amount is kept here; there is no settle_price field as in AgentLog.
     */
    private String settle_amount;

    private String shop_id;
    private String note;

	public String getAgent_sell_id() {
		return agent_sell_id;
	}

	public void setAgent_sell_id(String agent_sell_id) {
		this.agent_sell_id = agent_sell_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	public String getReceived_amount() {
		return received_amount;
	}

	public void setReceived_amount(String received_amount) {
		this.received_amount = received_amount;
	}

	public String getReceived_reduce() {
		return received_reduce;
	}

	public void setReceived_reduce(String received_reduce) {
		this.received_reduce = received_reduce;
	}

	public String getPaid_amount() {
		return paid_amount;
	}

	public void setPaid_amount(String paid_amount) {
		this.paid_amount = paid_amount;
	}

	public String getPaid_reduce() {
		return paid_reduce;
	}

	public void setPaid_reduce(String paid_reduce) {
		this.paid_reduce = paid_reduce;
	}

	public String getTotal_weight() {
		return total_weight;
	}

	public void setTotal_weight(String total_weight) {
		this.total_weight = total_weight;
	}

	public String getTotal_package() {
		return total_package;
	}

	public void setTotal_package(String total_package) {
		this.total_package = total_package;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getIs_settled() {
		return is_settled;
	}

	public void setIs_settled(String is_settled) {
		this.is_settled = is_settled;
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

	public String getGive_weight() {
		return give_weight;
	}

	public void setGive_weight(String give_weight) {
		this.give_weight = give_weight;
	}

	public String getGive_package() {
		return give_package;
	}

	public void setGive_package(String give_package) {
		this.give_package = give_package;
	}

	public String getSold_owner_commission() {
		return sold_owner_commission;
	}

	public void setSold_owner_commission(String sold_owner_commission) {
		this.sold_owner_commission = sold_owner_commission;
	}

	public String getSold_custom_commission() {
		return sold_custom_commission;
	}

	public void setSold_custom_commission(String sold_custom_commission) {
		this.sold_custom_commission = sold_custom_commission;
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

	public String getFinancial_note() {
		return financial_note;
	}

	public void setFinancial_note(String financial_note) {
		this.financial_note = financial_note;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getOther_amount() {
		return other_amount;
	}

	public void setOther_amount(String other_amount) {
		this.other_amount = other_amount;
	}

	public String getLoss_weight() {
		return loss_weight;
	}

	public void setLoss_weight(String loss_weight) {
		this.loss_weight = loss_weight;
	}

	public String getLoss_package() {
		return loss_package;
	}

	public void setLoss_package(String loss_package) {
		this.loss_package = loss_package;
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

	public List<ProductBean> getProducts() {
		return products;
	}

	/**
	 * Keeps the caller's list reference, so the caller and this object share one list afterwards.
	 */
	public void setProducts(List<ProductBean> products) {
		this.products = products;
	}

	public String getCheck_package() {
		return check_package;
	}

	public void setCheck_package(String check_package) {
		this.check_package = check_package;
	}

	public String getCheck_weight() {
		return check_weight;
	}

	public void setCheck_weight(String check_weight) {
		this.check_weight = check_weight;
	}

	public String getSettle_amount() {
		return settle_amount;
	}

	public void setSettle_amount(String settle_amount) {
		this.settle_amount = settle_amount;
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

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getNote() {
		return note;
	}

	/**
	 * A free-text note held apart from financial_note; the two are never merged or checked against
	 * each other.
	 */
	public void setNote(String note) {
		this.note = note;
	}
}
