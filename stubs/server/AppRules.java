package server;

import static server.ApiRules.array;
import static server.ApiRules.decimal;
import static server.ApiRules.fail;
import static server.ApiRules.keywordParam;
import static server.ApiRules.now;
import static server.ApiRules.ok;
import static server.ApiRules.plain;
import static server.ApiRules.str;
import static server.ApiRules.today;
import static server.ApiRules.within;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the backend stand-in (see BackendStandIn): the rules of the account, app-centre, message, settings and
 * wallet calls, each kept per company (the session's current company) in the stand-in's store:
 * <ul>
 * <li>password reset: /login_reset_psw {token of /login_check_reset_code, password AES-encrypted as the app's
 * AesEncryptionUtil.encrypt does} sets that account's password.</li>
 * <li>invitations: /invite/getInviteQrCode gives the user's 5-character invite code (made once, "invite"), /invite/refreshCode
 * a new one; /companyInvite/getInviteCodeInfo finds a code's company and inviter and the phone's application;
 * /companyInvite/apply {phone, SMS code of /auth/resetCode, company_id, user_id} stores an application
 * ("company_invite_apply", state 1 waiting) and a to-do message for the company; /companyInvite/applyDetail and
 * /companyInvite/updateInviteInfo (apply again) give it back.</li>
 * <li>messages: /message/getMyMessageList lists the company's messages of one message_type (to-dos while unsettled);
 * /message/dealMessage {message_id, status 1 agree, 2 refuse} settles a join request: the application becomes 2 or 3,
 * and on agreement the phone's account (made if new, it logs in by SMS code) joins the company as a user; so does an
 * employee bound on the employee form (/user/save), as that user. getMessageNoReadCount counts the unread (is_read
 * not 1) messages and to-dos, getApplyInviteMessage lists the join requests waiting, messageAllRead {type} and
 * messageRead {type, message_id} mark them read. /user_update keeps the user's own fields, /user_update_psw
 * {old_password, new_password} changes the login password.</li>
 * <li>app centre: /app/saveHome stores the company's home apps ("app_home"), /app/home gives their ids, /app/index
 * gives the app groups (seeded "app": {cate, list}) with is_add 1 for the apps on the home grid and auth as the user's
 * permissions allow; /app_feature_search
 * searches those apps by name, /app_search combines it with the customer, sales and stock searches (3 rows each,
 * with their counts); /app_add_search, /app_search_history, /app_delete_search_history keep the user's keywords.</li>
 * <li>settings: /system/get (loopj /system_get) gives what /system/save stored for the company ("system"); the shop's
 * settings (/system/getShopSet: "shop_set") and the purchase settings (/system/getBuySystemSet, loopj /system_buy_set:
 * "buy_set") are set in the back office: a seeded record, else the sales form's fee groups (is_sell_open_agent_other,
 * is_sell_open_pay_other) and the purchase form's 胶筐 (is_metarial) on; what /system/updateBuySystemSet sends (采购设置,
 * 采购模式) is kept in "buy_set", its warehouse named; the purchase settings carry the share_cost_type /system/save kept.</li>
 * <li>online collection payee and notice receivers (/system/getCustomOnlineUserSet, getCustomOnlineNoticeUserSet): what
 * setCustomOnlineUserSet, setCustomOnlineNoticeUserSet saved for the company ("online_user_set", "online_notice_set":
 * the mode and the one user, named), with each of its shops in shop_list and the user saved for it; /system/getOtherSet
 * (其它设置) sums both up.</li>
 * <li>溯源设置 (/companyMarket/getLedgerSet): what /companyMarket/setLedger saved for the company and market
 * ("market_ledger_set"), the fields an automatic ledger entry takes ("price") as flags; 销售垫付费用类别
 * (/paymentType/getShopOftenSet): the fee types of the type asked, those /paymentType/saveOften chose for the shop
 * ("payment_type_often") with choose "1", which the sale's 其他费用 offers (/paymentType/getSellPaymentList).</li>
 * <li>常用 lists: 常用结算账户 (/account/getUserUsuallyAccountList, getUserBuyUsuallyAccountList) are the company's enabled accounts,
 * each shown (state 1) until the user hides it (saveUsuallyAccount, saveBuyUsuallyAccount {state, account_ids}), and
 * the default one (is_default; saveDefaultAccount), which /account/getDefaultAccount then answers; 常用塑料筐
 * (/metarial/usualList, buyUsualList with show_all 1) the crate types, shown until the company hides them (setUsual,
 * setBuyUsual {state, metarial_ids}), in the order /metarial/updateMetarialOrder saved; the order forms' lists (getUsuallyAccountList, getBuyUsuallyAccountList, and
 * the crate lists without show_all) leave out the hidden ones ("usual_set"); 常用客户 (/custom/usualList) are the customers
 * the company pinned (/custom/setUsual {state "1", custom_ids}; 取消置顶 "0"), each is_star 1; 常用货主 (/owner/usualList with
 * show_all 1) the owners, shown until the company hides them (/owner/setUsual {state, owner_ids}), and the sale's 代卖 owners
 * (without show_all) those shown.</li>
 * <li>customer statement printing (/printSet/getCustomCheckPrintSet: "custom_check_print_set"): the fields it prints,
 * each shown under its own name until saveCustomCheckPrintSetItem (one, by id) or saveCustomCheckPrintSet (the list)
 * changes them.</li>
 * <li>the company's sales settings (/system/getHandSystemSet: "hand_set"): what /system/updateHandSystemSet saved, else
 * both goods kinds on (is_open_goods_self 自营, is_open_goods_agent 代卖).</li>
 * <li>company: /companyInvite/getMarketList lists the markets (seeded "market") a company may name, by word;
 * /compangy_info gives the session's company (its region area_name and address as signed up, its phone as tel, its
 * market's name); /companyInvite/editCompany and /compangy_update (one field a call) set them (name, tel, market_id,
 * area_id, area_name: as posted, else the region's name (region), address, face as posted).</li>
 * <li>roles: /userRole_index answers {system, custom}: the built-in administrator's role (role_id 1, as the login
 * gives it; a record naming it by role_id is given its name) and the company's roles saved through /userRole/save or
 * /userRole_create ("user_role", by role_id). /user/getAppUserAuth gives the user's rights by role: the administrator
 * manages users, shops, roles and system settings (user_auth, shop_auth, userRole_auth, system_auth "1"), others not.
 * Permissions are the platform's groups of apps and their actions (seeded "permission_group": group_name, apps [{app_id,
 * name, actions [{key, name}]}]), each action with its state: /userRole/permissionList all off, /userRole/detailInfo a
 * role's (the administrator's all on), /user/userPermission a user's own as saved (permission [{app_id, actions}]), else
 * its role's. The ports a user may use (/user/getClientList) are the platform's clients (seeded "client": app_id, name,
 * is_default).</li>
 * <li>operator log: every store, update or delete a logged-in user sends is logged ("behavior": content "新增 客户
 * 李四", module = resource, named as the app's screens name it (MODULES), action, user, port APP, system Android);
 * /system_behavior_list lists the entries of start_date..end_date (content, user_id, module_id, action_id, app_id,
 * device_type narrow) as {data: {count, data}}; /system_module_list, _action_list (per module), _app_list and
 * _device_type_list, the filter's pickers, list what the entries carry.</li>
 * <li>users and shops: /employee_index_maintainer lists the company's users (by name) to pick as a customer's maintainers,
 * /company/getCompanyMasterInfo gives its master user (is_master "1", who made it), /company/getCompanyUserData the employee
 * seats left (the plan's user_number, else a trial's, less its users); /shop/getValidShopState says whether it has one
 * shop in use (not disabled); /return_reason lists the platform's return reasons (seeded "return_reason").</li>
 * <li>Lakala wallet: the wallet Lakala opened for the company ("lakala_wallet": bank_account_name,
 * bank_branch_name, bank_account_number, draw_fee) and the collections Lakala took ("lakala_collection": amount,
 * fee, order_type; negative types are refunds) are made by Lakala; /lakala/getLaKaLaWallet computes the balance
 * (collections less fees less withdrawals) and today's takings, /lakala/getLaKaLaStatistic a period's figures,
 * /lakala/getLaKaLaSet the wallet with what /lakala/saveLaKaLaSet kept for the company ("lakala_set": settle_time,
 * is_voice_broadcast_enabled), /lakala/goToLaKaLaWithdraw {amount, remark} stores a withdrawal ("lakala_withdraw", waiting) within the balance
 * and above the fee, /lakala/getLaKaLaWithdrawDetail gives it back, /lakala/getAccountLogList lists the collections.</li>
 * <li>legacy wallet: the collections the payment provider made ("wallet_collection": amount, fee, settled "1" once
 * paid into the wallet) less their fees make /sys/yl/wallet/getBalance (settledAmount, pendingAmount);
 * /wallet/getRateAmount quotes a withdrawal (no fee), /sys/yl/withdrawals {settle_acct_id, amount, rate_amount} stores
 * one ("wallet_withdraw") to a card of the company within the settled part, which it then leaves.</li>
 * <li>home "+" menu: /app/getButtonList offers joining and creating a company to anyone, the invitations to the
 * administrator (role 1).</li>
 * <li>bank cards: /wallet/getBankCode {card_no} names the bank whose card_bin starts the number (the bank list,
 * "bank": bankCode, bankName, bankLogo, bankColor, card_bin, is reference data), /wallet/getBankList lists the banks,
 * /wallet/getAuthenticationSmsCode {mobile} sends a code, /wallet/addBank stores the card with that code
 * ("wallet_bank_card"), /wallet/getMyBankList lists the company's cards, of which /wallet/setDefaultBank makes one
 * the default (isDefault 1) and /wallet/cancelDefaultBank none.</li>
 * <li>e-signature: /esign_get_pay_center_data gives the company and the packages on sale ("esign_service":
 * price, sign_num, certification_num, experience) and what its paid orders left; /esign_save_order stores an
 * order of a package ("esign_order", unpaid, with its number order_sn) and /esign_query_pay gives it back: no payment
 * goes through; /esign_get_buy_service_list lists the company's orders (pay_type, pay_status, create_user_id, start_date..
 * end_date) with their price as total_amount.</li>
 * </ul>
 */
final class AppRules implements Domain {

    private static final String AES_PASSPHRASE = "com.solsarex.saas/cancertool-aes";
    /** The employee seats of a company whose plan the back office has not set (user_number): a trial's. */
    private static final String TRIAL_USER_SEATS = "10";
    private final SecureRandom random = new SecureRandom();

