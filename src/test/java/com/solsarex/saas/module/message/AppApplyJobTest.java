/*
 * Covers the messages of an administrator. One test opens a member's application for an app by its
 * id and approves it, after which the screen closes. The other has two people apply to join the
 * admin's company and adds one bill reminder. The home's bell and reminder popup then show these,
 * and the message centre marks them all read. The to-do list agrees to one request and refuses the
 * other, each through the "common" confirm dialog. The status screens the applicants were sent to
 * then read the administrator's answer.
 */
package com.solsarex.saas.module.message;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.event.LoginEvent;
import com.solsarex.saas.module.company.CompanyJoinActivity;
import com.solsarex.saas.module.company.JoinStatusActivity;
import com.solsarex.saas.module.main.MainActivity;
import com.solsarex.saas.module.main.MainScreenTest;
import com.solsarex.saas.module.main.MessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * M1: a member's application for an app is approved; waiting join requests and a bill reminder show on the home's
 * bell and popup and in the message centre, are marked read, and the requests agreed and refused from the to-do list.
 */
public class AppApplyJobTest extends MainScreenTest {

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
        // seed returns the new record's id, which the screen gets as its ID extra and sends back
        // in both requests.
        String id = seed("message_app_apply", "user", user, "app", app);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppApplyActivity.class);
        intent.putExtra("ID", id);
        AppApplyActivity screen = open(AppApplyActivity.class, intent);
        assertEquals(id, request("/message_app_apply_info").param("id"));
        waitFor("the application", () -> "店铺管理".equals(text(screen, R.id.tv_app_apply_title)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_app_apply).getVisibility());

        click(screen, R.id.tv_app_apply_agree);
        RecordedRequest approve = request("/message_app_apply_approve");
        assertEquals(id, approve.param("id"));
        // Approving sends state "0" with the application's id; the seeded app's state is "1".
        assertEquals("0", approve.param("state"));
        // The screen finishes once the approval answer arrives, so isFinishing is polled before
        // the toast is read.
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("审核成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinRequestsAreAgreedAndRefused() {
        // The returned login data gives the company and user ids that the join forms are opened
        // with.
        LoginEvent.Data admin = logIn();
        Intent agreed = applyToJoin(admin, "13900000002");
        Intent refused = applyToJoin(admin, "13900000003");
        // The reminder is seeded unread, so with the two join requests the bell should count
        // three.
        seed("message", "message_type", "9", "type", "100", "title", "本月摊位费待缴", "is_read", "0");

        MainActivity main = openMain();
        Fragment home = main.getAdapter().getItem(0);
        waitFor("unread", () -> "3条未读".equals(((TextView) home.requireView().findViewById(R.id.tv_message_un_read)).getText().toString()));
        DialogFragment popup = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("ThingReminderDialog");
        // The popup lists two reminders out of the three unread messages.
        assertEquals(2, ((RecyclerView) popup.requireView().findViewById(R.id.rcy_reminder)).getAdapter().getItemCount());
        popup.dismiss();

        MessageActivity centre = open(MessageActivity.class);
        waitFor("two to-dos", () -> "2".equals(text(centre, R.id.tv_thing_to_do_count)));
        Picker.tap(centre, "全部已读");
        request("/message/messageAllRead");
        // After marking all read the to-do count is hidden rather than shown as zero.
        waitFor("all read", () -> centre.findViewById(R.id.tv_thing_to_do_count).getVisibility() == View.GONE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageThingToDoActivity.class);
        // The type extra "2" is sent on as the list request's type parameter.
        intent.putExtra("type", "2");
        MessageThingToDoActivity todo = open(MessageThingToDoActivity.class, intent);
        assertEquals("2", request("/message/getMyMessageList").param("type"));
        answer(todo, "13900000002申请加入" + COMPANY, R.id.tv_agree);
        // Agreeing sends status 1 and refusing below sends status 2.
        assertEquals("1", request("/message/dealMessage").param("status"));
        // An agreed request leaves the visible list, so the refusal looks up the remaining row
        // afterwards.
        waitFor("the agreed request settled", () -> !ScreenText.onScreen(todo, "13900000002申请加入" + COMPANY));
        answer(todo, "13900000003申请加入" + COMPANY, R.id.tv_refuse);
        assertEquals("2", request("/message/dealMessage").param("status"));

        // The intents saved when each person applied reopen their status screens, which must now
        // read the answers.
        JoinStatusActivity yes = open(JoinStatusActivity.class, agreed);
        waitFor("agreed", () -> "管理员已同意您加入该企业".equals(text(yes, R.id.tv_progress_name)));
        JoinStatusActivity no = open(JoinStatusActivity.class, refused);
        waitFor("refused", () -> "企业管理员已拒绝您的申请".equals(text(no, R.id.tv_progress_name)));
    }

    /** The applicant's join form of the admin's company; the status screen it opens. */
    private static Intent applyToJoin(LoginEvent.Data admin, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyJoinActivity.class);
        intent.putExtra("companyId", admin.getCompany_id());
        intent.putExtra("userId", admin.getUser_id());
        CompanyJoinActivity join = open(CompanyJoinActivity.class, intent);
        type(join, R.id.et_phone, phone);
        click(join, R.id.tv_get_code);
        waitFor("the code", () -> BackendStandIn.smsCode(phone) != null);
        type(join, R.id.et_sms_code, BackendStandIn.smsCode(phone));
        ((CheckBox) join.findViewById(R.id.cb_agreement)).setChecked(true);
        click(join, R.id.tv_join);
        // The status screen is started only after the join answer arrives, so the started activity
        // is polled before started() takes it.
        waitFor("status screen", () -> shadowOf(join).peekNextStartedActivity() != null);
        return started(join);
    }

    /** Taps agree or refuse on the to-do that shows this text, and confirms. */
    private static void answer(MessageThingToDoActivity todo, String content, int button) {
        View row = ScreenText.row(todo, content);
        row.findViewById(button).performClick();
        settle();
        // Runs main-looper work delayed by up to a second, so the confirm dialog is in place
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment confirm = (DialogFragment) todo.getSupportFragmentManager().findFragmentByTag("common");
        confirm.requireView().findViewById(R.id.tv_confirm).performClick();
        settle();
    }
}
