package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.ApiRules.decimal;
import static server.ApiRules.ok;
import static server.ApiRules.page;
import static server.ApiRules.fail;
import static server.ApiRules.money;
import static server.ApiRules.str;

/**
 * Part of the backend stand-in (see BackendStandIn, Domain): the market services (J1-J8) and the online store (K1-K4).
 *
 * What a market or the platform makes is seeded: "market" {id = zsy_market_id, market_name, code, phone, address, is_open_* flags},
 * "market_stall" {zsy_market_id, stall_name, region_id, region_name}, "market_entry_config" {zsy_market_id, the
 * appointment fields it asks for (AllConfig)}, "vehicle_car_type" {carModelId, name}, "market_bill" {zsy_market_id,
 * billNo, costType, costTypeName, amount, billDate[, discount (折), bestOffer, overdue]}, "generic_coupon" {type,
 * value, is_overlying}, the market's goods catalogue ("vehicle_product_cat" {zsy_market_id, name, parent_id}, "vehicle_product"
 * {zsy_market_id, name, cat_id}; the units and packings a booked good is counted in: "vehicle_product_unit",
 * "vehicle_pack_type"), "car_vehicle" {name, img, start_price, start_distance, over_price}, the freight's cargo
 * and packing types ("car_cargo_type" {standardGoodsId, cargoName}, "car_packing_type" {name}), "map_place" (the map's
 * places: name, addr, lat, lon), and a market's decision on an application (status of "market_apply").
 *
 * Markets. /companyMarket/* calls keep one resource per kind (marketResource), /vehicleEntry/* (entryResource) and
 * /carService/* likewise. A market code (/code/codeHandle) finds the market; applying makes an application
 * ("market_apply" naming the market and the applicant, status 1 待审核, 2/4 bound, 3 refused; the markets to apply to
 * (getMarketList) say whether the company applied (-1 not, 0 waiting, 1 bound); its detail carries the market's is_open_* flags, e.g.
 * is_open_in_out_fee for 进场登记); the bound markets are those the market agreed to, and
 * unbinding is refused (501) while the market's bills are unpaid. Bills are summed per cost type and priced with
 * their discount; they are paid through the market's own payment, never here, so they stay unpaid. Ledger entries
 * are kept per goods line ("market_ledger", with a trace code and what is left after the ledger sales), ledger
 * sales ("market_ledger_out") get an order number, a total and a pay code (never paid); an entry's goods-out lines are listed
 * per day and customer (getLedgerDetailList with its detail_id; with sell_id, the lines of those sales that 开销售单 or 出货 by 销售单据 imports)
 * and one is taken back by deleteOutDetail; goods go out of the entries with something left
 * (getLedgerOutBatchList) and of their goods (getLedgerOutUsualProducts), and the business data sums the sales per day,
 * month or quarter, its detail listing the period's sales. Entry appointments and repairs get an order number and are answered in the market system's
 * camelCase with the names of their stall, region and car type and the goods booked (batchVos); their goods come from the market's catalogue (its top
 * categories, a category's children with their goods, 常用: the goods the company booked before, a search by name); a
 * repair the market finished is rated once. Coupons on offer are claimed into the user's
 * coupons ("generic_coupon_user"). A freight order is priced by the vehicle's rates over the straight distance
 * between its stops; an order placed waits for payment of that price (its total_price).
 *
 * Store. /store/* calls keep one resource per kind (storeResource): the store itself ("store_set"), its products
 * (custom_product_id, status 0 on sale, 1 off; put in from the company's products; priced and stocked one by one or in a
 * batch, customProductBatchAdjust), categories, notices, pickup
 * points (mention_id), customers (buyers: seeded, with the figures of their orders) and after-sales (seeded: after_id,
 * custom_user_id, state 0 waiting, 1 refunded, 2 refused). A new store has home page template 1. Store orders
 * ("custom_orders") are placed by buyers (seeded: order_id, custom_user_id, order_type 1 delivery / 2 pickup,
 * state in the app's codes 0 unpaid / 2 waiting / 3 done / 4 cancelled, delivery_code, product_list); the store sends
 * a delivery or hands over a pickup (2 -> 3, also by delivery code) and cancels (-> 4) them; their actions follow the
 * state. An order answers its goods (lines naming store products by custom_product_id, with the company's goods those
 * name, product_id "0" for none, and how they are counted: is_fixed, define_name, package_unit_name) and its pickup point
 * (mention_id); an after-sales request not yet decided answers as granted what it asks; a buyer listed
 * (getCustomerList) gives when they last bought (latest_buy_time: their newest order not cancelled);
 * price differences the store makes on a done order ("store_diff") are kept per order and buyer. The statistics list
 * (getCustomerDetailOrderList) gives the buyers' orders, refunds and differences, one row each. Store coupons are kept
 * in "company_store_coupon".
 */
final class MarketRules implements Domain {

