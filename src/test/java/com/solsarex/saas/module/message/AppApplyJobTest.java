package com.solsarex.saas.module.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** M1: a member's application for an app is shown from the to-do and approved. */
public class AppApplyJobTest extends JobTest {

    @Test
    public void anApplicationIsApproved() {
        logIn();
        Map<String, Object> user = new HashMap<>();
        user.put("name", "孙七");
        user.put("phone", "13700000002");
        user.put("role", "销售员");
        Map<String, Object> app = new HashMap<>();
        app.put("name", "店铺管理");
        app.put("description", "管理线上店铺");
        app.put("app_id", "87");
        app.put("state", "1");
        Map<String, Object> apply = new HashMap<>();
        apply.put("user", user);
        apply.put("app", app);
        String id = BackendStandIn.seed("message_app_apply", apply).get("id").getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppApplyActivity.class);
        intent.putExtra("ID", id);
        AppApplyActivity screen = open(AppApplyActivity.class, intent);
        assertEquals(id, request("/message_app_apply_info").param("id"));
        waitFor("the application", () -> "店铺管理".equals(text(screen, R.id.tv_app_apply_title)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_app_apply).getVisibility());

        click(screen, R.id.tv_app_apply_agree);
        RecordedRequest approve = request("/message_app_apply_approve");
        assertEquals(id, approve.param("id"));
        assertEquals("0", approve.param("state"));
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("审核成功！", ShadowToast.getTextOfLatestToast());
    }
}
