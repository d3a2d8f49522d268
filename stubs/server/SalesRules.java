package server;

import static server.ApiRules.decimal;
import static server.ApiRules.lines;
import static server.ApiRules.ok;
import static server.ApiRules.plain;
import static server.ApiRules.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendStandIn): the sales rules, what a server works out for the sales
 * calls from what it stores:
 * <ul>
 * <li>a sale (/sell/save, /sell/modify), stored by the generic rule (which joins its names and sums its lines),
 * belongs to the shop of its warehouse, else of the user (shop_id, shop_name), is sold by the user unless it names
 * a seller (sell_user_id, sell_user_name), is of the work date (today) unless it names its tdate, gets the day's
 * trace number (trace_no: 1 + that date's earlier sales), its lines their define_name and before_price (the unit price
 * sold at, as the detail reads it), and total_net_weight (weight less tare), total_amount
 * (originalTotal, else the sum of its lines' amount, less its discount, rounded as its settings say, less floor_amount: total,
 * as the app works it out and MoneyRules counts it; a modify naming no
 * account: a sale paid in full receives its new total, into its account, else what it received stays, the debt taking the
 * difference),
 * total_received_amount (received_amount, or the sum of its choose prices), total_owed_amount (also
 * amount_owed) and received_state ("1" when nothing is owed), its fee lines (代卖垫付费用 agent_other_amount, 费用
 * sell_other_amount) an id and payment_type_name; a line without goods (product_id "" or "0") is refused, so is a new line of own goods from a batch sold out (售罄, StockRules.soldOut); its detail
 * (/sell/detail) lists the fee lines after its charged fees under otherAmount, where the sale detail reads them, and what
 * its printout reads (printed), each line with the units its goods convert between (unit_list) and its unit's unit_level;</li>
 * <li>a sales return (/sellReturn/save, loopj /sell_return_save and _modify) adds its returned crates' deposit to
 * its total_amount and gets its refund state: pay_state 1 全部退款, 2 部分退款, 3 未退款 (paid_amount against the
 * total, as the return search names them) with pay_state_text, and as a sale its shop, seller and trace number; it is posted
 * whole (the crates it leaves out are gone, and left without goods it returns none), its crates named by their kind;</li>
 * <li>the sales history (/sell/index) is the generic list (its goods as lines, whatever show_product asks) with the sums of the sales in force it lists
 * (total_amount, total_received_amount, number); a goods' sales (/stock/getSellProductHistory, sellHistory) the lines that
 * sold it (soldLines); a sale line naming a grade of its goods (product_level_id) gets its product_level_name;</li>
 * <li>the sales form: /account/getDefaultAccount is the oldest enabled account (state not "1") of the
 * session's shop or of every shop (shop_id "0"), {} when there is none; /openFile/getWorkDate is the business
 * date, today;</li>
 * <li>the sale receipt setup (/printSet/getSellPrintSet, saveSellPrintSet, saveSellPrintSetItem): the company's
 * stored setup, whatever sale it is asked for; before one is saved, every field the receipt prints, shown under its
 * own name, in the standard one of the platform's templates; the purchase's and the transfer's (/buy/getBuyPrintSet,
 * /printSet/getStockAllotPrintSet), which no screen saves: the company's, every field shown;</li>
 * <li>online collection (/sell/sellOnlinePay, /sell/sellOnlineReceipt, /sell/sellMergeOnlinePay,
 * /receipt/receiptOnlinePay) makes a pay order ("online_pay": the posted fields, pay_id, pay_status "0"; a
 * pay code, pay_method "2", also gets code_url, the address the buyer's wallet opens); /paymentLog/
 * checkOnlinePayResult answers the pay order that pay_id names, always unpaid, and refuses an unknown one; a sale's
 * scan pay (/sell/pay {sell_id, pay_type}) is such a pay order with its code as pay_data.code_url, which /sell/queryPay
 * answers the same way;</li>
 * <li>the aquatic edition's batches (C7, /aquaticOrder/*): the batches on sale, sold out (history) or all, and one
 * batch, with what its sales at the scale add up to (count, total_weight, total_amount, goods); saveBatch keeps the
 * car number, owner, remark and images, setOwner names the owner, finishSellBatch marks it sold out; its sales at the
 * scale (getList, detail: "aquatic_order", which only the scale makes) with their buyer, goods, totals and what they
 * received; the member cards (getCardList: "aquatic_card", which the market issues), whose name and state
 * saveCardInfo sets; a batch's settlement with its owner (batchSettlement, in getBatchDetail and getBatchSettleInfo),
 * which setSettlePrice, setCommission, addOtherAmount and delOtherAmount change, settleBatch settles and revokeSettled
 * voids; a sale's and a settlement's shares (shareOrder, shareSettledDetail: a title and a picture); the aquatic home's
 * figures (dashboard: today's sales at the scale);</li>
 * <li>dispatch orders (C9): one sent (/departure_save, state 1) without its receiving warehouse or goods is refused,
 * naming what is missing; /departure_get_batch_list lists the batch numbers of the dispatch orders; the history
 * (/departure_get_list) narrows by what its search sends (batches, goods, warehouses, dates, the sold-out switch);
 * /departure_finish marks one sold out (is_finish) or not, /departure_revoke revokes it (state 3).</li>
 * </ul>
 */
final class SalesRules implements Domain {

    /** The fields a sale receipt prints (RDPrintUtils matches its settings on these names). */
    private static final String[] RECEIPT_FIELDS = {"客户", "客户地址", "流水号", "条形码", "订单号", "车牌", "门店", "仓库",
            "销售员", "送货员", "日期", "收银时间", "打印时间", "付款方式", "备注", "商品序号", "号码", "批次号", "货主", "等级",
            "溯源码", "数量", "重量", "去皮", "净重", "单价", "佣金", "小计", "商品合计", "手续费", "抹零", "本单总金额", "本单实收",
            "本单欠款", "总欠款", "预收款核销", "维护人"};

    /**
     * The sale receipt templates the platform offers, {sell_print_template_id, name}: those the Bluetooth printout
     * prints (PrintManyUtils: 3 the standard layout, 2, 5, 6 others, 4 a layout a copy, 7 merged, 8 the fixed 24x9 one).
     */
    private static final String[][] TEMPLATES = {{"3", "系统默认模板1"}, {"5", "系统默认模板2"}, {"6", "系统默认模板3"},
            {"8", "系统默认模板4"}, {"2", "自定义模板"}, {"4", "每联不同模板"}, {"7", "合并打印模板"}};

    /** The fields a purchase's printout shows (BuyPrintSetting), per group: {group, field, ...}. */
    private static final String[][] BUY_PRINT_FIELDS = {
            {"order_set", "order_no_set", "batch_set", "supplier_set", "shop_set", "buyer_set", "tdate_set"},
            {"product_set", "package_set", "weight_set", "price_set", "commission_set", "product_total_amount_set", "all_product_total_amount_set"},
            {"other_set", "total_amount_set", "pay_type_set", "note_set", "material_set", "buy_other_amount_set", "other_amount_set"}};

    /** The fields a transfer's printout shows (AllotPrintSettingEntity; its title_set none: the company's name and 调拨单). */
    private static final String[][] ALLOT_PRINT_FIELDS = {{"", "out_warehouse_set", "in_warehouse_set", "print_time_set", "order_no_set",
            "tdate_set", "create_user_set", "note_set", "cost_set", "total_set", "package_set", "weight_set", "price_set", "cost_price_set"}};

    /** A sale's fee lines: 代卖垫付费用 and 费用 (AgentChargeFee rows: payment_type, account_id, amount). */
    private static final String[] FEE_LINES = {"agent_other_amount", "sell_other_amount"};
    /**
     * The printer models (/system/printerConfig: model_type, name, model_type_name): the Bluetooth path's (the Rongta SDK's
     * RPP printers, a found device named so is a printer) and the cloud ones (model_type 6 芯烨, 7 得实, 8 芯烨标签).
     */
    private static final String[][] PRINTER_MODELS = {{"", "RPP", "蓝牙打印机"}, {"6", "芯烨云打印机", "芯烨云打印机"},
            {"7", "得实云打印机", "得实云打印机"}, {"8", "芯烨标签云打印机", "芯烨标签云打印机"}};

    @Override
    public JsonObject handle(ApiRules rules, ApiRules.Call call, String resource, String verb) {
        JsonObject p = call.params;
        switch (call.path) {
            case "/sell/save":
            case "/sell/modify": {
                // each line sells goods: a line naming none (a store product linked to no goods) is refused,
                JsonObject before = call.path.equals("/sell/modify") ? rules.record("sell", str(p, "sell_id")) : null;
                for (JsonElement line : lines(p, "products")) {
                    if (str(line.getAsJsonObject(), "product_id").matches("0?")) {
                        return ApiRules.fail(1, "请选择关联商品");
                    }
                    // and leaves from a warehouse, its own or the sale's
                    if (str(line.getAsJsonObject(), "warehouse_id").matches("0?") && str(p, "warehouse_id").matches("0?")) {
                        return ApiRules.fail(1, "请选择仓库");
                    }
                    // and not from a batch of own goods sold out (售罄), unless the sale changed already sold from it
                    String batch = str(line.getAsJsonObject(), "batch_number");
                    if (str(line.getAsJsonObject(), "agent_sell_id").matches("0?") && StockRules.soldOut(rules, str(line.getAsJsonObject(), "product_id"), batch)
                            && !(before != null && ApiRules.anyLine(before, "batch_number", batch))) {
                        return ApiRules.fail(1, "批次" + batch + "已售罄");
                    }
                }
                boolean paid = before != null && decimal(str(before, "total_received_amount")).compareTo(decimal(str(before, "total_amount"))) >= 0;
                JsonElement saved = sale(rules, call.auth, rules.generic(call.path, resource, verb, p));
                if (before != null && !p.has("received_amount") && !p.has("account_id") && !"1".equals(str(before, "moreAccountFlag"))) {
                    // a change naming no account: a sale paid in full takes the difference into its account, else into the
                    // customer's debt (what it received kept, up to its new total)
                    BigDecimal total = decimal(str(before, "total_amount"));
                    before.addProperty("received_amount", plain(paid ? total : decimal(str(before, "received_amount")).min(total)));
                    saved = sale(rules, call.auth, saved);
                }
                return ok(saved);
            }
            case "/sell/detail": {
                JsonElement answer = rules.generic(call.path, resource, verb, p);
                if (answer.isJsonObject()) {
                    fees(rules, answer.getAsJsonObject());
                    printed(rules, answer.getAsJsonObject());
                    for (JsonElement line : lines(answer.getAsJsonObject(), "products")) {
                        // the units its goods convert between, as a stock row gives them, and the level of the line's (改单's keypad picks it)
                        line.getAsJsonObject().add("unit_list", StockRules.units(rules.product(str(line.getAsJsonObject(), "product_id"))));
                        JsonObject unit = StockRules.lineUnit(rules, line.getAsJsonObject());
                        if (unit != null) {
                            line.getAsJsonObject().addProperty("unit_level", str(unit, "level"));
                        }
                    }
                }
                return ok(answer);
            }
            case "/sell/mergeCashPrintDetail":
                return ok(merged(rules, call));
            case "/sell/reserveRevoke":
                // 撤销预售单: revoked as any sale is (/sell/revoke)
                return ok(rules.generic(call.path, resource, "revoke", p));
            case "/sellReturn/save":
            case "/sell_return_save":
            case "/sell_return_modify":
                if (!p.has("materials")) {
                    // a return is posted whole, its crates left out when it has none (SellReturnDetailActivity): none are kept
                    p.add("materials", new JsonArray());
                }
                return ok(salesReturn(rules, call.auth, rules.generic(call.path, resource, verb, p)));
            case "/sell/index":
                return ok(history(rules, call, resource, verb));
            case "/account/getDefaultAccount":
                return ok(defaultAccount(rules, call.auth));
            case "/stock/getSellProductHistory":
                return ok(sellHistory(rules, p));
            case "/openFile/getWorkDate": {
                JsonObject date = new JsonObject();
                date.addProperty("open_date", ApiRules.today());
                return ok(date);
            }
            case "/system/printerConfig": {
                JsonArray models = new JsonArray();
                for (int i = 0; i < PRINTER_MODELS.length; i++) {
                    JsonObject model = new JsonObject();
                    model.addProperty("id", String.valueOf(i + 1));
                    model.addProperty("model_type", PRINTER_MODELS[i][0]);
                    model.addProperty("name", PRINTER_MODELS[i][1]);
                    model.addProperty("model_type_name", PRINTER_MODELS[i][2]);
                    models.add(model);
                }
                return ok(models);
            }
            case "/printSet/getSellPrintSet":
                return ok(printSet(rules).deepCopy());
            case "/buy/getBuyPrintSet":
                return ok(shownSet(rules, "buy_print_set", BUY_PRINT_FIELDS).deepCopy());
            case "/printSet/getStockAllotPrintSet":
                return ok(shownSet(rules, "stock_allot_print_set", ALLOT_PRINT_FIELDS).deepCopy());
            case "/printSet/saveSellPrintSet": {
                JsonObject set = printSet(rules);
                for (String field : new String[]{"sell_print_template_id", "list", "print_set"}) {
                    if (p.has(field)) {
                        set.add(field, p.get(field).deepCopy());
                    }
                }
                return ok(new JsonObject());
            }
            case "/printSet/saveSellPrintSetItem": {
                JsonObject item = p.has("detail") && p.get("detail").isJsonObject() ? p.getAsJsonObject("detail") : new JsonObject();
                for (JsonElement copy : lines(printSet(rules), "list")) {
                    for (JsonElement field : lines(copy.getAsJsonObject(), "detail")) {
                        if (str(field.getAsJsonObject(), "id").equals(str(item, "id"))) {
                            ApiRules.merge(field.getAsJsonObject(), item);
                        }
                    }
                }
                return ok(new JsonObject());
            }
            case "/sell/sellOnlinePay":
            case "/sell/sellOnlineReceipt":
            case "/sell/sellMergeOnlinePay":
            case "/receipt/receiptOnlinePay":
                return ok(payOrder(rules, p));
            case "/sell/pay": {
                // a sale's scan pay (pay_type 3 WeChat, 10 Alipay): the pay order's code as pay_data, never paid
                JsonObject pay = payOrder(rules, p);
                JsonObject code = new JsonObject();
                code.addProperty("code_url", BackendStandIn.baseUrl() + "/pay/" + str(pay, "pay_id"));
                pay.add("pay_data", code);
                return ok(pay);
            }
            case "/sell/queryPay":
            case "/paymentLog/checkOnlinePayResult": {
                JsonObject pay = rules.record("online_pay", str(p, "pay_id"));
                return pay == null ? ApiRules.fail(1, "支付单不存在") : ok(pay.deepCopy());
            }
            case "/aquaticOrder/getSellBatch":
            case "/aquaticOrder/getSellBatchHistory":
            case "/aquaticOrder/getBatchList":
                return ok(ApiRules.page(batches(rules, call.path, p), p));
            case "/aquaticOrder/sellBatchData": {
                JsonObject data = new JsonObject();
                List<JsonObject> onSale = batches(rules, "/aquaticOrder/getSellBatch", new JsonObject());
                BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO};
                for (JsonObject batch : onSale) {
                    sums[0] = sums[0].add(decimal(str(batch, "total_weight")));
                    sums[1] = sums[1].add(decimal(str(batch, "total_amount")));
                }
                data.addProperty("count", String.valueOf(onSale.size()));
                data.addProperty("total_weight", plain(sums[0]));
                data.addProperty("total_amount", plain(sums[1]));
                data.addProperty("weight_unit_str", "斤");
                return ok(data);
            }
            case "/aquaticOrder/getList":
                return ok(aquaticOrders(rules, p));
            case "/aquaticOrder/detail": {
                JsonObject order = rules.record("aquatic_order", str(p, "id"));
                return order == null ? ApiRules.fail(1, "订单不存在") : ok(aquaticOrder(rules, order));
            }
            case "/aquaticOrder/getBatchSummary":
                return ok(batchSummary(rules, p));
            case "/aquaticOrder/getBatchSellDetail": {
                List<JsonObject> lines = batchLines(rules, p);
                sortBy(lines, str(p, "order").equals("weight") ? "net_weight" : str(p, "order"));
                JsonObject data = ApiRules.page(lines, p);
                data.add("total", batchTotal(lines));
                Set<String> names = new LinkedHashSet<>();
                for (JsonObject line : lines) {
                    names.add(str(line, "name"));
                }
                JsonObject batch = rules.record("aquatic_batch", str(p, "batch_id"));
                data.addProperty("product_name", String.join("、", names));
                data.addProperty("owner_name", batch == null ? "" : str(batch, "owner_name"));
                return ok(data);
            }
            case "/aquaticOrder/getCardList":
                return ok(ApiRules.page(ApiRules.filter(rules.records("aquatic_card"), p), p));
            case "/aquaticOrder/saveCardInfo": {
                JsonObject card = rules.record("aquatic_card", str(p, "card_id"));
                if (card == null) {
                    return ApiRules.fail(1, "会员卡不存在");
                }
                card.addProperty("card_name", str(p, "card_name"));
                card.addProperty("state", str(p, "state"));
                return ok(new JsonObject());
            }
            case "/departure_save": {
                // C9: a dispatch order is sent (state 1) only with its receiving warehouse and goods
                List<String> missing = new ArrayList<>();
                if ("1".equals(str(p, "state")) && str(p, "in_warehouse_id").isEmpty()) {
                    missing.add("请选择入库仓");
                }
                if ("1".equals(str(p, "state")) && lines(p, "products").size() == 0) {
                    missing.add("请添加商品");
                }
                return missing.isEmpty() ? null : ApiRules.fail(1, String.join("，", missing));
            }
            case "/departure_get_list": {
                // C9 history: besides the generic filters, the search's batches (batchs), goods (products), warehouses the
                // goods leave (out_warehouse_ids) and business dates narrow; with is_finish 0 the sold-out ones are left out
                List<JsonObject> kept = new ArrayList<>();
                // (its is_finish 1 shows the sold-out ones too, where the generic filter would keep only those)
                JsonObject narrow = p.deepCopy();
                narrow.remove("is_finish");
                for (JsonObject order : ApiRules.filter(rules.records("departure"), narrow)) {
                    if (ApiRules.listed(str(p, "batchs"), str(order, "batch_number")) && ApiRules.dated(order, p)
                            && ApiRules.anyLine(order, "product_id", str(p, "products"))
                            && ApiRules.anyLine(order, "warehouse_id", str(p, "out_warehouse_ids"))
                            && !("0".equals(str(p, "is_finish")) && "1".equals(str(order, "is_finish")))) {
                        kept.add(order);
                    }
                }
                return ok(ApiRules.page(kept, p));
            }
            case "/departure_finish":
            case "/departure_revoke": {
                // C9: 售罄 sets is_finish as posted (1, or 0 to take it back); a revoked order is state 3, as its screens read it
                JsonObject order = rules.record("departure", str(p, "departure_id"));
                if (order == null) {
                    return ApiRules.fail(1, "发车单不存在");
                }
                boolean finish = call.path.endsWith("finish");
                order.addProperty(finish ? "is_finish" : "state", finish ? str(p, "is_finish") : "3");
                return ok(new JsonObject());
            }
            case "/departure_get_batch_list": {
                // C9: the batch numbers of the dispatch orders (word narrows)
                Set<String> numbers = new LinkedHashSet<>();
                for (JsonObject order : ApiRules.filter(rules.records("departure"), new JsonObject())) {
                    if (!str(order, "batch_number").isEmpty() && str(order, "batch_number").contains(str(p, "word"))) {
                        numbers.add(str(order, "batch_number"));
                    }
                }
                List<JsonObject> batches = new ArrayList<>();
                for (String number : numbers) {
                    JsonObject batch = new JsonObject();
                    batch.addProperty("batch_number", number);
                    batches.add(batch);
                }
                return ok(ApiRules.page(batches, p));
            }
            case "/aquaticOrder/getBatchDetail":
            case "/aquaticOrder/saveBatch":
            case "/aquaticOrder/setOwner":
            case "/aquaticOrder/finishSellBatch":
            case "/aquaticOrder/setCommission":
            case "/aquaticOrder/addOtherAmount":
            case "/aquaticOrder/settleBatch":
            case "/aquaticOrder/revokeSettled":
            case "/aquaticOrder/getBatchSettleInfo":
            case "/aquaticOrder/shareSettledDetail": {
                JsonObject batch = rules.record("aquatic_batch", str(p, "batch_id"));
                if (batch == null) {
                    return ApiRules.fail(1, "批次不存在");
                }
                JsonObject settled = rules.record("aquatic_settle", str(batch, "settle_id"));
                switch (call.path.substring("/aquaticOrder/".length())) {
                    case "saveBatch":
                        ApiRules.merge(batch, p);
                        break;
                    case "setOwner": {
                        JsonObject owner = rules.record("owner", str(p, "owner_id"));
                        batch.addProperty("owner_id", str(p, "owner_id"));
                        batch.addProperty("owner_name", owner == null ? "" : str(owner, "name"));
                        break;
                    }
                    case "finishSellBatch":
                        batch.addProperty("is_finish", "1");
                        batch.addProperty("finish_time", ApiRules.now());
                        break;
                    case "setCommission":
                        // 代卖佣金 a 斤: none (type 0), one price for all goods (1: commission), per goods (2: products)
                        batch.addProperty("commission_type", str(p, "type"));
                        batch.addProperty("commission", str(p, "commission"));
                        batch.add("commissions", lines(p, "products"));
                        break;
                    case "addOtherAmount": {
                        // 代卖垫付费用: those posted (insertData; a note is the fee's remark) join the batch's fees
                        JsonArray posted = lines(batch, "other_info").deepCopy();
                        for (JsonElement element : lines(p, "insertData")) {
                            JsonObject fee = element.getAsJsonObject().deepCopy();
                            fee.addProperty("remark", str(fee, "note"));
                            posted.add(fee);
                        }
                        return ok(StockRules.keepFees(rules, batch, posted, "other_info"));
                    }
                    case "settleBatch": {
                        if (settled != null) {
                            return ApiRules.fail(1, "该批次已结算");
                        }
                        JsonObject settle = batchSettlement(rules, batch, new JsonObject()).getAsJsonObject("settle_info");
                        settle.addProperty("tdate", str(p, "tdate").isEmpty() ? ApiRules.today() : str(p, "tdate"));
                        settle.addProperty("remark", str(p, "remark"));
                        // an adjustment posted (调整金额) is taken off what is left for the owner
                        settle.addProperty("received_reduce", plain(decimal(str(p, "received_reduce"))));
                        settle.addProperty("paid_reduce", plain(decimal(str(settle, "paid_reduce")).subtract(decimal(str(p, "received_reduce")))));
                        settled = rules.newRecord("aquatic_settle", settle);
                        rules.stamp(settled);
                        batch.addProperty("settle_id", str(settled, "id"));
                        break;
                    }
                    case "revokeSettled":
                        // 作废: what it settled is left to settle again
                        if (settled != null) {
                            settled.addProperty("state", "7");
                        }
                        batch.remove("settle_id");
                        break;
                    case "getBatchSettleInfo":
                        return ok(batchSettlement(rules, batch, p).get("settle_info"));
                    case "shareSettledDetail": {
                        JsonObject info = batchSettlement(rules, batch, p);
                        JsonObject share = new JsonObject();
                        share.addProperty("title", str(info, "owner_name") + " " + str(info, "batch_no")
                                + ("1".equals(str(info, "is_settle")) ? "结算单" : "对账单"));
                        share.addProperty("image_base64", MoneyRules.picture("Batch " + str(info, "batch_no"),
                                "Settle " + ApiRules.money(decimal(str(info.getAsJsonObject("settle_info"), "paid_reduce")))));
                        return ok(share);
                    }
                    default:
                        break;
                }
                return ok(batchSettlement(rules, batch, p));
            }
            case "/aquaticOrder/setSettlePrice": {
                // 调整结算数据: the sale's lines of these goods settle at this price
                JsonObject order = rules.record("aquatic_order", str(p, "order_id"));
                if (order == null) {
                    return ApiRules.fail(1, "订单不存在");
                }
                for (JsonElement line : lines(order, "products")) {
                    if (str(line.getAsJsonObject(), "product_id").equals(str(p, "product_id"))) {
                        line.getAsJsonObject().addProperty("settle_price", str(p, "settle_price"));
                    }
                }
                return ok(new JsonObject());
            }
            case "/aquaticOrder/delOtherAmount":
                return ok(StockRules.dropBatchFee(rules, "aquatic_batch", "other_info", str(p, "id")));
            case "/aquaticOrder/shareOrder": {
                // a sale at the scale shared: titled "shop-buyer的销售单" (its shop, else the user's), with a picture of it
                JsonObject order = rules.record("aquatic_order", str(p, "order_id"));
                if (order == null) {
                    return ApiRules.fail(1, "订单不存在");
                }
                JsonObject sale = aquaticOrder(rules, order);
                ApiRules.Account user = rules.sessionAccount(call.auth);
                JsonObject company = user == null || user.currentCompanyId == null ? null : rules.company(user.currentCompanyId);
                String shop = !str(sale, "shop_name").isEmpty() || company == null ? str(sale, "shop_name") : str(company, "shop_name");
                JsonObject share = new JsonObject();
                share.addProperty("title", shop + "-" + str(sale, "custom_name") + "的销售单");
                share.addProperty("image_base64", MoneyRules.picture("No. " + str(sale, "order_no"), "Date " + str(sale, "tdate"),
                        "Total " + ApiRules.money(decimal(str(sale, "selling_amount")))));
                return ok(share);
            }
            case "/aquaticOrder/dashboard": {
                // the aquatic home: today's sales at the scale not voided, what they received and what they owe
                JsonObject today = new JsonObject();
                today.addProperty("begin_date", ApiRules.today());
                today.addProperty("end_date", ApiRules.today());
                JsonObject sold = aquaticOrders(rules, today);
                BigDecimal amount = decimal(str(sold, "total_amount"));
                BigDecimal received = decimal(str(sold, "total_received_amount"));
                JsonObject sell = new JsonObject();
                sell.addProperty("sell_count", str(sold, "number"));
                sell.addProperty("sell_amount", ApiRules.money(amount));
                sell.addProperty("received_amount", ApiRules.money(received));
                sell.addProperty("owed_amount", ApiRules.money(amount.subtract(received)));
                sell.addProperty("update_time", ApiRules.now().substring(11, 16));
                JsonObject data = new JsonObject();
                data.add("sell_data", sell);
                return ok(data);
            }
            default:
                return null;
        }
    }

    /**
     * C7: the batches of the aquatic edition ("aquatic_batch": a car's load, opened at the market's scale, which
     * only that terminal makes) with what was sold of them (batchFigures): on sale (is_finish not "1"), the history
     * (sold out; settle_state, start_date..end_date of the sell-out, product_ids narrow) or all of them; the
     * keyword narrows.
     */
    private static List<JsonObject> batches(ApiRules rules, String path, JsonObject p) {
        List<JsonObject> kept = new ArrayList<>();
        boolean history = path.endsWith("History");
        List<String> products = Arrays.asList(str(p, "product_ids").split(","));
        // the history's dates are those of the sell-out, not of the batch's opening (which the generic filter would take)
        JsonObject narrow = p.deepCopy();
        narrow.remove("start_date");
        narrow.remove("end_date");
        for (JsonObject batch : ApiRules.filter(rules.records("aquatic_batch"), narrow)) {
            JsonObject row = batchFigures(rules, batch);
            String finished = str(row, "finish_time").isEmpty() ? "" : str(row, "finish_time").substring(0, 10);
            boolean sold = "1".equals(str(row, "is_finish"));
            if (path.endsWith("getBatchList") || (history ? sold
                    && (str(p, "settle_state").isEmpty() || str(p, "settle_state").equals(str(row, "is_settle")))
                    && ApiRules.within(finished, str(p, "start_date"), str(p, "end_date"))
                    && (str(p, "product_ids").isEmpty() || !Collections.disjoint(products, Arrays.asList(str(row, "product_ids").split(","))))
                    : !sold)) {
                kept.add(row);
            }
        }
        return kept;
    }

    /**
     * C7: the sales at the scale (aquaticOrder) of begin_date..end_date (tdate), narrowed by the generic filters (keyword,
     * custom_id, order_no), paged from "page" (an offset, as the history sends it), with the sums of those not voided:
     * number, total_amount, total_received_amount.
     */
    private static JsonObject aquaticOrders(ApiRules rules, JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO};
        int done = 0;
        for (JsonObject order : rules.records("aquatic_order")) {
            rows.add(aquaticOrder(rules, order));
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject row : ApiRules.filter(rows, p)) {
            if (ApiRules.within(str(row, "tdate"), str(p, "begin_date"), str(p, "end_date"))) {
                kept.add(row);
                if ("0".equals(str(row, "state"))) {
                    done++;
                    sums[0] = sums[0].add(decimal(str(row, "selling_amount")));
                    sums[1] = sums[1].add(decimal(str(row, "received_amount")));
                }
            }
        }
        JsonObject paged = p.deepCopy();
        paged.addProperty("start", str(p, "page"));
        JsonObject data = ApiRules.page(kept, paged);
        data.addProperty("number", String.valueOf(done));
        data.addProperty("total_amount", plain(sums[0]));
        data.addProperty("total_received_amount", plain(sums[1]));
        return data;
    }

    /**
     * C7's sales report (/aquatic_sell_summary_product, _detail, which ApiRules.report counts as it counts sales): each
     * sale at the scale as aquaticOrder gives it, of its batch's number (batch_number), with the accounts it was received
     * into (accounts), sold and made by its seller (seller_name, else the seller card's name), its lines weighing their
     * net_weight, named by their name (define_name), of the goods their product_id names (a line naming none: of its name).
     */
    static List<JsonObject> aquaticSales(ApiRules rules) {
        List<JsonObject> sales = new ArrayList<>();
        for (JsonObject order : rules.records("aquatic_order")) {
            JsonObject sale = aquaticOrder(rules, order);
            JsonObject batch = rules.record("aquatic_batch", str(order, "batch_id"));
            sale.addProperty("batch_number", batch == null ? "" : str(batch, "batch_no"));
            Set<String> accounts = new LinkedHashSet<>();
            for (JsonElement log : lines(order, "logs")) {
                accounts.add(str(log.getAsJsonObject(), "account_name"));
            }
            sale.addProperty("accounts", String.join("、", accounts));
            String seller = str(order, "seller_name").isEmpty() ? str(order, "seller_card_name") : str(order, "seller_name");
            sale.addProperty("sell_user_name", seller);
            sale.addProperty("create_user_name", seller);
            for (JsonElement element : lines(sale, "products")) {
                JsonObject line = element.getAsJsonObject();
                line.addProperty("weight", str(line, "net_weight"));
                line.addProperty("product_id", str(line, "product_id").isEmpty() ? str(line, "name") : str(line, "product_id"));
                line.addProperty("define_name", str(line, "name"));
            }
            sales.add(sale);
        }
        return sales;
    }

    /**
     * C7's 批次销售汇总 (getBatchSummary): each batch with lines in batchLines, newest first (or largest first by order:
     * count, weight, amount), with its number, car, owner and card and what its lines add up to (batchTotal), paged; the
     * total of all of them.
     */
    private static JsonObject batchSummary(ApiRules rules, JsonObject p) {
        List<JsonObject> lines = batchLines(rules, p);
        Map<String, List<JsonObject>> byBatch = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            byBatch.computeIfAbsent(str(line, "batch_id"), id -> new ArrayList<>()).add(line);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> entry : byBatch.entrySet()) {
            JsonObject batch = rules.record("aquatic_batch", entry.getKey());
            JsonObject row = batchTotal(entry.getValue());
            row.addProperty("batch_id", entry.getKey());
            row.addProperty("batch_no", str(batch, "batch_no"));
            row.addProperty("car_no", str(batch, "car_no"));
            row.addProperty("car_number", str(batch, "car_no"));
            row.addProperty("owner", str(batch, "owner_name"));
            row.addProperty("card_no", str(batch, "card_no"));
            rows.add(row);
        }
        String order = str(p, "order");
        sortBy(rows, order.equals("count") ? "count" : order.isEmpty() ? "" : "total_" + order);
        JsonObject data = ApiRules.page(rows, p);
        data.add("total", batchTotal(lines));
        return data;
    }

    /**
     * C7: the lines of the sales at the scale in force (not voided) that name a batch (batch_id; the one asked, if any),
     * newest first, of start_date..end_date and of the goods product_ids asks: the line (name, product_id, package,
     * net_weight, price, amount) with its sale's (order_id, custom_name, trace_no, date) and batch's (batch_no, owner).
     */
    private static List<JsonObject> batchLines(ApiRules rules, JsonObject p) {
        List<JsonObject> lines = new ArrayList<>();
        List<JsonObject> orders = rules.records("aquatic_order");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject sale = aquaticOrder(rules, orders.get(i));
            JsonObject batch = rules.record("aquatic_batch", str(sale, "batch_id"));
            if (batch == null || "1".equals(str(sale, "state")) || !ApiRules.listed(str(p, "batch_id"), str(sale, "batch_id"))
                    || !ApiRules.within(str(sale, "tdate"), str(p, "start_date"), str(p, "end_date"))) {
                continue;
            }
            for (JsonElement element : lines(sale, "products")) {
                JsonObject line = element.getAsJsonObject().deepCopy();
                if (!ApiRules.listed(str(p, "product_ids"), str(line, "product_id"))) {
                    continue;
                }
                for (String field : new String[]{"batch_id", "order_id", "custom_name", "trace_no", "create_time"}) {
                    line.addProperty(field, str(sale, field));
                }
                line.addProperty("create_time_text", str(sale, "create_time"));
                line.addProperty("short_date", str(sale, "tdate"));
                line.addProperty("batch_no", str(batch, "batch_no"));
                line.addProperty("owner", str(batch, "owner_name"));
                line.addProperty("owner_name", str(batch, "owner_name"));
                // the scale weighs in 斤, as the aquatic screens print its weights and price them (元/斤)
                line.addProperty("weight_unit_str", "斤");
                // what the owner is paid for it: at the settle price set (setSettlePrice), else as sold
                if (str(line, "settle_price").isEmpty()) {
                    line.addProperty("settle_price", str(line, "price"));
                    line.addProperty("settle_amount", str(line, "amount"));
                } else {
                    line.addProperty("settle_amount", plain(decimal(str(line, "settle_price")).multiply(decimal(str(line, "net_weight")))));
                }
                lines.add(line);
            }
        }
        return lines;
    }

    /** What sale lines add up to: count (their sales), total_package, total_weight (net 斤), total_amount, settle_amount (avg_settle_price), weight_unit_str. */
    private static JsonObject batchTotal(List<JsonObject> lines) {
        Set<String> sales = new LinkedHashSet<>();
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonObject line : lines) {
            sales.add(str(line, "order_id"));
            sums[3] = sums[3].add(decimal(str(line, "settle_amount")));
            sums[0] = sums[0].add(decimal(str(line, "package")));
            sums[1] = sums[1].add(decimal(str(line, "net_weight")));
            sums[2] = sums[2].add(decimal(str(line, "amount")));
        }
        JsonObject total = new JsonObject();
        total.addProperty("count", String.valueOf(sales.size()));
        total.addProperty("total_package", plain(sums[0]));
        total.addProperty("total_weight", plain(sums[1]));
        total.addProperty("total_amount", plain(sums[2]));
        total.addProperty("settle_amount", plain(sums[3]));
        total.addProperty("avg_settle_price", sums[1].signum() == 0 ? "0" : plain(sums[3].divide(sums[1], 2, RoundingMode.HALF_UP)));
        total.addProperty("weight_unit_str", "斤");
        return total;
    }

    /** Sorts rows by a number field, largest first (no field: as they are). */
    private static void sortBy(List<JsonObject> rows, String field) {
        if (!field.isEmpty()) {
            rows.sort((a, b) -> decimal(str(b, field)).compareTo(decimal(str(a, field))));
        }
    }

    /**
     * C7: a sale at the scale ("aquatic_order": its buyer custom_id or name, seller card, lines {name, package,
     * tare_weight, gross_weight, net_weight, amount}, the accounts it was received into as logs {account_name, amount})
     * as the history and its detail read it: its id as order_id, its date, its buyer (custom_name, also as name), its
     * goods and what they add up to (total_package, total_weight and total_net_weight: net 斤, selling_amount), what it
     * received (received_amount, else its logs) and received_state (1 owing, 3 paid), state 0 unless voided (1), and its
     * trace number (trace_no, else 1 + that date's earlier sales at the scale) and order_no (else its date and id, as a
     * document's); a line's price, else its amount over its net weight.
     */
    private static JsonObject aquaticOrder(ApiRules rules, JsonObject order) {
        JsonObject row = order.deepCopy();
        for (JsonElement line : lines(row, "products")) {
            BigDecimal weight = decimal(str(line.getAsJsonObject(), "net_weight"));
            if (str(line.getAsJsonObject(), "price").isEmpty() && weight.signum() != 0) {
                line.getAsJsonObject().addProperty("price", plain(decimal(str(line.getAsJsonObject(), "amount")).divide(weight, 2, RoundingMode.HALF_UP)));
            }
        }
        if (str(row, "trace_no").isEmpty()) {
            int number = 0;
            for (JsonObject other : rules.records("aquatic_order")) {
                number += ApiRules.date(other).equals(ApiRules.date(order)) ? 1 : 0;
                if (other == order) {
                    break;
                }
            }
            row.addProperty("trace_no", String.valueOf(number));
        }
        if (str(row, "order_no").isEmpty()) {
            row.addProperty("order_no", ApiRules.date(order).replace("-", "") + String.format("%6s", str(order, "id")).replace(' ', '0'));
        }
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement line : lines(order, "products")) {
            names.add(str(line.getAsJsonObject(), "name"));
        }
        BigDecimal net = ApiRules.sum(order, "products", "net_weight");
        BigDecimal amount = ApiRules.sum(order, "products", "amount");
        JsonObject custom = rules.record("custom", str(order, "custom_id"));
        BigDecimal received = order.has("received_amount") ? decimal(str(order, "received_amount")) : ApiRules.sum(order, "logs", "amount");
        row.addProperty("order_id", str(order, "id"));
        row.addProperty("tdate", ApiRules.date(order));
        row.addProperty("custom_name", custom != null ? str(custom, "name") : str(order, "name"));
        row.addProperty("name", str(row, "custom_name"));
        row.addProperty("product_name", String.join("、", names));
        row.addProperty("total_package", plain(ApiRules.sum(order, "products", "package")));
        row.addProperty("total_weight", plain(net));
        row.addProperty("total_net_weight", plain(net));
        row.addProperty("selling_amount", plain(amount));
        row.addProperty("total_tare_weight", plain(ApiRules.sum(order, "products", "tare_weight")));
        row.addProperty("total_gross_weight", plain(ApiRules.sum(order, "products", "gross_weight")));
        row.addProperty("received_amount", plain(received));
        row.addProperty("received_state", received.compareTo(amount) >= 0 ? "3" : "1");
        row.addProperty("state", "1".equals(str(order, "state")) ? "1" : "0");
        for (String named : new String[]{"shop", "warehouse"}) {
            JsonObject record = rules.record(named, str(order, named + "_id"));
            row.addProperty(named + "_name", record == null ? str(order, named + "_name") : str(record, "name"));
        }
        return row;
    }

    /**
     * C7: a batch with its owner's settlement, figured as the consignment settlement figures an intake's: its goods
     * (products) as the scale sold them in start..end_date (package, net_weight, amount, price), what they settle at
     * (settle_amount: each line at its settle price, see batchLines), the commission a 斤 setCommission set
     * (owner_commission_price; owner_commission over the net weight), its fees (other_info) and settle_info: paid_amount
     * (the goods' settle amount), owner_commission, total_other_amount and paid_reduce (what is left for the owner); once
     * settled (settleBatch), is_settle 1 and settle_info what the settlement ("aquatic_settle") took, with order_no, tdate, remark
     * and the adjustment posted (received_reduce, taken off paid_reduce).
     */
    private static JsonObject batchSettlement(ApiRules rules, JsonObject batch, JsonObject p) {
        JsonObject row = batchFigures(rules, batch);
        JsonObject narrow = new JsonObject();
        narrow.addProperty("batch_id", str(batch, "id"));
        narrow.addProperty("start_date", str(p, "start"));
        narrow.addProperty("end_date", str(p, "end_date"));
        Map<String, JsonObject> goods = new LinkedHashMap<>();
        for (JsonObject line : batchLines(rules, narrow)) {
            JsonObject sum = goods.computeIfAbsent(str(line, "product_id") + "|" + str(line, "name"), key -> new JsonObject());
            sum.addProperty("product_id", str(line, "product_id"));
            sum.addProperty("name", str(line, "name"));
            for (String field : new String[]{"package", "net_weight", "amount", "settle_amount"}) {
                sum.addProperty(field, plain(decimal(str(sum, field)).add(decimal(str(line, field)))));
            }
        }
        String type = str(batch, "commission_type").isEmpty() ? "0" : str(batch, "commission_type");
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO};
        JsonArray products = new JsonArray();
        for (JsonObject sum : goods.values()) {
            BigDecimal weight = decimal(str(sum, "net_weight"));
            sum.addProperty("price", weight.signum() == 0 ? "0" : plain(decimal(str(sum, "amount")).divide(weight, 2, RoundingMode.HALF_UP)));
            String price = type.equals("1") ? str(batch, "commission") : "";
            for (JsonElement set : type.equals("2") ? lines(batch, "commissions") : new JsonArray()) {
                price = str(set.getAsJsonObject(), "product_id").equals(str(sum, "product_id")) ? str(set.getAsJsonObject(), "commission") : price;
            }
            BigDecimal commission = decimal(price).multiply(weight);
            sum.addProperty("owner_commission_price", price);
            sum.addProperty("owner_commission", plain(commission));
            sum.addProperty("weight_unit_str", "斤");
            sums[0] = sums[0].add(decimal(str(sum, "settle_amount")));
            sums[1] = sums[1].add(commission);
            products.add(sum);
        }
        BigDecimal fees = ApiRules.sum(batch, "other_info", "amount");
        JsonObject settled = rules.record("aquatic_settle", str(batch, "settle_id"));
        JsonObject info = settled == null ? new JsonObject() : settled.deepCopy();
        if (settled == null) {
            info.addProperty("batch_id", str(batch, "id"));
            info.addProperty("paid_amount", plain(sums[0]));
            info.addProperty("owner_commission", plain(sums[1]));
            info.addProperty("total_other_amount", plain(fees));
            info.addProperty("paid_reduce", plain(sums[0].subtract(sums[1]).subtract(fees)));
            info.addProperty("received_reduce", "0");
        }
        row.add("products", products);
        row.addProperty("commission_type", type);
        row.add("other_info", lines(batch, "other_info"));
        row.add("settle_info", info);
        row.addProperty("is_settle", settled == null ? "2" : "1");
        return row;
    }

    /**
     * A batch with what its sales at the scale ("aquatic_order" records naming it by batch_id, not voided: state "1")
     * add up to: count (sales), total_weight (net_weight of their lines, 斤), total_amount, product_name and
     * product_ids (their goods), owner (its owner_name); the batch's state (is_finish; is_settle 1 settled, else 2) and dates as text.
     */
    private static JsonObject batchFigures(ApiRules rules, JsonObject batch) {
        JsonObject row = batch.deepCopy();
        int count = 0;
        BigDecimal weight = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        Set<String> names = new LinkedHashSet<>();
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject sale : rules.records("aquatic_order")) {
            if (!str(sale, "batch_id").equals(str(batch, "id")) || "1".equals(str(sale, "state"))) {
                continue;
            }
            count++;
            for (JsonElement line : lines(sale, "products")) {
                weight = weight.add(decimal(str(line.getAsJsonObject(), "net_weight")));
                amount = amount.add(decimal(str(line.getAsJsonObject(), "amount")));
                names.add(str(line.getAsJsonObject(), "name"));
                ids.add(str(line.getAsJsonObject(), "product_id"));
            }
        }
        row.addProperty("batch_id", str(batch, "id"));
        row.addProperty("count", String.valueOf(count));
        row.addProperty("total_weight", plain(weight));
        row.addProperty("total_amount", plain(amount));
        row.addProperty("weight_unit_str", "斤");
        row.addProperty("product_name", String.join("、", names));
        row.addProperty("product_ids", String.join(",", ids));
        row.addProperty("owner", str(batch, "owner_name"));
        row.addProperty("is_finish", "1".equals(str(batch, "is_finish")) ? "1" : "0");
        row.addProperty("is_settle", rules.record("aquatic_settle", str(batch, "settle_id")) != null ? "1" : "2");
        row.addProperty("create_time_text", str(batch, "create_time"));
        row.addProperty("finish_time_text", str(batch, "finish_time"));
        return row;
    }

    /**
     * A sale's total as the app works it out (GoodUtil.getTotalAmount): its goods' total (originalTotal, else its lines')
     * less its discount (优惠: discount_value, discount_type 1), rounded as its settings round a document's amount
     * (rounding_type 1; precision 0 to the fen, 1 the jiao, 2 the yuan; rounding_method 0 half up, 1 up, 2 down; with
     * none sent, to the fen half up), less 抹零 (floor_amount).
     */
    static BigDecimal total(JsonObject sale) {
        BigDecimal total = sale.has("originalTotal") ? decimal(str(sale, "originalTotal")) : ApiRules.sum(sale, "products", "amount");
        if ("1".equals(str(sale, "discount_type"))) {
            total = total.subtract(decimal(str(sale, "discount_value")));
        }
        String precision = str(sale, "precision");
        String method = str(sale, "rounding_method");
        boolean unset = str(sale, "rounding_type").isEmpty() || method.isEmpty() || precision.isEmpty();
        if (unset || "1".equals(str(sale, "rounding_type"))) {
            int scale = unset || precision.equals("0") ? 2 : precision.equals("1") ? 1 : 0;
            total = total.setScale(scale, unset ? RoundingMode.HALF_UP
                    : method.equals("1") ? RoundingMode.UP : method.equals("2") ? RoundingMode.DOWN : RoundingMode.HALF_UP);
        }
        return total.subtract(decimal(str(sale, "floor_amount")));
    }

    /** The shop of a sale, purchase or return the user makes: its warehouse's, else the user's company's; null for none. */
    static JsonObject homeShop(ApiRules rules, ApiRules.Account user, JsonObject doc) {
        JsonObject warehouse = rules.record("warehouse", str(doc, "warehouse_id"));
        JsonObject company = user == null || user.currentCompanyId == null ? null : rules.company(user.currentCompanyId);
        return rules.record("shop", warehouse != null && !str(warehouse, "shop_id").isEmpty() ? str(warehouse, "shop_id")
                : company == null ? "" : str(company, "shop_id"));
    }

    /** The stored sale that the generic rule answered with, given its totals; answers a copy. */
    private static JsonElement sale(ApiRules rules, String auth, JsonElement answer) {
        if (!answer.isJsonObject() || !answer.getAsJsonObject().has("id")) {
            return answer;
        }
        JsonObject sale = rules.find("sell", answer.getAsJsonObject(), false);
        if (sale == null) {
            return answer;
        }
        // a sale belongs to the shop of its warehouse (else the user's), and is sold by the user unless a seller is named
        ApiRules.Account user = rules.sessionAccount(auth);
        JsonObject shop = homeShop(rules, user, sale);
        if (str(sale, "shop_id").isEmpty() && shop != null) {
            sale.addProperty("shop_id", str(shop, "id"));
            sale.addProperty("shop_name", str(shop, "name"));
        }
        if (str(sale, "sell_user_id").isEmpty() && user != null && rules.record("user", user.userId) != null) {
            sale.addProperty("sell_user_id", user.userId);
            sale.addProperty("sell_user_name", str(rules.record("user", user.userId), "name"));
        }
        // the business date is the work date (today) unless the sale names one; its trace number counts that day's sales
        if (str(sale, "tdate").isEmpty()) {
            sale.addProperty("tdate", ApiRules.today());
        }
        if (str(sale, "trace_no").isEmpty()) {
            int number = 0;
            for (JsonObject other : rules.records("sell")) {
                number += str(other, "tdate").equals(str(sale, "tdate")) && other != sale ? 1 : 0;
            }
            sale.addProperty("trace_no", String.valueOf(number + 1));
        }
        BigDecimal tare = BigDecimal.ZERO;
        for (JsonElement line : lines(sale, "products")) {
            JsonObject goods = line.getAsJsonObject();
            if (str(goods, "define_name").isEmpty()) {
                goods.addProperty("define_name", str(goods, "name"));
            }
            if (str(goods, "before_price").isEmpty()) {
                goods.addProperty("before_price", str(goods, "price"));
            }
            for (JsonElement grade : lines(rules.product(str(goods, "product_id")), "product_level")) {
                // the grade (商品等级) it names, by name, which its detail and rows show
                if (!str(goods, "product_level_id").isEmpty() && str(goods, "product_level_id").equals(str(grade.getAsJsonObject(), "level_id"))) {
                    goods.addProperty("product_level_name", str(grade.getAsJsonObject(), "name"));
                }
            }
            tare = tare.add(decimal(str(line.getAsJsonObject(), "tare")));
        }
        // its fee lines (代卖垫付费用 agent_other_amount, 费用 sell_other_amount) get an id and the name of their kind
        for (String kind : FEE_LINES) {
            for (JsonElement line : lines(sale, kind)) {
                JsonObject fee = line.getAsJsonObject();
                if (str(fee, "id").isEmpty()) {
                    fee.addProperty("id", rules.newId());
                }
                JsonObject type = rules.record("payment_type", str(fee, "payment_type"));
                if (str(fee, "payment_type_name").isEmpty() && type != null) {
                    fee.addProperty("payment_type_name", str(type, "name"));
                }
            }
        }
        BigDecimal total = total(sale);
        BigDecimal received = decimal(str(sale, "received_amount"));
        if ("1".equals(str(sale, "moreAccountFlag"))) {
            received = ApiRules.sum(sale, "choose", "price");
        }
        // what its customer's prepayment paid (total_prepare_used_amount) is not owed
        BigDecimal owed = total.subtract(received).subtract(decimal(str(sale, "total_prepare_used_amount"))).max(BigDecimal.ZERO);
        sale.addProperty("total_net_weight", plain(decimal(str(sale, "total_weight")).subtract(tare)));
        sale.addProperty("total_amount", plain(total));
        sale.addProperty("total_received_amount", plain(received));
        sale.addProperty("total_owed_amount", plain(owed));
        sale.addProperty("amount_owed", plain(owed));
        sale.addProperty("received_state", owed.signum() > 0 ? "0" : "1");
        return sale.deepCopy();
    }

    /**
     * A sale's detail lists its fee lines where the detail reads its fees (otherAmount: payment_type_name, amount),
     * after the fees it charged (otherAmount as saved; a fee line saved back with them is not listed twice).
     */
    private static void fees(ApiRules rules, JsonObject sale) {
        JsonArray listed = lines(sale, "otherAmount");
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement fee : listed) {
            ids.add(str(fee.getAsJsonObject(), "id"));
        }
        for (String kind : FEE_LINES) {
            for (JsonElement line : lines(sale, kind)) {
                JsonObject fee = line.getAsJsonObject().deepCopy();
                if (!ids.contains(str(fee, "id"))) {
                    fee.addProperty("payment_type_id", str(fee, "payment_type"));
                    listed.add(fee);
                }
            }
        }
        sale.add("otherAmount", listed);
    }

    /**
     * What a sale's printout reads besides what it was saved with: its customer's phone and address (custom_phone,
     * custom_address), how it was paid (pay_style: its accounts' names, or 赊账 when nothing was received; payment_time
     * when something was), what it owes (owed_amount), its goods' total (selling_amount, before_selling_amount; each line's amount also as
     * amount_have_tax_without_discount) and its shop's tel, charge_user_name (else the name of its charge_user_id) and address.
     */
    private static void printed(ApiRules rules, JsonObject sale) {
        JsonObject custom = rules.record("custom", str(sale, "custom_id"));
        JsonObject shop = rules.record("shop", str(sale, "shop_id"));
        custom = custom == null ? new JsonObject() : custom;
        shop = shop == null ? new JsonObject() : shop;
        BigDecimal goods = BigDecimal.ZERO;
        for (JsonElement line : lines(sale, "products")) {
            line.getAsJsonObject().addProperty("amount_have_tax_without_discount", str(line.getAsJsonObject(), "amount"));
            goods = goods.add(decimal(str(line.getAsJsonObject(), "amount")));
        }
        Set<String> accounts = new LinkedHashSet<>();
        for (JsonElement line : "1".equals(str(sale, "moreAccountFlag")) ? lines(sale, "choose") : new JsonArray()) {
            JsonObject account = rules.record("account", str(line.getAsJsonObject(), "account_id"));
            accounts.add(account == null ? "" : str(account, "name"));
        }
        accounts.remove("");
        boolean received = decimal(str(sale, "total_received_amount")).signum() > 0;
        sale.addProperty("custom_phone", str(custom, "phone").isEmpty() ? str(custom, "tel") : str(custom, "phone"));
        sale.addProperty("custom_address", str(custom, "address"));
        sale.addProperty("pay_style", !received ? "赊账" : accounts.isEmpty() ? str(sale, "account_name") : String.join("、", accounts));
        sale.addProperty("payment_time", received ? str(sale, "create_time") : "");
        sale.addProperty("owed_amount", plain(decimal(str(sale, "amount_owed"))));
        if (str(sale, "selling_amount").isEmpty()) {
            sale.addProperty("selling_amount", plain(goods));
        }
        if (str(sale, "before_selling_amount").isEmpty()) {
            sale.addProperty("before_selling_amount", plain(goods));
        }
        rules.shopContact(sale, "", shop);
    }

    /**
     * /sell/mergeCashPrintDetail (SalesOrder, the 合并打印模板 receipt): the sales that sell_ids names, each as its detail
     * (/sell/detail) gives it, as one: the first's header, all their lines, fees (otherAmount) and crates (metarials), their
     * totals summed; its lines once for each copy the receipt setup prints (print_products: a page a copy).
     */
    private static JsonObject merged(ApiRules rules, ApiRules.Call call) {
        JsonObject merged = null;
        String[] sums = {"total_amount", "total_received_amount", "total_owed_amount", "owed_amount", "total_package",
                "total_weight", "total_net_weight", "floor_amount", "total_service_amount", "total_prepare_used_amount",
                "selling_amount", "before_selling_amount"};
        for (String id : str(call.params, "sell_ids").split(",")) {
            JsonObject asked = new JsonObject();
            asked.addProperty("sell_id", id);
            JsonObject sale = rules.handle(new ApiRules.Call("/sell/detail", asked, call.auth, call.uploads)).getAsJsonObject("data");
            if (!sale.has("id")) {
                continue;
            }
            if (merged == null) {
                merged = sale;
                continue;
            }
            for (String field : new String[]{"products", "otherAmount", "metarials"}) {
                JsonArray all = lines(merged, field);
                all.addAll(lines(sale, field));
                merged.add(field, all);
            }
            for (String field : sums) {
                merged.addProperty(field, plain(decimal(str(merged, field)).add(decimal(str(sale, field)))));
            }
        }
        if (merged == null) {
            return new JsonObject();
        }
        JsonArray pages = new JsonArray();
        int copies = Math.max(1, ApiRules.intParam(printSet(rules).getAsJsonObject("print_set"), "print_num", 1));
        for (int i = 0; i < copies; i++) {
            pages.add(lines(merged, "products").deepCopy());
        }
        merged.add("print_products", pages);
        return merged;
    }

    /** The stored return that the generic rule answered with, given its totals and refund state; answers a copy. */
    private static JsonElement salesReturn(ApiRules rules, String auth, JsonElement answer) {
        JsonObject back = answer.isJsonObject() && answer.getAsJsonObject().has("id")
                ? rules.find("sell_return", answer.getAsJsonObject(), false) : null;
        if (back == null) {
            return answer;
        }
        // as a sale's: its shop (its warehouse's, else the user's), its seller (the sale's it returns, else its maker) and
        // its trace number of the day (1 + that date's earlier returns), which its printout reads
        JsonObject shop = !str(back, "shop_id").isEmpty() ? rules.record("shop", str(back, "shop_id")) : homeShop(rules, rules.sessionAccount(auth), back);
        if (str(back, "shop_name").isEmpty() && shop != null) {
            back.addProperty("shop_id", str(shop, "id"));
            back.addProperty("shop_name", str(shop, "name"));
        }
        JsonObject sale = rules.record("sell", str(back, "sell_id"));
        for (String field : new String[]{"_id", "_name"}) {
            if (str(back, "sell_user" + field).isEmpty()) {
                back.addProperty("sell_user" + field, str(sale == null ? back : sale, (sale == null ? "create_user" : "sell_user") + field));
            }
        }
        if (str(back, "trace_no").isEmpty()) {
            int number = 0;
            for (JsonObject other : rules.records("sell_return")) {
                number += ApiRules.date(other).equals(ApiRules.date(back)) && other != back ? 1 : 0;
            }
            back.addProperty("trace_no", String.valueOf(number + 1));
        }
        if (ApiRules.goodsLines(back).size() == 0) {
            // a return left without goods (a change took them all off) returns none: what it put in stock is taken off again
            StockRules.move(rules, "sell_return", back, new JsonArray());
            for (String field : new String[]{"total_package", "total_weight", "total_amount", "product_name"}) {
                back.addProperty(field, field.startsWith("total_") ? "0" : "");
            }
        }
        BigDecimal total = decimal(str(back, "total_amount"));
        for (JsonElement crate : lines(back, "materials")) {
            // a crate is named by its kind (material_id, a "metarial"), as its row on the return's detail reads it
            JsonObject kind = rules.record("metarial", str(crate.getAsJsonObject(), "material_id"));
            if (kind != null && str(crate.getAsJsonObject(), "name").isEmpty()) {
                crate.getAsJsonObject().addProperty("name", str(kind, "name"));
            }
            total = total.add(decimal(str(crate.getAsJsonObject(), "return_count"))
                    .multiply(decimal(str(crate.getAsJsonObject(), "return_deposit"))));
        }
        BigDecimal paid = decimal(str(back, "paid_amount"));
        // the refund states of the return search (SellReturnSearchActivity): 1 全部退款, 2 部分退款, 3 未退款
        String payState = paid.signum() <= 0 ? "3" : paid.compareTo(total) >= 0 ? "1" : "2";
        back.addProperty("total_amount", plain(total));
        back.addProperty("pay_state", payState);
        back.addProperty("pay_state_text", payState.equals("1") ? "全部退款" : payState.equals("2") ? "部分退款" : "未退款");
        return back.deepCopy();
    }

    /** The generic list of sales, with the sums of all the sales in force it lists (not only this page). */
    private static JsonElement history(ApiRules rules, ApiRules.Call call, String resource, String verb) {
        // show_product=1 asks for the sales' goods, which the history reads as their lines (define_name), as stored
        JsonObject asked = call.params.deepCopy();
        asked.remove("show_product");
        JsonElement page = rules.generic(call.path, resource, verb, asked);
        JsonObject all = asked.deepCopy();
        all.remove("start");
        all.remove("limit");
        JsonElement listed = rules.generic(call.path, resource, verb, all);
        if (!page.isJsonObject() || !listed.isJsonObject()) {
            return page;
        }
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal received = BigDecimal.ZERO;
        int number = 0;
        for (JsonElement sale : lines(listed.getAsJsonObject(), "list")) {
            // the sums count the sales in force, as the reports do: a draft or revoked one is no business done
            if (StockRules.inForce(sale.getAsJsonObject())) {
                amount = amount.add(decimal(str(sale.getAsJsonObject(), "total_amount")));
                received = received.add(decimal(str(sale.getAsJsonObject(), "total_received_amount")));
                number++;
            }
        }
        JsonObject answer = page.getAsJsonObject();
        answer.addProperty("total_amount", plain(amount));
        answer.addProperty("total_received_amount", plain(received));
        answer.addProperty("number", String.valueOf(number));
        return answer;
    }

    /**
     * The lines that sold the goods a stock row or the history asks for (product_id, and its consignment batch agent_sell_id
     * or lineId, else its own batch batch_number where one is named), in the sales in force (to custom_id where one is asked),
     * newest first: {sale, line} each.
     */
    static List<JsonObject[]> soldLines(ApiRules rules, JsonObject goods, String customId) {
        String batch = str(goods, goods.has("lineId") ? "lineId" : "agent_sell_id").replaceFirst("^0$", "");
        List<JsonObject[]> sold = new ArrayList<>();
        List<JsonObject> sales = rules.records("sell");
        for (int i = sales.size() - 1; i >= 0; i--) {
            JsonObject sale = sales.get(i);
            if (!StockRules.inForce(sale) || !customId.isEmpty() && !customId.equals(str(sale, "custom_id"))) {
                continue;
            }
            for (JsonElement line : lines(sale, "products")) {
                JsonObject l = line.getAsJsonObject();
                if (str(l, "product_id").equals(str(goods, "product_id")) && batch.equals(str(l, "agent_sell_id").replaceFirst("^0$", ""))
                        && (!batch.isEmpty() || str(goods, "batch_number").isEmpty() || str(goods, "batch_number").equals(str(l, "batch_number")))) {
                    sold.add(new JsonObject[]{sale, l});
                }
            }
        }
        return sold;
    }

    /**
     * /stock/getSellProductHistory (ProductHistoryPriceActivity): per goods asked (products), what it is (name, batch or
     * container number, owner, unit, suggest_price, cost_price: its stock's in the warehouse asked) and its sales
     * (soldLines; custom_id narrows) as history_list {tdate, custom_name, sell_user_name, is_fixed, package, package_name,
     * weight, weight_name, price, price_unit_name}, with their avg_price.
     */
    private static JsonArray sellHistory(ApiRules rules, JsonObject p) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : lines(p, "products")) {
            JsonObject asked = element.getAsJsonObject();
            JsonObject product = rules.product(str(asked, "product_id"));
            JsonObject intake = rules.record("agent_sell_agent", str(asked, "lineId"));
            String unit = str(product, "package_unit_name").isEmpty() ? "件" : str(product, "package_unit_name");
            boolean byPiece = str(product, "is_fixed").matches("[13]");
            JsonObject result = new JsonObject();
            result.addProperty("name", str(product, "define_name").isEmpty() ? str(product, "name") : str(product, "define_name"));
            result.addProperty("batch_number", str(asked, "batch_number"));
            result.addProperty("container_no", intake == null ? str(asked, "container_no") : str(intake, "container_no"));
            result.addProperty("owner_name", intake == null ? "" : str(intake, "owner_name"));
            result.addProperty("package_unit_name", unit);
            result.addProperty("suggest_price", str(product, "suggest_price"));
            for (JsonObject stock : rules.records("stock")) {
                if (str(stock, "product_id").equals(str(asked, "product_id")) && str(stock, "warehouse_id").equals(str(asked, "warehouse_id"))
                        && str(stock, "agent_sell_id").equals(intake == null ? "" : str(intake, "id"))
                        && str(stock, "batch_number").equals(intake == null ? str(asked, "batch_number") : "")) {
                    result.addProperty("cost_price", str(stock, "cost_price"));
                }
            }
            JsonArray history = new JsonArray();
            BigDecimal amount = BigDecimal.ZERO;
            BigDecimal quantity = BigDecimal.ZERO;
            for (JsonObject[] sold : soldLines(rules, asked, str(p, "custom_id"))) {
                JsonObject row = new JsonObject();
                String pieces = str(sold[1], "unit_name").isEmpty() ? unit : str(sold[1], "unit_name");
                row.addProperty("tdate", str(sold[0], "tdate"));
                row.addProperty("custom_name", str(sold[0], "custom_name"));
                row.addProperty("sell_user_name", str(sold[0], "sell_user_name"));
                row.addProperty("is_fixed", str(product, "is_fixed"));
                row.addProperty("package", plain(decimal(str(sold[1], "package"))));
                row.addProperty("package_name", pieces);
                row.addProperty("weight", plain(StockRules.net(sold[1])));
                row.addProperty("weight_name", "公斤");
                row.addProperty("price", plain(decimal(str(sold[1], "price"))));
                row.addProperty("price_unit_name", "元/" + (byPiece ? pieces : "公斤"));
                history.add(row);
                amount = amount.add(decimal(str(sold[1], "amount")));
                quantity = quantity.add(byPiece ? StockRules.pieces(rules, sold[1]) : StockRules.net(sold[1]));
            }
            result.addProperty("avg_price", quantity.signum() == 0 ? "0" : plain(amount.divide(quantity, 2, RoundingMode.HALF_UP)));
            result.add("history_list", history);
            answer.add(result);
        }
        return answer;
    }

    /** The oldest enabled account of the session's shop, or of every shop (shop_id "0" or none). */
    private static JsonObject defaultAccount(ApiRules rules, String auth) {
        ApiRules.Account user = rules.sessionAccount(auth);
        JsonObject company = user == null || user.currentCompanyId == null ? null : rules.company(user.currentCompanyId);
        String shop = company == null ? "" : str(company, "shop_id");
        for (JsonObject account : rules.records("account")) {
            String accountShop = str(account, "shop_id").isEmpty() ? "0" : str(account, "shop_id");
            if (!"1".equals(str(account, "state")) && (accountShop.equals("0") || accountShop.equals(shop))) {
                JsonObject answer = account.deepCopy();
                answer.addProperty("account_id", str(account, "id"));
                answer.addProperty("shop_id", accountShop);
                return answer;
            }
        }
        return new JsonObject();
    }

    /**
     * The company's sale receipt setup (resource "sell_print_set", made on first use): one copy (销售单) that prints
     * every field the receipt knows under its own name, all shown but the prepayment write-off and the maintainer,
     * one copy a print, in the standard template of the platform's (template_list); saveSellPrintSet replaces its parts,
     * saveSellPrintSetItem one field of it.
     */
    private static JsonObject printSet(ApiRules rules) {
        List<JsonObject> sets = rules.records("sell_print_set");
        if (!sets.isEmpty()) {
            return sets.get(sets.size() - 1);
        }
        JsonObject set = rules.newRecord("sell_print_set", new JsonObject());
        JsonArray fields = new JsonArray();
        for (String name : RECEIPT_FIELDS) {
            JsonObject field = rules.newRecord("sell_print_field", new JsonObject());
            field.addProperty("set_field", name);
            field.addProperty("set_field_name", name);
            field.addProperty("diy_field_name", "");
            field.addProperty("show_state", name.equals("预收款核销") || name.equals("维护人") ? "0" : "1");
            field.addProperty("print_font", "0");
            fields.add(field);
        }
        JsonObject copy = new JsonObject();
        copy.addProperty("set_id", str(set, "id"));
        copy.addProperty("name", "销售单");
        copy.add("detail", fields);
        JsonArray copies = new JsonArray();
        copies.add(copy);
        set.add("list", copies);
        // the platform's templates (TEMPLATES), the standard one chosen
        set.addProperty("sell_print_template_id", "3");
        JsonObject options = new JsonObject();
        options.addProperty("print_num", "1");
        options.addProperty("is_merge_goods", "0");
        options.addProperty("head_shop_set", "1");
        options.addProperty("head_warehouse_set", "1");
        options.addProperty("foot_print_font", "0");
        set.add("print_set", options);
        JsonArray templates = new JsonArray();
        for (String[] template : TEMPLATES) {
            JsonObject item = new JsonObject();
            item.addProperty("sell_print_template_id", template[0]);
            item.addProperty("name", template[1]);
            templates.add(item);
        }
        set.add("template_list", templates);
        return set;
    }

    /**
     * A print setup that no screen saves (the purchase's, /buy/getBuyPrintSet; the transfer's, /printSet/getStockAllotPrintSet):
     * the company's (made on first use), every field shown ("1"), in its groups (a group "" is the setup itself).
     */
    private static JsonObject shownSet(ApiRules rules, String resource, String[][] groups) {
        List<JsonObject> sets = rules.records(resource);
        if (!sets.isEmpty()) {
            return sets.get(sets.size() - 1);
        }
        JsonObject set = rules.newRecord(resource, new JsonObject());
        for (String[] group : groups) {
            JsonObject fields = group[0].isEmpty() ? set : new JsonObject();
            for (int i = 1; i < group.length; i++) {
                fields.addProperty(group[i], "1");
            }
            if (!group[0].isEmpty()) {
                set.add(group[0], fields);
            }
        }
        return set;
    }

    /** A pay order for an online collection: never paid, as no payment ever goes through here. */
    private static JsonObject payOrder(ApiRules rules, JsonObject p) {
        JsonObject pay = rules.newRecord("online_pay", p);
        pay.addProperty("pay_id", str(pay, "id"));
        pay.addProperty("pay_status", "0");
        if ("2".equals(str(p, "pay_method"))) {
            pay.addProperty("code_url", BackendStandIn.baseUrl() + "/pay/" + str(pay, "id"));
        }
        return pay.deepCopy();
    }

}