    @Override
    public JsonObject handle(ApiRules r, ApiRules.Call call, String resource, String verb) {
        switch (resource) {
            case "code":
                return "codeHandle".equals(verb) ? codeHandle(r, call.params) : null;
            case "company_market":
                return market(r, call, verb);
            case "vehicle_entry":
                return entry(r, call, verb);
            case "generic_coupon":
                return coupon(r, call.params, verb);
            case "car_service": {
                if ("carCountPrice".equals(verb)) {
                    return ok(carPrice(r, call.params));
                }
                // the cargo and packing types are the platform's (seeded "car_cargo_type" {standardGoodsId, cargoName}, "car_packing_type" {name})
                JsonElement answer = r.generic(call.path, resourceOf(verb, new String[][]{{"map_place", "addresssearch"},
                        {"car_address", "address"}, {"car_vehicle", "vehicle"}, {"car_order", "order"},
                        {"car_cargo_type", "goodsname"}, {"car_packing_type", "packingtype"}}, "car_service"),
                        verb, call.params);
                if ("saveOrder".equals(verb)) {
                    carOrder(r, byField(r, "car_order", "id", str(answer.getAsJsonObject(), "id")));
                }
                if ("addressSearch".equals(verb)) {
                    // a place found gives its coordinates also as lat_lon {lat, lon}, where the address pickers read them
                    for (JsonElement place : answer.getAsJsonObject().getAsJsonArray("list")) {
                        JsonObject latLon = new JsonObject();
                        latLon.addProperty("lat", str(place.getAsJsonObject(), "lat"));
                        latLon.addProperty("lon", str(place.getAsJsonObject(), "lon"));
                        place.getAsJsonObject().add("lat_lon", latLon);
                    }
                }
                return ok(answer);
            }
            case "columns_set":
                return "app/CustomStore/customDetailOrderList".equals(str(call.params, "cols_type"))
                        && r.match("columns_set", call.params) == null ? ok(STORE_DEALING_COLUMNS.deepCopy()) : null;
            case "store":
                return store(r, call, verb);
            case "custom_orders":
                return orders(r, call, verb);
            case "company_store_coupon":
                return storeCoupon(r, call, verb);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ markets: binding

    /** /code/codeHandle {code, code_name}: the market of the code; what the app does next (ScanHandleEntity). */
    private static JsonObject codeHandle(ApiRules r, JsonObject p) {
        JsonObject market = null;
        for (JsonObject m : r.records("market")) {
            if (!str(m, "code").isEmpty() && str(m, "code").equalsIgnoreCase(str(p, "code"))) {
                market = m;
            }
        }
        if (market == null) {
            return fail(1, "该" + (str(p, "code_name").isEmpty() ? "市场码" : str(p, "code_name")) + "不存在");
        }
        JsonObject apply = application(r, str(market, "id"));
        JsonObject data = new JsonObject();
        // 1: an application waits for the market, 2: none yet (confirm to apply), 3: already bound
        data.addProperty("jump_type", apply == null ? "2" : bound(apply) ? "3" : "1");
        data.addProperty("apply_id", apply == null ? "" : str(apply, "id"));
        data.addProperty("zsy_market_id", str(market, "id"));
        data.addProperty("market_name", str(market, "market_name"));
        return ok(data);
    }

    /** The company's current application to a market (waiting or agreed), or null. */
    private static JsonObject application(ApiRules r, String marketId) {
        for (JsonObject a : r.records("market_apply")) {
            if (marketId.equals(str(a, "zsy_market_id")) && !"3".equals(str(a, "status"))) {
                return a;
            }
        }
        return null;
    }

    private static boolean bound(JsonObject apply) {
        return "2".equals(str(apply, "status")) || "4".equals(str(apply, "status"));
    }

    private static List<JsonObject> boundMarkets(ApiRules r) {
        List<JsonObject> markets = new ArrayList<>();
        for (JsonObject a : ApiRules.filter(r.records("market_apply"), new JsonObject())) {
            if (bound(a)) {
                markets.add(a);
            }
        }
        return markets;
    }

    private static String resourceOf(String verb, String[][] words, String fallback) {
        String v = verb.toLowerCase(Locale.ROOT);
        for (String[] w : words) {
            for (int i = 1; i < w.length; i++) {
                if (v.contains(w[i])) {
                    return w[0];
                }
            }
        }
        return fallback;
    }

    /** The resource a /companyMarket/ verb keeps its records in. */
    static String marketResource(String verb) {
        return resourceOf(verb, new String[][]{
                {"market_repair", "repair"},
                {"market_payment", "paymentrecord"},
                {"market_ledger_out", "ledgerout", "outdetail", "paycode", "paystatus", "importsell", "marketcustom",
                        "statistics", "receivelog"},
                {"market_ledger_set", "ledgerset", "setledger"},
                {"market_ledger", "ledger", "supplierlist", "ticketupload"},
                {"market_stall", "stall"},
                {"market_recharge", "watercharge"},
                {"market_bill", "bill", "water", "costtype", "contract", "paymentmethod"},
                {"market_apply", "apply", "bind", "mymarket"}}, "market");
    }

    private JsonObject market(ApiRules r, ApiRules.Call call, String verb) {
        JsonObject p = call.params;
        String marketId = str(p, "zsy_market_id");
        JsonObject market = byField(r, "market", "id", marketId);
        switch (verb) {
            case "getApplyMsg": {
                ApiRules.Account account = r.sessionAccount(call.auth);
                JsonObject company = account == null ? null : r.company(account.currentCompanyId);
                JsonObject data = new JsonObject();
                data.addProperty("market_name", market == null ? "" : str(market, "market_name"));
                data.addProperty("company_name", company == null ? "" : str(company, "name"));
                data.addProperty("phone", account == null ? "" : account.phone);
                return ok(data);
            }
            case "apply": {
                if (market == null) {
                    return fail(1, "市场不存在");
                }
                JsonObject apply = application(r, marketId);
                if (apply == null) {
                    ApiRules.Account account = r.sessionAccount(call.auth);
                    JsonObject company = account == null ? null : r.company(account.currentCompanyId);
                    JsonObject fields = new JsonObject();
                    fields.addProperty("zsy_market_id", marketId);
                    fields.addProperty("market_name", str(market, "market_name"));
                    fields.addProperty("apply_market_name", str(market, "market_name"));
                    // the applicant: the manager the form names, else the user applying
                    JsonObject user = account == null ? null : r.record("user", account.userId);
                    fields.addProperty("apply_user_name", !str(p, "manager_name").isEmpty() ? str(p, "manager_name") : user == null ? "" : str(user, "name"));
                    fields.addProperty("company_name", company == null ? str(p, "company_name") : str(company, "name"));
                    fields.addProperty("phone", str(p, "phone").isEmpty() && account != null ? account.phone : str(p, "phone"));
                    fields.addProperty("status", "1");
                    fields.addProperty("state", "0");
                    fields.addProperty("bind_text", "已提交绑定申请，请等待【" + str(market, "market_name") + "】审核");
                    fields.addProperty("createTime", ApiRules.now());
                    apply = r.newRecord("market_apply", fields);
                }
                JsonObject data = new JsonObject();
                data.addProperty("apply_id", str(apply, "id"));
                return ok(data);
            }
            case "applyDetail": {
                JsonObject apply = byField(r, "market_apply", "id", str(p, "apply_id"));
                if (apply == null) {
                    return fail(1, "申请不存在");
                }
                // with what the market opens to its traders: its is_open_* flags (is_open_in_out_fee 进场登记, ...)
                JsonObject detail = apply.deepCopy();
                JsonObject applied = byField(r, "market", "id", str(apply, "zsy_market_id"));
                for (String field : applied == null ? Collections.<String>emptySet() : applied.keySet()) {
                    if (field.startsWith("is_open_")) {
                        detail.add(field, applied.get(field));
                    }
                }
                return ok(detail);
            }
            case "getMarketList": {
                // the markets to apply to (WholesaleMarketSelectEntity), word in their name: -1 not applied, 0 waiting, 1 bound
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : r.records("market")) {
                    JsonObject apply = application(r, str(m, "id"));
                    JsonObject row = new JsonObject();
                    row.addProperty("tenantId", str(m, "id"));
                    row.addProperty("name", str(m, "market_name"));
                    row.addProperty("address", str(m, "address"));
                    row.addProperty("state", apply == null ? "-1" : bound(apply) ? "1" : "0");
                    if (str(m, "market_name").contains(str(p, "word"))) {
                        rows.add(row);
                    }
                }
                return ok(page(rows, p));
            }
            case "getCompanyBindMarketList":
            case "getApplyList":
                return ok(page(ApiRules.filter(r.records("market_apply"), new JsonObject()), p));
            case "getMyMarketList":
            case "getLedgerMarketList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : boundMarkets(r)) {
                    JsonObject m = byField(r, "market", "id", str(a, "zsy_market_id"));
                    JsonObject row = new JsonObject();
                    row.addProperty("tenantId", str(a, "zsy_market_id"));
                    row.addProperty("market", str(a, "market_name"));
                    row.addProperty("id", str(a, "zsy_market_id"));
                    row.addProperty("zsy_market_id", str(a, "zsy_market_id"));
                    row.addProperty("market_name", str(a, "market_name"));
                    row.addProperty("phone", m == null ? "" : str(m, "phone"));
                    row.addProperty("principals", m == null ? "" : str(m, "principals"));
                    rows.add(row);
                }
                return ok(page(rows, p));
            }
            case "unbindMarket": {
                JsonObject apply = application(r, marketId);
                if (apply == null || !bound(apply)) {
                    return fail(1, "未绑定该市场");
                }
                if (!bills(r, marketId, null, p).isEmpty()) {
                    return fail(501, "您在该市场仍有未缴费的账单，请结清后再解除绑定");
                }
                r.records("market_apply").remove(apply);
                return ok(new JsonObject());
            }
            case "delApplyInfo": {
                JsonObject apply = byField(r, "market_apply", "id", str(p, "id"));
                if (apply == null) {
                    return fail(1, "申请不存在");
                }
                if (bound(apply)) {
                    return fail(1, "已绑定的市场请先解除绑定");
                }
                r.records("market_apply").remove(apply);
                return ok(new JsonObject());
            }
            case "getTreatBillList":
                return ok(treatBills(r, marketId, p));
            case "getCostTypeByMarketId":
            case "getBillType": {
                Map<String, JsonObject> types = new LinkedHashMap<>();
                for (JsonObject bill : bills(r, marketId, "", new JsonObject())) {
                    JsonObject type = new JsonObject();
                    type.addProperty("costType", str(bill, "costType"));
                    type.addProperty("costTypeName", str(bill, "costTypeName"));
                    type.addProperty("tag", str(bill, "costTypeTag"));
                    types.putIfAbsent(str(bill, "costType"), type);
                }
                return ok(page(new ArrayList<>(types.values()), p));
            }
            case "confirmPayBill":
            case "confirmPayBillAll":
                return ok(confirmBills(r, marketId, verb.equals("confirmPayBill") ? p.get("bill_no_list") : null));
            case "getWaterMeter":
                // the market's prepaid water and electricity meters ("market_meter", seeded)
                return ok(page(matching(r, "market_meter", p, "zsy_market_id"), p));
            case "getWaterBillList":
                // a meter's bills: the market's bills for its door
                return ok(page(matching(r, "market_bill", p, "zsy_market_id", "door_no"), p));
            case "getBillDetail": {
                JsonObject bill = byField(r, "market_bill", "billNo", str(p, "bill_no"));
                return bill == null ? fail(1, "账单不存在") : ok(bill.deepCopy());
            }
            case "getMarketStallList": {
                List<JsonObject> stalls = new ArrayList<>();
                for (JsonObject stall : where(r, "market_stall", "zsy_market_id", marketId)) {
                    JsonObject row = stall.deepCopy();
                    row.addProperty("stall_id", str(stall, "id"));
                    stalls.add(row);
                }
                return ok(page(stalls, p));
            }
            case "getSupplierList": {
                List<JsonObject> suppliers = new ArrayList<>();
                for (JsonObject supplier : matching(r, "supplier", p)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(supplier, "id"));
                    row.addProperty("name", str(supplier, "name"));
                    row.addProperty("phone", str(supplier, "phone"));
                    suppliers.add(row);
                }
                return ok(page(suppliers, p));
            }
            case "ledgerSave":
                return ledgerSave(r, p);
            case "getLedgerList":
                return ok(page(ledgerLines(r, p), p));
            case "ledgerDetail": {
                JsonObject line = byField(r, "market_ledger", "id", str(p, "detail_id"));
                return line == null ? fail(1, "台账不存在") : ok(ledgerView(r, line));
            }
            case "ledgerModify": {
                // an entry changed (来货详情's 修改): its quantity (package), weight, unit, date, car, driver, tickets
                JsonObject line = byField(r, "market_ledger", "id", str(p, "id"));
                if (line == null) {
                    return fail(1, "台账不存在");
                }
                ApiRules.merge(line, p);
                return ok(new JsonObject());
            }
            case "cancelLedgerDetail": {
                JsonObject line = byField(r, "market_ledger", "id", str(p, "detail_id"));
                if (line == null) {
                    return fail(1, "台账不存在");
                }
                if (decimal(str(ledgerView(r, line), "total_out_package")).signum() > 0) {
                    return fail(1, "该批次已出库，不能撤销");
                }
                line.addProperty("state", "7");
                return ok(new JsonObject());
            }
            case "getLedgerOutBatchList":
            case "getLedgerListNew": {
                // the batches goods can still go out of: goods-in entries in force with something left (of the
                // category cat_id), each naming itself as the goods-out lines do (detail_id)
                List<JsonObject> batches = new ArrayList<>();
                for (JsonObject line : ledgerLines(r, p)) {
                    if (!"7".equals(str(line, "state")) && decimal(str(line, "package")).compareTo(decimal(str(line, "total_out_package"))) > 0
                            && (str(p, "cat_id").isEmpty() || str(p, "cat_id").equals(str(r.product(str(line, "product_id")), "cat_id")))) {
                        line.addProperty("detail_id", str(line, "id"));
                        batches.add(line);
                    }
                }
                return ok(page(batches, p));
            }
            case "getLedgerOutUsualProducts": {
                // the goods of the market's goods-in entries, each once
                Map<String, JsonObject> goods = new LinkedHashMap<>();
                for (JsonObject line : matching(r, "market_ledger", p, "zsy_market_id")) {
                    JsonObject product = r.product(str(line, "product_id")).deepCopy();
                    product.addProperty("product_id", str(line, "product_id"));
                    goods.putIfAbsent(str(line, "product_id"), product);
                }
                return ok(page(new ArrayList<>(goods.values()), p));
            }
            case "ledgerOutSave":
            case "ledgerOutSaveBatch":
                return ledgerOut(r, p);
            case "getLedgerDetailList":
                // without sell_id: the goods-out lines of the entry detail_id names, else of the market's entries;
                // with sell_id (开销售单's import, or 出货's 按销售单据 with no entry), those sales' lines of the entry's goods
                if (!str(p, "sell_id").isEmpty()) {
                    return ok(ApiRules.array(saleLines(r, str(p, "sell_id"), str(p, "detail_id"), marketId)));
                }
                return !(str(p, "detail_id") + marketId).isEmpty()
                        ? ok(ApiRules.array(outLines(r, str(p, "detail_id"), marketId))) : ok(r.generic(call.path, marketResource(verb), verb, p));
            case "getLedgerOutList":
                return ok(ledgerOutList(r, call, verb, p));
            case "ledgerOutDetail": {
                JsonElement sale = r.generic(call.path, marketResource(verb), verb, p);
                if (sale.isJsonObject()) {
                    ledgerOutView(r, sale.getAsJsonObject());
                }
                return ok(sale);
            }
            case "getMarketCustomList":
                // the company's customers, narrowed by a keyword and a category (type_id)
                return ok(page(matching(r, "custom", p, "type_id"), p));
            case "getImportSellList":
                return ok(page(importSales(r, p), p));
            case "deleteOutDetail":
                return deleteOutLine(r, str(p, "out_detail_id"));
            case "getPayCode": {
                // the pay code of a ledger sale, for the buyer to pay it; it stays unpaid
                JsonObject sale = byField(r, "market_ledger_out", "id", str(p, "id"));
                if (sale == null) {
                    return fail(1, "出货单不存在");
                }
                JsonObject code = new JsonObject();
                code.addProperty("url", BackendStandIn.baseUrl() + "/pay/ledger/" + str(sale, "id"));
                code.addProperty("qrCodeData", str(code, "url"));
                return ok(code);
            }
            case "getLedgerStatisticsNew":
                return ok(page(statistics(r, p), p));
            case "getLedgerReceiveLogNew":
                return ok(receiveLog(r, p));
            case "repairSave":
                return repairSave(r, p);
            case "repairList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject repair : matching(r, "market_repair", p, "zsy_market_id", "progress", "region_id", "property_id")) {
                    rows.add(repairView(r, repair));
                }
                return ok(page(rows, p));
            }
            case "repairDetail": {
                JsonObject repair = byField(r, "market_repair", "id", str(p, "repair_id"));
                return repair == null ? fail(1, "报修单不存在") : ok(repairView(r, repair));
            }
            case "repairRevoke":
                return cancel(byField(r, "market_repair", "id", str(p, "repair_id")), "progress", "1", "4", "该报修单不能取消");
            case "repairComment": {
                // the rating of a repair the market's repairer finished (progress 2), once
                JsonObject repair = byField(r, "market_repair", "id", str(p, "repair_id"));
                if (repair == null || !"2".equals(str(repair, "progress")) || "2".equals(str(repair, "evaluate"))) {
                    return fail(1, "该报修单不能评价");
                }
                r.newRecord("market_repair_comment", p).addProperty("repairer_id", str(repair, "repairer_id"));
                repair.addProperty("evaluate", "2");
                return ok(new JsonObject());
            }
            case "getRepairComment": {
                JsonObject comment = byField(r, "market_repair_comment", "repair_id", str(p, "repair_id"));
                if (comment == null) {
                    return fail(1, "暂无评价");
                }
                JsonObject view = new JsonObject();
                view.addProperty("score", str(comment, "score"));
                view.addProperty("comment", str(comment, "comment"));
                view.add("commentUrlArr", ApiRules.lines(comment, "comment_urls").deepCopy());
                view.addProperty("createTime", str(comment, "create_time"));
                view.addProperty("repairerScore", repairerScore(r, str(comment, "repairer_id")));
                return ok(view);
            }
            case "repairerScore": {
                JsonObject score = new JsonObject();
                score.addProperty("score", repairerScore(r, str(p, "repairer_id")));
                return ok(score);
            }
            default:
                return ok(r.generic(call.path, marketResource(verb), verb, p));
        }
    }

    // ------------------------------------------------------------------ markets: bills

    /** The market's unpaid bills; costType (null: any) and the billDate range start_date..end_date narrow them. */
    private static List<JsonObject> bills(ApiRules r, String marketId, String costType, JsonObject p) {
        String from = str(p, "start_date");
        String to = str(p, "end_date");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject bill : where(r, "market_bill", "zsy_market_id", marketId)) {
            String date = str(bill, "billDate");
            if (!"1".equals(str(bill, "state")) && (costType == null || costType.isEmpty() || costType.equals(str(bill, "costType")))
                    && (from.isEmpty() || date.isEmpty() || date.compareTo(from) >= 0)
                    && (to.isEmpty() || date.isEmpty() || date.substring(0, Math.min(10, date.length())).compareTo(to) <= 0)) {
                result.add(bill);
            }
        }
        return result;
    }

    /** getTreatBillList: the unpaid bills (a page) and, in other, their count, sum, overdue count and groups per cost type. */
    private static JsonObject treatBills(ApiRules r, String marketId, JsonObject p) {
        List<JsonObject> bills = bills(r, marketId, str(p, "cost_type"), p);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        int overdue = 0;
        for (JsonObject bill : bills) {
            total = total.add(decimal(str(bill, "amount")));
            overdue += str(bill, "overdue").isEmpty() ? 0 : 1;
            JsonObject group = groups.get(str(bill, "costType"));
            if (group == null) {
                group = new JsonObject();
                for (String field : new String[]{"costType", "costTypeName", "costTypePid", "costTypeTag", "discount", "bestOffer"}) {
                    group.addProperty(field, str(bill, field));
                }
                group.addProperty("isIntelligent", str(bill, "isIntelligent").isEmpty() ? "0" : str(bill, "isIntelligent"));
                groups.put(str(bill, "costType"), group);
            }
            group.addProperty("amountTotal", money(decimal(str(group, "amountTotal")).add(decimal(str(bill, "amount")))));
        }
        JsonObject other = new JsonObject();
        other.addProperty("billCount", String.valueOf(bills.size()));
        other.addProperty("amountTotal", money(total));
        other.addProperty("billOverdueCount", String.valueOf(overdue));
        other.add("billsGroupByCostTypeList", ApiRules.array(new ArrayList<>(groups.values())));
        JsonObject data = page(bills, p);
        data.add("other", other);
        return data;
    }

    /**
     * confirmPayBill {zsy_market_id, bill_no_list} (confirmPayBillAll: every unpaid bill): the bills with their
     * discount (a bill's discount in 折 off its amount, at most bestOffer), and the sums (BillConfirmData).
     */
    private static JsonObject confirmBills(ApiRules r, String marketId, JsonElement billNos) {
        List<String> wanted = new ArrayList<>();
        if (billNos != null && billNos.isJsonPrimitive()) {
            billNos = JsonParser.parseString(billNos.getAsString());
        }
        if (billNos != null && billNos.isJsonArray()) {
            for (JsonElement no : billNos.getAsJsonArray()) {
                wanted.add(no.getAsString());
            }
        }
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (JsonObject bill : bills(r, marketId, null, new JsonObject())) {
            if (billNos != null && !wanted.contains(str(bill, "billNo"))) {
                continue;
            }
            BigDecimal billAmount = decimal(str(bill, "amount"));
            BigDecimal rate = decimal(str(bill, "discount"));
            BigDecimal off = rate.signum() > 0 && rate.compareTo(BigDecimal.TEN) < 0
                    ? billAmount.multiply(BigDecimal.TEN.subtract(rate)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
            BigDecimal cap = decimal(str(bill, "bestOffer"));
            off = cap.signum() > 0 ? off.min(cap) : off;
            JsonObject row = bill.deepCopy();
            row.addProperty("discountAfterAmount", money(billAmount.subtract(off)));
            list.add(row);
            amount = amount.add(billAmount);
            discount = discount.add(off);
        }
        JsonObject data = new JsonObject();
        data.add("billList", list);
        data.addProperty("amountTotal", money(amount));
        data.addProperty("discountAmountTotal", money(discount));
        data.addProperty("actualAmountTotal", money(amount.subtract(discount)));
        return data;
    }

    // ------------------------------------------------------------------ markets: traceability ledger

    /**
     * ledgerSave {zsy_market_id, stall_id, tdate, car_number, driver_*, products: [...]}: one ledger entry per goods
     * line ("market_ledger"), with the product's, its category's, stall's and origin's (area_id: AppRules.region) names, a trace code (source_code) and the quantity (package).
     */
    private static JsonObject ledgerSave(ApiRules r, JsonObject p) {
        JsonArray products = ApiRules.lines(p, "products");
        if (products.size() == 0) {
            return fail(1, "请选择商品");
        }
        JsonObject stall = byField(r, "market_stall", "id", str(p, "stall_id"));
        String ledgerId = "";
        for (JsonElement element : products) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            line.addProperty("package", count(line));
            for (String field : new String[]{"zsy_market_id", "stall_id", "car_number", "driver_name", "driver_tel"}) {
                line.addProperty(field, str(p, field));
            }
            line.addProperty("tdate", str(p, "tdate").isEmpty() ? ApiRules.today() : str(p, "tdate"));
            line.addProperty("stall_name", stall == null ? "" : str(stall, "stall_name"));
            // the origin's name: as posted, else the region's its area_id names
            line.addProperty("area_name", str(line, "area_name").isEmpty() ? AppRules.region(str(line, "area_id")) : str(line, "area_name"));
            line.addProperty("supplier_name", str(line, "supplier_name"));
            JsonObject product = r.product(str(line, "product_id"));
            line.addProperty("product_name", str(product, "name"));
            line.addProperty("is_fixed", str(product, "is_fixed"));
            JsonObject category = r.record("seller_cats", str(product, "cat_id"));
            line.addProperty("category_name", category == null ? "" : str(category, "name"));
            line.addProperty("unit_name", str(product, "unit_name").isEmpty() ? "件" : str(product, "unit_name"));
            line.addProperty("state", "0");
            line = r.newRecord("market_ledger", line);
            ledgerId = ledgerId.isEmpty() ? str(line, "id") : ledgerId;
            line.addProperty("ledger_id", ledgerId);
            line.addProperty("source_code", number("SY", str(line, "tdate"), line));
        }
        JsonObject data = new JsonObject();
        data.addProperty("ledger_id", ledgerId);
        return ok(data);
    }

    /** A goods line's count: the app sends it as "package" (SerializedName of number). */
    private static String count(JsonObject line) {
        return str(line, "number").isEmpty() ? str(line, "package") : str(line, "number");
    }

    /**
     * A ledger line as the lists read it: quantity (package, which ledgerModify sets again), what left through ledger
     * sales not revoked (their lines naming it by detail_id, or lines of its product in a sale of its trace code), what
     * is left, price, completeness.
     */
    private static JsonObject ledgerView(ApiRules r, JsonObject line) {
        JsonObject view = line.deepCopy();
        BigDecimal out = BigDecimal.ZERO;
        for (JsonObject sale : r.records("market_ledger_out")) {
            if ("7".equals(str(sale, "state"))) {
                continue;
            }
            boolean batch = str(line, "source_code").equals(str(sale, "source_code"));
            for (JsonElement d : ApiRules.lines(sale, "details")) {
                JsonObject detail = d.getAsJsonObject();
                if (str(line, "id").equals(str(detail, "detail_id"))
                        || batch && str(detail, "detail_id").isEmpty() && str(line, "product_id").equals(str(detail, "product_id"))) {
                    out = out.add(decimal(count(detail)));
                }
            }
        }
        String unit = str(line, "unit_name");
        BigDecimal number = decimal(str(line, "package"));
        view.addProperty("quantity_text", ApiRules.plain(number) + unit);
        view.addProperty("total_out_package", ApiRules.plain(out));
        view.addProperty("left_quantity_text", ApiRules.plain(number.subtract(out)) + unit);
        view.addProperty("price_text", str(line, "price").isEmpty() ? "" : money(decimal(str(line, "price"))) + "元/" + unit);
        view.addProperty("is_complete", str(line, "supplier_name").isEmpty() || str(line, "price").isEmpty() ? "1" : "0");
        view.addProperty("state_text", "7".equals(str(line, "state")) ? "已撤销" : "正常");
        return view;
    }

    /** getLedgerList: the market's ledger lines of tdate start_date..end_date, with a word in them, newest first. */
    private static List<JsonObject> ledgerLines(ApiRules r, JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : matching(r, "market_ledger", p, "zsy_market_id")) {
            if (inRange(str(line, "tdate"), str(p, "start_date"), str(p, "end_date"))) {
                rows.add(ledgerView(r, line));
            }
        }
        return rows;
    }

    /**
     * ledgerOutSave(Batch) {zsy_market_id, custom_*, tdate, details: [{detail_id, product_id, number, weight, price,
     * amount}]}: a ledger sale ("market_ledger_out") with an order number and its total; it stays unpaid. A line naming
     * no goods-in entry (by detail_id, or its goods under the sale's source_code) or taking out more than is left of its
     * entry is refused; a sale naming no market is of its entries' market. A post of one line's fields without details
     * (detail_id, tdate, custom_id, unit_id, package, weight, price: ProductLeaveDetailActivity's 出货) is that line, of
     * the entry's goods and trace code.
     * The sale is completed as the generic saves are (ApiRules.complete: an id per line, the customer's and goods' names).
     */
    private static JsonObject ledgerOut(ApiRules r, JsonObject p) {
        JsonElement details = p.get("details");
        JsonObject goodsIn = byField(r, "market_ledger", "id", str(p, "detail_id"));
        if (details == null && goodsIn != null) {
            JsonObject line = p.deepCopy();
            line.addProperty("product_id", str(goodsIn, "product_id"));
            p.addProperty("source_code", str(goodsIn, "source_code"));
            p.add("details", details = new JsonArray());
            details.getAsJsonArray().add(line);
        }
        if (details == null || !details.isJsonArray() || details.getAsJsonArray().size() == 0) {
            return fail(1, "请选择商品");
        }
        // a line takes out no more than is left of the entry it names (detail_id), else of its goods under the trace code;
        // a line naming no entry is refused; a line is kept naming its entry, goods and trace code, the sale of its entries'
        // market (and trace codes, when it names none)
        Map<String, BigDecimal> taken = new LinkedHashMap<>();
        Set<String> codes = new LinkedHashSet<>();
        for (JsonElement d : details.getAsJsonArray()) {
            JsonObject detail = d.getAsJsonObject();
            boolean named = false;
            for (JsonObject line : r.records("market_ledger")) {
                if (str(line, "id").equals(str(detail, "detail_id")) || str(detail, "detail_id").isEmpty()
                        && str(line, "source_code").equals(str(p, "source_code")) && str(line, "product_id").equals(str(detail, "product_id"))) {
                    named = true;
                    detail.addProperty("detail_id", str(line, "id"));
                    detail.addProperty("product_id", str(line, "product_id"));
                    detail.addProperty("source_code", str(line, "source_code"));
                    codes.add(str(line, "source_code"));
                    if (str(p, "zsy_market_id").isEmpty()) {
                        p.addProperty("zsy_market_id", str(line, "zsy_market_id"));
                    }
                    JsonObject entry = ledgerView(r, line);
                    BigDecimal left = decimal(str(entry, "package")).subtract(decimal(str(entry, "total_out_package")));
                    if (taken.merge(str(line, "id"), decimal(count(detail)), BigDecimal::add).compareTo(left) > 0) {
                        return fail(1, str(entry, "product_name") + "剩余数量" + str(entry, "left_quantity_text") + "，出货数量不能大于剩余数量");
                    }
                }
            }
            if (!named) {
                return fail(1, "请选择来货批次");
            }
        }
        if (str(p, "source_code").isEmpty()) {
            p.addProperty("source_code", String.join("、", codes));
        }
        JsonObject sale = r.find("market_ledger_out", p, false);
        sale = sale == null ? r.newRecord("market_ledger_out", p) : sale;
        ApiRules.merge(sale, p);
        r.complete("market_ledger_out", sale);
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement d : sale.getAsJsonArray("details")) {
            JsonObject line = d.getAsJsonObject();
            line.addProperty("number", count(line));
            BigDecimal amount = str(line, "amount").isEmpty()
                    ? decimal(str(line, "price")).multiply(decimal(str(line, "number"))) : decimal(str(line, "amount"));
            line.addProperty("amount", money(amount));
            line.addProperty("product_name", str(r.product(str(line, "product_id")), "name"));
            total = total.add(amount);
        }
        sale.addProperty("total_amount", money(total));
        sale.addProperty("tdate", str(p, "tdate").isEmpty() ? ApiRules.today() : str(p, "tdate"));
        sale.addProperty("order_no", number("TZ", str(sale, "tdate"), sale));
        sale.addProperty("pay_status", "0");
        return ok(sale.deepCopy());
    }

    /**
     * ledgerOutDetail: a ledger sale with its customer (the older 出货 form names one on each line, 顾客 a walk-in's) and
     * its lines' quantity in their entry's unit (package_text) and weight (weight_text).
     */
    private static void ledgerOutView(ApiRules r, JsonObject sale) {
        Set<String> customers = new LinkedHashSet<>();
        for (JsonElement d : ApiRules.lines(sale, "details")) {
            JsonObject line = d.getAsJsonObject();
            JsonObject entry = byField(r, "market_ledger", "id", str(line, "detail_id"));
            BigDecimal weight = decimal(str(line, "weight"));
            line.addProperty("package_text", ApiRules.plain(decimal(count(line))) + (entry == null ? "" : str(entry, "unit_name")));
            line.addProperty("weight_text", weight.signum() > 0 ? ApiRules.plain(weight) + "公斤" : "");
            customers.add(str(line, "custom_name").isEmpty() ? "顾客" : str(line, "custom_name"));
        }
        if (str(sale, "custom_name").isEmpty()) {
            sale.addProperty("custom_name", String.join("、", customers));
        }
    }

    /**
     * getLedgerDetailList {detail_id | zsy_market_id}: the goods-out lines of that goods-in entry (else of the market's
     * entries) in the ledger sales not revoked, grouped by the line's (else the sale's) tdate and customer
     * (LedgerDetailListEntity: sell_id, custom_id, custom_name, tdate, detailInfo), newest date first; a line: id (what
     * deleteOutDetail voids), detail_id, the customer, package, weight, price, quantity_text (in the entry's unit),
     * unit_id, sell_product_id, and its entry's goods (product_id, product_name, category_name) and source_code.
     */
    private static List<JsonObject> outLines(ApiRules r, String detailId, String marketId) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject sale : r.records("market_ledger_out")) {
            for (JsonElement d : "7".equals(str(sale, "state")) ? new JsonArray() : ApiRules.lines(sale, "details")) {
                JsonObject detail = d.getAsJsonObject();
                JsonObject entry = byField(r, "market_ledger", "id", str(detail, "detail_id"));
                if (entry == null || !(detailId.isEmpty() ? marketId.equals(str(entry, "zsy_market_id")) : detailId.equals(str(detail, "detail_id")))) {
                    continue;
                }
                JsonObject line = new JsonObject();
                for (String field : new String[]{"id", "detail_id", "weight", "price", "unit_id", "sell_product_id"}) {
                    line.addProperty(field, str(detail, field));
                }
                for (String field : new String[]{"custom_id", "custom_name", "tdate"}) {
                    line.addProperty(field, str(detail, field).isEmpty() ? str(sale, field) : str(detail, field));
                }
                for (String field : new String[]{"product_id", "product_name", "category_name", "source_code"}) {
                    line.addProperty(field, str(entry, field));
                }
                line.addProperty("package", count(detail));
                line.addProperty("quantity_text", ApiRules.plain(decimal(count(detail))) + str(entry, "unit_name"));
                group(groups, str(detail, "sell_id"), line);
            }
        }
        return newestFirst(groups);
    }

    /** Adds a goods-out line to the group of its day and customer (sell_id, custom_id, custom_name, tdate, detailInfo). */
    private static void group(Map<String, JsonObject> groups, String sellId, JsonObject line) {
        JsonObject group = groups.computeIfAbsent(str(line, "tdate") + "/" + str(line, "custom_id"), key -> {
            JsonObject g = new JsonObject();
            g.addProperty("sell_id", sellId);
            for (String field : new String[]{"custom_id", "custom_name", "tdate"}) {
                g.addProperty(field, str(line, field));
            }
            g.add("detailInfo", new JsonArray());
            return g;
        });
        group.getAsJsonArray("detailInfo").add(line);
    }

    private static List<JsonObject> newestFirst(Map<String, JsonObject> groups) {
        List<JsonObject> rows = new ArrayList<>(groups.values());
        rows.sort((a, b) -> str(b, "tdate").compareTo(str(a, "tdate")));
        return rows;
    }

    /**
     * getLedgerDetailList {sell_id: sales' ids, comma-joined; detail_id | zsy_market_id}: the lines of those sales in force
     * that sell the goods of the goods-in entry detail_id names (without one, each line of the market's entry in force of
     * its goods), grouped by the sale's day and customer as outLines groups them; a line (SourceProduct, which
     * ledgerOutSaveBatch takes out of the entry): custom_id, detail_id (the entry), sell_id, sell_product_id (the sale's
     * line), package (its pieces: SourceProduct.number), weight, price, unit_id, its goods and the entry's source_code,
     * quantity_text (in the entry's unit) and price_text (SaleInputInnerAdapter's).
     */
    private static List<JsonObject> saleLines(ApiRules r, String sellIds, String detailId, String marketId) {
        JsonObject named = byField(r, "market_ledger", "id", detailId);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject sale : r.records("sell")) {
            String state = str(sale, "state");
            if (!ApiRules.listed(sellIds, str(sale, "id")) || !(state.isEmpty() || state.equals("0"))) {
                continue;
            }
            for (JsonElement l : ApiRules.lines(sale, "products")) {
                JsonObject sold = l.getAsJsonObject();
                JsonObject entry = detailId.isEmpty() ? goodsIn(r, marketId, str(sold, "product_id")) : named;
                if (entry == null || !str(entry, "product_id").equals(str(sold, "product_id"))) {
                    continue;
                }
                JsonObject line = new JsonObject();
                line.addProperty("custom_id", str(sale, "custom_id"));
                line.addProperty("custom_name", str(sale, "custom_name"));
                line.addProperty("detail_id", str(entry, "id"));
                line.addProperty("sell_id", str(sale, "id"));
                line.addProperty("sell_product_id", str(sold, "id"));
                line.addProperty("package", str(sold, "package"));
                for (String field : new String[]{"weight", "price", "unit_id", "product_id"}) {
                    line.addProperty(field, str(sold, field));
                }
                for (String field : new String[]{"product_name", "category_name", "source_code"}) {
                    line.addProperty(field, str(entry, field));
                }
                line.addProperty("quantity_text", ApiRules.plain(decimal(str(sold, "package"))) + str(entry, "unit_name"));
                line.addProperty("price_text", money(decimal(str(sold, "price"))) + "元");
                line.addProperty("tdate", ApiRules.date(sale));
                group(groups, str(sale, "id"), line);
            }
        }
        return newestFirst(groups);
    }

    /** The market's first goods-in entry in force of these goods, or null. */
    private static JsonObject goodsIn(ApiRules r, String marketId, String productId) {
        for (JsonObject line : r.records("market_ledger")) {
            if (marketId.equals(str(line, "zsy_market_id")) && productId.equals(str(line, "product_id")) && !"7".equals(str(line, "state"))) {
                return line;
            }
        }
        return null;
    }

    /**
     * getLedgerOutList: the ledger sales the generic filters keep that have a line of the customer custom_id (the line's,
     * else the sale's) and of the goods products (ids) asked, with the totals of the whole query (total: count, amount,
     * quantity, weight) of those not revoked.
     */
    private static JsonObject ledgerOutList(ApiRules r, ApiRules.Call call, String verb, JsonObject p) {
        JsonObject asked = p.deepCopy();
        asked.remove("custom_id");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject sale : ApiRules.filter(r.records(marketResource(verb)), asked)) {
            boolean listed = str(p, "custom_id").isEmpty() && str(p, "products").isEmpty();
            for (JsonElement d : ApiRules.lines(sale, "details")) {
                JsonObject line = d.getAsJsonObject();
                String custom = str(line, "custom_id").isEmpty() ? str(sale, "custom_id") : str(line, "custom_id");
                listed |= (str(p, "custom_id").isEmpty() || str(p, "custom_id").equals(custom)) && ApiRules.listed(str(p, "products"), str(line, "product_id"));
            }
            if (listed) {
                kept.add(sale);
            }
        }
        JsonObject data = page(kept, p);
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal number = BigDecimal.ZERO;
        BigDecimal weight = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject sale : kept) {
            if (!"7".equals(str(sale, "state"))) {
                count++;
                amount = amount.add(decimal(str(sale, "total_amount")));
                for (JsonElement d : ApiRules.lines(sale, "details")) {
                    number = number.add(decimal(count(d.getAsJsonObject())));
                    weight = weight.add(decimal(str(d.getAsJsonObject(), "weight")));
                }
            }
        }
        JsonObject total = total(count, amount);
        total.addProperty("number", ApiRules.plain(number));
        total.addProperty("weight", ApiRules.plain(weight));
        data.add("total", total);
        return data;
    }

    /**
     * getImportSellList {start_date, end_date, detail_id, word, order_no, ..., products}: the company's sales in force
     * ("sell") of those dates, one row a sale as SaleInputActivity lists them (sell_id, custom_name, trace_no, tdate, its
     * goods as product_name and quantity_text); for a goods-in entry (detail_id) only the sales of its goods, with their
     * quantity and unit price (price_text); products (ids) keeps the sales of those goods.
     */
    private static List<JsonObject> importSales(ApiRules r, JsonObject p) {
        JsonObject entry = byField(r, "market_ledger", "id", str(p, "detail_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sale : ApiRules.filter(r.records("sell"), p)) {
            if (!(str(sale, "state").isEmpty() || "0".equals(str(sale, "state"))) || !inRange(str(sale, "tdate"), str(p, "start_date"), str(p, "end_date"))) {
                continue;
            }
            BigDecimal pieces = BigDecimal.ZERO;
            BigDecimal weight = BigDecimal.ZERO;
            List<String> names = new ArrayList<>();
            String price = "";
            for (JsonElement l : ApiRules.lines(sale, "products")) {
                JsonObject line = l.getAsJsonObject();
                if ((entry == null || str(entry, "product_id").equals(str(line, "product_id")))
                        && ApiRules.listed(str(p, "products"), str(line, "product_id"))) {
                    pieces = pieces.add(decimal(str(line, "package")));
                    weight = weight.add(decimal(str(line, "weight")));
                    names.add(str(r.product(str(line, "product_id")), "name"));
                    price = str(line, "price");
                }
            }
            if (names.isEmpty()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("sell_id", str(sale, "id"));
            for (String field : new String[]{"custom_id", "custom_name", "trace_no", "tdate"}) {
                row.addProperty(field, str(sale, field));
            }
            row.addProperty("product_name", String.join("、", names));
            row.addProperty("quantity_text", ApiRules.plain(pieces) + "件" + (weight.signum() > 0 ? ApiRules.plain(weight) + "公斤" : ""));
            row.addProperty("price_text", entry == null ? "" : money(decimal(price)) + "元");
            rows.add(row);
        }
        return rows;
    }

    /**
     * deleteOutDetail {out_detail_id}: the goods-out line leaves its ledger sale, whose total drops (a sale left without
     * lines is revoked, state 7), so its quantity is left of its goods-in entry again.
     */
    private static JsonObject deleteOutLine(ApiRules r, String lineId) {
        for (JsonObject sale : r.records("market_ledger_out")) {
            JsonArray lines = ApiRules.lines(sale, "details");
            for (JsonElement d : lines) {
                if (!lineId.isEmpty() && lineId.equals(str(d.getAsJsonObject(), "id"))) {
                    lines.remove(d);
                    sale.add("details", lines);
                    sale.addProperty("total_amount", money(decimal(str(sale, "total_amount")).subtract(decimal(str(d.getAsJsonObject(), "amount")))));
                    if (lines.size() == 0) {
                        sale.addProperty("state", "7");
                    }
                    return ok(new JsonObject());
                }
            }
        }
        return fail(1, "出货明细不存在");
    }

    /**
     * getLedgerStatisticsNew {type 1 day / 2 month / 3 quarter, start_date, end_date, zsy_market_id}: the ledger sales'
     * amounts summed per period of their tdate (quarter: per quarter of the years start_date..end_date), newest first.
     */
    private static List<JsonObject> statistics(ApiRules r, JsonObject p) {
        String type = str(p, "type");
        Map<String, JsonObject> periods = new LinkedHashMap<>();
        for (JsonObject sale : matching(r, "market_ledger_out", p, "zsy_market_id")) {
            String date = str(sale, "tdate");
            String key = type.equals("2") ? date.substring(0, 7) : type.equals("3") ? date.substring(0, 4) : date;
            if (!inRange(key, str(p, "start_date"), str(p, "end_date"))) {
                continue;
            }
            String quarter = quarter(date);
            key = type.equals("3") ? key + "年第" + quarter + "季度" : key;
            JsonObject row = periods.get(key);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("date", key);
                row.addProperty("year", date.substring(0, 4));
                row.addProperty("quarter", quarter);
                periods.put(key, row);
            }
            row.addProperty("amount", money(decimal(str(row, "amount")).add(decimal(str(sale, "total_amount")))));
        }
        List<JsonObject> rows = new ArrayList<>(periods.values());
        rows.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        return rows;
    }

    /**
     * getLedgerReceiveLogNew {type 1 day / 2 month / 3 quarter, date (day, month or year), quarter, pay_type, receipt_status}:
     * the period's ledger sales, all of them in all_total; those of the pay type (0 online through their pay code,
     * which stays unpaid: receipt_status 0 未到账) are the rows, counted and summed in total.
     */
    private static JsonObject receiveLog(ApiRules r, JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal all = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject sale : matching(r, "market_ledger_out", p, "zsy_market_id")) {
            String date = str(sale, "tdate");
            String quarter = quarter(date);
            if (!date.startsWith(str(p, "date")) || "3".equals(str(p, "type")) && !quarter.equals(str(p, "quarter"))) {
                continue;
            }
            all = all.add(decimal(str(sale, "total_amount")));
            count++;
            JsonObject row = new JsonObject();
            for (String field : new String[]{"id", "custom_name", "tdate"}) {
                row.addProperty(field, str(sale, field));
            }
            row.addProperty("amount", str(sale, "total_amount"));
            row.addProperty("pay_type", "0");
            row.addProperty("receipt_status", "0");
            row.addProperty("receipt_status_text", "未到账");
            if (str(p, "pay_type").equals("0") && (str(p, "receipt_status").isEmpty() || str(p, "receipt_status").equals("0"))) {
                rows.add(row);
            }
        }
        JsonObject data = page(rows, p);
        BigDecimal shown = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            shown = shown.add(decimal(str(row, "amount")));
        }
        data.add("total", total(rows.size(), shown));
        data.add("all_total", total(count, all));
        return data;
    }

    /** The quarter (1-4) of a date yyyy-MM-dd. */
    private static String quarter(String date) {
        return String.valueOf((Integer.parseInt(date.substring(5, 7)) + 2) / 3);
    }

    private static JsonObject total(int count, BigDecimal amount) {
        JsonObject total = new JsonObject();
        total.addProperty("count", String.valueOf(count));
        total.addProperty("total_amount", money(amount));
        return total;
    }

    // ------------------------------------------------------------------ markets: repairs

    /** repairSave {repair_id (an edit), zsy_market_id, region_id, region_name, property_id, content, name, phone, ...}. */
    private static JsonObject repairSave(ApiRules r, JsonObject p) {
        JsonObject repair = byField(r, "market_repair", "id", str(p, "repair_id"));
        if (repair == null) {
            repair = r.newRecord("market_repair", p);
            repair.addProperty("odd", number("BX", ApiRules.today(), repair));
            repair.addProperty("progress", "1");
            repair.addProperty("state", "1");
            repair.addProperty("evaluate", "1");
        } else if (!"1".equals(str(repair, "progress"))) {
            return fail(1, "该报修单已处理，不能编辑");
        } else {
            ApiRules.merge(repair, p);
        }
        JsonObject data = new JsonObject();
        data.addProperty("repair_id", str(repair, "id"));
        return ok(data);
    }

    /** The mean of the ratings a repairer got, to 0.1 (5 while there is none, as the rating bar starts). */
    private static String repairerScore(ApiRules r, String repairerId) {
        BigDecimal sum = BigDecimal.ZERO;
        List<JsonObject> comments = where(r, "market_repair_comment", "repairer_id", repairerId);
        for (JsonObject comment : comments) {
            sum = sum.add(decimal(str(comment, "score")));
        }
        return comments.isEmpty() ? "5" : sum.divide(BigDecimal.valueOf(comments.size()), 1, RoundingMode.HALF_UP).toPlainString();
    }

    /** A repair as the market system answers it (RepairHistoryEntity, RepairDetailEntity). */
    private static JsonObject repairView(ApiRules r, JsonObject repair) {
        JsonObject stall = byField(r, "market_stall", "id", str(repair, "property_id"));
        JsonObject view = new JsonObject();
        view.addProperty("id", str(repair, "id"));
        view.addProperty("odd", str(repair, "odd"));
        view.addProperty("createTime", str(repair, "create_time"));
        view.addProperty("repairContent", str(repair, "content"));
        view.add("repairUrlArray", repair.has("repair_urls") ? repair.get("repair_urls").deepCopy() : new JsonArray());
        view.addProperty("areaId", str(repair, "region_id"));
        view.addProperty("areaName", str(repair, "region_name"));
        view.addProperty("propertyId", str(repair, "property_id"));
        view.addProperty("propertyName", stall == null ? "" : str(stall, "stall_name"));
        view.addProperty("address", str(repair, "address"));
        view.addProperty("name", str(repair, "name"));
        view.addProperty("repairId", str(repair, "repairer_id"));
        view.addProperty("repairName", str(repair, "repairer_name"));
        view.addProperty("phone", str(repair, "phone"));
        for (String field : new String[]{"progress", "state", "evaluate"}) {
            view.addProperty(field, str(repair, field));
        }
        JsonObject step = new JsonObject();
        step.addProperty("type", "1");
        step.addProperty("progressContent", "4".equals(str(repair, "progress")) ? "已取消报修" : "已提交报修");
        step.addProperty("createTime", str(repair, "create_time"));
        step.addProperty("operator", str(repair, "name"));
        JsonArray steps = new JsonArray();
        steps.add(step);
        view.add("progressVos", steps);
        return view;
    }

    // ------------------------------------------------------------------ vehicle entry appointments

    /** The resource a /vehicleEntry/ verb keeps its records in. */
    static String entryResource(String verb) {
        return resourceOf(verb, new String[][]{
                {"vehicle_car_type", "cartype"},
                {"vehicle_car_number", "carnumber"},
                {"market_region", "region"},
                {"market_entry_config", "entrywx"},
                {"vehicle_product_unit", "productunit"},
                {"vehicle_pack_type", "productpackage"},
                {"vehicle_product", "product"},
                {"vehicle_area", "province", "city", "country"},
                {"market_apply", "marketlist"}}, "vehicle_entry");
    }

    private JsonObject entry(ApiRules r, ApiRules.Call call, String verb) {
        JsonObject p = call.params;
        switch (verb) {
            case "entrySave": {
                JsonObject entry = byField(r, "vehicle_entry", "order_no", str(p, "order_no"));
                if (entry == null) {
                    entry = r.newRecord("vehicle_entry", p);
                    entry.addProperty("order_no", number("YY", ApiRules.today(), entry));
                    entry.addProperty("state", "0");
                } else {
                    ApiRules.merge(entry, p);
                }
                return ok(new JsonObject());
            }
            case "getEntryList": {
                // tabs (state): 0 all, 1 waiting to enter (0), 2 to settle (entered: 1, 2), 3 settled (left: 3), 4 cancelled (5)
                String[] tabs = {"012345", "0", "12", "3", "5"};
                int[] counts = new int[tabs.length];
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject entry : matching(r, "vehicle_entry", p, "zsy_market_id", "car_model_id")) {
                    String date = str(entry, "arrive_time").isEmpty() ? str(entry, "create_time") : str(entry, "arrive_time");
                    if (!inRange(date, str(p, "start_date"), str(p, "end_date"))) {
                        continue;
                    }
                    for (int i = 0; i < tabs.length; i++) {
                        counts[i] += tabs[i].contains(str(entry, "state")) ? 1 : 0;
                    }
                    int tab = (int) decimal(str(p, "state")).longValue();
                    if (tab <= 0 || tab >= tabs.length || tabs[tab].contains(str(entry, "state"))) {
                        rows.add(entryView(r, entry));
                    }
                }
                JsonObject data = page(rows, p);
                String[] names = {"qb_count", "djc_count", "djs_count", "yjs_count", "yqx_count"};
                for (int i = 0; i < names.length; i++) {
                    data.addProperty(names[i], String.valueOf(counts[i]));
                }
                return ok(data);
            }
            case "getEntryInfo": {
                JsonObject entry = byField(r, "vehicle_entry", "id", str(p, "id"));
                return entry == null ? fail(1, "预约单不存在") : ok(entryView(r, entry));
            }
            case "entryCancel":
                return cancel(byField(r, "vehicle_entry", "order_no", str(p, "order_no")), "state", "0", "5", "该预约不能取消");
            case "getMarketList":
                return market(r, call, "getMyMarketList");
            case "getProductCatTypesList": {
                // the catalogue's top categories (tabs), each with its children
                List<JsonObject> tops = new ArrayList<>();
                for (JsonObject cat : catalogue(r, "vehicle_product_cat", p, "parent_id", "0")) {
                    JsonObject top = catalogueItem(cat);
                    top.add("list", ApiRules.array(subCategories(r, p, str(cat, "id"), false)));
                    tops.add(top);
                }
                return ok(page(tops, p));
            }
            case "getProductCatChildList": {
                // a category's children with their goods (vos); one without children: itself with its goods
                List<JsonObject> children = subCategories(r, p, str(p, "id"), true);
                JsonObject self = byField(r, "vehicle_product_cat", "id", str(p, "id"));
                if (children.isEmpty() && self != null) {
                    children.add(catalogueItem(self));
                    children.get(0).addProperty("isCat", true);
                    children.get(0).add("vos", ApiRules.array(catalogue(r, "vehicle_product", p, "cat_id", str(self, "id"))));
                }
                return ok(page(children, p));
            }
            case "getProductCatUsualList": {
                // 常用: the catalogue's goods the company booked before, each once
                Map<String, JsonObject> usual = new LinkedHashMap<>();
                for (JsonObject booked : where(r, "vehicle_entry", "zsy_market_id", str(p, "zsy_market_id"))) {
                    for (JsonElement line : ApiRules.lines(booked, "products")) {
                        JsonObject product = byField(r, "vehicle_product", "id", str(line.getAsJsonObject(), "product_id"));
                        if (product != null) {
                            usual.putIfAbsent(str(product, "id"), catalogueItem(product));
                        }
                    }
                }
                return ok(page(new ArrayList<>(usual.values()), p));
            }
            case "getProductVagueSearch": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject product : catalogue(r, "vehicle_product", p, "cat_id", null)) {
                    if (str(product, "name").contains(str(p, "word"))) {
                        found.add(product);
                    }
                }
                return ok(page(found, p));
            }
            case "getEntryWx": {
                // the fields the market asks for on an appointment (AllConfig), as the market set them
                JsonObject config = byField(r, "market_entry_config", "zsy_market_id", str(p, "zsy_market_id"));
                return ok(config == null ? new JsonObject() : config.deepCopy());
            }
            case "getRegionsUsualList": {
                // the market's stalls (Stall: id, code, regionId, regionName)
                List<JsonObject> stalls = new ArrayList<>();
                for (JsonObject stall : where(r, "market_stall", "zsy_market_id", str(p, "zsy_market_id"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(stall, "id"));
                    row.addProperty("code", str(stall, "stall_name"));
                    row.addProperty("regionId", str(stall, "region_id"));
                    row.addProperty("regionName", str(stall, "region_name"));
                    stalls.add(row);
                }
                return ok(page(stalls, p));
            }
            default:
                return ok(r.generic(call.path, entryResource(verb), verb, p));
        }
    }

    /**
     * The market's goods catalogue, which the market keeps (seeded "vehicle_product_cat" {zsy_market_id, name, parent_id:
     * none or 0 at the top} and "vehicle_product" {zsy_market_id, name, cat_id}): the records of a kind under a parent
     * (null: all), in the order made, as the goods picker reads them (id, name; a product's category as tName).
     */
    private static List<JsonObject> catalogue(ApiRules r, String resource, JsonObject p, String parentField, String parent) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : r.records(resource)) {
            String of = str(record, parentField).isEmpty() ? "0" : str(record, parentField);
            if (str(p, "zsy_market_id").equals(str(record, "zsy_market_id")) && (parent == null || of.equals(parent))) {
                JsonObject item = catalogueItem(record);
                JsonObject cat = byField(r, "vehicle_product_cat", "id", str(record, "cat_id"));
                if (cat != null) {
                    item.addProperty("tName", str(cat, "name"));
                }
                found.add(item);
            }
        }
        return found;
    }

    private static JsonObject catalogueItem(JsonObject record) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(record, "id"));
        item.addProperty("name", str(record, "name"));
        return item;
    }

    /** A catalogue category's children (isCat: with no children of their own), with their goods (vos) if asked. */
    private static List<JsonObject> subCategories(ApiRules r, JsonObject p, String parent, boolean goods) {
        List<JsonObject> children = catalogue(r, "vehicle_product_cat", p, "parent_id", parent);
        for (JsonObject child : children) {
            child.addProperty("isCat", catalogue(r, "vehicle_product_cat", p, "parent_id", str(child, "id")).isEmpty());
            if (goods) {
                child.add("vos", ApiRules.array(catalogue(r, "vehicle_product", p, "cat_id", str(child, "id"))));
            }
        }
        return children;
    }

    /** An entry appointment as the market system answers it (EntryAppointmentHistoryEntity / DetailEntity). */
    private static JsonObject entryView(ApiRules r, JsonObject entry) {
        JsonObject carType = byField(r, "vehicle_car_type", "carModelId", str(entry, "car_model_id"));
        JsonObject stall = byField(r, "market_stall", "id", str(entry, "actual_property_id"));
        JsonObject region = byField(r, "market_stall", "region_id", str(entry, "actual_region_id"));
        JsonObject market = byField(r, "market", "id", str(entry, "zsy_market_id"));
        StringBuilder names = new StringBuilder();
        // its goods as booked, one batch (BatchVosEntity) that the detail and the edit form read
        JsonObject batch = new JsonObject();
        JsonArray goods = new JsonArray();
        for (JsonElement product : ApiRules.lines(entry, "products")) {
            JsonObject line = product.getAsJsonObject();
            String name = str(line, "product_name").isEmpty() ? str(line, "productName") : str(line, "product_name");
            names.append(names.length() == 0 ? "" : "、").append(name);
            JsonObject good = line.deepCopy();
            for (String[] f : new String[][]{{"productId", "product_id"}, {"packages", "package"}, {"unitId", "unit_id"},
                    {"packTypeId", "pack_type_id"}, {"packTypeName", "pack_type_name"}}) {
                good.addProperty(f[0], str(line, f[1]));
            }
            good.addProperty("productName", name);
            goods.add(good);
        }
        batch.add("productDetailVos", goods);
        for (String f : new String[]{"origin", "container", "supplier", "tel"}) {
            batch.addProperty(f, str(entry, f));
        }
        JsonObject view = new JsonObject();
        view.add("batchVos", new JsonArray());
        view.getAsJsonArray("batchVos").add(batch);
        String[][] fields = {{"id", "id"}, {"orderNo", "order_no"}, {"entryQrCode", "order_no"}, {"tenantId", "zsy_market_id"}, {"state", "state"},
                {"carNumber", "car_number"}, {"carModelId", "car_model_id"}, {"actualPropertyId", "actual_property_id"},
                {"actualRegionId", "actual_region_id"}, {"reserveTime", "arrive_time"}, {"arriveState", "arrive_state"},
                {"phone", "phone"}, {"enterTime", "enter_time"}, {"exitTime", "exit_time"}, {"propertyId", "property_id"}};
        for (String[] f : fields) {
            view.addProperty(f[0], str(entry, f[1]));
        }
        view.addProperty("carModel", carType == null ? "" : str(carType, "name"));
        JsonObject own = byField(r, "market_stall", "id", str(entry, "property_id"));
        view.addProperty("propertyName", own == null ? "" : str(own, "stall_name"));
        view.addProperty("actualPropertyName", stall == null ? "" : str(stall, "stall_name"));
        view.addProperty("actualRegionName", region == null ? "" : str(region, "region_name"));
        view.addProperty("marketName", market == null ? "" : str(market, "market_name"));
        view.addProperty("productName", names.toString());
        view.addProperty("foreignAemsState", "0");
        view.addProperty("actual", "0");
        return view;
    }

    // ------------------------------------------------------------------ market coupons

    /**
     * /genericCoupon/*: the coupons on offer ("generic_coupon", seeded) show state 2 while the user has not taken
     * them (1 once taken); pickCoupon {coupon_id, pick_type 1: all on offer} gives the user a coupon
     * ("generic_coupon_user", state 0 unused); couponUserList narrows them by state; orderCouponList {order_amount}
     * splits the unused ones into usable (a reduction below the amount, or a discount) and unusable.
     */
    private static JsonObject coupon(ApiRules r, JsonObject p, String verb) {
        switch (verb) {
            case "couponList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject offer : ApiRules.filter(r.records("generic_coupon"), new JsonObject())) {
                    JsonObject row = offer.deepCopy();
                    row.addProperty("state", byField(r, "generic_coupon_user", "coupon_id", str(offer, "id")) == null ? "2" : "1");
                    rows.add(row);
                }
                return ok(page(rows, p));
            }
            case "pickCoupon": {
                int picked = 0;
                for (JsonObject offer : r.records("generic_coupon")) {
                    boolean wanted = "1".equals(str(p, "pick_type")) || str(offer, "id").equals(str(p, "coupon_id"));
                    if (wanted && byField(r, "generic_coupon_user", "coupon_id", str(offer, "id")) == null) {
                        JsonObject mine = offer.deepCopy();
                        mine.remove("id");
                        mine.remove("generic_coupon_id");
                        mine.addProperty("coupon_id", str(offer, "id"));
                        mine.addProperty("state", "0");
                        mine = r.newRecord("generic_coupon_user", mine);
                        mine.addProperty("zsy_coupon_user_id", str(mine, "id"));
                        picked++;
                    }
                }
                return picked == 0 ? fail(1, "暂无可领取的优惠券") : ok(new JsonObject());
            }
            case "couponUserList":
                return ok(page(matching(r, "generic_coupon_user", p, "state"), p));
            case "orderCouponList": {
                JsonArray usable = new JsonArray();
                JsonArray unusable = new JsonArray();
                BigDecimal amount = decimal(str(p, "order_amount"));
                for (JsonObject mine : where(r, "generic_coupon_user", "state", "0")) {
                    boolean canUse = !"0".equals(str(mine, "type")) || decimal(str(mine, "value")).compareTo(amount) < 0;
                    (canUse ? usable : unusable).add(mine.deepCopy());
                }
                JsonObject data = new JsonObject();
                data.add("usable_list", usable);
                data.add("unusable_list", unusable);
                return ok(data);
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ freight

    /**
     * carCountPrice {city_id, addr_info: [{lat, lon | lat_lon}], order_vehicle_img, coupon_id, order_time}: the price of
     * the vehicle ("car_vehicle" record of that img) over the route: start_price for the first start_distance km,
     * over_price per further km (the straight distances between the stops, to 0.1 km). A priced calculation is kept
     * ("car_price") for the order to name (price_calculate_id).
     */
    private static JsonObject carPrice(ApiRules r, JsonObject p) {
        JsonObject vehicle = byField(r, "car_vehicle", "img", str(p, "order_vehicle_img"));
        if (vehicle == null) {
            return new JsonObject();
        }
        BigDecimal km = BigDecimal.ZERO;
        double[] last = null;
        for (JsonElement stop : ApiRules.lines(p, "addr_info")) {
            JsonObject s = stop.getAsJsonObject();
            JsonObject latLon = s.has("lat_lon") && s.get("lat_lon").isJsonObject() ? s.getAsJsonObject("lat_lon") : s;
            double[] here = {decimal(str(latLon, "lat")).doubleValue(), decimal(str(latLon, "lon")).doubleValue()};
            if (last != null) {
                double dLat = Math.toRadians(here[0] - last[0]);
                double dLon = Math.toRadians(here[1] - last[1]);
                double a = Math.pow(Math.sin(dLat / 2), 2)
                        + Math.cos(Math.toRadians(last[0])) * Math.cos(Math.toRadians(here[0])) * Math.pow(Math.sin(dLon / 2), 2);
                km = km.add(BigDecimal.valueOf(6371 * 2 * Math.asin(Math.sqrt(a))));
            }
            last = here;
        }
        km = km.setScale(1, RoundingMode.HALF_UP);
        BigDecimal over = km.subtract(decimal(str(vehicle, "start_distance"))).max(BigDecimal.ZERO);
        BigDecimal total = decimal(str(vehicle, "start_price")).add(over.multiply(decimal(str(vehicle, "over_price"))));
        JsonObject calc = new JsonObject();
        calc.addProperty("car_info", str(vehicle, "name"));
        calc.addProperty("is_price", "1");
        calc.addProperty("total_price", money(total));
        calc.addProperty("discount_price", "0.00");
        calc.addProperty("need_pay_price", money(total));
        calc.addProperty("distance_total", km.toPlainString());
        JsonArray info = new JsonArray();
        String[][] parts = {{"起步价", money(decimal(str(vehicle, "start_price")))},
                {"超里程费(" + over.toPlainString() + "公里)", money(total.subtract(decimal(str(vehicle, "start_price"))))}};
        for (String[] part : parts) {
            JsonObject item = new JsonObject();
            item.addProperty("name", part[0]);
            item.addProperty("amount", part[1]);
            info.add(item);
        }
        calc.add("calculate_price_info", info);
        calc.addProperty("price_calculate_id", str(r.newRecord("car_price", calc), "id"));
        JsonObject data = new JsonObject();
        data.addProperty("need_pay_price", money(total));
        data.add("hll_data", calc);
        data.add("calculate_price_info", info.deepCopy());
        return data;
    }

    /**
     * A freight order placed (saveOrder) as the platform answers it: prepaid and waiting for payment, its vehicle and
     * freight from the calculation it names (price_calculate_id) as the one unpaid shipping bill, the name and picture
     * of the vehicle booked (order_vehicle_id) as they were; a "now" order's time is its creation time.
     */
    private static void carOrder(ApiRules r, JsonObject order) {
        JsonObject calc = byField(r, "car_price", "id", str(order, "price_calculate_id"));
        JsonObject vehicle = byField(r, "car_vehicle", "id", str(order, "order_vehicle_id"));
        String[][] fields = {{"type", "1"}, {"order_status", "0"}, {"order_status_text", "待支付"}, {"pay_status", "0"},
                {"pay_type", "1"}, {"can_order_pay", "1"}, {"can_order_cancel", "1"}, {"order_create_time", str(order, "create_time")},
                {"order_no", number("HY", ApiRules.today(), order)},
                {"vehicle_type_std_name", calc == null ? "" : str(calc, "car_info")},
                {"vehicle_type_name", vehicle == null ? "" : str(vehicle, "name")},
                {"vehicle_image_url", vehicle == null ? "" : str(vehicle, "img")},
                {"total_price", calc == null ? "0.00" : str(calc, "need_pay_price")}};
        for (String[] f : fields) {
            order.addProperty(f[0], f[1]);
        }
        if ("0".equals(str(order, "order_time")) || str(order, "order_time").isEmpty()) {
            order.addProperty("order_time", str(order, "create_time"));
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("bill_type", "1");
        bill.addProperty("name", "运费");
        bill.addProperty("amount", calc == null ? "0.00" : str(calc, "need_pay_price"));
        JsonArray unpaid = new JsonArray();
        unpaid.add(bill);
        order.add("unpay_amount_list", unpaid);
    }

    // ------------------------------------------------------------------ online store

    /** The resource a /store/ verb keeps its records in. */
    static String storeResource(String verb) {
        return resourceOf(verb, new String[][]{
                {"store_notice", "notice"},
                {"store_mention", "mention"},
                {"store_category", "category"},
                {"store_customer", "customer", "remark"},
                {"store_after_sales", "aftersales"},
                {"store_product", "product"}}, "store_set");
    }

    private JsonObject store(ApiRules r, ApiRules.Call call, String verb) {
        JsonObject p = call.params;
        String resource = storeResource(verb);
        List<JsonObject> stores = r.records("store_set");
        switch (verb) {
            case "storeState": {
                JsonObject data = new JsonObject();
                data.addProperty("is_open", stores.isEmpty() ? "0" : "1");
                return ok(data);
            }
            case "storeDetail": {
                if (stores.isEmpty()) {
                    return ok(new JsonObject());
                }
                JsonObject data = stores.get(0).deepCopy();
                data.addProperty("up_product_count", String.valueOf(where(r, "store_product", "status", "0").size()));
                data.addProperty("down_product_count", String.valueOf(where(r, "store_product", "status", "1").size()));
                data.addProperty("notice_count", String.valueOf(r.records("store_notice").size()));
                return ok(data);
            }
            case "customStoreSetSave": {
                if (str(p, "name").isEmpty()) {
                    return fail(1, "请输入店铺名称");
                }
                JsonObject set = stores.isEmpty() ? r.newRecord("store_set", p) : stores.get(0);
                ApiRules.merge(set, p);
                if (str(set, "homepage_style").isEmpty()) {
                    // a new store shows the first home page template until another is chosen
                    set.addProperty("homepage_style", "1");
                }
                return ok(set.deepCopy());
            }
            case "basicData": {
                JsonObject data = new JsonObject();
                data.addProperty("product_count", String.valueOf(r.records("store_product").size()));
                data.addProperty("mention_count", String.valueOf(r.records("store_mention").size()));
                return ok(data);
            }
            case "customProductSave":
            case "saveCustomMention":
            case "noticeSave":
            case "customProductCategorySave":
                return ok(save(r, resource, idName(resource), p));
            case "customProductOperate": {
                JsonObject product = byField(r, resource, "custom_product_id", str(p, "custom_product_id"));
                if (product == null) {
                    return fail(1, "商品不存在");
                }
                product.addProperty("status", str(p, "status"));
                return ok(new JsonObject());
            }
            case "customProductBatchAdjust":
                // 批量调价/库存: each line's price, stock and whether its stock is limited, applied to the store product it names
                for (JsonElement line : ApiRules.lines(p, "products")) {
                    if (byField(r, resource, "custom_product_id", str(line.getAsJsonObject(), "custom_product_id")) == null) {
                        return fail(1, "商品不存在");
                    }
                }
                for (JsonElement line : ApiRules.lines(p, "products")) {
                    JsonObject product = byField(r, resource, "custom_product_id", str(line.getAsJsonObject(), "custom_product_id"));
                    for (String field : new String[]{"price", "stock", "is_limit_stock"}) {
                        product.addProperty(field, str(line.getAsJsonObject(), field));
                    }
                }
                return ok(new JsonObject());
            case "noticeShow": {
                JsonObject notice = byField(r, resource, "notice_id", str(p, "notice_id"));
                if (notice != null) {
                    notice.addProperty("show", str(p, "show"));
                }
                return notice == null ? fail(1, "公告不存在") : ok(new JsonObject());
            }
            case "customProductCategoryList": {
                // the larger display order first, then the newest
                List<JsonObject> rows = matching(r, resource, p);
                rows.sort((a, b) -> decimal(str(b, "display_order")).compareTo(decimal(str(a, "display_order"))));
                return ok(page(rows, p));
            }
            case "customProductList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject product : matching(r, resource, p, "status")) {
                    if (str(p, "category_id").isEmpty() || str(p, "category_id").equals(str(product, "store_category_id"))) {
                        rows.add(product.deepCopy());
                    }
                }
                return ok(page(rows, p));
            }
            case "getAemsProductList": {
                // the company's own products, to be put into the store
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject product : matching(r, "product", p)) {
                    if (str(p, "cat_id").isEmpty() || str(p, "cat_id").equals(str(product, "cat_id"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("product_id", str(product, "id"));
                        row.addProperty("define_name", str(product, "name"));
                        row.addProperty("is_fixed", str(product, "is_fixed"));
                        row.addProperty("spec", str(product, "spec"));
                        row.addProperty("img_url", str(product, "img_url"));
                        rows.add(row);
                    }
                }
                return ok(page(rows, p));
            }
            case "batchAemsProduct": {
                // each company product {product_id, store_category_id} not yet in the store becomes a store product on sale, priced
                // per piece (price_unit 2) and showing the company product's picture as its one image
                JsonArray created = new JsonArray();
                for (JsonElement element : ApiRules.lines(p, "products")) {
                    JsonObject line = element.getAsJsonObject();
                    JsonObject product = r.product(str(line, "product_id"));
                    if (product.size() == 0 || byField(r, resource, "product_id", str(line, "product_id")) != null) {
                        continue;
                    }
                    JsonObject fields = new JsonObject();
                    fields.addProperty("product_id", str(line, "product_id"));
                    fields.addProperty("store_category_id", str(line, "store_category_id"));
                    fields.addProperty("shop_product_name", str(product, "name"));
                    fields.addProperty("spec", str(product, "spec"));
                    fields.addProperty("price", str(product, "price"));
                    fields.addProperty("price_unit", "2");
                    fields.addProperty("stock", "0");
                    if (!str(product, "img_url").isEmpty()) {
                        JsonObject image = new JsonObject();
                        image.addProperty("url", str(product, "img_url"));
                        image.addProperty("filename", "");
                        fields.add("img_url", new JsonArray());
                        fields.getAsJsonArray("img_url").add(image);
                    }
                    created.add(save(r, resource, "custom_product_id", fields));
                }
                return ok(created);
            }
            case "getCustomerDetail":
                return customerDetail(r, p);
            case "getCustomerList": {
                // each buyer with when they last bought: their newest order not cancelled (latest_buy_time)
                JsonElement answer = r.generic(call.path, resource, verb, p);
                for (JsonElement row : ApiRules.lines(answer.getAsJsonObject(), "list")) {
                    String latest = "";
                    String buyer = str(row.getAsJsonObject(), "custom_user_id");
                    for (JsonObject order : buyer.isEmpty() ? Collections.<JsonObject>emptyList() : ofBuyers(r, "custom_orders", buyer)) {
                        boolean later = !"4".equals(str(order, "state")) && str(order, "create_time").compareTo(latest) > 0;
                        latest = later ? str(order, "create_time") : latest;
                    }
                    row.getAsJsonObject().addProperty("latest_buy_time", latest);
                }
                return ok(answer);
            }
            case "getCustomerDetailOrderList":
                return ok(page(dealings(r, p), p));
            case "getAfterSalesStatistics":
                return ok(perState(matching(r, resource, p, "custom_user_id"),
                        "total", "", "total_wait_operate", "0", "total_reject", "2", "total_agree", "1"));
            case "afterSalesDetail": {
                JsonObject after = byField(r, resource, "after_id", str(p, "after_id"));
                if (after == null) {
                    return fail(1, "售后单不存在");
                }
                JsonObject info = after.deepCopy();
                info.addProperty("state_text", new String[]{"待处理", "退款成功", "已拒绝"}[(int) decimal(str(after, "state")).longValue()]);
                JsonArray lines = afterSalesLines(r, after);
                if (str(info, "total_approve_package").isEmpty()) {
                    // not decided yet: what its lines grant, as asked
                    approved(info, lines);
                }
                JsonObject customer = new JsonObject();
                customer.addProperty("name", str(after, "custom_user_name"));
                JsonObject data = new JsonObject();
                data.add("info", info);
                data.add("customer", customer);
                data.add("productList", lines);
                return ok(data);
            }
            case "afterSalesList": {
                // each request's lines as its detail answers them (a waiting one's too: their store products' price_unit)
                JsonElement answer = r.generic(call.path, resource, verb, p);
                for (JsonElement row : ApiRules.lines(answer.getAsJsonObject(), "list")) {
                    row.getAsJsonObject().add("products", afterSalesLines(r, row.getAsJsonObject()));
                }
                return ok(answer);
            }
            case "afterSalesOperate":
                return afterSalesOperate(r, byField(r, resource, "after_id", str(p, "after_id")), p);
            case "remarkSave": {
                JsonObject customer = byField(r, resource, "custom_user_id", str(p, "view_id"));
                if (customer == null) {
                    return fail(1, "客户不存在");
                }
                customer.addProperty("remark", str(p, "remark"));
                return ok(new JsonObject());
            }
            default:
                break;
        }
        String idName = idName(resource);
        if (ApiRules.op(verb) == ApiRules.Op.DELETE || verb.toLowerCase(Locale.ROOT).contains("delete")) {
            JsonObject record = byField(r, resource, idName, str(p, idName));
            if (record == null) {
                return fail(1, "记录不存在");
            }
            r.records(resource).remove(record);
            return ok(new JsonObject());
        }
        if (ApiRules.op(verb) == ApiRules.Op.DETAIL && !str(p, idName).isEmpty()) {
            JsonObject record = byField(r, resource, idName, str(p, idName));
            return record == null ? fail(1, "记录不存在") : ok(record.deepCopy());
        }
        return ok(r.generic(call.path, resource, verb, p));
    }

    /** The id a store resource's records are named by. */
    private static String idName(String resource) {
        switch (resource) {
            case "store_product": return "custom_product_id";
            case "store_mention": return "mention_id";
            case "store_notice": return "notice_id";
            case "store_category": return "category_id";
            case "store_customer": return "custom_user_id";
            case "store_after_sales": return "after_id";
            default: return "id";
        }
    }

    /**
     * Stores a record (or updates the one its id names) and gives it its id under idName; a product gets its category's name,
     * a category without a display order 0.
     */
    private static JsonObject save(ApiRules r, String resource, String idName, JsonObject p) {
        JsonObject record = byField(r, resource, idName, str(p, idName));
        if (record == null) {
            JsonObject fields = p.deepCopy();
            fields.remove(idName);
            record = r.newRecord(resource, fields);
            record.addProperty(idName, str(record, "id"));
        } else {
            ApiRules.merge(record, p);
        }
        if (resource.equals("store_product")) {
            JsonObject category = byField(r, "store_category", "category_id", str(record, "store_category_id"));
            record.addProperty("store_category_name", category == null ? "" : str(category, "name"));
            record.addProperty("sold_package", str(record, "sold_package").isEmpty() ? "0" : str(record, "sold_package"));
            record.addProperty("status", str(record, "status").isEmpty() ? "0" : str(record, "status"));
        }
        if (resource.equals("store_category") && str(record, "display_order").isEmpty()) {
            record.addProperty("display_order", "0");
        }
        return record.deepCopy();
    }

    /**
     * getCustomerDetail {custom_user_id: a buyer, several (comma-separated) or none for all}: the buyer with the figures of
     * their store orders (not cancelled), refunds and price differences, and the orders.
     */
    private static JsonObject customerDetail(ApiRules r, JsonObject p) {
        String buyers = str(p, "custom_user_id");
        JsonObject customer = byField(r, "store_customer", "custom_user_id", buyers);
        if (customer == null && !buyers.isEmpty() && !buyers.contains(",")) {
            return fail(1, "客户不存在");
        }
        JsonObject data = customer == null ? new JsonObject() : customer.deepCopy();
        data.addProperty("view_id", str(data, "custom_user_id"));
        JsonArray orders = new JsonArray();
        for (JsonObject order : ofBuyers(r, "custom_orders", buyers)) {
            if (!"4".equals(str(order, "state"))) {
                sum(data, order, "payable_amount:total_amount", "total_package", "total_weight", "coupon_amount");
                orders.add(orderView(r, order));
            }
        }
        data.addProperty("order_num", String.valueOf(orders.size()));
        int refunds = 0;
        for (JsonObject after : ofBuyers(r, "store_after_sales", buyers)) {
            if ("1".equals(str(after, "state"))) {
                refunds++;
                sum(data, after, "total_approve_amount:total_refund_amount", "total_approve_package", "total_approve_weight");
            }
        }
        data.addProperty("refund_num", String.valueOf(refunds));
        List<JsonObject> diffs = ofBuyers(r, "store_diff", buyers);
        for (JsonObject diff : diffs) {
            sum(data, diff, "total_diff_amount", "total_diff_weight");
        }
        data.addProperty("diff_num", String.valueOf(diffs.size()));
        for (String total : new String[]{"total_amount", "total_package", "total_weight", "coupon_amount", "total_refund_amount",
                "total_approve_package", "total_approve_weight", "total_diff_amount", "total_diff_weight"}) {
            data.addProperty(total, ApiRules.plain(decimal(str(data, total))));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("custom_order_list", orders);
        return ok(answer);
    }

    /**
     * An after-sales request's lines, each with its id (its place), the store product's price_unit, the goods of the store
     * product it names (product_id; "0" for a store product linked to none; their is_fixed, define_name, package_unit_name)
     * and what is granted (what was asked until decided).
     */
    private static JsonArray afterSalesLines(ApiRules r, JsonObject after) {
        JsonArray lines = new JsonArray();
        for (JsonElement element : ApiRules.lines(after, "products")) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            line.addProperty("id", str(line, "id").isEmpty() ? String.valueOf(lines.size() + 1) : str(line, "id"));
            JsonObject product = byField(r, "store_product", "custom_product_id", str(line, "custom_product_id"));
            if (str(line, "product_id").isEmpty()) {
                line.addProperty("product_id", product == null || str(product, "product_id").isEmpty() ? "0" : str(product, "product_id"));
            }
            if (str(line, "price_unit").isEmpty() && product != null) {
                line.addProperty("price_unit", str(product, "price_unit"));
            }
            companyGoods(r, line);
            for (String name : new String[]{"package", "amount"}) {
                if (str(line, "approve_" + name).isEmpty()) {
                    line.addProperty("approve_" + name, str(line, "apply_" + name));
                }
            }
            lines.add(line);
        }
        return lines;
    }

    /**
     * afterSalesOperate {after_id, state 1 grant / 2 refuse, approve_content, products [{id, approve_package,
     * approve_amount}]} decides a waiting request: granted, its lines take what is granted, summed (total_approve_*).
     */
    private static JsonObject afterSalesOperate(ApiRules r, JsonObject after, JsonObject p) {
        if (after == null || !"0".equals(str(after, "state")) || !str(p, "state").matches("[12]")) {
            return fail(1, "该售后单不能处理");
        }
        JsonArray lines = afterSalesLines(r, after);
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            for (JsonElement granted : ApiRules.lines(p, "products")) {
                if (str(granted.getAsJsonObject(), "id").equals(str(line, "id"))) {
                    line.addProperty("approve_package", str(granted.getAsJsonObject(), "approve_package"));
                    line.addProperty("approve_amount", str(granted.getAsJsonObject(), "approve_amount"));
                }
            }
        }
        if (str(p, "state").equals("1")) {
            after.add("products", lines);
            approved(after, lines);
            after.addProperty("approve_time", ApiRules.now());
        }
        after.addProperty("state", str(p, "state"));
        after.addProperty("approve_content", str(p, "approve_content"));
        return ok(new JsonObject());
    }

    /**
     * What an after-sales request's lines grant, summed into it (total_approve_package, total_approve_weight,
     * total_approve_amount): a line priced by weight (price_unit 1) grants its approve_package as weight.
     */
    private static void approved(JsonObject after, JsonArray lines) {
        JsonObject totals = new JsonObject();
        for (JsonElement line : lines) {
            String quantity = "1".equals(str(line.getAsJsonObject(), "price_unit")) ? "weight" : "package";
            sum(totals, line.getAsJsonObject(), "approve_package:total_approve_" + quantity, "approve_amount:total_approve_amount");
        }
        after.addProperty("total_approve_package", ApiRules.plain(decimal(str(totals, "total_approve_package"))));
        after.addProperty("total_approve_weight", ApiRules.plain(decimal(str(totals, "total_approve_weight"))));
        after.addProperty("total_approve_amount", money(decimal(str(totals, "total_approve_amount"))));
    }

    /** The records of the buyers (custom_user_id, comma-separated; all for none), newest first. */
    private static List<JsonObject> ofBuyers(ApiRules r, String resource, String buyers) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : where(r, resource, "", "")) {
            if (ApiRules.listed(buyers, str(record, "custom_user_id"))) {
                result.add(record);
            }
        }
        return result;
    }

    /**
     * getCustomerDetailOrderList {custom_user_id (as getCustomerDetail), status 0 all, 1 orders, 2 refunds, 3 price
     * differences, start_date..end_date, order_by create_time or total_amount, order_type desc or asc}: what getCustomerDetail
     * sums, one row each (deal_type 1-3, order_id the id its detail screen opens) with the statistics list's columns.
     */
    private static List<JsonObject> dealings(ApiRules r, JsonObject p) {
        String buyers = str(p, "custom_user_id");
        String[][] kinds = {{"1", "custom_orders", "order_id", "payable_amount", "total_package"},
                {"2", "store_after_sales", "after_id", "total_approve_amount", "total_approve_package"},
                {"3", "store_diff", "diff_id", "total_diff_amount", "total_package"}};
        List<JsonObject> rows = new ArrayList<>();
        for (String[] kind : kinds) {
            for (JsonObject record : ofBuyers(r, kind[1], buyers)) {
                String state = str(record, "state");
                // as getCustomerDetail counts them: orders not cancelled, refunds granted, every price difference
                boolean counted = kind[0].equals("1") ? !state.equals("4") : !kind[0].equals("2") || state.equals("1");
                if (!counted || !(str(p, "status").matches("0?") || str(p, "status").equals(kind[0]))
                        || !inRange(str(record, "create_time"), str(p, "start_date"), str(p, "end_date"))) {
                    continue;
                }
                StringBuilder goods = new StringBuilder(str(record, "product_name"));
                for (JsonElement line : kind[0].equals("1") ? goods(r, record) : ApiRules.lines(record, "products")) {
                    goods.append(goods.length() == 0 ? "" : "、").append(str(line.getAsJsonObject(), "name"));
                }
                JsonObject row = new JsonObject();
                row.addProperty("deal_type", kind[0]);
                row.addProperty("order_id", str(record, kind[2]));
                row.addProperty("create_time", str(record, "create_time"));
                row.addProperty("custom_name", str(record, "custom_user_name"));
                row.addProperty("product_name", goods.toString());
                row.addProperty("total_package", ApiRules.plain(decimal(str(record, kind[4]))));
                row.addProperty("total_amount", money(decimal(str(record, kind[3]))));
                row.addProperty("coupon_amount", money(decimal(str(record, "coupon_amount"))));
                row.addProperty("note", str(record, "note"));
                rows.add(row);
            }
        }
        String by = str(p, "order_by").equals("total_amount") ? "total_amount" : "create_time";
        rows.sort((a, b) -> (by.equals("create_time") ? str(a, by).compareTo(str(b, by)) : decimal(str(a, by)).compareTo(decimal(str(b, by))))
                * (str(p, "order_type").equals("asc") ? 1 : -1));
        return rows;
    }

    /** Adds the record's fields ("field" or "field:sum name") to the sums kept in data. */
    private static void sum(JsonObject data, JsonObject record, String... fields) {
        for (String field : fields) {
            String[] names = (field + ":" + field).split(":");
            data.addProperty(names[1], decimal(str(data, names[1])).add(decimal(str(record, names[0]))).toPlainString());
        }
    }

    /** The store statistics list's columns before the user has saved any: every column its screen can show, shown. */
    private static final JsonObject STORE_DEALING_COLUMNS = new JsonObject();

    static {
        JsonArray columns = new JsonArray();
        String[] names = {"create_time", "下单时间", "custom_name", "客户名称", "deal_type", "单据类型", "product_name", "商品",
                "total_package", "采购数量", "total_amount", "订单金额", "coupon_amount", "优惠金额", "note", "备注"};
        for (int i = 0; i < names.length; i += 2) {
            JsonObject column = new JsonObject();
            column.addProperty("field", names[i]);
            column.addProperty("name", names[i + 1]);
            column.addProperty("is_show", "1");
            columns.add(column);
        }
        STORE_DEALING_COLUMNS.addProperty("cols_type", "app/CustomStore/customDetailOrderList");
        STORE_DEALING_COLUMNS.add("cols_value", columns);
    }

    // ------------------------------------------------------------------ store orders

    /**
     * What the order list's filter values (status) keep, by the app's order codes (state 0 unpaid, 2 waiting: to send a
     * delivery (order_type 1), to hand over a pickup; 3 done: a delivery sent or a pickup handed over; 4 cancelled):
     * {filter, state, order_type (empty: any), its count in getOrderStatistics}.
     */
    private static final String[][] ORDER_FILTERS = {{"0", "2", "", "total_wait"}, {"1", "0", "", "total_unpay"},
            {"2", "2", "1", "total_wait_send"}, {"3", "3", "1", "total_send"}, {"4", "2", "2", "total_wait_take"},
            {"5", "3", "", "total_finish"}, {"6", "4", "", "total_cancel"}};

    private static boolean inFilter(JsonObject order, String status) {
        for (String[] f : ORDER_FILTERS) {
            if (f[0].equals(status)) {
                return f[1].equals(str(order, "state")) && (f[2].isEmpty() || f[2].equals(str(order, "order_type")));
            }
        }
        return true;
    }

    /**
     * A store order with its state text, its goods (product_list, also as product_info {list}; their names, count and first
     * image), its goods' total (total_amount: payable_amount and the coupon taken off it), its pickup point
     * (mention_info: the store's pickup point that mention_id names), its price differences not revoked (is_diff_order,
     * total_diff_weight, total_diff_amount) and the actions its state allows (SEND a delivery, TAKE a pickup, CANCEL; DIFF
     * a done order with goods priced by weight, whose weighed quantity can differ from what was ordered; TRANSFER_SELL a
     * done order without a sale, SELL one with its sale, sell_id).
     */
    private static JsonObject orderView(ApiRules r, JsonObject order) {
        JsonObject view = order.deepCopy();
        String state = str(order, "state");
        boolean delivery = "1".equals(str(order, "order_type"));
        JsonArray goods = goods(r, order);
        boolean weighed = false;
        for (JsonElement line : goods) {
            weighed |= "1".equals(str(line.getAsJsonObject(), "price_unit"));
        }
        JsonArray actions = new JsonArray();
        if (state.equals("2")) {
            actions.add(delivery ? "SEND" : "TAKE");
        }
        if (state.equals("0") || state.equals("2")) {
            actions.add("CANCEL");
        }
        if (state.equals("3") && weighed) {
            actions.add("DIFF");
        }
        if (state.equals("3")) {
            // a done order turns into a sale once; then it offers that sale
            actions.add(str(order, "sell_id").isEmpty() ? "TRANSFER_SELL" : "SELL");
        }
        view.add("actions", actions);
        view.add("product_list", goods);
        StringBuilder names = new StringBuilder();
        for (JsonElement line : goods) {
            names.append(names.length() == 0 ? "" : "、").append(str(line.getAsJsonObject(), "name"));
        }
        view.addProperty("product_name", names.toString());
        view.addProperty("product_count", String.valueOf(goods.size()));
        view.addProperty("image", goods.size() == 0 ? "" : str(goods.get(0).getAsJsonObject(), "image"));
        if (str(order, "total_amount").isEmpty()) {
            view.addProperty("total_amount", money(decimal(str(order, "payable_amount")).add(decimal(str(order, "coupon_amount")))));
        }
        JsonObject info = new JsonObject();
        info.add("list", goods.deepCopy());
        view.add("product_info", info);
        JsonObject mention = byField(r, "store_mention", "mention_id", str(order, "mention_id"));
        if (mention != null) {
            view.add("mention_info", mention.deepCopy());
        }
        List<JsonObject> diffs = where(r, "store_diff", "order_id", str(order, "order_id"));
        JsonObject sums = new JsonObject();
        for (JsonObject diff : diffs) {
            if (!"2".equals(str(diff, "state"))) {
                sum(sums, diff, "total_diff_weight", "total_diff_amount");
            }
        }
        view.addProperty("is_diff_order", diffs.isEmpty() ? "0" : "1");
        view.addProperty("total_diff_weight", ApiRules.plain(decimal(str(sums, "total_diff_weight"))));
        view.addProperty("total_diff_amount", money(decimal(str(sums, "total_diff_amount"))));
        String[] texts = {"待付款", "", delivery ? "待发货" : "待提货", "已完成", "已取消", "待收货"};
        int code = (int) decimal(state).longValue();
        view.addProperty("state_text", code >= 0 && code < texts.length ? texts[code] : "");
        return view;
    }

    /**
     * An order's lines (product_list), each with the fields of the store product its custom_product_id names that it lacks
     * (product_id "0" for a store product linked to no goods), and of the company's goods that store product names (see
     * companyGoods).
     */
    private static JsonArray goods(ApiRules r, JsonObject order) {
        JsonArray goods = new JsonArray();
        for (JsonElement element : ApiRules.lines(order, "product_list")) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            JsonObject product = byField(r, "store_product", "custom_product_id", str(line, "custom_product_id"));
            String[][] fields = {{"name", "shop_product_name"}, {"price", "price"}, {"price_unit", "price_unit"},
                    {"spec", "spec"}, {"package_weight", "package_weight"}, {"product_id", "product_id"}};
            for (String[] field : fields) {
                if (product != null && str(line, field[0]).isEmpty()) {
                    line.addProperty(field[0], str(product, field[1]));
                }
            }
            if (str(line, "product_id").isEmpty()) {
                line.addProperty("product_id", "0");
            }
            companyGoods(r, line);
            goods.add(line);
        }
        return goods;
    }

    /** The fields a store line lacks of the company's goods its product_id names: is_fixed, define_name, package_unit_name. */
    private static void companyGoods(ApiRules r, JsonObject line) {
        JsonObject product = r.product(str(line, "product_id"));
        String[][] fields = {{"is_fixed", "is_fixed"}, {"define_name", "name"}, {"package_unit_name", "package_unit_name"}};
        for (String[] field : fields) {
            if (str(line, field[0]).isEmpty() && !str(product, field[1]).isEmpty()) {
                line.addProperty(field[0], str(product, field[1]));
            }
        }
    }

    /**
     * The price differences ("store_diff") a call asks for: those of its buyer (custom_user_id) and the other fields named,
     * with its word, made (tdate) within start_date_new..end_date_new; each with its state_text.
     */
    private static List<JsonObject> diffs(ApiRules r, JsonObject p, String... fields) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject diff : matching(r, "store_diff", p, fields)) {
            if (inRange(str(diff, "tdate"), str(p, "start_date_new"), str(p, "end_date_new"))) {
                JsonObject row = diff.deepCopy();
                row.addProperty("state_text", new String[]{"待支付", "已完成", "已撤销"}[(int) decimal(str(diff, "state")).longValue()]);
                rows.add(row);
            }
        }
        return rows;
    }

    /** {name, state, ...}: how many of the records are in each state (an empty state: all of them). */
    private static JsonObject perState(List<JsonObject> records, String... names) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < names.length; i += 2) {
            int count = 0;
            for (JsonObject record : records) {
                count += names[i + 1].isEmpty() || names[i + 1].equals(str(record, "state")) ? 1 : 0;
            }
            data.addProperty(names[i], String.valueOf(count));
        }
        return data;
    }

    /**
     * /customOrders/*: getOrderList {status: a filter value of ORDER_FILTERS; order_type, custom_user_id, word},
     * getOrderStatistics (the count of each filter), detail, and the store's steps: orderSend (a delivery 2 -> 3),
     * orderTake and take {delivery_code} (a pickup 2 -> 3), cancelOrder (0, 2 -> 4). Price differences ("store_diff":
     * state 0 to pay, 1 paid, 2 revoked): saveDiffOrder {order_id, products [{custom_product_id, diff_weight (kg),
     * diff_amount}], tdate, note} makes one (to pay) for an order that offers DIFF, its lines named as the order's and
     * summed; diffOrderList {state, custom_user_id, word, start_date_new..end_date_new} lists them, getDiffStatistics
     * counts them per state, getDiffOrder {order_id} gives an order's with their total, diffDetail {diff_id} one (info, its
     * buyer, its lines; can_revoke while to pay) and diffOrderOperate {diff_id} revokes one to pay. buildSell turns a done
     * order into a sale, saveAndBuildReturnOrder a granted after-sales request into a sales return.
     */
    private JsonObject orders(ApiRules r, ApiRules.Call call, String verb) {
        JsonObject p = call.params;
        JsonObject order = "take".equals(verb) ? byField(r, "custom_orders", "delivery_code", str(p, "delivery_code"))
                : byField(r, "custom_orders", "order_id", str(p, "order_id"));
        switch (verb) {
            case "getOrderList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : matching(r, "custom_orders", p, "order_type", "custom_user_id", "order_id")) {
                    if (inFilter(o, str(p, "status"))) {
                        rows.add(orderView(r, o));
                    }
                }
                return ok(page(rows, p));
            }
            case "getOrderStatistics": {
                JsonObject data = new JsonObject();
                List<JsonObject> orders = matching(r, "custom_orders", p, "order_type", "custom_user_id");
                for (String[] f : ORDER_FILTERS) {
                    int count = 0;
                    for (JsonObject o : orders) {
                        count += inFilter(o, f[0]) ? 1 : 0;
                    }
                    data.addProperty(f[3], String.valueOf(count));
                }
                return ok(data);
            }
            case "getDiffStatistics":
                return ok(perState(diffs(r, p, "custom_user_id", "pay_type"),
                        "total", "", "total_wait_operate", "0", "total_finish", "1", "total_revoke", "2"));
            case "diffOrderList":
                return ok(page(diffs(r, p, "state", "custom_user_id", "pay_type"), p));
            case "getDiffOrder": {
                JsonObject total = new JsonObject();
                List<JsonObject> rows = diffs(r, p, "order_id");
                for (JsonObject diff : rows) {
                    sum(total, diff, "total_diff_weight", "total_diff_amount");
                }
                JsonObject data = page(rows, p);
                data.add("total", total);
                return ok(data);
            }
            case "diffDetail": {
                List<JsonObject> rows = diffs(r, p, "diff_id");
                if (rows.isEmpty()) {
                    return fail(1, "差价单不存在");
                }
                JsonObject info = rows.get(0);
                info.addProperty("can_revoke", "0".equals(str(info, "state")) ? "1" : "0");
                JsonObject customer = new JsonObject();
                customer.addProperty("name", str(info, "custom_user_name"));
                JsonObject data = new JsonObject();
                data.add("customer", customer);
                data.add("info", info);
                data.add("productList", info.get("products"));
                return ok(data);
            }
            case "diffOrderOperate":
                return cancel(byField(r, "store_diff", "diff_id", str(p, "diff_id")), "state", "0", "2", "该差价单不能撤销");
            case "saveDiffOrder":
                return order == null || !orderView(r, order).getAsJsonArray("actions").contains(new JsonPrimitive("DIFF"))
                        ? fail(1, "该订单不能补差价") : saveDiff(r, order, p);
            case "buildSell":
                return order == null || !orderView(r, order).getAsJsonArray("actions").contains(new JsonPrimitive("TRANSFER_SELL"))
                        ? fail(1, "该订单不能转销售单") : buildSell(r, call, order);
            case "saveAndBuildReturnOrder":
                return buildReturn(r, call, byField(r, "store_after_sales", "after_id", str(p, "after_id")));
            case "detail":
                return order == null ? fail(1, "订单不存在") : ok(orderView(r, order));
            case "orderSend":
                return step(r, order, "1", "send_time", "订单不是待发货状态");
            case "orderTake":
            case "take":
                if (order == null && verb.equals("take")) {
                    return fail(1, "提货码无效");
                }
                return step(r, order, "2", "funish_time", "订单不是待提货状态");
            case "cancelOrder":
                if (order != null && Arrays.asList("0", "2").contains(str(order, "state"))) {
                    order.addProperty("state", "4");
                    return ok(orderView(r, order));
                }
                return fail(1, "该订单不能取消");
            default:
                // price differences are records of their own
                return verb.toLowerCase(Locale.ROOT).contains("diff") ? ok(r.generic(call.path, "store_diff", verb, p)) : null;
        }
    }

    /** Cancels a record (its field from the state from to the state to), or refuses when there is none or it is in another state. */
    private static JsonObject cancel(JsonObject record, String field, String from, String to, String refusal) {
        if (record == null || !from.equals(str(record, field))) {
            return fail(1, refusal);
        }
        record.addProperty(field, to);
        return ok(new JsonObject());
    }

    /** A waiting order (state 2) of this order_type is done (3) at timeField; anything else is refused. */
    private static JsonObject step(ApiRules r, JsonObject order, String orderType, String timeField, String refusal) {
        if (order == null) {
            return fail(1, "订单不存在");
        }
        if (!"2".equals(str(order, "state")) || !orderType.equals(str(order, "order_type"))) {
            return fail(1, refusal);
        }
        order.addProperty("state", "3");
        order.addProperty(timeField, ApiRules.now());
        return ok(orderView(r, order));
    }

    /**
     * A price difference of the order (to pay): the buyer's, its own number (order_sn; the order's is its order_no), its
     * lines named as the order's goods, summed; {diff_id}.
     */
    private static JsonObject saveDiff(ApiRules r, JsonObject order, JsonObject p) {
        JsonObject fields = new JsonObject();
        for (String name : new String[]{"order_id", "custom_user_id", "custom_user_name", "face"}) {
            fields.addProperty(name, str(order, name));
        }
        fields.addProperty("order_no", str(order, "order_sn"));
        fields.addProperty("tdate", str(p, "tdate").isEmpty() ? ApiRules.today() : str(p, "tdate"));
        fields.addProperty("note", str(p, "note"));
        fields.addProperty("state", "0");
        JsonArray products = new JsonArray();
        JsonArray goods = goods(r, order);
        for (JsonElement element : ApiRules.lines(p, "products")) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            for (JsonElement good : goods) {
                if (str(good.getAsJsonObject(), "custom_product_id").equals(str(line, "custom_product_id"))) {
                    line.addProperty("name", str(good.getAsJsonObject(), "name"));
                    line.addProperty("image", str(good.getAsJsonObject(), "image"));
                }
            }
            sum(fields, line, "diff_weight:total_diff_weight", "diff_amount:total_diff_amount");
            products.add(line);
        }
        fields.add("products", products);
        fields.addProperty("total_diff_amount", money(decimal(str(fields, "total_diff_amount"))));
        JsonObject diff = r.newRecord("store_diff", fields);
        diff.addProperty("diff_id", str(diff, "id"));
        diff.addProperty("order_sn", number("CJ", str(diff, "tdate"), diff));
        JsonObject data = new JsonObject();
        data.addProperty("diff_id", str(diff, "id"));
        return ok(data);
    }

    /**
     * buildSell {order_id, custom_id, warehouse_id, account_id, received_amount, sell_date, sell_note, sell_user_id, products}:
     * the order's sale, stored as the sales form stores one (/sell/save: stock out), each line where it names no price at
     * what it came to over the quantity it is priced by (amount ÷ weight of weighed goods, else ÷ pieces), else at the
     * order's price; the order keeps it as sell_id.
     */
    private static JsonObject buildSell(ApiRules r, ApiRules.Call call, JsonObject order) {
        JsonObject sale = document(call.params, new String[][]{{"custom_id", "custom_id"}, {"warehouse_id", "warehouse_id"},
                {"account_id", "account_id"}, {"received_amount", "received_amount"}, {"sell_date", "tdate"}, {"sell_note", "note"},
                {"sell_user_id", "sell_user_id"}});
        JsonArray goods = goods(r, order);
        for (JsonElement line : sale.getAsJsonArray("products")) {
            JsonObject sold = line.getAsJsonObject();
            BigDecimal quantity = StockRules.quantity(sold, decimal(str(sold, "package")), decimal(str(sold, "weight")));
            if (str(sold, "price").isEmpty() && !str(sold, "amount").isEmpty() && quantity.signum() != 0) {
                sold.addProperty("price", ApiRules.plain(decimal(str(sold, "amount")).divide(quantity, 2, RoundingMode.HALF_UP)));
            }
            for (JsonElement good : goods) {
                if (str(line.getAsJsonObject(), "price").isEmpty()
                        && str(good.getAsJsonObject(), "custom_product_id").equals(str(line.getAsJsonObject(), "custom_product_id"))) {
                    line.getAsJsonObject().addProperty("price", str(good.getAsJsonObject(), "price"));
                }
            }
        }
        return saveDocument(r, call, "/sell/save", sale, order, "sell_id");
    }

    /**
     * saveAndBuildReturnOrder {after_id, custom_id, warehouse_id, account_id, return_tdate, sell_user_id, products}: the sales return of a
     * granted after-sales request that has none, stored as the return form stores one (/sellReturn/save: stock in), its
     * lines' amounts refunded (none on credit, account "0", where the lines come without); the request keeps it as
     * relation_return_id.
     */
    private static JsonObject buildReturn(ApiRules r, ApiRules.Call call, JsonObject after) {
        if (after == null || !"1".equals(str(after, "state")) || !str(after, "relation_return_id").matches("0?")) {
            return fail(1, "该售后单不能转销售退货单");
        }
        JsonObject back = document(call.params, new String[][]{{"custom_id", "custom_id"}, {"warehouse_id", "warehouse_id"},
                {"account_id", "account_id"}, {"return_tdate", "tdate"}, {"sell_user_id", "sell_user_id"}});
        back.addProperty("paid_amount", ApiRules.plain(ApiRules.sum(back, "products", "amount")));
        return saveDocument(r, call, "/sellReturn/save", back, after, "relation_return_id");
    }

    /**
     * A document (state 0) of the posted fields (pairs: posted name, stored name) and goods lines, without the store's
     * line ids, which the document numbers anew.
     */
    private static JsonObject document(JsonObject p, String[][] fields) {
        JsonObject document = new JsonObject();
        for (String[] f : fields) {
            document.addProperty(f[1], str(p, f[0]));
        }
        document.addProperty("state", "0");
        JsonArray lines = new JsonArray();
        for (JsonElement element : ApiRules.lines(p, "products")) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            line.remove("id");
            lines.add(line);
        }
        document.add("products", lines);
        return document;
    }

    /** Stores a document through the app's own save call (path); once stored, keeper keeps its id as field. */
    private static JsonObject saveDocument(ApiRules r, ApiRules.Call call, String path, JsonObject document, JsonObject keeper, String field) {
        JsonObject answer = r.handle(new ApiRules.Call(path, document, call.auth, Collections.<ApiRules.Upload>emptyList()));
        if (answer.get("code").getAsInt() == 0) {
            keeper.addProperty(field, str(answer.getAsJsonObject("data"), "id"));
        }
        return answer;
    }

    /**
     * /companyStoreCoupon/*: saveCoupon (a new coupon, or the one id names), getList {status, word}, edit {id}, setStatus
     * {id, status}, del {id}. A coupon counts its buyers' picks (none are taken here) and its uses (used_count: the store orders
     * naming it, coupon_id, not cancelled), and is expired after use_end_time.
     */
    private JsonObject storeCoupon(ApiRules r, ApiRules.Call call, String verb) {
        JsonObject p = call.params;
        switch (verb) {
            case "saveCoupon": {
                if (str(p, "title").isEmpty() || decimal(str(p, "amount")).signum() <= 0) {
                    return fail(1, "请填写优惠券名称和面额");
                }
                JsonObject coupon = r.find("company_store_coupon", p, false);
                coupon = coupon == null ? r.newRecord("company_store_coupon", p) : coupon;
                ApiRules.merge(coupon, p);
                coupon.addProperty("picked_count", str(coupon, "picked_count").isEmpty() ? "0" : str(coupon, "picked_count"));
                return ok(couponView(r, coupon));
            }
            case "getList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject coupon : matching(r, "company_store_coupon", p, "status")) {
                    rows.add(couponView(r, coupon));
                }
                return ok(page(rows, p));
            }
            case "edit": {
                JsonObject coupon = r.find("company_store_coupon", p, false);
                return coupon == null ? fail(1, "优惠券不存在") : ok(couponView(r, coupon));
            }
            case "setStatus": {
                JsonObject coupon = r.find("company_store_coupon", p, false);
                if (coupon == null) {
                    return fail(1, "优惠券不存在");
                }
                coupon.addProperty("status", str(p, "status"));
                return ok(new JsonObject());
            }
            default:
                return null;
        }
    }

    private static JsonObject couponView(ApiRules r, JsonObject coupon) {
        JsonObject view = coupon.deepCopy();
        int used = 0;
        for (JsonObject order : where(r, "custom_orders", "coupon_id", str(coupon, "id"))) {
            used += "4".equals(str(order, "state")) ? 0 : 1;
        }
        view.addProperty("used_count", String.valueOf(used));
        String end = str(coupon, "use_end_time");
        view.addProperty("is_expire", !end.isEmpty() && end.compareTo(ApiRules.today()) < 0 ? "1" : "0");
        return view;
    }

    // ------------------------------------------------------------------ helpers

    /** The newest record of a resource whose field has this (non-empty) value, or null. */
    static JsonObject byField(ApiRules r, String resource, String field, String value) {
        List<JsonObject> all = r.records(resource);
        for (int i = all.size() - 1; i >= 0 && !value.isEmpty(); i--) {
            if (value.equals(str(all.get(i), field))) {
                return all.get(i);
            }
        }
        return null;
    }

    /** The records whose field has this value (all of them for an empty value), newest first. */
    static List<JsonObject> where(ApiRules r, String resource, String field, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : ApiRules.filter(r.records(resource), new JsonObject())) {
            if (value.isEmpty() || value.equals(str(record, field))) {
                result.add(record);
            }
        }
        return result;
    }

    /** The records (newest first) with the call's word (keyword, word, search) in them and, for each field named, the call's value if it gives one. */
    static List<JsonObject> matching(ApiRules r, String resource, JsonObject p, String... fields) {
        List<JsonObject> result = new ArrayList<>();
        JsonObject words = new JsonObject();
        for (String name : new String[]{"keyword", "word", "search"}) {
            words.addProperty(name, str(p, name));
        }
        for (JsonObject record : ApiRules.filter(r.records(resource), words)) {
            if (ApiRules.matches(record, p, fields)) {
                result.add(record);
            }
        }
        return result;
    }

    /** A document number: its prefix, its date without dashes and the record's id in six digits (TZ20261215000001). */
    private static String number(String prefix, String date, JsonObject record) {
        return prefix + date.replace("-", "") + String.format("%06d", Long.parseLong(str(record, "id")));
    }

    /** Whether a date (or its leading part) lies within from..to (each optional). */
    private static boolean inRange(String date, String from, String to) {
        return (from.isEmpty() || date.compareTo(from) >= 0)
                && (to.isEmpty() || date.substring(0, Math.min(date.length(), to.length())).compareTo(to) <= 0);
    }

}
