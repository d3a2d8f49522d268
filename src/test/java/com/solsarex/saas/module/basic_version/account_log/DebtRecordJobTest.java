/*
 * Robolectric tests that drive the debt screens end to end, using helpers from JobTest and the
 * BackendStandIn backend, whose seeded rows, stored records and recorded requests they read. The
 * first test saves a debt for a picked customer and opens its detail. It then revokes a second
 * debt, checks the history list and total, and collects the first debt through the pay screen.
 * Other tests import debts from a generated .xlsx workbook, pick a workbook whose content name
 * carries its folder, and refuse a save without a customer. Steps within each test depend on
 * order, since later screens read what earlier steps stored.
 */
package com.solsarex.saas.module.basic_version.account_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.solsarex.saas.Picker;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.AccountDebt;
import com.solsarex.saas.event.log.CustomLogOtherEntity;
import com.solsarex.saas.module.log.custom.CustomerLogPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * H3: a debt is recorded for the picked customer, its detail opens and the history lists it; paid from its detail (收款
 * collects it in its shop) it is settled and offers no more 收款 or 撤销; a debt needs a customer; debts are imported from a
 * workbook.
 */
public class DebtRecordJobTest extends JobTest {

    @Test
    public void debtIsSavedForThePickedCustomer() {
        // The shop id of the logged-in user is kept so the pay screen's shopId extra can be
        // compared with it later.
        String shopId = logIn().getShop_id();
        Map<String, Object> customer = new HashMap<>();
        customer.put("name", "张三");
        customer.put("phone", "13900000001");
        String customId = BackendStandIn.seed("custom", customer).get("id").getAsString();
        // A cash account is seeded so that the pay screen later offers "现金" to tap.
        seed("account", "name", "现金", "account_type_id", "1");
        BasicAccountDebtActivity screen = open(BasicAccountDebtActivity.class);

        Picker.tap(screen, "客户*");
        Picker.pick(screen, p -> Picker.tap(p, "张三"));
        assertEquals("张三", text(screen, R.id.tv_custom_name));
        assertTrue(ScreenText.onScreen(screen, "请输入欠款金额") && ScreenText.onScreen(screen, "请输入备注"));
        type(screen, R.id.etv_amount, "300");
        type(screen, R.id.etv_note, "旧账");
        click(screen, R.id.tv_save);

        // The recorded handAdd request must carry the picked customer's id and the typed amount
        // and note, as strings.
        RecordedRequest save = request("/otherReceivable/handAdd");
        assertEquals(customId, save.param("custom_id"));
        assertEquals("300", save.param("amount"));
        assertEquals("旧账", save.param("note"));
        // Exactly one other_receivable record exists after the save; its id and order_no are
        // reused below for the detail and the pay check.
        List<JsonObject> debts = BackendStandIn.records("other_receivable");
        assertEquals(1, debts.size());
        // Saving starts the detail screen; waitFor polls until an intent is queued, and started()
        // then takes that intent.
        waitFor("the debt detail", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = started(screen);
        assertEquals(AccountDebtDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(debts.get(0).get("id").getAsString(), detail.getStringExtra("id"));
        // The detail is opened with the very intent the save produced, so it loads the debt by
        // that id and first shows it as 未核销.
        AccountDebtDetailActivity shown = open(AccountDebtDetailActivity.class, detail);
        waitFor("the detail", () -> ScreenText.shows(shown, "未核销"));
        String number = debts.get(0).get("order_no").getAsString();
        // PHONE and COMPANY come from the base class and identify the logged-in maker shown on the
        // detail.
        waitFor("its number and maker", () -> ScreenText.shows(shown, number) && ScreenText.shows(shown, PHONE));
        assertTrue(ScreenText.shows(shown, COMPANY));

        // a second debt, revoked on its detail, is listed but left out of the total
        BasicAccountDebtActivity second = open(BasicAccountDebtActivity.class);
        // This time the customer row view is clicked directly instead of tapping the "客户*" label;
        // no note is typed, only an amount of 100.
        click(second, R.id.view_custom);
        Picker.pick(second, p -> Picker.tap(p, "张三"));
        type(second, R.id.etv_amount, "100");
        click(second, R.id.tv_save);
        waitFor("its detail", () -> shadowOf(second).peekNextStartedActivity() != null);
        AccountDebtDetailActivity revoked = open(AccountDebtDetailActivity.class, started(second));
        Picker.tap(revoked, "撤销");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        request("/otherReceivable/revoke");

        // the history lists it as not yet settled, under its customer, in the total
        AccountDebtListActivity history = open(AccountDebtListActivity.class);
        request("/otherReceivable/handDebtsList");
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // The list must hold both debts before its rows are read; the row at index 1 is then
        // checked for type "3".
        waitFor("the saved debt", () -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        AccountDebt debt = (AccountDebt) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(1);
        assertEquals("3", debt.getType());
        assertTrue(ScreenText.shows(history, "未核销"));
        assertTrue(ScreenText.shows(history, "张三"));
        // The total counts only the unrevoked debt: 300 is shown as ¥300.00, and the revoked 100
        // is left out, so it is not ¥400.00.
        assertEquals("¥300.00", text(history, R.id.tv_total_amount));

        // 收款 on its detail collects it in its shop, naming it, in full into cash; settled, it offers neither 收款 nor 撤销
        Picker.tap(shown, "收款");
        // The first detail screen, still open, starts the pay screen, which must get the same shop
        // id and a checkList naming this debt's id; cash is picked and 付款 pays it.
        Picker.pick(shown, pay -> {
            assertTrue(pay instanceof CustomerLogPayActivity);
            assertEquals(shopId, pay.getIntent().getStringExtra("shopId"));
            List<?> named = (List<?>) pay.getIntent().getSerializableExtra("checkList");
            assertEquals(debts.get(0).get("id").getAsString(), ((CustomLogOtherEntity) named.get(0)).getId());
            Picker.tap(pay, "现金");
            Picker.tap(pay, "付款");
        });
        waitFor("the settled debt", () -> ScreenText.shows(shown, "已核销"));
        // Once settled, neither action label is shown on the detail any more.
        assertTrue(!ScreenText.shows(shown, "收款") && !ScreenText.shows(shown, "撤销"));
    }

    /**
     * 导入欠款: a workbook (.xlsx) of debts, picked and uploaded, makes a debt of each row of a known customer; the history
     * opens on the result (1 imported, 1 refused: an unknown customer) and lists the debt.
     */
    @Test
    public void debtsAreImportedFromAWorkbook() throws Exception {
        logIn();
        // Only 张三 is seeded, so the workbook row for 王五 names an unknown customer and is refused.
        seed("custom", "name", "张三");
        // LocalDate.toString gives yyyy-MM-dd, the form later compared with the imported debt's
        // tdate.
        String day = java.time.LocalDate.now().toString();
        java.io.File workbook = java.io.File.createTempFile("debts", ".xlsx");
        workbook.deleteOnExit();
        try (org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
             java.io.FileOutputStream out = new java.io.FileOutputStream(workbook)) {
            org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet();
            // A header row followed by two data rows; the second row leaves its date and note
            // empty.
            String[][] rows = {{"*客户名称", "*欠款金额", "欠款日期", "备注"}, {"张三", "300", day, "旧账"}, {"王五", "100", "", ""}};
            for (int r = 0; r < rows.length; r++) {
                org.apache.poi.ss.usermodel.Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    // the amounts as numbers, the rest as text
                    if (r > 0 && c == 1) {
                        row.createCell(c).setCellValue(Double.parseDouble(rows[r][c]));
                    } else {
                        row.createCell(c).setCellValue(rows[r][c]);
                    }
                }
            }
            // The workbook is written inside the try-with-resources, so both the workbook and the
            // stream are closed before the file is picked.
            book.write(out);
        }
        // 所有文件访问权限 granted (the phone's shared storage, where the workbook lies)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(workbook.getParent());
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The MANAGE_EXTERNAL_STORAGE app op is set to allowed for this app's uid and package.
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        BasicAccountDebtActivity screen = open(BasicAccountDebtActivity.class);

        Picker.tap(screen, "导入欠款");
        // The import screen: tapping the upload area starts a picker, whose result is fed back
        // with the workbook's file URI; confirming sends confirmImportOwed, and the screen then
        // finishes.
        Picker.pick(screen, importing -> {
            Picker.tap(importing.findViewById(R.id.ll_upload_file));
            shadowOf(importing).receiveResult(started(importing), android.app.Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(workbook)));
            Picker.tap(importing.findViewById(R.id.tv_confirm));
            request("/custom/confirmImportOwed");
            waitFor("the upload", importing::isFinishing);
        });
        // The import screen's finish leaves the history started from the debt screen, with the
        // latest dialog reporting the counts: 张三 imported and 王五 refused.
        AccountDebtListActivity history = open(AccountDebtListActivity.class, started(screen));
        android.app.Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("1条", ((android.widget.TextView) result.findViewById(R.id.tv_succeed_count)).getText().toString());
        assertEquals("1条", ((android.widget.TextView) result.findViewById(R.id.tv_error_count)).getText().toString());
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        waitFor("the imported debt", () -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        AccountDebt debt = (AccountDebt) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0);
        // The numeric cell 300.0 comes back on the listed debt as the string "300".
        assertEquals("300", debt.getAmount());
        assertEquals(day, debt.getTdate());
    }

    /**
     * 导入欠款: a workbook picked from a documents app that names it with its folder (Download/欠款.xlsx) is copied and
     * shown by its name, ready to upload.
     */
    @Test
    public void aWorkbookNamedWithItsFolderIsPicked() throws Exception {
        logIn();
        // The empty temp file only supplies an input stream for the content URI; its content is
        // not checked here.
        java.io.File workbook = java.io.File.createTempFile("debts", ".xlsx");
        workbook.deleteOnExit();
        // A documents-provider URI whose encoded document id, primary:Download/欠款.xlsx, includes
        // the folder.
        android.net.Uri picked = android.net.Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2F欠款.xlsx");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app.getContentResolver()).registerInputStream(picked, new java.io.FileInputStream(workbook));
        // A fake cursor: moveToFirst succeeds, any column read returns the folder-qualified name,
        // and close does nothing, so a query on the URI yields that name.
        shadowOf(app.getContentResolver()).setCursor(picked, new org.robolectric.fakes.BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "Download/欠款.xlsx";
            }

            @Override
            public void close() {
            }
        });
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(workbook.getParent());
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        BasicAccountDebtActivity screen = open(BasicAccountDebtActivity.class);

        Picker.tap(screen, "导入欠款");
        HistoryDebtImportActivity importing = open(HistoryDebtImportActivity.class, started(screen));
        Picker.tap(importing.findViewById(R.id.ll_upload_file));
        // The picker result is delivered to the intent the upload tap started, carrying the
        // content URI rather than a file URI.
        shadowOf(importing).receiveResult(started(importing), android.app.Activity.RESULT_OK, new Intent().setData(picked));

        // The folder prefix is dropped, leaving only the file name.
        assertEquals("欠款.xlsx", text(importing, R.id.tv_file_name));
    }

    @Test
    public void aDebtWithoutACustomerIsNotSaved() {
        logIn();
        BasicAccountDebtActivity screen = open(BasicAccountDebtActivity.class);

        // An amount is typed but no customer is picked, so the save must stop at the toast and
        // send no handAdd request.
        type(screen, R.id.etv_amount, "300");
        click(screen, R.id.tv_save);

        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/otherReceivable/handAdd").isEmpty());
    }
}
