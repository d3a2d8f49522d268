package server;

import static server.ApiRules.decimal;
import static server.ApiRules.ok;
import static server.ApiRules.page;
import static server.ApiRules.plain;
import static server.ApiRules.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendStandIn): the stock, as a server keeps it from the documents it stores.
 * <ul>
 * <li>Moves: a saved document (ApiRules.complete calls move) moves the stock of its lines in its warehouse (MOVES:
 * a purchase in, a sale out, a transfer from out_warehouse_id to in_warehouse_id (arriving at its price, else the
 * cost it left at), a check sets the counted quantity (its line gets the book quantity total_package/_weight, the
 * change change_package/_weight and its value amount), a cost adjustment sets the cost price, ...), unless it is
 * a draft, awaits approval or is revoked (state 3, 1, 7; a draft loss's, check's or transfer's lines get their cost all the
 * same); a line moves its weight less its tare (net), and its pieces
 * in the main unit of multi-unit goods (see units). The stock is kept in "stock" records, one per product, warehouse and consignment batch
 * (agent_sell_id) or batch of own goods (batch_number: the line's, else a purchase's), and board (板号, board_id): package, weight, cost_price (a purchase averages it; per weight of goods priced by weight, see
 * quantity) and amount (its value); each move is a
 * "stock_log" record (type, document, signed change and what is left), so a document saved again (modified,
 * revoked) first takes back its earlier moves (with the same lines again, the costs stay as they were).</li>
 * <li>Reads: the stock lists (STOCK_LISTS) answer the stock records with their product's fields (name, also as
 * define_name where the row has none, category cat_id, is_fixed, units (weights in kg: weight_unit_name 公斤), suggest_price, status, warnings), narrowed by the generic filters (warehouse_id,
 * cat_id, word, ...), consignment or own goods by path or batch_type/is_agent, empty rows dropped on
 * filter_empty/is_show_empty=0, filter_alarm=1 keeping the rows at or below their product's lower warning level or above its upper one (inWarning),
 * the goods to buy (/Stock/getBuyProductList); each row with the units its goods convert between (unit_list, see units);
 * with totals (product_count, package, weight, amount); the sales pickers' lists (ORDER_FORM_LISTS) leave the stock's value off
 * their rows; the keypad's stock rows (/stock/getInStockProduct) the price the goods last sold at (product_history_price), with
 * the shop's is_show_sell_history on. /stockLog/index answers the moves of a product with
 * in/out/left totals; the category calls (/stock/catStat, /cat_all, ...) answer the seller categories
 * (seller_cats, cat_id) of the stock with its count; /stock_log_type_list the move types;
 * /stock_product_index and /stock_product_detail the goods in stock and their stock and cost per warehouse, and a cost
 * adjustment saved or read (/stock_change_save, /stock_change_detail) its lines per product, each with its warehouses (F5);
 * /product_category a level of the market's category tree ("category" records by parent_id); the categories of
 * /product_define_* are the seller categories (seller_cats, state 0 in use, 1 blocked); goods saved with the base
 * package unit (package_unit_id 12) are counted in 件, others in the unit they name, and each grade they save (商品等级,
 * product_level) gets a level_id, kept on an edit, which /product_get_level_list answers per goods; the unit picker
 * (/product/getUnitList, getCommonUnitList) lists the platform's units ("unit" records, seeded), also a sale's pricing
 * units (/system/getComputePriceUnitList).</li>
 * <li>Guidance prices (E7): /adjust_set_suggest_price_* sets the suggest_price of the product (of its batch
 * with an agent_sell_id); the /adjust_suggest_price_* lists are stock lists.</li>
 * <li>Purchases (D1): a purchase's detail lines carry their goods' fields and the stock left (goodsFields);
 * /buy/addStockAllot a transfer of its goods out of its warehouse; 售罄 (/buy_sell_out, /buy/updateFinishState) sets its
 * is_finish as posted (/buy_check_sell_out first answers code 100 while its goods stand in another warehouse); the
 * lists a sale picks from (SALE_LISTS) leave out the stock of a batch so sold out (soldOut).
 * Replenishments (E1, /stockOtherIn/indexNew) of a batch with their quantity, state and owner; an intake's detail says
 * whether it has any.</li>
 * <li>The owners' ledger (E4, /log_owner_index and /log_owner_detail): what each consignment batch owes its owner
 * (their owner fees, and the sales of their goods less the owner's commission and the batch's fees, or what it was
 * settled at), a row a batch, less the payments made to the owner, with the totals; a payment's detail
 * (/log_owner_pay_detail), and its revoke (/log_owner_pay_revoke: 作废, paying nothing). Owner settlement (E3): each owner's batches with sales, what their sold
 * lines add up to and what is left to settle (/get_owner_agent_list, /agentSellAgent/getOwnerAgentTotal,
 * getAgentDetailList); /accountLog/handAddMore adds fees to a batch, /accountLog/handDelMore drops one; /save_settled settles a batch with the
 * commission and reduction posted and the fees not yet settled; a batch's statement (settledDetail) answers its fee
 * rows and goods (sell_product_ret), /get_sell_detail_data_new the sales of one of its goods, and
 * /agent_sell_agent_un_settle_data its goods not yet settled (自定义结算), with its fees, its goods' sales (选择订单) and the
 * key of what is chosen (/agent_sell_agent_settle_check), which /save_settled then settles alone; /get_settled_data
 * lists a batch's settlements, /agentSellAgent/revokeSettled voids one. An owner payment
 * pays the settlements of the batches it names first (settlementsPaid).</li>
 * <li>The dispatch goods dialog (C9) and the store's transfer keypad (K3, /stock/getInStockProduct):
 * /get_in_stock_product_info the stock of the goods asked for in their warehouse, /warehouse_of_product_index the
 * warehouses holding a product.</li>
 * <li>Permission checks /stockLoss/checkShowStockPriceAuth, /stockAllot/checkDiffPriceAuth, /stock_allot_check
 * answer "1" for an account whose user record has the administrator's role (role_id 1), else "0"; so do the
 * fields of /stockAllot/getDataAuth and /sellGive/getDataAuth (diff_price, adjust_price, cost_price, price) and
 * the price_show, cost_price_show, adjust_price_show of a transfer or gift as saved or read (PRICED).</li>
 * </ul>
 */
final class StockRules implements Domain {

    /** Document resource -> {type_id, type_name, how its lines move: in, out, allot, set, cost}. */
    static final Map<String, String[]> MOVES = new LinkedHashMap<>();

    static {
        MOVES.put("buy", new String[]{"1", "采购入库", "in"});
        MOVES.put("buy_return", new String[]{"2", "采购退货", "out"});
        MOVES.put("sell", new String[]{"3", "销售出库", "out"});
        MOVES.put("sell_return", new String[]{"4", "销售退货", "in"});
        MOVES.put("sell_give", new String[]{"5", "赠送出库", "out"});
        MOVES.put("stock_allot", new String[]{"6", "库存调拨", "allot"});
        MOVES.put("stock_check", new String[]{"7", "库存盘点", "set"});
        MOVES.put("stock_loss", new String[]{"8", "报损出库", "out"});
        MOVES.put("agent_sell_agent", new String[]{"9", "代卖入库", "in"});
        MOVES.put("stock_other_in", new String[]{"10", "其他入库", "in"});
        MOVES.put("stock_other", new String[]{"11", "其他出库", "out"});
        MOVES.put("stock_change", new String[]{"12", "成本调整", "cost"});
    }

    /**
     * The calls that list the stock; the value says which goods: "" all, "agent" consignment, "self" own goods,
     * "products" every product with its own stock in the warehouse (the goods to buy).
     */
    static final Map<String, String> STOCK_LISTS = new HashMap<>();

    static {
        for (String path : new String[]{"/stock_home_new", "/stock_index", "/stock_buy_index",
                "/stock/getProductList", "/stock/getProductStockList",
                "/stock/getProductStockListInfoType", "/Stock/getSellList", "/adjust_suggest_price_all"}) {
            STOCK_LISTS.put(path, "");
        }
        STOCK_LISTS.put("/Stock/getBuyProductList", "products");
        STOCK_LISTS.put("/stock_agent_index", "agent");
        STOCK_LISTS.put("/Stock/getAgentSellList", "agent");
        STOCK_LISTS.put("/adjust_suggest_price_agent", "agent");
        STOCK_LISTS.put("/adjust_suggest_price_self", "self");
        // the goods pickers' 自营 tab (their 代卖 tab lists /stock_agent_index)
        STOCK_LISTS.put("/stock_sell_index", "self");
    }

    /** The stock lists a sale picks its goods and batch from, which leave out a batch sold out (soldOut). */
    private static final Set<String> SALE_LISTS = new HashSet<>(Arrays.asList("/stock/getProductStockList",
            "/stock/getProductStockListInfoType", "/Stock/getSellList", "/stock_sell_index"));

    /** The stock lists the sales pickers show, whose rows the sales order form copies into its lines (a line's amount is what is keyed). */
    private static final Set<String> ORDER_FORM_LISTS = new HashSet<>(Arrays.asList("/stock/getProductStockList",
            "/stock/getProductStockListInfoType"));

    /** The documents whose prices and costs are shown as the user's role allows (price_show, cost_price_show, adjust_price_show). */
    private static final Set<String> PRICED = new HashSet<>(Arrays.asList("stock_allot", "sell_give"));

    private static final Set<String> CATEGORY_CALLS = new HashSet<>(Arrays.asList(
            "/stock/catStat", "/stock_cat_stat", "/cat_all", "/cat_list_new", "/sellerCats/all"));

