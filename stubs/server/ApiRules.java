package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Part of the backend stand-in (see BackendStandIn): what it answers to the app's calls, and the data
 * it keeps (records per resource, accounts, sessions, SMS codes, uploaded files). All state lives in
 * memory. Every answer is the envelope both HTTP stacks of the app read: {"code":0,"msg":"","data":...};
 * a nonzero code is a refusal with msg saying why.
 *
 * The one rule for the calls it has no special case for: the path gives a resource and a verb.
 * Retrofit paths /a/b/verb give resource "a/b"; loopj paths /key (api_paths.xml: "/" + key) give the
 * key up to its last "_" as resource and the rest as verb, e.g. /owner_type_index -> owner_type,
 * index. The resource is snake-cased, so /customType/save and /custom_type_save share "custom_type".
 * Verb save|add|create|insert|store|addOrder|saveOrder stores (or updates the record its id names),
 * update|edit|modify|editSave updates, delete|del|remove removes, index*|*list*|all|*search lists (a loopj key's "_new" is dropped; a seeded "<resource>.summary" adds its fields to the list answer),
 * detail|*detail(s)|info|get*info|get|show|view gives one (without an id: the newest record whose fields equal
 * the parameters), a verb ending in add|save stores as well, a Retrofit verb naming a resource that has
 * records (/accountLog/account) lists that resource, revoke marks the record revoked (state 7); anything
 * else gives the record its id names, or {} when there is none. Records get "id", "<resource>_id" and
 * create_time, and a stored record what complete() adds (joined names; a document's order_no, totals,
 * actions and stock moves). Lists answer {list, count, totalCount, start} (newest first, paged by
 * start/limit, narrowed by filter()), or a bare array on ARRAY_PATHS.
 * A verb with the word "pay" in it, or addOrder/saveOrder, is a purchase or payment: its answer (and a
 * stored order) always says pay_status "0", unpaid. A verb ending in "code" with a phone sends an SMS
 * code (kept, readable through BackendStandIn.smsCode). A multipart upload answers {url, path, filename}.
 *
 * Reports (REPORTS: the views of the sales, purchase and financial reports and the store's statistics, such as
 * /sell_summary_product, /buy_summary_order_detail; and /shop_profit_summary) are computed from the
 * stored orders ("sell", "buy", the store's "custom_orders") and fee records ("account_log" of /accountLog/save), as a
 * real server does: the records of the period start_date (or begin_date)..end_date, by tdate, their lines summed per
 * product (or per line, per order, per record field such as custom_id, shop_id) into rows and a total block; see
 * report() and reportView(). The financial statement (/statement_summary, /statement_category_summary and _detail)
 * counts the fee lines of the stored documents by kind; see fees().
 *
 * Special cases: login (/auth/login, loopj /login), /auth/changeCompany, registration (/auth/userSignup;
 * loopj /login_check_code + /login_register), loopj /compangy_create, /company/getUserCompanyList, and
 * the subscription check /company/getExpiringInfo, which always answers "expired".
 */
final class ApiRules {

    enum Op { STORE, UPDATE, DELETE, LIST, DETAIL, OTHER }

    /**
     * Paths whose callers read data as a JSON array (service/*Api.kt declaring ResponseData<List<..>>,
     * ArrayList or MutableList; loopj businesses reading BaseEntity<List<..>> or an event whose data is
     * a List). All other answers carry an object.
     */
    static final Set<String> ARRAY_PATHS = new HashSet<>(Arrays.asList(
            "/account/getBuyUsuallyAccountList", "/account/getOnlinePayTypeList",
            "/account/getUserBuyUsuallyAccountList", "/account/getUserUsuallyAccountList",
            "/account/getUsuallyAccountList", "/accountLog/account", "/accountLog/accountType",
            "/advertisement/getAdByPlaceList", "/agentSellAgent/saveAgentOtherAmount", "/cat_all", "/stock_cat_stat",
            "/agentSellAgent/saveAgentOwnerAmount", "/app/getReturnReason", "/app/home", "/app/index",
            "/aquaticOrder/addOtherAmount", "/companyMarket/getLedgerDetailList",
            "/dataCenter/customTrendAnalysis", "/product/getUnitList", "/sellerCats/all", "/stock/catStat",
            "/stock/containerStat", "/stock/getBatchList", "/stock/getInStockProduct",
            "/stock/getProductBoardList", "/stock/getProductStockList", "/stock/getSellProductHistory",
            "/stock/highSellProduct", "/stock/ownerStat", "/store/batchAemsProduct",
            "/supplier/orderTypeList", "/sys/yl/payment/getProfitList", "/wallet/uploadImage",
            "/account_type_index", "/account_select_index", "/getUserShareDetailList", "/get_in_stock_product_info",
            "/get_owner_agent_list", "/return_reason", "/sell_product_board_list",
            // loopj keys whose events hold data as a List
            "/agent_owner_list", "/app_home", "/app_index", "/batch_all", "/buy_account_usual_list", "/container_all",
            "/container_list", "/get_city_list", "/get_province_list", "/get_settled_data", "/get_town_list",
            "/log_owner_comfirm_other_lists", "/log_supplier_order_type_list", "/message_not_read", "/owner_all",
            "/product_attribute_index", "/product_get_level_list", "/product_get_unit_list", "/sell_update_stock",
            "/service_serviceList", "/userRole_deal_power_detail", "/userRole_employee_power", "/userRole_my",
            "/userRole_role_power",
            // raw bodies read as PowerEvent (data: List<Group>)
            "/userRole/permissionList", "/user/userPermission", "/ownerSell/permission"));

    /** Paths whose callers read a list ({list, count, ...}) though the verb does not say so. */
    static final Set<String> LIST_PATHS = new HashSet<>(Arrays.asList(
            "/stock/highSellProduct",
            "/companyMarket/getLedgerStatisticsNew", "/stock_home_new", "/carService/getPackingTypeRecommend"));

    /** Uploads that a rule reads (an import: MoneyRules), where others are files stored as they are. */
    static final Set<String> IMPORT_PATHS = new HashSet<>(Collections.singletonList("/custom/confirmImportOwed"));

    /** Paths whose callers read data as a String (ResponseData<String>); answered with "". */
    static final Set<String> STRING_PATHS = new HashSet<>(Arrays.asList(
            "/agentSellAgent/agentRulesBatch", "/buy/buyRulesBatch"));

    /**
     * Report keys that the stand-in computes from the orders it stores (see report): path -> {order
     * resource, what a row groups by: a field of the order's lines (LINE_GROUPS: "product_id",
     * "custom_product_id" of a store order, "agent_sell_id" of a consignment batch), each line ("line"), each
     * order ("id") or another field of the order (custom_id, sell_user_id, shop_id, ...),
     * the name of a row's average price: avg_price of a sale, cost_price of a purchase[, the order field
     * holding the lines (default "products")[, "field=value,..." the orders must have]]}. The fee records
     * are what AccountLogAddActivity posts to /accountLog/save: type "2" (支出) with state "0" (not a draft)
     * is a shop expense, its payment_data lines {payment_type, account_id, amount} the fees. The store's
     * statistics (/report_*) are over the orders buyers placed in the store ("custom_orders", lines product_list), the
     * aquatic edition's (/aquatic_*) over its sales at the scale ("aquatic_order", as SalesRules.aquaticSales reads them).
     * reportView adds what each view's screen reads besides.
     */
    static final Map<String, String[]> REPORTS = new HashMap<>();

    static {
        REPORTS.put("/sell_summary_product", new String[]{"sell", "product_id", "avg_price"});
        REPORTS.put("/aquatic_sell_summary_product", new String[]{"aquatic_order", "product_id", "avg_price"});
        REPORTS.put("/sell_summary_custom", new String[]{"sell", "custom_id", "avg_price"});
        REPORTS.put("/sell_summary_detail", new String[]{"sell", "line", "avg_price"});
        REPORTS.put("/aquatic_sell_summary_detail", new String[]{"aquatic_order", "line", "avg_price"});
        REPORTS.put("/sell_summary_order_detail", new String[]{"sell", "id", "avg_price"});
        REPORTS.put("/sell_summary_employee", new String[]{"sell", "sell_user_id", "avg_price"});
        REPORTS.put("/sell_summary_shop", new String[]{"sell", "shop_id", "avg_price"});
        REPORTS.put("/sell_summary_batch", new String[]{"sell", "agent_sell_id", "avg_price"});
        REPORTS.put("/sell_summary_self_batch", new String[]{"buy", "id", "cost_price"});
        REPORTS.put("/buy_summary_product_summary", new String[]{"buy", "product_id", "cost_price"});
        REPORTS.put("/buy_summary_order_detail", new String[]{"buy", "id", "cost_price"});
        REPORTS.put("/buy_summary_product_detail", new String[]{"buy", "line", "cost_price"});
        REPORTS.put("/buy_summary_user_summary", new String[]{"buy", "buy_user_id", "cost_price"});
        REPORTS.put("/buy_summary_supplier_summary", new String[]{"buy", "supplier_id", "cost_price"});
        REPORTS.put("/reports_product_rank_custom", new String[]{"sell", "custom_id", "avg_price"});
        // the shop expenses per shop (shopProfit; the financial statement counts every fee, see fees)
        REPORTS.put("/statement_summary", new String[]{"account_log", "shop_id", "avg_price", "payment_data", "type=2,state=0"});
        REPORTS.put("/report_order_summary", new String[]{"custom_orders", "id", "avg_price", "product_list"});
        REPORTS.put("/report_custom_summary", new String[]{"custom_orders", "custom_user_id", "avg_price", "product_list"});
        REPORTS.put("/report_merchant_summary", new String[]{"custom_orders", "custom_product_id", "avg_price", "product_list"});
    }

    /** Order fields that a report request narrows to the orders with the same value. */
    private static final String[] REPORT_FILTERS = {"custom_id", "warehouse_id", "sell_user_id", "buy_user_id", "supplier_id", "shop_id",
            "create_user_id", "order_no", "trace_no"};

    /** What a report row groups that is not an order field (such as custom_id, or id: one row per order): a field of the lines, or each line ("line"). */
    private static final List<String> LINE_GROUPS = Arrays.asList("product_id", "custom_product_id", "agent_sell_id", "line");

    /** Parameters that narrow a list to the records with a field containing their value. */
    private static final String[] KEYWORD_PARAMS = {"keyword", "word", "search", "name"};

    /** Parameters besides state, status, pay_state and "*_id" that narrow a list to the records with their value (the list searches' numbers, a consignment intake's settlement state). */
    private static final List<String> NAMED_FILTERS = Arrays.asList("order_no", "trace_no", "batch_number", "container_no", "is_settled");

    /**
     * Parameters naming what a document's lines (products) carry -> that field of a line (or of the record, where it has
     * its own): its goods (products, product_id: ids), batch numbers (batchs) and consignment batches (container_nos, which
     * the sales search fills with their agent_sell_id).
     */
    private static final Map<String, String> LINE_FILTERS = new HashMap<>();

    static {
        LINE_FILTERS.put("products", "product_id");
        LINE_FILTERS.put("product_id", "product_id");
        LINE_FILTERS.put("batchs", "batch_number");
        LINE_FILTERS.put("container_nos", "agent_sell_id");
    }

    /** The amount ranges a list search sends: {lowest, highest, the record's field}. */
    private static final String[][] RANGES = {{"min_owed", "max_owed", "amount_owed"}, {"start_amount", "end_amount", "total_amount"}};

    static final class Account {
        final String phone;
        String password;
        String name;
        String userId;
        String isChangePassword = "1";
        String extendType = "0";
        String currentCompanyId;
        final List<String> companyIds = new ArrayList<>();

        Account(String phone) {
            this.phone = phone;
        }
    }

    static final class Upload {
        final String name;
        final String contentType;
        final byte[] bytes;

        Upload(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One call as the rules see it. */
    static final class Call {
        final String path;
        final JsonObject params;
        final String auth;
        final List<Upload> uploads;

        Call(String path, JsonObject params, String auth, List<Upload> uploads) {
            this.path = path;
            this.params = params;
            this.auth = auth;
            this.uploads = uploads;
        }
    }

    private final String baseUrl;
    private final Map<String, List<JsonObject>> store = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** auth token -> account phone */
    private final Map<String, String> sessions = new HashMap<>();
    /** phone -> last SMS code sent */
    final Map<String, String> smsCodes = new HashMap<>();
    /** token from login_check_code -> phone whose code it proved */
    final Map<String, String> signupTokens = new HashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    /** The rules of one group of calls each (see Domain), asked in this order before the generic rule. */
    private final List<Domain> domains = new ArrayList<>();
    /** The account of the call being answered (null without a session): the maker of the documents it stores. */
    private Account caller;

    ApiRules(String baseUrl) {
        this.baseUrl = baseUrl;
        domains.add(new AppRules());
        domains.add(new MoneyRules());
        domains.add(new SalesRules());
        domains.add(new MarketRules());
        domains.add(new StockRules());
    }

    // ------------------------------------------------------------------ dispatch

    synchronized JsonObject handle(Call call) {
        String path = call.path;
        JsonObject p = call.params;
        caller = sessionAccount(call.auth);
        switch (path) {
            case "/auth/login":
            case "/login":
                return login(p);
            case "/auth/changeCompany":
                return changeCompany(p);
            case "/auth/userSignup":
                return signup(p, call.auth);
            case "/login_check_code":
            case "/login_check_reset_code":
                return checkCode(p);
            case "/login_register":
                return loopjRegister(p);
            case "/compangy_create":
                return createCompanyForSession(p, call.auth);
            case "/company/getUserCompanyList":
                return ok(companyList(call.auth));
            case "/company/getExpiringInfo":
                return ok(expiringInfo(call.auth));
            case "/shop_profit_summary":
                return ok(shopProfit(p));
            case "/statement_summary":
                return ok(statement(p));
            case "/statement_category_summary":
                return ok(statementKind(p));
            case "/statement_category_detail":
                return ok(statementFee(str(p, "id")));
            default:
                break;
        }
        String[] route = route(path);
        String resource = route[0];
        String verb = route[1];
        String v = verb.toLowerCase(Locale.ROOT);
        if (v.endsWith("code") && !str(p, "phone").isEmpty()) {
            return sendSmsCode(str(p, "phone"));
        }
        if (!call.uploads.isEmpty() && !IMPORT_PATHS.contains(path)) {
            return ok(uploadedAnswer(path, call.uploads));
        }
        String over = op(verb) == Op.STORE || op(verb) == Op.UPDATE ? overReturned(resource, p) : null;
        if (over != null) {
            return fail(1, over);
        }
        for (Domain domain : domains) {
            JsonObject answer = domain.handle(this, call, resource, verb);
            if (answer != null) {
                return answer;
            }
        }
        String[] report = REPORTS.get(path);
        if (report != null) {
            JsonObject data = reportView(path, report, p);
            if (path.equals("/reports_product_rank_custom")) {
                customRank(data, p);
            }
            return ok(data);
        }
        return ok(generic(path, resource, verb, p));
    }

    /** {resource, verb} of a path, by the rule in the class comment. */
    static String[] route(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        int slash = p.lastIndexOf('/');
        if (slash >= 0) {
            return new String[]{snake(p.substring(0, slash)), p.substring(slash + 1)};
        }
        if (p.endsWith("_new")) {
            // a loopj key's "_new" marks a newer version of the same call: /cat_list_new routes as /cat_list
            p = p.substring(0, p.length() - "_new".length());
        }
        if (p.contains("_get_")) {
            // a loopj key's "get" is no part of its resource: /departure_get_list routes as /departure_list
            p = p.replaceFirst("_get_", "_");
        }
        int underscore = p.lastIndexOf('_');
        if (underscore >= 0) {
            return new String[]{snake(p.substring(0, underscore)), p.substring(underscore + 1)};
        }
        return new String[]{"", p};
    }

    static String snake(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '/') {
                b.append('_');
            } else if (Character.isUpperCase(c)) {
                char prev = i > 0 ? s.charAt(i - 1) : '_';
                if (Character.isLowerCase(prev) || Character.isDigit(prev)) {
                    b.append('_');
                }
                b.append(Character.toLowerCase(c));
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    static Op op(String verb) {
        String v = verb.toLowerCase(Locale.ROOT);
        switch (v) {
            case "save": case "add": case "create": case "insert": case "store":
            case "addorder": case "saveorder":
                return Op.STORE;
            case "update": case "edit": case "modify": case "editsave":
                return Op.UPDATE;
            case "delete": case "del": case "remove":
                return Op.DELETE;
            default:
                break;
        }
        if (v.endsWith("add") || v.endsWith("save")) {
            // a verb ending in add or save (handAdd, debtSave) stores as well
            return Op.STORE;
        }
        if (v.startsWith("index") || v.contains("list") || v.equals("all") || v.endsWith("search")) {
            return Op.LIST;
        }
        if (v.endsWith("detail") || v.endsWith("details") || v.equals("info") || v.equals("get")
                || v.equals("show") || v.equals("view") || (v.startsWith("get") && v.endsWith("info"))) {
            return Op.DETAIL;
        }
        return Op.OTHER;
    }

    /** A purchase or payment call: a verb with the word "pay" in it, or an order placed (addOrder/saveOrder). */
    static boolean isPayment(String verb) {
        String v = verb.toLowerCase(Locale.ROOT);
        if (v.equals("addorder") || v.equals("saveorder")) {
            return true;
        }
        for (String word : snake(verb).split("_")) {
            if (word.equals("pay")) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ the generic rule

    JsonElement generic(String path, String resource, String verb, JsonObject p) {
        Op op = LIST_PATHS.contains(path) ? Op.LIST : op(verb);
        boolean payment = isPayment(verb);
        List<JsonObject> named = store.get(snake(verb));
        if (op == Op.OTHER && !payment && path.indexOf('/', 1) > 0 && named != null && !named.isEmpty()) {
            // a Retrofit path's verb that is the name of a resource with records lists that resource:
            // /accountLog/account?shop_id= gives the accounts (loopj keys such as /sell_summary_custom do not)
            resource = snake(verb);
            op = Op.LIST;
        }
        JsonObject record;
        switch (op) {
            case LIST: {
                List<JsonObject> items = filter(records(resource), p);
                int total = items.size();
                int start = Math.max(0, intParam(p, "start", -1));
                int limit = intParam(p, "limit", intParam(p, "page_size", 0));
                int page = intParam(p, "page", intParam(p, "page_no", 0));
                if (!p.has("start") && page > 0 && limit > 0) {
                    start = (page - 1) * limit;
                }
                List<JsonObject> shown = new ArrayList<>();
                for (int i = start; i < total && (limit <= 0 || shown.size() < limit); i++) {
                    shown.add(items.get(i).deepCopy());
                    blanks(resource, shown.get(shown.size() - 1));
                    if ("1".equals(str(p, "show_product"))) {
                        // the rows name their goods (BuyReturnsEvent reads products as text)
                        shown.get(shown.size() - 1).addProperty("products", str(items.get(i), "product_name"));
                    }
                }
                if (ARRAY_PATHS.contains(path)) {
                    return array(shown);
                }
                JsonObject list = new JsonObject();
                list.add("list", array(shown));
                list.addProperty("count", String.valueOf(total));
                list.addProperty("totalCount", String.valueOf(total));
                list.addProperty("start", start);
                addSummary(resource, list);
                return list;
            }
            case STORE:
                record = find(resource, p, false);
                if (record == null) {
                    record = newRecord(resource, p);
                    if (verb.toLowerCase(Locale.ROOT).endsWith("order")) {
                        record.addProperty("order_id", record.get("id").getAsString());
                    }
                } else {
                    merge(record, p);
                }
                complete(resource, record);
                if (payment) {
                    record.addProperty("pay_status", "0");
                }
                break;
            case UPDATE:
                record = find(resource, p, true);
                if (record != null) {
                    merge(record, p);
                    complete(resource, record);
                }
                break;
            case DELETE:
                record = find(resource, p, true);
                if (record != null) {
                    records(resource).remove(record);
                }
                record = null;
                break;
            case DETAIL:
            case OTHER:
            default:
                record = find(resource, p, true);
                if (record != null && verb.equalsIgnoreCase("revoke")) {
                    // a revoked document (state 7) no longer counts: its stock moves are taken back
                    record.addProperty("state", "7");
                    complete(resource, record);
                }
                if (record == null && op == Op.DETAIL) {
                    // a detail call that names no record by id (e.g. /columnsSet/detail?cols_type=) gives
                    // the newest record whose fields equal its parameters
                    record = match(resource, p);
                }
                break;
        }
        if (STRING_PATHS.contains(path)) {
            return new JsonPrimitive("");
        }
        JsonObject object = record == null ? new JsonObject() : record.deepCopy();
        if (record != null && op == Op.DETAIL) {
            blanks(resource, object);
        }
        if (payment) {
            // No payment ever goes through: every purchase and payment stays unpaid.
            object.addProperty("pay_status", "0");
        }
        if (ARRAY_PATHS.contains(path)) {
            JsonArray array = new JsonArray();
            if (record != null) {
                array.add(object);
            }
            return array;
        }
        return object;
    }

    /**
     * The id names that a document's readers read besides "<resource>_id" (AllotOrderDetail.allot_id,
     * AgentOrderDetail.agent_sell_id, BuyReturnDetail.return_id, ...); find() takes them as the record's id too.
     */
    static final Map<String, String> ID_NAMES = new HashMap<>();

    static {
        for (String resource : new String[]{"stock_allot", "stock_loss", "stock_check", "stock_change", "stock_other",
                "buy_return", "sell_return"}) {
            ID_NAMES.put(resource, resource.replaceFirst("^(stock|buy|sell)_", "") + "_id");
        }
        // a replenishment (代卖补货, /stockOtherIn/*) is read and named by its rid
        ID_NAMES.put("stock_other_in", "rid");
        ID_NAMES.put("agent_sell_agent", "agent_sell_id");
        ID_NAMES.put("seller_cats", "cat_id");
        ID_NAMES.put("user_role", "role_id");
        // a customer category is edited by its type_id (/custom_type_save)
        ID_NAMES.put("custom_type", "type_id");
        // a sale's entry in the customer's ledger, which a receipt names (orders[].id) as the owed rows give it
        ID_NAMES.put("sell", "financial_log_id");
        // an owner's sales account (货主开单) is listed, edited and saved again by its user_id
        ID_NAMES.put("owner_sell", "user_id");
    }

    /**
     * The columns of a record that its printout (or a list adapter, as the customer picker a phone's length) reads as
     * text and that it may be saved without, per resource: a detail and a list row give them as "" then, as a server's
     * column reads (where a field left out prints "null").
     */
    static final Map<String, String[]> PRINTED_COLUMNS = new HashMap<>();

    static {
        PRINTED_COLUMNS.put("sell", new String[]{"delivery_user_name", "car_number", "note", "custom_save_user", "warehouse_name"});
        PRINTED_COLUMNS.put("sell_return", new String[]{"note", "account_name"});
        PRINTED_COLUMNS.put("buy", new String[]{"note", "account_name", "shop_name", "buy_user_name", "shop_tel",
                "shop_charge_user_name", "shop_address"});
        PRINTED_COLUMNS.put("stock_allot", new String[]{"note"});
        PRINTED_COLUMNS.put("receipt", new String[]{"note", "shop_name"});
        PRINTED_COLUMNS.put("custom", new String[]{"phone"});
    }

    /**
     * What a printout reads of the shop a document is of, as <prefix>tel, <prefix>charge_user_name (the shop's, else the
     * name of its charge_user_id) and <prefix>address.
     */
    void shopContact(JsonObject doc, String prefix, JsonObject shop) {
        JsonObject charge = record("user", str(shop, "charge_user_id"));
        doc.addProperty(prefix + "tel", str(shop, "tel"));
        doc.addProperty(prefix + "charge_user_name", !str(shop, "charge_user_name").isEmpty() || charge == null ? str(shop, "charge_user_name") : str(charge, "name"));
        doc.addProperty(prefix + "address", str(shop, "address"));
    }

    /** A record's PRINTED_COLUMNS that it has no value of, as "". */
    static void blanks(String resource, JsonObject doc) {
        for (String column : PRINTED_COLUMNS.getOrDefault(resource, new String[0])) {
            if (!doc.has(column) || doc.get(column).isJsonNull()) {
                doc.addProperty(column, "");
            }
        }
    }

    /** What a document's state lets a user do (the "actions" its detail screens offer). */
    static final Map<String, String[]> DOCUMENT_ACTIONS = new HashMap<>();

    static {
        DOCUMENT_ACTIONS.put("0", new String[]{"MODIFY", "REVOKE", "RETURN"});
        DOCUMENT_ACTIONS.put("3", new String[]{"PUBLISH", "DRAFT", "CANCEL"});
        DOCUMENT_ACTIONS.put("1", new String[]{"APPROVE_PASS", "APPROVE_REJECT"});
        DOCUMENT_ACTIONS.put("8", new String[]{"REVOKE_APPROVE_PASS", "REVOKE_APPROVE_REJECT"});
        // "<resource>:<state>": the actions a kind's detail screen handles, where they are not the above
        DOCUMENT_ACTIONS.put("sell:3", new String[]{"PUBLISH", "DRAFT", "DELETE"});
        // a reservation (预售单) is revoked on its detail (撤销预售单: /sell/reserveRevoke)
        DOCUMENT_ACTIONS.put("sell:10", new String[]{"REVOKE"});
        DOCUMENT_ACTIONS.put("sell_return:0", new String[]{"MODIFY", "REVOKE"});
        DOCUMENT_ACTIONS.put("sell_return:3", new String[]{"PUBLISH", "DRAFT", "DELETE"});
        DOCUMENT_ACTIONS.put("buy_return:0", new String[]{"MODIFY", "REVOKE"});
        DOCUMENT_ACTIONS.put("sell_give:0", new String[]{"REVOKE"});
        DOCUMENT_ACTIONS.put("sell_give:3", new String[]{"PUBLISH", "DRAFT", "DELETE"});
        DOCUMENT_ACTIONS.put("stock_allot:0", new String[]{"MODIFY", "REVOKE"});
        DOCUMENT_ACTIONS.put("stock_allot:3", new String[]{"PUBLISH", "DRAFT", "DELETE"});
        DOCUMENT_ACTIONS.put("agent_sell_agent:0", new String[]{"MODIFY", "REVOKE"});
        DOCUMENT_ACTIONS.put("agent_sell_agent:3", new String[]{"PUBLISH", "DRAFT", "DELETE"});
        for (String kind : new String[]{"stock_loss", "stock_check", "stock_other", "stock_other_in"}) {
            DOCUMENT_ACTIONS.put(kind + ":0", new String[]{"REVOKE"});
            DOCUMENT_ACTIONS.put(kind + ":3", kind.equals("stock_other_in") ? new String[]{"PUBLISH"} : new String[]{"PUBLISH", "DRAFT"});
        }
        DOCUMENT_ACTIONS.put("stock_change:0", new String[0]);
        DOCUMENT_ACTIONS.put("stock_change:3", new String[]{"PUBLISH", "DRAFT", "DELETE"});
    }

    /** A document's number and its maker (the caller's user), where it has none. */
    void stamp(JsonObject record) {
        if (str(record, "order_no").isEmpty()) {
            record.addProperty("order_no", today().replace("-", "") + String.format("%6s", str(record, "id")).replace(' ', '0'));
        }
        JsonObject maker = caller == null ? null : record("user", caller.userId);
        if (str(record, "create_user_id").isEmpty() && maker != null) {
            record.addProperty("create_user_id", caller.userId);
            record.addProperty("create_user_name", str(maker, "name"));
        }
    }

    /**
     * What a server adds to a record it stores: the names of the records its ids name (joinNames, also in its
     * lines); and, for a document (a record with lines that carry product_id: a sale, purchase, return, check,
     * transfer, loss, cost adjustment, consignment or dispatch order; its lines are those and its boards' goods,
     * board_list[].product, each with its board's board_number and board_id), its order number (order_no), the id under
     * the name its readers read (ID_NAMES), its maker (create_user_id, create_user_name: the caller's user) where
     * it names none, the names of its goods (product_name; each line's define_name is its name where it has
     * none), the actions its state allows (DOCUMENT_ACTIONS); it moves the stock of its lines (StockRules.move),
     * then sums its lines (total_package, total_weight, total_amount, and their cost total_product_cost). A return takes the party and warehouse of
     * the sale or purchase it returns (<resource>_id), whose lines then say what is left to return (returnable).
     * A product saved with only its own name (define_name) is named by it.
     */
    void complete(String resource, JsonObject record) {
        String base = resource.endsWith("_return") ? resource.substring(0, resource.length() - "_return".length()) : resource;
        JsonObject ids = new JsonObject();
        ids.addProperty("id", base.equals(resource) ? str(record, "id") : str(record, base + "_id"));
        JsonObject original = base.equals("buy") || base.equals("sell") ? find(base, ids, false) : null;
        if (original != null && original != record) {
            // a return is made with the party and warehouse of the sale or purchase it returns
            for (String field : new String[]{"supplier_id", "custom_id", "warehouse_id", "shop_id", "batch_number", "buy_user_id"}) {
                if (str(record, field).isEmpty() && !str(original, field).isEmpty()) {
                    record.addProperty(field, str(original, field));
                }
            }
        }
        JsonObject shop = base.equals("buy") && str(record, "shop_id").isEmpty() ? SalesRules.homeShop(this, caller, record) : null;
        if (shop != null) {
            // a purchase or purchase return belongs to its warehouse's shop (else the maker's company's), as a sale does
            record.addProperty("shop_id", str(shop, "id"));
        }
        joinNames(record, false);
        if (str(record, "name").isEmpty() && !str(record, "define_name").isEmpty()) {
            record.addProperty("name", str(record, "define_name"));
        }
        JsonArray lines = null;
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            if (!field.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement line : field.getValue().getAsJsonArray()) {
                if (line.isJsonObject() && resource.equals("buy") && field.getKey().equals("otherAmount") && str(line.getAsJsonObject(), "id").isEmpty()) {
                    // a purchase's fee is an entry of its own (its id is what its ledger row opens)
                    line.getAsJsonObject().addProperty("id", String.valueOf(nextId++));
                }
                if (line.isJsonObject()) {
                    joinNames(line.getAsJsonObject(), true);
                    if (!str(line.getAsJsonObject(), "product_id").isEmpty() && lines == null) {
                        lines = field.getValue().getAsJsonArray();
                    }
                }
            }
        }
        // a document's boards (板号, board_list) hold lines too: a board's goods are lines of the document as its plain lines
        // are, each named and with its board's number and id (board_id, which a new board is given)
        for (JsonElement element : lines(record, "board_list")) {
            JsonObject board = element.getAsJsonObject();
            if (str(board, "board_id").isEmpty()) {
                board.addProperty("board_id", String.valueOf(nextId++));
            }
            for (JsonElement line : lines(board, "product")) {
                joinNames(line.getAsJsonObject(), true);
                line.getAsJsonObject().addProperty("board_id", str(board, "board_id"));
                line.getAsJsonObject().addProperty("board_number", str(board, "board_number"));
            }
        }
        JsonArray goods = goodsLines(record, lines == null ? new JsonArray() : lines);
        lines = goods.size() == 0 ? null : goods;
        if (ID_NAMES.containsKey(resource)) {
            record.addProperty(ID_NAMES.get(resource), str(record, "id"));
        }
        if (lines == null) {
            if (resource.equals("departure")) {
                // a dispatch draft without goods is numbered too
                stamp(record);
            }
            return;
        }
        stamp(record);
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            if (str(line, "id").isEmpty()) {
                line.addProperty("id", String.valueOf(nextId++));
            }
            if (resource.equals("sell_return") && "1".equals(str(line, "is_fixed")) && decimal(str(line, "weight")).signum() == 0) {
                // a returned line of fixed-weight goods weighs its pieces times the goods' fixed weight
                line.addProperty("weight", plain(decimal(str(line, "package")).multiply(decimal(str(product(str(line, "product_id")), "fixed_weight")))));
            }
            if (!str(line, "name").isEmpty()) {
                names.add(str(line, "name"));
                if (str(line, "define_name").isEmpty()) {
                    line.addProperty("define_name", str(line, "name"));
                }
            }
        }
        record.addProperty("product_name", String.join("、", names));
        JsonArray actions = new JsonArray();
        String state = str(record, "state").isEmpty() ? "0" : str(record, "state");
        for (String action : DOCUMENT_ACTIONS.getOrDefault(resource + ":" + state, DOCUMENT_ACTIONS.getOrDefault(state, new String[0]))) {
            actions.add(action);
        }
        if (resource.equals("agent_sell_agent") && actions.contains(new JsonPrimitive("MODIFY"))) {
            // a consignment intake in force can be replenished (补货)
            actions.add("REPLENISHMENT");
        }
        record.add("actions", actions);
        StockRules.move(this, resource, record, lines);
        // the totals are summed after the moves, which give lines without an amount theirs (a loss's cost, a check's change)
        JsonObject sums = new JsonObject();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            if ("3".equals(str(record, "state")) && str(line, "cost").isEmpty() && !str(line, "cost_price").isEmpty()) {
                // a draft moves no stock: its lines cost what the form shows, their quantity at their cost price
                line.addProperty("cost", plain(decimal(str(line, "cost_price")).multiply(StockRules.quantity(line, decimal(str(line, "package")), decimal(str(line, "weight"))))));
            }
            for (String field : new String[]{"package", "weight", "amount", "cost"}) {
                // a line in a unit of multi-unit goods counts its pieces of their main unit
                add(sums, field, field.equals("package") && line.has("unit_id") ? new JsonPrimitive(plain(StockRules.pieces(this, line))) : line.get(field));
            }
        }
        for (String field : new String[]{"package", "weight", "amount"}) {
            record.addProperty("total_" + field, plain(decimal(str(sums, field))));
        }
        // what its goods cost (a gift's total)
        record.addProperty("total_product_cost", plain(decimal(str(sums, "cost"))));
        if (resource.equals("stock_allot")) {
            // the weight a transfer moved, less its lines' tare (its detail's 总重量)
            record.addProperty("total_net_weight", plain(decimal(str(record, "total_weight")).subtract(sum(record, "products", "tare"))));
        }
        if (resource.equals("departure")) {
            // a dispatch order's list rows read its totals as package and weight, and where its goods leave from
            record.addProperty("package", str(record, "total_package"));
            record.addProperty("weight", str(record, "total_weight"));
            Set<String> warehouses = new LinkedHashSet<>();
            for (JsonElement element : lines) {
                warehouses.add(str(element.getAsJsonObject(), "warehouse_name"));
            }
            warehouses.remove("");
            record.addProperty("out_warehouse_name", String.join("、", warehouses));
            if (str(record, "is_finish").isEmpty()) {
                // not sold out (售罄) until /departure_finish says so
                record.addProperty("is_finish", "0");
            }
        }
        if (original != null) {
            returnable(base, original);
        }
    }

    /**
     * What is left to return of each line of a sale or purchase (max_return_package, _weight, _amount): the line
     * less the lines of its returns (records of "<resource>_return" naming it by <resource>_id, not drafts or
     * revoked) that name it by "<resource>_product_id" (or, without one, by product_id).
     */
    private void returnable(String resource, JsonObject doc) {
        for (Map.Entry<String, JsonElement> field : doc.entrySet()) {
            if (!field.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement element : field.getValue().getAsJsonArray()) {
                if (!element.isJsonObject() || str(element.getAsJsonObject(), "product_id").isEmpty()) {
                    continue;
                }
                JsonObject line = element.getAsJsonObject();
                BigDecimal[] left = left(resource, doc, line, null);
                line.addProperty("max_return_package", plain(left[0]));
                line.addProperty("max_return_weight", plain(left[1]));
                line.addProperty("max_return_amount", plain(left[2]));
            }
        }
    }

    /** What is left to return of a line of a sale or purchase (package, weight, amount), as returnable says, but for the return except. */
    private BigDecimal[] left(String resource, JsonObject doc, JsonObject line, JsonObject except) {
        BigDecimal[] left = {decimal(str(line, "package")), decimal(str(line, "weight")), decimal(str(line, "amount"))};
        for (JsonObject ret : records(resource + "_return")) {
            if (ret == except || !str(doc, "id").equals(str(ret, resource + "_id")) || "3".equals(str(ret, "state")) || "7".equals(str(ret, "state"))) {
                continue;
            }
            take(resource, line, ret, left);
        }
        return left;
    }

    /** Takes from left what the lines of a return take of a line of the sale or purchase it returns. */
    private static void take(String resource, JsonObject line, JsonObject ret, BigDecimal[] left) {
        for (Map.Entry<String, JsonElement> retField : ret.entrySet()) {
            for (JsonElement r : retField.getValue().isJsonArray() ? retField.getValue().getAsJsonArray() : new JsonArray()) {
                JsonObject back = r.isJsonObject() ? r.getAsJsonObject() : new JsonObject();
                String ref = str(back, resource + "_product_id");
                if (ref.isEmpty() ? str(back, "product_id").equals(str(line, "product_id")) && !str(back, "product_id").isEmpty()
                        : ref.equals(str(line, "id"))) {
                    left[0] = left[0].subtract(decimal(str(back, "package")));
                    left[1] = left[1].subtract(decimal(str(back, "weight")));
                    left[2] = left[2].subtract(decimal(str(back, "amount")));
                }
            }
        }
    }

    /**
     * Why a return posted in force (not a draft) can't be saved: a line of the sale or purchase it returns (<base>_id, else
     * that of the return saved again) of which it takes more pieces or weight than is left to return; else null.
     */
    String overReturned(String resource, JsonObject p) {
        if (!resource.equals("buy_return") && !resource.equals("sell_return") || "3".equals(str(p, "state"))) {
            return null;
        }
        String base = resource.replaceFirst("_return$", "");
        JsonObject saved = find(resource, p, false);
        JsonObject original = record(base, !str(p, base + "_id").isEmpty() ? str(p, base + "_id") : saved == null ? "" : str(saved, base + "_id"));
        for (JsonElement element : original == null ? new JsonArray() : lines(original, "products")) {
            JsonObject line = element.getAsJsonObject();
            BigDecimal[] before = left(base, original, line, saved);
            BigDecimal[] left = before.clone();
            take(base, line, p, left);
            if (left[0].signum() < 0 && left[0].compareTo(before[0]) < 0 || left[1].signum() < 0 && left[1].compareTo(before[1]) < 0) {
                return str(line, "name") + "退货数量不能大于可退数量";
            }
        }
        return null;
    }

    /**
     * Names joined from the ids of a record (or line), where it has no such name: "<x>_id" (or "<x>Id", also
     * given as "<x>_id") names a record of resource x, or of its last words (out_warehouse_id: "warehouse",
     * sell_user_id: "user"; role_id: "user_role", 1 the built-in 管理员), whose name becomes "<x>_name". A line without a name takes that of the product it
     * names, else of the first record it names (a payment line's account), and the product's unit and kind. A walk-in's
     * custom_id "0" names 顾客; an area_id the region AppRules.region names.
     */
    private void joinNames(JsonObject record, boolean line) {
        List<String> fields = new ArrayList<>(record.keySet());
        if (fields.remove("product_id")) {
            fields.add(0, "product_id");
        }
        for (String field : fields) {
            String id = str(record, field);
            String key = snake(field);
            // a walk-in sale (custom_id "0", as the quick sale posts it) is of 顾客
            if (key.equals("custom_id") && id.equals("0") && str(record, "custom_name").isEmpty()) {
                record.addProperty("custom_name", "顾客");
            }
            // a region (a goods' 产地, an address's) is named by its id as the app's region pickers name it
            if (key.equals("area_id") && str(record, "area_name").isEmpty()) {
                record.addProperty("area_name", AppRules.region(id));
            }
            if (!key.endsWith("_id") || id.isEmpty() || id.equals("0") || !record.get(field).isJsonPrimitive()) {
                continue;
            }
            if (!record.has(key)) {
                record.addProperty(key, id);
            }
            // an applicant (a gift's or loss's applicant_id) is a user, read as applicant_user_name
            String base = key.equals("applicant_id") ? "applicant_user" : key.substring(0, key.length() - "_id".length());
            for (String resource = base; !resource.isEmpty() && str(record, base + "_name").isEmpty();
                 resource = resource.contains("_") ? resource.substring(resource.indexOf('_') + 1) : "") {
                JsonObject ids = new JsonObject();
                ids.addProperty("id", id);
                // the roles are kept as "user_role" (/userRole/save)
                String kept = resource.equals("role") ? "user_role" : resource;
                JsonObject named = store.containsKey(kept) ? find(kept, ids, false) : null;
                if (named == null && kept.equals("user_role") && id.equals(str(AppRules.adminRole(), "role_id"))) {
                    named = AppRules.adminRole();
                }
                if (named != null && named != record) {
                    String name = str(named, "name").isEmpty() ? str(named, resource + "_name") : str(named, "name");
                    record.addProperty(base + "_name", name);
                    if (line && str(record, "name").isEmpty()) {
                        record.addProperty("name", name);
                    }
                    for (String copied : base.equals("product") && line ? new String[]{"is_fixed", "package_unit_name", "fixed_weight"} : new String[0]) {
                        if (str(record, copied).isEmpty() && !str(named, copied).isEmpty()) {
                            record.addProperty(copied, str(named, copied));
                        }
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------ reports

    /**
     * A summary report over the stored orders of a resource ("sell", "buy", "account_log", "custom_orders", "aquatic_order"; spec: a
     * REPORTS entry), as a real server computes it: the orders (documents in force, not drafts or revoked) whose date (tdate, else create_time) lies within
     * start_date (or begin_date)..end_date (and that match the REPORT_FILTERS given, the customers of custom_ids and the entry's fixed
     * fields), less the period's returns of sales or purchases (negative; rows of their own per line, and per purchase), their
     * lines (order field "products" or the entry's; product_id, agent_sell_id, owner_id, payment_type, product_level_id
     * and batch_number parameters keep only the lines with that value) grouped by groupBy, one row per
     * group; a keyword keeps the rows containing it (and the total theirs). A row
     * has the group's descriptive fields (product rows: from the first line, or the stored "product" record
     * it names: name/define_name, is_fixed, product_level_id, batch_number, owner_id, ...; order-field rows:
     * the name of the record it names, e.g. custom_name, and the warehouses of its orders; order and line rows:
     * the order's (and line's) own fields, see documentRow; batch rows: see batchRow), the sums
     * package/weight/amount/cost (also as total_*, where a line's row has not its order's), the customers of its
     * orders (custom_count), margin_profit = amount - cost (cost: the lines' "cost", 0 if absent), margin_profit_rate,
     * the average price (named by the REPORTS entry; per weight unit for bulk/calibration goods, is_fixed
     * 2/0, else per package), the number of orders (number, <resource>_count), the share of the period's
     * amount (<resource>_rate, also amount_rate, "8.25%"; profit and profit_rate repeat the margin), the
     * orders' floor_amount and, for a product or batch row, what is left in stock (leftStock). Rows sort by order_by (e.g. amount, total_weight, margin_profit, profit_rate;
     * largest first, smallest with order_type ASC), else newest first, and are paged by start/limit. The
     * answer: {total: {total_amount, total_package, total_weight, number, weight_unit_str, margin_profit,
     * margin_profit_rate}, list, count}. Weights are stored in kg, so weight_unit_str is "公斤"; the sales at
     * the scale weigh in 斤, as the aquatic screens print them, so theirs is "斤".
     */
    JsonObject report(String[] spec, JsonObject p) {
        String resource = spec[0];
        String weightUnit = resource.equals("aquatic_order") ? "斤" : "公斤";
        String groupBy = spec[1];
        String avgName = spec[2];
        String linesField = spec.length > 3 ? spec[3] : "products";
        String[] only = spec.length > 4 ? spec[4].split(",") : new String[0];
        String from = str(p, "start_date").isEmpty() ? str(p, "begin_date") : str(p, "start_date");
        String to = str(p, "end_date");
        String keyword = str(p, "keyword");
        boolean byLine = LINE_GROUPS.contains(groupBy);
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, Set<String>> orders = new HashMap<>();
        Map<String, Set<String>> customers = new HashMap<>();
        JsonObject total = new JsonObject();
        List<JsonObject> all = new ArrayList<>(resource.equals("aquatic_order") ? SalesRules.aquaticSales(this) : records(resource));
        // a sales (purchase) report takes the period's returns in force off its rows, after the sales (purchases), and lists them
        // as rows of their own per line (and per purchase; not per sale); deal_type (buy_return_type) 1 keeps the sales (purchases) only, 2 the returns
        String kind = resource.matches("sell|buy") ? str(p, resource.equals("buy") ? "buy_return_type" : "deal_type") : "";
        List<JsonObject> returns = resource.matches("sell|buy") && !(resource.equals("sell") && groupBy.equals("id")) && !kind.equals("1")
                ? records(resource + "_return") : new ArrayList<>();
        if (kind.equals("2")) {
            all.clear();
        }
        all.addAll(0, returns);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject order = all.get(i);
            boolean returned = i < returns.size();
            // a document that is a draft, awaits approval or is revoked (3, 1, 7) is no business done; a store order's state is its progress
            if (!within(date(order), from, to) || !resource.equals("custom_orders") && !StockRules.inForce(order)) {
                continue;
            }
            // the customer summary sends its customers as custom_ids
            boolean matches = matches(order, p, REPORT_FILTERS) && listed(str(p, "custom_ids"), str(order, "custom_id"));
            for (String pair : only) {
                String[] fieldValue = pair.split("=", 2);
                if (!fieldValue[1].equals(str(order, fieldValue[0]))) {
                    matches = false;
                }
            }
            JsonElement lines = order.get(linesField);
            if (!matches || lines == null || !lines.isJsonArray()) {
                continue;
            }
            int index = 0;
            for (JsonElement element : lines.getAsJsonArray()) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject line = element.getAsJsonObject();
                String key = groupBy.equals("line") ? str(order, "id") + "/" + index++ : byLine ? str(line, groupBy) : str(order, groupBy);
                // a line of other goods (or fee kind, batch), or of no consignment batch (own goods) in a report by batch
                if (!matches(line, p, "product_id", "agent_sell_id", "owner_id", "payment_type", "product_level_id") || !listed(str(p, "batch_number"), batch(order, line))
                        || byLine && (key.isEmpty() || key.equals("0"))) {
                    continue;
                }
                JsonObject row = rows.get(key);
                if (row == null) {
                    row = groupBy.equals("id") || groupBy.equals("line") ? documentRow(order, groupBy.equals("line") ? line : null)
                            : groupBy.equals("agent_sell_id") ? batchRow(order, line)
                            : byLine ? productRow(line, product(str(line, "product_id"))) : groupRow(groupBy, key, order);
                    row.addProperty("weight_unit_str", weightUnit);
                    rows.put(key, row);
                    orders.put(key, new HashSet<String>());
                    customers.put(key, new HashSet<String>());
                }
                if (!returned && orders.get(key).add(str(order, "id"))) {
                    add(row, "floor_amount", order.get("floor_amount"));
                    if (!byLine && !groupBy.equals("id")) {
                        // the warehouses of a group's orders (an employee's purchases)
                        join(row, "warehouse_name", str(order, "warehouse_name"));
                    }
                }
                if (!returned && !str(order, "custom_id").isEmpty() && !str(order, "custom_id").equals("0")) {
                    customers.get(key).add(str(order, "custom_id"));
                }
                for (String field : new String[]{"package", "weight", "amount", "cost"}) {
                    JsonElement value = field.equals("weight") && line.has("tare") ? new JsonPrimitive(plain(StockRules.net(line)))
                            : field.equals("package") && line.has("unit_id") ? new JsonPrimitive(plain(StockRules.pieces(this, line))) : line.get(field);
                    if (returned) {
                        value = new JsonPrimitive(decimal(value == null || value.isJsonNull() ? "0" : value.getAsString()).negate());
                    }
                    add(row, field, value);
                    add(total, field, value);
                }
            }
        }
        finishSums(total);
        BigDecimal totalAmount = decimal(str(total, "amount"));
        // the total of the rows a keyword keeps
        JsonObject kept = new JsonObject();
        Set<String> keptOrders = new HashSet<>();
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> entry : rows.entrySet()) {
            JsonObject row = entry.getValue();
            finishSums(row);
            for (String field : new String[]{"package", "weight", "amount", "cost"}) {
                // a line's row keeps its document's totals
                if (!row.has("total_" + field)) {
                    row.addProperty("total_" + field, str(row, field));
                }
            }
            // bulk (is_fixed "2") and calibration ("0") goods are priced per weight unit, others per package
            boolean byWeight = "2".equals(str(row, "is_fixed")) || "0".equals(str(row, "is_fixed"));
            BigDecimal per = decimal(str(row, byWeight ? "weight" : "package"));
            row.addProperty(avgName, per.signum() == 0 ? "0" : plain(decimal(str(row, "amount")).divide(per, 2, RoundingMode.HALF_UP)));
            row.addProperty("total_profit", str(row, "margin_profit"));
            row.addProperty("number", String.valueOf(orders.get(entry.getKey()).size()));
            row.addProperty(resource + "_count", str(row, "number"));
            row.addProperty("custom_count", String.valueOf(customers.get(entry.getKey()).size()));
            row.addProperty(resource + "_rate", totalAmount.signum() == 0 ? "0%" : plain(decimal(str(row, "amount"))
                    .multiply(BigDecimal.valueOf(100)).divide(totalAmount, 2, RoundingMode.HALF_UP)) + "%");
            row.addProperty("amount_rate", str(row, resource + "_rate"));
            row.addProperty("profit", str(row, "margin_profit"));
            row.addProperty("profit_rate", str(row, "margin_profit_rate"));
            if (groupBy.equals("product_id") || groupBy.equals("agent_sell_id")) {
                leftStock(row, p, groupBy);
            }
            if (keyword.isEmpty() || contains(row, keyword.toLowerCase(Locale.ROOT))) {
                list.add(row);
                for (String field : new String[]{"package", "weight", "amount", "cost"}) {
                    add(kept, field, row.get(field));
                }
                keptOrders.addAll(orders.get(entry.getKey()));
            }
        }
        finishSums(kept);
        final String orderBy = str(p, "order_by");
        final int sign = "ASC".equalsIgnoreCase(str(p, "order_type")) ? -1 : 1;
        if (!orderBy.isEmpty()) {
            // rates ("8.25%") sort by their number
            list.sort((a, b) -> sign * decimal(str(b, orderBy).replace("%", ""))
                    .compareTo(decimal(str(a, orderBy).replace("%", ""))));
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("total_amount", str(kept, "amount"));
        totals.addProperty("total_package", str(kept, "package"));
        totals.addProperty("total_weight", str(kept, "weight"));
        totals.addProperty("number", String.valueOf(keptOrders.size()));
        totals.addProperty("weight_unit_str", weightUnit);
        totals.addProperty("margin_profit", str(kept, "margin_profit"));
        totals.addProperty("margin_profit_rate", str(kept, "margin_profit_rate"));
        JsonObject data = page(list, p);
        data.add("total", totals);
        return data;
    }

    /**
     * A report view (REPORTS): report() over what its screen sends, each row with what the screen's bean reads besides
     * the sums. The purchase views' rows are purchases (order_type_name 采购; owed_amount: what the purchase left unpaid;
     * a line's quantity counted as it is priced, in price_unit_name; a purchase return's 采购退货, owed_amount what is not yet refunded,
     * paid_amount its refund, a line the average it goes back at as its price); a sale's order row is a sale (销售, owed_amount,
     * self_product_cost: its goods' cost), a sale's line opens the sale (deal_type_id 2, deal_id; a sale at the scale's
     * 49 and its order_id) and names the accounts
     * it was paid into (accounts, none on credit) and its goods' owner (belong_user_name); an employee row the user
     * (user_name); a sales return's line opens the return (4). A goods row and a consignment batch's have what of it was given
     * away (give_package/_weight, /sellGive/save) and lost (loss_*, /stockLoss/save) in the period; an own batch (/sell_summary_self_batch) is a purchase: its cost
     * and fees (other_amount: otherAmount, buy_other_amount: buy_others), and what the sales of its batch_number add up
     * to (sell_*, avg_amount, total_profit: sales less cost and fees), totalled. The store's
     * statistics (/report_*, type 1 配送 / 2 自提 and status, the orders' state, narrow) read totalAmount, state_text, totalpackage/totalweight.
     */
    JsonObject reportView(String path, String[] spec, JsonObject p) {
        JsonObject asked = p.deepCopy();
        asked.remove("start");
        asked.remove("limit");
        if (path.equals("/sell_summary_self_batch")) {
            // an own batch is a purchase, not a return
            asked.addProperty("buy_return_type", "1");
        }
        String only = (str(p, "type").matches("[12]") ? "order_type=" + str(p, "type") + "," : "")
                + (str(p, "status").isEmpty() ? "" : "state=" + str(p, "status"));
        if (path.startsWith("/report_") && !only.isEmpty()) {
            spec = new String[]{spec[0], spec[1], spec[2], spec[3], only};
        }
        JsonObject data = report(spec, asked);
        JsonObject total = data.getAsJsonObject("total");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("list")) {
            JsonObject row = element.getAsJsonObject();
            rows.add(row);
            switch (path) {
                case "/buy_summary_order_detail":
                case "/buy_summary_product_detail": {
                    // a purchase return's row: what of it is not yet refunded
                    boolean back = !str(row, "return_id").isEmpty();
                    row.addProperty("order_type_name", back ? "采购退货" : "采购");
                    row.addProperty("owed_amount", plain(back ? MoneyRules.unpaid(record("buy_return", str(row, "return_id")), "received_amount")
                            : MoneyRules.unpaid(record("buy", str(row, "buy_id")), "paid_amount")));
                    row.addProperty("paid_amount", back ? str(row, "received_amount") : str(row, "paid_amount"));
                    row.addProperty("quantity", plain(StockRules.quantity(row, decimal(str(row, "package")), decimal(str(row, "weight")))));
                    row.addProperty("price_unit_name", str(row, "package_unit_name"));
                    if (str(row, "price").isEmpty()) {
                        // a returned line names no price: it goes back at its average
                        row.addProperty("price", str(row, "cost_price"));
                    }
                    break;
                }
                case "/sell_summary_order_detail":
                    row.addProperty("order_type_name", "销售");
                    row.addProperty("owed_amount", str(row, "total_owed_amount"));
                    row.addProperty("self_product_cost", str(row, "cost"));
                    break;
                case "/aquatic_sell_summary_detail":
                    // a sale at the scale opens as one (49), by its id
                    row.addProperty("deal_type_id", "49");
                    row.addProperty("deal_id", str(row, "order_id"));
                    break;
                case "/sell_summary_detail":
                    // a sales return's line opens the return (4)
                    row.addProperty("deal_type_id", str(row, "return_id").isEmpty() ? "2" : "4");
                    row.addProperty("deal_id", str(row, "return_id").isEmpty() ? str(row, "sell_id") : str(row, "return_id"));
                    row.addProperty("accounts", str(row, "account_name"));
                    row.addProperty("belong_user_name", str(row, "owner_name"));
                    row.addProperty("unit_name", str(row, "unit_name").isEmpty() ? str(row, "package_unit_name") : str(row, "unit_name"));
                    break;
                case "/sell_summary_employee":
                    row.addProperty("user_name", str(row, "sell_user_name"));
                    break;
                case "/sell_summary_product":
                case "/sell_summary_batch":
                    // what of the goods (of the consignment batch) was given away and lost in the period
                    String of = path.equals("/sell_summary_batch") ? "agent_sell_id" : "product_id";
                    for (String[] kind : new String[][]{{"give", "sell_give"}, {"loss", "stock_loss"}}) {
                        JsonObject batch = asked.deepCopy();
                        batch.addProperty(of, str(row, of));
                        JsonObject moved = report(new String[]{kind[1], of, "avg_price"}, batch).getAsJsonObject("total");
                        row.addProperty(kind[0] + "_package", str(moved, "total_package"));
                        row.addProperty(kind[0] + "_weight", str(moved, "total_weight"));
                    }
                    break;
                case "/sell_summary_self_batch": {
                    JsonObject buy = record("buy", str(row, "id"));
                    JsonObject sold = new JsonObject();
                    if (!str(row, "batch_number").isEmpty()) {
                        JsonObject batch = asked.deepCopy();
                        batch.remove("supplier_id");
                        batch.addProperty("batch_number", str(row, "batch_number"));
                        sold = report(REPORTS.get("/sell_summary_product"), batch).getAsJsonObject("total");
                    }
                    BigDecimal amount = decimal(str(sold, "total_amount"));
                    BigDecimal quantity = StockRules.quantity(row, decimal(str(sold, "total_package")), decimal(str(sold, "total_weight")));
                    row.addProperty("cost", str(row, "amount"));
                    row.addProperty("other_amount", plain(sum(buy, "otherAmount", "amount")));
                    row.addProperty("buy_other_amount", plain(sum(buy, "buy_others", "amount")));
                    row.addProperty("sell_amount", plain(amount));
                    row.addProperty("sell_package", plain(decimal(str(sold, "total_package"))));
                    row.addProperty("sell_weight", plain(decimal(str(sold, "total_weight"))));
                    row.addProperty("sell_count", plain(decimal(str(sold, "number"))));
                    row.addProperty("avg_amount", quantity.signum() == 0 ? "0" : plain(amount.divide(quantity, 2, RoundingMode.HALF_UP)));
                    row.addProperty("total_profit", plain(amount.subtract(decimal(str(row, "cost")))
                            .subtract(decimal(str(row, "other_amount"))).subtract(decimal(str(row, "buy_other_amount")))));
                    for (String field : new String[]{"sell_amount", "cost", "total_profit", "sell_package", "sell_weight", "sell_count",
                            "floor_amount", "other_amount", "buy_other_amount"}) {
                        add(total, field, row.get(field));
                    }
                    break;
                }
                case "/report_order_summary":
                    String[] texts = {"待付款", "", "1".equals(str(row, "order_type")) ? "待发货" : "待提货", "已完成", "已取消", "待收货"};
                    int state = (int) decimal(str(row, "state")).longValue();
                    row.addProperty("state_text", state >= 0 && state < texts.length ? texts[state] : "");
                    break;
                case "/report_merchant_summary":
                    row.addProperty("totalpackage", str(row, "package"));
                    row.addProperty("totalweight", str(row, "weight"));
                    break;
                default:
                    break;
            }
        }
        JsonObject shown = page(rows, p);
        shown.add("total", total);
        if (path.startsWith("/report_")) {
            shown.addProperty("totalAmount", str(total, "total_amount"));
        }
        return shown;
    }

    /**
     * /reports_product_rank_custom (CustomSalesEvent): the customer rows of report() with the stat block
     * {custom_count: stored customers, sale_custom_count: customers with sales in the period, total_amount,
     * top_/low_custom_name and top_/low_amount: the customers of the largest and smallest amount}. A row's
     * position (rank change) is "-": no earlier ranking is kept to compare with.
     */
    private void customRank(JsonObject data, JsonObject p) {
        JsonObject all = p.deepCopy();
        all.remove("start");
        all.remove("limit");
        all.remove("order_type");
        all.addProperty("order_by", "amount");
        JsonArray rows = report(REPORTS.get("/reports_product_rank_custom"), all).getAsJsonArray("list");
        for (JsonElement row : data.getAsJsonArray("list")) {
            row.getAsJsonObject().addProperty("position", "-");
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("custom_count", String.valueOf(records("custom").size()));
        stat.addProperty("sale_custom_count", String.valueOf(rows.size()));
        stat.addProperty("total_amount", str(data.getAsJsonObject("total"), "total_amount"));
        JsonObject top = rows.size() == 0 ? new JsonObject() : rows.get(0).getAsJsonObject();
        JsonObject low = rows.size() == 0 ? new JsonObject() : rows.get(rows.size() - 1).getAsJsonObject();
        stat.addProperty("top_custom_name", str(top, "custom_name"));
        stat.addProperty("top_amount", plain(decimal(str(top, "amount"))));
        stat.addProperty("low_custom_name", str(low, "custom_name"));
        stat.addProperty("low_amount", plain(decimal(str(low, "amount"))));
        data.add("stat", stat);
    }

    /**
     * The fees the financial statement counts: {document, its fee lines, their kind (StatementDetailActivity's type_id),
     * the kind's total (StatementEvent), the party's resource}: the advances on a sale's consigned goods (代卖垫付费用,
     * agent_other_amount) and for its customer (代垫费用, otherAmount) and its own expenses (费用, sell_other_amount), a
     * consignment intake's advances (other_amount) and its owner's fees (货主垫付费用, owner_amount), a purchase's fees
     * (otherAmount) and the expenses /accountLog/save booked.
     */
    private static final String[][] FEE_KINDS = {
            {"sell", "agent_other_amount", "2", "owner_amount", "custom"},
            {"sell", "sell_other_amount", "4", "other_amount", "custom"},
            {"sell", "otherAmount", "1", "custom_amount", "custom"},
            {"agent_sell_agent", "other_amount", "2", "owner_amount", "owner"},
            {"agent_sell_agent", "owner_amount", "5", "agent_other_amount", "owner"},
            {"buy", "otherAmount", "3", "buy_amount", "supplier"},
            {"account_log", "payment_data", "4", "other_amount", ""}};

    /**
     * The fee lines of the documents in force (FEE_KINDS; an expense booked: type 2, state 0) dated (the line's tdate,
     * else its document's) within start_date..end_date, of the shop shop_id (the document's, else its maker's) and the
     * kind payment_type_id, newest first, each as the statement's rows and a fee's detail read it: its id (a line without
     * one is given one), type_id, kind (the total it adds to), shop, order_no, tdate, payment_type_name, amount,
     * account_name, deal_user_name (the party), create_user_name, create_time. A sale's fee line that its detail lists
     * under otherAmount, and a modify saves back there, counts once, as its kind.
     */
    private List<JsonObject> fees(JsonObject p) {
        List<JsonObject> fees = new ArrayList<>();
        for (String[] kind : FEE_KINDS) {
            for (JsonObject doc : records(kind[0])) {
                if (!StockRules.inForce(doc) || kind[0].equals("account_log") && !("2".equals(str(doc, "type")) && "0".equals(str(doc, "state")))) {
                    continue;
                }
                JsonObject maker = record("user", str(doc, "create_user_id"));
                String shop = str(doc, "shop_id").isEmpty() && maker != null ? str(maker, "shop_id") : str(doc, "shop_id");
                JsonObject party = kind[4].isEmpty() ? null : record(kind[4], str(doc, kind[4] + "_id"));
                Set<String> ofOtherKinds = new HashSet<>();
                for (String other : kind[0].equals("sell") && kind[1].equals("otherAmount") ? new String[]{"agent_other_amount", "sell_other_amount"} : new String[0]) {
                    for (JsonElement line : lines(doc, other)) {
                        ofOtherKinds.add(str(line.getAsJsonObject(), "id"));
                    }
                }
                JsonArray lines = lines(doc, kind[1]);
                for (JsonElement element : lines) {
                    JsonObject line = element.getAsJsonObject();
                    if (str(line, "id").isEmpty()) {
                        line.addProperty("id", newId());
                        doc.add(kind[1], lines);
                    }
                    String date = str(line, "tdate").isEmpty() ? date(doc) : day(str(line, "tdate"));
                    String type = str(line, "payment_type").isEmpty() ? str(line, "payment_type_id") : str(line, "payment_type");
                    if (ofOtherKinds.contains(str(line, "id")) || !within(date, str(p, "start_date"), str(p, "end_date"))
                            || !str(p, "shop_id").isEmpty() && !str(p, "shop_id").equals(shop) || !listed(str(p, "payment_type_id"), type)) {
                        continue;
                    }
                    JsonObject account = record("account", str(line, "account_id").isEmpty() ? str(line, "accountId") : str(line, "account_id"));
                    JsonObject named = record("payment_type", type);
                    JsonObject shopRecord = record("shop", shop);
                    JsonObject fee = new JsonObject();
                    fee.addProperty("id", str(line, "id"));
                    fee.addProperty("type_id", kind[2]);
                    fee.addProperty("kind", kind[3]);
                    fee.addProperty("shop_id", shop);
                    fee.addProperty("shop_name", shopRecord == null ? "" : str(shopRecord, "name"));
                    fee.addProperty("order_no", str(doc, "order_no"));
                    fee.addProperty("tdate", date);
                    fee.addProperty("payment_type_name", !str(line, "payment_type_name").isEmpty() || named == null
                            ? str(line, "payment_type_name") : str(named, "name"));
                    fee.addProperty("amount", plain(decimal(str(line, "amount"))));
                    fee.addProperty("account_name", account == null ? "" : str(account, "name"));
                    fee.addProperty("deal_user_name", party == null ? str(doc, "deal_company") : str(party, "name"));
                    fee.addProperty("create_user_name", str(doc, "create_user_name"));
                    fee.addProperty("create_time", str(doc, "create_time"));
                    fees.add(fee);
                }
            }
        }
        fees.sort((a, b) -> (str(b, "tdate") + str(b, "create_time")).compareTo(str(a, "tdate") + str(a, "create_time")));
        return fees;
    }

    /** /statement_summary (StatementEvent): the period's fees (see fees) summed per shop, one row each, and in all, by kind. */
    private JsonObject statement(JsonObject p) {
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        JsonObject total = new JsonObject();
        for (JsonObject fee : fees(p)) {
            JsonObject row = shops.get(str(fee, "shop_id"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("shop_id", str(fee, "shop_id"));
                row.addProperty("shop_name", str(fee, "shop_name"));
                shops.put(str(fee, "shop_id"), row);
            }
            for (JsonObject block : new JsonObject[]{row, total}) {
                add(block, "total_amount", fee.get("amount"));
                add(block, str(fee, "kind"), fee.get("amount"));
            }
        }
        List<JsonObject> rows = new ArrayList<>(shops.values());
        rows.add(total);
        for (JsonObject block : rows) {
            for (String kind : new String[]{"total_amount", "custom_amount", "owner_amount", "agent_other_amount", "buy_amount", "other_amount"}) {
                block.addProperty(kind, plain(decimal(str(block, kind))));
            }
        }
        JsonObject data = page(new ArrayList<>(shops.values()), p);
        data.add("total", total);
        return data;
    }

    /**
     * /statement_category_summary (StatementDetailEvent): the period's fees (see fees) of the kind type_id (0 all), newest
     * first, or by amount (order 1; sort 1 smallest first), paged, with their total_amount.
     */
    private JsonObject statementKind(JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject fee : fees(p)) {
            if (str(p, "type_id").isEmpty() || str(p, "type_id").equals("0") || str(p, "type_id").equals(str(fee, "type_id"))) {
                rows.add(fee);
                total = total.add(decimal(str(fee, "amount")));
            }
        }
        if ("1".equals(str(p, "order"))) {
            int sign = "1".equals(str(p, "sort")) ? 1 : -1;
            rows.sort((a, b) -> sign * decimal(str(a, "amount")).compareTo(decimal(str(b, "amount"))));
        }
        JsonObject data = page(rows, p);
        data.addProperty("total_amount", plain(total));
        return data;
    }

    /** /statement_category_detail (StatementCategoryDetailEvent): the fee the id names (see fees), {} when none does. */
    private JsonObject statementFee(String id) {
        for (JsonObject fee : fees(new JsonObject())) {
            if (str(fee, "id").equals(id)) {
                return fee;
            }
        }
        return new JsonObject();
    }

    /**
     * /shop_profit_summary (ShopProfitSummaryEvent, data a list of columns {name, amount, child}): the
     * sales' gross profit (per product), plus the shop expenses (negative, per shop), equals the net
     * profit of the period; both from report().
     */
    private JsonArray shopProfit(JsonObject p) {
        JsonObject sales = report(REPORTS.get("/sell_summary_product"), p);
        JsonObject fees = report(REPORTS.get("/statement_summary"), p);
        BigDecimal profit = decimal(str(sales.getAsJsonObject("total"), "margin_profit"));
        BigDecimal spent = decimal(str(fees.getAsJsonObject("total"), "total_amount")).negate();
        JsonArray columns = new JsonArray();
        columns.add(profitItem("销售毛利", profit, sales.getAsJsonArray("list"), "name", BigDecimal.ONE, "margin_profit"));
        columns.add(profitItem("费用支出", spent, fees.getAsJsonArray("list"), "shop_name", BigDecimal.ONE.negate(), "amount"));
        columns.add(profitItem("净利润", profit.add(spent), new JsonArray(), "", BigDecimal.ONE, ""));
        return columns;
    }

    /** A shop profit column: its name and amount, and a child {name, amount} per report row. */
    private static JsonObject profitItem(String name, BigDecimal amount, JsonArray rows, String rowName,
                                         BigDecimal sign, String rowAmount) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("amount", plain(amount));
        JsonArray child = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonObject head = new JsonObject();
            head.addProperty("name", str(row, rowName));
            head.addProperty("amount", plain(decimal(str(row, rowAmount)).multiply(sign)));
            child.add(head);
        }
        item.add("child", child);
        return item;
    }

    /** The stored product record of an id (an empty object when there is none). */
    JsonObject product(String id) {
        JsonObject record = record("product", id);
        return record == null ? new JsonObject() : record;
    }

    /** The stored record of a resource that an id names, or null. */
    JsonObject record(String resource, String id) {
        JsonObject ids = new JsonObject();
        ids.addProperty("id", id == null ? "" : id);
        return id == null || id.isEmpty() ? null : find(resource, ids, false);
    }

    /**
     * A report row for one product: the descriptive fields of its first line; a field the line lacks (a
     * purchase line has no name or is_fixed) comes from the product's record.
     */
    private static JsonObject productRow(JsonObject line, JsonObject product) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"product_id", "name", "product_name", "define_name", "is_fixed",
                "product_level_id", "product_level_name", "batch_number", "agent_sell_id", "owner_id", "owner_name",
                "board_id", "board_number", "unit_id", "source_code", "img_url", "package_unit_name"}) {
            row.addProperty(field, str(line, field).isEmpty() ? str(product, field) : str(line, field));
        }
        String name = str(row, "name").isEmpty() ? str(row, "product_name") : str(row, "name");
        row.addProperty("name", name);
        row.addProperty("define_name", str(row, "define_name").isEmpty() ? name : str(row, "define_name"));
        row.addProperty("package_unit_name", str(row, "package_unit_name").isEmpty() ? "件" : str(row, "package_unit_name"));
        return row;
    }

    /**
     * What is left in stock of a row's product, or consignment batch (field: product_id, agent_sell_id; in the warehouse
     * asked for, else in all): left_package, left_weight, stock_package_show.
     */
    private void leftStock(JsonObject row, JsonObject p, String field) {
        BigDecimal pieces = BigDecimal.ZERO;
        BigDecimal weight = BigDecimal.ZERO;
        for (JsonObject stock : records("stock")) {
            if (str(stock, field).equals(str(row, field)) && matches(stock, p, "warehouse_id")) {
                pieces = pieces.add(decimal(str(stock, "package")));
                weight = weight.add(decimal(str(stock, "weight")));
            }
        }
        row.addProperty("left_package", plain(pieces));
        row.addProperty("left_weight", plain(weight));
        row.addProperty("stock_package_show", plain(pieces) + str(row, "package_unit_name"));
    }

    /**
     * A report row for an order field (custom_id, shop_id, sell_user_id): the id, and the name and phone of the record it
     * names, else those of the (first) order (its sell_user_name, a store buyer's custom_user_name).
     */
    private JsonObject groupRow(String field, String id, JsonObject order) {
        String named = field.substring(0, field.length() - "_id".length());
        JsonObject row = new JsonObject();
        row.addProperty(field, id);
        JsonObject record = record(named, id);
        row.addProperty(named + "_name", record == null ? str(order, named + "_name") : str(record, "name"));
        row.addProperty(named + "_no", record == null ? "" : str(record, named + "_no"));
        row.addProperty("phone", record == null ? str(order, "phone") : str(record, "phone"));
        return row;
    }

    /**
     * A report row for one order, or one of its lines: the order's fields (with the names of the records its ids name,
     * and its business day as tdate), a line's over them (its batch, see batch), not the sums, which report() adds.
     */
    private JsonObject documentRow(JsonObject order, JsonObject line) {
        JsonObject row = new JsonObject();
        for (JsonObject fields : line == null ? new JsonObject[]{order} : new JsonObject[]{order, line}) {
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                if (field.getValue().isJsonPrimitive() && !Arrays.asList("package", "weight", "amount", "cost").contains(field.getKey())) {
                    row.add(field.getKey(), field.getValue().deepCopy());
                }
            }
        }
        joinNames(row, false);
        row.addProperty("tdate", date(order));
        if (line != null) {
            row.addProperty("batch_number", batch(order, line));
            row.addProperty("package_unit_name", str(row, "package_unit_name").isEmpty() ? "件" : str(row, "package_unit_name"));
        }
        return row;
    }

    /**
     * A report row for the consignment batch a line's agent_sell_id names: its number (batch), owner (so_name) and
     * container (real_container_no), from its intake.
     */
    private JsonObject batchRow(JsonObject order, JsonObject line) {
        JsonObject intake = record("agent_sell_agent", str(line, "agent_sell_id"));
        JsonObject row = new JsonObject();
        row.addProperty("agent_sell_id", str(line, "agent_sell_id"));
        row.addProperty("batch_number", batch(order, line));
        row.addProperty("so_name", intake == null ? str(line, "owner_name") : str(intake, "owner_name"));
        row.addProperty("real_container_no", intake == null ? "" : str(intake, "real_container_no"));
        return row;
    }

    /**
     * The batch an order's line is of: its batch_number, else the number (container_no) of the consignment intake its
     * agent_sell_id names, else the order's (a purchase's) batch_number.
     */
    private String batch(JsonObject order, JsonObject line) {
        JsonObject intake = str(line, "batch_number").isEmpty() ? record("agent_sell_agent", str(line, "agent_sell_id")) : null;
        String batch = intake == null ? str(line, "batch_number") : str(intake, "container_no");
        return batch.isEmpty() ? str(order, "batch_number") : batch;
    }

    /** Adds a name to a row's field of names ("北仓、南仓"), once. */
    private static void join(JsonObject row, String field, String name) {
        List<String> names = new ArrayList<>(Arrays.asList(str(row, field).split("、")));
        names.remove("");
        if (!name.isEmpty() && !names.contains(name)) {
            names.add(name);
        }
        row.addProperty(field, String.join("、", names));
    }

    /** Adds a number (a line's field) to a sum kept as a plain decimal string. */
    private static void add(JsonObject sums, String field, JsonElement value) {
        BigDecimal sum = decimal(str(sums, field)).add(decimal(RecordedRequest.text(value)));
        sums.addProperty(field, plain(sum));
    }

    /** Fills the sums that no line had with "0", and margin_profit (amount - cost) with its rate in percent. */
    private static void finishSums(JsonObject sums) {
        for (String field : new String[]{"package", "weight", "amount", "cost"}) {
            sums.addProperty(field, plain(decimal(str(sums, field))));
        }
        BigDecimal amount = decimal(str(sums, "amount"));
        BigDecimal profit = amount.subtract(decimal(str(sums, "cost")));
        sums.addProperty("margin_profit", plain(profit));
        sums.addProperty("margin_profit_rate", amount.signum() == 0 ? "0%"
                : plain(profit.multiply(BigDecimal.valueOf(100)).divide(amount, 2, RoundingMode.HALF_UP)) + "%");
    }

    static BigDecimal decimal(String text) {
        try {
            return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /**
     * What a list answer carries besides its rows (totals, groupings such as {total:{..}} or {fix:[..]}):
     * the fields of the last record seeded as "<resource>.summary", e.g. seed("stock.summary", {total: {..}}).
     */
    private void addSummary(String resource, JsonObject list) {
        List<JsonObject> summaries = records(resource + ".summary");
        if (summaries.isEmpty()) {
            return;
        }
        for (Map.Entry<String, JsonElement> field : summaries.get(summaries.size() - 1).entrySet()) {
            String name = field.getKey();
            if (!name.equals("id") && !name.equals(resource + ".summary_id") && !name.equals("create_time")) {
                list.add(name, field.getValue().deepCopy());
            }
        }
    }

    /** A list answer {list, count, totalCount, start}: copies of the rows from start, at most limit of them (no limit: all). */
    static JsonObject page(List<JsonObject> rows, JsonObject p) {
        int start = Math.max(0, intParam(p, "start", 0));
        int limit = intParam(p, "limit", 0);
        JsonArray shown = new JsonArray();
        for (int i = start; i < rows.size() && (limit <= 0 || shown.size() < limit); i++) {
            shown.add(rows.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("list", shown);
        data.addProperty("count", String.valueOf(rows.size()));
        data.addProperty("totalCount", String.valueOf(rows.size()));
        data.addProperty("start", start);
        return data;
    }

    /** Records a session of one company reads of every company's: companies, users, invitations and join requests. */
    private static final Set<String> SHARED = new HashSet<>(Arrays.asList("company", "user", "invite", "company_invite_apply"));

    /**
     * The records of a resource: in a session, those of its current company (company_id, which newRecord gives what the
     * session stores) and of none; what is added to or removed from them is added to or removed from the store.
     */
    List<JsonObject> records(String resource) {
        List<JsonObject> all = store.computeIfAbsent(resource, key -> new ArrayList<>());
        String company = caller == null || SHARED.contains(resource) ? null : caller.currentCompanyId;
        if (company == null) {
            return all;
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject record : all) {
            if (str(record, "company_id").isEmpty() || company.equals(str(record, "company_id"))) {
                mine.add(record);
            }
        }
        return new ArrayList<JsonObject>(mine) {
            @Override public boolean add(JsonObject record) { all.add(record); return super.add(record); }
            @Override public boolean remove(Object record) { all.remove(record); return super.remove(record); }
            @Override public JsonObject remove(int i) { all.remove(get(i)); return super.remove(i); }
            @Override public boolean removeAll(java.util.Collection<?> records) { all.removeAll(records); return super.removeAll(records); }
        };
    }

    /**
     * Newest first; with a keyword/word/search/name parameter, only records with a field containing it; a state,
     * status or pay_state parameter (one value or several, comma-separated), an "*_id" parameter (not "0"), a list of
     * ids ("*_ids": custom_ids, warehouse_ids, ...) and the NAMED_FILTERS keep the records that have that field with
     * that value (a record without the field is kept); a document's goods and batches stand in its lines (LINE_FILTERS);
     * begin_date (or start_date)..end_date keeps the records of those days (date), remark those with it in their note, and the amount ranges (RANGES), the
     * payment state asked (received_state), is_empty_price, is_batch_number and is_finish narrow as fieldsMatch says.
     */
    static List<JsonObject> filter(List<JsonObject> all, JsonObject p) {
        String keyword = "";
        for (String name : KEYWORD_PARAMS) {
            keyword = str(p, name);
            if (!keyword.isEmpty()) {
                break;
            }
        }
        List<JsonObject> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject record = all.get(i);
            if ((keyword.isEmpty() || contains(record, keyword.toLowerCase(Locale.ROOT))) && fieldsMatch(record, p)) {
                result.add(record);
            }
        }
        return result;
    }

    private static boolean fieldsMatch(JsonObject record, JsonObject p) {
        JsonArray goods = lines(record, "products");
        for (String name : p.keySet()) {
            String value = str(p, name);
            // a list of ids narrows as one id does: custom_ids to the records of any of those customers
            String field = name.endsWith("_ids") ? name.substring(0, name.length() - 1) : name;
            boolean narrows = field.equals("state") || field.equals("status") || field.equals("pay_state")
                    || NAMED_FILTERS.contains(field) || (field.endsWith("_id") && !value.equals("0"));
            String carried = LINE_FILTERS.get(field);
            if (carried != null && !value.equals("0") && (record.has(carried) && record.get(carried).isJsonPrimitive() ? !listed(value, str(record, carried))
                    : goods.size() > 0 && !anyLine(record, carried, value))) {
                return false;
            }
            if (narrows && !value.isEmpty() && record.has(field) && record.get(field).isJsonPrimitive()
                    && !Arrays.asList(value.split(",")).contains(str(record, field))) {
                return false;
            }
        }
        String from = str(p, "begin_date").isEmpty() ? str(p, "start_date") : str(p, "begin_date");
        // remark: a word of the document's note
        if (!within(date(record), from, str(p, "end_date")) || !str(record, "note").contains(str(p, "remark"))) {
            return false;
        }
        for (String[] range : RANGES) {
            if (record.has(range[2]) && !inRange(decimal(str(record, range[2])), p, range[0], range[1])) {
                return false;
            }
        }
        // received_state: 1 已收款 (nothing owed), 2 部分收款 (something received, something owed), 3 未收款 (nothing received)
        String paid = decimal(str(record, "amount_owed")).signum() <= 0 ? "1"
                : decimal(str(record, "total_received_amount")).signum() > 0 ? "2" : "3";
        boolean unpriced = false;
        for (JsonElement line : goods) {
            unpriced |= decimal(str(line.getAsJsonObject(), "price")).signum() == 0;
        }
        String finished = str(record, "is_finish").isEmpty() ? "0" : str(record, "is_finish");
        // is_empty_price 1: the documents with a line not priced; is_batch_number 1: those without a batch number, 2: with
        // one; is_finish: a document's sold-out flag ("0" where it has none)
        return (!record.has("amount_owed") || listed(str(p, "received_state"), paid))
                && (!"1".equals(str(p, "is_empty_price")) || unpriced)
                && (str(p, "is_batch_number").isEmpty() || str(p, "is_batch_number").equals(str(record, "batch_number").isEmpty() ? "1" : "2"))
                && (goods.size() == 0 || listed(str(p, "is_finish"), finished));
    }

    /** Whether an amount lies within the range a search sends (its lowest and highest parameters; either may be left out). */
    static boolean inRange(BigDecimal amount, JsonObject p, String lowest, String highest) {
        return (str(p, lowest).isEmpty() || amount.compareTo(decimal(str(p, lowest))) >= 0)
                && (str(p, highest).isEmpty() || amount.compareTo(decimal(str(p, highest))) <= 0);
    }

    private static boolean contains(JsonObject record, String keyword) {
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonPrimitive() && value.getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The record that the call's id names: the parameter "id", "<resource>_id" or its ID_NAMES name; with anyIdParam, also
     * any other "*_id" parameter whose value is the id of a record of this resource.
     */
    JsonObject find(String resource, JsonObject p, boolean anyIdParam) {
        List<JsonObject> list = records(resource);
        List<String> names = new ArrayList<>(Arrays.asList("id", resource + "_id", ID_NAMES.getOrDefault(resource, "id")));
        if (anyIdParam) {
            for (String name : p.keySet()) {
                if (name.endsWith("_id") && !names.contains(name)) {
                    names.add(name);
                }
            }
        }
        for (String name : names) {
            String id = str(p, name);
            if (id.isEmpty()) {
                continue;
            }
            for (JsonObject record : list) {
                if (id.equals(str(record, "id"))) {
                    return record;
                }
            }
        }
        return null;
    }

    /** The newest record that has every non-empty parameter of the call as a field of the same value. */
    JsonObject match(String resource, JsonObject p) {
        List<JsonObject> list = records(resource);
        for (int i = list.size() - 1; i >= 0 && p.size() > 0; i--) {
            boolean all = true;
            for (String name : p.keySet()) {
                String value = str(p, name);
                if (!value.isEmpty() && !value.equals(str(list.get(i), name))) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return list.get(i);
            }
        }
        return null;
    }

    JsonObject newRecord(String resource, JsonObject p) {
        return newRecord(resource, p, String.valueOf(nextId++));
    }

    /** A new id for a part of a record that carries its own (a sale's fee line). */
    String newId() {
        return String.valueOf(nextId++);
    }

    JsonObject newRecord(String resource, JsonObject p, String id) {
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        if (!resource.isEmpty()) {
            record.addProperty(resource + "_id", id);
        }
        merge(record, p);
        record.addProperty("id", id);
        if (!resource.isEmpty()) {
            record.addProperty(resource + "_id", id);
        }
        if (!record.has("create_time")) {
            record.addProperty("create_time", now());
        }
        if (str(record, "company_id").isEmpty() && caller != null && caller.currentCompanyId != null && !resource.equals("company")) {
            record.addProperty("company_id", caller.currentCompanyId);
        }
        if (resource.equals("user") && !record.has("state")) {
            // a user is made enabled (state "0", as the employee forms read it), the company's master user too
            record.addProperty("state", "0");
        }
        records(resource).add(record);
        return record;
    }

    static void merge(JsonObject record, JsonObject p) {
        for (Map.Entry<String, JsonElement> entry : p.entrySet()) {
            String key = snake(entry.getKey());
            String name = key.endsWith("_id") ? key.substring(0, key.length() - "_id".length()) + "_name" : "";
            // another <x>_id (or <x>Id) drops the stored <x>_name unless the post names it too: complete joins it again
            if (!name.isEmpty() && !p.has(name) && !str(p, entry.getKey()).equals(str(record, entry.getKey()))) {
                record.remove(name);
            }
            if (!entry.getKey().equals("id")) {
                record.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
    }

    private JsonObject uploaded(List<Upload> uploads) {
        Upload upload = uploads.get(0);
        String id = String.valueOf(nextId++);
        files.put(id, upload);
        String name = upload.name == null || upload.name.isEmpty() ? "file" : upload.name;
        String filePath = "/__files/" + id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        JsonObject file = new JsonObject();
        file.addProperty("url", baseUrl + filePath);
        file.addProperty("path", filePath);
        file.addProperty("filename", name);
        return file;
    }

    JsonElement uploadedAnswer(String path, List<Upload> uploads) {
        JsonObject file = uploaded(uploads);
        if (ARRAY_PATHS.contains(path)) {
            JsonArray array = new JsonArray();
            array.add(file);
            return array;
        }
        return file;
    }

    synchronized Upload file(String id) {
        return files.get(id);
    }

    // ------------------------------------------------------------------ accounts, login, registration

    private JsonObject sendSmsCode(String phone) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(phone, code.toString());
        return ok(new JsonObject());
    }

    synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** POST /auth/login (and loopj /login): account, password = md5(md5(password) + salt), salt, type 0; or type 1 with code. */
    private JsonObject login(JsonObject p) {
        String phone = str(p, "account");
        Account account = accounts.get(phone);
        if (account == null) {
            return fail(1, "账号不存在");
        }
        if ("1".equals(str(p, "type"))) {
            String code = str(p, "code");
            if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
                return fail(1, "验证码错误");
            }
            smsCodes.remove(phone);
        } else {
            String expected = md5(md5(account.password) + str(p, "salt"));
            if (!expected.equalsIgnoreCase(str(p, "password"))) {
                return fail(1, "账号或密码错误");
            }
        }
        return ok(loginData(account));
    }

    /** GET /auth/changeCompany?company_id&account */
    private JsonObject changeCompany(JsonObject p) {
        Account account = accounts.get(str(p, "account"));
        String companyId = str(p, "company_id");
        if (account == null || !account.companyIds.contains(companyId)) {
            return fail(1, "企业不存在");
        }
        account.currentCompanyId = companyId;
        return ok(loginData(account));
    }

    /**
     * POST /auth/userSignup (RegisterParams as JSON): _signed "0" registers phone + code + password with
     * a company; _signed "1" adds a company to the account of the session (or of phone).
     */
    private JsonObject signup(JsonObject p, String auth) {
        String companyName = str(p, "company_name");
        if (companyName.isEmpty()) {
            return fail(1, "请输入企业名称");
        }
        Account account;
        if ("1".equals(str(p, "_signed"))) {
            account = sessionAccount(auth);
            if (account == null) {
                account = accounts.get(str(p, "phone"));
            }
            if (account == null) {
                return fail(1, "账号不存在");
            }
        } else {
            String phone = str(p, "phone");
            String code = str(p, "code");
            if (phone.isEmpty()) {
                return fail(1, "请输入手机号");
            }
            if (accounts.containsKey(phone)) {
                return fail(1, "该手机号已注册");
            }
            if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
                return fail(1, "验证码错误");
            }
            if (str(p, "password").isEmpty() || (p.has("confirm_password")
                    && !str(p, "password").equals(str(p, "confirm_password")))) {
                return fail(1, "两次输入的密码不一致");
            }
            smsCodes.remove(phone);
            account = newAccount(phone, str(p, "password"), str(p, "user_name"));
        }
        JsonObject company = newCompany(account, companyName, str(p, "market_id"));
        // where the company is: its region (area_name) and address, as the signed-in form posts them
        company.addProperty("area_name", str(p, "area_name"));
        company.addProperty("address", str(p, "address"));
        JsonObject data = new JsonObject();
        data.addProperty("company_id", str(company, "id"));
        return ok(data);
    }

    /**
     * loopj /login_check_code and /login_check_reset_code {phone, code}: the code sent to the phone;
     * answers a token (TakonEvent) for /login_register.
     */
    private JsonObject checkCode(JsonObject p) {
        String phone = str(p, "phone");
        String code = str(p, "code");
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return fail(1, "验证码错误");
        }
        smsCodes.remove(phone);
        String token = token();
        signupTokens.put(token, phone);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return ok(data);
    }

    /** loopj /login_register {token, company_name, user_name, password, version}. */
    private JsonObject loopjRegister(JsonObject p) {
        String phone = signupTokens.get(str(p, "token"));
        if (phone == null) {
            return fail(1, "验证码已失效");
        }
        if (accounts.containsKey(phone)) {
            return fail(1, "该手机号已注册");
        }
        if (str(p, "password").isEmpty() || str(p, "company_name").isEmpty()) {
            return fail(1, "请填写完整信息");
        }
        signupTokens.remove(str(p, "token"));
        Account account = newAccount(phone, str(p, "password"), str(p, "user_name"));
        newCompany(account, str(p, "company_name"), "");
        return ok(loginData(account));
    }

    /** loopj /compangy_create {company_name, user_name, version}: a new company for the session's account. */
    private JsonObject createCompanyForSession(JsonObject p, String auth) {
        Account account = sessionAccount(auth);
        if (account == null) {
            return fail(1, "请先登录");
        }
        if (str(p, "company_name").isEmpty()) {
            return fail(1, "请输入企业名称");
        }
        JsonObject company = newCompany(account, str(p, "company_name"), "");
        account.currentCompanyId = str(company, "id");
        return ok(loginData(account));
    }

    /**
     * Admin seeding: an account that can log in (phone, password, name, company_name, extend_type,
     * is_change_password); with a company_name it gets that company (and its shop).
     */
    synchronized JsonObject seedAccount(JsonObject p) {
        caller = null;
        String phone = str(p, "phone").isEmpty() ? str(p, "account") : str(p, "phone");
        if (phone.isEmpty() || str(p, "password").isEmpty()) {
            return fail(1, "phone and password are needed");
        }
        Account account = accounts.get(phone);
        if (account == null) {
            String name = str(p, "name").isEmpty() ? str(p, "user_name") : str(p, "name");
            account = newAccount(phone, str(p, "password"), name);
        } else {
            account.password = str(p, "password");
        }
        if (p.has("extend_type")) {
            account.extendType = str(p, "extend_type");
        }
        if (p.has("is_change_password")) {
            account.isChangePassword = str(p, "is_change_password");
        }
        if (!str(p, "company_name").isEmpty()) {
            newCompany(account, str(p, "company_name"), str(p, "market_id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("phone", account.phone);
        data.addProperty("user_id", account.userId);
        data.addProperty("company_id", account.currentCompanyId == null ? "0" : account.currentCompanyId);
        JsonObject company = account.currentCompanyId == null ? null : company(account.currentCompanyId);
        data.addProperty("shop_id", company == null ? "0" : str(company, "shop_id"));
        return ok(data);
    }

    Account newAccount(String phone, String password, String name) {
        Account account = new Account(phone);
        account.password = password;
        account.name = name == null || name.isEmpty() ? phone : name;
        account.userId = String.valueOf(nextId++);
        accounts.put(phone, account);
        return account;
    }

    /** A company with one shop; the account becomes its master user (a record in "user"). */
    private JsonObject newCompany(Account account, String name, String marketId) {
        JsonObject fields = new JsonObject();
        fields.addProperty("name", name);
        fields.addProperty("company_name", name);
        fields.addProperty("extend_type", account.extendType);
        fields.addProperty("phone", account.phone);
        fields.addProperty("market_id", marketId == null || marketId.isEmpty() ? "0" : marketId);
        JsonObject company = newRecord("company", fields);
        String companyId = str(company, "id");

        JsonObject shopFields = new JsonObject();
        shopFields.addProperty("name", name);
        shopFields.addProperty("shop_name", name);
        shopFields.addProperty("company_id", companyId);
        // as 新增门店 saves a shop: enabled (state "0"), without a desk, stock option one, date option one
        shopFields.addProperty("state", "0");
        shopFields.addProperty("has_desk", "0");
        shopFields.addProperty("stock_set", "0");
        shopFields.addProperty("tdate_set", "1");
        JsonObject shop = newRecord("shop", shopFields);
        company.addProperty("shop_id", str(shop, "id"));
        company.addProperty("shop_name", name);

        // The account's user record (id = user_id) names the company it was made with.
        JsonObject userFields = new JsonObject();
        userFields.addProperty("name", account.name);
        userFields.addProperty("phone", account.phone);
        // the phone it logs in with, as the employee lists and forms read it
        userFields.addProperty("account", account.phone);
        userFields.addProperty("role_id", "1");
        userFields.addProperty("role_name", "管理员");
        // the company's master user (主账号)
        userFields.addProperty("is_master", "1");
        userFields.addProperty("company_id", companyId);
        userFields.addProperty("shop_id", str(shop, "id"));
        userFields.addProperty("shop_name", name);
        JsonObject ids = new JsonObject();
        ids.addProperty("id", account.userId);
        if (find("user", ids, false) == null) {
            newRecord("user", userFields, account.userId);
        }

        account.companyIds.add(companyId);
        if (account.currentCompanyId == null) {
            account.currentCompanyId = companyId;
        }
        return company;
    }

    JsonObject company(String id) {
        for (JsonObject record : records("company")) {
            if (id.equals(str(record, "id"))) {
                return record;
            }
        }
        return null;
    }

    Account sessionAccount(String auth) {
        String phone = auth == null ? null : sessions.get(auth);
        return phone == null ? null : accounts.get(phone);
    }

    /** What LoginEvent.Data and UserInfoCRUD.userInfoInit read; a new token each time. */
    private JsonObject loginData(Account account) {
        String token = token();
        sessions.put(token, account.phone);
        JsonObject company = account.currentCompanyId == null ? null : company(account.currentCompanyId);
        // the account's user: its role (an employee's as bound; the company's maker and a joined member 1, 管理员)
        JsonObject user = record("user", account.userId);
        String role = user == null || str(user, "role_id").isEmpty() ? "1" : str(user, "role_id");
        if (user != null) {
            user.addProperty("last_login_time", now());
        }
        JsonObject data = new JsonObject();
        data.addProperty("auth", token);
        data.addProperty("is_change_password", account.isChangePassword);
        data.addProperty("role_id", company == null ? "0" : role);
        data.addProperty("name", account.name);
        data.addProperty("company_id", company == null ? "0" : str(company, "id"));
        data.addProperty("company_name", company == null ? "" : str(company, "name"));
        data.addProperty("phone", account.phone);
        data.addProperty("company_face", "");
        data.addProperty("push_account", account.phone);
        data.addProperty("user_id", account.userId);
        data.addProperty("role_name", company == null ? "" : role.equals("1") ? "管理员" : str(user, "role_name"));
        data.addProperty("shop_id", company == null ? "0" : str(company, "shop_id"));
        data.addProperty("shop_name", company == null ? "" : str(company, "shop_name"));
        data.addProperty("market_id", company == null ? "0" : str(company, "market_id"));
        data.addProperty("market_name", "");
        data.addProperty("extend_type", account.extendType);
        data.add("company_list", enterprises(account));
        return data;
    }

    /** EnterpriseEntity items: company_id, name, extend_type. */
    private JsonArray enterprises(Account account) {
        JsonArray list = new JsonArray();
        for (String id : account.companyIds) {
            JsonObject company = company(id);
            if (company == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("company_id", id);
            item.addProperty("name", str(company, "name"));
            item.addProperty("extend_type", str(company, "extend_type"));
            list.add(item);
        }
        return list;
    }

    private JsonObject companyList(String auth) {
        Account account = sessionAccount(auth);
        JsonArray list = account == null ? new JsonArray() : enterprises(account);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", String.valueOf(list.size()));
        data.addProperty("totalCount", String.valueOf(list.size()));
        data.addProperty("start", 0);
        return data;
    }

    // ------------------------------------------------------------------ subscription expiry

    /**
     * GET /company/getExpiringInfo, read by MainActivity.getExpiringInfo: always a lapsed trial of the
     * paid edition (company_type "1", is_probation "1", over_days < 0), so isVersionExpire is set and
     * ExpirePromptDialog type 2 is shown. No purchase changes it: none is ever paid.
     */
    private JsonObject expiringInfo(String auth) {
        Account account = sessionAccount(auth);
        JsonObject company = account == null || account.currentCompanyId == null
                ? null : company(account.currentCompanyId);
        String endDate = company == null ? today() : str(company, "create_time").split(" ")[0];
        long days = 1;
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(endDate);
            days = Math.max(1, TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - end.getTime()) + 1);
        } catch (java.text.ParseException e) {
            endDate = today();
        }
        String overDays = String.valueOf(-days);
        JsonObject shop = new JsonObject();
        shop.addProperty("shop_name", company == null ? "" : str(company, "shop_name"));
        shop.addProperty("expiring_day", overDays);
        shop.addProperty("valid_end_time", endDate);
        shop.addProperty("attribute", "0");
        JsonArray shops = new JsonArray();
        shops.add(shop.deepCopy());

        JsonObject info = new JsonObject();
        info.addProperty("company_type", "1");
        info.addProperty("is_probation", "1");
        info.addProperty("is_master", "1");
        info.addProperty("is_limit", "0");
        info.addProperty("extend_type", account == null ? "0" : account.extendType);
        info.addProperty("is_expiring_company", "1");
        info.addProperty("company_expiring_day", "0");
        info.addProperty("buffer_expiring_day", "-1");
        info.addProperty("is_first_time", "0");
        info.addProperty("expiring_shop_num", "0");
        info.addProperty("standard_expiring_shop_num", "0");
        info.addProperty("over_days", overDays);
        info.add("expiring_shop_info", shop);
        info.add("expiring_shop_list", shops);
        return info;
    }

    // ------------------------------------------------------------------ admin access

    synchronized JsonObject seed(String resource, JsonObject fields) {
        caller = null;
        JsonObject existing = find(resource, fields, false);
        if (existing != null) {
            merge(existing, fields);
            return existing.deepCopy();
        }
        String id = str(fields, "id").isEmpty() ? str(fields, resource + "_id") : str(fields, "id");
        if (id.isEmpty()) {
            return newRecord(resource, fields).deepCopy();
        }
        try {
            // A seeded numeric id moves the counter past it, so generated ids never repeat it.
            nextId = Math.max(nextId, Long.parseLong(id) + 1);
        } catch (NumberFormatException e) {
            // a non-numeric id cannot collide with generated ones
        }
        return newRecord(resource, fields, id).deepCopy();
    }

    synchronized List<JsonObject> recordsOf(String resource) {
        caller = null;
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject record : records(resource)) {
            copy.add(record.deepCopy());
        }
        return Collections.unmodifiableList(copy);
    }

    synchronized Set<String> resources() {
        return new HashSet<>(store.keySet());
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject ok(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "");
        envelope.add("data", data);
        return envelope;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", new JsonObject());
        return envelope;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        String text = RecordedRequest.text(value);
        return text == null ? "" : text.trim();
    }

    /** A record's list field: a JSON array, or form text holding one (else an empty array). */
    static JsonArray lines(JsonObject record, String field) {
        JsonElement value = record.get(field);
        if (value != null && value.isJsonPrimitive() && value.getAsString().trim().startsWith("[")) {
            value = JsonParser.parseString(value.getAsString());
        }
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** The sum of one field over a record's lines (its list field, see lines). */
    static BigDecimal sum(JsonObject record, String field, String amount) {
        return sum(lines(record, field), amount);
    }

    /** The sum of one field over lines. */
    static BigDecimal sum(JsonArray lines, String amount) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement line : lines) {
            sum = sum.add(decimal(str(line.getAsJsonObject(), amount)));
        }
        return sum;
    }

    /** A document's goods lines: its products and each of its boards' goods (see the other goodsLines). */
    static JsonArray goodsLines(JsonObject doc) {
        return goodsLines(doc, lines(doc, "products"));
    }

    /**
     * A document's goods lines: its plain lines and each of its boards' goods (板号: board_list[].product), in order; the
     * lines themselves, not copies.
     */
    static JsonArray goodsLines(JsonObject doc, JsonArray plain) {
        JsonArray all = new JsonArray();
        all.addAll(plain);
        for (JsonElement board : lines(doc, "board_list")) {
            all.addAll(lines(board.getAsJsonObject(), "product"));
        }
        return all;
    }

    /** An amount with two decimals ("12.50"). */
    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Whether a date lies within from..to (each optional: null or empty). */
    static boolean within(String date, String from, String to) {
        return (from == null || from.isEmpty() || date.compareTo(from) >= 0) && (to == null || to.isEmpty() || date.compareTo(to) <= 0);
    }

    /** Whether the record has the value of each of these parameters that the call gives. */
    static boolean matches(JsonObject record, JsonObject p, String... fields) {
        for (String field : fields) {
            if (!str(p, field).isEmpty() && !str(p, field).equals(str(record, field))) {
                return false;
            }
        }
        return true;
    }

    /** A record's business date: tdate, else the day it was stored. */
    static String date(JsonObject record) {
        return day(str(record, "tdate").isEmpty() ? str(record, "create_time") : str(record, "tdate"));
    }

    static String day(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /** Whether a document's business day (date) lies within the call's start_date..end_date. */
    static boolean dated(JsonObject record, JsonObject p) {
        return within(date(record), str(p, "start_date"), str(p, "end_date"));
    }

    /** Whether the value is one of those asked (comma-separated; any value when none is asked). */
    static boolean listed(String asked, String value) {
        return asked.isEmpty() || Arrays.asList(asked.split(",")).contains(value);
    }

    /** Whether a goods line of the document (products, its boards' goods) has one of the values asked in this field (any line when none is asked). */
    static boolean anyLine(JsonObject doc, String field, String asked) {
        for (JsonElement line : goodsLines(doc)) {
            if (listed(asked, str(line.getAsJsonObject(), field))) {
                return true;
            }
        }
        return asked.isEmpty();
    }

    /** The parameters {keyword}, for filter(): the records with a field containing it. */
    static JsonObject keywordParam(String keyword) {
        JsonObject p = new JsonObject();
        p.addProperty("keyword", keyword);
        return p;
    }

    static int intParam(JsonObject p, String name, int fallback) {
        try {
            return Integer.parseInt(str(p, name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return hex(digest.digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }
}