    @Override
    public JsonObject handle(ApiRules rules, ApiRules.Call call, String resource, String verb) {
        JsonObject p = call.params;
        ApiRules.Account account = rules.sessionAccount(call.auth);
        String companyId = account == null || account.currentCompanyId == null ? "" : account.currentCompanyId;
        logBehavior(rules, call, resource, verb, account, companyId);
        switch (call.path) {
            case "/login_reset_psw":
                return resetPassword(rules, p);
            case "/invite/getInviteQrCode":
            case "/invite/refreshCode":
                return inviteCode(rules, p, account, companyId, call.path.endsWith("refreshCode"));
            case "/companyInvite/getInviteCodeInfo":
                return inviteCodeInfo(rules, p);
            case "/companyInvite/apply":
                return apply(rules, p);
            case "/companyInvite/applyDetail":
            case "/companyInvite/updateInviteInfo":
                return applyDetail(rules, str(p, "id").isEmpty() ? str(p, "invite_id") : str(p, "id"), call.path.endsWith("updateInviteInfo"));
            case "/companyInvite/getMarketList": {
                // the markets a company may name (MarketSelectEntity: id, name), found by word
                List<JsonObject> markets = new ArrayList<>();
                for (JsonObject market : rules.records("market")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(market, "id"));
                    row.addProperty("name", str(market, "market_name"));
                    markets.add(row);
                }
                return ok(page(markets, p, str(p, "word")));
            }
            case "/compangy_info": {
                // the session's company as CompanyEvent reads it: its phone as tel, its market's name
                JsonObject company = rules.company(companyId);
                JsonObject info = company == null ? new JsonObject() : company.deepCopy();
                JsonObject market = rules.record("market", str(info, "market_id"));
                info.addProperty("company_id", companyId);
                info.addProperty("tel", str(info, "phone"));
                info.addProperty("market_name", market == null ? "" : str(market, "market_name"));
                return ok(info);
            }
            case "/companyInvite/editCompany":
            case "/compangy_update": {
                // 完善企业信息 / 公司信息 (and a row of the older 公司信息, one field a call): the company it names (one of the
                // caller's, or the one just signed up without a session), else the session's, takes the name, phone, market,
                // region, address and logo posted
                String named = str(p, "company_id");
                JsonObject company = rules.company(account == null || account.companyIds.contains(named) ? named : companyId);
                if (company == null) {
                    return fail(1, "公司不存在");
                }
                // each field posted (a market not picked is not): name also as company_name, tel as its phone
                String[][] fields = {{"name", "name"}, {"name", "company_name"}, {"tel", "phone"}, {"market_id", "market_id"},
                        {"area_id", "area_id"}, {"area_name", "area_name"}, {"address", "address"}, {"face", "face"}};
                for (String[] field : fields) {
                    if (p.has(field[0])) {
                        company.addProperty(field[1], str(p, field[0]));
                    }
                }
                // a region by its id alone is named as the app's region pickers name it
                if (p.has("area_id") && !p.has("area_name")) {
                    company.addProperty("area_name", region(str(p, "area_id")));
                }
                return ok(new JsonObject());
            }
            case "/user/getAppUserAuth": {
                // the user's rights by role: the administrator's (role 1) manage the users, shops, roles and system settings
                String granted = StockRules.isAdministrator(rules, call.auth) ? "1" : "0";
                JsonObject rights = new JsonObject();
                for (String right : new String[]{"user_auth", "shop_auth", "userRole_auth", "system_auth"}) {
                    rights.addProperty(right, granted);
                }
                return ok(rights);
            }
            case "/user/userPermission":
                return ok(userPermissions(rules, "user", str(p, "user_id")));
            case "/user/index":
            case "/ownerSell/index":
                // 员工's and 货主开单's rows read when each account last logged in (last_login_time, set by the login): "" for
                // those never logged in (an owner's sales account can't log in here); an owner's sales account (saved with
                // its phone and owner_id) is named as its form shows its owner (owner_name)
                for (JsonObject login : rules.records("/user/index".equals(call.path) ? "user" : "owner_sell")) {
                    if (!login.has("last_login_time")) {
                        login.addProperty("last_login_time", "");
                    }
                    if (login.has("owner_id")) {
                        login.addProperty("name", str(login, "owner_name"));
                    }
                }
                return null;
            case "/ownerSell/permission":
                // an owner's sales account (货主开单) as a user: its permissions as saved, else its role's
                return ok(userPermissions(rules, "owner_sell", str(p, "user_id")));
            case "/ownerSell/detail": {
                // the account its list row names (sent as role_id), with the client ports of its role
                JsonObject seller = rules.record("owner_sell", str(p, "role_id"));
                JsonObject detail = seller == null ? new JsonObject() : seller.deepCopy();
                JsonObject role = seller == null ? null : role(rules, str(seller, "role_id"));
                detail.add("client_permission", role == null ? new JsonArray() : ApiRules.lines(role, "client_permission"));
                return ok(detail);
            }
            case "/user/getClientList":
                // 可用端口: the platform's clients a user may be given (seeded "client": app_id, name, is_default)
                return ok(rules.generic(call.path, "client", "list", p));
            case "/user/save": {
                // an employee bound on the app logs in by its phone into this company as that user, as a joined member does
                JsonObject saved = rules.generic(call.path, resource, verb, p).getAsJsonObject();
                if (!str(saved, "account").isEmpty()) {
                    join(rules, str(saved, "account"), str(saved, "name"), companyId, str(saved, "id"));
                }
                return ok(saved);
            }
            case "/user_update": {
                // 个人资料: the user's own fields (its name, which the login then gives)
                JsonObject user = rules.record("user", userId(account));
                if (user == null) {
                    return fail(1, "请先登录");
                }
                ApiRules.merge(user, p);
                account.name = str(user, "name");
                return ok(new JsonObject());
            }
            case "/user_update_psw":
                // 修改登录密码: the old password must be the account's; the new one is what /auth/login takes then
                if (account == null || !account.password.equals(str(p, "old_password"))) {
                    return fail(1, "原密码错误");
                }
                account.password = str(p, "new_password");
                return ok(new JsonObject());
            case "/userRole/permissionList":
                return ok(permissions(rules, new JsonObject(), false));
            case "/ownerSell/roleDetailInfo":
            case "/userRole/detailInfo": {
                JsonObject role = role(rules, str(p, "role_id"));
                JsonObject detail = role == null ? new JsonObject() : role.deepCopy();
                detail.add("permission", permissions(rules, role, "1".equals(str(p, "role_id"))));
                return ok(detail);
            }
            case "/custom_shop_index":
                // the shops a supplier's (or customer's) opening amounts are kept per: the company's enabled shops
                return ok(rules.generic("/shop_index", "shop", "index", p));
            case "/shop/getValidShopState": {
                // a company with one shop in use (not disabled, state "1") gets the forms' one-shop layout
                int shops = 0;
                for (JsonObject shop : of(rules.records("shop"), companyId, "", "")) {
                    shops += "1".equals(str(shop, "state")) ? 0 : 1;
                }
                JsonObject valid = new JsonObject();
                valid.addProperty("is_only_one_shop", shops == 1 ? "1" : "0");
                return ok(valid);
            }
            case "/employee_index_maintainer":
                // 维护人: the company's users, found by name
                return ok(page(of(rules.records("user"), companyId, "", ""), p, str(p, "name")));
            case "/company/getCompanyUserData": {
                // 新增员工: the seats the company's plan holds (user_number, set in the back office; else a trial's) less its users
                JsonObject company = rules.company(companyId);
                String seats = company == null || str(company, "user_number").isEmpty() ? TRIAL_USER_SEATS : str(company, "user_number");
                JsonObject data = new JsonObject();
                data.addProperty("left_user_number", String.valueOf(Integer.parseInt(seats) - of(rules.records("user"), companyId, "", "").size()));
                return ok(data);
            }
            case "/company/getCompanyMasterInfo": {
                // the company's master user (the one who made it)
                List<JsonObject> master = of(rules.records("user"), companyId, "is_master", "1");
                return ok(master.isEmpty() ? new JsonObject() : master.get(0).deepCopy());
            }
            case "/return_reason": {
                // 退货原因: the platform's reasons (reference data, seeded), each by its reason_id
                JsonArray reasons = new JsonArray();
                for (JsonObject reason : rules.records("return_reason")) {
                    JsonObject row = reason.deepCopy();
                    row.addProperty("reason_id", str(reason, "id"));
                    reasons.add(row);
                }
                return ok(reasons);
            }
            case "/shop/getCompanyShopList": {
                // the company's shop numbers (SerialNumberEntity): each shop by its number, else its name
                List<JsonObject> numbers = new ArrayList<>();
                for (JsonObject shop : of(rules.records("shop"), companyId, "", "")) {
                    JsonObject number = shop.deepCopy();
                    number.addProperty("shop_number_text", str(shop, "shop_no").isEmpty() ? str(shop, "name") : str(shop, "shop_no"));
                    numbers.add(number);
                }
                return ok(ApiRules.page(numbers, p));
            }
            case "/message/getMyMessageList": {
                // a settled to-do (status 1 agreed, 2 refused) leaves the to-dos
                List<JsonObject> messages = of(rules.records("message"), companyId, "message_type", str(p, "type"));
                messages.removeIf(m -> "2".equals(str(m, "message_type")) && str(m, "status").matches("[12]"));
                return ok(ApiRules.page(messages, p));
            }
            case "/message/getMessageNoReadCount": {
                int all = 0;
                int todo = 0;
                for (JsonObject m : of(rules.records("message"), companyId, "", "")) {
                    if (!"1".equals(str(m, "is_read"))) {
                        all++;
                        todo += "2".equals(str(m, "message_type")) ? 1 : 0;
                    }
                }
                JsonObject counts = new JsonObject();
                counts.addProperty("total_no_read_msg_count", String.valueOf(all));
                counts.addProperty("no_read_todo_notice_count", String.valueOf(todo));
                return ok(counts);
            }
            case "/message/getApplyInviteMessage": {
                // the join requests (type 20, 21) still waiting
                List<JsonObject> waiting = of(rules.records("message"), companyId, "type", str(p, "type"));
                waiting.removeIf(m -> !str(m, "type").matches("2[01]") || !"0".equals(str(m, "status")));
                return ok(ApiRules.page(waiting, p));
            }
            case "/message/messageAllRead":
            case "/message/messageRead":
                // all of one message_type, or the one message (its type is then the message's own)
                String one = str(p, "message_id");
                for (JsonObject m : of(rules.records("message"), companyId, "message_type", one.isEmpty() ? str(p, "type") : "")) {
                    if (one.isEmpty() || one.equals(str(m, "id"))) {
                        m.addProperty("is_read", "1");
                    }
                }
                return ok(new JsonObject());
            case "/message/dealMessage":
                return dealMessage(rules, p);
            case "/app/saveHome":
                return ok(saveHome(rules, p, companyId));
            case "/app/home":
                return ok(homeIds(rules, companyId, str(p, "zsy_market_id")));
            case "/app/index":
                return ok(appGroups(rules, companyId, str(p, "zsy_market_id"), userId(account)));
            case "/app/getButtonList":
                return ok(buttons(rules, call.auth));
            case "/app_feature_search":
                return ok(ApiRules.page(apps(rules, str(p, "keyword")), p));
            case "/app_search":
                return ok(combinedSearch(rules, call));
            case "/app_add_search":
                return ok(addKeyword(rules, p, account, "app_search_history"));
            case "/app_search_history":
                return ok(history(rules, account, "app_search_history"));
            case "/app_delete_search_history":
                rules.records("app_search_history").removeAll(of(rules.records("app_search_history"), "", "user_id", userId(account)));
                return ok(new JsonObject());
            case "/financialLog/customList":
                // a customer searched by name in 客户对账 is kept in the user's history of those searches; MoneyRules answers
                addKeyword(rules, p, account, "financial_search_history");
                return null;
            case "/financialLog/getSearchHistory": {
                // that history (ListData<String>): the keywords, newest first
                JsonObject keywords = history(rules, account, "financial_search_history");
                JsonArray list = new JsonArray();
                for (JsonElement row : keywords.getAsJsonArray("list")) {
                    list.add(str(row.getAsJsonObject(), "keyword"));
                }
                keywords.add("list", list);
                return ok(keywords);
            }
            case "/financialLog/emptySearchHistory":
                rules.records("financial_search_history").removeAll(of(rules.records("financial_search_history"), "", "user_id", userId(account)));
                return ok(new JsonObject());
            case "/system/get":
            case "/system_get":
                return ok(settings(rules, companyId, false).deepCopy());
            case "/system/save":
                ApiRules.merge(settings(rules, companyId, true), p);
                return ok(settings(rules, companyId, false).deepCopy());
            case "/system/getHandSystemSet":
                return ok(backOffice(rules, companyId, "hand_set", "is_open_goods_self", "is_open_goods_agent").deepCopy());
            case "/system/updateHandSystemSet":
                ApiRules.merge(backOffice(rules, companyId, "hand_set", "is_open_goods_self", "is_open_goods_agent"), p);
                return ok(new JsonObject());
            case "/system/getShopSet":
                return ok(backOffice(rules, companyId, "shop_set", "is_sell_open_agent_other", "is_sell_open_pay_other").deepCopy());
            case "/system/getBuySystemSet":
            case "/system_buy_set": {
                // with the company's 成本分摊方式 (全局设置, /system/save), by which the purchase form splits shared fees
                JsonObject set = backOffice(rules, companyId, "buy_set", "is_metarial").deepCopy();
                String shared = str(settings(rules, companyId, false), "share_cost_type");
                if (!shared.isEmpty()) {
                    set.addProperty("share_cost_type", shared);
                }
                return ok(set);
            }
            case "/system/updateBuySystemSet": {
                JsonObject set = backOffice(rules, companyId, "buy_set", "is_metarial");
                ApiRules.merge(set, p);
                rules.complete("buy_set", set);
                return ok(set.deepCopy());
            }
            case "/buy/buyRulesBatch": {
                // 自动批号: the next batch number of the purchase settings' rule (batch_rules), while auto_batch is on: prefix,
                // the day (date "1", then "_" where underonline "1") and a serial of serial_number digits, from start_number up
                // past those the company's purchases use
                JsonObject set = backOffice(rules, companyId, "buy_set", "is_metarial");
                JsonElement kept = set.get("batch_rules");
                JsonObject rule = kept != null && kept.isJsonObject() ? kept.getAsJsonObject() : new JsonObject();
                if (!"1".equals(str(set, "auto_batch"))) {
                    return ok(new JsonPrimitive(""));
                }
                String head = str(rule, "prefix") + ("1".equals(str(rule, "date"))
                        ? ApiRules.today().replace("-", "") + ("1".equals(str(rule, "underonline")) ? "_" : "") : "");
                List<String> used = new ArrayList<>();
                for (JsonObject buy : rules.records("buy")) {
                    used.add(str(buy, "batch_number"));
                }
                int digits = Math.max(1, ApiRules.intParam(rule, "serial_number", 3));
                int serial = ApiRules.intParam(rule, "start_number", 1);
                while (used.contains(head + String.format("%0" + digits + "d", serial))) {
                    serial++;
                }
                return ok(new JsonPrimitive(head + String.format("%0" + digits + "d", serial)));
            }
            case "/system/getCustomOnlineUserSet":
                return ok(shopUsers(rules, companyId, "online_user_set"));
            case "/system/getCustomOnlineNoticeUserSet":
                return ok(shopUsers(rules, companyId, "online_notice_set"));
            case "/system/getOtherSet": {
                // 其它设置 sums up the payee and notice settings
                JsonObject other = new JsonObject();
                for (String kept : new String[]{"online_user_set", "online_notice_set"}) {
                    for (Map.Entry<String, JsonElement> field : backOffice(rules, companyId, kept).entrySet()) {
                        if (field.getKey().startsWith("customer_online_")) {
                            other.add(field.getKey(), field.getValue().deepCopy());
                        }
                    }
                }
                return ok(other);
            }
            case "/system/setCustomOnlineUserSet":
            case "/system/setCustomOnlineNoticeUserSet": {
                String kept = call.path.contains("Notice") ? "online_notice_set" : "online_user_set";
                JsonObject set = backOffice(rules, companyId, kept);
                ApiRules.merge(set, p);
                rules.complete(kept, set);
                return ok(new JsonObject());
            }
            case "/printSet/getCustomCheckPrintSet":
                return ok(statementPrintSet(rules, companyId).deepCopy());
            case "/printSet/saveCustomCheckPrintSet":
            case "/printSet/saveCustomCheckPrintSetItem": {
                // the whole list, or one item (its detail)
                JsonArray items = ApiRules.lines(p, "list").deepCopy();
                if (p.has("detail") && p.get("detail").isJsonObject()) {
                    items.add(p.get("detail"));
                }
                for (JsonElement item : items) {
                    for (JsonElement field : ApiRules.lines(statementPrintSet(rules, companyId), "list")) {
                        if (str(field.getAsJsonObject(), "id").equals(str(item.getAsJsonObject(), "id"))) {
                            ApiRules.merge(field.getAsJsonObject(), item.getAsJsonObject());
                        }
                    }
                }
                return ok(new JsonObject());
            }
            case "/companyMarket/getLedgerSet": {
                // 溯源设置 of a market: what setLedger kept, the fields it names (auto_ledger_*_data_field "price") as flags
                JsonObject saved = keptFor(rules, companyId, "market_ledger_set", "zsy_market_id", str(p, "zsy_market_id"));
                JsonObject set = new JsonObject();
                set.addProperty("is_auto_create_ledger", str(saved, "is_auto_create_ledger"));
                for (String kept : new String[]{"auto_ledger_data_field", "auto_ledger_out_data_field"}) {
                    JsonObject fields = new JsonObject();
                    for (String field : new String[]{"price", "file"}) {
                        fields.addProperty(field, Arrays.asList(str(saved, kept).split(",")).contains(field) ? "1" : "0");
                    }
                    set.add(kept, fields);
                }
                return ok(set);
            }
            case "/companyMarket/setLedger": {
                // the whole setting is sent: a field left out is none
                JsonObject set = keptFor(rules, companyId, "market_ledger_set", "zsy_market_id", str(p, "zsy_market_id"));
                for (String field : new String[]{"is_auto_create_ledger", "auto_ledger_data_field", "auto_ledger_out_data_field"}) {
                    set.addProperty(field, str(p, field));
                }
                return ok(new JsonObject());
            }
            case "/paymentType/getShopOftenSet":
            case "/paymentType/getSellPaymentList": {
                // 销售垫付费用类别: the fee types of the type asked, those the shop chose (saveOften) with choose "1"; the
                // sale's 其他费用 (getSellPaymentList) offers those chosen, by keyword
                List<String> chosen = new ArrayList<>();
                for (JsonElement id : ApiRules.lines(keptFor(rules, companyId, "payment_type_often", "shop_id", str(p, "shop_id")), "payment_type_ids")) {
                    chosen.add(id.getAsString());
                }
                boolean offered = call.path.endsWith("getSellPaymentList");
                List<JsonObject> types = new ArrayList<>();
                for (JsonObject type : reversed(of(rules.records("payment_type"), companyId, "type", str(p, "type")))) {
                    JsonObject row = type.deepCopy();
                    row.addProperty("choose", chosen.contains(str(type, "payment_type_id")) ? "1" : "0");
                    if (!offered || chosen.contains(str(type, "payment_type_id"))) {
                        types.add(row);
                    }
                }
                if (offered) {
                    return ok(page(types, p, str(p, "keyword")));
                }
                JsonObject list = new JsonObject();
                list.add("list", array(types));
                return ok(list);
            }
            case "/paymentType/saveOften":
                ApiRules.merge(keptFor(rules, companyId, "payment_type_often", "shop_id", str(p, "shop_id")), p);
                return ok(new JsonObject());
            case "/account/getUserUsuallyAccountList":
            case "/account/getUserBuyUsuallyAccountList": {
                // 常用结算账户 (the user's, of sales or of purchases): the company's accounts, shown (state 1) until hidden, and the default
                JsonObject usual = usual(rules, companyId, userId(account), call.path.contains("Buy") ? "buy_account" : "account");
                JsonArray rows = new JsonArray();
                for (JsonObject kept : reversed(of(rules.records("account"), companyId, "", ""))) {
                    if ("1".equals(str(kept, "state"))) {
                        continue;
                    }
                    JsonObject row = kept.deepCopy();
                    row.addProperty("account_id", str(kept, "id"));
                    row.addProperty("state", shown(usual, str(kept, "id")) ? 1 : 0);
                    row.addProperty("is_default", str(kept, "id").equals(str(usual, "default_account_id")) ? "1" : "0");
                    rows.add(row);
                }
                return ok(rows);
            }
            case "/accountLog/account":
            case "/account/getUsuallyAccountList":
            case "/account/getBuyUsuallyAccountList": {
                // the accounts a document picks from: those enabled (state not "1"), on the order forms those the user has not hidden
                JsonObject usual = call.path.startsWith("/accountLog") ? new JsonObject()
                        : usual(rules, companyId, userId(account), call.path.contains("Buy") ? "buy_account" : "account");
                JsonArray rows = new JsonArray();
                for (JsonElement row : rules.generic(call.path, resource, verb, p).getAsJsonArray()) {
                    if (shown(usual, str(row.getAsJsonObject(), "id")) && !"1".equals(str(row.getAsJsonObject(), "state"))) {
                        rows.add(row);
                    }
                }
                return ok(rows);
            }
            case "/account/saveUsuallyAccount":
            case "/account/saveBuyUsuallyAccount":
                show(usual(rules, companyId, userId(account), call.path.contains("Buy") ? "buy_account" : "account"), p, "account_ids");
                return ok(new JsonObject());
            case "/account/saveDefaultAccount":
                usual(rules, companyId, userId(account), "account").addProperty("default_account_id", str(p, "account_id"));
                return ok(new JsonObject());
            case "/account/getDefaultAccount": {
                // the default the user chose, else (null) the sales rules' first account
                JsonObject chosen = rules.record("account", str(usual(rules, companyId, userId(account), "account"), "default_account_id"));
                if (chosen == null) {
                    return null;
                }
                JsonObject answer = chosen.deepCopy();
                answer.addProperty("account_id", str(chosen, "id"));
                answer.addProperty("shop_id", str(chosen, "shop_id").isEmpty() ? "0" : str(chosen, "shop_id"));
                return ok(answer);
            }
            case "/metarial/usualList":
            case "/metarial/buyUsualList":
            case "/buy_metarial_usual_list": {
                // 常用塑料筐 (show_all 1: every crate type, state 1 shown, 0 hidden) and the order forms' crates (those shown; a
                // purchase's 修改 asks by its loopj key)
                JsonObject usual = usual(rules, companyId, "", call.path.contains("buy") ? "buy_metarial" : "metarial");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject box : ApiRules.filter(rules.records("metarial"), p)) {
                    if ("1".equals(str(p, "show_all"))) {
                        JsonObject row = box.deepCopy();
                        row.addProperty("state", shown(usual, str(box, "id")) ? 1 : 0);
                        rows.add(row);
                    } else if (shown(usual, str(box, "id"))) {
                        rows.add(box);
                    }
                }
                // in the order saved (updateMetarialOrder), the others after them
                List<String> order = new ArrayList<>();
                for (JsonElement id : ApiRules.lines(usual, "orders")) {
                    order.add(id.getAsString());
                }
                rows.sort(Comparator.comparingInt(row -> order.contains(str(row, "id")) ? order.indexOf(str(row, "id")) : order.size()));
                return ok(ApiRules.page(rows, p));
            }
            case "/metarial/setUsual":
            case "/metarial/setBuyUsual":
                show(usual(rules, companyId, "", call.path.contains("Buy") ? "buy_metarial" : "metarial"), p, "metarial_ids");
                return ok(new JsonObject());
            case "/owner/usualList": {
                // 常用货主 (show_all 1: every owner, state 1 shown, 0 hidden) and the sale's 代卖 owners (those shown), by keyword
                JsonObject usual = usual(rules, companyId, "", "owner");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject owner : ApiRules.filter(rules.records("owner"), p)) {
                    JsonObject row = owner.deepCopy();
                    row.addProperty("state", shown(usual, str(owner, "id")) ? 1 : 0);
                    if ("1".equals(str(p, "show_all")) || shown(usual, str(owner, "id"))) {
                        rows.add(row);
                    }
                }
                return ok(ApiRules.page(rows, p));
            }
            case "/owner/setUsual":
                show(usual(rules, companyId, "", "owner"), p, "owner_ids");
                return ok(new JsonObject());
            case "/custom/usualList": {
                // 置顶 customers (setUsual state "1"), pinned (is_star 1), by keyword
                JsonArray pinned = ApiRules.lines(usual(rules, companyId, "", "custom"), "pinned");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject custom : ApiRules.filter(rules.records("custom"), p)) {
                    if (pinned.contains(new JsonPrimitive(str(custom, "id")))) {
                        JsonObject row = custom.deepCopy();
                        row.addProperty("is_star", 1);
                        rows.add(row);
                    }
                }
                return ok(MoneyRules.owing(rules, ApiRules.page(rows, p)));
            }
            case "/custom/getCustomList": {
                // the rows say whether they are pinned (is_star 1, else 0)
                JsonArray pinned = ApiRules.lines(usual(rules, companyId, "", "custom"), "pinned");
                JsonObject list = rules.generic(call.path, resource, verb, p).getAsJsonObject();
                for (JsonElement row : list.getAsJsonArray("list")) {
                    row.getAsJsonObject().addProperty("is_star", pinned.contains(new JsonPrimitive(str(row.getAsJsonObject(), "id"))) ? 1 : 0);
                }
                return ok(MoneyRules.owing(rules, list));
            }
            case "/custom/setUsual":
                mark(usual(rules, companyId, "", "custom"), "pinned", ApiRules.lines(p, "custom_ids"), "1".equals(str(p, "state")));
                return ok(new JsonObject());
            case "/metarial/updateMetarialOrder":
                // 常用塑料筐排序 sorts the crate types of /metarial/usualList
                usual(rules, companyId, "", "metarial").add("orders", ApiRules.lines(p, "orders").deepCopy());
                return ok(new JsonObject());
            case "/userRole_index": {
                JsonArray system = new JsonArray();
                system.add(adminRole());
                JsonObject roles = new JsonObject();
                roles.add("system", system);
                roles.add("custom", array(reversed(of(rules.records("user_role"), companyId, "", ""))));
                return ok(roles);
            }
            case "/system_behavior_list":
                return ok(behaviorList(rules, p, companyId));
            case "/system_module_list":
                return ok(behaviorPicks(rules, companyId, "module_id", "module_name", false));
            case "/system_action_list":
                return ok(behaviorPicks(rules, companyId, "action_id", "action_name", true));
            case "/system_app_list":
                return ok(behaviorPicks(rules, companyId, "app_id", "app_name", false));
            case "/system_device_type_list":
                return ok(behaviorPicks(rules, companyId, "device_type", "device_type_name", false));
            case "/lakala/getLaKaLaSet": {
                // the wallet as Lakala opened it, with what saveLaKaLaSet kept (settle_time, is_voice_broadcast_enabled)
                JsonObject wallet = walletRecord(rules, companyId);
                JsonObject set = wallet == null ? new JsonObject() : wallet.deepCopy();
                ApiRules.merge(set, backOffice(rules, companyId, "lakala_set"));
                return ok(set);
            }
            case "/lakala/saveLaKaLaSet":
                ApiRules.merge(backOffice(rules, companyId, "lakala_set"), p);
                return ok(new JsonObject());
            case "/lakala/getLaKaLaWallet":
                return ok(wallet(rules, companyId));
            case "/lakala/getLaKaLaStatistic":
                return ok(walletStatistic(rules, companyId, str(p, "start_date"), str(p, "end_date")));
            case "/lakala/goToLaKaLaWithdraw":
                return withdraw(rules, p, account, companyId);
            case "/lakala/getAccountLogList":
                return ok(ApiRules.page(walletLog(rules, companyId, p), p));
            case "/lakala/getLaKaLaWithdrawDetail":
                return ok(byId(rules, "lakala_withdraw", str(p, "id")));
            case "/sys/yl/wallet/getBalance":
                return ok(legacyBalance(rules, companyId));
            case "/wallet/getRateAmount":
                return ok(legacyRate(str(p, "amount")));
            case "/sys/yl/withdrawals":
                return legacyWithdraw(rules, p, companyId);
            case "/wallet/getBankCode":
                return bankOfCard(rules, str(p, "card_no"));
            case "/wallet/getBankList":
                return ok(page(of(rules.records("bank"), "", "bankName", ""), p, str(p, "bank_name")));
            case "/wallet/getAuthenticationSmsCode":
                rules.smsCodes.put(str(p, "mobile"), code(6, "0123456789"));
                return ok(new JsonObject());
            case "/wallet/addBank":
                return addBankCard(rules, p, companyId);
            case "/wallet/setDefaultBank":
            case "/wallet/cancelDefaultBank": {
                // 设为默认 makes the card named the company's one default, 取消默认 leaves it none
                boolean set = call.path.endsWith("setDefaultBank");
                for (JsonObject card : of(rules.records("wallet_bank_card"), companyId, "", "")) {
                    boolean named = str(card, "settleAcctId").equals(str(p, "settle_acct_id"));
                    if (set || named) {
                        card.addProperty("isDefault", set && named ? 1 : 0);
                    }
                }
                return ok(new JsonObject());
            }
            case "/wallet/getMyBankList":
                return ok(ApiRules.page(of(rules.records("wallet_bank_card"), companyId, "", ""), p));
            case "/esign_get_pay_center_data":
                return ok(payCenter(rules, account, companyId));
            case "/esign_save_order":
                return saveSignOrder(rules, p, account, companyId);
            case "/esign_get_buy_service_list": {
                List<JsonObject> orders = new ArrayList<>();
                for (JsonObject order : of(rules.records("esign_order"), companyId, "", "")) {
                    if (ApiRules.matches(order, p, "pay_type", "pay_status", "create_user_id")
                            && within(str(order, "create_time").substring(0, 10), str(p, "start_date"), str(p, "end_date"))) {
                        JsonObject row = order.deepCopy();
                        row.addProperty("total_amount", str(order, "price"));
                        orders.add(row);
                    }
                }
                return ok(ApiRules.page(orders, p));
            }
            case "/esign_query_pay":
                return ok(byId(rules, "esign_order", str(p, "order_id")));
            default:
                return null;
        }
    }

    private static final Map<String, String> REGIONS = new java.util.HashMap<>();

    /**
     * A region's name by its id, as the app's pickers name it from the data the app ships (src/main/assets; city.json
     * has area.json's ids): a province, city or district with those it lies in (江西省赣州市章贡区), else a country; "" if none.
     */
    static synchronized String region(String id) {
        if (REGIONS.isEmpty()) {
            try {
                for (JsonElement area : read("area.json").getAsJsonArray("areas")) {
                    regions(area.getAsJsonObject(), "");
                }
                for (JsonElement country : read("country.json").getAsJsonArray("countries")) {
                    REGIONS.putIfAbsent(str(country.getAsJsonObject(), "id"), str(country.getAsJsonObject(), "name"));
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return REGIONS.getOrDefault(id, "");
    }

    private static JsonObject read(String asset) throws java.io.IOException {
        return com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("src/main/assets", asset)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void regions(JsonObject area, String within) {
        String name = within + str(area, "n");
        REGIONS.put(str(area, "k"), name);
        for (JsonElement inner : ApiRules.lines(area, "c")) {
            regions(inner.getAsJsonObject(), name);
        }
    }

    /** The built-in administrator's role (role_id 1), which every company has and no one saves. */
    static JsonObject adminRole() {
        JsonObject admin = new JsonObject();
        admin.addProperty("role_id", "1");
        admin.addProperty("name", "管理员");
        return admin;
    }

    /** A role by role_id: the built-in administrator's (1) or one the company saved; null if none. */
    private static JsonObject role(ApiRules rules, String roleId) {
        return "1".equals(roleId) ? adminRole() : rules.record("user_role", roleId);
    }

    /**
     * A user's (or an owner's sales account's: resource owner_sell) permissions as /user/userPermission answers them: its
     * own as saved, else its role's (the administrator's all).
     */
    private static JsonArray userPermissions(ApiRules rules, String resource, String userId) {
        JsonObject user = rules.record(resource, userId);
        String roleId = user == null ? "" : str(user, "role_id");
        boolean own = user != null && ApiRules.lines(user, "permission").size() > 0;
        return permissions(rules, own ? user : role(rules, roleId), !own && roleId.equals("1"));
    }

    /**
     * The permission groups (the platform's "permission_group" records: group_name, apps [{app_id, name, actions [{key,
     * name}]}]) with each action's state: "1" where the holder's permission ([{app_id, actions: [keys]}]) grants it, or
     * for every action with all.
     */
    private static JsonArray permissions(ApiRules rules, JsonObject holder, boolean all) {
        JsonArray granted = holder == null ? new JsonArray() : ApiRules.lines(holder, "permission");
        JsonArray groups = new JsonArray();
        for (JsonObject group : rules.records("permission_group")) {
            JsonObject copy = group.deepCopy();
            for (JsonElement app : ApiRules.lines(copy, "apps")) {
                List<String> keys = new ArrayList<>();
                for (JsonElement grant : granted) {
                    if (str(grant.getAsJsonObject(), "app_id").equals(str(app.getAsJsonObject(), "app_id"))) {
                        for (JsonElement key : ApiRules.lines(grant.getAsJsonObject(), "actions")) {
                            keys.add(key.getAsString());
                        }
                    }
                }
                for (JsonElement action : ApiRules.lines(app.getAsJsonObject(), "actions")) {
                    action.getAsJsonObject().addProperty("state", all || keys.contains(str(action.getAsJsonObject(), "key")) ? "1" : "0");
                }
            }
            groups.add(copy);
        }
        return groups;
    }

    // ------------------------------------------------------------------ password reset

    private static JsonObject resetPassword(ApiRules rules, JsonObject p) {
        String phone = rules.signupTokens.get(str(p, "token"));
        ApiRules.Account account = phone == null ? null : rules.accounts.get(phone);
        if (account == null) {
            return fail(1, "验证码已失效，请重新获取");
        }
        String password = decrypt(str(p, "password"));
        if (password.isEmpty()) {
            return fail(1, "请输入新密码");
        }
        rules.signupTokens.remove(str(p, "token"));
        account.password = password;
        return ok(new JsonObject());
    }

    /** The app's AesEncryptionUtil format: Base64 of a 16-byte IV and AES/CBC/PKCS5 cipher text. */
    private static String decrypt(String text) {
        try {
            byte[] in = Base64.getDecoder().decode(text);
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(AES_PASSPHRASE.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ invitations and join requests

    /** The user's invite code for the company: made once (valid 7 days), or made anew on refresh. */
    private JsonObject inviteCode(ApiRules rules, JsonObject p, ApiRules.Account account, String companyId, boolean refresh) {
        if (account == null || companyId.isEmpty()) {
            return fail(1, "请先登录");
        }
        List<JsonObject> mine = of(rules.records("invite"), companyId, "user_id", account.userId);
        JsonObject invite = mine.isEmpty() ? null : mine.get(0);
        if (invite == null || refresh || str(invite, "valid_end_time").compareTo(now()) < 0) {
            JsonObject fields = new JsonObject();
            fields.addProperty("company_id", companyId);
            fields.addProperty("user_id", account.userId);
            fields.addProperty("company_name", str(rules.company(companyId), "name"));
            fields.addProperty("inviter", account.name);
            if (invite != null) {
                rules.records("invite").remove(invite);
            }
            invite = rules.newRecord("invite", fields);
            String code = code(5, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
            invite.addProperty("invite_code", code);
            invite.addProperty("qr_code", "invite?code=" + code);
            invite.addProperty("valid_start_time", now());
            invite.addProperty("valid_end_time", LocalDateTime.now().plusDays(7)
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        return ok(invite.deepCopy());
    }

    private static JsonObject inviteCodeInfo(ApiRules rules, JsonObject p) {
        List<JsonObject> found = of(rules.records("invite"), "", "invite_code", str(p, "code").toUpperCase(Locale.ROOT));
        if (found.isEmpty()) {
            return fail(1, "邀请码不存在");
        }
        JsonObject invite = found.get(0);
        JsonObject info = new JsonObject();
        info.addProperty("is_expired", str(invite, "valid_end_time").compareTo(now()) < 0 ? "1" : "0");
        info.addProperty("user_id", str(invite, "user_id"));
        info.addProperty("user_name", str(invite, "inviter"));
        info.addProperty("company_id", str(invite, "company_id"));
        info.addProperty("company_name", str(invite, "company_name"));
        JsonObject applied = application(rules, str(invite, "company_id"), str(p, "phone"));
        info.add("invite_info", applied == null ? new JsonObject() : applied.deepCopy());
        return ok(info);
    }

    private static JsonObject application(ApiRules rules, String companyId, String phone) {
        List<JsonObject> found = of(rules.records("company_invite_apply"), companyId, "phone", phone);
        return phone.isEmpty() || found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject apply(ApiRules rules, JsonObject p) {
        String phone = str(p, "phone");
        String companyId = str(p, "company_id");
        JsonObject company = rules.company(companyId);
        if (str(p, "code").isEmpty() || !str(p, "code").equals(rules.smsCodes.get(phone))) {
            return fail(1, "验证码错误");
        }
        if (company == null) {
            return fail(1, "企业不存在");
        }
        ApiRules.Account member = rules.accounts.get(phone);
        if (member != null && member.companyIds.contains(companyId)) {
            return fail(1, "您已是该企业成员");
        }
        rules.smsCodes.remove(phone);
        JsonObject applied = application(rules, companyId, phone);
        if (applied == null) {
            JsonObject fields = new JsonObject();
            fields.addProperty("phone", phone);
            fields.addProperty("company_id", companyId);
            fields.addProperty("company_name", str(company, "name"));
            fields.addProperty("user_id", str(p, "user_id"));
            applied = rules.newRecord("company_invite_apply", fields);
        }
        return ok(reapply(rules, applied).deepCopy());
    }

    /** The application waits again, and the company gets a to-do to settle it. */
    private static JsonObject reapply(ApiRules rules, JsonObject applied) {
        applied.addProperty("state", "1");
        applied.addProperty("update_time", now());
        JsonObject message = new JsonObject();
        message.addProperty("message_type", "2");
        message.addProperty("type", "20");
        message.addProperty("title", "加入企业申请");
        message.addProperty("content", str(applied, "phone") + "申请加入" + str(applied, "company_name"));
        message.addProperty("status", "0");
        message.addProperty("is_read", "0");
        message.addProperty("company_id", str(applied, "company_id"));
        message.addProperty("apply_id", str(applied, "id"));
        rules.newRecord("message", message);
        return applied;
    }

    private static JsonObject applyDetail(ApiRules rules, String id, boolean again) {
        JsonObject applied = rules.record("company_invite_apply", id);
        if (applied == null) {
            return fail(1, "申请不存在");
        }
        return ok((again ? reapply(rules, applied) : applied).deepCopy());
    }

    /** A join request's to-do settled: status 1 agrees (the phone's account joins the company), 2 refuses. */
    private JsonObject dealMessage(ApiRules rules, JsonObject p) {
        JsonObject message = rules.record("message", str(p, "message_id"));
        JsonObject applied = message == null ? null : rules.record("company_invite_apply", str(message, "apply_id"));
        if (applied == null) {
            return null;
        }
        if (!"0".equals(str(message, "status"))) {
            return fail(1, "该申请已处理");
        }
        boolean agree = "1".equals(str(p, "status"));
        message.addProperty("status", agree ? "1" : "2");
        message.addProperty("is_read", "1");
        applied.addProperty("state", agree ? "2" : "3");
        applied.addProperty("update_time", now());
        if (agree) {
            String phone = str(applied, "phone");
            String companyId = str(applied, "company_id");
            ApiRules.Account member = join(rules, phone, phone, companyId, "");
            if (rules.record("user", member.userId) == null) {
                JsonObject user = new JsonObject();
                user.addProperty("name", member.name);
                user.addProperty("phone", phone);
                user.addProperty("account", phone);
                user.addProperty("company_id", companyId);
                user.addProperty("is_master", "0");
                rules.newRecord("user", user, member.userId);
            }
        }
        return ok(message.deepCopy());
    }

    /** The phone's account (made if new, the user userId names where one is: it logs in by SMS code) joins the company. */
    private ApiRules.Account join(ApiRules rules, String phone, String name, String companyId, String userId) {
        ApiRules.Account member = rules.accounts.get(phone);
        if (member == null) {
            member = rules.newAccount(phone, code(16, "abcdefghijkmnpqrstuvwxyz23456789"), name);
            member.userId = userId.isEmpty() ? member.userId : userId;
        }
        if (!member.companyIds.contains(companyId)) {
            member.companyIds.add(companyId);
        }
        if (member.currentCompanyId == null) {
            member.currentCompanyId = companyId;
        }
        return member;
    }

    // ------------------------------------------------------------------ app centre and search

    /** The home "+" menu: anyone may join or create a company; the company's administrator also invites members. */
    private static JsonObject buttons(ApiRules rules, String auth) {
        String admin = StockRules.isAdministrator(rules, auth) ? "1" : "0";
        JsonObject buttons = new JsonObject();
        buttons.addProperty("join_company_button", "1");
        buttons.addProperty("create_company_button", "1");
        buttons.addProperty("invite_user_button", admin);
        buttons.addProperty("invite_code_button", admin);
        return buttons;
    }

    private static JsonObject saveHome(ApiRules rules, JsonObject p, String companyId) {
        JsonObject home = homeRecord(rules, companyId, str(p, "zsy_market_id"));
        if (home == null) {
            JsonObject fields = new JsonObject();
            fields.addProperty("company_id", companyId);
            fields.addProperty("zsy_market_id", str(p, "zsy_market_id"));
            home = rules.newRecord("app_home", fields);
        }
        home.add("app_list", p.has("app_list") && p.get("app_list").isJsonArray() ? p.get("app_list").deepCopy() : new JsonArray());
        return home.deepCopy();
    }

    private static JsonObject homeRecord(ApiRules rules, String companyId, String marketId) {
        List<JsonObject> found = of(rules.records("app_home"), companyId, "zsy_market_id", marketId);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonArray homeIds(ApiRules rules, String companyId, String marketId) {
        JsonObject home = homeRecord(rules, companyId, marketId);
        return home == null ? new JsonArray() : home.getAsJsonArray("app_list").deepCopy();
    }

    /**
     * The app groups, oldest first as they were set up, each app marked is_add 1 when it is on the home grid, and auth 1
     * when the user may open it (a user of a role other than the administrator's, as the login gives it, those its
     * permissions grant an action of).
     */
    private static JsonArray appGroups(ApiRules rules, String companyId, String marketId, String userId) {
        JsonArray home = homeIds(rules, companyId, marketId);
        JsonObject user = rules.record("user", userId);
        List<String> granted = new ArrayList<>();
        for (JsonElement group : userPermissions(rules, "user", userId)) {
            for (JsonElement app : ApiRules.lines(group.getAsJsonObject(), "apps")) {
                if (ApiRules.lines(app.getAsJsonObject(), "actions").toString().contains("\"state\":\"1\"")) {
                    granted.add(str(app.getAsJsonObject(), "app_id"));
                }
            }
        }
        JsonArray groups = new JsonArray();
        for (JsonObject group : rules.records("app")) {
            JsonObject copy = group.deepCopy();
            for (JsonElement app : copy.has("list") ? copy.getAsJsonArray("list") : new JsonArray()) {
                boolean added = false;
                for (JsonElement id : home) {
                    added |= id.getAsString().equals(str(app.getAsJsonObject(), "app_id"));
                }
                app.getAsJsonObject().addProperty("is_add", added ? 1 : 0);
                if (user != null && !str(user, "role_id").matches("1?")) {
                    app.getAsJsonObject().addProperty("auth", granted.contains(str(app.getAsJsonObject(), "app_id")) ? 1 : 0);
                }
            }
            groups.add(copy);
        }
        return groups;
    }

    /** The apps of every group whose name contains the keyword, in the groups' order. */
    private static List<JsonObject> apps(ApiRules rules, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject group : rules.records("app")) {
            for (JsonElement app : group.has("list") ? group.getAsJsonArray("list") : new JsonArray()) {
                if (str(app.getAsJsonObject(), "name").contains(keyword)) {
                    found.add(app.getAsJsonObject());
                }
            }
        }
        return found;
    }

    /** Apps, customers, sales and stock for one keyword: the first 3 of each search with its count. */
    private JsonObject combinedSearch(ApiRules rules, ApiRules.Call call) {
        JsonObject first = new JsonObject();
        first.addProperty("keyword", str(call.params, "keyword"));
        first.addProperty("start", 0);
        first.addProperty("limit", 3);
        JsonObject data = new JsonObject();
        data.add("feature_ret", ApiRules.page(apps(rules, str(call.params, "keyword")), first));
        String[][] searches = {{"custom_ret", "/custom_index"}, {"sell_ret", "/sell_index"}, {"stock_ret", "/stock_home_new"}};
        for (String[] search : searches) {
            JsonObject answer = rules.handle(new ApiRules.Call(search[1], first.deepCopy(), call.auth,
                    Collections.<ApiRules.Upload>emptyList()));
            data.add(search[0], answer.get("data"));
        }
        return data;
    }

    private static JsonObject addKeyword(ApiRules rules, JsonObject p, ApiRules.Account account, String resource) {
        List<JsonObject> history = rules.records(resource);
        for (JsonObject same : of(history, "", "user_id", userId(account))) {
            if (str(same, "keyword").equals(str(p, "keyword"))) {
                history.remove(same);
            }
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("keyword", str(p, "keyword"));
        fields.addProperty("user_id", userId(account));
        return str(p, "keyword").isEmpty() ? new JsonObject() : rules.newRecord(resource, fields).deepCopy();
    }

    /** The user's last 10 keywords (of the resource they are kept in), newest first. */
    private static JsonObject history(ApiRules rules, ApiRules.Account account, String resource) {
        JsonObject p = new JsonObject();
        p.addProperty("limit", 10);
        return ApiRules.page(of(rules.records(resource), "", "user_id", userId(account)), p);
    }

    // ------------------------------------------------------------------ settings and operator log

    /** The company's settings record ({} before the first save; made by it). */
    private static JsonObject settings(ApiRules rules, String companyId, boolean save) {
        List<JsonObject> found = of(rules.records("system"), companyId, "", "");
        if (!found.isEmpty() || !save) {
            return found.isEmpty() ? new JsonObject() : found.get(0);
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("company_id", companyId);
        return rules.newRecord("system", fields);
    }

    /**
     * The company's settings of this resource, as the back office (a run or test may seed it) or the app saved them,
     * else a record made on first use with these switches on.
     */
    private static JsonObject backOffice(ApiRules rules, String companyId, String resource, String... on) {
        List<JsonObject> found = of(rules.records(resource), companyId, "", "");
        if (!found.isEmpty()) {
            return found.get(0);
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("company_id", companyId);
        for (String field : on) {
            fields.addProperty(field, "1");
        }
        return rules.newRecord(resource, fields);
    }

    /**
     * What a user (or, with user "", the company) chose of a usual list (常用), "usual_set" of a kind (account,
     * buy_account, metarial, buy_metarial: the ids it hid, hidden, the default account, the crates' order; custom: the
     * customers pinned); made on first use.
     */
    private static JsonObject usual(ApiRules rules, String companyId, String userId, String kind) {
        for (JsonObject set : of(rules.records("usual_set"), companyId, "kind", kind)) {
            if (str(set, "user_id").equals(userId)) {
                return set;
            }
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("company_id", companyId);
        fields.addProperty("user_id", userId);
        fields.addProperty("kind", kind);
        fields.add("hidden", new JsonArray());
        return rules.newRecord("usual_set", fields);
    }

    /** Whether a usual list shows this id: every one until hidden. */
    private static boolean shown(JsonObject usual, String id) {
        return !ApiRules.lines(usual, "hidden").contains(new JsonPrimitive(id));
    }

    /** Shows (state "1") or hides the ids posted under this field. */
    private static void show(JsonObject usual, JsonObject p, String field) {
        mark(usual, "hidden", ApiRules.lines(p, field), !"1".equals(str(p, "state")));
    }

    /** Puts these ids into a usual set's list (hidden, pinned), or with in false takes them out of it. */
    private static void mark(JsonObject usual, String list, JsonArray ids, boolean in) {
        JsonArray marked = ApiRules.lines(usual, list);
        usual.add(list, marked);
        for (JsonElement id : ids) {
            marked.remove(new JsonPrimitive(id.getAsString()));
            if (in) {
                marked.add(id.getAsString());
            }
        }
    }

    /** The company's record of this resource for one value of a field (a market's, a shop's), made on first use. */
    private static JsonObject keptFor(ApiRules rules, String companyId, String resource, String field, String value) {
        List<JsonObject> found = of(rules.records(resource), companyId, field, value);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("company_id", companyId);
        fields.addProperty(field, value);
        return rules.newRecord(resource, fields);
    }

    /**
     * A payee or notice setting (online_user_set, online_notice_set) as its screen reads it: what was saved (the mode,
     * customer_online_*_set, and the one user, customer_online_*_user_id with its name) and, in shop_list, each of the
     * company's shops with the user saved for it (the rows come back by shop name).
     */
    private static JsonObject shopUsers(ApiRules rules, String companyId, String resource) {
        JsonObject set = backOffice(rules, companyId, resource).deepCopy();
        JsonArray shops = new JsonArray();
        for (JsonObject shop : reversed(of(rules.records("shop"), companyId, "", ""))) {
            JsonObject row = new JsonObject();
            row.addProperty("shop_id", str(shop, "id"));
            row.addProperty("name", str(shop, "name"));
            for (JsonElement saved : ApiRules.lines(set, "shop_list")) {
                if (str(saved.getAsJsonObject(), "name").equals(str(shop, "name"))) {
                    row.addProperty("user_id", str(saved.getAsJsonObject(), "user_id"));
                    row.addProperty("user_name", str(saved.getAsJsonObject(), "user_name"));
                }
            }
            shops.add(row);
        }
        set.add("shop_list", shops);
        return set;
    }

    /** The fields a customer statement prints (RDPrintTwoUtils.printCustomerLog reads them by set_field), with their names. */
    private static final String[][] STATEMENT_FIELDS = {{"title", "标题"}, {"custom", "客户"}, {"shop", "门店"},
            {"staff", "打印人"}, {"print_time", "打印日期"}, {"type", "单据类型"}, {"product_name", "商品名称"},
            {"product_quantity", "数量"}, {"product_price", "单价"}, {"subtotal", "小计"}, {"material_name", "押筐名称"},
            {"income_type", "收款明细"}};

    /**
     * The company's customer statement print setup ("custom_check_print_set", made on first use): a list of the
     * fields it prints, each printed (show_state "1") under its own name in normal type until a save changes it.
     */
    private static JsonObject statementPrintSet(ApiRules rules, String companyId) {
        JsonObject set = backOffice(rules, companyId, "custom_check_print_set");
        if (!set.has("list")) {
            JsonArray fields = new JsonArray();
            for (String[] field : STATEMENT_FIELDS) {
                JsonObject item = rules.newRecord("custom_check_print_field", new JsonObject());
                item.addProperty("company_id", companyId);
                item.addProperty("set_field", field[0]);
                item.addProperty("set_field_name", field[1]);
                item.addProperty("diy_field_name", "");
                item.addProperty("print_font", "0");
                item.addProperty("show_state", "1");
                fields.add(item);
            }
            set.add("list", fields);
        }
        return set;
    }

    /** The operator log's modules: the resources the app stores, updates or deletes, each by the name its screens give it. */
    private static final String[][] MODULES = {{"account", "账户"}, {"account_log", "账户流水"}, {"account_other_log", "其他收支"},
            {"account_buy_log", "采购支出"}, {"account_agent_fee_log", "货主费用"}, {"agent", "代卖商"}, {"agent_sell_agent", "代卖入库"},
            {"agent_sell_owner", "货主结算"}, {"app", "应用"}, {"app_home", "常用应用"}, {"buy", "采购单"}, {"buy_modify", "采购改单"},
            {"buy_return", "采购退货单"}, {"car_service", "车务服务"}, {"columns_set", "列设置"}, {"compangy", "企业"},
            {"company_market", "市场台账"}, {"company_store_coupon", "店铺优惠券"}, {"coupon", "优惠券"}, {"custom", "客户"},
            {"custom_edit", "客户期初"}, {"custom_type", "客户分类"}, {"departure", "发车单"}, {"employee", "员工"},
            {"evaluation", "评价"}, {"log_custom_pay_order", "收款单"}, {"log_owner_comfirm_other", "货主费用"},
            {"log_owner_comfirm_pay", "货主打款"}, {"log_supplier_pay_order", "付款单"}, {"metarial", "胶筐"},
            {"metarial_return", "退筐"}, {"other_receivable", "其他应收"}, {"owner", "货主"}, {"owner_sell", "货主开单"},
            {"owner_type", "货主分类"}, {"payment_type", "账目类型"}, {"product", "商品"}, {"product_attribute", "商品规格"},
            {"product_define", "商品分类"}, {"product_option", "商品规格"}, {"receipt", "收款单"}, {"replenishment", "补货单"},
            {"sell", "销售单"}, {"sell_give", "赠送单"}, {"sell_return", "销售退货单"}, {"seller_cats", "店铺商品分类"},
            {"service", "服务订购"}, {"shop", "门店"}, {"sign_charge", "电子签"}, {"stock_allot", "库存调拨"},
            {"stock_change", "库存调整"}, {"stock_check", "库存盘点"}, {"stock_loss", "报损单"}, {"stock_other", "库存盘亏"},
            {"stock_other_in", "库存盈余"}, {"store", "店铺"}, {"store_ad", "店铺广告"}, {"supplier", "供应商"},
            {"system", "系统设置"}, {"user", "员工"}, {"user_role", "角色"}, {"vehicle_entry", "来货预约"}, {"warehouse", "仓库"}};

    /** A module's name in the operator log (MODULES), else its resource's. */
    private static String moduleName(String resource) {
        for (String[] module : MODULES) {
            if (module[0].equals(resource)) {
                return module[1];
            }
        }
        return resource;
    }

    /** Logs a store, update or delete by a logged-in user: what was done to which record. */
    private static void logBehavior(ApiRules rules, ApiRules.Call call, String resource, String verb,
                                    ApiRules.Account account, String companyId) {
        ApiRules.Op op = ApiRules.op(verb);
        if (account == null || resource.isEmpty() || (op != ApiRules.Op.STORE && op != ApiRules.Op.UPDATE && op != ApiRules.Op.DELETE)) {
            return;
        }
        String action = op == ApiRules.Op.STORE ? "新增" : op == ApiRules.Op.UPDATE ? "修改" : "删除";
        String name = str(call.params, "name");
        JsonObject entry = new JsonObject();
        entry.addProperty("company_id", companyId);
        entry.addProperty("user_id", account.userId);
        entry.addProperty("user_name", account.name);
        entry.addProperty("module_id", resource);
        entry.addProperty("module_name", moduleName(resource));
        entry.addProperty("action_id", op.name().toLowerCase(Locale.ROOT));
        entry.addProperty("action_name", action);
        entry.addProperty("content", action + " " + moduleName(resource) + (name.isEmpty() ? "" : " " + name));
        entry.addProperty("app_id", "1");
        entry.addProperty("app_name", "APP");
        entry.addProperty("device_type", "1");
        entry.addProperty("device_type_name", "Android");
        entry.addProperty("path", call.path);
        rules.newRecord("behavior", entry);
    }

    private static JsonObject behaviorList(ApiRules rules, JsonObject p, String companyId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : of(rules.records("behavior"), companyId, "", "")) {
            String day = str(entry, "create_time").substring(0, 10);
            boolean keep = within(day, str(p, "start_date"), str(p, "end_date"))
                    && str(entry, "content").contains(str(p, "content"));
            for (String narrow : new String[]{"user_id", "module_id", "action_id", "app_id", "device_type"}) {
                keep &= str(p, narrow).isEmpty() || str(p, narrow).equals(str(entry, narrow));
            }
            if (keep) {
                found.add(entry);
            }
        }
        JsonObject list = ApiRules.page(found, p);
        JsonObject data = new JsonObject();
        data.addProperty("count", str(list, "count"));
        data.add("data", list.get("list"));
        return data;
    }

    /**
     * An operator log picker (模块, 事件, 端口, 系统): one row {id, name} per value of the id field that the company's log
     * entries carry, named as they name it; an event's rows per module, with its module_id.
     */
    private static JsonObject behaviorPicks(ApiRules rules, String companyId, String id, String name, boolean perModule) {
        Map<String, JsonObject> rows = new java.util.LinkedHashMap<>();
        for (JsonObject entry : reversed(of(rules.records("behavior"), companyId, "", ""))) {
            String key = str(entry, id) + (perModule ? "/" + str(entry, "module_id") : "");
            if (!str(entry, id).isEmpty() && !rows.containsKey(key)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(entry, id));
                row.addProperty("name", str(entry, name));
                if (perModule) {
                    row.addProperty("module_id", str(entry, "module_id"));
                }
                rows.put(key, row);
            }
        }
        JsonObject list = new JsonObject();
        list.add("list", array(new ArrayList<>(rows.values())));
        return list;
    }

    // ------------------------------------------------------------------ Lakala wallet

    private static JsonObject walletRecord(ApiRules rules, String companyId) {
        List<JsonObject> found = of(rules.records("lakala_wallet"), companyId, "", "");
        return found.isEmpty() ? null : found.get(0);
    }

    /** The wallet with its balance: collections less their fees, less the withdrawals. */
    private static JsonObject wallet(ApiRules rules, String companyId) {
        JsonObject wallet = walletRecord(rules, companyId);
        if (wallet == null) {
            return new JsonObject();
        }
        JsonObject answer = wallet.deepCopy();
        answer.addProperty("wallet_id", str(wallet, "id"));
        answer.addProperty("cur_balance", plain(balance(rules, companyId)));
        JsonObject todays = walletStatistic(rules, companyId, today(), today());
        answer.addProperty("total_amount", plain(decimal(str(todays, "total_amount")).subtract(decimal(str(todays, "refund_amount")))));
        answer.addProperty("deal_count", str(todays, "deal_count"));
        List<JsonObject> collections = of(rules.records("lakala_collection"), companyId, "", "");
        answer.addProperty("last_order_type", collections.isEmpty() ? "0" : str(collections.get(0), "order_type"));
        answer.addProperty("last_amount", collections.isEmpty() ? "0" : str(collections.get(0), "amount"));
        return answer;
    }

    private static BigDecimal balance(ApiRules rules, String companyId) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject collection : of(rules.records("lakala_collection"), companyId, "", "")) {
            balance = balance.add(signed(collection)).subtract(decimal(str(collection, "fee")));
        }
        for (JsonObject withdrawal : of(rules.records("lakala_withdraw"), companyId, "", "")) {
            balance = balance.subtract(decimal(str(withdrawal, "draw_amt")));
        }
        return balance;
    }

    /** A collection's amount, negative for a refund (order_type below 0). */
    private static BigDecimal signed(JsonObject collection) {
        BigDecimal amount = decimal(str(collection, "amount")).abs();
        return str(collection, "order_type").startsWith("-") ? amount.negate() : amount;
    }

    /**
     * The wallet's log: its collections (type 1, +) and refunds (type 2, -) made within start_date..end_date, of the type and
     * order_type asked for, newest first, each with its fee (trade_fee), the fee rate (fees, per cent) and what it brings in.
     */
    private static List<JsonObject> walletLog(ApiRules rules, String companyId, JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject collection : of(rules.records("lakala_collection"), companyId, "", "")) {
            BigDecimal amount = signed(collection);
            BigDecimal fee = decimal(str(collection, "fee"));
            String type = amount.signum() < 0 ? "2" : "1";
            if (!within(str(collection, "create_time").substring(0, 10), str(p, "start_date"), str(p, "end_date"))
                    || !str(p, "type").matches("0?|" + type) || !str(p, "order_type").matches("|" + str(collection, "order_type"))) {
                continue;
            }
            JsonObject row = collection.deepCopy();
            row.addProperty("deal_id", str(collection, "id"));
            row.addProperty("type", type);
            row.addProperty("scene", type.equals("1") ? "收款" : "退款");
            row.addProperty("amntcd", type.equals("1") ? "+" : "-");
            row.addProperty("amount", plain(amount.abs()));
            row.addProperty("trade_fee", plain(fee));
            row.addProperty("fees", amount.signum() == 0 ? "0" : plain(fee.multiply(BigDecimal.valueOf(100)).divide(amount.abs(), 2, RoundingMode.HALF_UP)));
            row.addProperty("receivable_amount", plain(amount.subtract(fee)));
            row.addProperty("status", "1");
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject walletStatistic(ApiRules rules, String companyId, String from, String to) {
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal refund = BigDecimal.ZERO;
        BigDecimal fee = BigDecimal.ZERO;
        int deals = 0;
        int refunds = 0;
        for (JsonObject collection : of(rules.records("lakala_collection"), companyId, "", "")) {
            if (!within(str(collection, "create_time").substring(0, 10), from, to)) {
                continue;
            }
            BigDecimal amount = signed(collection);
            if (amount.signum() < 0) {
                refund = refund.subtract(amount);
                refunds++;
            } else {
                income = income.add(amount);
                deals++;
            }
            fee = fee.add(decimal(str(collection, "fee")));
        }
        JsonObject statistic = new JsonObject();
        statistic.addProperty("total_amount", plain(income));
        statistic.addProperty("deal_count", String.valueOf(deals));
        statistic.addProperty("refund_amount", plain(refund));
        statistic.addProperty("refund_count", String.valueOf(refunds));
        statistic.addProperty("total_fee", plain(fee));
        statistic.addProperty("service_amount", "0");
        return statistic;
    }

    private static JsonObject withdraw(ApiRules rules, JsonObject p, ApiRules.Account account, String companyId) {
        JsonObject wallet = walletRecord(rules, companyId);
        BigDecimal amount = decimal(str(p, "amount"));
        BigDecimal fee = wallet == null ? BigDecimal.ZERO : decimal(str(wallet, "draw_fee"));
        if (wallet == null) {
            return fail(1, "钱包未开通");
        }
        if (amount.compareTo(fee) <= 0) {
            return fail(1, "结算金额必须大于手续费");
        }
        if (amount.compareTo(balance(rules, companyId)) > 0) {
            return fail(1, "结算金额超出待结算金额");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("company_id", companyId);
        fields.addProperty("user_id", account == null ? "" : account.userId);
        fields.addProperty("draw_amt", plain(amount));
        fields.addProperty("draw_fee", plain(fee));
        fields.addProperty("receivable_amount", plain(amount.subtract(fee)));
        fields.addProperty("remark", str(p, "remark"));
        fields.addProperty("acct_name", str(wallet, "bank_account_name"));
        fields.addProperty("nbk_name", str(p, "bank_branch_name"));
        fields.addProperty("acct_no", str(p, "bank_account_number"));
        fields.addProperty("status", "0");
        fields.addProperty("draw_state", "0");
        JsonObject withdrawal = rules.newRecord("lakala_withdraw", fields);
        withdrawal.addProperty("draw_jnl", "TX" + today().replace("-", "") + str(withdrawal, "id"));
        return ok(withdrawal.deepCopy());
    }

    // ------------------------------------------------------------------ legacy wallet

    /**
     * The legacy wallet's balance (Balance): the payment provider's collections ("wallet_collection": amount, fee,
     * settled "1" once paid into the wallet, else pending) less their fees; withdrawals come off the settled part.
     */
    private static JsonObject legacyBalance(ApiRules rules, String companyId) {
        BigDecimal settled = BigDecimal.ZERO;
        BigDecimal pending = BigDecimal.ZERO;
        for (JsonObject collection : of(rules.records("wallet_collection"), companyId, "", "")) {
            BigDecimal net = decimal(str(collection, "amount")).subtract(decimal(str(collection, "fee")));
            if ("1".equals(str(collection, "settled"))) {
                settled = settled.add(net);
            } else {
                pending = pending.add(net);
            }
        }
        for (JsonObject withdrawal : of(rules.records("wallet_withdraw"), companyId, "", "")) {
            settled = settled.subtract(decimal(str(withdrawal, "amount"))).subtract(decimal(str(withdrawal, "rate_amount")));
        }
        JsonObject balance = new JsonObject();
        balance.addProperty("settledAmount", plain(settled));
        balance.addProperty("pendingAmount", plain(pending));
        balance.addProperty("isShowProfit", 0);
        balance.addProperty("isShowRebate", 0);
        return balance;
    }

    /** A withdrawal's quote: the provider's terms charge no fee here, so all of it is paid out. */
    private static JsonObject legacyRate(String amount) {
        JsonObject rate = new JsonObject();
        rate.addProperty("rateAmount", "0.00");
        rate.addProperty("withdrawalsAmount", plain(decimal(amount)));
        return rate;
    }

    /** /sys/yl/withdrawals {settle_acct_id (a card of the company), amount, rate_amount}: within the settled balance. */
    private static JsonObject legacyWithdraw(ApiRules rules, JsonObject p, String companyId) {
        BigDecimal amount = decimal(str(p, "amount")).add(decimal(str(p, "rate_amount")));
        if (of(rules.records("wallet_bank_card"), companyId, "settleAcctId", str(p, "settle_acct_id")).isEmpty()
                || str(p, "settle_acct_id").isEmpty()) {
            return fail(1, "请先选择到账银行卡");
        }
        if (amount.signum() <= 0 || amount.compareTo(decimal(str(legacyBalance(rules, companyId), "settledAmount"))) > 0) {
            return fail(1, "转出金额超出可转出金额");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("company_id", companyId);
        for (String name : new String[]{"settle_acct_id", "amount", "rate_amount"}) {
            fields.addProperty(name, str(p, name));
        }
        return ok(rules.newRecord("wallet_withdraw", fields).deepCopy());
    }

    // ------------------------------------------------------------------ bank cards

    private static JsonObject bankOfCard(ApiRules rules, String cardNo) {
        for (JsonObject bank : rules.records("bank")) {
            if (!str(bank, "card_bin").isEmpty() && cardNo.startsWith(str(bank, "card_bin"))) {
                JsonObject info = new JsonObject();
                info.addProperty("bankCode", str(bank, "bankCode"));
                info.addProperty("bankName", str(bank, "bankName"));
                return ok(info);
            }
        }
        return fail(1, "无法识别该银行卡");
    }

    private static JsonObject addBankCard(ApiRules rules, JsonObject p, String companyId) {
        String mobile = str(p, "mobile_number");
        if (str(p, "sms_code").isEmpty() || !str(p, "sms_code").equals(rules.smsCodes.get(mobile))) {
            return fail(1, "验证码错误");
        }
        List<JsonObject> banks = of(rules.records("bank"), "", "bankCode", str(p, "bank_code"));
        if (banks.isEmpty()) {
            return fail(1, "请选择开户银行");
        }
        rules.smsCodes.remove(mobile);
        List<JsonObject> cards = of(rules.records("wallet_bank_card"), companyId, "", "");
        JsonObject card = new JsonObject();
        card.addProperty("company_id", companyId);
        card.addProperty("name", str(p, "name"));
        card.addProperty("bankAcctNo", str(p, "bank_acct_no"));
        card.addProperty("bankCode", str(p, "bank_code"));
        for (String name : new String[]{"bankName", "bankLogo", "bankColor"}) {
            card.addProperty(name, str(banks.get(0), name));
        }
        card.addProperty("mobile", mobile);
        card.addProperty("isDefault", cards.isEmpty() ? 1 : 0);
        card = rules.newRecord("wallet_bank_card", card);
        card.addProperty("settleAcctId", str(card, "id"));
        return ok(card.deepCopy());
    }

    // ------------------------------------------------------------------ e-signature packages

    private static JsonObject payCenter(ApiRules rules, ApiRules.Account account, String companyId) {
        JsonObject company = companyId.isEmpty() ? null : rules.company(companyId);
        BigDecimal signs = BigDecimal.ZERO;
        BigDecimal certifications = BigDecimal.ZERO;
        for (JsonObject order : of(rules.records("esign_order"), companyId, "pay_status", "1")) {
            signs = signs.add(decimal(str(order, "sign_num")));
            certifications = certifications.add(decimal(str(order, "certification_num")));
        }
        JsonObject companyData = new JsonObject();
        companyData.addProperty("company_name", company == null ? "" : str(company, "name"));
        companyData.addProperty("phone", account == null ? "" : account.phone);
        companyData.addProperty("cert_status", company == null || str(company, "cert_status").isEmpty() ? "0" : str(company, "cert_status"));
        companyData.addProperty("remaining_sign_num", plain(signs));
        companyData.addProperty("remaining_certification_num", plain(certifications));
        JsonArray services = new JsonArray();
        for (JsonObject service : rules.records("esign_service")) {
            JsonObject copy = service.deepCopy();
            copy.addProperty("service_id", str(service, "id"));
            services.add(copy);
        }
        JsonObject data = new JsonObject();
        data.add("company_data", companyData);
        data.add("service_data", services);
        return data;
    }

    private static JsonObject saveSignOrder(ApiRules rules, JsonObject p, ApiRules.Account account, String companyId) {
        JsonObject service = rules.record("esign_service", str(p, "service_id"));
        if (service == null) {
            return fail(1, "套餐不存在");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("company_id", companyId);
        fields.addProperty("create_user_id", account == null ? "" : account.userId);
        fields.addProperty("service_id", str(service, "id"));
        for (String name : new String[]{"price", "sign_num", "certification_num"}) {
            fields.addProperty(name, str(service, name));
        }
        fields.addProperty("pay_type", str(p, "pay_type"));
        fields.addProperty("pay_client", str(p, "pay_client"));
        fields.addProperty("pay_status", "0");
        JsonObject order = rules.newRecord("esign_order", fields);
        order.addProperty("order_id", str(order, "id"));
        order.addProperty("pay_id", str(order, "id"));
        order.addProperty("order_sn", "CZ" + today().replace("-", "") + String.format("%06d", Long.parseLong(str(order, "id"))));
        return ok(order.deepCopy());
    }

    // ------------------------------------------------------------------ helpers

    /** Newest first: the records of the company (or of none) whose field equals value (any, when field is ""). */
    private static List<JsonObject> of(List<JsonObject> all, String companyId, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject record = all.get(i);
            boolean company = companyId.isEmpty() || str(record, "company_id").isEmpty() || companyId.equals(str(record, "company_id"));
            if (company && (field.isEmpty() || value.isEmpty() || value.equals(str(record, field)))) {
                found.add(record);
            }
        }
        return found;
    }

    /** {list, count, totalCount, start}: the items (those with a field containing keyword), paged by start/limit. */
    private static JsonObject page(List<JsonObject> items, JsonObject p, String keyword) {
        return ApiRules.page(keyword.isEmpty() ? items : ApiRules.filter(reversed(items), keywordParam(keyword)), p);
    }

    private static List<JsonObject> reversed(List<JsonObject> items) {
        List<JsonObject> copy = new ArrayList<>(items);
        Collections.reverse(copy);
        return copy;
    }

    private static JsonObject byId(ApiRules rules, String resource, String id) {
        JsonObject record = rules.record(resource, id);
        return record == null ? new JsonObject() : record.deepCopy();
    }

    private static String userId(ApiRules.Account account) {
        return account == null ? "" : account.userId;
    }

    private String code(int length, String alphabet) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return code.toString();
    }
}