    @Override
    public JsonObject handle(ApiRules rules, ApiRules.Call call, String resource, String verb) {
        JsonObject p = call.params;
        String path = call.path;
        if (STOCK_LISTS.containsKey(path)) {
            JsonElement list = stockList(rules, p, STOCK_LISTS.get(path), ApiRules.ARRAY_PATHS.contains(path), SALE_LISTS.contains(path));
            for (JsonElement row : !ORDER_FORM_LISTS.contains(path) ? new JsonArray() : list.isJsonArray() ? list.getAsJsonArray()
                    : list.getAsJsonObject().getAsJsonArray("list")) {
                // the sales order form copies these rows into its lines, amount too (GoodsItem.init), and none of their screens shows the stock's value
                row.getAsJsonObject().remove("amount");
            }
            return ok(list);
        }
        if (CATEGORY_CALLS.contains(path)) {
            return ok(categories(rules, p));
        }
        if (path.startsWith("/adjust_set_suggest_price_")) {
            return ok(setSuggestPrice(rules, p));
        }
        String shown = isAdministrator(rules, call.auth) ? "1" : "0";
        if (path.endsWith("/getDataAuth")) {
            JsonObject auth = new JsonObject();
            for (String name : new String[]{"diff_price", "adjust_price", "cost_price", "price"}) {
                auth.addProperty(name, shown);
            }
            return ok(auth);
        }
        ApiRules.Op op = ApiRules.op(verb);
        if (resource.equals("product_define") || resource.equals("seller_cats") && op == ApiRules.Op.STORE) {
            // G1: the categories of 商品分类 (/product_define_*) are the seller categories the goods form picks
            // (/sellerCats/*), kept in one store; a category is in use (state 0) until it is blocked (1)
            JsonObject answer = rules.generic(path, "seller_cats", verb, p).getAsJsonObject();
            JsonObject category = rules.record("seller_cats", str(answer, "id"));
            if (category != null && (verb.equals("block") || str(category, "state").isEmpty())) {
                category.addProperty("state", verb.equals("block") ? "1" : "0");
                answer = category.deepCopy();
            }
            return ok(answer);
        }
        if (resource.equals("product") && (op == ApiRules.Op.STORE || op == ApiRules.Op.UPDATE)) {
            // G1: goods whose package unit is the base unit (12, as the goods form names it) are counted in 件
            JsonObject answer = rules.generic(path, resource, verb, p).getAsJsonObject();
            JsonObject product = rules.record("product", str(answer, "id"));
            if (product != null && str(product, "package_unit_name").isEmpty() && "12".equals(str(product, "package_unit_id"))) {
                product.addProperty("package_unit_name", "件");
                answer = product.deepCopy();
            }
            JsonArray grades = product == null ? new JsonArray() : ApiRules.lines(product, "product_level");
            for (JsonElement grade : grades) {
                // each grade (商品等级) its level_id, which a sale line names it by; an edit sends it back, kept
                if (str(grade.getAsJsonObject(), "level_id").isEmpty()) {
                    grade.getAsJsonObject().addProperty("level_id", rules.newId());
                    product.add("product_level", grades);
                    answer = product.deepCopy();
                }
            }
            return ok(answer);
        }
        if (PRICED.contains(resource) && (op == ApiRules.Op.STORE || op == ApiRules.Op.UPDATE || op == ApiRules.Op.DETAIL)) {
            JsonElement answer = rules.generic(path, resource, verb, p);
            for (String name : new String[]{"price_show", "cost_price_show", "adjust_price_show"}) {
                answer.getAsJsonObject().addProperty(name, shown);
            }
            return ok(answer);
        }
        switch (path) {
            case "/stockLog/index":
                return ok(log(rules, p));
            case "/agentSellAgent/index":
            case "/agent_sell_agent_index": {
                // the intakes carry their settlement state (is_settled: 0 none, 2 part, 1 all settled), which the history
                // shows and its search narrows (one state or several); the generic list answers them
                Map<String, String> settled = new HashMap<>();
                for (JsonObject batch : batches(rules, new JsonObject())) {
                    settled.put(str(batch, "agent_sell_id"), str(batch, "is_settled"));
                }
                for (JsonObject order : rules.records("agent_sell_agent")) {
                    order.addProperty("is_settled", settled.getOrDefault(str(order, "id"), "0"));
                }
                return null;
            }
            case "/product_get_level_list": {
                // the grades (商品等级) of the goods asked (product_id, one or several), which 商品销售明细's filter offers
                JsonArray grades = new JsonArray();
                for (JsonObject product : rules.records("product")) {
                    if (!str(p, "product_id").isEmpty() && ApiRules.listed(str(p, "product_id"), str(product, "id"))) {
                        ApiRules.lines(product, "product_level").forEach(grade -> grades.add(grade.deepCopy()));
                    }
                }
                return ok(grades);
            }
            case "/product/getUnitList":
            case "/product/getCommonUnitList":
                // G1: the goods form's unit picker lists the units goods are counted in (the platform's, "unit"), by word
                return ok(rules.generic(path, "unit", "list", p));
            case "/system/getComputePriceUnitList": {
                // C1, C3: the units a sale prices by (计价单位) are those units, as {unit_id, unit_name}
                JsonObject units = rules.generic(path, "unit", "list", p).getAsJsonObject();
                for (JsonElement unit : units.getAsJsonArray("list")) {
                    unit.getAsJsonObject().addProperty("unit_id", str(unit.getAsJsonObject(), "id"));
                    unit.getAsJsonObject().addProperty("unit_name", str(unit.getAsJsonObject(), "name"));
                }
                return ok(units);
            }
            case "/product_category": {
                // G1: the market's category tree, a level at a time (parent_id; none: the top level)
                List<JsonObject> level = new ArrayList<>();
                for (JsonObject category : ApiRules.filter(rules.records("category"), p)) {
                    String parent = str(category, "parent_id");
                    if (p.has("parent_id") || parent.isEmpty() || parent.equals("0")) {
                        level.add(category);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", ApiRules.array(level));
                return ok(data);
            }
            case "/log_owner_index":
                return ok(owners(rules, p));
            case "/log_owner_detail":
                return ok(ownerLedger(rules, p));
            case "/log_owner_pay_detail":
            case "/log_owner_pay_revoke": {
                JsonObject pay = rules.record("log_supplier_pay_order", str(p, "id"));
                if (pay != null && path.endsWith("revoke")) {
                    // 作废: it pays nothing, and its money goes back to its accounts
                    pay.addProperty("state", "7");
                }
                return pay == null ? null : ok(ownerPay(rules, pay));
            }
            case "/owner/getOwnerList": {
                List<JsonObject> owners = new ArrayList<>();
                for (JsonObject owner : ApiRules.filter(rules.records("owner"), p)) {
                    owners.add(owed(rules, owner));
                }
                return ok(page(owners, p));
            }
            case "/owner/save":
            case "/custom/save":
            case "/custom/editSave":
            case "/supplier/save":
            case "/supplier_save": {
                // E5, G2, G3: each change of an owner's, customer's or supplier's opening balance is logged for its
                // /owner/getInitList, /custom/getInitList, /supplier/getInitList (CustomInitLog rows, newest first)
                JsonObject old = rules.find(resource, p, false);
                String before = plain(decimal(old == null ? "" : str(old, "init_amount")));
                JsonObject saved = rules.generic(path, resource, verb, p).getAsJsonObject();
                if (p.has("init_amount") && decimal(before).compareTo(decimal(str(p, "init_amount"))) != 0) {
                    JsonObject log = new JsonObject();
                    log.addProperty(resource + "_id", str(saved, "id"));
                    log.addProperty("before_init_amount", before);
                    log.addProperty("init_amount", str(p, "init_amount"));
                    log.addProperty("note", str(p, "init_note"));
                    log.addProperty("create_time", ApiRules.now());
                    rules.stamp(log);
                    rules.newRecord(resource + "_init_log", log);
                }
                return ok(saved);
            }
            case "/owner/getInitList":
            case "/custom/getInitList":
            case "/supplier/getInitList":
                return ok(page(ApiRules.filter(rules.records(resource + "_init_log"), p), p));
            case "/agentDeliver/index":
            case "/agentDeliver/detail":
                // E2: a delivery's totals are its lines' sums
                for (JsonObject delivery : rules.records("agent_deliver")) {
                    delivery.addProperty("total_package", plain(ApiRules.sum(delivery, "products", "package")));
                    delivery.addProperty("total_weight", plain(ApiRules.sum(delivery, "products", "weight")));
                }
                return null;
            case "/owner/detail": {
                JsonObject owner = rules.record("owner", str(p, "owner_id"));
                return owner == null ? null : ok(owed(rules, owner));
            }
            case "/get_owner_agent_list":
                return ok(settlementOwners(rules, p));
            case "/agentSellAgent/getOwnerAgentTotal":
                return ok(settlementTotal(rules, p));
            case "/agentSellAgent/getAgentDetailList":
                return ok(page(batches(rules, p), pageStart(p)));
            case "/save_settled":
                return ok(settle(rules, p));
            case "/agentSellAgent/revokeSettled": {
                // 作废 a settlement: what it took is left to settle again
                JsonObject settle = rules.record("agent_settle", str(p, "id"));
                if (settle == null) {
                    return ApiRules.fail(1, "结算单不存在");
                }
                settle.addProperty("state", "7");
                return ok(new JsonObject());
            }
            case "/get_settled_data": {
                // 结算记录: the batch's settlements in force, newest first, their fees summed
                JsonArray rows = new JsonArray();
                for (JsonObject settle : settlements(rules)) {
                    if (str(settle, "agent_sell_id").equals(str(p, "agent_sell_id"))) {
                        JsonObject row = settle.deepCopy();
                        row.addProperty("settle_id", str(settle, "id"));
                        row.addProperty("other_amount", plain(ApiRules.sum(settle, "other_amount", "amount")));
                        rows.add(row);
                    }
                }
                JsonArray newest = new JsonArray();
                for (int i = rows.size() - 1; i >= 0; i--) {
                    newest.add(rows.get(i));
                }
                return ok(newest);
            }
            case "/agentSellAgent/getAgentSellData":
                return ok(settlementHistory(rules, p));
            case "/agentSellAgent/settledDetail":
                return ok(settlement(rules, p));
            case "/get_sell_detail_data_new":
                return ok(soldDetail(rules, p));
            case "/agent_sell_agent_un_settle_data":
                return ok(unsettledGoods(rules, p));
            case "/agent_sell_agent_settle_check":
                return settleCheck(rules, p);
            case "/agent_sell_agent_payment_list":
            case "/agent_sell_agent_payment_type":
                return ok(unsettledFees(rules, p, path.endsWith("type")));
            case "/agent_sell_agent_check_agent": {
                // 选择订单: the kinds of orders the goods' unsettled sales can be picked from; here only sales
                JsonObject kinds = new JsonObject();
                kinds.addProperty("show_sell", unsettledSales(rules, p).isEmpty() ? "0" : "1");
                kinds.addProperty("show_client", "0");
                kinds.addProperty("show_convert", "0");
                return ok(kinds);
            }
            case "/agent_sell_agent_choose_sale_order":
                return ok(page(unsettledSales(rules, p), p));
            case "/buy/addStockAllot": {
                // D1 创建调拨单: a transfer of the purchase's goods out of its warehouse
                JsonObject buy = rules.record("buy", str(p, "buy_id"));
                if (buy == null) {
                    return ApiRules.fail(1, "采购单不存在");
                }
                JsonObject allot = new JsonObject();
                allot.addProperty("out_warehouse_id", str(buy, "warehouse_id"));
                allot.addProperty("out_warehouse_name", str(buy, "warehouse_name"));
                allot.add("products", ApiRules.lines(buy, "products").deepCopy());
                allot.addProperty("tdate", ApiRules.today());
                return ok(allot);
            }
            case "/buy_check_sell_out": {
                // before 售罄: code 100 when the purchase's goods (of its batch) still stand in another warehouse than warehouse_id
                JsonObject buy = rules.record("buy", str(p, "buy_id"));
                if (buy == null) {
                    return ApiRules.fail(1, "采购单不存在");
                }
                for (JsonObject row : rules.records("stock")) {
                    if (str(row, "agent_sell_id").isEmpty() && !str(p, "warehouse_id").equals(str(row, "warehouse_id"))
                            && str(buy, "batch_number").equals(str(row, "batch_number"))
                            && ApiRules.anyLine(buy, "product_id", str(row, "product_id"))
                            && (decimal(str(row, "package")).signum() > 0 || decimal(str(row, "weight")).signum() > 0)) {
                        return ApiRules.fail(100, "其它仓仍有库存");
                    }
                }
                return ok(new JsonObject());
            }
            case "/buy_sell_out":
            case "/buy/updateFinishState": {
                // D1 售罄 marks the purchase sold out (is_finish 1), 取消售罄 (0) takes it back; the history's 筛选 narrows on it
                JsonObject buy = rules.record("buy", str(p, "buy_id"));
                if (buy == null) {
                    return ApiRules.fail(1, "采购单不存在");
                }
                buy.addProperty("is_finish", str(p, "is_finish"));
                return ok(new JsonObject());
            }
            case "/agentSellAgent/detail": {
                // E1: an intake with replenishments (补货) in force offers their history (have_replenishment)
                JsonElement detail = rules.generic(path, resource, verb, p);
                if (detail.isJsonObject() && detail.getAsJsonObject().has("id")) {
                    boolean refilled = false;
                    for (JsonObject refill : rules.records("stock_other_in")) {
                        refilled |= inForce(refill) && ApiRules.anyLine(refill, "agent_sell_id", str(detail.getAsJsonObject(), "id"));
                    }
                    detail.getAsJsonObject().addProperty("have_replenishment", refilled ? "1" : "0");
                    if (used(rules, str(detail.getAsJsonObject(), "id"))) {
                        ApiRules.lines(detail.getAsJsonObject(), "actions").remove(new JsonPrimitive("REVOKE"));
                    }
                    // its state as its list row names it
                    String state = str(detail.getAsJsonObject(), "state");
                    detail.getAsJsonObject().addProperty("state_name", state.equals("3") ? "草稿" : state.equals("7") ? "已撤销" : "已代卖");
                }
                return ok(detail);
            }
            case "/agentSellAgent/revoke":
            case "/agent_sell_agent_revoke":
                // E1: an intake stays while a sale or a replenishment names its batch
                return used(rules, str(p, "agent_sell_id")) ? ApiRules.fail(1, "该批次已有销售或补货，不能撤销") : null;
            case "/stockOtherIn/save": {
                // the party a replenishment deals with is named: an owner (deal_user_type 3), else a customer; so is its applicant
                JsonObject party = rules.record("3".equals(str(p, "deal_user_type")) ? "owner" : "custom", str(p, "deal_user_id"));
                if (party != null) {
                    p.addProperty("deal_user_name", str(party, "name"));
                }
                JsonObject applicant = rules.record("user", str(p, "salesman_id"));
                if (applicant != null) {
                    p.addProperty("salesman_user_name", str(applicant, "name"));
                }
                return null;
            }
            case "/stockOtherIn/indexNew": {
                // E1 补货历史: the replenishments of the batch (container_no, their lines' batch_number), narrowed by the
                // filter's goods, makers, party kind and business dates, each with its quantity (number) and state
                List<JsonObject> kept = new ArrayList<>();
                for (JsonObject row : ApiRules.filter(rules.records(resource), p)) {
                    if (ApiRules.anyLine(row, "batch_number", str(p, "container_no")) && ApiRules.anyLine(row, "product_id", str(p, "products"))
                            && ApiRules.listed(str(p, "create_user_ids"), str(row, "create_user_id"))
                            && ApiRules.matches(row, p, "deal_user_type") && ApiRules.dated(row, p)) {
                        kept.add(row);
                    }
                }
                JsonObject list = page(kept, p);
                for (JsonElement element : list.getAsJsonArray("list")) {
                    JsonObject row = element.getAsJsonObject();
                    JsonArray lines = ApiRules.lines(row, "products");
                    JsonObject product = rules.product(lines.size() == 0 ? "" : str(lines.get(0).getAsJsonObject(), "product_id"));
                    row.addProperty("number", soldText(product, decimal(str(row, "total_package")), decimal(str(row, "total_weight"))));
                    row.addProperty("state_name", "3".equals(str(row, "state")) ? "草稿" : "7".equals(str(row, "state")) ? "已撤销" : "已入库");
                }
                return ok(list);
            }
            case "/accountLog/handAddMore":
            case "/accountLog/addAgentOtherMore":
                // 记一笔's 货主费用 and 代卖其他: fees advanced on the batch agent_sell_id
                return ok(batchFees(rules, rules.record("agent_sell_agent", str(p, "agent_sell_id")), "other_amount", ApiRules.lines(p, "other")));
            case "/accountLog/buyAddMore": {
                // 记一笔's 采购支出: fees of the purchase of batch_number, kept as the purchase form keeps its fees (otherAmount)
                for (JsonObject buy : rules.records("buy")) {
                    if (!str(p, "batch_number").isEmpty() && str(p, "batch_number").equals(str(buy, "batch_number"))) {
                        return ok(batchFees(rules, buy, "otherAmount", ApiRules.lines(p, "payment_list")));
                    }
                }
                return ok(new JsonObject());
            }
            case "/save_settle_price":
                return ok(settlePrice(rules, p));
            case "/product/delete":
                // goods whose stock a document has moved are not deleted: the goods form offers to disable them (110)
                for (JsonObject move : rules.records("stock_log")) {
                    if (!str(p, "product_id").isEmpty() && str(p, "product_id").equals(str(move, "product_id"))) {
                        return ApiRules.fail(110, "该商品已有库存流水，不能删除，是否停用？");
                    }
                }
                return null;
            case "/Product/block":
                // 停用: disabled (status "1")
                if (rules.record("product", str(p, "product_id")) != null) {
                    rules.product(str(p, "product_id")).addProperty("status", "1");
                }
                return ok(new JsonObject());
            case "/sell/chooseSellAgentList": {
                // C1: the 批次 of a sale's consignment fee: the batches (intakes in force) of its goods (agent_sell_ids) and their
                // owners (owner_ids), as Container rows (count: its goods lines), by word
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject order : ApiRules.filter(rules.records("agent_sell_agent"), new JsonObject())) {
                    if (inForce(order) && ApiRules.listed(str(p, "agent_sell_ids"), str(order, "id")) && ApiRules.listed(str(p, "owner_ids"), str(order, "owner_id"))
                            && str(order, "container_no").contains(str(p, "word"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("container_no", str(order, "container_no"));
                        row.addProperty("name", str(order, "container_no"));
                        row.addProperty("agent_sell_id", str(order, "id"));
                        row.addProperty("shop_id", str(order, "shop_id"));
                        row.addProperty("count", String.valueOf(ApiRules.lines(order, "products").size()));
                        rows.add(row);
                    }
                }
                return ok(page(rows, p));
            }
            case "/agentSellAgent/saveAgentOwnerAmount":
                return ok(saveBatchFees(rules, p, "owner_amount", "is_share_owner_amount"));
            case "/agentSellAgent/saveAgentOtherAmount":
                return ok(saveBatchFees(rules, p, "other_amount", "is_share_agent_amount"));
            case "/agentSellAgent/delAgentOwnerAmount":
            case "/agentSellAgent/delAgentOtherAmount":
                return ok(dropBatchFee(rules, "agent_sell_agent", p.has("other_id") ? "other_amount" : "owner_amount", str(p, p.has("other_id") ? "other_id" : "id")));
            case "/stock/containerStat":
            case "/container_all": {
                // the consignment batches to pick goods from (批次号), with goods in stock; is_all/is_show_all 1 the others too.
                // First the choice of them all, 全部 (container_no ""), as the callers read it: the grids mark it while no
                // batch is picked, the chips check the first row, 常用商品 drops it, the sales return names it 全部批次
                List<JsonObject> rows = batchRows(rules, p, true, "1".equals(str(p, "is_all")) || "1".equals(str(p, "is_show_all")));
                int count = 0;
                for (JsonObject row : rows) {
                    count += Integer.parseInt(str(row, "count"));
                }
                JsonObject all = new JsonObject();
                all.addProperty("container_no", "");
                all.addProperty("name", "全部");
                all.addProperty("count", String.valueOf(count));
                rows.add(0, all);
                return ok(ApiRules.array(rows));
            }
            case "/stock/getBatchList":
            case "/batch_all":
                // the batches of own goods to pick goods from, likewise
                return ok(ApiRules.array(batchRows(rules, p, false, "1".equals(str(p, "is_all")) || "1".equals(str(p, "is_show_all")))));
            case "/stock_product_batch_list":
            case "/stock_product_container_list":
                // 库存流水's goods picker: the batches with goods in stock
                return ok(page(batchRows(rules, p, path.contains("container"), false), p));
            case "/stock/getSelfBatchList":
            case "/batch_list_new":
            case "/batch_buy":
                // the own batches to report on, filter by or book fees on (记一笔 批次费用), each one taken in
                return ok(page(batchRows(rules, p, false, true), p));
            case "/stock/getAgentBatchList":
            case "/container_list_new":
                // an owner's consignment batches to book fees on or filter by, each one taken in
                return ok(page(batchRows(rules, p, true, true), p));
            case "/stock/getProductBatchList": {
                // 批次 of the sales search (type 0 own batches, 1 consignment, none both); filter 1 only those with stock
                List<JsonObject> rows = new ArrayList<>();
                for (String type : new String[]{"0", "1"}) {
                    if (ApiRules.listed(str(p, "type"), type)) {
                        rows.addAll(batchRows(rules, p, type.equals("1"), !"1".equals(str(p, "filter"))));
                    }
                }
                return ok(page(rows, p));
            }
            case "/stock/ownerStat":
            case "/stock/getOwnerList": {
                // the owners of the consignment batches: those with goods in stock (ownerStat), or with any (记一笔 货主费用)
                Map<String, JsonObject> owners = new LinkedHashMap<>();
                for (JsonObject batch : batchRows(rules, p, true, path.endsWith("getOwnerList"))) {
                    JsonObject owner = new JsonObject();
                    owner.addProperty("owner_id", str(batch, "owner_id"));
                    owner.addProperty("name", str(batch, "owner_name"));
                    owners.putIfAbsent(str(batch, "owner_id"), owner);
                }
                List<JsonObject> rows = new ArrayList<>(owners.values());
                return ok(path.endsWith("ownerStat") ? ApiRules.array(rows) : page(rows, p));
            }
            case "/stock/highSellProduct": {
                // 常用: the goods in stock in warehouse_id most sold (to custom_id), by the lines of the sales in force; empty
                // ones too where the shop sells without stock (pick_stock 1)
                Map<String, Integer> sold = new HashMap<>();
                for (JsonObject sale : rules.records("sell")) {
                    boolean counted = inForce(sale) && ("0".equals(str(p, "custom_id")) || ApiRules.matches(sale, p, "custom_id"));
                    for (JsonElement line : counted ? ApiRules.lines(sale, "products") : new JsonArray()) {
                        sold.merge(str(line.getAsJsonObject(), "product_id"), 1, Integer::sum);
                    }
                }
                JsonObject narrow = new JsonObject();
                narrow.addProperty("warehouse_id", str(p, "warehouse_id"));
                narrow.addProperty("filter_empty", "1".equals(str(p, "pick_stock")) ? "0" : "1");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : ((JsonObject) stockList(rules, narrow, "", false, true)).getAsJsonArray("list")) {
                    if (sold.containsKey(str(row.getAsJsonObject(), "product_id"))) {
                        rows.add(row.getAsJsonObject());
                    }
                }
                rows.sort(Comparator.comparing(row -> -sold.get(str(row, "product_id"))));
                return ok(ApiRules.array(rows));
            }
            case "/stock/getProductStockDetail": {
                // C3 扫码: the stock in warehouse_id of the goods whose bar_code is the code scanned (or product_id); none is refused
                String id = "";
                for (JsonObject product : rules.records("product")) {
                    boolean scanned = !str(p, "barcode").isEmpty() && str(p, "barcode").equals(str(product, "bar_code"));
                    id = scanned || !str(p, "product_id").isEmpty() && str(p, "product_id").equals(str(product, "id")) ? str(product, "id") : id;
                }
                if (id.isEmpty()) {
                    return ApiRules.fail(1, "找不到该商品");
                }
                JsonObject asked = new JsonObject();
                asked.addProperty("product_id", id);
                asked.addProperty("warehouse_id", str(p, "warehouse_id"));
                asked.addProperty("agent_sell_id", "0");
                JsonObject ask = new JsonObject();
                ask.add("products", new JsonArray());
                ask.getAsJsonArray("products").add(asked);
                return ok(inStock(rules, ask).get(0));
            }
            case "/buy/recentDetail":
            case "/agentSellAgent/recentDetail": {
                // 复制最后一单: the supplier's newest purchase in force, or the owner's newest intake in force of the mode asked
                // (is_agent_and_self), as its detail gives it; none: no data
                boolean buy = path.startsWith("/buy");
                JsonObject newest = null;
                for (JsonObject doc : rules.records(buy ? "buy" : "agent_sell_agent")) {
                    String mode = str(doc, "is_agent_and_self").isEmpty() ? "0" : str(doc, "is_agent_and_self");
                    if (inForce(doc) && (buy ? ApiRules.matches(doc, p, "supplier_id")
                            : ApiRules.matches(doc, p, "owner_id") && (str(p, "is_agent_and_self").isEmpty() || mode.equals(str(p, "is_agent_and_self"))))) {
                        newest = doc;
                    }
                }
                if (newest == null) {
                    return ok(com.google.gson.JsonNull.INSTANCE);
                }
                JsonObject ask = new JsonObject();
                ask.addProperty("id", str(newest, "id"));
                JsonObject detail = rules.generic(path, buy ? "buy" : "agent_sell_agent", "detail", ask).getAsJsonObject();
                if (buy) {
                    goodsFields(rules, detail);
                }
                return ok(detail);
            }
            case "/buySummary/batchSalesProfitOverview":
                return ok(batchProfit(rules, p));
            case "/buySummary/getBatchSalesDetail":
                return ok(batchSales(rules, p));
            case "/agent_sell_agent_choose_product_list": {
                // 自定义结算's goods filter: the goods of the batch agent_sell_id it can settle (unsettledGoods), by word, with
                // their code and picture
                JsonObject ask = p.deepCopy();
                ask.addProperty("keyword", str(p, "word"));
                JsonObject goods = unsettledGoods(rules, ask);
                for (JsonElement row : goods.getAsJsonArray("list")) {
                    JsonObject product = rules.product(str(row.getAsJsonObject(), "product_id"));
                    row.getAsJsonObject().addProperty("sku", str(product, "sku"));
                    row.getAsJsonObject().addProperty("img_url", str(product, "img_url"));
                }
                return ok(goods);
            }
            case "/accountLog/handDelMore":
                // a batch's 删除 of a fee advanced on it (/accountLog/handAddMore): it leaves the batch
                return ok(dropBatchFee(rules, "agent_sell_agent", "other_amount", str(p, "id")));
            case "/get_in_stock_product_info":
            case "/stock/getInStockProduct":
                return ok(inStock(rules, p));
            case "/stock/getProductBoardList":
            case "/sell_product_board_list":
                return ok(boards(rules, p));
            case "/warehouse_of_product_index":
                return ok(page(productWarehouses(rules, p), p));
            case "/stock_product_index":
                return ok(costProducts(rules, p));
            case "/stock_product_detail":
                return ok(costDetail(rules, p));
            case "/stock_change_save":
            case "/stock_change_detail": {
                JsonObject doc = rules.generic(path, resource, verb, p).getAsJsonObject();
                JsonObject stored = rules.record(resource, str(doc, "id"));
                if (stored != null && str(stored, "tdate").isEmpty()) {
                    // the form sends no date: it is of the day it was saved (its detail's 日期)
                    stored.addProperty("tdate", ApiRules.date(stored));
                    doc.addProperty("tdate", str(stored, "tdate"));
                }
                return ok(costChange(rules, doc));
            }
            case "/stock_log_type_list": {
                JsonArray types = new JsonArray();
                for (String[] kind : MOVES.values()) {
                    JsonObject type = new JsonObject();
                    type.addProperty("type_id", kind[0]);
                    type.addProperty("type_name", kind[1]);
                    types.add(type);
                }
                JsonObject data = new JsonObject();
                data.add("list", types);
                return ok(data);
            }
            case "/stock_loss_save":
            case "/stock_loss_approve":
            case "/stock_loss_revoke":
            case "/stock_loss_detail":
            case "/stockLoss/detail": {
                // the loss as its screen redraws from it, with its printout's 门店, 订货电话, 联系人 and 地址: its shop's
                // (its own, else its maker's)
                JsonElement detail = rules.generic(path, resource, verb, p);
                if (detail.isJsonObject() && detail.getAsJsonObject().has("id")) {
                    JsonObject loss = detail.getAsJsonObject();
                    JsonObject shop = rules.record("shop", MoneyRules.shopId(rules, loss));
                    shop = shop == null ? new JsonObject() : shop;
                    if (str(loss, "shop_name").isEmpty()) {
                        loss.addProperty("shop_name", str(shop, "name"));
                    }
                    rules.shopContact(loss, "", shop);
                }
                return ok(detail);
            }
            case "/stockLoss/checkShowStockPriceAuth":
            case "/stockAllot/checkDiffPriceAuth":
            case "/stock_allot_check":
                return ok(new JsonPrimitive(isAdministrator(rules, call.auth) ? "1" : "0"));
            default:
                return null;
        }
    }

    /** Whether a sale or a replenishment in force names the batch (agent_sell_id) of an intake. */
    private static boolean used(ApiRules rules, String agentSellId) {
        for (String resource : new String[]{"sell", "stock_other_in"}) {
            for (JsonObject doc : rules.records(resource)) {
                if (inForce(doc) && ApiRules.anyLine(doc, "agent_sell_id", agentSellId)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isAdministrator(ApiRules rules, String auth) {
        ApiRules.Account account = rules.sessionAccount(auth);
        if (account == null) {
            return false;
        }
        JsonObject user = rules.record("user", account.userId);
        return user != null && "1".equals(str(user, "role_id"));
    }

    // ------------------------------------------------------------------ moves

    /** Takes back the document's earlier moves, then moves the stock of its lines as its kind says (see MOVES). */
    static void move(ApiRules rules, String resource, JsonObject doc, JsonArray lines) {
        String[] kind = MOVES.get(resource);
        if (kind == null) {
            return;
        }
        List<JsonObject> log = rules.records("stock_log");
        String before = moves(log, resource, doc);
        Map<JsonObject, String> costs = new IdentityHashMap<>();
        for (int i = log.size() - 1; i >= 0; i--) {
            JsonObject entry = log.get(i);
            if (resource.equals(str(entry, "resource")) && str(doc, "id").equals(str(entry, "target_id"))) {
                JsonObject row = row(rules, entry, str(entry, "warehouse_id"), str(entry, "agent_sell_id"), str(entry, "batch_number"));
                costs.putIfAbsent(row, str(row, "cost_price"));
                change(row, decimal(str(entry, "change_package")).negate(), decimal(str(entry, "change_weight")).negate(), null);
                if (entry.has("old_cost")) {
                    setCost(row, decimal(str(entry, "old_cost")));
                }
                log.remove(i);
            }
        }
        // a draft loss, check or transfer moves nothing, but its lines get their cost and book quantity (see record)
        if (!inForce(doc) && !("3".equals(str(doc, "state")) && (resource.equals("stock_loss") || resource.equals("stock_check") || resource.equals("stock_allot")))) {
            return;
        }
        JsonObject delivery = resource.equals("agent_sell_agent") ? rules.record("agent_deliver", str(doc, "agent_deliver_id")) : null;
        if (delivery != null) {
            receive(delivery, doc, lines);
        }
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            if (str(line, "product_id").isEmpty()) {
                continue;
            }
            String warehouse = str(line, "warehouse_id").isEmpty() ? str(doc, "warehouse_id") : str(line, "warehouse_id");
            String agentSellId = resource.equals("agent_sell_agent") ? str(doc, "id") : str(line, "agent_sell_id");
            agentSellId = agentSellId.equals("0") ? "" : agentSellId;
            // own goods are kept by their batch: the line's, else a purchase's (or its return's) batch_number
            String batch = !agentSellId.isEmpty() ? "" : !str(line, "batch_number").isEmpty() || !resource.startsWith("buy")
                    ? str(line, "batch_number") : str(doc, "batch_number");
            BigDecimal pieces = pieces(rules, line);
            JsonObject unit = lineUnit(rules, line);
            if (unit != null) {
                line.addProperty("unit_name", str(unit, "name"));
            }
            BigDecimal weight = net(line);
            switch (kind[2]) {
                case "allot": {
                    record(rules, resource, kind, doc, line, row(rules, line, str(doc, "out_warehouse_id"), agentSellId, batch),
                            pieces.negate(), weight.negate(), null);
                    if (!inForce(doc)) {
                        // a draft's lines have their cost; nothing arrives
                        break;
                    }
                    // the goods arrive at their transfer price (else the cost they left at), averaged with the stock there
                    JsonObject row = row(rules, line, str(doc, "in_warehouse_id"), agentSellId, batch);
                    BigDecimal price = decimal(str(line, decimal(str(line, "price")).signum() > 0 ? "price" : "cost_price"));
                    record(rules, resource, kind, doc, line, row, pieces, weight,
                            averaged(row, pieces, weight, price.multiply(quantity(row, pieces, weight))));
                    break;
                }
                case "set": {
                    // the line gets the book quantity it was counted against, the change and its value at the cost price
                    JsonObject row = row(rules, line, warehouse, agentSellId, batch);
                    BigDecimal changePieces = pieces.subtract(decimal(str(row, "package")));
                    BigDecimal changeWeight = weight.subtract(decimal(str(row, "weight")));
                    line.addProperty("total_package", str(row, "package"));
                    line.addProperty("total_weight", str(row, "weight"));
                    line.addProperty("before_package", str(row, "package"));
                    line.addProperty("before_weight", str(row, "weight"));
                    line.addProperty("change_package", plain(changePieces));
                    line.addProperty("change_weight", plain(changeWeight));
                    line.addProperty("cost_price", str(row, "cost_price"));
                    line.addProperty("amount", plain(decimal(str(row, "cost_price"))
                            .multiply(quantity(row, changePieces, changeWeight)).setScale(2, RoundingMode.HALF_UP)));
                    record(rules, resource, kind, doc, line, row, changePieces, changeWeight, null);
                    break;
                }
                case "cost": {
                    JsonObject row = row(rules, line, warehouse, agentSellId, batch);
                    String cost = str(line, "cost_price").isEmpty() ? str(line, "cost_price_setting") : str(line, "cost_price");
                    record(rules, resource, kind, doc, line, row, BigDecimal.ZERO, BigDecimal.ZERO, decimal(cost));
                    break;
                }
                default: {
                    boolean in = kind[2].equals("in");
                    JsonObject row = row(rules, line, warehouse, agentSellId, batch);
                    if (resource.equals("agent_sell_agent")) {
                        row.addProperty("owner_id", str(doc, "owner_id"));
                        row.addProperty("owner_name", str(doc, "owner_name"));
                        row.addProperty("container_no", str(doc, "container_no"));
                    } else if (resource.equals("buy") && !batch.isEmpty()) {
                        row.addProperty("container_no", str(doc, "container_no"));
                    }
                    BigDecimal amount = decimal(str(line, "amount"));
                    BigDecimal newCost = null;
                    if (resource.equals("buy")) {
                        // the unit price it was bought at, which a later modify compares and logs as the old price
                        line.addProperty("before_price", str(line, "price"));
                    }
                    if (in && resource.equals("buy") && amount.signum() > 0) {
                        // the line's cost price: what it cost (its amount less its share of the discount, by amount, and
                        // with its share of fees) per piece, or per weight of bulk goods
                        amount = amount.subtract(decimal(str(doc, "discount_value")).multiply(amount)
                                .divide(ApiRules.sum(lines, "amount"), 2, RoundingMode.HALF_UP));
                        BigDecimal lineQty = quantity(row, pieces, weight);
                        if (decimal(str(line, "cost_price")).signum() == 0 && lineQty.signum() > 0) {
                            line.addProperty("cost_price", plain(amount.add(decimal(str(line, "share_fee"))).divide(lineQty, 2, RoundingMode.HALF_UP)));
                        }
                        newCost = averaged(row, pieces, weight, amount);
                    }
                    if (resource.equals("agent_sell_agent") && "1".equals(str(doc, "is_agent_and_self"))) {
                        // a joint (联营) batch's goods cost what its lines say
                        newCost = decimal(str(line, "cost_price"));
                    }
                    record(rules, resource, kind, doc, line, row, in ? pieces : pieces.negate(), in ? weight : weight.negate(), newCost);
                    break;
                }
            }
        }
        if (before.equals(moves(rules.records("stock_log"), resource, doc))) {
            // saved again with the same lines (a 改单 of its date or note): the costs stay as they were
            costs.forEach((row, cost) -> setCost(row, decimal(cost)));
        }
    }

    /** What a document's stock_log entries moved, at what amount and cost, in order. */
    private static String moves(List<JsonObject> log, String resource, JsonObject doc) {
        StringBuilder moves = new StringBuilder();
        for (JsonObject entry : log) {
            if (resource.equals(str(entry, "resource")) && str(doc, "id").equals(str(entry, "target_id"))) {
                for (String field : new String[]{"product_id", "warehouse_id", "agent_sell_id", "batch_number", "change_package", "change_weight", "line_value"}) {
                    moves.append(str(entry, field)).append('|');
                }
            }
        }
        return moves.toString();
    }

    /** Goods coming in for a value: the cost price averaged, (value in stock + value coming in) / quantity then in stock. */
    private static BigDecimal averaged(JsonObject row, BigDecimal pieces, BigDecimal weight, BigDecimal value) {
        BigDecimal qty = quantity(row, decimal(str(row, "package")).add(pieces), decimal(str(row, "weight")).add(weight));
        BigDecimal total = decimal(str(row, "amount")).max(BigDecimal.ZERO).add(value);
        return qty.signum() > 0 ? total.divide(qty, 2, RoundingMode.HALF_UP) : null;
    }

    /**
     * Applies one move to a stock row and keeps it as a stock_log record. Goods going out take the stock's cost
     * price onto their line (cost_price, and cost: what they cost in all, also as cost_amount, and as amount where
     * the line has none: a loss's or transfer's value), where the line has none; a line with its own cost_price
     * gets its cost at that price.
     */
    private static void record(ApiRules rules, String resource, String[] kind, JsonObject doc, JsonObject line,
                               JsonObject row, BigDecimal pieces, BigDecimal weight, BigDecimal cost) {
        if ((pieces.signum() < 0 || weight.signum() < 0) && str(line, "cost_price").isEmpty()) {
            line.addProperty("cost_price", str(row, "cost_price"));
            if (str(line, "cost").isEmpty()) {
                line.addProperty("cost", plain(decimal(str(row, "cost_price")).multiply(quantity(row, pieces.abs(), weight.abs()))));
            }
            line.addProperty("cost_amount", str(line, "cost"));
            if (str(line, "amount").isEmpty()) {
                line.addProperty("amount", str(line, "cost"));
            }
        } else if ((pieces.signum() < 0 || weight.signum() < 0) && str(line, "cost").isEmpty()) {
            // a line that names its own cost price (a gift's) costs that much
            line.addProperty("cost", plain(decimal(str(line, "cost_price")).multiply(quantity(row, pieces.abs(), weight.abs()))));
        } else if (resource.equals("sell_return") && str(line, "cost").isEmpty()) {
            // goods sold and returned come back at what they cost (the sales reports take it off their profit)
            line.addProperty("cost", plain(decimal(str(row, "cost_price")).multiply(quantity(row, pieces, weight))));
        }
        if (!inForce(doc)) {
            // a draft: its line shows what it costs or was counted against, the stock stays
            return;
        }
        JsonObject entry = new JsonObject();
        if (cost != null) {
            entry.addProperty("old_cost", str(row, "cost_price"));
        }
        change(row, pieces, weight, cost);
        entry.addProperty("resource", resource);
        entry.addProperty("target_id", str(doc, "id"));
        entry.addProperty("order_no", str(doc, "order_no"));
        entry.addProperty("type_id", kind[0]);
        entry.addProperty("type_name", kind[1]);
        entry.addProperty("product_id", str(line, "product_id"));
        entry.addProperty("name", str(row, "name"));
        entry.addProperty("warehouse_id", str(row, "warehouse_id"));
        entry.addProperty("warehouse_name", str(row, "warehouse_name"));
        entry.addProperty("agent_sell_id", str(row, "agent_sell_id"));
        entry.addProperty("batch_number", str(row, "batch_number"));
        entry.addProperty("board_id", str(row, "board_id"));
        entry.addProperty("change_package", plain(pieces));
        entry.addProperty("change_weight", plain(weight));
        entry.addProperty("line_value", str(line, "amount") + "/" + str(line, "cost_price"));
        entry.addProperty("package", str(row, "package"));
        entry.addProperty("weight", str(row, "weight"));
        entry.addProperty("package_unit_name", unit(row));
        entry.addProperty("change_package_show", plain(pieces) + unit(row));
        entry.addProperty("stock_package_show", str(row, "package") + unit(row));
        entry.addProperty("tdate", str(doc, "tdate").isEmpty() ? ApiRules.today() : str(doc, "tdate"));
        entry.addProperty("atime", ApiRules.now());
        String user = str(doc, "create_user_name").isEmpty() ? str(doc, "buy_user_name") : str(doc, "create_user_name");
        entry.addProperty("create_user_name", user);
        rules.newRecord("stock_log", entry);
    }

    /**
     * E2: the owner's delivery an intake order takes in (its agent_deliver_id) is received (state 0): what came in, when,
     * by which order; each delivery line what came in of it (received_package, received_weight): the intake's next line of
     * its goods, in order.
     */
    private static void receive(JsonObject delivery, JsonObject doc, JsonArray lines) {
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonElement line : lines) {
            sums[0] = sums[0].add(decimal(str(line.getAsJsonObject(), "package")));
            sums[1] = sums[1].add(decimal(str(line.getAsJsonObject(), "weight")));
        }
        Set<JsonElement> taken = Collections.newSetFromMap(new IdentityHashMap<>());
        for (JsonElement sent : ApiRules.lines(delivery, "products")) {
            JsonObject line = sent.getAsJsonObject();
            line.addProperty("received_package", "0");
            line.addProperty("received_weight", "0");
            for (JsonElement in : lines) {
                if (!taken.contains(in) && str(in.getAsJsonObject(), "product_id").equals(str(line, "product_id"))) {
                    taken.add(in);
                    line.addProperty("received_package", plain(decimal(str(in.getAsJsonObject(), "package"))));
                    line.addProperty("received_weight", plain(decimal(str(in.getAsJsonObject(), "weight"))));
                    break;
                }
            }
        }
        delivery.addProperty("state", "0");
        delivery.addProperty("total_received_package", plain(sums[0]));
        delivery.addProperty("total_received_weight", plain(sums[1]));
        delivery.addProperty("received_time", ApiRules.now());
        delivery.addProperty("agent_sell_id", str(doc, "id"));
        delivery.addProperty("agent_order_no", str(doc, "order_no"));
    }

    private static void change(JsonObject row, BigDecimal pieces, BigDecimal weight, BigDecimal cost) {
        row.addProperty("package", plain(decimal(str(row, "package")).add(pieces)));
        row.addProperty("weight", plain(decimal(str(row, "weight")).add(weight)));
        setCost(row, cost == null ? decimal(str(row, "cost_price")) : cost);
    }

    /** Sets the cost price and the value of the stock (cost price times the pieces, or the weight of bulk goods). */
    private static void setCost(JsonObject row, BigDecimal cost) {
        row.addProperty("cost_price", plain(cost));
        BigDecimal value = cost.multiply(quantity(row, decimal(str(row, "package")), decimal(str(row, "weight"))));
        row.addProperty("amount", plain(value.setScale(2, RoundingMode.HALF_UP)));
        row.addProperty("stock_amount", str(row, "amount"));
        row.addProperty("stock_package_show", str(row, "package") + unit(row));
    }

    /**
     * The units multi-unit goods convert between: their main unit (package_unit_id, else 件 12) and the second units
     * their form saved (unit_list: each relation_value of the unit before it), each with relation_master, how many of
     * it make a main unit; none for goods of one unit.
     */
    static JsonArray units(JsonObject product) {
        JsonArray units = new JsonArray();
        BigDecimal ratio = BigDecimal.ONE;
        for (JsonElement saved : ApiRules.lines(product, "unit_list")) {
            JsonObject unit = saved.getAsJsonObject().deepCopy();
            if (units.size() == 0 && !"1".equals(str(unit, "level"))) {
                JsonObject main = new JsonObject();
                main.addProperty("unit_id", str(product, "package_unit_id").isEmpty() ? "12" : str(product, "package_unit_id"));
                main.addProperty("name", unit(product));
                main.addProperty("level", "1");
                main.addProperty("relation_value", "1");
                main.addProperty("relation_master", "1");
                units.add(main);
            }
            ratio = ratio.multiply(decimal(str(unit, "relation_value")).signum() > 0 ? decimal(str(unit, "relation_value")) : BigDecimal.ONE);
            if (str(unit, "relation_master").isEmpty()) {
                unit.addProperty("relation_master", plain(ratio));
            }
            units.add(unit);
        }
        return units;
    }

    /** A line's pieces in its goods' main unit: those of a second unit of multi-unit goods through its relation_master. */
    static BigDecimal pieces(ApiRules rules, JsonObject line) {
        JsonObject unit = lineUnit(rules, line);
        BigDecimal pieces = decimal(str(line, "package"));
        return unit == null ? pieces : pieces.divide(decimal(str(unit, "relation_master")), 4, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /** The unit of multi-unit goods a line names (unit_id), or null. */
    static JsonObject lineUnit(ApiRules rules, JsonObject line) {
        for (JsonElement unit : units(rules.product(str(line, "product_id")))) {
            if (str(unit.getAsJsonObject(), "unit_id").equals(str(line, "unit_id"))) {
                return unit.getAsJsonObject();
            }
        }
        return null;
    }

    /** A line's weight less its tare (皮重): what it moves and sells. */
    static BigDecimal net(JsonObject line) {
        return decimal(str(line, "weight")).subtract(decimal(str(line, "tare")));
    }

    /** Goods are counted as they are priced: bulk goods (is_fixed 2), and non-standard ones (0) with a weight, by weight; others by the piece. */
    static BigDecimal quantity(JsonObject row, BigDecimal pieces, BigDecimal weight) {
        String fixed = str(row, "is_fixed");
        return "2".equals(fixed) || "0".equals(fixed) && weight.signum() != 0 ? weight : pieces;
    }

    private static String unit(JsonObject row) {
        return str(row, "package_unit_name").isEmpty() ? "件" : str(row, "package_unit_name");
    }

    /**
     * The stock record of a product (line or log entry) in a warehouse and consignment batch, or batch of own goods
     * (batch_number), and board (板号: the line's board_id, with its board_number); a new empty one if there is none.
     */
    private static JsonObject row(ApiRules rules, JsonObject line, String warehouse, String agentSellId, String batch) {
        String productId = str(line, "product_id");
        for (JsonObject row : rules.records("stock")) {
            if (productId.equals(str(row, "product_id")) && warehouse.equals(str(row, "warehouse_id"))
                    && agentSellId.equals(str(row, "agent_sell_id")) && batch.equals(str(row, "batch_number"))
                    && str(line, "board_id").equals(str(row, "board_id"))) {
                if (!str(row, "board_id").isEmpty()) {
                    // a line naming its board by id alone (a sale's) is given the board's number, as its detail reads it
                    line.addProperty("board_number", str(row, "board_number"));
                }
                return row;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("product_id", productId);
        row.addProperty("warehouse_id", warehouse);
        row.addProperty("agent_sell_id", agentSellId);
        row.addProperty("batch_number", batch);
        row.addProperty("board_id", str(line, "board_id"));
        row.addProperty("board_number", str(line, "board_number"));
        row.addProperty("is_fixed", str(rules.product(productId), "is_fixed"));
        row.addProperty("package_unit_name", unit(rules.product(productId)));
        row.addProperty("package", "0");
        row.addProperty("weight", "0");
        row.addProperty("cost_price", "0");
        row.addProperty("amount", "0");
        JsonObject stored = rules.newRecord("stock", row);
        rules.complete("stock", stored);
        return stored;
    }

    // ------------------------------------------------------------------ reads

    /** The stock records with their product's fields, narrowed and totalled (see the class comment). */
    private static JsonElement stockList(ApiRules rules, JsonObject p, String goods, boolean asArray, boolean forSale) {
        boolean agent = goods.equals("agent") || "3".equals(str(p, "batch_type")) || "1".equals(str(p, "is_agent"));
        // a list of consignment goods by its path (the guidance price's 代卖 tab sends batch_type 2) lists no own goods
        boolean self = !goods.equals("agent") && (goods.equals("self") || "0".equals(str(p, "is_agent"))
                || "1".equals(str(p, "batch_type")) || "2".equals(str(p, "batch_type")));
        boolean dropEmpty = "1".equals(str(p, "filter_empty")) || "0".equals(str(p, "is_show_empty"));
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> stocks = rules.records("stock");
        if (goods.equals("products")) {
            // the goods to buy: every product, with its stock in the warehouse (none yet: 0)
            stocks = new ArrayList<>();
            for (JsonObject product : rules.records("product")) {
                JsonObject line = new JsonObject();
                line.addProperty("product_id", str(product, "id"));
                BigDecimal[] left = {BigDecimal.ZERO, BigDecimal.ZERO};
                line.addProperty("cost_price", "0");
                for (JsonObject row : rules.records("stock")) {
                    // its own stock there, of all its batches
                    if (str(product, "id").equals(str(row, "product_id")) && str(p, "warehouse_id").equals(str(row, "warehouse_id"))
                            && str(row, "agent_sell_id").isEmpty()) {
                        left[0] = left[0].add(decimal(str(row, "package")));
                        left[1] = left[1].add(decimal(str(row, "weight")));
                        line.addProperty("cost_price", str(row, "cost_price"));
                    }
                }
                line.addProperty("package", plain(left[0]));
                line.addProperty("weight", plain(left[1]));
                line.addProperty("stock_package_show", plain(left[0]) + unit(product));
                stocks.add(line);
            }
        }
        for (JsonObject stock : stocks) {
            JsonObject row = stock.deepCopy();
            JsonObject product = rules.product(str(row, "product_id"));
            for (Map.Entry<String, JsonElement> field : product.entrySet()) {
                // not what only the goods form posts: its opening stock (stock_list, as text), a list in a stock row
                if ((!row.has(field.getKey()) || str(row, field.getKey()).isEmpty()) && !field.getKey().equals("stock_list")) {
                    row.add(field.getKey(), field.getValue().deepCopy());
                }
            }
            if (stock.has("id")) {
                row.addProperty("id", str(stock, "id"));
            }
            // the units it converts between (multi-unit goods), else none
            row.add("unit_list", units(product));
            if (str(row, "cat_id").isEmpty()) {
                row.addProperty("cat_id", "0");
            }
            row.addProperty("package_unit_name", unit(row));
            row.addProperty("weight_unit_name", "公斤");
            row.addProperty("define_name", str(row, "define_name").isEmpty() ? str(row, "name") : str(row, "define_name"));
            row.addProperty("if_fixed", str(row, "is_fixed"));
            row.addProperty("status", str(row, "status").isEmpty() ? "0" : str(row, "status"));
            boolean consigned = !str(row, "agent_sell_id").isEmpty() && !str(row, "agent_sell_id").equals("0");
            row.addProperty("is_sell", consigned ? "1" : "0");
            // its batch (a consignment's container number) and owner; a row is one stock, never several merged (is_merge)
            JsonObject intake = consigned ? rules.record("agent_sell_agent", str(row, "agent_sell_id")) : null;
            row.addProperty("batch_number", intake == null ? str(row, "batch_number") : str(intake, "container_no"));
            row.addProperty("is_merge", "0");
            row.addProperty("owner_name", str(row, "owner_name"));
            // board goods (板号) are kept per board: the row's board, "" and is_board 0 for goods on none
            row.addProperty("board_id", str(row, "board_id"));
            row.addProperty("board_number", str(row, "board_number"));
            row.addProperty("is_board", str(row, "board_id").isEmpty() ? "0" : "1");
            for (JsonElement line : intake == null ? new JsonArray() : ApiRules.lines(intake, "products")) {
                // a batch's goods sell with the commission its intake line sets (直卖分佣)
                if (str(line.getAsJsonObject(), "product_id").equals(str(row, "product_id"))) {
                    for (String field : new String[]{"custom_commission", "custom_commission_unit"}) {
                        row.addProperty(field, str(line.getAsJsonObject(), field));
                    }
                }
            }
            boolean empty = decimal(str(row, "package")).signum() == 0 && decimal(str(row, "weight")).signum() == 0;
            if ((agent && !consigned) || (self && consigned) || (dropEmpty && empty)
                    || ("1".equals(str(p, "filter_alarm")) && !inWarning(row))
                    || (forSale && !consigned && soldOut(rules, str(row, "product_id"), str(row, "batch_number")))) {
                continue;
            }
            rows.add(row);
        }
        List<JsonObject> kept = ApiRules.filter(rows, p);
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        Set<String> products = new HashSet<>();
        for (JsonObject row : kept) {
            sums[0] = sums[0].add(decimal(str(row, "package")));
            sums[1] = sums[1].add(decimal(str(row, "weight")));
            sums[2] = sums[2].add(decimal(str(row, "amount")));
            products.add(str(row, "product_id"));
        }
        JsonObject data = page(kept, p);
        if (asArray) {
            return data.get("list");
        }
        JsonObject total = new JsonObject();
        total.addProperty("product_count", String.valueOf(products.size()));
        total.addProperty("package", plain(sums[0]));
        total.addProperty("weight", plain(sums[1]));
        total.addProperty("amount", plain(sums[2]));
        data.add("total", total);
        data.addProperty("total_stock", plain(sums[0]));
        data.addProperty("total_weight", plain(sums[1]));
        data.addProperty("total_money", plain(sums[2]));
        data.addProperty("weight_unit", 1);
        return data;
    }

    /** Whether own goods of a batch are sold out: a purchase in force of them (a line or a board's) under that batch is marked 售罄 (is_finish 1). */
    static boolean soldOut(ApiRules rules, String productId, String batch) {
        for (JsonObject buy : rules.records("buy")) {
            for (JsonElement line : !batch.isEmpty() && "1".equals(str(buy, "is_finish")) && inForce(buy) ? ApiRules.goodsLines(buy) : new JsonArray()) {
                String bought = str(line.getAsJsonObject(), "batch_number");
                if (productId.equals(str(line.getAsJsonObject(), "product_id")) && batch.equals(bought.isEmpty() ? str(buy, "batch_number") : bought)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether a stock row is at or below the lower warning level its product sets, or above its upper one
     * (is_stock_warning 1: warn_number_low, warn_number_top, or the row's warehouse's in warehouse_warn_list under
     * is_warehouse_warning 1): bulk goods by weight, others by pieces.
     */
    private static boolean inWarning(JsonObject row) {
        JsonObject levels = row;
        if ("1".equals(str(row, "is_warehouse_warning"))) {
            levels = new JsonObject();
            for (JsonElement warehouse : ApiRules.lines(row, "warehouse_warn_list")) {
                if (str(row, "warehouse_id").equals(str(warehouse.getAsJsonObject(), "warehouse_id"))) {
                    levels = warehouse.getAsJsonObject();
                }
            }
        }
        String low = str(levels, "warn_number_low");
        String top = str(levels, "warn_number_top");
        BigDecimal left = decimal(str(row, "2".equals(str(row, "is_fixed")) ? "weight" : "package"));
        return "1".equals(str(row, "is_stock_warning")) && (!low.isEmpty() && left.compareTo(decimal(low)) <= 0
                || !top.isEmpty() && decimal(top).signum() > 0 && left.compareTo(decimal(top)) > 0);
    }

    /** The seller categories of the stock in a warehouse (cat_id, name, count of its goods); uncategorised goods as cat_id 0. */
    private static JsonArray categories(ApiRules rules, JsonObject p) {
        JsonObject narrow = new JsonObject();
        narrow.addProperty("warehouse_id", str(p, "warehouse_id"));
        JsonArray rows = ((JsonObject) stockList(rules, narrow, "", false, false)).getAsJsonArray("list");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement row : rows) {
            counts.merge(str(row.getAsJsonObject(), "cat_id"), 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        for (JsonObject cat : rules.records("seller_cats")) {
            String id = str(cat, "id");
            JsonObject item = cat.deepCopy();
            item.addProperty("cat_id", id);
            item.addProperty("count", counts.getOrDefault(id, 0));
            item.addProperty("product_count", String.valueOf(counts.getOrDefault(id, 0)));
            counts.remove(id);
            list.add(item);
        }
        if (counts.containsKey("0")) {
            JsonObject item = new JsonObject();
            item.addProperty("cat_id", "0");
            item.addProperty("name", "未分类");
            item.addProperty("count", counts.get("0"));
            item.addProperty("product_count", String.valueOf(counts.get("0")));
            list.add(item);
        }
        return list;
    }

    /**
     * /stockLog/index: the moves (narrowed by product_id, warehouse_id, agent_sell_id ("0": own stock), type_id, the
     * batch (batch_number, else container_no: an own batch's number or a consignment's container number, which its
     * moves carry as their batch_number) and the dates begin_date..end_date), newest first, with the totals: what came
     * in and went out, what is left, what there was (of the stock so narrowed).
     */
    private static JsonObject log(ApiRules rules, JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        String from = str(p, "begin_date");
        String to = str(p, "end_date");
        JsonObject moves = p.deepCopy();
        moves.remove("batch_number");
        moves.remove("container_no");
        for (JsonObject entry : ApiRules.filter(rules.records("stock_log"), moves)) {
            String date = str(entry, "tdate");
            JsonObject row = batched(rules, entry);
            if ((from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0) && ofBatch(row, p)) {
                rows.add(row);
            }
        }
        BigDecimal[] sums = new BigDecimal[6];
        Arrays.fill(sums, BigDecimal.ZERO);
        for (JsonObject entry : rows) {
            BigDecimal pieces = decimal(str(entry, "change_package"));
            BigDecimal weight = decimal(str(entry, "change_weight"));
            sums[pieces.signum() >= 0 ? 0 : 1] = sums[pieces.signum() >= 0 ? 0 : 1].add(pieces.abs());
            sums[weight.signum() >= 0 ? 2 : 3] = sums[weight.signum() >= 0 ? 2 : 3].add(weight.abs());
        }
        JsonObject narrow = new JsonObject();
        for (String name : new String[]{"product_id", "warehouse_id", "agent_sell_id"}) {
            narrow.addProperty(name, str(p, name));
        }
        for (JsonObject row : ApiRules.filter(rules.records("stock"), narrow)) {
            if (ofBatch(batched(rules, row), p)) {
                sums[4] = sums[4].add(decimal(str(row, "package")));
                sums[5] = sums[5].add(decimal(str(row, "weight")));
            }
        }
        String unit = rows.isEmpty() ? "件" : str(rows.get(0), "package_unit_name");
        JsonObject total = new JsonObject();
        total.addProperty("in_package", plain(sums[0]));
        total.addProperty("out_package", plain(sums[1]));
        total.addProperty("left_package", plain(sums[4]));
        total.addProperty("init_package", plain(sums[4].subtract(sums[0]).add(sums[1])));
        total.addProperty("in_weight", plain(sums[2]));
        total.addProperty("out_weight", plain(sums[3]));
        total.addProperty("left_weight", plain(sums[5]));
        total.addProperty("init_weight", plain(sums[5].subtract(sums[2]).add(sums[3])));
        total.addProperty("package_unit_name", unit);
        for (String name : new String[]{"in", "out", "left", "init"}) {
            total.addProperty(name + "_package_show", str(total, name + "_package") + unit);
        }
        JsonObject data = page(rows, p);
        data.add("total", total);
        return data;
    }

    /** A copy of a stock row or move, a consignment's with its batch (batch_number): its intake's container number. */
    private static JsonObject batched(ApiRules rules, JsonObject record) {
        JsonObject copy = record.deepCopy();
        JsonObject intake = str(record, "agent_sell_id").isEmpty() ? null : rules.record("agent_sell_agent", str(record, "agent_sell_id"));
        if (intake != null) {
            copy.addProperty("batch_number", str(intake, "container_no"));
        }
        return copy;
    }

    /** Whether a stock row or move (batched) is of the batch the log asks (batch_number, else container_no), and own stock where agent_sell_id is "0". */
    private static boolean ofBatch(JsonObject record, JsonObject p) {
        String batch = str(p, "batch_number").isEmpty() ? str(p, "container_no") : str(p, "batch_number");
        return (batch.isEmpty() || batch.equals(str(record, "batch_number")))
                && (!"0".equals(str(p, "agent_sell_id")) || str(record, "agent_sell_id").isEmpty());
    }

    /**
     * C9: the stock of each of the goods asked for (products[]: product_id, warehouse_id, agent_sell_id, "0" for own
     * goods) as the stock lists give it; goods with none in that warehouse answer 0 there.
     */
    private static JsonArray inStock(ApiRules rules, JsonObject p) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : ApiRules.lines(p, "products")) {
            JsonObject asked = element.getAsJsonObject();
            String batch = str(asked, "agent_sell_id").equals("0") ? "" : str(asked, "agent_sell_id");
            JsonObject narrow = new JsonObject();
            narrow.addProperty("product_id", str(asked, "product_id"));
            narrow.addProperty("warehouse_id", str(asked, "warehouse_id"));
            narrow.addProperty("is_agent", batch.isEmpty() ? "0" : "1");
            narrow.addProperty("board_id", str(asked, "board_id"));
            JsonObject found = null;
            for (JsonElement row : ((JsonObject) stockList(rules, narrow, "", false, false)).getAsJsonArray("list")) {
                found = batch.equals(str(row.getAsJsonObject(), "agent_sell_id")) ? row.getAsJsonObject() : found;
            }
            if (found == null) {
                found = rules.product(str(asked, "product_id")).deepCopy();
                found.addProperty("product_id", str(asked, "product_id"));
                found.addProperty("warehouse_id", str(asked, "warehouse_id"));
                found.addProperty("warehouse_name", str(rules.record("warehouse", str(asked, "warehouse_id")), "name"));
                found.addProperty("package", "0");
                found.addProperty("weight", "0");
                found.addProperty("package_unit_name", unit(found));
            }
            List<JsonObject[]> sold = SalesRules.soldLines(rules, found, str(p, "custom_id"));
            if (showsSellHistory(rules) && !sold.isEmpty()) {
                // the price it last sold at (to custom_id where one is sent), which the keypad's 历史价 shows (the shop
                // setting is_show_sell_history on)
                found.addProperty("product_history_price", str(sold.get(0)[1], "price"));
            }
            answer.add(found);
        }
        return answer;
    }

    /** Whether the shop's setting (its back office's, "shop_set") shows the goods' sale history: is_show_sell_history 1. */
    private static boolean showsSellHistory(ApiRules rules) {
        boolean shown = false;
        for (JsonObject set : rules.records("shop_set")) {
            shown = "1".equals(str(set, "is_show_sell_history"));
        }
        return shown;
    }

    /**
     * C1: the boards (板号) holding the goods asked, as the stock lists narrow them (warehouse_id, product_id, agent_sell_id,
     * batch_number: a consignment's container number; filter_empty 1 leaves out the empty), word a part of their number:
     * each board once (id, board_number, is_empty 1 where none of those goods is left on it, batch_number, owner_name,
     * cost_price).
     */
    private static JsonArray boards(ApiRules rules, JsonObject p) {
        JsonObject narrow = p.deepCopy();
        narrow.remove("word");
        Map<String, JsonObject> boards = new LinkedHashMap<>();
        for (JsonElement element : (JsonArray) stockList(rules, narrow, "", true, false)) {
            JsonObject row = element.getAsJsonObject();
            if (str(row, "board_id").isEmpty() || !str(row, "board_number").contains(str(p, "word"))) {
                continue;
            }
            JsonObject board = boards.computeIfAbsent(str(row, "board_id"), id -> new JsonObject());
            board.addProperty("id", str(row, "board_id"));
            board.addProperty("board_number", str(row, "board_number"));
            boolean empty = decimal(str(row, "package")).signum() == 0 && decimal(str(row, "weight")).signum() == 0;
            board.addProperty("is_empty", empty && !"0".equals(str(board, "is_empty")) ? "1" : "0");
            for (String field : new String[]{"batch_number", "owner_name", "cost_price"}) {
                board.addProperty(field, str(row, field));
            }
        }
        return ApiRules.array(new ArrayList<>(boards.values()));
    }

    /**
     * The batches the stock is kept by, a row each, as the batch and container pickers list them: the consignment batches
     * (consigned: the intakes in force, as batches() gives them, with their warehouse and shop) or those of own goods (the
     * batch_number of the stock rows of no intake, with the purchase in force that brought it in: buy_id, supplier, date,
     * car, is_finish), each with its number as batch_number, container_no and name, and count: how many of its goods have
     * stock left. Those with stock rows (as the stock lists give them) of warehouse_id, product_id and cat_id, of owner_id,
     * shop_id and a word of their number or owner (keyword, word, batch_number) are kept; one with nothing left only with
     * keepEmpty (an own batch so only while a purchase in force brought it in, not once that is revoked), one sold out
     * (is_finish 1, 售罄) not with is_finish 0 or filter_finish 1. Newest first.
     */
    static List<JsonObject> batchRows(ApiRules rules, JsonObject p, boolean consigned, boolean keepEmpty) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        JsonObject ask = new JsonObject();
        ask.addProperty("owner_id", str(p, "owner_id"));
        for (JsonObject batch : consigned ? batches(rules, ask, true) : new ArrayList<JsonObject>()) {
            JsonObject intake = rules.record("agent_sell_agent", str(batch, "agent_sell_id"));
            for (String name : new String[]{"warehouse_id", "warehouse_name", "shop_id", "is_finish"}) {
                batch.addProperty(name, str(intake, name));
            }
            rows.put(str(batch, "agent_sell_id"), batch);
        }
        JsonObject narrow = new JsonObject();
        for (String name : new String[]{"warehouse_id", "product_id", "cat_id"}) {
            narrow.addProperty(name, str(p, name));
        }
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement element : ((JsonObject) stockList(rules, narrow, consigned ? "agent" : "self", false, false)).getAsJsonArray("list")) {
            JsonObject stock = element.getAsJsonObject();
            String key = str(stock, consigned ? "agent_sell_id" : "batch_number");
            if (!consigned && !key.isEmpty() && !rows.containsKey(key)) {
                JsonObject row = new JsonObject();
                row.addProperty("batch_number", key);
                row.addProperty("container_no", str(stock, "container_no"));
                row.addProperty("warehouse_id", str(stock, "warehouse_id"));
                row.addProperty("warehouse_name", str(stock, "warehouse_name"));
                for (JsonObject buy : rules.records("buy")) {
                    if (inForce(buy) && (key.equals(str(buy, "batch_number")) || ApiRules.anyLine(buy, "batch_number", key))) {
                        row.addProperty("buy_id", str(buy, "id"));
                        for (String name : new String[]{"order_no", "tdate", "supplier_id", "supplier_name", "car_number", "warehouse_id",
                                "warehouse_name", "shop_id", "is_finish"}) {
                            row.addProperty(name, str(buy, name));
                        }
                    }
                }
                rows.put(key, row);
            }
            if (rows.containsKey(key)) {
                boolean left = decimal(str(stock, "package")).signum() != 0 || decimal(str(stock, "weight")).signum() != 0;
                counts.merge(key, left ? 1 : 0, Integer::sum);
            }
        }
        String word = str(p, "keyword") + str(p, "word") + str(p, "batch_number");
        List<JsonObject> kept = new ArrayList<>();
        for (Map.Entry<String, JsonObject> entry : rows.entrySet()) {
            JsonObject row = entry.getValue();
            int count = counts.getOrDefault(entry.getKey(), -1);
            boolean finished = "1".equals(str(row, "is_finish")) && ("0".equals(str(p, "is_finish")) || "1".equals(str(p, "filter_finish")));
            if (count < 0 || count == 0 && (!keepEmpty || !consigned && str(row, "buy_id").isEmpty()) || finished
                    || !(str(row, "batch_number") + " " + str(row, "owner_name")).contains(word)
                    || !str(row, "shop_id").isEmpty() && !ApiRules.listed(str(p, "shop_id"), str(row, "shop_id"))) {
                continue;
            }
            row.addProperty("name", str(row, "batch_number"));
            row.addProperty("count", String.valueOf(count));
            kept.add(row);
        }
        return kept;
    }

    /** C9: the warehouses holding own stock of product_id (warehouse_id, name). */
    private static List<JsonObject> productWarehouses(ApiRules rules, JsonObject p) {
        Set<String> held = new HashSet<>();
        for (JsonObject row : rules.records("stock")) {
            if (str(p, "product_id").equals(str(row, "product_id")) && str(row, "agent_sell_id").isEmpty()) {
                held.add(str(row, "warehouse_id"));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject warehouse : rules.records("warehouse")) {
            if (held.contains(str(warehouse, "id"))) {
                rows.add(warehouse.deepCopy());
                rows.get(rows.size() - 1).addProperty("warehouse_id", str(warehouse, "id"));
            }
        }
        return rows;
    }

    /** F5: the goods in stock whose cost can be set (cat_id, word narrow), fixed kinds under fix, the rest under unfix. */
    private static JsonObject costProducts(ApiRules rules, JsonObject p) {
        JsonArray fix = new JsonArray();
        JsonArray unfix = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement element : ((JsonObject) stockList(rules, p, "self", false, false)).getAsJsonArray("list")) {
            JsonObject row = element.getAsJsonObject();
            if (seen.add(str(row, "product_id"))) {
                JsonObject product = new JsonObject();
                product.addProperty("product_id", str(row, "product_id"));
                product.addProperty("cat_id", str(row, "cat_id"));
                product.addProperty("name", str(row, "name"));
                ("2".equals(str(row, "is_fixed")) ? unfix : fix).add(product);
            }
        }
        JsonObject data = new JsonObject();
        data.add("fix", fix);
        data.add("unfix", unfix);
        return data;
    }

    /** F5: a product's stock in each warehouse (quantity: pieces, or weight of bulk goods) with its cost price. */
    private static JsonObject costDetail(ApiRules rules, JsonObject p) {
        JsonObject product = rules.product(str(p, "product_id"));
        JsonArray list = new JsonArray();
        for (JsonObject warehouse : rules.records("warehouse")) {
            JsonObject item = new JsonObject();
            item.addProperty("warehouse_id", str(warehouse, "id"));
            item.addProperty("warehouse_name", str(warehouse, "name"));
            item.addProperty("is_fixed", str(product, "is_fixed"));
            item.addProperty("package_unit_name", unit(product));
            item.addProperty("quantity", "0");
            item.addProperty("cost_price", "0");
            item.addProperty("is_init", "0");
            for (JsonObject row : rules.records("stock")) {
                if (str(product, "id").equals(str(row, "product_id")) && str(warehouse, "id").equals(str(row, "warehouse_id"))
                        && str(row, "agent_sell_id").isEmpty()) {
                    item.addProperty("quantity", plain(quantity(row, decimal(str(row, "package")), decimal(str(row, "weight")))));
                    item.addProperty("cost_price", str(row, "cost_price"));
                }
            }
            item.addProperty("number", str(item, "quantity"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("product_id", str(product, "id"));
        data.addProperty("product_name", str(product, "name"));
        data.addProperty("is_fixed", str(product, "is_fixed"));
        data.addProperty("package_unit_name", unit(product));
        data.add("list", list);
        return data;
    }

    /** F5: a cost adjustment as its detail reads it: its lines per product (product_id, name, is_fixed, count), each with its list of warehouses. */
    private static JsonObject costChange(ApiRules rules, JsonObject doc) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement element : ApiRules.lines(doc, "products")) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            JsonObject product = rules.product(str(line, "product_id"));
            JsonObject group = groups.get(str(line, "product_id"));
            if (group == null) {
                group = new JsonObject();
                for (String field : new String[]{"product_id", "name", "cat_id", "is_fixed"}) {
                    group.addProperty(field, str(line, field).isEmpty() ? str(product, field) : str(line, field));
                }
                group.add("list", new JsonArray());
                groups.put(str(line, "product_id"), group);
            }
            line.addProperty("package_unit_name", unit(product));
            line.addProperty("is_init", str(line, "is_init").isEmpty() ? "0" : str(line, "is_init"));
            group.getAsJsonArray("list").add(line);
            group.addProperty("count", String.valueOf(group.getAsJsonArray("list").size()));
        }
        doc.add("products", ApiRules.array(new ArrayList<>(groups.values())));
        return doc;
    }

    /**
     * I2 自营批次销售利润一览表 (/buySummary/batchSalesProfitOverview): the own batch batch_number as the own-batch report
     * (/sell_summary_self_batch: its purchases in force, a row each, and the sales of its goods) adds it up: buy, its purchase's
     * number, date, supplier and car, what its purchases cost (total_buy_amount, _package, _weight; floor_amount), their fees
     * (purchase_fee: otherAmount, purchase_advance: buy_others, both listed), what its sales took (total_sell_amount,
     * _package, _weight) and batch_gross_profit, the sales less the cost and fees (total_profit); a purchase return of the batch
     * takes its goods off the cost and profit; buyProductList its purchase lines and returned lines (the report by line), each
     * with its units (system_package_name, system_weight_unit_name, buy_price_unit_name) and what its goods sold (sell_package,
     * _weight, _amount, sell_price: their average, in sell_price_unit_name); the first five of its sold lines (detail_list, of
     * detail_count: batchSales); otherList the lines of its goods' other documents in force (sales returns, gifts, checks,
     * losses, other in and out: tdate, type_name, goods, quantity, price, amount), with their total_other.
     */
    private static JsonObject batchProfit(ApiRules rules, JsonObject p) {
        String batch = str(p, "batch_number");
        JsonObject only = new JsonObject();
        only.addProperty("batch_number", batch);
        JsonObject report = rules.reportView("/sell_summary_self_batch", ApiRules.REPORTS.get("/sell_summary_self_batch"), only);
        JsonObject total = report.getAsJsonObject("total");
        JsonObject buy = new JsonObject();
        JsonArray[] fees = {new JsonArray(), new JsonArray()};
        for (JsonElement element : report.getAsJsonArray("list")) {
            JsonObject row = element.getAsJsonObject();
            for (String name : new String[]{"buy_id", "tdate", "supplier_id", "supplier_name", "car_number"}) {
                buy.addProperty(name, str(row, name));
            }
            fees[0].addAll(ApiRules.lines(rules.record("buy", str(row, "buy_id")), "otherAmount"));
            fees[1].addAll(ApiRules.lines(rules.record("buy", str(row, "buy_id")), "buy_others"));
        }
        String[][] figures = {{"total_buy_amount", "total_amount"}, {"total_buy_package", "total_package"}, {"total_buy_weight", "total_weight"},
                {"floor_amount", "floor_amount"}, {"purchase_fee", "other_amount"}, {"purchase_advance", "buy_other_amount"},
                {"total_sell_amount", "sell_amount"}, {"total_sell_package", "sell_package"}, {"total_sell_weight", "sell_weight"},
                {"batch_gross_profit", "total_profit"}};
        for (String[] figure : figures) {
            buy.addProperty(figure[0], plain(decimal(str(total, figure[1]))));
        }
        JsonObject bought = rules.reportView("/buy_summary_product_detail", ApiRules.REPORTS.get("/buy_summary_product_detail"), only);
        // the batch's purchase returns: its cost is what is left after them, its profit gains what they took off
        JsonObject net = bought.getAsJsonObject("total");
        buy.addProperty("batch_gross_profit", plain(decimal(str(buy, "batch_gross_profit"))
                .add(decimal(str(buy, "total_buy_amount"))).subtract(decimal(str(net, "total_amount")))));
        for (String name : new String[]{"amount", "package", "weight"}) {
            buy.addProperty("total_buy_" + name, plain(decimal(str(net, "total_" + name))));
        }
        buy.addProperty("batch_number", batch);
        buy.add("otherAmount", fees[0]);
        buy.add("buy_others", fees[1]);
        buy.addProperty("package_name", "件");
        buy.addProperty("weight_unit_name", "公斤");
        JsonObject sold = rules.report(ApiRules.REPORTS.get("/sell_summary_product"), only);
        JsonArray goods = new JsonArray();
        for (JsonElement element : bought.getAsJsonArray("list")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject goodsRecord = rules.product(str(line, "product_id"));
            JsonObject lineUnit = lineUnit(rules, line);
            line.addProperty("is_fixed", str(line, "is_fixed").isEmpty() ? str(goodsRecord, "is_fixed") : str(line, "is_fixed"));
            // goods sold by weight (bulk, calibration) are priced per 公斤, others per piece
            String per = "2".equals(str(line, "is_fixed")) || "0".equals(str(line, "is_fixed")) ? "公斤" : unit(goodsRecord);
            line.addProperty("product_name", str(line, "define_name").isEmpty() ? str(line, "name") : str(line, "define_name"));
            line.addProperty("system_package_name", unit(goodsRecord));
            line.addProperty("system_weight_unit_name", "公斤");
            line.addProperty("buy_price_unit_name", "元/" + (lineUnit == null || per.equals("公斤") ? per : str(lineUnit, "name")));
            line.addProperty("sell_price", "0");
            line.addProperty("sell_price_unit_name", "元/" + per);
            for (JsonElement product : sold.getAsJsonArray("list")) {
                // a returned line sold nothing: the sales stand on the purchase's line
                if (str(product.getAsJsonObject(), "product_id").equals(str(line, "product_id")) && str(line, "return_id").isEmpty()) {
                    for (String name : new String[]{"package", "weight", "amount"}) {
                        line.addProperty("sell_" + name, str(product.getAsJsonObject(), name));
                    }
                    line.addProperty("sell_price", str(product.getAsJsonObject(), "avg_price"));
                }
            }
            goods.add(line);
        }
        JsonObject first = new JsonObject();
        first.addProperty("batch_number", batch);
        first.addProperty("limit", "5");
        JsonObject lines = batchSales(rules, first);
        JsonObject data = new JsonObject();
        data.add("buy", buy);
        data.add("buyProductList", goods);
        data.addProperty("detail_count", str(lines, "count"));
        data.add("detail_list", lines.getAsJsonArray("list"));
        JsonArray other = new JsonArray();
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (String resource : new String[]{"sell_return", "sell_give", "stock_check", "stock_loss", "stock_other_in", "stock_other"}) {
            for (JsonObject doc : rules.records(resource)) {
                for (JsonElement element : inForce(doc) ? ApiRules.lines(doc, "products") : new JsonArray()) {
                    JsonObject line = element.getAsJsonObject();
                    if (!batch.isEmpty() && batch.equals(str(line, "batch_number")) && (str(line, "agent_sell_id").isEmpty() || str(line, "agent_sell_id").equals("0"))) {
                        boolean check = resource.equals("stock_check");
                        JsonObject product = rules.product(str(line, "product_id"));
                        JsonObject row = new JsonObject();
                        row.addProperty("tdate", ApiRules.date(doc));
                        row.addProperty("type_name", MOVES.get(resource)[1]);
                        row.addProperty("define_name", str(line, "define_name").isEmpty() ? str(product, "name") : str(line, "define_name"));
                        row.addProperty("is_fixed", str(product, "is_fixed"));
                        row.addProperty("package", str(line, check ? "change_package" : "package"));
                        row.addProperty("weight", plain(check ? decimal(str(line, "change_weight")) : net(line)));
                        row.addProperty("package_unit_name", unit(product));
                        row.addProperty("weight_unit_name", "公斤");
                        row.addProperty("price", str(line, str(line, "price").isEmpty() ? "cost_price" : "price"));
                        row.addProperty("amount", str(line, "amount"));
                        sums[0] = sums[0].add(decimal(str(row, "package")));
                        sums[1] = sums[1].add(decimal(str(row, "weight")));
                        sums[2] = sums[2].add(decimal(str(row, "amount")));
                        other.add(row);
                    }
                }
            }
        }
        JsonObject moved = new JsonObject();
        moved.addProperty("package", plain(sums[0]));
        moved.addProperty("weight", plain(sums[1]));
        moved.addProperty("amount", plain(sums[2]));
        data.add("otherList", other);
        data.add("total_other", moved);
        return data;
    }

    /**
     * I2 /buySummary/getBatchSalesDetail: the sold lines of the own batch batch_number (sales in force, the sales report by
     * line), each with its goods' name, quantity and net weight, paged by start and limit.
     */
    private static JsonObject batchSales(ApiRules rules, JsonObject p) {
        JsonObject only = new JsonObject();
        for (String name : new String[]{"batch_number", "start", "limit"}) {
            only.addProperty(name, str(p, name));
        }
        JsonObject lines = rules.report(ApiRules.REPORTS.get("/sell_summary_detail"), only);
        for (JsonElement element : lines.getAsJsonArray("list")) {
            JsonObject line = element.getAsJsonObject();
            line.addProperty("product_name", str(line, "define_name").isEmpty() ? str(line, "name") : str(line, "define_name"));
            line.addProperty("quantity", plain(quantity(line, decimal(str(line, "package")), decimal(str(line, "weight")))));
            line.addProperty("net_weight", str(line, "weight"));
            line.addProperty("weight_unit_name", "公斤");
            line.addProperty("deal_type_name", "销售");
        }
        lines.remove("total");
        return lines;
    }

    /**
     * E4: an owner's ledger, newest first: the owner's opening payable (期初应付: init_amount), each consignment batch in force
     * taken in for the owner once (deal type 8, opening its intake: owing the owner their owner fees, owner_amount[].amount, and
     * what its sales owe as the owner settlement figures it, see batches: the sold lines' amount less the owner's commission
     * and the batch's fees, or what its settlements (/save_settled) settled; 代卖结算 once all is settled, else 代卖销售; paid
     * what the payments paid of its settlements, see settlementsPaid) and the payments to the owner (deal type 15:
     * /log_supplier_pay_order_add with deal_user_type 3, accounts[].amount paid, discount_amount; a revoked one, 作废,
     * stands marked and pays nothing); filter_owed keeps what is still owed, filter_pay the payments, begin_date..end_date
     * the period. The stat block sums the period's rows: amount_payable, amount_paid and discount_amount (of the payments),
     * amount_owed, total_count; total_owed_amount is what is owed in all.
     */
    private static JsonObject ownerLedger(ApiRules rules, JsonObject p) {
        String owner = str(p, "owner_id");
        List<JsonObject> rows = new ArrayList<>();
        JsonObject opening = rules.record("owner", owner);
        if (opening != null && decimal(str(opening, "init_amount")).signum() != 0) {
            rows.add(ledgerRow(opening, "0", "期初应付", decimal(str(opening, "init_amount")), BigDecimal.ZERO, BigDecimal.ZERO));
        }
        JsonObject ask = new JsonObject();
        ask.addProperty("owner_id", owner);
        Map<String, JsonObject> sold = new HashMap<>();
        for (JsonObject batch : batches(rules, ask)) {
            sold.put(str(batch, "agent_sell_id"), batch);
        }
        for (JsonObject order : rules.records("agent_sell_agent")) {
            JsonObject batch = sold.get(str(order, "id"));
            BigDecimal payable = ApiRules.sum(order, "owner_amount", "amount").add(batch == null ? BigDecimal.ZERO
                    : decimal(str(batch, "settled_amount")).add(decimal(str(batch, "un_settled_amount"))));
            if (owner.equals(str(order, "owner_id")) && inForce(order) && (batch != null || payable.signum() != 0)) {
                JsonObject row = ledgerRow(order, "8", batch != null && "1".equals(str(batch, "is_settled")) ? "代卖结算" : "代卖销售",
                        payable, batch == null ? BigDecimal.ZERO : decimal(str(batch, "paid_amount")), BigDecimal.ZERO);
                row.addProperty("batch_number", str(order, "container_no"));
                rows.add(row);
            }
        }
        for (JsonObject pay : rules.records("log_supplier_pay_order")) {
            if ("3".equals(str(pay, "deal_user_type")) && owner.equals(str(pay, "deal_user_id"))) {
                rows.add(ledgerRow(pay, "15", "付款单", BigDecimal.ZERO, ApiRules.sum(pay, "accounts", "amount"), decimal(str(pay, "discount_amount"))));
            }
        }
        rows.sort((a, b) -> Long.compare(decimal(str(b, "id")).longValue(), decimal(str(a, "id")).longValue()));
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal owed = BigDecimal.ZERO;
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject row : rows) {
            BigDecimal[] amounts = {decimal(str(row, "amount_payable")),
                    "15".equals(str(row, "deal_type_id")) ? decimal(str(row, "amount_paid")) : BigDecimal.ZERO, decimal(str(row, "discount_amount"))};
            String date = str(row, "tdate");
            boolean inPeriod = ApiRules.within(date, str(p, "begin_date"), str(p, "end_date"));
            boolean counted = !"7".equals(str(row, "state"));
            for (int i = 0; i < sums.length; i++) {
                sums[i] = inPeriod && counted ? sums[i].add(amounts[i]) : sums[i];
            }
            owed = counted ? owed.add(amounts[0]).subtract(amounts[1]).subtract(amounts[2]) : owed;
            boolean kept = !("1".equals(str(p, "filter_owed")) && decimal(str(row, "amount_topay")).signum() <= 0)
                    && !("1".equals(str(p, "filter_pay")) && !"15".equals(str(row, "deal_type_id")));
            if (inPeriod && kept) {
                shown.add(row);
            }
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("amount_payable", plain(sums[0]));
        stat.addProperty("amount_paid", plain(sums[1]));
        stat.addProperty("discount_amount", plain(sums[2]));
        stat.addProperty("amount_owed", plain(sums[0].subtract(sums[1]).subtract(sums[2])));
        stat.addProperty("total_owed_amount", plain(owed));
        stat.addProperty("total_count", String.valueOf(shown.size()));
        JsonObject data = page(shown, p);
        data.add("stat", stat);
        return data;
    }

    /**
     * E4: an owner payment as its detail reads it (/log_owner_pay_detail): as MoneyRules.payDetail gives it, its account
     * (account_name) and the batches it named (order_list, each opening its statement, or its latest settlement, with what
     * this payment paid of its settlements as owed_amount, the printout's 核销金额).
     */
    private static JsonObject ownerPay(ApiRules rules, JsonObject pay) {
        JsonObject detail = MoneyRules.payDetail(rules, pay, "owner");
        for (JsonElement account : ApiRules.lines(detail, "pay_detail")) {
            detail.addProperty("account_name", str(account.getAsJsonObject(), "account_name"));
        }
        JsonArray orders = new JsonArray();
        Map<String, BigDecimal> shares = new HashMap<>();
        settlementsPaid(rules, pay, shares);
        for (JsonElement named : ApiRules.lines(pay, "orders")) {
            JsonObject order = rules.record("agent_sell_agent", str(named.getAsJsonObject(), "id"));
            if (order != null) {
                JsonObject row = ledgerRow(order, "8", "代卖结算", BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
                row.addProperty("agent_sell_id", str(order, "id"));
                BigDecimal paid = BigDecimal.ZERO;
                for (JsonObject settle : settlements(rules)) {
                    row.addProperty("old_order_id", str(order, "id").equals(str(settle, "agent_sell_id")) ? str(settle, "id") : str(row, "old_order_id"));
                    paid = paid.add(str(order, "id").equals(str(settle, "agent_sell_id")) ? shares.getOrDefault(str(settle, "id"), BigDecimal.ZERO) : BigDecimal.ZERO);
                }
                row.addProperty("owed_amount", plain(paid));
                orders.add(row);
            }
        }
        detail.add("order_list", orders);
        return detail;
    }

    /**
     * /agentSellAgent/getAgentSellData (结算历史): the settlements in force (of batches in force), newest first, of owner_ids,
     * settled within start_date..end_date, of batches taken in within start_time..end_time, of the batches batchs names,
     * word in their batch, goods or owner; each with its batch (batch_number, in_tdate, product_name), its fees summed
     * (other_amount) and what the owner's payments paid of it (paid_amount, unpay_amount); paged by page and limit.
     */
    private static JsonObject settlementHistory(ApiRules rules, JsonObject p) {
        Map<String, BigDecimal> paidOf = settlementsPaid(rules);
        List<JsonObject> settles = settlements(rules);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = settles.size() - 1; i >= 0; i--) {
            JsonObject settle = settles.get(i);
            JsonObject order = rules.record("agent_sell_agent", str(settle, "agent_sell_id"));
            if (order == null || !inForce(order)) {
                continue;
            }
            JsonObject row = settle.deepCopy();
            row.addProperty("settle_id", str(settle, "id"));
            row.addProperty("owner_name", str(order, "owner_name"));
            row.addProperty("batch_number", str(order, "container_no"));
            row.addProperty("container_no", str(order, "container_no"));
            row.addProperty("in_tdate", ApiRules.date(order));
            row.addProperty("product_name", str(order, "product_name"));
            row.addProperty("is_agent_and_self", str(order, "is_agent_and_self"));
            row.addProperty("other_amount", plain(ApiRules.sum(settle, "other_amount", "amount")));
            row.addProperty("settled_count", "1");
            BigDecimal paid = paidOf.getOrDefault(str(settle, "id"), BigDecimal.ZERO);
            row.addProperty("paid_amount", plain(paid));
            row.addProperty("unpay_amount", plain(decimal(str(settle, "settled_amount")).subtract(paid)));
            String word = str(p, "word");
            if (ApiRules.listed(str(p, "owner_ids"), str(settle, "owner_id")) && ApiRules.dated(row, p)
                    && ApiRules.within(str(row, "in_tdate"), str(p, "start_time"), str(p, "end_time"))
                    && ApiRules.listed(str(p, "batchs"), str(order, "container_no"))
                    && (str(order, "container_no") + str(order, "product_name") + str(order, "owner_name")).contains(word)) {
                rows.add(row);
            }
        }
        return page(rows, pageStart(p));
    }

    /** Whether a settlement of the batch agentSellId took the sold line (its line_ids: see settle). */
    private static boolean settledLine(ApiRules rules, String agentSellId, JsonObject line) {
        for (JsonObject settle : settlements(rules)) {
            if (agentSellId.equals(str(settle, "agent_sell_id")) && ApiRules.lines(settle, "line_ids").contains(new JsonPrimitive(str(line, "id")))) {
                return true;
            }
        }
        return false;
    }

    /** The owner settlements ("agent_settle" records of /save_settled) not revoked (作废, state 7). */
    private static List<JsonObject> settlements(ApiRules rules) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject settle : rules.records("agent_settle")) {
            if (!"7".equals(str(settle, "state"))) {
                kept.add(settle);
            }
        }
        return kept;
    }

    /**
     * What the payments to owners (paid and discount_amount) paid of each settlement (settle id -> paid): each
     * owner payment in force, in turn, pays the settlements (of batches in force) of the batches it names (orders[].id, the
     * ledger rows chosen) first, then what is left of the owner's others, oldest first.
     */
    private static Map<String, BigDecimal> settlementsPaid(ApiRules rules) {
        return settlementsPaid(rules, null, new HashMap<>());
    }

    /** As settlementsPaid; what the payment of (one of them) paid of each settlement added to shares. */
    private static Map<String, BigDecimal> settlementsPaid(ApiRules rules, JsonObject of, Map<String, BigDecimal> shares) {
        Map<String, BigDecimal> paid = new HashMap<>();
        for (JsonObject pay : rules.records("log_supplier_pay_order")) {
            if (!"3".equals(str(pay, "deal_user_type")) || !inForce(pay)) {
                continue;
            }
            BigDecimal rest = ApiRules.sum(pay, "accounts", "amount").add(decimal(str(pay, "discount_amount")));
            List<String> named = new ArrayList<>();
            for (JsonElement order : ApiRules.lines(pay, "orders")) {
                named.add(str(order.getAsJsonObject(), "id"));
            }
            List<JsonObject> settles = settlements(rules);
            settles.sort(Comparator.comparing(settle -> !named.contains(str(settle, "agent_sell_id"))));
            for (JsonObject settle : settles) {
                if (str(pay, "deal_user_id").equals(str(settle, "owner_id"))
                        && inForce(rules.record("agent_sell_agent", str(settle, "agent_sell_id")))) {
                    BigDecimal before = paid.getOrDefault(str(settle, "id"), BigDecimal.ZERO);
                    BigDecimal share = rest.min(decimal(str(settle, "settled_amount")).subtract(before)).max(BigDecimal.ZERO);
                    paid.put(str(settle, "id"), before.add(share));
                    shares.merge(str(settle, "id"), pay == of ? share : BigDecimal.ZERO, BigDecimal::add);
                    rest = rest.subtract(share);
                }
            }
        }
        return paid;
    }

    /** The owner (a copy) with what is owed them: amount_remain, their ledger's amount_owed. */
    private static JsonObject owed(ApiRules rules, JsonObject owner) {
        JsonObject row = owner.deepCopy();
        row.addProperty("amount_remain", plain(owedTo(rules, str(owner, "id"))));
        return row;
    }

    /** What is owed the owner: their ledger's amount_owed. */
    private static BigDecimal owedTo(ApiRules rules, String ownerId) {
        JsonObject ask = new JsonObject();
        ask.addProperty("owner_id", ownerId);
        return decimal(str(ownerLedger(rules, ask).getAsJsonObject("stat"), "amount_owed"));
    }

    private static JsonObject ledgerRow(JsonObject doc, String type, String typeName, BigDecimal payable,
                                        BigDecimal paid, BigDecimal discount) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(doc, "id"));
        row.addProperty("deal_id", str(doc, "id"));
        row.addProperty("deal_type_id", type);
        row.addProperty("deal_type_name", typeName);
        row.addProperty("payment_type_name", typeName);
        row.addProperty("deal_order_no", str(doc, "order_no"));
        String date = str(doc, "tdate").isEmpty() ? str(doc, "create_time") : str(doc, "tdate");
        row.addProperty("tdate", date.length() > 10 ? date.substring(0, 10) : date);
        row.addProperty("state", str(doc, "state"));
        row.addProperty("amount_payable", plain(payable));
        row.addProperty("amount_paid", plain(paid));
        row.addProperty("discount_amount", plain(discount));
        row.addProperty("prepare_pay_amount", "0");
        row.addProperty("amount_topay", plain(payable.subtract(paid).subtract(discount)));
        row.addProperty("create_user_name", str(doc, "create_user_name"));
        return row;
    }

    /** E4: the owners (keyword narrows) with what is owed to each, filter_owed only those owed; stat: owners, owed ones, total owed. */
    private static JsonObject owners(ApiRules rules, JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal owed = BigDecimal.ZERO;
        int owedCount = 0;
        JsonObject narrow = new JsonObject();
        narrow.addProperty("keyword", str(p, "keyword"));
        for (JsonObject owner : ApiRules.filter(rules.records("owner"), narrow)) {
            BigDecimal amount = owedTo(rules, str(owner, "id"));
            if ("1".equals(str(p, "filter_owed")) && amount.signum() <= 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("owner_id", str(owner, "id"));
            row.addProperty("name", str(owner, "name"));
            row.addProperty("amount_owed", plain(amount));
            rows.add(row);
            if (amount.signum() > 0) {
                owed = owed.add(amount);
                owedCount++;
            }
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("total_count", String.valueOf(rows.size()));
        stat.addProperty("owed_count", String.valueOf(owedCount));
        stat.addProperty("owed_amount", plain(owed));
        JsonObject data = page(rows, p);
        data.add("stat", stat);
        return data;
    }

    // ------------------------------------------------------------------ owner settlement (E3)

    /**
     * E3: the consignment batches (intake orders in force) of owner_id with sales: per batch what its sold lines
     * (sales in force whose lines carry its agent_sell_id) add up to (sell_package/_weight, sold_amount; what is left to settle
     * at the settle price /save_settle_price kept for a line, else as sold), the owner's
     * commission on them (the intake line's owner_commission per owner_commission_unit: 1 per weight, 3 per cent of
     * the amount, else per piece; a whole container, owner_commission_compute_type 1: its container_owner_commission),
     * the fees advanced (the intake's other_amount), a joint batch's share of the profit (profitShare; real_profit_amount: of
     * the lines not yet settled, of all once the batch is settled), and what is left to settle after
     * the settlements of /save_settled ("agent_settle" records): un_settled_sell_product_amount, un_settled_amount;
     * owner_commission the commission settled plus what is left of the computed one; paid_amount what the owner's
     * payments paid of its settlements (settlementsPaid), unpay_amount the rest;
     * is_settled 0 none, 2 part, 1 all settled. is_settled (0, 1; other values: all), start_date..end_date (tdate),
     * batch_number/word (container_no) narrow; newest first.
     */
    private static List<JsonObject> batches(ApiRules rules, JsonObject p) {
        return batches(rules, p, false);
    }

    /** As batches; with unsold, the batches without sales too (the batch pickers', batchRows). */
    private static List<JsonObject> batches(ApiRules rules, JsonObject p, boolean unsold) {
        List<JsonObject> rows = new ArrayList<>();
        Map<String, BigDecimal> paidOf = settlementsPaid(rules);
        for (JsonObject order : ApiRules.filter(rules.records("agent_sell_agent"), new JsonObject())) {
            String owner = str(p, "owner_id");
            if (!inForce(order) || !owner.isEmpty() && !Arrays.asList(owner.split(",")).contains(str(order, "owner_id"))) {
                continue;
            }
            BigDecimal[] sold = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (JsonObject sale : rules.records("sell")) {
                for (JsonElement element : inForce(sale) ? ApiRules.lines(sale, "products") : new JsonArray()) {
                    JsonObject line = element.getAsJsonObject();
                    if (str(order, "id").equals(str(line, "agent_sell_id"))) {
                        sold[0] = sold[0].add(decimal(str(line, "package")));
                        sold[1] = sold[1].add(decimal(str(line, "weight")));
                        sold[2] = sold[2].add(decimal(str(line, "amount")));
                        sold[3] = sold[3].add(commission(order, line));
                        sold[6] = sold[6].add(settleAmount(line));
                        BigDecimal share = profitShare(order, line);
                        sold[4] = sold[4].add(share);
                        sold[5] = sold[5].add(settledLine(rules, str(order, "id"), line) ? BigDecimal.ZERO : share);
                    }
                }
            }
            if (str(order, "owner_commission_compute_type").equals("1")) {
                // a whole container (整柜): the commission agreed for it
                sold[3] = decimal(str(order, "container_owner_commission"));
            }
            BigDecimal other = ApiRules.sum(order, "other_amount", "amount");
            BigDecimal[] settled = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            String settleId = "";
            int settlements = 0;
            int unpaid = 0;
            for (JsonObject settle : settlements(rules)) {
                if (str(order, "id").equals(str(settle, "agent_sell_id"))) {
                    settled[0] = settled[0].add(decimal(str(settle, "sold_amount")));
                    settled[1] = settled[1].add(decimal(str(settle, "un_settled_commission")));
                    settled[2] = settled[2].add(decimal(str(settle, "settled_amount")));
                    settled[3] = settled[3].add(decimal(str(settle, "settled_net")));
                    settled[4] = settled[4].add(decimal(str(settle, "owner_commission")));
                    BigDecimal paid = paidOf.getOrDefault(str(settle, "id"), BigDecimal.ZERO);
                    settled[5] = settled[5].add(paid);
                    unpaid += paid.compareTo(decimal(str(settle, "settled_amount"))) < 0 ? 1 : 0;
                    settleId = str(settle, "id");
                    settlements++;
                }
            }
            BigDecimal net = sold[6].subtract(sold[3]).subtract(other).subtract(sold[4]);
            BigDecimal left = net.subtract(settled[3]);
            String state = settlements == 0 ? "0" : left.signum() == 0 && sold[6].compareTo(settled[0]) == 0 ? "1" : "2";
            String date = str(order, "tdate");
            String batch = str(p, "batch_number") + str(p, "word");
            if (!unsold && sold[0].signum() == 0 && sold[1].signum() == 0 && sold[2].signum() == 0
                    || str(p, "is_settled").equals("0") && state.equals("1") || str(p, "is_settled").equals("1") && settlements == 0
                    || !ApiRules.within(date, str(p, "start_date"), str(p, "end_date"))
                    || !str(order, "container_no").contains(batch)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String name : new String[]{"agent_sell_id", "owner_id", "owner_name", "container_no", "order_no", "tdate", "product_name", "state",
                    "owner_commission_compute_type", "is_agent_and_self", "is_share_agent_amount"}) {
                row.addProperty(name, str(order, name));
            }
            row.addProperty("batch_number", str(order, "container_no"));
            row.addProperty("in_tdate", date);
            row.addProperty("original_package", str(order, "total_package"));
            row.addProperty("original_weight", str(order, "total_weight"));
            row.addProperty("sell_package", plain(sold[0]));
            row.addProperty("sell_weight", plain(sold[1]));
            row.addProperty("sell_number", plain(sold[0]) + "/" + plain(sold[1]));
            row.addProperty("left_package", plain(decimal(str(order, "total_package")).subtract(sold[0])));
            row.addProperty("left_weight", plain(decimal(str(order, "total_weight")).subtract(sold[1])));
            row.addProperty("sold_amount", plain(sold[2]));
            // the commission settled (as posted), and what is left of the computed one
            row.addProperty("owner_commission", plain(sold[3].subtract(settled[1]).add(settled[4])));
            row.addProperty("other_amount", plain(other));
            // a joint batch's 实际利润: the shop's share of the profit, as its settlement reads it (of what is left to settle, else of all)
            row.addProperty("real_profit_amount", plain(state.equals("1") ? sold[4] : sold[5]));
            row.addProperty("un_settled_sell_product_amount", plain(sold[6].subtract(settled[0])));
            row.addProperty("un_settled_commission", plain(sold[3].subtract(settled[1])));
            row.addProperty("un_settled_amount", plain(left));
            row.addProperty("settled_amount", plain(settled[2]));
            row.addProperty("settled_count", String.valueOf(settlements));
            row.addProperty("paid_amount", plain(settled[5]));
            row.addProperty("unpay_amount", plain(settled[2].subtract(settled[5])));
            row.addProperty("unpay_count", String.valueOf(unpaid));
            row.addProperty("is_settled", state);
            row.addProperty("settle_id", settleId);
            row.addProperty("settled_id", settleId);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The owner's commission on a sold line: the intake line's owner_commission per its unit (1 weight, 3 per cent, else
     * pieces); none for a whole container's goods (owner_commission_compute_type 1), whose commission is agreed for it.
     */
    private static BigDecimal commission(JsonObject order, JsonObject sold) {
        if ("1".equals(str(order, "owner_commission_compute_type"))) {
            return BigDecimal.ZERO;
        }
        for (JsonElement element : ApiRules.lines(order, "products")) {
            JsonObject line = element.getAsJsonObject();
            if (str(line, "product_id").equals(str(sold, "product_id"))) {
                BigDecimal rate = decimal(str(line, "owner_commission"));
                String unit = str(line, "owner_commission_unit");
                return unit.equals("1") ? rate.multiply(decimal(str(sold, "weight")))
                        : unit.equals("3") ? rate.multiply(decimal(str(sold, "amount"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP)
                        : rate.multiply(decimal(str(sold, "package")));
            }
        }
        return BigDecimal.ZERO;
    }

    /** The shop's share of a sold line of a joint (联营, is_agent_and_self 1) batch: profit_ratio per cent of what it sold for over its cost. */
    private static BigDecimal profitShare(JsonObject order, JsonObject sold) {
        return "1".equals(str(order, "is_agent_and_self")) ? decimal(str(sold, "amount")).subtract(decimal(str(sold, "cost")))
                .multiply(decimal(str(order, "profit_ratio"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
    }

    /** /get_owner_agent_list: the owners with batches (is_settled, owner_id narrow; word: the owner's name) and their sums. */
    private static JsonArray settlementOwners(ApiRules rules, JsonObject p) {
        Map<String, JsonObject> owners = new LinkedHashMap<>();
        for (JsonObject batch : batches(rules, p)) {
            JsonObject owner = owners.computeIfAbsent(str(batch, "owner_id"), id -> {
                JsonObject row = new JsonObject();
                row.addProperty("owner_id", id);
                row.addProperty("name", str(rules.record("owner", id), "name"));
                row.addProperty("owner_type", "0");
                return row;
            });
            owner.addProperty("total_batch", String.valueOf(decimal(str(owner, "total_batch")).intValue() + 1));
            owner.addProperty("count", str(owner, "total_batch"));
            owner.addProperty("sell_amount", plain(decimal(str(owner, "sell_amount")).add(decimal(str(batch,
                    "1".equals(str(p, "is_settled")) ? "sold_amount" : "un_settled_sell_product_amount")))));
            owner.addProperty("settled_amount", plain(decimal(str(owner, "settled_amount")).add(decimal(str(batch, "settled_amount")))));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject owner : owners.values()) {
            if (str(owner, "name").contains(str(p, "word"))) {
                rows.add(owner);
            }
        }
        return page(rows, pageStart(p)).getAsJsonArray("list");
    }

    /**
     * /agentSellAgent/getOwnerAgentTotal: over the batches of owner_id (all owners without it; start_date..end_date,
     * else start_time..end_time), the unsettled ones (un_settled_count, _amount, _commission: commission and fees)
     * and the settled ones (settled_count, _amount; unpay_*: what is settled and not yet paid).
     */
    private static JsonObject settlementTotal(ApiRules rules, JsonObject p) {
        JsonObject narrow = new JsonObject();
        narrow.addProperty("owner_id", str(p, "owner_id"));
        narrow.addProperty("start_date", str(p, "start_date") + str(p, "start_time"));
        narrow.addProperty("end_date", str(p, "end_date") + str(p, "end_time"));
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        int unsettled = 0;
        int settled = 0;
        int unpaid = 0;
        for (JsonObject batch : batches(rules, narrow)) {
            if (!str(batch, "is_settled").equals("1")) {
                unsettled++;
                sums[0] = sums[0].add(decimal(str(batch, "un_settled_amount")));
                sums[1] = sums[1].add(decimal(str(batch, "un_settled_commission"))).add(decimal(str(batch, "other_amount")));
            }
            settled += Integer.parseInt(str(batch, "settled_count"));
            unpaid += Integer.parseInt(str(batch, "unpay_count"));
            sums[2] = sums[2].add(decimal(str(batch, "settled_amount")));
            sums[3] = sums[3].add(decimal(str(batch, "unpay_amount")));
        }
        JsonObject total = new JsonObject();
        total.addProperty("un_settled_count", String.valueOf(unsettled));
        total.addProperty("un_settled_amount", plain(sums[0]));
        total.addProperty("un_settled_commission", plain(sums[1]));
        total.addProperty("settled_count", String.valueOf(settled));
        total.addProperty("settled_amount", plain(sums[2]));
        total.addProperty("unpay_count", String.valueOf(unpaid));
        total.addProperty("unpay_amount", plain(sums[3]));
        return total;
    }

    /**
     * /save_settled: settles what is left of the batch agent_sell_id (an "agent_settle" record), or with a settle_key what
     * 自定义结算 chose (customSettle); its settle_id, and all_settled 1 when nothing of the batch is left to settle.
     */
    private static JsonObject settle(ApiRules rules, JsonObject p) {
        JsonObject ask = new JsonObject();
        ask.addProperty("is_settled", "0");
        JsonObject data = new JsonObject();
        for (JsonObject batch : batches(rules, ask)) {
            if (str(batch, "agent_sell_id").equals(str(p, "agent_sell_id"))) {
                JsonObject settle = new JsonObject();
                settle.addProperty("agent_sell_id", str(batch, "agent_sell_id"));
                settle.addProperty("owner_id", str(batch, "owner_id"));
                settle.addProperty("tdate", str(p, "tdate").isEmpty() ? ApiRules.today() : str(p, "tdate"));
                settle.addProperty("sold_amount", str(batch, "un_settled_sell_product_amount"));
                settle.addProperty("un_settled_commission", str(batch, "un_settled_commission"));
                settle.add("other_amount", fees(rules, str(batch, "agent_sell_id"), null));
                settle.addProperty("settled_net", str(batch, "un_settled_amount"));
                JsonObject key = rules.record("agent_settle_key", str(p, "settle_key"));
                if (key != null && str(key, "agent_sell_id").equals(str(batch, "agent_sell_id"))) {
                    customSettle(rules, key, batch, settle);
                }
                // the commission as posted (if changed), and the computed one it stands for; the fees it takes
                String commission = str(p, "container_owner_commission").isEmpty() ? str(settle, "un_settled_commission")
                        : str(p, "container_owner_commission");
                settle.addProperty("owner_commission", commission);
                settle.addProperty("settled_amount", plain(decimal(str(settle, "settled_net")).add(decimal(str(settle, "un_settled_commission")))
                        .subtract(decimal(commission)).subtract(decimal(str(p, "received_reduce")))));
                settle.addProperty("received_reduce", str(p, "received_reduce"));
                JsonArray taken = new JsonArray();
                for (JsonObject[] line : soldLines(rules, str(batch, "agent_sell_id"), null)) {
                    if (covers(settle, line[0], line[1])) {
                        taken.add(str(line[1], "id"));
                    }
                }
                settle.add("line_ids", taken);
                settle.addProperty("note", str(p, "note"));
                settle.addProperty("owner_note", str(p, "owner_note"));
                JsonObject stored = rules.newRecord("agent_settle", settle);
                // its number and maker (the user settling)
                rules.stamp(stored);
                data.addProperty("settle_id", str(stored, "id"));
                data.addProperty("all_settled", "1");
                for (JsonObject left : batches(rules, ask)) {
                    if (str(left, "agent_sell_id").equals(str(p, "agent_sell_id"))) {
                        data.addProperty("all_settled", "0");
                    }
                }
            }
        }
        return data;
    }

    /**
     * A settlement of 自定义结算 (its settle_key, settleCheck): it takes the goods chosen (products, sold within the
     * key's dates), their commission (a whole container's: what is left of it) and the fees chosen (other_ids).
     */
    private static void customSettle(ApiRules rules, JsonObject key, JsonObject batch, JsonObject settle) {
        JsonObject order = rules.record("agent_sell_agent", str(batch, "agent_sell_id"));
        settle.add("products", ApiRules.lines(key, "products").deepCopy());
        settle.addProperty("start_date", str(key, "product_start_date"));
        settle.addProperty("end_date", str(key, "product_end_date"));
        BigDecimal sold = BigDecimal.ZERO;
        BigDecimal commission = BigDecimal.ZERO;
        BigDecimal share = BigDecimal.ZERO;
        for (JsonObject[] line : soldLines(rules, str(order, "id"), null)) {
            if (covers(settle, line[0], line[1])) {
                sold = sold.add(settleAmount(line[1]));
                commission = commission.add(commission(order, line[1]));
                share = share.add(profitShare(order, line[1]));
            }
        }
        if ("1".equals(str(order, "owner_commission_compute_type"))) {
            commission = decimal(str(batch, "un_settled_commission"));
        }
        JsonArray fees = new JsonArray();
        for (JsonElement fee : fees(rules, str(order, "id"), null)) {
            if (ApiRules.lines(key, "other_ids").contains(new JsonPrimitive(str(fee.getAsJsonObject(), "id")))) {
                fees.add(fee);
            }
        }
        settle.addProperty("sold_amount", plain(sold));
        settle.addProperty("un_settled_commission", plain(commission));
        settle.add("other_amount", fees);
        settle.addProperty("settled_net", plain(sold.subtract(commission).subtract(ApiRules.sum(settle, "other_amount", "amount")).subtract(share)));
    }

    /**
     * 自定义结算's 去结算 (/agent_sell_agent_settle_check): the goods chosen of the batch agent_sell_id (products: product_id,
     * is_all 1 or the sales sell_ids) and its fees (other_ids), kept under a key that /save_settled then settles; refused
     * when nothing is chosen or a chosen goods has nothing of it sold and unsettled.
     */
    private static JsonObject settleCheck(ApiRules rules, JsonObject p) {
        JsonObject order = rules.record("agent_sell_agent", str(p, "agent_sell_id"));
        Set<String> unsettled = new HashSet<>();
        for (JsonObject[] line : order == null ? new ArrayList<JsonObject[]>() : soldLines(rules, str(order, "id"), null)) {
            unsettled.add(str(line[1], "product_id"));
        }
        JsonArray chosen = ApiRules.lines(p, "products");
        for (JsonElement goods : chosen) {
            if (!unsettled.contains(str(goods.getAsJsonObject(), "product_id"))) {
                return ApiRules.fail(1, "该商品没有待结算的销售");
            }
        }
        if (chosen.size() == 0) {
            return ApiRules.fail(1, "请选择自定义结算商品");
        }
        JsonObject data = new JsonObject();
        data.addProperty("key", str(rules.newRecord("agent_settle_key", p), "id"));
        return ok(data);
    }

    /**
     * /agentSellAgent/settledDetail (AgentLogDetails): what is left to settle of the batch agent_sell_id, or with a
     * settle_id what that settlement settled: goods amount, commission, fees, the amount to settle.
     */
    private static JsonObject settlement(ApiRules rules, JsonObject p) {
        JsonObject detail = new JsonObject();
        for (JsonObject batch : batches(rules, new JsonObject())) {
            if (str(batch, "agent_sell_id").equals(str(p, "agent_sell_id"))) {
                JsonObject settle = rules.record("agent_settle", str(p, "settle_id"));
                JsonObject others = new JsonObject();
                others.add("data", fees(rules, str(batch, "agent_sell_id"), settle).deepCopy());
                BigDecimal fees = BigDecimal.ZERO;
                for (JsonElement fee : others.getAsJsonArray("data")) {
                    fees = fees.add(decimal(str(fee.getAsJsonObject(), "amount")));
                    // the amount as entered, before any adjustment
                    fee.getAsJsonObject().addProperty("before_amount", plain(decimal(str(fee.getAsJsonObject(), "amount"))
                            .subtract(decimal(str(fee.getAsJsonObject(), "adjust_amount")))));
                }
                others.addProperty("total", plain(fees));
                detail.addProperty("owner_name", str(batch, "owner_name"));
                detail.addProperty("container_no", str(batch, "container_no"));
                JsonObject intake = rules.record("agent_sell_agent", str(batch, "agent_sell_id"));
                detail.addProperty("real_container_no", str(intake, "real_container_no"));
                detail.addProperty("car_number", str(intake, "car_number"));
                // "0" marks a statement of what is not settled yet (对账单)
                detail.addProperty("settle_id", "0");
                detail.addProperty("note", "");
                detail.addProperty("agent_order_no", str(batch, "order_no"));
                detail.addProperty("agent_date", str(batch, "tdate"));
                detail.addProperty("is_settled", str(batch, "is_settled"));
                detail.addProperty("owner_commission_compute_type", str(batch, "owner_commission_compute_type"));
                detail.addProperty("is_agent_and_self", str(batch, "is_agent_and_self"));
                detail.addProperty("is_share_agent_amount", str(batch, "is_share_agent_amount"));
                detail.addProperty("sell_amount", str(batch, "sold_amount"));
                detail.addProperty("product_settle_amount", settle == null ? str(batch, "un_settled_sell_product_amount") : str(settle, "sold_amount"));
                detail.addProperty("total_owner_commission", settle == null ? str(batch, "un_settled_commission") : str(settle, "owner_commission"));
                detail.addProperty("total_other_amount", str(others, "total"));
                detail.add("other_amount_ret", others);
                detail.add("sell_product_ret", soldGoods(rules, str(batch, "agent_sell_id"), settle));
                detail.addProperty("un_settled_amount", str(batch, "un_settled_amount"));
                detail.addProperty("total_settle_amount", settle == null ? str(batch, "un_settled_amount") : str(settle, "settled_amount"));
                // what is owed the owner in all (总欠款)
                detail.addProperty("total_owed_amount", plain(owedTo(rules, str(batch, "owner_id"))));
                if (settle != null) {
                    detail.addProperty("settle_id", str(settle, "id"));
                    detail.addProperty("settle_order_no", str(settle, "order_no"));
                    detail.addProperty("settle_date", str(settle, "tdate"));
                    detail.addProperty("received_reduce", str(settle, "received_reduce"));
                    detail.addProperty("note", str(settle, "note"));
                    detail.addProperty("owner_note", str(settle, "owner_note"));
                }
            }
        }
        return detail;
    }

    /**
     * The sold lines of the batch agentSellId ({sale, line}; sales in force) that the settlement settle took (its
     * line_ids); without one, those no settlement in force has taken yet.
     */
    private static List<JsonObject[]> soldLines(ApiRules rules, String agentSellId, JsonObject settle) {
        List<JsonObject[]> sold = new ArrayList<>();
        for (JsonObject sale : rules.records("sell")) {
            for (JsonElement line : inForce(sale) ? ApiRules.lines(sale, "products") : new JsonArray()) {
                if (agentSellId.equals(str(line.getAsJsonObject(), "agent_sell_id")) && (settle == null
                        ? !settledLine(rules, agentSellId, line.getAsJsonObject())
                        : ApiRules.lines(settle, "line_ids").contains(new JsonPrimitive(str(line.getAsJsonObject(), "id"))))) {
                    sold.add(new JsonObject[]{sale, line.getAsJsonObject()});
                }
            }
        }
        return sold;
    }

    /**
     * Whether a settlement takes a sold line not yet settled: a settlement of the whole batch every line; one of
     * 自定义结算 (its products: product_id with is_all 1, or the sales it names in sell_ids) the lines of those goods sold
     * within its start_date..end_date.
     */
    private static boolean covers(JsonObject settle, JsonObject sale, JsonObject line) {
        if (!settle.has("products")) {
            return true;
        }
        for (JsonElement chosen : ApiRules.lines(settle, "products")) {
            JsonObject goods = chosen.getAsJsonObject();
            if (str(goods, "product_id").equals(str(line, "product_id")) && ApiRules.dated(sale, settle)
                    && ("1".equals(str(goods, "is_all")) || ApiRules.listed(str(goods, "sell_ids"), str(sale, "id")) && !str(goods, "sell_ids").isEmpty())) {
                return true;
            }
        }
        return false;
    }

    /**
     * sell_product_ret of a batch's statement (AgentLogDetailAdapter): the goods of its intake lines, each with what
     * its sold lines (soldLines) add up to: package, weight, amount, average price (per weight of goods priced by
     * weight), the owner's commission (none per line for a whole container) and the settle amount (settleAmount) less it, what is
     * left, these three as text (in_number, sell_number, left_number), the line's price as text (cost_price_text), its
     * sales per grade and day as the printout reads them (sell_detail_list.sell_data: soldDetail's list); total_profit_amount the shop's share of a joint batch's profit (profitShare).
     */
    private static JsonObject soldGoods(ApiRules rules, String agentSellId, JsonObject settle) {
        JsonObject order = rules.record("agent_sell_agent", agentSellId);
        List<JsonObject[]> sold = soldLines(rules, agentSellId, settle);
        JsonArray goods = new JsonArray();
        BigDecimal profit = BigDecimal.ZERO;
        for (JsonElement element : ApiRules.lines(order, "products")) {
            JsonObject in = element.getAsJsonObject();
            BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (JsonObject[] line : sold) {
                if (str(line[1], "product_id").equals(str(in, "product_id"))) {
                    sums[0] = sums[0].add(decimal(str(line[1], "package")));
                    sums[1] = sums[1].add(decimal(str(line[1], "weight")));
                    sums[2] = sums[2].add(decimal(str(line[1], "amount")));
                    sums[4] = sums[4].add(settleAmount(line[1]));
                    sums[3] = sums[3].add(commission(order, line[1]));
                    profit = profit.add(profitShare(order, line[1]));
                }
            }
            BigDecimal qty = quantity(in, sums[0], sums[1]);
            JsonObject row = new JsonObject();
            for (String name : new String[]{"product_id", "define_name", "is_fixed", "package_unit_name", "product_level_name"}) {
                row.addProperty(name, str(in, name));
            }
            row.addProperty("agent_sell_id", agentSellId);
            row.addProperty("batch_number", str(order, "container_no"));
            row.addProperty("is_assemble", "0");
            row.addProperty("original_package", str(in, "package"));
            row.addProperty("original_weight", str(in, "weight"));
            row.addProperty("original_total_amount", str(in, str(in, "amount").isEmpty() ? "total_amount" : "amount"));
            // a joint venture's (联营) line: its price, per weight of goods priced by weight
            String per = "2".equals(str(in, "is_fixed")) || "0".equals(str(in, "is_fixed")) && decimal(str(in, "weight")).signum() != 0 ? "公斤" : unit(in);
            row.addProperty("cost_price_text", ApiRules.money(decimal(str(in, "cost_price"))) + "元/" + per);
            row.addProperty("sell_package", plain(sums[0]));
            row.addProperty("weight", plain(sums[1]));
            row.addProperty("settle_weight", plain(sums[1]));
            row.addProperty("sell_amount", plain(sums[2]));
            row.addProperty("avg_price", qty.signum() == 0 ? "0" : plain(sums[2].divide(qty, 2, RoundingMode.HALF_UP)));
            row.addProperty("owner_commission", plain(sums[3]));
            row.addProperty("settle_amount", plain(sums[4].subtract(sums[3])));
            row.addProperty("left_package", plain(decimal(str(in, "package")).subtract(sums[0])));
            row.addProperty("left_weight", plain(decimal(str(in, "weight")).subtract(sums[1])));
            // the printout's quantities as text: come in, sold, left
            row.addProperty("in_number", soldText(in, decimal(str(in, "package")), decimal(str(in, "weight"))));
            row.addProperty("sell_number", soldText(in, sums[0], sums[1]));
            row.addProperty("left_number", soldText(in, decimal(str(row, "left_package")), decimal(str(row, "left_weight"))));
            JsonObject asked = new JsonObject();
            asked.addProperty("agent_sell_id", agentSellId);
            asked.addProperty("product_id", str(in, "product_id"));
            asked.addProperty("settle_id", settle == null ? "" : str(settle, "id"));
            JsonObject days = new JsonObject();
            days.add("sell_data", soldDetail(rules, asked).get("list"));
            row.add("sell_detail_list", days);
            goods.add(row);
        }
        JsonObject ret = new JsonObject();
        ret.add("sell_list", goods);
        ret.addProperty("total_profit_amount", plain(profit));
        return ret;
    }

    /**
     * /get_sell_detail_data_new (AgentSellProductDetailsActivity): how the good product_id of the batch agent_sell_id
     * sold (soldLines of the settlement settle_id, else those not yet settled; start_date..end_date): per grade
     * (product_level_name) its sales' lines (date, customer, quantity, price, amount), and the totals.
     */
    private static JsonObject soldDetail(ApiRules rules, JsonObject p) {
        JsonObject product = rules.product(str(p, "product_id"));
        Map<String, JsonObject> levels = new LinkedHashMap<>();
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonObject[] sold : soldLines(rules, str(p, "agent_sell_id"), rules.record("agent_settle", str(p, "settle_id")))) {
            JsonObject line = sold[1];
            String date = str(sold[0], "tdate").isEmpty() ? str(sold[0], "create_time") : str(sold[0], "tdate");
            date = date.length() > 10 ? date.substring(0, 10) : date;
            if (!str(p, "product_id").equals(str(line, "product_id")) || !ApiRules.within(date, str(p, "start_date"), str(p, "end_date"))) {
                continue;
            }
            String text = soldText(product, decimal(str(line, "package")), decimal(str(line, "weight")));
            JsonObject row = new JsonObject();
            row.addProperty("id", str(line, "id"));
            row.addProperty("sell_id", str(sold[0], "id"));
            row.addProperty("order_type", "1");
            row.addProperty("tdate", date);
            row.addProperty("tdate2", date.length() > 5 ? date.substring(5) : date);
            row.addProperty("custom_id", str(sold[0], "custom_id"));
            JsonObject custom = rules.record("custom", str(sold[0], "custom_id"));
            row.addProperty("custom_name", custom == null ? "" : str(custom, "name"));
            row.addProperty("product_id", str(line, "product_id"));
            row.addProperty("is_fixed", str(product, "is_fixed"));
            row.addProperty("package", plain(decimal(str(line, "package"))));
            row.addProperty("package_unit_name", unit(product));
            // the unit its price is per (SetSettledPriceActivity): the weight's for goods priced by weight
            row.addProperty("unit_name", byWeight(product, line) ? "公斤" : unit(product));
            row.addProperty("quantity", str(row, "package"));
            row.addProperty("weight", plain(decimal(str(line, "weight"))));
            row.addProperty("price", str(line, "price"));
            // what the owner is paid for it: at the settle price set (/save_settle_price), else as sold
            for (String field : new String[]{"settle_weight", "settle_price", "sold_price"}) {
                row.addProperty(field, str(line, field).isEmpty() ? str(row, field.equals("settle_weight") ? "weight" : "price") : str(line, field));
            }
            row.addProperty("sell_amount", str(line, "amount"));
            row.addProperty("settle_amount", plain(settleAmount(line)));
            row.addProperty("sell_text", text);
            row.addProperty("settle_text", text);
            String name = str(product, "name") + (str(line, "product_level_name").isEmpty() ? "" : "-" + str(line, "product_level_name"));
            JsonObject level = levels.computeIfAbsent(name, key -> {
                JsonObject group = new JsonObject();
                group.addProperty("product_name", key);
                group.addProperty("is_fixed", str(product, "is_fixed"));
                group.addProperty("package_unit_name", unit(product));
                group.addProperty("weight_unit_name", "公斤");
                group.add("list", new JsonArray());
                return group;
            });
            level.getAsJsonArray("list").add(row);
            level.addProperty("package", plain(decimal(str(level, "package")).add(decimal(str(row, "package")))));
            level.addProperty("weight", plain(decimal(str(level, "weight")).add(decimal(str(row, "weight")))));
            level.addProperty("total_settle_amount", plain(decimal(str(level, "total_settle_amount")).add(settleAmount(line))));
            sums[0] = sums[0].add(decimal(str(row, "package")));
            sums[1] = sums[1].add(decimal(str(row, "weight")));
            sums[2] = sums[2].add(settleAmount(line));
        }
        JsonArray list = new JsonArray();
        for (JsonObject level : levels.values()) {
            BigDecimal qty = quantity(product, decimal(str(level, "package")), decimal(str(level, "weight")));
            level.addProperty("total_settle_text", soldText(product, decimal(str(level, "package")), decimal(str(level, "weight"))));
            level.addProperty("total_sell_text", str(level, "total_settle_text"));
            level.addProperty("settle_avg_price", qty.signum() == 0 ? "0" : plain(decimal(str(level, "total_settle_amount")).divide(qty, 2, RoundingMode.HALF_UP)));
            level.addProperty("total_sell_amount", str(level, "total_settle_amount"));
            list.add(level);
        }
        BigDecimal qty = quantity(product, sums[0], sums[1]);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("is_fixed", str(product, "is_fixed"));
        data.addProperty("package_unit_name", unit(product));
        data.addProperty("weight_unit_name", "公斤");
        data.addProperty("total_package", plain(sums[0]));
        data.addProperty("total_weight", plain(sums[1]));
        data.addProperty("total_settle_text", soldText(product, sums[0], sums[1]));
        data.addProperty("settle_amount", plain(sums[2]));
        data.addProperty("sell_amount", plain(sums[2]));
        data.addProperty("settle_avg_price", qty.signum() == 0 ? "0" : plain(sums[2].divide(qty, 2, RoundingMode.HALF_UP)));
        data.addProperty("is_show_remark", "0");
        return data;
    }

    /**
     * /agent_sell_agent_un_settle_data (AgentCustomSettledActivity, 自定义结算): the goods of the batch agent_sell_id sold
     * and not yet settled (soldLines; start_date..end_date, product_ids, keyword narrow), one row each: what they sold
     * (sell_number as text, sell_amount), the owner's commission on them (none per goods for a whole container) and what
     * is left to settle (settle_number, settle_amount).
     */
    private static JsonObject unsettledGoods(ApiRules rules, JsonObject p) {
        JsonObject order = rules.record("agent_sell_agent", str(p, "agent_sell_id"));
        Map<String, BigDecimal[]> sums = new LinkedHashMap<>();
        for (JsonObject[] sold : order == null ? new ArrayList<JsonObject[]>() : soldLines(rules, str(order, "id"), null)) {
            if (ApiRules.dated(sold[0], p) && ApiRules.listed(str(p, "product_ids"), str(sold[1], "product_id"))) {
                BigDecimal[] sum = sums.computeIfAbsent(str(sold[1], "product_id"), id -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                sum[0] = sum[0].add(decimal(str(sold[1], "package")));
                sum[1] = sum[1].add(decimal(str(sold[1], "weight")));
                sum[2] = sum[2].add(decimal(str(sold[1], "amount")));
                sum[3] = sum[3].add(commission(order, sold[1]));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, BigDecimal[]> entry : sums.entrySet()) {
            JsonObject product = rules.product(entry.getKey());
            BigDecimal[] sum = entry.getValue();
            JsonObject row = new JsonObject();
            row.addProperty("product_id", entry.getKey());
            row.addProperty("define_name", str(product, "define_name").isEmpty() ? str(product, "name") : str(product, "define_name"));
            row.addProperty("board_id", "0");
            row.addProperty("is_fixed", str(product, "is_fixed"));
            row.addProperty("sell_number", soldText(product, sum[0], sum[1]));
            row.addProperty("settle_number", str(row, "sell_number"));
            row.addProperty("sell_amount", plain(sum[2]));
            row.addProperty("owner_commission", plain(sum[3]));
            row.addProperty("settle_amount", plain(sum[2].subtract(sum[3])));
            row.addProperty("agent_rebate_amount", "0");
            if (str(row, "define_name").contains(str(p, "keyword"))) {
                rows.add(row);
            }
        }
        return page(rows, new JsonObject());
    }

    /**
     * 自定义结算's fees (/agent_sell_agent_payment_list): the fees advanced on the batch agent_sell_id and not yet settled
     * (payment_type, start_date..end_date narrow), each with an id, and their total (total.amount); or their kinds
     * (/agent_sell_agent_payment_type: payment_type_id, payment_type_name).
     */
    private static JsonObject unsettledFees(ApiRules rules, JsonObject p, boolean kinds) {
        List<JsonObject> rows = new ArrayList<>();
        Map<String, JsonObject> types = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : fees(rules, str(p, "agent_sell_id"), null)) {
            JsonObject fee = element.getAsJsonObject();
            if (str(fee, "id").isEmpty()) {
                fee.addProperty("id", str(rules.newRecord("agent_fee", fee), "id"));
            }
            JsonObject type = new JsonObject();
            type.addProperty("payment_type_id", str(fee, "payment_type"));
            type.addProperty("payment_type_name", str(fee, "payment_type_name"));
            types.put(str(fee, "payment_type"), type);
            if (ApiRules.listed(str(p, "payment_type"), str(fee, "payment_type")) && (str(fee, "tdate").isEmpty() || ApiRules.dated(fee, p))) {
                rows.add(fee);
                total = total.add(decimal(str(fee, "amount")));
            }
        }
        JsonObject data = page(kinds ? new ArrayList<>(types.values()) : rows, new JsonObject());
        JsonObject sum = new JsonObject();
        sum.addProperty("amount", plain(total));
        data.add("total", sum);
        return data;
    }

    /**
     * 选择订单 (/agent_sell_agent_choose_sale_order): the unsettled sales of the goods product_id of the batch agent_sell_id
     * (custom_ids, shop_id, sell_order_no, product_level_name narrow), one row per sale line (order_type 1, the sale's id): its customer, shop,
     * quantity, price and amount, the owner's commission on it (and its batch line's rate, owner_commission_price, per
     * owner_commission_unit) and what is left to settle.
     */
    private static List<JsonObject> unsettledSales(ApiRules rules, JsonObject p) {
        JsonObject order = rules.record("agent_sell_agent", str(p, "agent_sell_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject[] sold : order == null ? new ArrayList<JsonObject[]>() : soldLines(rules, str(order, "id"), null)) {
            JsonObject sale = sold[0];
            JsonObject line = sold[1];
            if (!str(line, "product_id").equals(str(p, "product_id")) || !ApiRules.listed(str(p, "custom_ids"), str(sale, "custom_id"))
                    || !ApiRules.matches(sale, p, "shop_id") || !str(sale, "order_no").contains(str(p, "sell_order_no"))
                    || !str(line, "product_level_name").contains(str(p, "product_level_name"))) {
                continue;
            }
            JsonObject product = rules.product(str(line, "product_id"));
            BigDecimal commission = commission(order, line);
            JsonObject row = new JsonObject();
            row.addProperty("id", str(sale, "id"));
            row.addProperty("sell_id", str(sale, "id"));
            row.addProperty("order_type", "1");
            row.addProperty("order_no", str(sale, "order_no"));
            String date = str(sale, "tdate").isEmpty() ? str(sale, "create_time") : str(sale, "tdate");
            row.addProperty("tdate", date.length() > 10 ? date.substring(0, 10) : date);
            for (String field : new String[]{"custom_id", "custom_name", "shop_id", "shop_name"}) {
                row.addProperty(field, str(sale, field));
            }
            for (String field : new String[]{"package", "weight", "price", "product_level_name"}) {
                row.addProperty(field, str(line, field));
            }
            row.addProperty("is_fixed", str(product, "is_fixed"));
            row.addProperty("package_unit_name", unit(product));
            row.addProperty("sell_text", soldText(product, decimal(str(line, "package")), decimal(str(line, "weight"))));
            row.addProperty("sell_amount", plain(decimal(str(line, "amount"))));
            row.addProperty("owner_commission", plain(commission));
            for (JsonElement in : ApiRules.lines(order, "products")) {
                if (str(in.getAsJsonObject(), "product_id").equals(str(line, "product_id"))) {
                    // the commission rate of its batch line, and what it is per
                    row.addProperty("owner_commission_price", str(in.getAsJsonObject(), "owner_commission"));
                    row.addProperty("owner_commission_unit", str(in.getAsJsonObject(), "owner_commission_unit"));
                }
            }
            row.addProperty("settle_amount", plain(settleAmount(line).subtract(commission)));
            row.addProperty("agent_rebate_amount", "0");
            rows.add(row);
        }
        return rows;
    }

    /** Whether goods sell by weight (bulk goods, and non-standard ones sold with a weight), as a sold line of them is priced. */
    private static boolean byWeight(JsonObject product, JsonObject line) {
        return "2".equals(str(product, "is_fixed")) || "0".equals(str(product, "is_fixed")) && decimal(str(line, "weight")).signum() != 0;
    }

    /** What a sold consignment line pays its owner: at the settle price /save_settle_price kept for it, else what it sold for. */
    private static BigDecimal settleAmount(JsonObject line) {
        return decimal(str(line, str(line, "settle_amount").isEmpty() ? "amount" : "settle_amount"));
    }

    /**
     * /save_settle_price (调整结算数据 of a sold line, SetSettledPriceActivity): the lines of the sale sell_id that products[]
     * name by id keep their settle_price, sold_price (销售费用单价) and settle_weight, and settle at the settle price per
     * settle weight (goods priced by weight), else per piece (settle_amount).
     */
    private static JsonObject settlePrice(ApiRules rules, JsonObject p) {
        JsonObject sale = rules.record("sell", str(p, "sell_id"));
        for (JsonElement element : sale == null ? new JsonArray() : ApiRules.lines(sale, "products")) {
            JsonObject line = element.getAsJsonObject();
            for (JsonElement set : ApiRules.lines(p, "products")) {
                JsonObject asked = set.getAsJsonObject();
                if (str(asked, "id").equals(str(line, "id"))) {
                    String weight = str(asked, "settle_weight").isEmpty() ? str(line, "weight") : str(asked, "settle_weight");
                    line.addProperty("settle_price", str(asked, "settle_price"));
                    line.addProperty("sold_price", str(asked, "sold_price"));
                    line.addProperty("settle_weight", weight);
                    BigDecimal per = byWeight(rules.product(str(line, "product_id")), line) ? decimal(weight) : decimal(str(line, "package"));
                    line.addProperty("settle_amount", plain(decimal(str(asked, "settle_price")).multiply(per)));
                }
            }
        }
        return new JsonObject();
    }

    /** A quantity sold as text: its pieces ("5件") and its weight in kg where it has one ("5件20公斤", "20公斤"). */
    private static String soldText(JsonObject product, BigDecimal pieces, BigDecimal weight) {
        return (pieces.signum() != 0 || weight.signum() == 0 ? plain(pieces) + unit(product) : "") + (weight.signum() != 0 ? plain(weight) + "公斤" : "");
    }

    /**
     * /accountLog/handAddMore, addAgentOtherMore, buyAddMore (AccountLogAddActivity, types 4, 5, 3): fees (rows: payment_type,
     * account_id, amount, tdate, is_pay) added to a document's fee lines (field: a consignment intake's other_amount, a
     * purchase's otherAmount) with their names.
     */
    private static JsonObject batchFees(ApiRules rules, JsonObject order, String field, JsonArray rows) {
        if (order == null) {
            return new JsonObject();
        }
        JsonArray fees = ApiRules.lines(order, field);
        for (JsonElement element : rows) {
            JsonObject fee = element.getAsJsonObject().deepCopy();
            fee.addProperty("payment_type_name", str(rules.record("payment_type", str(fee, "payment_type")), "name"));
            JsonObject account = rules.record("account", str(fee, "account_id"));
            fee.addProperty("account_name", account == null ? "" : str(account, "name"));
            fee.addProperty("id", str(rules.newRecord("agent_fee", fee), "id"));
            fees.add(fee);
        }
        order.add(field, fees);
        return new JsonObject();
    }

    /**
     * /agentSellAgent/saveAgentOwnerAmount, saveAgentOtherAmount (AgentExtraChargeActivity on an order being modified): the
     * batch agent_sell_id's owner fees (owner_amount) or the fees advanced on it (other_amount, as /accountLog/handAddMore
     * adds them) become the rows posted (a row with the id of a stored one updates it), with their ids and names, and its
     * is_share_* flag the one posted. Answers the rows.
     */
    private static JsonArray saveBatchFees(ApiRules rules, JsonObject p, String field, String share) {
        JsonObject order = rules.record("agent_sell_agent", str(p, "agent_sell_id"));
        if (order != null) {
            order.addProperty(share, str(p, share));
        }
        return order == null ? new JsonArray() : keepFees(rules, order, ApiRules.lines(p, field), field);
    }

    /** A batch's fee rows (its field) become those posted, each named and given an id; a posted id updates that row. */
    static JsonArray keepFees(ApiRules rules, JsonObject order, JsonArray rows, String field) {
        JsonArray fees = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject posted = element.getAsJsonObject();
            JsonObject fee = new JsonObject();
            for (JsonElement stored : ApiRules.lines(order, field)) {
                fee = str(stored.getAsJsonObject(), "id").equals(str(posted, "id")) && !str(posted, "id").isEmpty() ? stored.getAsJsonObject() : fee;
            }
            ApiRules.merge(fee, posted);
            fee.addProperty("payment_type_name", str(rules.record("payment_type", str(fee, "payment_type")), "name"));
            JsonObject account = rules.record("account", str(fee, "account_id"));
            fee.addProperty("account_name", account == null ? "" : str(account, "name"));
            JsonObject shop = rules.record("shop", str(fee, "shop_id"));
            fee.addProperty("shop_name", shop == null ? "" : str(shop, "name"));
            if (str(fee, "id").isEmpty()) {
                fee.addProperty("id", str(rules.newRecord("agent_fee", fee), "id"));
            }
            fees.add(fee);
        }
        order.add(field, fees);
        return fees;
    }

    /** /agentSellAgent/delAgentOwnerAmount (id), delAgentOtherAmount (other_id), /accountLog/handDelMore (id), /account_log_blockHangOrder (id): the fee row with that id is dropped. */
    static JsonObject dropBatchFee(ApiRules rules, String resource, String field, String id) {
        for (JsonObject order : rules.records(resource)) {
            JsonArray kept = new JsonArray();
            for (JsonElement fee : ApiRules.lines(order, field)) {
                if (!str(fee.getAsJsonObject(), "id").equals(id)) {
                    kept.add(fee);
                }
            }
            if (order.has(field)) {
                order.add(field, kept);
            }
        }
        return new JsonObject();
    }

    /** The fees of a batch's intake (other_amount lines) no settlement has taken yet, or those the settlement settle took. */
    private static JsonArray fees(ApiRules rules, String agentSellId, JsonObject settle) {
        if (settle != null) {
            return ApiRules.lines(settle, "other_amount");
        }
        JsonArray left = new JsonArray();
        for (JsonElement fee : ApiRules.lines(rules.record("agent_sell_agent", agentSellId), "other_amount")) {
            boolean taken = false;
            for (JsonObject done : settlements(rules)) {
                taken |= str(done, "agent_sell_id").equals(agentSellId) && ApiRules.lines(done, "other_amount").contains(fee);
            }
            if (!taken) {
                left.add(fee);
            }
        }
        return left;
    }

    /** A copy of the paging of a call that pages by page (1-based) and limit, as start and limit. */
    private static JsonObject pageStart(JsonObject p) {
        JsonObject paged = p.deepCopy();
        int limit = decimal(str(p, "limit")).intValue();
        int page = decimal(str(p, "page")).intValue();
        if (!p.has("start") && page > 0) {
            paged.addProperty("start", String.valueOf((page - 1) * limit));
        }
        return paged;
    }

    /**
     * D1: the goods lines of a purchase's detail (products, board_list[].product) carry their goods' fields where they
     * have none (as the stock lists give them, and what a server's goods always have: suggest_price 0 without a guidance
     * price, is_batch_sell 0; the purchase's batch and container), and the own stock of their goods in its warehouse
     * (stock_package, stock_weight), which 转为销售单 copies into a sale; what it cost into stock (total_cost_amount: its amount
     * and share_fee) where the form sent none.
     */
    static void goodsFields(ApiRules rules, JsonObject buy) {
        for (JsonElement element : ApiRules.goodsLines(buy)) {
            JsonObject line = element.getAsJsonObject();
            JsonObject goods = rules.product(str(line, "product_id")).deepCopy();
            goods.addProperty("suggest_price", str(goods, "suggest_price").isEmpty() ? "0" : str(goods, "suggest_price"));
            goods.addProperty("is_batch_sell", str(goods, "is_batch_sell").isEmpty() ? "0" : str(goods, "is_batch_sell"));
            goods.addProperty("batch_number", str(buy, "batch_number"));
            goods.addProperty("container_no", str(buy, "container_no"));
            for (Map.Entry<String, JsonElement> field : goods.entrySet()) {
                if (str(line, field.getKey()).isEmpty() && !field.getKey().equals("stock_list")) {
                    line.add(field.getKey(), field.getValue().deepCopy());
                }
            }
            if (str(line, "total_cost_amount").isEmpty()) {
                // 入库金额: the line's amount with its share of the fees (share_fee, none unless the form shared them)
                line.addProperty("total_cost_amount", plain(decimal(str(line, "amount")).add(decimal(str(line, "share_fee")))));
            }
            line.addProperty("stock_package", "0");
            line.addProperty("stock_weight", "0");
            for (JsonObject stock : rules.records("stock")) {
                if (str(stock, "product_id").equals(str(line, "product_id")) && str(stock, "warehouse_id").equals(str(buy, "warehouse_id"))
                        && str(stock, "agent_sell_id").isEmpty()) {
                    line.addProperty("stock_package", str(stock, "package"));
                    line.addProperty("stock_weight", str(stock, "weight"));
                }
            }
        }
    }

    static boolean inForce(JsonObject doc) {
        String state = str(doc, "state");
        return !state.equals("1") && !state.equals("3") && !state.equals("7");
    }

    /** E7: the guidance price of a product (and of its stock rows; with agent_sell_id, of that batch only). */
    private static JsonObject setSuggestPrice(ApiRules rules, JsonObject p) {
        String productId = str(p, "product_id");
        String agentSellId = str(p, "agent_sell_id");
        boolean batch = !agentSellId.isEmpty() && !agentSellId.equals("0");
        for (JsonObject row : rules.records("stock")) {
            if (productId.equals(str(row, "product_id")) && (!batch || agentSellId.equals(str(row, "agent_sell_id")))) {
                row.addProperty("suggest_price", str(p, "suggest_price"));
                row.addProperty("price_unit", str(p, "price_unit"));
            }
        }
        JsonObject product = rules.product(productId);
        if (!batch && product.has("id")) {
            product.addProperty("suggest_price", str(p, "suggest_price"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("product_id", productId);
        data.addProperty("suggest_price", str(p, "suggest_price"));
        return data;
    }
}
