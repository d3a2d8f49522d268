package server;

import static server.ApiRules.date;
import static server.ApiRules.day;
import static server.ApiRules.decimal;
import static server.ApiRules.keywordParam;
import static server.ApiRules.lines;
import static server.ApiRules.matches;
import static server.ApiRules.money;
import static server.ApiRules.ok;
import static server.ApiRules.page;
import static server.ApiRules.plain;
import static server.ApiRules.str;
import static server.ApiRules.within;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendStandIn): the money rules. It keeps no data of its own; it computes,
 * from the documents the generic rule stores as posted, what a server derives from them:
 * <ul>
 * <li>money through the accounts: a sale's receipt ("sell": choose[] {accountId|account_id, price}, else
 * account_id + received_amount), a purchase's payment ("buy": choose[], else account_id + paid_amount), a
 * customer receipt ("/receipt/add": choose[] {account_id, price}), a supplier or owner payment
 * ("/log_supplier_pay_order_add": accounts[] {account_id, amount}, deal_user_type 1 supplier, 3 owner) and a
 * booked income or expense ("/accountLog/save": type 1/2, state 0, payment_data[] {payment_type, account_id,
 * amount}), a consignment batch's or a purchase's fees paid out (its other_amount, otherAmount lines with is_pay 1, as other expenses, each on its own tdate),
 * and a sales return's refund paid out ("sell_return": account_id + paid_amount) or a purchase return's received
 * ("buy_return": account_id + received_amount), or crates given back ("metarial_return": account_id + paid_amount). Each is a ledger entry (AccountLog: deal_type_id 2 sale, 1 purchase, 6 receipt,
 * 5 supplier payment, 15 owner payment, 14 other income, 13 other expense, 4 sales return, 3 purchase return, 11 and 12 crates
 * a supplier or a customer took back; amount signed,
 * + in, - out). An account's balance is its init_amount plus its entries.</li>
 * <li>what customers owe: a sale's total (SalesRules.total: originalTotal, else the sum of its lines' amount, less its
 * discount, rounded as its settings say, less floor_amount) less
 * what it received, and debts ("/otherReceivable/handAdd"), and its opening balance (期初欠款), less receipts (amount +
 * discount_amount), which settle the items they name first (orders[].id: a sale's financial_log_id, which is its id, or a
 * debt's id; 0 the opening, which a receipt naming nothing takes first), then the oldest; a sale's amount_owed follows (salesOwed); what is owed to suppliers: purchases less paid_amount, less
 * supplier payments, settled the same way; a return's part not refunded (its total less a purchase return's
 * received_amount, a sales return's paid_amount) settles like a payment, its purchase or sale first. A customer's or supplier's statement (/receipt/shareOwedOrder) or a sale
 * (/sell/shareOrderNew; with a picture of it, image_base64) or a purchase (its detail /buy_detail, /share_extension)
 * is shared as a title, a summary of what it owes (also as content) and a link; a receipt, a debt or a sales return as a card
 * with a picture, goods in stock by their names. What a receipt paid beyond what was owed is a prepayment (/prepareReceipt/getOrderList).</li>
 * <li>the figures of the home page, the statistics centre and sales statistics (/dataCenter/*): the sales of a
 * period (start_date..end_date, else by time_type), summed as ApiRules.report sums them, compared with the
 * period of the same length before it; rates and shares are numbers (the readers add the "%"), the changes
 * (diff_*) percentages ("12.5%").</li>
 * <li>the drafts of booked incomes and expenses (state 3, /account_log_hangList; deleted by /account_log_delete_in, _out) per date with their total,
 * and so the fees left unpaid (挂账, is_pay 0) of purchases and consignment batches (/accountLog/hangList too), which
 * /accountLog/hangHandle pays out of an account and /account_log_blockHangOrder deletes, and a
 * booked entry's detail (/other_in_detail, /other_out_detail as /otherIn/detail), voided by its revoke or its ledger row's
 * /accountLog/block (state 7); each customer's new debts of a day
 * (/financialLog/customCounterList) and receipts of a day (/receipt/customReceiptList); a supplier ledger's document kinds
 * (/supplier/orderTypeList).</li>
 * <li>the online collection summary: the payment provider's records ("payment_log", made by the provider, so a
 * test seeds them: pay_type, type 1 collected / 2 refunded, amount, tdate, deal_type) summed per pay_type.</li>
 * <li>what the customer and account screens change: a customer's plates (/custom/addCarNumber, removeCarNumber) and
 * maintainers (user_ids, /custom_set_maintainer; /custom/detail names them as custom_save_list), contacts imported as
 * customers or suppliers (/custom_import, /supplier/importSupplier); an account or a kind of entry that a ledger entry
 * names is not deleted (code 110) but disabled (/account_block, /payment_type_block: state "1").</li>
 * </ul>
 * Only documents in force count: state "0" (or none); drafts (3), held orders (10) and revoked debts do not.
 */
final class MoneyRules implements Domain {

    /** Ledger entry kinds: deal_type_id, their name; money in first, then out. */
    private static final String[][] KINDS = {{"2", "销售收款"}, {"6", "客户还款"}, {"14", "其他收入"}, {"3", "采购退货"},
            {"11", "胶筐押金"}, {"1", "采购付款"}, {"5", "供应商付款"}, {"15", "货主打款"}, {"13", "其他支出"}, {"4", "销售退款"}, {"12", "退筐押金"}};

    /** A supplier's ledger's document kinds (supplierDocs): deal_type_id, their name. */
    private static final String[][] SUPPLIER_KINDS = {{"1", "采购单"}, {"3", "采购退货单"}, {"5", "付款单"}};

    /**
     * The fees that may be left unpaid (is_pay 0: parked, 挂账) by the hang list's type: {type, document, its fee lines, its
     * party}: 3 采购支出 a purchase's, 5 货主费用 a consignment batch's (/accountLog/handAddMore's).
     */
    private static final String[][] FEE_DOCS = {{"3", "buy", "otherAmount", "supplier"}, {"5", "agent_sell_agent", "other_amount", "owner"}};

    /** The account types a company has (AccountList's pay methods), made once per store when first asked for. */
    /** The car plates a customer may keep. */
    private static final int MAX_PLATES = 10;
    private static final String[] ACCOUNT_TYPES = {"现金账户", "银行账户", "POS账户", "微信账户", "支付宝账户", "其他账户", "微信-在线", "支付宝-在线"};

    /** The columns of a customer balance row (the customer list shows those the user keeps). */
    private static final String[][] OWED_COLUMNS = {{"amount_owed", "欠款余额"}, {"owed_count", "笔数"},
            {"first_owed_date", "最早欠款日期"}, {"longest_owed_days", "最长欠款天数"}, {"amount_prepare", "预收款余额"},
            {"warning_amount_owed", "预警金额"}, {"over_due_amount_owed", "逾期金额"}, {"operate", "操作"}};

    /** The columns of each list with a column set (cols_type): the customer list, its receipts, a receipt's documents. */
    private static final Map<String, String[][]> COLUMNS = new HashMap<>();

    static {
        COLUMNS.put("app/financialLog/customList", OWED_COLUMNS);
        COLUMNS.put("app/financialLog/customReceiptList", new String[][]{{"tdate", "收款日期"},
                {"receipt_user_name", "收款人"}, {"amount_received", "收款金额"}, {"discount_amount", "优惠金额"},
                {"prepare_receipt_amount", "预收款"}, {"amount_receivable", "应收金额"}});
        COLUMNS.put("app/financialLog/customReceiptDetail", new String[][]{{"tdate", "业务日期"},
                {"deal_type_name", "单据类型"}, {"product_name", "商品"}, {"owed_amount", "欠款金额"}});
        // 自营批次销售利润一览表's three tables: the batch's purchase, its sales, its other fees
        COLUMNS.put("app/buySummary/buyDetail", new String[][]{{"product_name", "商品名称"}, {"source_code", "溯源码"},
                {"number", "采购数量"}, {"price", "采购单价"}, {"commission", "佣金"}, {"amount", "采购金额"},
                {"sell_number", "销售数量"}, {"sell_price", "销售均价"}, {"sell_amount", "销售金额"}});
        COLUMNS.put("app/buySummary/sellDetail", new String[][]{{"tdate", "销售日期"}, {"custom_name", "客户"},
                {"define_name", "商品"}, {"unit", "单位"}, {"number", "数量"}, {"net_weight", "净重"}, {"tare", "皮重"},
                {"price", "单价"}, {"amount", "金额"}, {"rebate_amount", "返利"}, {"sell_user_name", "销售员"},
                {"order_no", "单号"}, {"remark", "备注"}});
        COLUMNS.put("app/buySummary/otherDetail", new String[][]{{"tdate", "日期"}, {"define_name", "名称"},
                {"type_name", "费用类型"}, {"packages", "件数"}, {"weight", "重量"}, {"price", "单价"}, {"amount", "金额"}});
    }

    private static final Map<String, String> PAY_TYPES = new LinkedHashMap<>();

    static {
        PAY_TYPES.put("1", "支付宝");
        PAY_TYPES.put("2", "微信");
        PAY_TYPES.put("12", "芝富通");
        PAY_TYPES.put("14", "微企付");
        PAY_TYPES.put("15", "平安支付");
        PAY_TYPES.put("17", "拉卡拉");
        PAY_TYPES.put("18", "建行支付");
    }

    private ApiRules r;

    @Override
    public JsonObject handle(ApiRules rules, ApiRules.Call call, String resource, String verb) {
        r = rules;
        JsonObject p = call.params;
        switch (call.path) {
            case "/account/index":
            case "/account_index":
                return ok(accounts(p));
            case "/account_select_index": {
                // the supplier payment's accounts: those enabled (state not "1"), as the other forms' lists
                JsonArray enabled = new JsonArray();
                for (JsonElement account : accounts(p).getAsJsonArray("list")) {
                    if (!"1".equals(str(account.getAsJsonObject(), "state"))) {
                        enabled.add(account);
                    }
                }
                return ok(enabled);
            }
            case "/account_detail": {
                JsonObject account = r.find("account", p, true);
                return ok(account == null ? new JsonObject() : account(account, balances()));
            }
            case "/account_type_index":
            case "/accountLog/accountType":
                return ok(accountTypes(p));
            case "/accountLog/index":
                return ok(ledger(p));
            case "/otherIn/detail":
            case "/otherOut/detail":
            case "/other_in_detail":
            case "/other_out_detail": {
                JsonObject booked = r.find("account_log", p, false);
                // a purchase's fee paid out opens as its own expense (its ledger row names it by its id)
                return ok(booked != null ? booked(booked) : purchaseFee(str(p, "id")));
            }
            case "/otherIn/revoke":
            case "/otherOut/revoke":
            case "/other_in_revoke":
            case "/other_out_revoke":
            case "/accountLog/block": {
                // 撤销 on the entry, or 废除此流水 on its ledger row
                JsonObject booked = r.find("account_log", p, false);
                if (booked == null && purchaseFee(str(p, "id")).has("id")) {
                    return ApiRules.fail(1, "采购费用请在采购单中修改");
                }
                if (booked != null) {
                    booked.addProperty("state", "7");
                }
                return ok(new JsonObject());
            }
            case "/account_delete":
            case "/payment_type_delete": {
                // an account, or a kind of entry, that the ledger has entries of is not deleted: its screen offers to disable it (110)
                boolean account = call.path.equals("/account_delete");
                String id = str(p, account ? "account_id" : "payment_type_id");
                for (JsonObject entry : entries()) {
                    if (!id.isEmpty() && id.equals(str(entry, account ? "account_id" : "payment_type"))) {
                        return ApiRules.fail(110, account ? "该账户已有流水，不能删除" : "该账目类型已有流水，不能删除");
                    }
                }
                return null;
            }
            case "/account_block":
            case "/payment_type_block": {
                // 禁用: disabled (state "1")
                JsonObject blocked = r.find(resource, p, false);
                if (blocked != null) {
                    blocked.addProperty("state", "1");
                }
                return ok(new JsonObject());
            }
            case "/account_log_delete_in":
            case "/account_log_delete_out": {
                // a draft's 删除 (PaymentDetailActivity) deletes it
                JsonObject draft = r.find("account_log", p, false);
                if (draft != null && "3".equals(str(draft, "state"))) {
                    r.records("account_log").remove(draft);
                }
                return ok(new JsonObject());
            }
            case "/accountLog/save":
            case "/otherReceivable/handAdd":
            case "/log_supplier_pay_order_add": {
                JsonObject saved = r.generic(call.path, resource, verb, p).getAsJsonObject();
                r.stamp(record(resource, str(saved, "id")));
                r.stamp(saved);
                // 记一笔 reads the new entry's id (the Basic form opens it)
                return call.path.equals("/accountLog/save") ? ok(new JsonPrimitive(str(saved, "id"))) : ok(saved);
            }
            case "/paymentType/index":
            case "/payment_type_index": {
                // the fee types of the kind asked (type 1 收入, 2 支出; 0 or none: all)
                List<JsonObject> kinds = new ArrayList<>();
                for (JsonObject kind : ApiRules.filter(r.records("payment_type"), p)) {
                    if (str(p, "type").matches("0?") || str(p, "type").equals(str(kind, "type"))) {
                        kinds.add(kind);
                    }
                }
                return ok(page(kinds, p));
            }
            case "/account_log_hangList":
            case "/accountLog/hangList":
                return ok(drafts(p));
            case "/account_log_blockHangOrder":
                // 挂账's 删除 of a fee left unpaid: it leaves the document of the list's type (FEE_DOCS)
                for (String[] doc : FEE_DOCS) {
                    if (doc[0].equals(str(p, "type"))) {
                        StockRules.dropBatchFee(r, doc[1], doc[2], str(p, "id"));
                    }
                }
                return ok(new JsonObject());
            case "/accountLog/hangHandle": {
                // 批量支出: the parked fees named (ids) are paid out of account_id (on tdate where is_open 1), so they reach the account
                List<String> ids = Arrays.asList(str(p, "ids").split(","));
                for (String[] doc : FEE_DOCS) {
                    for (JsonObject order : r.records(doc[1])) {
                        JsonArray fees = lines(order, doc[2]);
                        for (JsonElement element : fees) {
                            JsonObject fee = element.getAsJsonObject();
                            if (ids.contains(str(fee, "id")) && "0".equals(str(fee, "is_pay"))) {
                                fee.addProperty("is_pay", "1");
                                fee.addProperty("account_id", str(p, "account_id"));
                                fee.addProperty("account_name", name("account", str(p, "account_id")));
                                if ("1".equals(str(p, "is_open"))) {
                                    fee.addProperty("tdate", str(p, "tdate"));
                                }
                            }
                        }
                        if (order.has(doc[2])) {
                            order.add(doc[2], fees);
                        }
                    }
                }
                return ok(new JsonObject());
            }
            case "/log_sell_detail":
                return ok(saleReceipt(r.record("sell", str(p, "id"))));
            case "/otherReceivable/handDebtsList":
                return ok(debts(p));
            case "/otherReceivable/detail": {
                JsonObject debt = r.find("other_receivable", p, true);
                return ok(debt == null ? new JsonObject() : debt(debt, owed(null).settled));
            }
            case "/otherReceivable/revoke": {
                JsonObject debt = r.find("other_receivable", p, true);
                if (debt != null) {
                    debt.addProperty("state", "1");
                }
                return ok(new JsonObject());
            }
            case "/financialLog/customList":
                return ok(customers(p));
            case "/financialLog/customCounterList":
                return ok(todayOwed(p));
            case "/receipt/customReceiptList":
                return ok(todayReceipts(p));
            case "/financialLog/customCounterOwedList":
                return ok(owedDocs(p));
            case "/log_custom_owe_detail": {
                // 收款's pick list (CustomLogDetailEvent): the customer's owed documents and opening, as above, with their
                // statistics as stat
                JsonObject docs = owedDocs(p);
                docs.add("stat", docs.get("statistics"));
                return ok(docs);
            }
            case "/custom/confirmImportOwed":
                return ok(importOwed(call));
            case "/financialLog/customBaseDetail": {
                JsonObject custom = r.find("custom", p, true);
                return ok(custom == null ? new JsonObject() : baseDetail(custom));
            }
            case "/financialLog/customDetailFinancialLog":
                return ok(financialLog(str(p, "custom_id"), p));
            case "/receipt/shareOwedOrder":
            case "/log_custom_share":
                return ok(owedShare(p, false));
            case "/financialLog/shareSupplierDetail": {
                // a supplier's statement, shared as a customer's is (its readers also read img_url: none)
                JsonObject share = owedShare(p, true);
                share.addProperty("img_url", "");
                return ok(share);
            }
            case "/sell/shareOrderNew": {
                JsonObject sale = r.record("sell", str(p, "sell_id"));
                return sale == null ? ApiRules.fail(1, "销售单不存在") : ok(saleShare(sale, p));
            }
            case "/receipt/shareReceiptOrder": {
                JsonObject receipt = r.find("receipt", p, true);
                return receipt == null ? ApiRules.fail(1, "收款单不存在") : ok(cardShare("receipt", receipt, p, "收款单", decimal(str(receipt, "amount"))));
            }
            case "/receipt/shareOwedOrderDetail": {
                JsonObject debt = r.find("other_receivable", p, true);
                return debt == null ? ApiRules.fail(1, "欠款单不存在") : ok(cardShare("debt", debt, p, "欠款单", decimal(str(debt, "amount"))));
            }
            case "/sellReturn/shareSellReturnOrder": {
                JsonObject back = r.find("sell_return", p, true);
                return back == null ? ApiRules.fail(1, "销售退货单不存在") : ok(cardShare("sell_return", back, p, "销售退货单", decimal(str(back, "total_amount"))));
            }
            case "/buy_detail": {
                // a purchase's detail carries its share (D1 分享 reads title, summary, url, img_url from it)
                JsonElement detail = r.generic(call.path, resource, verb, p);
                JsonObject buy = r.find("buy", p, false);
                if (buy != null) {
                    for (Map.Entry<String, JsonElement> field : purchaseShare(buy, p, call.auth).entrySet()) {
                        detail.getAsJsonObject().add(field.getKey(), field.getValue());
                    }
                    StockRules.goodsFields(r, detail.getAsJsonObject());
                    purchaseDue(detail.getAsJsonObject());
                }
                return ok(detail);
            }
            case "/custom/detail":
            case "/custom_detail": {
                // G2: a customer's opening amounts per shop as saved (CustomDetail.shop_init_amount_list; each naming its
                // shop), an empty list where it has none, as its car plates; what it owes (total_owed), its category's name
                JsonObject detail = r.generic(call.path, resource, verb, p).getAsJsonObject();
                JsonArray opening = new JsonArray();
                for (JsonElement line : lines(detail, "shop_init_amount_list")) {
                    JsonObject shop = line.getAsJsonObject().deepCopy();
                    if (str(shop, "name").isEmpty()) {
                        shop.addProperty("name", name("shop", str(shop, "shop_id")));
                    }
                    opening.add(shop);
                }
                detail.add("shop_init_amount_list", opening);
                // its opening amount (期初欠款): the sum over its shops where it has them per shop (is_shop_init_amount 1), else as saved
                boolean perShop = "1".equals(str(detail, "is_shop_init_amount"));
                BigDecimal init = perShop ? BigDecimal.ZERO : decimal(str(detail, "init_amount"));
                for (JsonElement shop : perShop ? opening : new JsonArray()) {
                    init = init.add(decimal(str(shop.getAsJsonObject(), "init_amount")));
                }
                detail.addProperty("init_amount", money(init));
                // its car plates as saved, none where it has none (the edit form lists them)
                detail.add("car_number", lines(detail, "car_number"));
                detail.addProperty("total_owed", owes(owed(null), str(detail, "id")));
                detail.addProperty("type_name", name("custom_type", str(detail, "type_id")));
                // its maintainers (user_ids), as users
                JsonArray maintainers = new JsonArray();
                for (JsonObject user : r.records("user")) {
                    if (!str(detail, "user_ids").isEmpty() && ApiRules.listed(str(detail, "user_ids"), str(user, "id"))) {
                        maintainers.add(user.deepCopy());
                    }
                }
                detail.add("custom_save_list", maintainers);
                return ok(detail);
            }
            case "/custom/index":
            case "/custom_index":
                return ok(owing(r, r.generic(call.path, resource, verb, p).getAsJsonObject()));
            case "/custom/addCarNumber":
            case "/custom/removeCarNumber": {
                // the 车牌号 sheet adds a plate to the customer's, or takes one off
                JsonObject custom = r.find("custom", p, false);
                if (custom != null) {
                    JsonArray plates = lines(custom, "car_number");
                    plates.remove(new JsonPrimitive(str(p, "car_number")));
                    if (call.path.endsWith("addCarNumber")) {
                        plates.add(str(p, "car_number"));
                    }
                    custom.add("car_number", plates);
                }
                return ok(new JsonObject());
            }
            case "/custom_import":
            case "/supplier/importSupplier": {
                // 从通讯录导入: each contact (name, phone) becomes a customer or supplier, as its form saves one (a supplier
                // with no 负责人, charge_man, as the form sends it left empty)
                boolean customers = call.path.equals("/custom_import");
                for (JsonElement contact : lines(p, customers ? "customs" : "suppliers")) {
                    JsonObject saved = contact.getAsJsonObject();
                    if (!customers && !saved.has("charge_man")) {
                        saved.addProperty("charge_man", "");
                    }
                    r.generic(customers ? "/custom/save" : "/supplier/save", customers ? "custom" : "supplier", "save", saved);
                }
                return ok(new JsonObject());
            }
            case "/custom_set_maintainer":
                // 批量设置维护人: the customers named keep these users as their maintainers
                for (JsonObject custom : r.records("custom")) {
                    if (!str(p, "custom_ids").isEmpty() && ApiRules.listed(str(p, "custom_ids"), str(custom, "id"))) {
                        custom.addProperty("user_ids", str(p, "user_ids"));
                    }
                }
                return ok(new JsonObject());
            case "/custom/getCarNumber": {
                // the sales form's 车牌号 sheet: the customer's plates, and how many it may keep
                JsonObject custom = r.find("custom", p, false);
                JsonObject plates = new JsonObject();
                plates.add("list", custom == null ? new JsonArray() : lines(custom, "car_number"));
                plates.addProperty("max_number", MAX_PLATES);
                return ok(plates);
            }
            case "/customType/index":
            case "/custom_type_index":
            case "/ownerType/index":
                // a customer's or owner's category is read by its type_id
                for (JsonObject type : r.records(resource)) {
                    type.addProperty("type_id", str(type, "id"));
                }
                return null;
            case "/supplier_detail": {
                // G3: a supplier's cover reads its opening payable and what is owed to it, as /log_supplier_index
                JsonObject detail = r.generic(call.path, resource, verb, p).getAsJsonObject();
                detail.addProperty("init_amount", money(decimal(str(detail, "init_amount"))));
                detail.addProperty("amount_topay", str(balanceRow(owed(null, true), str(detail, "id"), "amount_topay"), "amount_topay"));
                return ok(detail);
            }
            case "/custom/basicDetail": {
                JsonObject custom = r.find("custom", p, true);
                return ok(custom == null ? new JsonObject() : basicDetail(custom));
            }
            case "/share_extension":
            case "/share/getShareUrl": {
                // 推广 of a sale (share_type 1, order_id), 扩散分享 of a purchase (5, order_id), else of the goods ticked in stock (3, ids)
                String type = str(p, "share_type");
                if (!type.equals("1") && !type.equals("5")) {
                    return ok(goodsShare(p, call.auth));
                }
                JsonObject order = r.record(type.equals("1") ? "sell" : "buy", str(p, "order_id"));
                return order == null ? ApiRules.fail(1, "单据不存在") : ok(type.equals("1") ? saleShare(order, p) : purchaseShare(order, p, call.auth));
            }
            case "/buy_account_usual_list":
                // the older purchase form's accounts, as the newer one's /account/getBuyUsuallyAccountList
                return r.handle(new ApiRules.Call("/account/getBuyUsuallyAccountList", p, call.auth, call.uploads));
            case "/financialLog/customReceiptList":
                return ok(receipts(p));
            case "/receipt/getCustomOwedAmount": {
                // what the customer owes in the shop named (none: in all)
                JsonObject row = balanceRow(owed(null, false, str(p, "shop_id")), str(p, "custom_id"), "amount_receivable");
                row.addProperty("is_have_prepare", decimal(str(row, "amount_prepare")).signum() > 0 ? "1" : "0");
                row.addProperty("un_used_prepare_amount", str(row, "amount_prepare"));
                return ok(row);
            }
            case "/sell/getCustomCreditData":
                return ok(credit(p));
            case "/prepareReceipt/getOrderList":
                return ok(prepayments(p));
            case "/receipt/detail": {
                JsonObject receipt = r.find("receipt", p, true);
                return ok(receipt == null ? new JsonObject() : receiptDetail(receipt));
            }
            case "/receipt/add": {
                JsonObject receipt = r.generic(call.path, resource, verb, p).getAsJsonObject();
                r.stamp(record("receipt", str(receipt, "id")));
                r.stamp(receipt);
                receipt.addProperty("amount_received", str(receipt, "amount"));
                JsonArray choose = lines(receipt, "choose");
                receipt.addProperty("account_name", choose.size() == 0 ? ""
                        : name("account", str(choose.get(0).getAsJsonObject(), "account_id")));
                return ok(receipt);
            }
            case "/sell/detail":
            case "/sell/index":
                // answered by the sales rules after these; first what receipts settled of the sales (salesOwed)
                salesOwed();
                return null;
            case "/columnsSet/detail":
                return COLUMNS.containsKey(str(p, "cols_type")) && r.match("columns_set", p) == null
                        ? ok(owedColumns(p)) : null;
            case "/log_supplier_index":
            case "/log_supplier_index_search":
                return ok(suppliers(p));
            case "/financialLog/supplierDetail":
                return ok(supplierDocs(p));
            case "/supplier/orderTypeList": {
                // the document kinds of a supplier's ledger, its tabs (their id comes back as deal_type_id)
                JsonArray kinds = new JsonArray();
                for (String[] kind : SUPPLIER_KINDS) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", kind[0]);
                    row.addProperty("name", kind[1]);
                    kinds.add(row);
                }
                return ok(kinds);
            }
            case "/log_supplier_pay_detail": {
                JsonObject pay = r.find("log_supplier_pay_order", p, false);
                return pay == null ? ApiRules.fail(1, "付款单不存在") : ok(supplierPayment(pay));
            }
            case "/log_supplier_pay_revoke": {
                // a payment revoked (state 7) no longer counts: its account and what it paid off are as before it
                JsonObject pay = r.find("log_supplier_pay_order", p, false);
                if (pay == null) {
                    return ApiRules.fail(1, "付款单不存在");
                }
                pay.addProperty("state", "7");
                return ok(new JsonObject());
            }
            case "/buy/detail": {
                JsonObject detail = r.generic(call.path, resource, verb, p).getAsJsonObject();
                if (detail.has("id")) {
                    purchaseDue(detail);
                }
                return ok(detail);
            }
            case "/log_supplier_owed":
                return ok(balanceRow(owed(null, true), str(p, "supplier_id"), "owed_amount"));
            case "/paymentLog/getOnlinePaySummaryList":
                return ok(collections(p));
            case "/paymentLog/getOnlinePayList":
                return ok(collectionList(p));
            case "/app/appHomeTop":
                return ok(homeTop(p));
            default:
                return call.path.startsWith("/dataCenter/") ? dataCenter(call.path.substring("/dataCenter/".length()), p) : null;
        }
    }

    // ------------------------------------------------------------------ documents and ledger entries

    /** The records of a resource that are in force (state "0" or none), oldest first. */
    private List<JsonObject> inForce(String resource) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : r.records(resource)) {
            String state = str(record, "state");
            if (state.isEmpty() || state.equals("0")) {
                list.add(record);
            }
        }
        return list;
    }

    /** The records in force of a shop (their shop, else their maker's; "" all). */
    private List<JsonObject> inForce(String resource, String shop) {
        List<JsonObject> list = inForce(resource);
        list.removeIf(record -> !shop.isEmpty() && !shop.equals(shopId(r, record)));
        return list;
    }

    /**
     * A document's total: a sale's (with originalTotal: its goods, fees and crates) as the app works it out (SalesRules.total),
     * else (a purchase) the sum of its lines (its boards' too) less its discount (discount_value, discount_type 1), plus
     * the crates taken (metarials: basket_count x deposit), less those returned (return_count x return_deposit, else
     * deposit), plus its advances (buy_others); less floor_amount.
     */
    private static BigDecimal total(JsonObject doc) {
        if (doc.has("originalTotal")) {
            return SalesRules.total(doc);
        }
        BigDecimal total = ApiRules.sum(ApiRules.goodsLines(doc), "amount")
                .subtract("1".equals(str(doc, "discount_type")) ? decimal(str(doc, "discount_value")) : BigDecimal.ZERO)
                .add(crates(doc)).add(ApiRules.sum(doc, "buy_others", "amount"));
        return total.subtract(decimal(str(doc, "floor_amount")));
    }

    /** A purchase's crates (metarials): the deposit of those taken (basket_count x deposit) less those returned. */
    private static BigDecimal crates(JsonObject buy) {
        BigDecimal deposit = BigDecimal.ZERO;
        for (JsonElement element : lines(buy, "metarials")) {
            JsonObject crate = element.getAsJsonObject();
            String returned = str(crate, "return_deposit").isEmpty() ? "deposit" : "return_deposit";
            deposit = deposit.add(decimal(str(crate, "basket_count")).multiply(decimal(str(crate, "deposit"))))
                    .subtract(decimal(str(crate, "return_count")).multiply(decimal(str(crate, returned))));
        }
        return deposit;
    }

    /** What a sale or purchase leaves owing: its total less what was received or paid (never below 0). */
    static BigDecimal unpaid(JsonObject doc, String paidField) {
        return total(doc).subtract(decimal(str(doc, paidField))).max(BigDecimal.ZERO);
    }

    private String name(String resource, String id) {
        return str(record(resource, id), "name");
    }

    /** Every ledger entry, oldest first. */
    private List<JsonObject> entries() {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject sell : inForce("sell")) {
            int before = entries.size();
            entries(entries, sell, "2", 1, "choose", "received_amount", name("custom", str(sell, "custom_id")));
            deposits(entries.subList(before, entries.size()), sell, "metarials", "count", "deposit", "11");
        }
        for (JsonObject buy : inForce("buy")) {
            entries(entries, buy, "1", -1, "choose", "paid_amount", name("supplier", str(buy, "supplier_id")));
        }
        for (JsonObject receipt : inForce("receipt")) {
            entries(entries, receipt, "6", 1, "choose", null, name("custom", str(receipt, "custom_id")));
        }
        for (JsonObject pay : inForce("log_supplier_pay_order")) {
            boolean owner = "3".equals(str(pay, "deal_user_type"));
            entries(entries, pay, owner ? "15" : "5", -1, "accounts", null,
                    name(owner ? "owner" : "supplier", str(pay, "deal_user_id")));
        }
        for (JsonObject booked : inForce("account_log")) {
            boolean in = "1".equals(str(booked, "type"));
            entries(entries, booked, in ? "14" : "13", in ? 1 : -1, "payment_data", "amount", str(booked, "deal_company"));
        }
        for (String[] doc : new String[][]{{"agent_sell_agent", "other_amount", "owner"}, {"buy", "otherAmount", "supplier"}}) {
            for (JsonObject order : inForce(doc[0])) {
                // the fees advanced on a consignment batch, or a purchase's fees, that were paid out (is_pay 1: 已支出) of an account
                for (JsonElement fee : lines(order, doc[1])) {
                    if (!"1".equals(str(fee.getAsJsonObject(), "is_pay"))) {
                        continue;
                    }
                    JsonObject paidOut = order.deepCopy();
                    JsonArray one = new JsonArray();
                    one.add(fee);
                    paidOut.add(doc[1], one);
                    int before = entries.size();
                    entries(entries, paidOut, "13", -1, doc[1], null, name(doc[2], str(order, doc[2] + "_id")));
                    for (JsonObject entry : doc[0].equals("buy") ? entries.subList(before, entries.size()) : new ArrayList<JsonObject>()) {
                        // a purchase's fee is an entry of its own, which its row opens (purchaseFee); its purchase's number stays
                        entry.addProperty("id", str(fee.getAsJsonObject(), "id"));
                        entry.addProperty("deal_id", str(fee.getAsJsonObject(), "id"));
                    }
                }
            }
        }
        for (JsonObject back : inForce("sell_return")) {
            int before = entries.size();
            entries(entries, back, "4", -1, "", "paid_amount", name("custom", str(back, "custom_id")));
            deposits(entries.subList(before, entries.size()), back, "materials", "return_count", "return_deposit", "12");
        }
        for (JsonObject back : inForce("buy_return")) {
            entries(entries, back, "3", 1, "", "received_amount", name("supplier", str(back, "supplier_id")));
        }
        for (JsonObject back : inForce("metarial_return")) {
            // crates given back (/metarial_return_save): a supplier refunds their deposit (11), a customer is refunded (12)
            boolean supplier = !str(back, "supplier_id").isEmpty();
            entries(entries, back, supplier ? "11" : "12", supplier ? 1 : -1, "", "paid_amount",
                    supplier ? name("supplier", str(back, "supplier_id")) : name("custom", str(back, "custom_id")));
        }
        entries.sort(Comparator.comparing(ApiRules::date));
        return entries;
    }

    /**
     * A sale's receipt as the ledger's 销售收款 row opens it (/log_sell_detail, LogSellDetailBean): what its entries took in
     * (amount), their kind, account, customer and day, and the sale (order_list: sell_id, order_no).
     */
    private JsonObject saleReceipt(JsonObject sale) {
        JsonObject receipt = new JsonObject();
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject entry : entries()) {
            if (sale != null && "2".equals(str(entry, "deal_type_id")) && str(entry, "id").equals(str(sale, "id"))) {
                receipt = entry.deepCopy();
                amount = amount.add(decimal(str(entry, "amount")));
            }
        }
        receipt.addProperty("amount", money(amount));
        receipt.addProperty("deal_user_type", "客户");
        JsonArray orders = new JsonArray();
        if (sale != null) {
            JsonObject order = new JsonObject();
            order.addProperty("sell_id", str(sale, "id"));
            order.addProperty("order_no", str(sale, "order_no"));
            orders.add(order);
        }
        receipt.add("order_list", orders);
        return receipt;
    }

    /** The entries of one document: one per line of its account lines, else one for its account_id and single amount. */
    private void entries(List<JsonObject> entries, JsonObject doc, String kind, int sign, String linesField,
                         String amountField, String dealUser) {
        JsonArray lines = lines(doc, linesField);
        if (lines.size() == 0 && amountField != null) {
            JsonObject single = new JsonObject();
            single.addProperty("account_id", str(doc, "account_id"));
            single.addProperty("amount", str(doc, amountField));
            lines.add(single);
        }
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            String account = str(line, "account_id").isEmpty() ? str(line, "accountId") : str(line, "account_id");
            BigDecimal amount = decimal(str(line, line.has("price") ? "price" : "amount"));
            if (account.isEmpty() || account.equals("0") || amount.signum() == 0) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", str(doc, "id"));
            entry.addProperty("deal_id", str(doc, "id"));
            entry.addProperty("deal_type_id", kind);
            entry.addProperty("deal_order_no", str(doc, "order_no"));
            entry.addProperty("type", sign > 0 ? "1" : "2");
            entry.addProperty("amount", money(amount.multiply(BigDecimal.valueOf(sign))));
            entry.addProperty("account_id", account);
            entry.addProperty("account_name", name("account", account));
            String paymentType = str(line, "payment_type");
            entry.addProperty("payment_type", paymentType);
            String paymentName = paymentType.isEmpty() ? "" : name("payment_type", paymentType);
            entry.addProperty("payment_type_name", !paymentName.isEmpty() ? paymentName
                    : !str(line, "payment_type_name").isEmpty() ? str(line, "payment_type_name")
                    : kindName(kind));
            entry.addProperty("deal_user_name", dealUser.isEmpty() ? str(line, "deal_company") : dealUser);
            entry.addProperty("deal_user_id", str(doc, "deal_user_id").isEmpty() ? str(doc, "custom_id") : str(doc, "deal_user_id"));
            entry.addProperty("deal_user_type", dealUserType(doc));
            entry.addProperty("create_user_id", str(doc, "create_user_id"));
            entry.addProperty("shop_id", str(doc, "shop_id"));
            // a line of its own date (a batch's fee) is booked on that day
            entry.addProperty("tdate", str(line, "tdate").isEmpty() ? date(doc) : day(str(line, "tdate")));
            entry.addProperty("note", str(doc, "note"));
            entry.addProperty("state", "0");
            entry.addProperty("can_delete", kind.equals("13") || kind.equals("14") ? "1" : "0");
            entries.add(entry);
        }
    }

    /**
     * The crate deposits a sale took (its metarials: count x deposit, deal type 11 胶筐押金) or a sales return gave back
     * (its materials: return_count x return_deposit, 12 退筐押金), as the part of its entries' money they make up, the
     * first entries first (deposit, deposit_type_id).
     */
    private static void deposits(List<JsonObject> moved, JsonObject doc, String field, String count, String deposit, String kind) {
        BigDecimal left = BigDecimal.ZERO;
        for (JsonElement crate : lines(doc, field)) {
            left = left.add(decimal(str(crate.getAsJsonObject(), count)).multiply(decimal(str(crate.getAsJsonObject(), deposit))));
        }
        for (JsonObject entry : moved) {
            BigDecimal part = left.min(decimal(str(entry, "amount")).abs()).max(BigDecimal.ZERO);
            entry.addProperty("deposit", money(part));
            entry.addProperty("deposit_type_id", kind);
            left = left.subtract(part);
        }
    }

    private static String kindName(String kind) {
        for (String[] known : KINDS) {
            if (known[0].equals(kind)) {
                return known[1];
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ accounts

    /** account_id -> init_amount plus its entries. */
    private Map<String, BigDecimal> balances() {
        Map<String, BigDecimal> balances = new LinkedHashMap<>();
        for (JsonObject entry : entries()) {
            balances.merge(str(entry, "account_id"), decimal(str(entry, "amount")), BigDecimal::add);
        }
        return balances;
    }

    /** An account as its readers read it: the stored record, its type's name and its balance (amount). */
    private JsonObject account(JsonObject record, Map<String, BigDecimal> balances) {
        JsonObject account = record.deepCopy();
        String id = str(record, "id");
        accountTypes(new JsonObject());
        account.addProperty("account_id", id);
        account.addProperty("account_type_name", name("account_type", str(record, "account_type_id")));
        BigDecimal amount = decimal(str(record, "init_amount")).add(balances.getOrDefault(id, BigDecimal.ZERO));
        account.addProperty("amount", money(amount));
        if (!account.has("state")) {
            account.addProperty("state", "0");
        }
        return account;
    }

    /** /account/index (AccountListEntity): the accounts with their balances, and total_amount, their sum. */
    private JsonObject accounts(JsonObject p) {
        Map<String, BigDecimal> balances = balances();
        List<JsonObject> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject record : r.records("account")) {
            JsonObject account = account(record, balances);
            total = total.add(decimal(str(account, "amount")));
            list.add(account);
        }
        JsonObject data = page(list, p);
        data.addProperty("total_amount", money(total));
        return data;
    }

    /** The company's account types (id 1..8), stored the first time they are asked for; is_hide_online hides 7 and 8. */
    private JsonArray accountTypes(JsonObject p) {
        if (r.records("account_type").isEmpty()) {
            for (int i = 0; i < ACCOUNT_TYPES.length; i++) {
                JsonObject type = new JsonObject();
                type.addProperty("name", ACCOUNT_TYPES[i]);
                type.addProperty("is_online", i >= 6 ? "1" : "0");
                r.newRecord("account_type", type, String.valueOf(i + 1));
            }
        }
        JsonArray types = new JsonArray();
        for (JsonObject type : r.records("account_type")) {
            if (!("1".equals(str(p, "is_hide_online")) && "1".equals(str(type, "is_online")))) {
                types.add(type.deepCopy());
            }
        }
        return types;
    }

    // ------------------------------------------------------------------ the account ledger

    /**
     * /accountLog/index (AccountLogEvent.Data): the entries of begin_date..end_date narrowed by type, account_id,
     * payment_type, shop_id, deal_user_type (往来类型), deal_user_id and create_user_id (经手人: the document's maker), newest first, paged by start/limit, in day groups {date, list}; with
     * total_amount_received (the sum of incomes), total_amount_paid (of expenses, negative) and total_count.
     */
    private JsonObject ledger(JsonObject p) {
        List<JsonObject> shown = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO;
        BigDecimal out = BigDecimal.ZERO;
        List<JsonObject> all = entries();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject entry = all.get(i);
            if (!within(str(entry, "tdate"), str(p, "begin_date"), str(p, "end_date"))
                    || !matches(entry, p, "type", "account_id", "payment_type", "shop_id", "deal_user_type", "deal_user_id", "create_user_id")) {
                continue;
            }
            BigDecimal amount = decimal(str(entry, "amount"));
            in = amount.signum() > 0 ? in.add(amount) : in;
            out = amount.signum() < 0 ? out.add(amount) : out;
            shown.add(entry);
        }
        JsonObject data = page(shown, p);
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (JsonElement entry : data.getAsJsonArray("list")) {
            String date = str(entry.getAsJsonObject(), "tdate");
            if (group == null || !date.equals(str(group, "date"))) {
                group = new JsonObject();
                group.addProperty("date", date);
                group.add("list", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("list").add(entry);
        }
        data.add("list", groups);
        data.addProperty("total_amount_received", money(in));
        data.addProperty("total_amount_paid", money(out));
        data.addProperty("total_count", String.valueOf(shown.size()));
        return data;
    }

    /**
     * The kind of party a document deals with (往来类型): a booked entry's deal_user_type, else 2 for a customer, 1 a
     * supplier, 3 an owner it names, 0 none (a walk-in sale).
     */
    private static String dealUserType(JsonObject doc) {
        if (doc.has("deal_user_type")) {
            return str(doc, "deal_user_type").isEmpty() ? "0" : str(doc, "deal_user_type");
        }
        String[][] parties = {{"custom_id", "2"}, {"supplier_id", "1"}, {"owner_id", "3"}};
        for (String[] party : parties) {
            if (!str(doc, party[0]).matches("0?")) {
                return party[1];
            }
        }
        return "0";
    }

    /** The one a booked entry was made with (deal_user_type 1 supplier, 2 customer, 3 owner), else its deal_company. */
    private String dealUser(JsonObject record) {
        String[] kinds = {"", "supplier", "custom", "owner"};
        int type = ApiRules.intParam(record, "deal_user_type", 0);
        return type > 0 && type < kinds.length ? name(kinds[type], str(record, "deal_user_id")) : str(record, "deal_company");
    }

    /**
     * /account_log_hangList, /accountLog/hangList (PaymentListBaseEntity, 批量支出's PaymentListBaseEntityNew): the drafts
     * (state 3) booked through /accountLog/save of the type asked (1 income, 2 expense), or the fees left unpaid of it
     * (FEE_DOCS: 3 a purchase's, 5 a consignment batch's; batch_number: of that batch; can_delete 1, as
     * /account_log_blockHangOrder drops one), within begin_date..end_date
     * (payment_type_id: with a line of that kind), newest first, paged by start/limit, one row each (its kinds, its lines'
     * sum, a draft's deal_type_id 14 an income's, 13 an expense's, as the list opens them) grouped by date; total.amount:
     * the sum of them all.
     */
    private JsonObject drafts(JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject draft : r.records("account_log")) {
            Set<String> kinds = new LinkedHashSet<>();
            boolean kind = str(p, "payment_type_id").isEmpty();
            for (JsonElement line : lines(draft, "payment_data")) {
                String type = str(line.getAsJsonObject(), "payment_type");
                kinds.add(name("payment_type", type));
                kind |= type.equals(str(p, "payment_type_id"));
            }
            if (!"3".equals(str(draft, "state")) || !str(p, "type").equals(str(draft, "type")) || !kind
                    || !within(date(draft), str(p, "begin_date"), str(p, "end_date")) || !str(p, "batch_number").isEmpty()) {
                continue;
            }
            BigDecimal amount = ApiRules.sum(draft, "payment_data", "amount");
            total = total.add(amount);
            JsonObject row = parked(draft, str(draft, "id"), date(draft), String.join("、", kinds), amount, dealUser(draft));
            row.addProperty("deal_id", str(draft, "id"));
            row.addProperty("deal_type_id", "1".equals(str(draft, "type")) ? "14" : "13");
            row.addProperty("can_delete", "1");
            rows.add(0, row);
        }
        for (String[] doc : FEE_DOCS) {
            for (JsonObject order : doc[0].equals(str(p, "type")) ? inForce(doc[1]) : new ArrayList<JsonObject>()) {
                String batch = str(order, doc[1].equals("buy") ? "batch_number" : "container_no");
                for (JsonElement element : lines(order, doc[2])) {
                    JsonObject fee = element.getAsJsonObject();
                    String day = str(fee, "tdate").isEmpty() ? date(order) : day(str(fee, "tdate"));
                    if (!"0".equals(str(fee, "is_pay")) || !within(day, str(p, "begin_date"), str(p, "end_date"))
                            || !str(p, "payment_type_id").isEmpty() && !str(p, "payment_type_id").equals(str(fee, "payment_type"))
                            || !batch.contains(str(p, "batch_number"))) {
                        continue;
                    }
                    BigDecimal amount = decimal(str(fee, "amount"));
                    total = total.add(amount);
                    JsonObject row = parked(order, str(fee, "id"), day, name("payment_type", str(fee, "payment_type")), amount,
                            name(doc[3], str(order, doc[3] + "_id")));
                    row.addProperty("batch_number", batch);
                    row.addProperty("can_delete", "1");
                    rows.add(row);
                }
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, "tdate")).reversed());
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonElement row : page(rows, p).getAsJsonArray("list")) {
            days.computeIfAbsent(str(row.getAsJsonObject(), "tdate"), day -> new JsonArray()).add(row);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("tdate", day.getKey());
            group.add("list", day.getValue());
            groups.add(group);
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("amount", money(total));
        JsonObject data = new JsonObject();
        data.add("list", groups);
        data.add("total", sum);
        return data;
    }

    /** A row of the hang list (PaymentListEntity): a draft or parked fee (id) of the document doc. */
    private static JsonObject parked(JsonObject doc, String id, String day, String kinds, BigDecimal amount, String dealUser) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("order_no", str(doc, "order_no"));
        row.addProperty("tdate", day);
        row.addProperty("payment_type_name", kinds);
        row.addProperty("amount", money(amount));
        row.addProperty("create_user_name", str(doc, "create_user_name"));
        row.addProperty("deal_user_name", dealUser);
        return row;
    }

    /**
     * /otherIn/detail, /otherOut/detail (AccountlLogShowDetail; loopj /other_in_detail, /other_out_detail): a booked
     * income or expense with its lines as child, and REVOKE among its actions while it is in force.
     */
    private JsonObject booked(JsonObject record) {
        if (record == null) {
            return new JsonObject();
        }
        JsonObject detail = record.deepCopy();
        JsonArray child = new JsonArray();
        for (JsonElement element : lines(record, "payment_data")) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            line.addProperty("account_name", name("account", str(line, "account_id")));
            if (str(line, "payment_type_name").isEmpty()) {
                line.addProperty("payment_type_name", name("payment_type", str(line, "payment_type")));
            }
            child.add(line);
        }
        detail.add("child", child);
        detail.addProperty("remark", str(record, "note"));
        detail.addProperty("shop_name", name("shop", str(record, "shop_id")));
        detail.addProperty("deal_user_name", dealUser(record));
        // an entry in force may be revoked (撤销)
        JsonArray actions = new JsonArray();
        if ("0".equals(str(record, "state"))) {
            actions.add("REVOKE");
        }
        detail.add("actions", actions);
        return detail;
    }

    /**
     * A purchase's fee (its otherAmount line of this id) as a booked expense's detail (AccountlLogShowDetail): its kind,
     * account and amount as child, its day, the purchase's number (order_no), supplier, shop, maker and time, the fee's remark
     * and vouchers; {} when no purchase has it.
     */
    private JsonObject purchaseFee(String id) {
        for (JsonObject buy : r.records("buy")) {
            for (JsonElement element : id.isEmpty() ? new JsonArray() : lines(buy, "otherAmount")) {
                JsonObject fee = element.getAsJsonObject();
                if (!id.equals(str(fee, "id"))) {
                    continue;
                }
                JsonObject line = fee.deepCopy();
                line.addProperty("account_name", name("account", str(fee, "account_id")));
                if (str(line, "payment_type_name").isEmpty()) {
                    line.addProperty("payment_type_name", name("payment_type", str(fee, "payment_type")));
                }
                JsonArray child = new JsonArray();
                child.add(line);
                JsonObject detail = new JsonObject();
                detail.addProperty("id", id);
                detail.addProperty("type", "2");
                detail.addProperty("order_no", str(buy, "order_no"));
                detail.addProperty("tdate", str(fee, "tdate").isEmpty() ? date(buy) : day(str(fee, "tdate")));
                for (String field : new String[]{"create_time", "create_user_name"}) {
                    detail.addProperty(field, str(buy, field));
                }
                String shop = shopId(r, buy);
                detail.addProperty("shop_id", shop);
                detail.addProperty("shop_name", name("shop", shop));
                detail.addProperty("deal_user_type", "1");
                detail.addProperty("deal_user_type_name", "供应商");
                detail.addProperty("deal_user_id", str(buy, "supplier_id"));
                detail.addProperty("deal_user_name", name("supplier", str(buy, "supplier_id")));
                detail.addProperty("remark", str(fee, "remark"));
                detail.add("child", child);
                detail.add("voucher_image", lines(fee, "voucher_image"));
                return detail;
            }
        }
        return new JsonObject();
    }

    // ------------------------------------------------------------------ what customers and suppliers owe

    /** What is owed, per customer or supplier, as of a day (null: today and before). */
    private static final class Owed {
        /** the owed items (sales, purchases, debts), oldest first: {id, kind, party, date, amount, left} */
        final List<JsonObject> items = new ArrayList<>();
        /** party -> what it owes (what is left of its items and of its opening balance, less what receipts paid beyond them) */
        final Map<String, BigDecimal> balance = new LinkedHashMap<>();
        /** customer (with openings per shop, customer/shop) -> what is left of its opening balance (期初欠款) */
        final Map<String, BigDecimal> opening = new LinkedHashMap<>();
        /** item id -> the amount receipts or payments settled of it */
        final Map<String, BigDecimal> settled = new LinkedHashMap<>();
        /**
         * the receipts or payments {id, party, date, amount, orders: the items they settled, as left after, with what they
         * settled (used), unused: what they paid beyond them}
         */
        final List<JsonObject> paybacks = new ArrayList<>();
    }

    /**
     * What a purchase's detail (/buy_detail, /buy/detail) and its printout read besides what it was saved with: what it
     * still owes its supplier (owed_amount: its total less what was paid, less what payments and returns settled of it),
     * its goods' total before fees and discount (before_buy_amount), its discount (discount_amount, discount_type 1), its
     * weight less its lines' tare (total_net_weight), how it was paid (account_name: its accounts' names, or 赊账 when
     * nothing was paid), its sold-out flag (is_finish, "0" until 售罄 marks it; its actions offer 售罄, or 取消售罄 once
     * marked) and its shop (its own, else its maker's: shop_name, shop_tel, shop_charge_user_name, shop_address).
     */
    private void purchaseDue(JsonObject detail) {
        JsonObject shop = record("shop", shopId(r, detail));
        if (shop != null && str(detail, "shop_name").isEmpty()) {
            detail.addProperty("shop_name", str(shop, "name"));
            r.shopContact(detail, "shop_", shop);
        }
        BigDecimal left = BigDecimal.ZERO;
        for (JsonObject item : owed(null, true).items) {
            left = str(item, "id").equals(str(detail, "id")) ? decimal(str(item, "left")) : left;
        }
        detail.addProperty("owed_amount", plain(left));
        detail.addProperty("before_buy_amount", plain(ApiRules.sum(ApiRules.goodsLines(detail), "amount")));
        detail.addProperty("discount_amount", plain("1".equals(str(detail, "discount_type")) ? decimal(str(detail, "discount_value")) : BigDecimal.ZERO));
        detail.addProperty("total_net_weight", plain(decimal(str(detail, "total_weight")).subtract(ApiRules.sum(detail, "products", "tare"))));
        Set<String> accounts = new LinkedHashSet<>();
        for (JsonElement line : "1".equals(str(detail, "moreAccountFlag")) ? lines(detail, "choose") : new JsonArray()) {
            JsonObject account = line.getAsJsonObject();
            accounts.add(name("account", str(account, "account_id").isEmpty() ? str(account, "accountId") : str(account, "account_id")));
        }
        accounts.remove("");
        detail.addProperty("account_name", decimal(str(detail, "paid_amount")).signum() <= 0 ? "赊账"
                : accounts.isEmpty() ? str(detail, "account_name") : String.join("、", accounts));
        if (str(detail, "is_finish").isEmpty()) {
            detail.addProperty("is_finish", "0");
        }
        // a purchase in force can be marked sold out (售罄), or that taken back (取消售罄)
        JsonArray actions = detail.has("actions") ? detail.getAsJsonArray("actions") : new JsonArray();
        if (actions.contains(new JsonPrimitive("REVOKE"))) {
            actions.add("1".equals(str(detail, "is_finish")) ? "SELL_OUT_ALREADY" : "SELL_OUT");
        }
    }

    /** The shop a document names, else its maker's. */
    static String shopId(ApiRules r, JsonObject doc) {
        return str(doc, "shop_id").isEmpty() ? str(r.record("user", str(doc, "create_user_id")), "shop_id") : str(doc, "shop_id");
    }

    /** What customers owe (suppliers: false) or is owed to suppliers (true), counting records up to a day. */
    private Owed owed(String asOf, boolean suppliers) {
        return owed(asOf, suppliers, "");
    }

    /** The same in one shop (its id; "" all): its documents and receipts or payments (see shopId) and its openings. */
    private Owed owed(String asOf, boolean suppliers, String shop) {
        Owed owed = new Owed();
        if (suppliers) {
            for (JsonObject buy : inForce("buy", shop)) {
                item(owed, asOf, buy, "buy", str(buy, "supplier_id"), unpaid(buy, "paid_amount"));
            }
        } else {
            for (JsonObject sell : inForce("sell", shop)) {
                // what the customer's prepayment paid of it is no debt, but takes that much of the prepayment
                BigDecimal prepaid = decimal(str(sell, "total_prepare_used_amount"));
                item(owed, asOf, sell, "sell", str(sell, "custom_id"), unpaid(sell, "received_amount").subtract(prepaid));
                if (prepaid.signum() > 0 && (asOf == null || date(sell).compareTo(asOf) <= 0)) {
                    owed.balance.merge(str(sell, "custom_id"), prepaid, BigDecimal::add);
                }
            }
            for (JsonObject debt : inForce("other_receivable", shop)) {
                item(owed, asOf, debt, "debt", str(debt, "custom_id"), decimal(str(debt, "amount")));
            }
            for (JsonObject custom : r.records("custom")) {
                // its opening balance: its one, else (is_shop_init_amount 1) each shop's
                boolean perShop = "1".equals(str(custom, "is_shop_init_amount"));
                owed.opening.put(str(custom, "id"), perShop ? BigDecimal.ZERO : decimal(str(custom, "init_amount")));
                for (JsonElement opening : perShop ? lines(custom, "shop_init_amount_list") : new JsonArray()) {
                    String at = str(opening.getAsJsonObject(), "shop_id");
                    if (shop.isEmpty() || shop.equals(at)) {
                        owed.opening.put(str(custom, "id") + "/" + at, decimal(str(opening.getAsJsonObject(), "init_amount")));
                    }
                }
            }
        }
        owed.items.sort(Comparator.comparing(item -> str(item, "date")));
        List<JsonObject> paybacks = new ArrayList<>(inForce(suppliers ? "log_supplier_pay_order" : "receipt", shop));
        // a return's part not refunded pays back what its party owes too, the purchase's or sale's it returns first
        List<JsonObject> returns = inForce(suppliers ? "buy_return" : "sell_return", shop);
        paybacks.addAll(returns);
        for (JsonObject pay : paybacks) {
            boolean returned = returns.contains(pay);
            if (suppliers && !returned && !"1".equals(str(pay, "deal_user_type")) || asOf != null && date(pay).compareTo(asOf) > 0) {
                continue;
            }
            String party = str(pay, !suppliers ? "custom_id" : returned ? "supplier_id" : "deal_user_id");
            BigDecimal amount = returned ? unrefunded(pay, suppliers ? "received_amount" : "paid_amount") : decimal(str(pay, "discount_amount"));
            for (JsonElement line : returned ? new JsonArray() : lines(pay, suppliers ? "accounts" : "choose")) {
                JsonObject account = line.getAsJsonObject();
                amount = amount.add(decimal(str(account, account.has("price") ? "price" : "amount")));
            }
            if (!returned && lines(pay, suppliers ? "accounts" : "choose").size() == 0) {
                amount = amount.add(decimal(str(pay, "amount")));
            }
            JsonObject payback = new JsonObject();
            payback.addProperty("id", str(pay, "id"));
            payback.addProperty("party", party);
            payback.addProperty("date", date(pay));
            payback.addProperty("amount", plain(amount));
            JsonArray orders = new JsonArray();
            payback.add("orders", orders);
            if (!returned) {
                owed.paybacks.add(payback);
            }
            if (!suppliers && !returned) {
                // what a receipt takes of its customer's opening balance (its shop's, with openings per shop) settles none of
                // these: what it names of it (openingPaid), else, naming nothing (按金额收款), what is left of it, the oldest
                String key = owed.opening.containsKey(party + "/" + str(pay, "shop_id")) ? party + "/" + str(pay, "shop_id") : party;
                BigDecimal left = owed.opening.getOrDefault(key, BigDecimal.ZERO);
                BigDecimal took = (lines(pay, "orders").size() == 0 ? amount : openingPaid(pay)).min(left).max(BigDecimal.ZERO);
                owed.opening.put(key, left.subtract(took));
                amount = amount.subtract(took);
            }
            owed.balance.merge(party, amount.negate(), BigDecimal::add);
            // the documents it names (orders[]: 按单收款, a sale's or debt's 去收款, a payment's chosen purchases; a return's
            // purchase or sale) first, then the oldest
            List<String> named = new ArrayList<>();
            for (JsonElement order : lines(pay, "orders")) {
                named.add(str(order.getAsJsonObject(), "id"));
            }
            if (returned) {
                named.add(str(pay, suppliers ? "buy_id" : "sell_id"));
            }
            List<JsonObject> items = new ArrayList<>(owed.items);
            items.sort(Comparator.comparing(item -> !named.contains(str(item, "id"))));
            for (JsonObject item : items) {
                BigDecimal left = decimal(str(item, "left"));
                if (!party.equals(str(item, "party")) || left.signum() <= 0 || amount.signum() <= 0) {
                    continue;
                }
                BigDecimal used = left.min(amount);
                amount = amount.subtract(used);
                item.addProperty("left", plain(left.subtract(used)));
                JsonObject part = item.deepCopy();
                part.addProperty("used", plain(used));
                orders.add(part);
                owed.settled.merge(str(item, "id"), used, BigDecimal::add);
            }
            // what it paid beyond what was owed (a prepayment)
            payback.addProperty("unused", plain(amount));
        }
        // what is left of the opening balances is owed too
        for (Map.Entry<String, BigDecimal> left : owed.opening.entrySet()) {
            if (left.getValue().signum() > 0) {
                owed.balance.merge(left.getKey().split("/")[0], left.getValue(), BigDecimal::add);
            }
        }
        return owed;
    }

    private Owed owed(String asOf) {
        return owed(asOf, false);
    }

    /**
     * What a customer still owes of its opening balance (期初欠款) in a shop: its opening there (with openings per shop,
     * is_shop_init_amount 1, that shop's, or all its shops' where none is named; else its one opening) less what its
     * receipts in force (there) took of it (see owed).
     */
    private static BigDecimal openingLeft(Owed owed, String customId, String shopId) {
        BigDecimal left = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> opening : owed.opening.entrySet()) {
            String key = opening.getKey();
            if (key.equals(customId) || key.equals(customId + "/" + shopId) || shopId.isEmpty() && key.startsWith(customId + "/")) {
                left = left.add(opening.getValue());
            }
        }
        return left.max(BigDecimal.ZERO);
    }

    /** What a customer receipt took against the opening balance: its orders' line of id 0 (收款's 期初欠款), up to what it took in. */
    private static BigDecimal openingPaid(JsonObject receipt) {
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonElement order : lines(receipt, "orders")) {
            if ("0".equals(str(order.getAsJsonObject(), "id"))) {
                paid = paid.add(decimal(str(order.getAsJsonObject(), "pay_amount")));
            }
        }
        return paid.min(decimal(str(receipt, "amount")).add(decimal(str(receipt, "discount_amount")))).max(BigDecimal.ZERO);
    }

    /**
     * /custom/basicDetail (CustomDetail, the Basic edition's customer): the customer with what it owes (total_owed) in how
     * many items (total_count), its sales' total (sell_amount) and count (sell_count), and its last sale and receipt
     * (recent_sell_info, recent_receipt_info: amount, tdate, time_text "(n天前)").
     */
    private JsonObject basicDetail(JsonObject custom) {
        JsonObject detail = custom.deepCopy();
        String id = str(custom, "id");
        JsonObject row = balanceRow(owed(null), id, "total_owed");
        detail.addProperty("total_owed", str(row, "total_owed"));
        detail.addProperty("total_count", str(row, "owed_count"));
        BigDecimal sold = BigDecimal.ZERO;
        int count = 0;
        JsonObject[] last = new JsonObject[2];
        for (JsonObject sell : inForce("sell")) {
            if (id.equals(str(sell, "custom_id"))) {
                sold = sold.add(total(sell));
                count++;
                last[0] = last[0] == null || date(sell).compareTo(date(last[0])) >= 0 ? sell : last[0];
            }
        }
        for (JsonObject receipt : inForce("receipt")) {
            if (id.equals(str(receipt, "custom_id")) && (last[1] == null || date(receipt).compareTo(date(last[1])) >= 0)) {
                last[1] = receipt;
            }
        }
        detail.addProperty("sell_amount", money(sold));
        detail.addProperty("sell_count", String.valueOf(count));
        for (int i = 0; i < 2; i++) {
            JsonObject recent = new JsonObject();
            if (last[i] != null) {
                recent.addProperty("amount", money(i == 0 ? total(last[i]) : decimal(str(last[i], "amount"))));
                recent.addProperty("tdate", date(last[i]));
                long days = ChronoUnit.DAYS.between(LocalDate.parse(date(last[i])), LocalDate.now());
                recent.addProperty("time_text", days > 0 ? "(" + days + "天前)" : "(今天)");
            }
            detail.add(i == 0 ? "recent_sell_info" : "recent_receipt_info", recent);
        }
        return detail;
    }

    /**
     * /sell/getCustomCreditData (CustomerCreditEntity, the sales form's 信用额度 / 欠款余额 / 账期 panel): the customer's
     * credit limit as saved (risk_amount; with limits per shop, is_shop_owed 1, its limit in shop_id where it has one; none
     * without a limit, is_owed 0), its 账期 days (bill_cycle_val) and what it owes now (owed_amount); "" where unset.
     */
    private JsonObject credit(JsonObject p) {
        JsonObject custom = record("custom", str(p, "custom_id"));
        String limit = "0".equals(str(custom, "is_owed")) ? "" : str(custom, "risk_amount");
        for (JsonElement shop : "1".equals(str(custom, "is_shop_owed")) ? lines(custom, "custom_shop_amount_list") : new JsonArray()) {
            if (str(shop.getAsJsonObject(), "shop_id").equals(str(p, "shop_id"))) {
                limit = str(shop.getAsJsonObject(), "risk_amount");
            }
        }
        JsonObject credit = new JsonObject();
        credit.addProperty("risk_amount", limit.isEmpty() ? "" : money(decimal(limit)));
        credit.addProperty("payment_days", decimal(str(custom, "bill_cycle_val")).signum() > 0 ? str(custom, "bill_cycle_val") : "");
        credit.addProperty("owed_amount", custom.has("id") ? str(balanceRow(owed(null), str(custom, "id"), "owed_amount"), "owed_amount") : "");
        return credit;
    }

    /**
     * /financialLog/customBaseDetail (CustomBaseDetailEntity, the info pop-up of a customer's statement): the customer (its
     * name, phone, category, terms and limit) with what is left of its limit (left_risk_amount), its last sale and receipt
     * (sell_amount, sell_date, sell_date_desc; receipt_*: as basicDetail finds them), what it owes now in how many items
     * (owed_amount, owed_num) and how many of them are overdue (over_due_num), what it owed and paid back in all
     * (total_owed_amount/_num, total_received_amount/_num), its sales' total (total_sell_amount), its prepayment left
     * (left_pre_amount) and the newest three rows of its ledger (financialList, with their count).
     */
    private JsonObject baseDetail(JsonObject custom) {
        String id = str(custom, "id");
        JsonObject basic = basicDetail(custom);
        JsonObject detail = custom.deepCopy();
        detail.addProperty("custom_id", id);
        detail.addProperty("type_name", name("custom_type", str(custom, "type_id")));
        for (String kind : new String[]{"sell", "receipt"}) {
            JsonObject last = basic.getAsJsonObject("recent_" + kind + "_info");
            detail.addProperty(kind + "_amount", str(last, "amount"));
            detail.addProperty(kind + "_date", str(last, "tdate"));
            detail.addProperty(kind + "_date_desc", str(last, "time_text").replaceAll("[()]", ""));
        }
        Owed owed = owed(null);
        JsonObject row = balanceRow(owed, id, "owed_amount");
        detail.addProperty("owed_amount", str(row, "owed_amount"));
        detail.addProperty("owed_num", str(row, "owed_count"));
        detail.addProperty("over_due_num", plain(terms(owed, id, LocalDate.now())[5]));
        detail.addProperty("left_pre_amount", str(row, "amount_prepare"));
        detail.addProperty("left_risk_amount", money(decimal(str(custom, "risk_amount")).subtract(decimal(str(row, "owed_amount"))).max(BigDecimal.ZERO)));
        JsonObject flows = flows(owed, "", "", id);
        detail.addProperty("total_owed_amount", str(flows, "custom_owed_amount"));
        detail.addProperty("total_owed_num", str(flows, "custom_owed_count"));
        detail.addProperty("total_received_amount", str(flows, "payback_amount"));
        detail.addProperty("total_received_num", str(flows, "payback_count"));
        detail.addProperty("total_sell_amount", str(basic, "sell_amount"));
        JsonObject newest = new JsonObject();
        newest.addProperty("limit", 3);
        detail.add("financialList", financialLog(id, newest));
        return detail;
    }

    /**
     * A customer's ledger as its info pop-up's 最新动态 reads it (/financialLog/customDetailFinancialLog; CustomFinancialListEntity):
     * its documents as its statement's 全部订单 lists them (owedDocs, show_type 1: sales, debts, receipts, sales returns), newest
     * first, each as {tdate, financial_log_desc: its kind, number and amount}, paged by start/limit, with their count.
     */
    private JsonObject financialLog(String custom, JsonObject p) {
        JsonObject all = new JsonObject();
        all.addProperty("custom_id", custom);
        all.addProperty("show_type", "1");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : owedDocs(all).getAsJsonArray("list")) {
            JsonObject doc = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", str(doc, "id"));
            row.addProperty("tdate", str(doc, "tdate"));
            row.addProperty("financial_log_desc", str(doc, "deal_type_name") + " " + str(doc, "deal_order_no") + "，金额："
                    + money(decimal(str(doc, "amount_receivable")).abs()) + "元");
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, "tdate")).thenComparing(row -> decimal(str(row, "id"))).reversed());
        return page(rows, p);
    }

    /**
     * /prepareReceipt/getOrderList (AdvancePaymentListEntity rows, the 预收款 documents a receipt may use): the receipts of the
     * customer (deal_user_id) that paid more than it owed, each with that part (total_amount) and what is left of it
     * (un_used_amount: less what its sales took of the prepayment, total_prepare_used_amount, the oldest receipts' first),
     * those with some left, of start_date..end_date, newest first.
     */
    private JsonObject prepayments(JsonObject p) {
        String custom = str(p, "deal_user_id");
        BigDecimal taken = BigDecimal.ZERO;
        for (JsonObject sell : inForce("sell")) {
            taken = custom.equals(str(sell, "custom_id")) ? taken.add(decimal(str(sell, "total_prepare_used_amount"))) : taken;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pay : owed(null).paybacks) {
            BigDecimal prepaid = decimal(str(pay, "unused"));
            if (!custom.equals(str(pay, "party")) || prepaid.signum() <= 0) {
                continue;
            }
            BigDecimal used = prepaid.min(taken);
            taken = taken.subtract(used);
            JsonObject receipt = record("receipt", str(pay, "id"));
            if (prepaid.compareTo(used) <= 0 || !within(date(receipt), str(p, "start_date"), str(p, "end_date"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(receipt, "id"));
            row.addProperty("order_no", str(receipt, "order_no"));
            row.addProperty("tdate", date(receipt));
            row.addProperty("deal_user_id", custom);
            row.addProperty("deal_user_name", name("custom", custom));
            row.addProperty("deal_user_type", "2");
            row.addProperty("deal_user_type_name", "客户");
            row.addProperty("total_amount", money(prepaid));
            row.addProperty("un_used_amount", money(prepaid.subtract(used)));
            row.addProperty("prepare_user_name", str(receipt, "create_user_name"));
            row.addProperty("state", "0");
            rows.add(0, row);
        }
        return page(rows, p);
    }

    /** What of a return was not refunded: its total less what the supplier paid back (received_amount) or the customer was paid (paid_amount). */
    private static BigDecimal unrefunded(JsonObject back, String refundField) {
        return decimal(str(back, "total_amount")).subtract(decimal(str(back, refundField))).max(BigDecimal.ZERO);
    }

    /**
     * What each sale still owes (amount_owed, received_state "1" when nothing): what it owed when made
     * (total_owed_amount, see SalesRules) less what receipts settled of it; and what its customer owes (total_owed).
     */
    private void salesOwed() {
        Owed owed = owed(null);
        Map<String, BigDecimal> settled = owed.settled;
        for (JsonObject sell : inForce("sell")) {
            if (sell.has("total_owed_amount")) {
                BigDecimal owing = decimal(str(sell, "total_owed_amount"))
                        .subtract(settled.getOrDefault(str(sell, "id"), BigDecimal.ZERO)).max(BigDecimal.ZERO);
                sell.addProperty("amount_owed", plain(owing));
                sell.addProperty("received_state", owing.signum() > 0 ? "0" : "1");
            }
            // what its customer owes in all (总欠款 on its printout; none for a walk-in sale)
            String custom = str(sell, "custom_id");
            sell.addProperty("total_owed", plain(custom.matches("0?") ? BigDecimal.ZERO : owed.balance.getOrDefault(custom, BigDecimal.ZERO)));
        }
    }

    private static void item(Owed owed, String asOf, JsonObject doc, String kind, String party, BigDecimal amount) {
        if (amount.signum() <= 0 || asOf != null && date(doc).compareTo(asOf) > 0) {
            return;
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", str(doc, "id"));
        item.addProperty("kind", kind);
        item.addProperty("party", party);
        item.addProperty("date", date(doc));
        item.addProperty("amount", plain(amount));
        item.addProperty("left", plain(amount));
        owed.items.add(item);
        owed.balance.merge(party, amount, BigDecimal::add);
    }

    /** A balance row: what the party owes, its unsettled items, the first one's date and age. */
    private static JsonObject balanceRow(Owed owed, String party, String amountField) {
        JsonObject row = new JsonObject();
        BigDecimal balance = owed.balance.getOrDefault(party, BigDecimal.ZERO);
        row.addProperty(amountField, money(balance.max(BigDecimal.ZERO)));
        row.addProperty("amount_prepare", money(balance.min(BigDecimal.ZERO).negate()));
        int count = 0;
        String first = "";
        for (JsonObject item : owed.items) {
            if (party.equals(str(item, "party")) && decimal(str(item, "left")).signum() > 0) {
                count++;
                first = first.isEmpty() ? str(item, "date") : first;
            }
        }
        row.addProperty("owed_count", String.valueOf(count));
        row.addProperty("first_owed_date", first);
        row.addProperty("longest_owed_days", first.isEmpty() ? "0"
                : String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(first), LocalDate.now())));
        return row;
    }

    /** What a customer owes, as its detail gives it (total_owed): its balance, 0 where it has paid ahead. */
    private static String owes(Owed owed, String custom) {
        return str(balanceRow(owed, custom, "amount_owed"), "amount_owed");
    }

    /**
     * A customer list's rows (/custom_index, /custom/index; AppRules' /custom/getCustomList, /custom/usualList) with what each customer
     * owes, as its detail gives it: total_owed, and amount_owed the same.
     */
    static JsonObject owing(ApiRules rules, JsonObject list) {
        MoneyRules money = new MoneyRules();
        money.r = rules;
        Owed owed = money.owed(null);
        for (JsonElement row : lines(list, "list")) {
            row.getAsJsonObject().addProperty("total_owed", owes(owed, str(row.getAsJsonObject(), "id")));
            row.getAsJsonObject().addProperty("amount_owed", str(row.getAsJsonObject(), "total_owed"));
        }
        return list;
    }

    /**
     * What a customer's unsettled items owe by its credit terms as of a day: {in warning, due, overdue}, then how many
     * items each is. An item falls due bill_cycle_val days after its date (none without 账期); it is in warning from
     * warning_cycle_val days before then.
     */
    private BigDecimal[] terms(Owed owed, String party, LocalDate day) {
        JsonObject custom = record("custom", party);
        long cycle = decimal(str(custom, "bill_cycle_val")).longValue();
        long warning = decimal(str(custom, "warning_cycle_val")).longValue();
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonObject item : cycle > 0 ? owed.items : new ArrayList<JsonObject>()) {
            LocalDate due = LocalDate.parse(str(item, "date")).plusDays(cycle);
            int kind = day.isAfter(due) ? 2 : day.isEqual(due) ? 1 : warning > 0 && !day.isBefore(due.minusDays(warning)) ? 0 : -1;
            if (party.equals(str(item, "party")) && kind >= 0 && decimal(str(item, "left")).signum() > 0) {
                sums[kind] = sums[kind].add(decimal(str(item, "left")));
                sums[kind + 3] = sums[kind + 3].add(BigDecimal.ONE);
            }
        }
        return sums;
    }

    /**
     * /financialLog/customList (CustomerAmountsData): the customers that owe (filter_owed 1; 4, 2, 3: those with items in
     * warning, due and overdue, see terms; 0, the search's 筛选欠款 off: every customer, owing or not), with their balance columns (warning_amount_owed, over_due_amount_owed), sorted by order_by (order_type asc/desc), paged; and the
     * stat: what is owed, by how many customers in how many items, today's new debts and today's receipts.
     */
    private JsonObject customers(JsonObject p) {
        Owed owed = owed(null);
        List<JsonObject> rows = new ArrayList<>();
        String filter = str(p, "filter_owed");
        int[] counts = new int[3];
        Set<String> parties = new LinkedHashSet<>(owed.balance.keySet());
        for (JsonObject custom : filter.equals("0") ? r.records("custom") : new ArrayList<JsonObject>()) {
            // filter_owed 0 (the search's 筛选欠款 off): every customer, owing or not
            parties.add(str(custom, "id"));
        }
        for (String party : parties) {
            if (party.isEmpty() || party.equals("0")) {
                continue;
            }
            JsonObject row = balanceRow(owed, party, "amount_owed");
            JsonObject custom = record("custom", party);
            row.addProperty("custom_id", party);
            row.addProperty("name", str(custom, "name"));
            row.addProperty("phone", str(custom, "phone"));
            // whether its openings are kept per shop (收款 then reads what it owes at the shop it shows)
            row.addProperty("is_shop_init_amount", str(custom, "is_shop_init_amount"));
            BigDecimal[] terms = terms(owed, party, LocalDate.now());
            row.addProperty("warning_amount_owed", money(terms[0]));
            row.addProperty("over_due_amount_owed", money(terms[2]));
            if (decimal(str(row, "amount_owed")).signum() <= 0 && !filter.equals("0") || !contains(row, str(p, "keyword"))) {
                continue;
            }
            for (int i = 0; i < 3; i++) {
                counts[i] += terms[i].signum() > 0 ? 1 : 0;
            }
            int kind = Arrays.asList("4", "2", "3").indexOf(filter);
            if (kind < 0 ? filter.isEmpty() || filter.equals("1") || filter.equals("0") : terms[kind].signum() > 0) {
                rows.add(row);
            }
        }
        sort(rows, str(p, "order_by"), str(p, "order_type"));
        JsonObject data = page(rows, p);
        BigDecimal total = BigDecimal.ZERO;
        int items = 0;
        for (JsonObject row : rows) {
            total = total.add(decimal(str(row, "amount_owed")));
            items += Integer.parseInt(str(row, "owed_count"));
        }
        JsonObject today = flows(owed, ApiRules.today(), ApiRules.today(), "");
        JsonObject stat = new JsonObject();
        stat.addProperty("total_amount_owed", plain(total));
        stat.addProperty("custom_owed_count", String.valueOf(rows.size()));
        stat.addProperty("total_owed_count", String.valueOf(items));
        stat.addProperty("custom_count", String.valueOf(r.records("custom").size()));
        stat.addProperty("custom_warning_count", String.valueOf(counts[0]));
        stat.addProperty("custom_due_count", String.valueOf(counts[1]));
        stat.addProperty("custom_overdue_count", String.valueOf(counts[2]));
        stat.addProperty("today_total_amount_owed", plain(decimal(str(today, "custom_owed_amount"))));
        stat.addProperty("today_total_owed_count", str(today, "custom_owed_count"));
        stat.addProperty("today_receipt_amount", plain(decimal(str(today, "payback_amount"))));
        stat.addProperty("today_receipt_count", str(today, "payback_count"));
        data.add("stat", stat);
        return data;
    }

    /**
     * /financialLog/customCounterList (CustomTodayOweListData): the customers newly owing on a day (date, else today: its
     * sales on credit and debts; keyword in their name), each with that day's amount (today_amount_owed) and count
     * (owed_count), sorted by order_by (order_type asc/desc); stat: the day's count, amount and customers.
     */
    private JsonObject todayOwed(JsonObject p) {
        JsonObject day = ofTheDay(owed(null).items, p, "today_amount_owed", "owed_count");
        JsonObject stat = new JsonObject();
        stat.addProperty("totalOwedCount", str(day, "count"));
        stat.addProperty("todayOwedAmount", str(day, "amount"));
        stat.addProperty("totalCustomCount", str(day, "customers"));
        JsonObject data = new JsonObject();
        data.add("stat", stat);
        data.add("customList", day.get("list"));
        return data;
    }

    /**
     * /receipt/customReceiptList (CustomTodayListData, 今日收款): the customers paying back on a day (date, else today: their
     * receipts; keyword in their name), each with that day's amount (today_receipt_amount) and count (total_count), sorted
     * by order_by (order_type asc/desc); with the day's amount, receipts and customers.
     */
    private JsonObject todayReceipts(JsonObject p) {
        JsonObject day = ofTheDay(owed(null).paybacks, p, "today_receipt_amount", "total_count");
        JsonObject data = new JsonObject();
        data.add("list", day.get("list"));
        data.addProperty("total_receipt_amount", str(day, "amount"));
        data.addProperty("total_receipt_count", str(day, "count"));
        data.addProperty("total_custom_count", str(day, "customers"));
        return data;
    }

    /**
     * The customers of the owed items or paybacks dated on a day (date, else today), one row each (custom_id, name) with
     * their sum (amountField) and number (countField), those with keyword in them, sorted by order_by (order_type
     * asc/desc): {list, amount, count, customers}.
     */
    private JsonObject ofTheDay(List<JsonObject> items, JsonObject p, String amountField, String countField) {
        String day = str(p, "date").isEmpty() ? ApiRules.today() : str(p, "date");
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject item : items) {
            String party = str(item, "party");
            if (!day.equals(str(item, "date")) || party.isEmpty() || party.equals("0")) {
                continue;
            }
            JsonObject row = rows.computeIfAbsent(party, id -> {
                JsonObject custom = new JsonObject();
                custom.addProperty("custom_id", id);
                custom.addProperty("name", name("custom", id));
                custom.addProperty(countField, "0");
                return custom;
            });
            row.addProperty(amountField, money(decimal(str(row, amountField)).add(decimal(str(item, "amount")))));
            row.addProperty(countField, String.valueOf(Integer.parseInt(str(row, countField)) + 1));
        }
        List<JsonObject> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject row : rows.values()) {
            if (contains(row, str(p, "keyword"))) {
                list.add(row);
                total = total.add(decimal(str(row, amountField)));
                count += Integer.parseInt(str(row, countField));
            }
        }
        sort(list, str(p, "order_by"), str(p, "order_type"));
        JsonObject data = new JsonObject();
        data.add("list", ApiRules.array(list));
        data.addProperty("amount", money(total));
        data.addProperty("count", String.valueOf(count));
        data.addProperty("customers", String.valueOf(list.size()));
        return data;
    }

    /** A list's columns before the user has chosen any: every column of its rows, shown. */
    private static JsonObject owedColumns(JsonObject p) {
        JsonArray columns = new JsonArray();
        for (String[] column : COLUMNS.get(str(p, "cols_type"))) {
            JsonObject item = new JsonObject();
            item.addProperty("field", column[0]);
            item.addProperty("name", column[1]);
            item.addProperty("is_show", "1");
            columns.add(item);
        }
        JsonObject set = new JsonObject();
        set.addProperty("cols_type", str(p, "cols_type"));
        set.add("cols_value", columns);
        return set;
    }

    /**
     * /financialLog/customCounterOwedList (CustomerDocData): a customer's unsettled sales (deal_type_id 2) and debts
     * (44) of start_date..end_date, oldest first, with what each was due (a sale its full total), received and still
     * owes (show_type 1, all orders: every sale, settled or paid when made, and the receipts, 6), and its sales returns (4: their
     * total off what is due, the refund paid; the rest settles the sales as a receipt does), a sale or return with its goods; statistics:
     * the customer's balance (total_amount_owed), the listed items' sum (amount_owed) and count; and its opening balance
     * (init, id 0: a receipt naming it collects it) as still owed in shop_id (the ledger's 期初 row).
     */
    private JsonObject owedDocs(JsonObject p) {
        Owed owed = owed(null);
        String custom = str(p, "custom_id");
        boolean all = "1".equals(str(p, "show_type"));
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal listed = BigDecimal.ZERO;
        List<JsonObject> items = new ArrayList<>(owed.items);
        for (JsonObject sell : all ? inForce("sell") : new ArrayList<JsonObject>()) {
            if (unpaid(sell, "received_amount").subtract(decimal(str(sell, "total_prepare_used_amount"))).signum() <= 0) {
                // a sale paid in full when made (from its prepayment too) owes nothing, so it is no owed item
                JsonObject item = new JsonObject();
                item.addProperty("id", str(sell, "id"));
                item.addProperty("kind", "sell");
                item.addProperty("party", str(sell, "custom_id"));
                item.addProperty("date", date(sell));
                item.addProperty("left", "0");
                items.add(item);
            }
        }
        items.sort(Comparator.comparing(item -> str(item, "date")));
        for (JsonObject item : items) {
            BigDecimal left = decimal(str(item, "left"));
            if (!custom.equals(str(item, "party")) || left.signum() <= 0 && !all
                    || !within(str(item, "date"), str(p, "start_date"), str(p, "end_date"))) {
                continue;
            }
            boolean sale = str(item, "kind").equals("sell");
            // a sale is due its full total, also what it received when made
            BigDecimal due = sale ? total(record("sell", str(item, "id"))) : decimal(str(item, "amount"));
            JsonObject row = new JsonObject();
            row.addProperty("id", str(item, "id"));
            row.addProperty("deal_id", str(item, "id"));
            row.addProperty("deal_type_id", sale ? "2" : "44");
            row.addProperty("deal_type_name", sale ? "销售单" : "其他应收");
            JsonObject doc = record(sale ? "sell" : "other_receivable", str(item, "id"));
            row.addProperty("deal_order_no", str(doc, "order_no"));
            // its seller or maker, which the pick list of 收款 shows
            row.addProperty("create_user_name", str(doc, "create_user_name"));
            row.addProperty("custom_id", custom);
            row.addProperty("custom_name", name("custom", custom));
            row.addProperty("tdate", str(item, "date"));
            row.addProperty("amount_receivable", plain(due));
            row.addProperty("amount_received", plain(due.subtract(left)));
            row.addProperty("owed_amount", plain(left));
            goods(row, doc);
            rows.add(row);
            listed = listed.add(left);
        }
        for (JsonObject pay : all ? owed.paybacks : new ArrayList<JsonObject>()) {
            if (custom.equals(str(pay, "party")) && within(str(pay, "date"), str(p, "start_date"), str(p, "end_date"))) {
                JsonObject row = receipt(record("receipt", str(pay, "id")));
                row.addProperty("deal_type_id", "6");
                row.addProperty("deal_type_name", "收款单");
                row.addProperty("owed_amount", "0");
                rows.add(row);
            }
        }
        for (JsonObject back : inForce("sell_return")) {
            if (custom.equals(str(back, "custom_id")) && within(date(back), str(p, "start_date"), str(p, "end_date"))) {
                // its total taken off what is due, the refund paid out; the rest lowers what the customer owes (the sales' balances)
                JsonObject row = new JsonObject();
                row.addProperty("id", str(back, "id"));
                row.addProperty("deal_id", str(back, "id"));
                row.addProperty("deal_type_id", "4");
                row.addProperty("deal_type_name", "销售退货单");
                row.addProperty("deal_order_no", str(back, "order_no"));
                row.addProperty("custom_id", custom);
                row.addProperty("custom_name", name("custom", custom));
                row.addProperty("tdate", date(back));
                row.addProperty("amount_receivable", plain(decimal(str(back, "total_amount")).negate()));
                row.addProperty("amount_received", plain(decimal(str(back, "paid_amount")).negate()));
                row.addProperty("owed_amount", "0");
                goods(row, back);
                rows.add(row);
            }
        }
        JsonObject data = page(rows, p);
        data.addProperty("amount", money(listed));
        JsonObject stat = balanceRow(owed, custom, "total_amount_owed");
        stat.addProperty("amount_owed", money(listed));
        stat.addProperty("total_count", String.valueOf(rows.size()));
        data.add("statistics", stat);
        JsonObject init = new JsonObject();
        init.addProperty("id", "0");
        init.addProperty("deal_type_name", "期初欠款");
        init.addProperty("owed_amount", money(openingLeft(owed, custom, str(p, "shop_id"))));
        init.addProperty("pay_amount", "0.00");
        data.add("init", init);
        return data;
    }

    /**
     * A statement row's goods (products, CustomerDocProductEntity): each line of its document (a sale's, a return's; a debt
     * has none) with its name (also define_name), kind (is_fixed), pieces (package) in its unit, weight (in 公斤,
     * out_unit_name), price and amount (also product_amount); start, the last one shown before the row's more icon: the second.
     */
    private void goods(JsonObject row, JsonObject doc) {
        JsonArray products = new JsonArray();
        for (JsonElement element : ApiRules.goodsLines(doc)) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = r.product(str(line, "product_id"));
            JsonObject unit = StockRules.lineUnit(r, line);
            JsonObject item = new JsonObject();
            item.addProperty("name", str(line, "name").isEmpty() ? str(product, "name") : str(line, "name"));
            item.addProperty("define_name", str(item, "name"));
            item.addProperty("is_fixed", str(line, "is_fixed").isEmpty() ? str(product, "is_fixed") : str(line, "is_fixed"));
            item.addProperty("package", str(line, "package"));
            item.addProperty("package_unit_name", unit != null ? str(unit, "name")
                    : str(line, "package_unit_name").isEmpty() ? "件" : str(line, "package_unit_name"));
            item.addProperty("weight", str(line, "weight"));
            item.addProperty("price", str(line, "price"));
            item.addProperty("amount", str(line, "amount"));
            item.addProperty("product_amount", str(line, "amount"));
            item.addProperty("out_unit_name", "公斤");
            products.add(item);
        }
        row.add("products", products);
        row.addProperty("start", "1");
    }

    /**
     * /receipt/shareOwedOrder (ShareOwedOrder; loopj /log_custom_share): a customer's statement to share, kept as an
     * "owed_share" record (its id the share_id): titled by the customer, summed up by what the chosen documents (ids; else
     * those of start_date..end_date) still owe and how many they are, and the address its page opens at on the stand-in; a
     * supplier's (suppliers, supplier_id: /financialLog/shareSupplierDetail) alike, what is owed to it, as "supplier_owed_share".
     */
    private JsonObject owedShare(JsonObject p, boolean suppliers) {
        String party = str(p, suppliers ? "supplier_id" : "custom_id");
        List<String> ids = Arrays.asList(str(p, "ids").split(","));
        BigDecimal owing = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject item : owed(null, suppliers).items) {
            BigDecimal left = decimal(str(item, "left"));
            if (party.equals(str(item, "party")) && left.signum() > 0 && (str(p, "ids").isEmpty()
                    ? within(str(item, "date"), str(p, "start_date"), str(p, "end_date")) : ids.contains(str(item, "id")))) {
                owing = owing.add(left);
                count++;
            }
        }
        return share(suppliers ? "supplier_owed" : "owed", p, name(suppliers ? "supplier" : "custom", party) + "对账单",
                "共" + count + "笔，欠款" + money(owing) + "元");
    }

    /**
     * /sell/shareOrderNew {sell_id, share_type}: a sale to share, kept as a "sell_share" record: titled by its shop and
     * customer, summed up by its number, total and what it still owes.
     */
    private JsonObject saleShare(JsonObject sale, JsonObject p) {
        JsonObject share = orderShare("sell", sale, p, name("shop", str(sale, "shop_id")), "custom", "销售单", owed(null));
        // 分享图片 (share_type 2) shares the sale as a picture
        share.addProperty("image_base64", picture("No. " + str(sale, "order_no"), "Date " + date(sale),
                "Total " + money(total(sale)), "Owed " + str(share, "owing")));
        return share;
    }

    /**
     * A purchase to share (D1 分享, 扩散分享), kept as a "buy_share" record as a sale's is: titled by the user's shop and its
     * supplier, summed up by its number, total and what it still owes; its picture (img_url) the first one it was saved with.
     */
    private JsonObject purchaseShare(JsonObject buy, JsonObject p, String auth) {
        ApiRules.Account user = r.sessionAccount(auth);
        JsonObject company = user == null || user.currentCompanyId == null ? null : r.company(user.currentCompanyId);
        JsonObject share = orderShare("buy", buy, p, company == null ? "" : str(company, "shop_name"), "supplier", "采购单", owed(null, true));
        JsonArray images = lines(buy, "images");
        share.addProperty("img_url", images.size() == 0 ? "" : str(images.get(0).getAsJsonObject(), "url"));
        return share;
    }

    /**
     * A document shared as a WeChat card (a receipt, a debt, a sales return: /receipt/shareReceiptOrder,
     * /receipt/shareOwedOrderDetail, /sellReturn/shareSellReturnOrder), kept as a "<kind>_share" record: titled
     * "shop-customer的<what>" (its shop, else its maker's), summed up by its number and amount, with a picture of them (image_base64).
     */
    private JsonObject cardShare(String kind, JsonObject doc, JsonObject p, String what, BigDecimal amount) {
        String party = name("custom", str(doc, "custom_id"));
        JsonObject share = share(kind, p, name("shop", shopId(r, doc)) + "-" + (party.isEmpty() ? "" : party + "的") + what,
                "单号" + str(doc, "order_no") + "，金额" + money(amount) + "元");
        share.addProperty("image_base64", picture("No. " + str(doc, "order_no"), "Date " + date(doc), "Total " + money(amount)));
        return share;
    }

    /**
     * 推广 of the goods ticked in stock (/share_extension share_type 3, ids: their stock rows), kept as a "goods_share" record:
     * titled by the user's shop, summed up by how many goods they are and their names.
     */
    private JsonObject goodsShare(JsonObject p, String auth) {
        ApiRules.Account user = r.sessionAccount(auth);
        JsonObject company = user == null || user.currentCompanyId == null ? null : r.company(user.currentCompanyId);
        List<String> ids = Arrays.asList(str(p, "ids").split(","));
        Set<String> goods = new LinkedHashSet<>();
        for (JsonObject row : r.records("stock")) {
            if (ids.contains(str(row, "id"))) {
                goods.add(str(r.product(str(row, "product_id")), "name"));
            }
        }
        return share("goods", p, (company == null ? "" : str(company, "shop_name")) + "的推荐商品",
                "共" + goods.size() + "种：" + String.join("、", goods));
    }

    /** The share of a sale or purchase (kind): titled "shop-party的<what>", summed up by its number, total and what it owes (also as owing). */
    private JsonObject orderShare(String kind, JsonObject doc, JsonObject p, String shop, String party, String what, Owed owed) {
        BigDecimal owing = BigDecimal.ZERO;
        for (JsonObject item : owed.items) {
            owing = str(item, "id").equals(str(doc, "id")) ? decimal(str(item, "left")) : owing;
        }
        String name = name(party, str(doc, party + "_id"));
        JsonObject share = share(kind, p, shop + "-" + (name.isEmpty() ? "" : name + "的") + what,
                "单号" + str(doc, "order_no") + "，金额" + money(total(doc)) + "元，欠款" + money(owing) + "元");
        share.addProperty("owing", money(owing));
        return share;
    }

    /** A picture (PNG, base64) with these lines of text, as a document shared as a picture carries. */
    static String picture(String... lines) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 20 + 24 * lines.length, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D pen = image.createGraphics();
        pen.setColor(java.awt.Color.WHITE);
        pen.fillRect(0, 0, image.getWidth(), image.getHeight());
        pen.setColor(java.awt.Color.BLACK);
        for (int i = 0; i < lines.length; i++) {
            pen.drawString(lines[i], 16, 30 + 24 * i);
        }
        pen.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return java.util.Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** A share (kept as a "<kind>_share" record, its id the share_id) with its title, summary and the address its page opens at on the stand-in. */
    private JsonObject share(String kind, JsonObject p, String title, String summary) {
        String shareId = str(r.newRecord(kind + "_share", p), "id");
        JsonObject share = new JsonObject();
        share.addProperty("share_id", shareId);
        share.addProperty("title", title);
        share.addProperty("summary", summary);
        // the sale detail shares its text as content
        share.addProperty("content", summary);
        share.addProperty("url", BackendStandIn.baseUrl() + "/share/" + kind + "/" + shareId);
        share.addProperty("custom_check_share_type", "0");
        share.addProperty("sell_to_customer_open", "0");
        return share;
    }

    /**
     * /financialLog/customReceiptList (CustomerDocData): a customer's receipts of start_date..end_date, newest first,
     * each with its receiver, what it received and its discount; statistics: what they received.
     */
    private JsonObject receipts(JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject pay : inForce("receipt")) {
            if (str(p, "custom_id").equals(str(pay, "custom_id")) && within(date(pay), str(p, "start_date"), str(p, "end_date"))) {
                JsonObject row = receipt(pay);
                rows.add(0, row);
                total = total.add(decimal(str(row, "amount_received")));
            }
        }
        JsonObject data = page(rows, p);
        JsonObject stat = new JsonObject();
        stat.addProperty("amount_received", plain(total));
        data.add("statistics", stat);
        return data;
    }

    /** A receipt as a customer's document row. */
    private JsonObject receipt(JsonObject pay) {
        JsonObject row = pay.deepCopy();
        row.addProperty("receipt_id", str(pay, "id"));
        row.addProperty("deal_order_no", str(pay, "order_no"));
        row.addProperty("deal_id", str(pay, "id"));
        row.addProperty("tdate", date(pay));
        row.addProperty("receipt_user_name", str(pay, "create_user_name"));
        row.addProperty("amount_received", plain(decimal(str(pay, "amount"))));
        row.addProperty("discount_amount", plain(decimal(str(pay, "discount_amount"))));
        row.addProperty("amount_receivable", plain(decimal(str(pay, "amount")).add(decimal(str(pay, "discount_amount")))));
        return row;
    }

    /** /receipt/detail (CustomerReceiptsDetail): a receipt with its customer, its total, its accounts and the documents it settled. */
    private JsonObject receiptDetail(JsonObject pay) {
        JsonObject detail = receipt(pay);
        detail.addProperty("custom_name", name("custom", str(pay, "custom_id")));
        // 合计收款金额 on its printout
        detail.addProperty("total_amount", str(detail, "amount_received"));
        ApiRules.blanks("receipt", detail);
        // receipt_type 1 settles the documents it names, 2 an amount
        detail.addProperty("receipt_type_name", "1".equals(str(pay, "receipt_type")) ? "按单收款" : "按金额收款");
        JsonArray accounts = new JsonArray();
        for (JsonElement line : lines(pay, "choose")) {
            JsonObject account = new JsonObject();
            account.addProperty("account_name", name("account", str(line.getAsJsonObject(), "account_id")));
            account.addProperty("amount", str(line.getAsJsonObject(), line.getAsJsonObject().has("price") ? "price" : "amount"));
            accounts.add(account);
        }
        detail.add("receipt_detail", accounts);
        JsonArray orders = new JsonArray();
        for (JsonObject payback : owed(null).paybacks) {
            for (JsonElement element : str(payback, "id").equals(str(pay, "id")) ? lines(payback, "orders") : new JsonArray()) {
                JsonObject item = element.getAsJsonObject();
                boolean sale = str(item, "kind").equals("sell");
                JsonObject doc = record(sale ? "sell" : "other_receivable", str(item, "id"));
                JsonObject order = new JsonObject();
                order.addProperty("deal_type_id", sale ? "2" : "44");
                order.addProperty("deal_type_name", sale ? "销售单" : "其他应收");
                order.addProperty("old_order_id", str(item, "id"));
                order.addProperty("order_no", str(doc, "order_no"));
                order.addProperty("tdate", str(item, "date"));
                order.addProperty("product_name", str(doc, "product_name"));
                order.addProperty("amount", str(item, "used"));
                order.addProperty("owed_amount", str(item, "left"));
                orders.add(order);
            }
        }
        detail.add("order_list", orders);
        return detail;
    }

    /**
     * /custom/confirmImportOwed (UploadDebtFileResult, 历史欠款导入): each row of the uploaded workbook (an .xlsx: its first
     * sheet, under a row naming the columns 客户, 金额, 日期 and 备注) stored as a debt (/otherReceivable/handAdd) of the customer
     * of that name, on that day (else today); a row naming no known customer or no amount is not, and goes to the error file
     * (error_file_url: the columns' row and those rows as CSV, kept as an upload is); success_count, error_count.
     */
    private JsonObject importOwed(ApiRules.Call call) {
        String[] heads = {"客户", "金额", "日期", "备注"};
        int[] at = {-1, -1, -1, -1};
        int done = 0;
        List<String> errors = new ArrayList<>();
        for (List<String> row : call.uploads.isEmpty() ? new ArrayList<List<String>>() : sheet(call.uploads.get(0).bytes)) {
            if (at[0] < 0) {
                for (int c = 0; c < row.size(); c++) {
                    for (int h = 0; h < heads.length; h++) {
                        at[h] = at[h] < 0 && row.get(c).contains(heads[h]) ? c : at[h];
                    }
                }
                if (at[0] >= 0) {
                    errors.add(String.join(",", row));
                }
                continue;
            }
            String[] cells = new String[heads.length];
            for (int h = 0; h < heads.length; h++) {
                cells[h] = at[h] >= 0 && at[h] < row.size() ? row.get(at[h]).trim() : "";
            }
            JsonObject named = new JsonObject();
            named.addProperty("name", cells[0]);
            JsonObject custom = cells[0].isEmpty() ? null : r.match("custom", named);
            if (String.join("", row).trim().isEmpty()) {
                continue;
            }
            if (custom == null || decimal(cells[1]).signum() <= 0) {
                errors.add(String.join(",", row));
                continue;
            }
            JsonObject debt = new JsonObject();
            debt.addProperty("custom_id", str(custom, "id"));
            debt.addProperty("amount", plain(decimal(cells[1])));
            debt.addProperty("tdate", cells[2].matches("\\d+(\\.0+)?") ? LocalDate.of(1899, 12, 30).plusDays(decimal(cells[2]).longValue()).toString()
                    : cells[2].matches("\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}.*") ? LocalDate.parse(day(cells[2]).split(" ")[0].replace('/', '-'),
                    java.time.format.DateTimeFormatter.ofPattern("y-M-d")).toString() : ApiRules.today());
            debt.addProperty("note", cells[3]);
            r.handle(new ApiRules.Call("/otherReceivable/handAdd", debt, call.auth, Collections.<ApiRules.Upload>emptyList()));
            done++;
        }
        JsonObject result = new JsonObject();
        result.addProperty("success_count", done);
        result.addProperty("error_count", Math.max(0, errors.size() - 1));
        result.addProperty("error_file_url", errors.size() <= 1 ? "" : str(r.uploadedAnswer(call.path, Collections.singletonList(new ApiRules.Upload(
                "import_errors.csv", "text/csv", String.join("\n", errors).getBytes(java.nio.charset.StandardCharsets.UTF_8)))).getAsJsonObject(), "url"));
        return result;
    }

    /** The rows of a workbook's (.xlsx) first sheet, read with POI, each cell as its text (a number as written). */
    private static List<List<String>> sheet(byte[] workbook) {
        List<List<String>> rows = new ArrayList<>();
        org.apache.poi.ss.usermodel.DataFormatter text = new org.apache.poi.ss.usermodel.DataFormatter();
        try (org.apache.poi.ss.usermodel.Workbook book = org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.ByteArrayInputStream(workbook))) {
            for (org.apache.poi.ss.usermodel.Row line : book.getSheetAt(0)) {
                List<String> row = new ArrayList<>();
                for (int c = 0; c < line.getLastCellNum(); c++) {
                    org.apache.poi.ss.usermodel.Cell cell = line.getCell(c);
                    row.add(cell != null && cell.getCellType() == org.apache.poi.ss.usermodel.CellType.NUMERIC
                            ? plain(BigDecimal.valueOf(cell.getNumericCellValue())) : text.formatCellValue(cell));
                }
                rows.add(row);
            }
        } catch (java.io.IOException | RuntimeException e) {
            // not a workbook: no rows
        }
        return rows;
    }

    /**
     * /otherReceivable/handDebtsList (AccountDebtListData): the debts of start_date..end_date (newest first,
     * keyword in the customer's name or note), each with its customer and its write-off state as type (1 settled,
     * 2 partly, 3 not, 4 revoked; the type parameter 1-4 keeps one state), and total_amount (of those not revoked).
     */
    private JsonObject debts(JsonObject p) {
        Map<String, BigDecimal> settled = owed(null).settled;
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        List<JsonObject> all = r.records("other_receivable");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject debt = debt(all.get(i), settled);
            String type = str(p, "type");
            if (within(date(debt), str(p, "start_date"), str(p, "end_date")) && contains(debt, str(p, "keyword"))
                    && (type.isEmpty() || type.equals("0") || type.equals(str(debt, "type")))) {
                rows.add(debt);
                // a revoked debt is listed but owes nothing
                total = total.add("4".equals(str(debt, "type")) ? BigDecimal.ZERO : decimal(str(debt, "amount")));
            }
        }
        JsonObject data = page(rows, p);
        data.addProperty("total_amount", plain(total));
        return data;
    }

    private JsonObject debt(JsonObject record, Map<String, BigDecimal> settled) {
        JsonObject debt = record.deepCopy();
        BigDecimal amount = decimal(str(record, "amount"));
        BigDecimal paid = settled.getOrDefault(str(record, "id"), BigDecimal.ZERO);
        debt.addProperty("other_receivable_id", str(record, "id"));
        debt.addProperty("deal_user_id", str(record, "custom_id"));
        debt.addProperty("deal_user_name", name("custom", str(record, "custom_id")));
        String shop = shopId(r, record);
        debt.addProperty("shop_id", shop);
        debt.addProperty("shop_name", name("shop", shop));
        // the id a receipt names it by (its orders[]), as the owed rows give it
        debt.addProperty("financial_log_id", str(record, "id"));
        debt.addProperty("tdate", date(record));
        debt.addProperty("type", "1".equals(str(record, "state")) ? "4"
                : paid.compareTo(amount) >= 0 ? "1" : paid.signum() > 0 ? "2" : "3");
        JsonObject settle = new JsonObject();
        settle.addProperty("settle_amount", plain(paid));
        settle.addProperty("un_settle_amount", plain(amount.subtract(paid)));
        debt.add("settle_info", settle);
        return debt;
    }

    /**
     * /log_supplier_index (SupplierLogCoverList): every supplier with what is owed to it (amount_topay;
     * filter_owed keeps those owed, min_owed..max_owed those owed that much), and stat {total_count, topay_count, amount_topay, count_topay: unpaid
     * purchases}.
     */
    private JsonObject suppliers(JsonObject p) {
        Owed owed = owed(null, true);
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject supplier : r.records("supplier")) {
            ids.add(str(supplier, "id"));
        }
        ids.addAll(owed.balance.keySet());
        ids.remove("");
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        int owing = 0;
        int items = 0;
        for (String id : ids) {
            JsonObject row = record("supplier", id).deepCopy();
            for (Map.Entry<String, JsonElement> field : balanceRow(owed, id, "amount_topay").entrySet()) {
                row.add(field.getKey(), field.getValue());
            }
            row.addProperty("supplier_id", id);
            row.addProperty("is_shop_init_amount", "0");
            BigDecimal topay = decimal(str(row, "amount_topay"));
            total = total.add(topay);
            owing += topay.signum() > 0 ? 1 : 0;
            items += Integer.parseInt(str(row, "owed_count"));
            if ((str(p, "filter_owed").isEmpty() || topay.signum() > 0) && contains(row, str(p, "keyword"))
                    && ApiRules.inRange(topay, p, "min_owed", "max_owed")) {
                rows.add(row);
            }
        }
        JsonObject data = page(rows, p);
        JsonObject stat = new JsonObject();
        stat.addProperty("total_count", String.valueOf(ids.size()));
        stat.addProperty("topay_count", String.valueOf(owing));
        stat.addProperty("amount_topay", money(total));
        stat.addProperty("count_topay", String.valueOf(items));
        data.add("stat", stat);
        return data;
    }

    /**
     * /financialLog/supplierDetail (SupplierLogDetailEntity): a supplier's ledger, kept as the customers' is: its
     * purchases (deal_type_id 1: payable, paid at purchase or by the payments settling the ones they name, then the oldest, still to
     * pay; filter_owed keeps those still owed, the returns and the payments), its purchase returns (3: 应退 their total, 实付 what was refunded; the
     * rest settles the purchases as a payment does) and its payments (5: paid, discount; filter_pay keeps only these), of
     * begin_date..end_date, order_no and deal_type_id narrowing, newest first; stat: what is owed (amount_topay,
     * total_amount_topay), the purchases owed (total_count), payable, paid and discount summed, what is prepaid.
     */
    private JsonObject supplierDocs(JsonObject p) {
        Owed owed = owed(null, true);
        String supplier = str(p, "supplier_id");
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonObject buy : inForce("buy")) {
            if (supplier.equals(str(buy, "supplier_id"))) {
                BigDecimal payable = total(buy);
                BigDecimal left = unpaid(buy, "paid_amount").subtract(owed.settled.getOrDefault(str(buy, "id"), BigDecimal.ZERO));
                rows.add(ledgerRow(buy, "1", "采购单", payable, payable.subtract(left), BigDecimal.ZERO, left));
                sums[0] = sums[0].add(payable);
                sums[1] = sums[1].add(decimal(str(buy, "paid_amount")));
            }
        }
        for (JsonObject back : inForce("buy_return")) {
            if (supplier.equals(str(back, "supplier_id"))) {
                // 应退 its total, 实付 what the supplier paid back; the rest lowers what is owed (the purchases' balances)
                BigDecimal refund = decimal(str(back, "total_amount"));
                BigDecimal received = decimal(str(back, "received_amount"));
                rows.add(ledgerRow(back, "3", "采购退货单", refund, received, BigDecimal.ZERO, BigDecimal.ZERO));
                sums[0] = sums[0].subtract(refund);
                sums[1] = sums[1].subtract(received);
            }
        }
        for (JsonObject pay : inForce("log_supplier_pay_order")) {
            if ("1".equals(str(pay, "deal_user_type")) && supplier.equals(str(pay, "deal_user_id"))) {
                BigDecimal paid = ApiRules.sum(pay, "accounts", "amount");
                rows.add(ledgerRow(pay, "5", "付款单", decimal(str(pay, "amount_payable")), paid, decimal(str(pay, "discount_amount")), BigDecimal.ZERO));
                sums[1] = sums[1].add(paid);
                sums[2] = sums[2].add(decimal(str(pay, "discount_amount")));
            }
        }
        rows.sort((a, b) -> Long.compare(decimal(str(b, "id")).longValue(), decimal(str(a, "id")).longValue()));
        rows.removeIf(row -> !within(str(row, "tdate"), str(p, "begin_date"), str(p, "end_date"))
                || !str(row, "deal_order_no").contains(str(p, "order_no"))
                || !"0".equals(str(p, "deal_type_id")) && !matches(row, p, "deal_type_id")
                || "1".equals(str(p, "filter_owed")) && decimal(str(row, "amount_topay")).signum() <= 0 && !str(row, "deal_type_id").matches("[35]")
                || "1".equals(str(p, "filter_pay")) && !"5".equals(str(row, "deal_type_id")));
        JsonObject data = page(rows, p);
        JsonObject balance = balanceRow(owed, supplier, "amount_topay");
        JsonObject stat = new JsonObject();
        stat.addProperty("amount_topay", str(balance, "amount_topay"));
        stat.addProperty("total_amount_topay", str(balance, "amount_topay"));
        stat.addProperty("total_count", str(balance, "owed_count"));
        stat.addProperty("amount_payable", money(sums[0]));
        stat.addProperty("amount_paid", money(sums[1]));
        stat.addProperty("discount_amount", money(sums[2]));
        stat.addProperty("init_amount", "0.00");
        stat.addProperty("un_used_prepare_amount", str(balance, "amount_prepare"));
        stat.addProperty("un_used_prepare_count", decimal(str(balance, "amount_prepare")).signum() > 0 ? "1" : "0");
        data.add("stat", stat);
        return data;
    }

    /**
     * /log_supplier_pay_detail (OwnerLogPayDetail): a supplier payment as payDetail gives it, its accounts named together
     * (account_name), what it took off, its kind (type 1 按单付款, else 按金额付款), its date and the purchases
     * it settled (order_list, what it wrote off of each as owed_amount).
     */
    private JsonObject supplierPayment(JsonObject pay) {
        JsonObject detail = payDetail(r, pay, "supplier");
        List<String> names = new ArrayList<>();
        for (JsonElement account : lines(detail, "pay_detail")) {
            names.add(str(account.getAsJsonObject(), "account_name"));
        }
        detail.addProperty("account_name", String.join("、", names));
        detail.addProperty("discount_amount", plain(decimal(str(pay, "discount_amount"))));
        detail.addProperty("type_name", "1".equals(str(pay, "type")) ? "按单付款" : "按金额付款");
        detail.addProperty("tdate", date(pay));
        detail.add("prepare_pay_list", new JsonArray());
        JsonArray orders = new JsonArray();
        for (JsonObject payback : owed(null, true).paybacks) {
            for (JsonElement element : str(payback, "id").equals(str(pay, "id")) ? lines(payback, "orders") : new JsonArray()) {
                JsonObject item = element.getAsJsonObject();
                JsonObject order = new JsonObject();
                order.addProperty("deal_type_id", "1");
                order.addProperty("deal_type_name", "采购单");
                order.addProperty("old_order_id", str(item, "id"));
                order.addProperty("deal_order_no", str(record("buy", str(item, "id")), "order_no"));
                order.addProperty("tdate", str(item, "date"));
                order.addProperty("owed_amount", str(item, "used"));
                orders.add(order);
            }
        }
        detail.add("order_list", orders);
        return detail;
    }

    /**
     * A payment to a supplier or owner ("log_supplier_pay_order") as its detail reads it (OwnerLogPayDetail): as stored,
     * with its party (deal_user_name, a record of resource party), shop, accounts (pay_detail, each with its account_name),
     * what it paid (amount_paid), its total with what it took off (total_amount), no prepayment, its state and its payer.
     */
    static JsonObject payDetail(ApiRules rules, JsonObject pay, String party) {
        JsonObject detail = pay.deepCopy();
        detail.addProperty("pay_id", str(pay, "id"));
        detail.addProperty("deal_user_name", str(rules.record(party, str(pay, "deal_user_id")), "name"));
        detail.addProperty("shop_name", str(rules.record("shop", str(pay, "shop_id")), "name"));
        JsonArray accounts = new JsonArray();
        for (JsonElement element : lines(pay, "accounts")) {
            JsonObject account = element.getAsJsonObject().deepCopy();
            account.addProperty("account_name", str(rules.record("account", str(account, "account_id")), "name"));
            accounts.add(account);
        }
        detail.add("pay_detail", accounts);
        detail.addProperty("amount_paid", plain(ApiRules.sum(pay, "accounts", "amount")));
        detail.addProperty("total_amount", plain(decimal(str(detail, "amount_paid")).add(decimal(str(pay, "discount_amount")))));
        detail.addProperty("prepare_pay_amount", "0");
        detail.addProperty("state", str(pay, "state").isEmpty() ? "0" : str(pay, "state"));
        detail.addProperty("pay_user_name", str(pay, "create_user_name"));
        detail.add("images", lines(pay, "images"));
        return detail;
    }

    private static JsonObject ledgerRow(JsonObject doc, String type, String typeName, BigDecimal payable, BigDecimal paid,
                                        BigDecimal discount, BigDecimal topay) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(doc, "id"));
        row.addProperty("deal_id", str(doc, "id"));
        row.addProperty("deal_type_id", type);
        row.addProperty("deal_type_name", typeName);
        row.addProperty("deal_order_no", str(doc, "order_no"));
        row.addProperty("tdate", date(doc));
        row.addProperty("state", str(doc, "state"));
        row.addProperty("amount_payable", money(payable));
        row.addProperty("amount_paid", money(paid));
        row.addProperty("discount_amount", money(discount));
        row.addProperty("amount_topay", money(topay));
        row.addProperty("create_user_name", str(doc, "create_user_name").isEmpty() ? str(doc, "buy_user_name") : str(doc, "create_user_name"));
        return row;
    }

    // ------------------------------------------------------------------ online collections

    /**
     * The provider's payment records of begin_date..end_date (shop_id, pay_type, type narrow), newest first; one
     * naming the sale (deal_type 1) or receipt (3) it paid by deal_id gets its kind, payer, number, shop and order.
     */
    private List<JsonObject> payments(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject payment : ApiRules.filter(r.records("payment_log"), new JsonObject())) {
            if (within(date(payment), str(p, "begin_date"), str(p, "end_date")) && matches(payment, p, "shop_id", "pay_type", "type")) {
                JsonObject row = payment.deepCopy();
                row.addProperty("pay_type_name", PAY_TYPES.getOrDefault(str(payment, "pay_type"), ""));
                row.addProperty("pay_id", str(payment, "id"));
                boolean receipt = "3".equals(str(payment, "deal_type"));
                JsonObject deal = record(receipt ? "receipt" : "sell", str(payment, "deal_id"));
                if (deal.size() > 0) {
                    row.addProperty("deal_type_name", receipt ? "收款单" : "销售单");
                    row.addProperty("deal_user_name", name("custom", str(deal, "custom_id")));
                    row.addProperty("deal_order_no", str(deal, "order_no"));
                    row.addProperty("shop_name", name("shop", str(deal, "shop_id")));
                    JsonObject order = new JsonObject();
                    order.addProperty("deal_id", str(deal, "id"));
                    order.addProperty("deal_order_no", str(deal, "order_no"));
                    JsonArray orders = new JsonArray();
                    orders.add(order);
                    row.add("order", orders);
                }
                list.add(row);
            }
        }
        return list;
    }

    /** /paymentLog/getOnlinePaySummaryList: per pay_type, what was collected and refunded (sale or merged sale), and the net total_amount. */
    private JsonObject collections(JsonObject p) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject payment : payments(p)) {
            JsonObject row = rows.computeIfAbsent(str(payment, "pay_type"), type -> {
                JsonObject summary = new JsonObject();
                summary.addProperty("pay_type", type);
                for (String field : new String[]{"sell", "sell_refund", "merge_sell", "merge_sell_refund"}) {
                    summary.addProperty(field + "_amount", "0");
                    summary.addProperty(field + "_count", "0");
                }
                summary.addProperty("total_amount", "0");
                return summary;
            });
            boolean refund = "2".equals(str(payment, "type"));
            String field = ("merge_sell".equals(str(payment, "deal_type")) ? "merge_sell" : "sell") + (refund ? "_refund" : "");
            BigDecimal amount = decimal(str(payment, "amount"));
            row.addProperty(field + "_amount", plain(decimal(str(row, field + "_amount")).add(amount)));
            row.addProperty(field + "_count", String.valueOf(Integer.parseInt(str(row, field + "_count")) + 1));
            row.addProperty("total_amount", plain(decimal(str(row, "total_amount")).add(refund ? amount.negate() : amount)));
        }
        return page(new ArrayList<>(rows.values()), new JsonObject());
    }

    /** /paymentLog/getOnlinePayList (PaymentDetailEntity.Data): the payments of one type, with the counts of both. */
    private JsonObject collectionList(JsonObject p) {
        JsonObject both = p.deepCopy();
        both.remove("type");
        int collected = 0;
        for (JsonObject payment : payments(both)) {
            collected += "2".equals(str(payment, "type")) ? 0 : 1;
        }
        JsonObject data = page(payments(p), p);
        JsonObject total = new JsonObject();
        total.addProperty("collect_count", String.valueOf(collected));
        total.addProperty("refund_count", String.valueOf(payments(both).size() - collected));
        data.add("total", total);
        return data;
    }

    // ------------------------------------------------------------------ home and statistics centre

    /** The sales in force of from..to. */
    private List<JsonObject> sales(String from, String to) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sell : inForce("sell")) {
            if (within(date(sell), from, to)) {
                list.add(sell);
            }
        }
        return list;
    }

    /** /app/appHomeTop (HomeTopEvent.Data): sell_data, the sales of start_date..end_date: count, amount, received and owed. */
    private JsonObject homeTop(JsonObject p) {
        JsonObject sold = sold(sales(str(p, "start_date"), str(p, "end_date")));
        sold.addProperty("update_time", ApiRules.now().substring(11, 16));
        sold.addProperty("date", str(p, "start_date"));
        sold.addProperty("is_show", "1");
        JsonObject data = new JsonObject();
        data.add("sell_data", sold);
        return data;
    }

    /** What sales add up to: sell_count, sell_amount, received_amount, owed_amount, custom_count (a walk-in sale, custom_id "0", names none). */
    private static JsonObject sold(List<JsonObject> sales) {
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal owed = BigDecimal.ZERO;
        Set<String> customers = new HashSet<>();
        for (JsonObject sell : sales) {
            amount = amount.add(total(sell));
            owed = owed.add(unpaid(sell, "received_amount"));
            if (!str(sell, "custom_id").isEmpty() && !"0".equals(str(sell, "custom_id"))) {
                customers.add(str(sell, "custom_id"));
            }
        }
        JsonObject sold = new JsonObject();
        sold.addProperty("sell_count", String.valueOf(sales.size()));
        sold.addProperty("sell_amount", money(amount));
        sold.addProperty("received_amount", money(amount.subtract(owed)));
        sold.addProperty("owed_amount", money(owed));
        sold.addProperty("custom_count", String.valueOf(customers.size()));
        return sold;
    }

    /**
     * /dataCenter/* : the figures of a period (start_date..end_date; without dates, time_type: 1 today, 2 this week,
     * 3 this month, 4 this year; for the trends, getInOutCompare and the sales statistics (getSell*) 1/2/3 the last 7/30/90 days) and of the period of the same length
     * before it (the last_* and diff_* figures).
     */
    private JsonObject dataCenter(String call, JsonObject p) {
        String[] period = period(call, p);
        String from = period[0];
        String to = period[1];
        String lastFrom = period[2];
        String lastTo = period[3];
        JsonObject range = p.deepCopy();
        range.addProperty("start_date", from);
        range.addProperty("end_date", to);
        switch (call) {
            case "getBusinessBase":
                return ok(business(from, to, lastFrom, lastTo));
            case "getRunTrend":
            case "customActiveTrend":
            case "customOwedTrend":
                return ok(trend(call, from, to, p));
            case "customTrendAnalysis":
                return ok(trend(call, from, to, p).get("list"));
            case "getInOutBuild":
                return ok(inOut(from, to, lastFrom, lastTo));
            case "getInOutCompare":
                return ok(inOutCompare(from, to));
            case "getCustomRate":
            case "customOverview":
                return ok(customerShare(call, from, to, lastFrom, lastTo));
            case "customDealRank":
            case "customOwedRank":
                return ok(rank(call, range));
            case "getNowProductStock":
                return ok(stock());
            case "getProductBase":
                return ok(products(from, to, lastFrom, lastTo));
            case "getProductSellRanking":
                return ok(productRank(range));
            case "realTimeOwedInfo":
                return ok(owedNow());
            case "customOwedOverview":
                return ok(owedOverview(from, to, lastFrom, lastTo));
            case "getSellCustomData":
            case "getSellProductData":
            case "getTransactionCustomerList":
                return ok(salesBy(call, range));
            case "getSellSummaryDetail":
                return ok(salesLines(range));
            default:
                return null;
        }
    }

    /** {from, to, lastFrom, lastTo}: the period, and the one before it (the day, week, month or year before; else as long). */
    private static String[] period(String call, JsonObject p) {
        LocalDate today = LocalDate.now();
        String type = str(p, "time_type");
        LocalDate from = today;
        LocalDate to = today;
        if (!str(p, "start_date").isEmpty() && !str(p, "end_date").isEmpty()) {
            from = LocalDate.parse(day(str(p, "start_date")));
            to = LocalDate.parse(day(str(p, "end_date")));
            type = "";
        } else if (call.endsWith("Trend") || call.endsWith("Compare") || call.equals("customTrendAnalysis") || call.startsWith("getSell")) {
            from = today.minusDays("3".equals(type) ? 89 : "2".equals(type) ? 29 : 6);
            type = "";
        } else if ("2".equals(type)) {
            from = today.minusDays(today.getDayOfWeek().getValue() - 1);
        } else if ("3".equals(type)) {
            from = today.withDayOfMonth(1);
        } else if ("4".equals(type)) {
            from = today.withDayOfYear(1);
        }
        long days = ChronoUnit.DAYS.between(from, to) + 1;
        LocalDate lastFrom = "2".equals(type) ? from.minusWeeks(1) : "3".equals(type) ? from.minusMonths(1)
                : "4".equals(type) ? from.minusYears(1) : from.minusDays(days);
        LocalDate lastTo = "2".equals(type) ? to.minusWeeks(1) : "3".equals(type) ? to.minusMonths(1)
                : "4".equals(type) ? to.minusYears(1) : from.minusDays(1);
        return new String[]{from.toString(), to.toString(), lastFrom.toString(), lastTo.toString()};
    }

    /** getBusinessBase (DataCenterBusinessEntity): sales, customers (new: first sale in the period; other: no customer) and profit. */
    private JsonObject business(String from, String to, String lastFrom, String lastTo) {
        JsonObject data = new JsonObject();
        for (String prefix : new String[]{"", "last_"}) {
            String start = prefix.isEmpty() ? from : lastFrom;
            String end = prefix.isEmpty() ? to : lastTo;
            List<JsonObject> sales = sales(start, end);
            JsonObject sold = sold(sales);
            data.addProperty(prefix + "selling_count", str(sold, "sell_count"));
            data.addProperty(prefix + "selling_amount", str(sold, "sell_amount"));
            data.addProperty(prefix + "custom_count", str(sold, "custom_count"));
            data.addProperty(prefix + "selling_receivable_amount", str(sold, "owed_amount"));
            data.addProperty(prefix + "selling_receivable_rate", rate(decimal(str(sold, "owed_amount")), decimal(str(sold, "sell_amount"))));
            JsonObject split = customerSplit(sales, start);
            for (String group : new String[]{"new", "old", "other"}) {
                data.addProperty(prefix + group + "_custom_count", str(split, group + "_count"));
                data.addProperty(prefix + group + "_custom_amount", str(split, group + "_amount"));
            }
            JsonObject total = report("/sell_summary_product", start, end).getAsJsonObject("total");
            data.addProperty(prefix + "profit_amount", money(decimal(str(total, "margin_profit"))));
            data.addProperty(prefix + "profit_rate", str(total, "margin_profit_rate").replace("%", ""));
        }
        data.addProperty("start_date", from);
        data.addProperty("end_date", to);
        return data;
    }

    /** Sales split by customer: new (no sale before the period), old, other (no customer): {group_count, group_amount, group_num}. */
    private JsonObject customerSplit(List<JsonObject> sales, String from) {
        Set<String> before = new HashSet<>();
        for (JsonObject sell : sales(null, LocalDate.parse(from).minusDays(1).toString())) {
            before.add(str(sell, "custom_id"));
        }
        Map<String, Set<String>> customers = new LinkedHashMap<>();
        JsonObject split = new JsonObject();
        for (String group : new String[]{"new", "old", "other"}) {
            customers.put(group, new HashSet<>());
            split.addProperty(group + "_amount", "0");
            split.addProperty(group + "_num", "0");
        }
        for (JsonObject sell : sales) {
            String custom = str(sell, "custom_id");
            String group = custom.isEmpty() || custom.equals("0") ? "other" : before.contains(custom) ? "old" : "new";
            customers.get(group).add(custom);
            split.addProperty(group + "_amount", money(decimal(str(split, group + "_amount")).add(total(sell))));
            split.addProperty(group + "_num", String.valueOf(Integer.parseInt(str(split, group + "_num")) + 1));
        }
        for (Map.Entry<String, Set<String>> group : customers.entrySet()) {
            split.addProperty(group.getKey() + "_count", String.valueOf(group.getValue().size()));
        }
        return split;
    }

    /** A day-by-day trend: getRunTrend (sales), customActiveTrend (customers), customOwedTrend and customTrendAnalysis (owed, paid back). */
    private JsonObject trend(String call, String from, String to, JsonObject p) {
        Owed owed = owed(null);
        List<JsonObject> rows = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonObject sell : sales(null, LocalDate.parse(from).minusDays(1).toString())) {
            seen.add(str(sell, "custom_id"));
        }
        String custom = str(p, "custom_id");
        for (LocalDate day = LocalDate.parse(from); !day.isAfter(LocalDate.parse(to)); day = day.plusDays(1)) {
            String date = day.toString();
            List<JsonObject> sales = new ArrayList<>();
            for (JsonObject sell : sales(date, date)) {
                if (custom.isEmpty() || custom.equals(str(sell, "custom_id"))) {
                    sales.add(sell);
                }
            }
            JsonObject sold = sold(sales);
            JsonObject row = new JsonObject();
            row.addProperty("tdate", date);
            row.addProperty("date", date);
            row.addProperty("amount", str(sold, "sell_amount"));
            row.addProperty("sell_amount", str(sold, "sell_amount"));
            row.addProperty("sell_count", str(sold, "sell_count"));
            row.addProperty("sell_num", str(sold, "sell_count"));
            row.addProperty("custom_num", str(sold, "custom_count"));
            row.addProperty("deal_custom_num", str(sold, "custom_count"));
            row.addProperty("profit_amount", money(decimal(str(report("/sell_summary_product", date, date).getAsJsonObject("total"), "margin_profit"))));
            int fresh = 0;
            for (JsonObject sell : sales) {
                fresh += seen.add(str(sell, "custom_id")) ? 1 : 0;
            }
            row.addProperty("new_deal_custom_num", String.valueOf(fresh));
            row.addProperty("total_deal_custom_num", String.valueOf(seen.size()));
            JsonObject flows = flows(owed, date, date, custom);
            row.addProperty("owed_amount", str(flows, "custom_owed_amount"));
            row.addProperty("owed_count", str(flows, "custom_owed_count"));
            row.addProperty("owed_num", str(flows, "custom_owed_count"));
            row.addProperty("payback_amount", str(flows, "payback_amount"));
            row.addProperty("payback_num", str(flows, "payback_count"));
            rows.add(row);
        }
        return page(rows, new JsonObject());
    }

    /**
     * The statistics centre's kinds of money in, then out (DataCenterInOutExpensesEntity's in_data, out_data): its field,
     * the name its rows show, what sums it: the ledger entries of a kind (deal_type_id), less the crate deposits among a
     * sale's or sales return's money (deposits), which are kinds of their own (11 胶筐押金, 12 退筐押金).
     */
    private static final String[][] IN_OUT = {{"sell", "销售实收", "2"}, {"sell_receive", "赊销还款", "6"},
            {"deposit_recive", "胶筐押金", "11"}, {"buy_return", "采购退货", "3"}, {"other_in", "其它收入", "14"},
            {"buy", "采购支出", "1"}, {"sell_return", "销售退款", "4"}, {"buy_payment", "采购付款", "5"},
            {"agent_sell_goods_payment", "代卖结算", "15"}, {"deposit_return", "退筐押金", "12"}, {"other_out", "其它支出", "13"}};

    /** The money of from..to summed per kind (IN_OUT): {kind: {name, amount, num, rate}}, and their total. */
    private JsonObject kinds(String from, String to, boolean in) {
        JsonObject data = new JsonObject();
        BigDecimal total = BigDecimal.ZERO;
        List<JsonObject> all = entries();
        for (int i = in ? 0 : 5; i < (in ? 5 : IN_OUT.length); i++) {
            List<JsonObject> moved = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject entry : all) {
                BigDecimal deposit = decimal(str(entry, "deposit"));
                BigDecimal part = IN_OUT[i][2].equals(str(entry, "deal_type_id")) ? decimal(str(entry, "amount")).abs().subtract(deposit)
                        : IN_OUT[i][2].equals(str(entry, "deposit_type_id")) ? deposit : BigDecimal.ZERO;
                if (part.signum() > 0 && within(date(entry), from, to)) {
                    moved.add(entry);
                    sum = sum.add(part);
                }
            }
            JsonObject child = new JsonObject();
            child.addProperty("name", IN_OUT[i][1]);
            child.addProperty("amount", money(sum));
            child.addProperty("num", String.valueOf(moved.size()));
            data.add(IN_OUT[i][0], child);
            total = total.add(sum);
        }
        for (Map.Entry<String, JsonElement> child : data.entrySet()) {
            JsonObject kind = child.getValue().getAsJsonObject();
            kind.addProperty("rate", rate(decimal(str(kind, "amount")), total));
        }
        data.addProperty("total", money(total));
        return data;
    }

    /** getInOutBuild (DataCenterInOutExpensesEntity): the money in and out of the period by kind, and the totals before. */
    private JsonObject inOut(String from, String to, String lastFrom, String lastTo) {
        JsonObject data = new JsonObject();
        for (String side : new String[]{"in", "out"}) {
            JsonObject kinds = kinds(from, to, side.equals("in"));
            data.addProperty(side + "_amount", str(kinds, "total"));
            kinds.remove("total");
            data.add(side + "_data", kinds);
            data.addProperty("last_" + side + "_amount", str(kinds(lastFrom, lastTo, side.equals("in")), "total"));
        }
        data.addProperty("start_date", from);
        data.addProperty("end_date", to);
        return data;
    }

    /** getInOutCompare: the money in and out per day of the period: {in_data, out_data: [{tdate, amount}]}. */
    private JsonObject inOutCompare(String from, String to) {
        JsonObject data = new JsonObject();
        for (String side : new String[]{"in", "out"}) {
            JsonArray days = new JsonArray();
            for (LocalDate day = LocalDate.parse(from); !day.isAfter(LocalDate.parse(to)); day = day.plusDays(1)) {
                JsonObject row = new JsonObject();
                row.addProperty("tdate", day.toString());
                row.addProperty("amount", str(kinds(day.toString(), day.toString(), side.equals("in")), "total"));
                days.add(row);
            }
            data.add(side + "_data", days);
        }
        return data;
    }

    /** getCustomRate (amount and number of sales by new, old and other customers) and customOverview (customers dealt with). */
    private JsonObject customerShare(String call, String from, String to, String lastFrom, String lastTo) {
        List<JsonObject> sales = sales(from, to);
        JsonObject split = customerSplit(sales, from);
        JsonObject sold = sold(sales);
        JsonObject data = new JsonObject();
        if (call.equals("getCustomRate")) {
            data.addProperty("total_amount", str(sold, "sell_amount"));
            data.addProperty("total_num", str(sold, "sell_count"));
            String[] names = {"新客户", "老客户", "散客"};
            String[] groups = {"new", "old", "other"};
            for (String measure : new String[]{"amount", "num"}) {
                JsonObject shares = new JsonObject();
                for (int i = 0; i < groups.length; i++) {
                    JsonObject child = new JsonObject();
                    child.addProperty("name", names[i]);
                    child.addProperty("amount", str(split, groups[i] + "_amount"));
                    child.addProperty("num", str(split, groups[i] + "_num"));
                    child.addProperty("rate", rate(decimal(str(child, measure)), decimal(str(data, "total_" + measure))));
                    shares.add(groups[i] + "_custom_data", child);
                }
                data.add(measure + "_data", shares);
            }
            return data;
        }
        JsonObject last = customerSplit(sales(lastFrom, lastTo), lastFrom);
        String lastSold = str(sold(sales(lastFrom, lastTo)), "custom_count");
        put(data, "deal_custom_num", str(sold, "custom_count"), lastSold);
        put(data, "new_deal_custom_num", str(split, "new_count"), str(last, "new_count"));
        put(data, "old_deal_custom_num", str(split, "old_count"), str(last, "old_count"));
        put(data, "total_deal_custom_num", str(sold(sales(null, to)), "custom_count"), str(sold(sales(null, lastTo)), "custom_count"));
        int created = 0;
        int createdBefore = 0;
        int total = 0;
        int totalBefore = 0;
        for (JsonObject custom : r.records("custom")) {
            String day = date(custom);
            created += within(day, from, to) ? 1 : 0;
            createdBefore += within(day, lastFrom, lastTo) ? 1 : 0;
            total += day.compareTo(to) <= 0 ? 1 : 0;
            totalBefore += day.compareTo(lastTo) <= 0 ? 1 : 0;
        }
        put(data, "create_custom_num", String.valueOf(created), String.valueOf(createdBefore));
        put(data, "total_custom_num", String.valueOf(total), String.valueOf(totalBefore));
        return data;
    }

    /** customDealRank (customers by sales of the period) and customOwedRank (by what they owe now): rows with their share, and total {total_sum, top_ten, top_radio}. */
    private JsonObject rank(String call, JsonObject range) {
        List<JsonObject> rows = new ArrayList<>();
        String field = call.equals("customDealRank") ? "total_amount" : "owed_amount";
        if (call.equals("customDealRank")) {
            for (JsonElement element : report("/sell_summary_custom", range).getAsJsonArray("list")) {
                JsonObject row = element.getAsJsonObject();
                row.addProperty("name", str(row, "custom_name"));
                row.addProperty("total_profit", str(row, "margin_profit"));
                rows.add(row);
            }
        } else {
            Owed owed = owed(null);
            for (Map.Entry<String, BigDecimal> balance : owed.balance.entrySet()) {
                if (balance.getValue().signum() > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("custom_id", balance.getKey());
                    row.addProperty("name", name("custom", balance.getKey()));
                    row.addProperty("owed_amount", money(balance.getValue()));
                    rows.add(row);
                }
            }
        }
        sort(rows, field, "");
        BigDecimal sum = BigDecimal.ZERO;
        BigDecimal top = BigDecimal.ZERO;
        for (int i = 0; i < rows.size(); i++) {
            BigDecimal amount = decimal(str(rows.get(i), field));
            sum = sum.add(amount);
            top = i < 10 ? top.add(amount) : top;
        }
        for (JsonObject row : rows) {
            row.addProperty("radio", rate(decimal(str(row, field)), sum));
        }
        JsonObject data = page(rows.subList(0, Math.min(10, rows.size())), new JsonObject());
        JsonObject total = new JsonObject();
        total.addProperty("total_sum", money(sum));
        total.addProperty("top_ten", money(top));
        total.addProperty("top_radio", rate(top, sum));
        data.add("total", total);
        return data;
    }

    /** getNowProductStock: the stock records summed (package, weight, amount) and the number of products. */
    private JsonObject stock() {
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        Set<String> products = new HashSet<>();
        for (JsonObject row : r.records("stock")) {
            products.add(str(row, "product_id"));
            sums[0] = sums[0].add(decimal(str(row, "package")));
            sums[1] = sums[1].add(decimal(str(row, "weight")));
            sums[2] = sums[2].add(decimal(str(row, "amount")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("stock_package", plain(sums[0]));
        data.addProperty("stock_weight", plain(sums[1]));
        data.addProperty("stock_amount", money(sums[2]));
        data.addProperty("product_num", String.valueOf(products.size()));
        data.addProperty("weight_unit", "公斤");
        data.addProperty("time", ApiRules.now().substring(0, 16));
        return data;
    }

    /**
     * getProductBase: products unsold in the period (in stock in it, no sale), new products, and the packages bought. Goods are
     * in stock in a period when they moved in it (stock_log) or have some left at its end: the stock now less the moves dated after it.
     */
    private JsonObject products(String from, String to, String lastFrom, String lastTo) {
        JsonObject data = new JsonObject();
        for (String prefix : new String[]{"", "last_"}) {
            String start = prefix.isEmpty() ? from : lastFrom;
            String end = prefix.isEmpty() ? to : lastTo;
            Set<String> sold = new HashSet<>();
            for (JsonElement row : report("/sell_summary_product", start, end).getAsJsonArray("list")) {
                sold.add(str(row.getAsJsonObject(), "product_id"));
            }
            Set<String> unsold = new HashSet<>();
            int created = 0;
            for (JsonObject product : r.records("product")) {
                created += within(date(product), start, end) ? 1 : 0;
            }
            Map<String, BigDecimal[]> left = new HashMap<>();
            for (JsonObject row : r.records("stock")) {
                BigDecimal[] sums = left.computeIfAbsent(str(row, "product_id"), id -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                sums[0] = sums[0].add(decimal(str(row, "package")));
                sums[1] = sums[1].add(decimal(str(row, "weight")));
            }
            for (JsonObject move : r.records("stock_log")) {
                BigDecimal[] sums = left.get(str(move, "product_id"));
                if (sums != null && date(move).compareTo(end) > 0) {
                    sums[0] = sums[0].subtract(decimal(str(move, "change_package")));
                    sums[1] = sums[1].subtract(decimal(str(move, "change_weight")));
                } else if (within(date(move), start, end)) {
                    unsold.add(str(move, "product_id"));
                }
            }
            for (Map.Entry<String, BigDecimal[]> stock : left.entrySet()) {
                if (stock.getValue()[0].signum() > 0 || stock.getValue()[1].signum() > 0) {
                    unsold.add(stock.getKey());
                }
            }
            unsold.removeAll(sold);
            data.addProperty(prefix + "sell_product_num", String.valueOf(unsold.size()));
            data.addProperty(prefix + "new_product_num", String.valueOf(created));
            data.addProperty(prefix + "all_product_num",
                    str(report("/buy_summary_product_summary", start, end).getAsJsonObject("total"), "total_package"));
        }
        data.addProperty("start_date", from);
        data.addProperty("end_date", to);
        return data;
    }

    /** getProductSellRanking: the products of the period ranked by amount, weight, package, profit and loss, each with its top ten. */
    private JsonObject productRank(JsonObject range) {
        JsonArray rows = report("/sell_summary_product", range).getAsJsonArray("list");
        JsonObject data = new JsonObject();
        String[][] rankings = {{"amount", "amount", "total_amount"}, {"weight", "weight", "total_weight"},
                {"package", "package", "total_package"}, {"profit", "margin_profit", "total_profit_amount"},
                {"loss", "margin_profit", "total_loss_amount"}};
        for (String[] ranking : rankings) {
            boolean loss = ranking[0].equals("loss");
            List<JsonObject> list = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement element : rows) {
                JsonObject row = element.getAsJsonObject();
                BigDecimal value = decimal(str(row, ranking[1]));
                value = loss ? value.negate() : value;
                boolean ranked = !ranking[0].equals("profit") && !loss || value.signum() > 0;
                if (ranked) {
                    JsonObject item = new JsonObject();
                    item.addProperty("product_id", str(row, "product_id"));
                    item.addProperty("product_name", str(row, "define_name"));
                    item.addProperty("total_amount", str(row, "amount"));
                    item.addProperty("total_weight", str(row, "weight"));
                    item.addProperty("total_package", str(row, "package"));
                    item.addProperty("profit_amount", str(row, "margin_profit"));
                    item.addProperty("total_loss_amount", loss ? money(value) : "0");
                    item.addProperty("value", plain(value));
                    list.add(item);
                    total = total.add(value);
                }
            }
            sort(list, "value", "");
            BigDecimal top = BigDecimal.ZERO;
            JsonArray topTen = new JsonArray();
            for (JsonObject item : list.subList(0, Math.min(10, list.size()))) {
                top = top.add(decimal(str(item, "value")));
                item.addProperty("rate", rate(decimal(str(item, "value")), total));
                item.remove("value");
                topTen.add(item);
            }
            JsonObject ranked = new JsonObject();
            ranked.addProperty(ranking[2], plain(total));
            ranked.addProperty("top_ten_" + ranking[2], plain(top));
            ranked.addProperty("top_ten_rate", rate(top, total));
            ranked.add("top_ten_list", topTen);
            data.add(ranking[0] + "_data", ranked);
        }
        return data;
    }

    /** realTimeOwedInfo: what customers owe now, in how many items, by how many customers, against yesterday's. */
    private JsonObject owedNow() {
        JsonObject data = new JsonObject();
        JsonObject now = owedSums(owed(null), LocalDate.now());
        JsonObject before = owedSums(owed(LocalDate.now().minusDays(1).toString()), LocalDate.now().minusDays(1));
        for (String field : new String[]{"owed_amount", "owed_num", "owed_custom_num", "warning_amount", "overdue_amount"}) {
            data.addProperty("total_" + field, str(now, field));
            data.addProperty("diff_" + field, rate(decimal(str(now, field)).subtract(decimal(str(before, field))), decimal(str(before, field))) + "%");
        }
        data.addProperty("update_time", ApiRules.now().substring(0, 16));
        return data;
    }

    private JsonObject owedSums(Owed owed, LocalDate day) {
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal[] late = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        int customers = 0;
        for (Map.Entry<String, BigDecimal> balance : owed.balance.entrySet()) {
            amount = balance.getValue().signum() > 0 ? amount.add(balance.getValue()) : amount;
            customers += balance.getValue().signum() > 0 ? 1 : 0;
            BigDecimal[] terms = terms(owed, balance.getKey(), day);
            for (int i = 0; i < 3; i++) {
                late[i] = late[i].add(terms[i]);
            }
        }
        int items = 0;
        for (JsonObject item : owed.items) {
            items += decimal(str(item, "left")).signum() > 0 ? 1 : 0;
        }
        JsonObject sums = new JsonObject();
        sums.addProperty("owed_amount", money(amount));
        sums.addProperty("owed_num", String.valueOf(items));
        sums.addProperty("owed_custom_num", String.valueOf(customers));
        sums.addProperty("warning_amount", money(late[0]));
        sums.addProperty("overdue_amount", money(late[2]));
        return sums;
    }

    /** customOwedOverview: new debts of the period (amount, customers) and what was paid back, against the period before. */
    private JsonObject owedOverview(String from, String to, String lastFrom, String lastTo) {
        Owed owed = owed(null);
        JsonObject now = flows(owed, from, to, "");
        JsonObject before = flows(owed, lastFrom, lastTo, "");
        JsonObject data = new JsonObject();
        for (String field : new String[]{"custom_owed_amount", "custom_owed_num", "payback_amount", "payback_custom_num"}) {
            put(data, field, str(now, field), str(before, field));
        }
        return data;
    }

    /**
     * What was newly owed (owed.items) and paid back (owed.paybacks) within from..to, by one party (or all: ""): the
     * sums, the number of items and the number of parties of each.
     */
    private static JsonObject flows(Owed owed, String from, String to, String party) {
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO};
        int[] counts = {0, 0};
        List<Set<String>> parties = Arrays.asList(new HashSet<String>(), new HashSet<String>());
        List<List<JsonObject>> both = Arrays.asList(owed.items, owed.paybacks);
        for (int i = 0; i < 2; i++) {
            for (JsonObject item : both.get(i)) {
                if (within(str(item, "date"), from, to) && (party.isEmpty() || party.equals(str(item, "party")))) {
                    sums[i] = sums[i].add(decimal(str(item, "amount")));
                    counts[i]++;
                    parties.get(i).add(str(item, "party"));
                }
            }
        }
        JsonObject flows = new JsonObject();
        flows.addProperty("custom_owed_amount", money(sums[0]));
        flows.addProperty("custom_owed_count", String.valueOf(counts[0]));
        flows.addProperty("custom_owed_num", String.valueOf(parties.get(0).size()));
        flows.addProperty("payback_amount", money(sums[1]));
        flows.addProperty("payback_count", String.valueOf(counts[1]));
        flows.addProperty("payback_custom_num", String.valueOf(parties.get(1).size()));
        return flows;
    }

    /**
     * getSellCustomData, getSellProductData, getTransactionCustomerList: the sales report rows of the period per
     * customer or per product (ApiRules.report) under the names these readers use (sell_rate a number: the readers
     * add the "%"), with total {total_amount,
     * total_sell_text ("2件 20公斤"), custom_count / product_count} (getTransactionCustomerList: {amount, package,
     * weight}; is_new: the customer's first sale is in the period).
     */
    private JsonObject salesBy(String call, JsonObject range) {
        boolean byProduct = call.equals("getSellProductData");
        JsonObject report = report(byProduct ? "/sell_summary_product" : "/sell_summary_custom", range);
        JsonObject reportTotal = report.getAsJsonObject("total");
        Set<String> before = new HashSet<>();
        for (JsonObject sell : sales(null, LocalDate.parse(str(range, "start_date")).minusDays(1).toString())) {
            before.add(str(sell, "custom_id"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : report.getAsJsonArray("list")) {
            JsonObject row = element.getAsJsonObject();
            row.addProperty("sell_count", str(row, "number"));
            row.addProperty("sell_rate", str(row, "amount_rate").replace("%", ""));
            row.addProperty("package_unit_name", "件");
            row.addProperty("weight_unit_name", "公斤");
            row.addProperty("is_new", before.contains(str(row, "custom_id")) ? "0" : "1");
            row.addProperty("have_return", "0");
            if ("1".equals(str(range, "is_new")) && "0".equals(str(row, "is_new"))) {
                continue;
            }
            rows.add(row);
        }
        JsonObject data = page(rows, range);
        JsonObject total = new JsonObject();
        if (call.equals("getTransactionCustomerList")) {
            total.addProperty("amount", str(reportTotal, "total_amount"));
            total.addProperty("package", str(reportTotal, "total_package"));
            total.addProperty("weight", str(reportTotal, "total_weight"));
        } else {
            total.addProperty("total_amount", money(decimal(str(reportTotal, "total_amount"))));
            total.addProperty("total_sell_text", str(reportTotal, "total_package") + "件 " + str(reportTotal, "total_weight") + "公斤");
            total.addProperty(byProduct ? "product_count" : "custom_count", String.valueOf(rows.size()));
        }
        data.add("total", total);
        return data;
    }

    /** getSellSummaryDetail: the sale lines of the period (custom_id, product_id, order_no narrow), newest first, with their totals. */
    private JsonObject salesLines(JsonObject range) {
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        Set<String> orders = new HashSet<>();
        List<JsonObject> sales = sales(str(range, "start_date"), str(range, "end_date"));
        for (int i = sales.size() - 1; i >= 0; i--) {
            JsonObject sell = sales.get(i);
            if (!matches(sell, range, "custom_id", "order_no", "create_user_id")) {
                continue;
            }
            for (JsonElement element : lines(sell, "products")) {
                JsonObject line = element.getAsJsonObject();
                if (!matches(line, range, "product_id")) {
                    continue;
                }
                JsonObject product = r.product(str(line, "product_id"));
                JsonObject row = line.deepCopy();
                row.addProperty("sell_id", str(sell, "id"));
                row.addProperty("tdate", date(sell));
                row.addProperty("order_no", str(sell, "order_no"));
                row.addProperty("custom_name", name("custom", str(sell, "custom_id")));
                String named = str(line, "name").isEmpty() ? str(product, "name") : str(line, "name");
                row.addProperty("define_name", named);
                row.addProperty("is_fixed", str(line, "is_fixed").isEmpty() ? str(product, "is_fixed") : str(line, "is_fixed"));
                row.addProperty("unit_name", "件");
                row.addProperty("weight_unit_name", "公斤");
                row.addProperty("have_return", "0");
                rows.add(row);
                orders.add(str(sell, "id"));
                sums[0] = sums[0].add(decimal(str(line, "amount")));
                sums[1] = sums[1].add(decimal(str(line, "package")));
                sums[2] = sums[2].add(decimal(str(line, "weight")));
            }
        }
        JsonObject data = page(rows, range);
        JsonObject total = new JsonObject();
        total.addProperty("total_amount", money(sums[0]));
        total.addProperty("total_sell_text", plain(sums[1]) + "件 " + plain(sums[2]) + "公斤");
        total.addProperty("sell_count", String.valueOf(orders.size()));
        data.add("total", total);
        data.addProperty("title", rows.isEmpty() ? "" : str(rows.get(0), str(range, "product_id").isEmpty() ? "custom_name" : "define_name"));
        return data;
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject report(String key, String from, String to) {
        JsonObject range = new JsonObject();
        range.addProperty("start_date", from);
        range.addProperty("end_date", to);
        return report(key, range);
    }

    private JsonObject report(String key, JsonObject range) {
        JsonObject p = range.deepCopy();
        p.remove("start");
        p.remove("limit");
        p.remove("keyword");
        return r.report(ApiRules.REPORTS.get(key), p);
    }

    private JsonObject record(String resource, String id) {
        JsonObject record = r.record(resource, id);
        return record == null ? new JsonObject() : record;
    }

    private static boolean contains(JsonObject row, String keyword) {
        return keyword.isEmpty() || ApiRules.filter(Collections.singletonList(row), keywordParam(keyword)).size() == 1;
    }

    /** Largest first by a numeric field (order_type "asc": smallest first); no field keeps the order. */
    private static void sort(List<JsonObject> rows, String field, String orderType) {
        if (!field.isEmpty()) {
            int sign = "asc".equalsIgnoreCase(orderType) ? 1 : -1;
            rows.sort((a, b) -> sign * decimal(str(a, field)).compareTo(decimal(str(b, field))));
        }
    }

    /** A figure and its change against the period before, in percent (diff_<field>, "12.5%": shown as given). */
    private static void put(JsonObject data, String field, String now, String before) {
        data.addProperty(field, now);
        data.addProperty("diff_" + field, rate(decimal(now).subtract(decimal(before)), decimal(before)) + "%");
    }

    /** part / whole in percent, a number ("12.5"; "0" when the whole is 0): the readers add the "%". */
    private static String rate(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? "0" : plain(part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP));
    }
}
