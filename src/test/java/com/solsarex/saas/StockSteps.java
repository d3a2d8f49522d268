package com.solsarex.saas;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.module.basic.system.SettingPurchaseActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderNewActivity;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * Steps the stock and purchase job tests share: the dialog on top, the number keypads, the purchase modes turned on in 采购设置, a purchase made on the purchase form and a consignment intake made on its screens.
 */
public final class StockSteps {
    private StockSteps() {
    }

    /** The window of the dialog shown last, laid out so its lists bind their rows. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return ScreenText.laidOut(dialog.getWindow().getDecorView());
    }

    /**
     * Presses keys of the number keypad shown in this window: digits and '.', '<' the delete key, '>' the next-field key,
     * '=' the done (confirm) key, '#' the red done key of the sales keypads, '$' the withdraw key.
     */
    public static void keys(View root, String keys) {
        KeyboardView keypad = keypad(root);
        if (keypad == null) {
            // the entry dialogs' own keypad (com.lorvalor.library.NumberKeypad): a button a key
            for (char key : keys.toCharArray()) {
                String label = key == '=' ? "完成" : key == '<' ? "删除" : String.valueOf(key);
                View button = button(root, label);
                assertNotNull("no key " + label, button);
                button.performClick();
                JobTest.settle();
            }
            return;
        }
        KeyboardView.OnKeyboardActionListener listener;
        try {
            // what a key tap reaches: the listener the keypad's helper set (protected in KeyboardView)
            Method get = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
            get.setAccessible(true);
            listener = (KeyboardView.OnKeyboardActionListener) get.invoke(keypad);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (char key : keys.toCharArray()) {
            int code = key == '>' ? -7 : key == '=' ? -4 : key == '<' ? -5 : key == '#' ? KeyboardHelper_Base.KEYCODE_DONE_RED
                    : key == '$' ? KeyboardHelper_Base.KEYCODE_WITHDRAW : key;
            if (key == '#' || key == '=') {
                // the app's double-tap guard (ClickUtils) lets a done key through only after a tap on another control
                // (or 800 ms later, which the paused test clock never reaches)
                ClickUtils.isFastDoubleClick(0);
            }
            listener.onPress(code);
            listener.onKey(code, new int[]{code});
            JobTest.settle();
        }
    }

    private static View button(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && view.hasOnClickListeners()
                && label.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static KeyboardView keypad(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof KeyboardView) {
            return (KeyboardView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                KeyboardView found = keypad(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A purchase of one line of goods sold by the piece (a fixed-weight line's weight: pieces x its fixed_weight, as the keypad works it out); see the other purchase. */
    public static String purchase(String supplier, String warehouse, String product, String state, String pieces, String amount) {
        return purchase(supplier, warehouse, product, state, pieces, null, amount);
    }

    /**
     * D1 through its screens: a purchase of one line, on credit (赊账), submitted (state 0) or kept as a draft (3): the
     * supplier and warehouse picked, the goods tapped in the form's picker and keyed on its keypad (pieces, the weight of
     * weighed goods, then the price that makes the amount), with a 采购费 paid out (a fee: its kind, account and amount;
     * 采购设置's 采购费用 on) or none; its id.
     */
    public static String purchase(String supplier, String warehouse, String product, String state, String pieces, String weight,
                                  String amount, String... fee) {
        if (com.solsarex.saas.constant.SystemSetting.getConfig() == null) {
            com.solsarex.saas.constant.SystemSetting.setSystemConfig(new com.solsarex.saas.entity.SystemConfig());
        }
        int before = server.BackendStandIn.requests("/buy/save").size();
        PurchaseOrderNewActivity screen = form();
        int button = state.equals("3") ? R.id.tv_draft : R.id.tv_purchase;
        if (!screen.findViewById(button).isShown()) {
            // the form offers 采购 and 草稿 as 采购设置's 采购模式 says: turned on there, the form is opened again
            purchaseModes(JobTest.open(SettingPurchaseActivity.class));
            screen = form();
        }
        JobTest.click(screen, R.id.tv_supplier_select);
        Picker.pick(screen, p -> Picker.tap(p, name("supplier", supplier)));
        JobTest.click(screen, R.id.ll_warehouse);
        Picker.pick(screen, p -> Picker.tap(p, name("warehouse", warehouse)));
        JobTest.click(screen, R.id.tv_product_add);
        Picker.pick(screen, goods -> {
            Picker.tap(goods, name("product", product));
            java.math.BigDecimal per = new java.math.BigDecimal(weight == null ? pieces : weight);
            String price = new java.math.BigDecimal(amount).divide(per, 2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            keys(dialog(), pieces + ">" + (weight == null ? "" : weight + ">") + price + "=");
            JobTest.click(goods, R.id.tv_confirm);
        });
        if (fee.length > 0) {
            fee(screen, fee[0], fee[1], fee[2]);
        }
        Picker.tap(screen.findViewById(button));
        if (!state.equals("3")) {
            View cashier = dialog();
            Picker.tap(cashier, "赊账");
            Picker.tap(cashier, "确认开单");
        }
        JobTest.waitFor("the purchase saved", () -> server.BackendStandIn.requests("/buy/save").size() > before);
        java.util.List<com.google.gson.JsonObject> bought = server.BackendStandIn.records("buy");
        return bought.get(bought.size() - 1).get("id").getAsString();
    }

    /** In 采购设置 (open), the 采购 and 草稿 modes (purchaseModes) and 采购类型 批次采购 on, saved: the purchase form asks for a batch number. */
    public static void batchPurchases(SettingPurchaseActivity settings) {
        purchaseModes(settings);
        JobTest.click(settings, R.id.ll_purchase_type);
        Picker.pick(settings, types -> {
            Picker.tap(types, "批次采购");
            Picker.tap(types, "保存");
            JobTest.waitFor("the types saved", types::isFinishing);
        });
    }

    /**
     * D1 in 批次采购: a purchase of the goods of this name into this warehouse keyed (pieces > price) under this batch number,
     * with a board (档口打板 on: its number, goods, keys) or none, on credit; its id.
     */
    public static String batchPurchase(String supplier, String warehouse, String goods, String batch, String keys, String... board) {
        PurchaseOrderNewActivity form = form();
        JobTest.click(form, R.id.tv_supplier_select);
        Picker.pick(form, p -> Picker.tap(p, supplier));
        JobTest.click(form, R.id.ll_warehouse);
        Picker.pick(form, p -> Picker.tap(p, warehouse));
        JobTest.click(form, R.id.tv_product_add);
        Picker.pick(form, list -> {
            Picker.tap(list, goods);
            keys(dialog(), keys);
            JobTest.click(list, R.id.tv_confirm);
        });
        JobTest.type(form, R.id.et_batch_number, batch);
        if (board.length > 0) {
            Picker.tap(form.findViewById(R.id.tv_board_add));
            View add = dialog();
            ((TextView) add.findViewById(R.id.et_content)).setText(board[0]);
            Picker.tap(add.findViewById(R.id.rtv_confirm));
            ScreenText.laidOut(form.getWindow().getDecorView());
            Picker.tap(((ViewGroup) form.findViewById(R.id.rv_board_goods)).getChildAt(0).findViewById(R.id.tv_add));
            Picker.pick(form, list -> {
                Picker.tap(list, board[1]);
                keys(dialog(), board[2]);
                JobTest.click(list, R.id.tv_confirm);
            });
        }
        Picker.tap(form.findViewById(R.id.tv_purchase));
        View credit = dialog();
        Picker.tap(credit, "赊账");
        Picker.tap(credit, "确认开单");
        JobTest.request("/buy/save");
        java.util.List<com.google.gson.JsonObject> purchases = server.BackendStandIn.records("buy");
        return purchases.get(purchases.size() - 1).get("id").getAsString();
    }

    /** The purchase form, opened, once it has the purchase settings it fetches. */
    public static PurchaseOrderNewActivity form() {
        PurchaseOrderNewActivity screen = JobTest.open(PurchaseOrderNewActivity.class);
        JobTest.waitFor("the purchase form", () -> ((RecyclerView) screen.findViewById(R.id.rv_goods)).getAdapter() != null);
        return screen;
    }

    /** 采购费 on the purchase form: a fee of this kind paid out (已支出) of this account, on the form's first fee row. */
    public static void fee(PurchaseOrderNewActivity screen, String kind, String account, String amount) {
        fee(screen, kind, account, amount, false);
    }

    /** The same, shared over the goods' cost (分摊费用, which a batch purchase offers) or not. */
    public static void fee(PurchaseOrderNewActivity screen, String kind, String account, String amount, boolean shared) {
        JobTest.click(screen, R.id.ll_charge);
        Picker.pick(screen, fees -> {
            if (shared) {
                Picker.tap(fees, "分摊费用");
            }
            ScreenText.laidOut(fees.getWindow().getDecorView());
            View fee = ((RecyclerView) fees.findViewById(R.id.rcy_charge)).getChildAt(0);
            fee.findViewById(R.id.ll_out_type).performClick();
            Picker.pick(fees, p -> Picker.tap(p, kind));
            fee.findViewById(R.id.tv_put_type_result).performClick();
            Picker.pick(fees, p -> Picker.tap(p, account));
            ((TextView) fee.findViewById(R.id.et_money)).setText(amount);
            JobTest.click(fees, R.id.tv_save);
        });
    }

    /** E3 添加费用 on a batch's statement (open): a 运费 of this amount paid out of 现金, saved. */
    public static void batchFee(com.solsarex.saas.module.log.agent.AgentSellLogDetailActivity batch, String amount) {
        JobTest.click(batch, R.id.tv_other_add);
        com.solsarex.saas.module.log.account.AccountLogAddActivity fee =
                JobTest.open(com.solsarex.saas.module.log.account.AccountLogAddActivity.class, JobTest.started(batch));
        JobTest.click(fee, R.id.tv_add_two);
        Picker.pick(fee, lines -> {
            feeLine(lines, R.id.ll_payment_type).performClick();
            Picker.pick(lines, p -> Picker.tap(p, "运费"));
            feeLine(lines, R.id.ll_account).performClick();
            Picker.pick(lines, p -> Picker.tap(p, "现金"));
            ((TextView) feeLine(lines, R.id.et_money)).setText(amount);
            JobTest.click(lines, com.dralelin.common.R.id.toolbar_save);
        });
        JobTest.click(fee, R.id.tv_save);
    }

    /** A view of the first line of the fee lines screen. */
    private static View feeLine(android.app.Activity lines, int id) {
        ScreenText.laidOut(lines.getWindow().getDecorView());
        return ((RecyclerView) lines.findViewById(R.id.rcy_payment)).getChildAt(0).findViewById(id);
    }

    /** 退货 from a purchase's detail (open): the goods' pieces keyed on the form's keypad (keys), returned on credit; the form. */
    public static com.solsarex.saas.module.buy.BuyReturnOrderActivity purchaseReturn(
            com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity purchase, String goods, String keys) {
        JobTest.click(purchase, R.id.tv_return);
        com.solsarex.saas.module.buy.BuyReturnOrderActivity form =
                JobTest.open(com.solsarex.saas.module.buy.BuyReturnOrderActivity.class, JobTest.started(purchase));
        Picker.tap(form, goods);
        Picker.touch(form.findViewById(R.id.ll_package), 1, 1);
        keys(form.getWindow().getDecorView(), keys);
        JobTest.click(form, R.id.btn_operate);
        Picker.tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "退货");
        return form;
    }

    /** An origin in the area picker that screen opened: 江西省赣州市章贡区, found by the province's name typed in its search. */
    public static void origin(android.app.Activity screen) {
        Picker.pick(screen, provinces -> {
            JobTest.type(provinces, R.id.et_city_select_search, "江西");
            Picker.tap(provinces, "江西省");
            Picker.pick(provinces, cities -> {
                Picker.tap(cities, "赣州市");
                Picker.pick(cities, districts -> Picker.tap(districts, "章贡区"));
            });
        });
    }

    /**
     * In 采购设置 (open), 采购模式 with both 采购 (formal purchases) and 草稿 (drafts) on, saved; the purchase form offers
     * those it says.
     */
    public static void purchaseModes(SettingPurchaseActivity settings) {
        Picker.tap(settings.findViewById(R.id.ll_purchase_mode));
        Picker.pick(settings, modes -> {
            for (int mode : new int[]{R.id.cb_one, R.id.cb_two}) {
                if (!((CheckBox) modes.findViewById(mode)).isChecked()) {
                    Picker.tap(modes.findViewById(mode));
                }
            }
            Picker.tap(modes, "保存");
            JobTest.waitFor("the modes saved", modes::isFinishing);
        });
    }

    /** The name of a seeded record, as its picker shows it. */
    private static String name(String resource, String id) {
        for (com.google.gson.JsonObject record : server.BackendStandIn.records(resource)) {
            if (id.equals(record.get("id").getAsString())) {
                return record.get("name").getAsString();
            }
        }
        throw new AssertionError("no " + resource + " " + id);
    }

    /**
     * E1 through its screens: the owner's goods come into the warehouse under a batch number (pieces, and the owner's
     * commission per piece, or null); the intake form, saved.
     */
    public static com.solsarex.saas.module.agent_new.AgentOrderNewActivity intake(String owner, String warehouse, String batch,
                                                                                 String goods, String pieces, String commission) {
        return intake(owner, warehouse, batch, goods, pieces, commission, null);
    }

    /** The same, as a whole container (整柜) with its commission (cabinet), or not (null). */
    public static com.solsarex.saas.module.agent_new.AgentOrderNewActivity intake(String owner, String warehouse, String batch,
                                                                                 String goods, String pieces, String commission, String cabinet) {
        return intake(owner, warehouse, batch, goods, pieces, commission, cabinet, false);
    }

    /** The same, as consignment and joint venture (代卖+联营, with agent-and-self on in the settings; at a price of 20, half the profit shared) or not. */
    public static com.solsarex.saas.module.agent_new.AgentOrderNewActivity intake(String owner, String warehouse, String batch,
                                                                                 String goods, String pieces, String commission, String cabinet, boolean joint) {
        return intake(owner, warehouse, batch, goods, pieces, commission, cabinet, joint, null);
    }

    /** The same, with a commission the buyer pays per piece on a sale of the goods (直卖分佣), or none (null). */
    public static com.solsarex.saas.module.agent_new.AgentOrderNewActivity intake(String owner, String warehouse, String batch, String goods,
                                                                                 String pieces, String commission, String cabinet, boolean joint, String sale) {
        com.solsarex.saas.entity.SystemConfig config = new com.solsarex.saas.entity.SystemConfig();
        config.set_agent_and_self(joint ? "1" : "0");
        com.solsarex.saas.constant.SystemSetting.setSystemConfig(config);
        com.solsarex.saas.module.agent_new.AgentOrderNewActivity screen = JobTest.open(com.solsarex.saas.module.agent_new.AgentOrderNewActivity.class);
        if (joint) {
            JobTest.click(screen, R.id.tv_joint);
            JobTest.type(screen, R.id.et_rate, "50");
        }
        if (cabinet != null) {
            JobTest.click(screen, R.id.sv_cabinet);
            JobTest.type(screen, R.id.et_commission, cabinet);
        }
        JobTest.click(screen, R.id.tv_owner_select);
        Picker.pick(screen, p -> Picker.tap(p, owner));
        JobTest.click(screen, R.id.ll_warehouse);
        Picker.pick(screen, p -> Picker.tap(p, warehouse));
        JobTest.type(screen, R.id.et_container_no, batch);
        JobTest.click(screen, R.id.tv_product_add);
        Picker.pick(screen, list -> {
            View edit = intakeLine(list, goods);
            ((android.widget.EditText) edit.findViewById(R.id.et_package)).setText(pieces);
            if (commission != null) {
                ((android.widget.EditText) edit.getRootView().findViewById(R.id.et_agent_com)).setText(commission);
            }
            if (joint) {
                ((android.widget.EditText) edit.findViewById(R.id.et_price)).setText("20");
            }
            if (sale != null) {
                ((android.widget.EditText) edit.getRootView().findViewById(R.id.et_sell_com)).setText(sale);
            }
            Picker.tap(edit, "确定");
            JobTest.click(list, R.id.tv_confirm);
        });
        JobTest.click(screen, R.id.btn_submit);
        JobTest.request("/agentSellAgent/save");
        return screen;
    }

    /** 全局设置 with 档口打板 (is_open_board) turned on, saved. */
    public static void boards() {
        com.solsarex.saas.module.basic.system.SystemSettingActivity system = JobTest.open(com.solsarex.saas.module.basic.system.SystemSettingActivity.class);
        JobTest.request("/system/get");
        Picker.tap(system, "档口打板");
        Picker.tap(system, "保存");
        JobTest.request("/system/save");
    }

    /** On the intake's goods list (open): taps the goods; the line dialog that opens, holding its 数量 (et_package) and 确定. */
    private static View intakeLine(android.app.Activity list, String goods) {
        Picker.tap(list, goods);
        View edit = list.findViewById(R.id.et_package);
        while (edit.findViewById(R.id.tv_confirm) == null) {   // the line dialog that holds the field's row
            edit = (View) edit.getParent();
        }
        return edit;
    }

    /**
     * E1 with 档口打板 turned on (boards): the owner's goods come into the warehouse under a batch number, plain
     * lines (goods, pieces, ...) and, under 开启板号, boards (板号) added with 添加板号, each a number, goods and pieces
     * ("A01", "智利车厘子", "12", ...); the intake form, saved.
     */
    public static com.solsarex.saas.module.agent_new.AgentOrderNewActivity boardIntake(String owner, String warehouse, String batch,
                                                                                      String[] plain, String... boards) {
        com.solsarex.saas.module.agent_new.AgentOrderNewActivity screen = boardLines(owner, warehouse, batch, plain, boards);
        JobTest.click(screen, R.id.btn_submit);
        JobTest.request("/agentSellAgent/save");
        return screen;
    }

    /** The intake form of {@link #boardIntake}, filled in and not yet saved. */
    public static com.solsarex.saas.module.agent_new.AgentOrderNewActivity boardLines(String owner, String warehouse, String batch,
                                                                                     String[] plain, String... boards) {
        boards();
        com.solsarex.saas.module.agent_new.AgentOrderNewActivity screen = JobTest.open(com.solsarex.saas.module.agent_new.AgentOrderNewActivity.class);
        JobTest.click(screen, R.id.tv_owner_select);
        Picker.pick(screen, p -> Picker.tap(p, owner));
        JobTest.click(screen, R.id.ll_warehouse);
        Picker.pick(screen, p -> Picker.tap(p, warehouse));
        JobTest.type(screen, R.id.et_container_no, batch);
        if (plain.length > 0) {
            JobTest.click(screen, R.id.tv_product_add);
            Picker.pick(screen, list -> {
                for (int i = 0; i < plain.length; i += 2) {
                    View edit = intakeLine(list, plain[i]);
                    ((android.widget.EditText) edit.findViewById(R.id.et_package)).setText(plain[i + 1]);
                    Picker.tap(edit, "确定");
                }
                JobTest.click(list, R.id.tv_confirm);
            });
        }
        Picker.tap(screen.findViewById(R.id.ll_board));
        for (int i = 0; i < boards.length; i += 3) {
            Picker.tap(screen.findViewById(R.id.tv_board_add));
            View add = dialog();
            ((TextView) add.findViewById(R.id.et_plate_number)).setText(boards[i]);
            Picker.tap(add.findViewById(R.id.tv_confirm));
            JobTest.settle();
            ScreenText.laidOut(screen.getWindow().getDecorView());
            RecyclerView rows = screen.findViewById(R.id.rv_board_goods);
            String goods = boards[i + 1];
            String pieces = boards[i + 2];
            Picker.tap(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_product_add));
            Picker.pick(screen, list -> {
                View edit = intakeLine(list, goods);
                ((android.widget.EditText) edit.findViewById(R.id.et_package)).setText(pieces);
                Picker.tap(edit, "确定");
                JobTest.click(list, R.id.tv_confirm);
            });
        }
        return screen;
    }
}
