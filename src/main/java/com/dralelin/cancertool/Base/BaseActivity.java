/*
 * Base activity on RxAppCompatActivity. onCreate sets the layout named by getLayoutResource and
 * binds views with ButterKnife. onContentChanged then hooks up the toolbar and back key however
 * the layout was set. A counter lets overlapping requests share one loading dialog. onDestroy
 * closes both dialogs and unbinds the views before calling super, and bindUntilDestroy ends
 * subscriptions when the page is destroyed.
 */
package com.dralelin.cancertool.Base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Widget.LoadingDialog;
import com.dralelin.cancertool.http.AnalysisService;
import com.dralelin.cancertool.http.flowable.HttpObserver;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.dralelin.cancertool.mvp.IBaseView;
import com.dralelin.common.R;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity基类：getLayoutResource()给出布局，onCreate中设置并用ButterKnife绑定；
 * 提供加载对话框、升级提示、页面统计和bindUntilDestroy。
 */
public abstract class BaseActivity extends RxAppCompatActivity implements IBaseView {

    /**
     * Because getClass runs on the instance, this holds the concrete subclass's simple name, not
     * BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 本页（onCreate后）
     */
    public Context mContext;

    /**
     * 标题栏及其返回键（布局含toolbar/toolbar_back时；返回键调onBack）
     */
    public View toolbar;
    public TextView toolbar_back;

    /**
     * This is set only when onCreate set a layout. It stays null when getLayoutResource is 0, and
     * onDestroy then skips unbinding.
     */
    private Unbinder unbinder;
    private LoadingDialog processDialog;
    /**
     * Counts showProcessDialog calls not yet matched by closeProcessDialog; the dialog closes only
     * when the count returns to 0.
     */
    private int processDialogCount;
    private AlertDialog updateTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        int layout = getLayoutResource();
        if (layout != 0) {
            setContentView(layout);
            // The bind must come after setContentView, because ButterKnife looks views up in the
            // content that has already been set.
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * Finds toolbar/toolbar_back whenever a layout is set, also when a subclass (getLayoutResource 0)
     * calls setContentView itself.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Both lookups return null when the layout has no toolbar. toolbar_back is assigned only
        // when the back view is a TextView, but any back view gets the click handler.
        toolbar = findViewById(R.id.toolbar);
        View back = findViewById(R.id.toolbar_back);
        if (back instanceof TextView) {
            toolbar_back = (TextView) back;
        }
        if (back != null) {
            // Going through onBack lets a subclass change what the back key does; by default it
            // finishes the page.
            back.setOnClickListener(v -> onBack());
        }
    }

    /**
     * 布局id；0表示子类自己设置布局
     */
    public abstract int getLayoutResource();

    /**
     * showDateSelectDialog选定日期（yyyy-MM-dd）后的回调
     */
    public interface OnDateSelectListener {
        void onConfirm(String date);
    }

    private OnDateSelectListener onDateSelectListener;

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    /**
     * 日期选择框，初始为date（yyyy-MM-dd，无法解析时为今天），确定后交给OnDateSelectListener
     */
    public void showDateSelectDialog(String date) {
        // The listener is read when a date is confirmed, not when the dialog opens, so the
        // listener set most recently receives it. If none is set, the choice is dropped.
        DatePickerUtils.initTime(getActivityFragmentManager(), (view, year, month, day) -> {
            if (onDateSelectListener != null) {
                onDateSelectListener.onConfirm(DatePickerUtils.dateForm(year, month, day));
            }
        }, date);
    }

    /**
     * 标题栏返回键：关闭本页
     */
    public void onBack() {
        finish();
    }

    /**
     * 标题显示在布局的toolbar_title中
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Layouts without toolbar_title get only the window title set by super.
        View titleView = findViewById(R.id.toolbar_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 启动本页的Intent中的字符串参数
     */
    protected String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * android.app的FragmentManager（DatePickerDialog等用）
     */
    @SuppressWarnings("deprecation")
    public android.app.FragmentManager getActivityFragmentManager() {
        return getFragmentManager();
    }

    /**
     * 请求时是否显示加载对话框（showProcessDialog）
     */
    protected boolean showProgress() {
        return true;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * 显示加载对话框；与closeProcessDialog成对调用，最后一次关闭时才消失
     */
    public void showProcessDialog() {
        // When this is skipped the count is not raised. The matching closeProcessDialog then finds
        // 0 and, since no dialog exists, does nothing.
        if (isFinishing() || !showProgress()) {
            return;
        }
        if (processDialog == null) {
            processDialog = new LoadingDialog();
            processDialog.initDialog(this);
        }
        // Example: two requests call show, so the count is 2. The first close leaves 1 and the
        // dialog stays up; the second close brings it to 0 and closes the dialog.
        processDialogCount++;
        processDialog.show();
    }

    public void closeProcessDialog() {
        // The count is kept at 0 or above, so an extra close cannot make it negative and the next
        // show still counts from 0.
        if (processDialogCount > 0) {
            processDialogCount--;
        }
        if (processDialogCount == 0 && processDialog != null) {
            processDialog.close();
        }
    }

    /**
     * 系统升级提示
     */
    public void showUpdateTipDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        // A tip already on screen gets the new message instead of a second dialog opening over it.
        if (updateTipDialog != null && updateTipDialog.isShowing()) {
            updateTipDialog.setMessage(msg);
            return;
        }
        updateTipDialog = new AlertDialog.Builder(this)
                .setTitle("系统升级提示")
                .setMessage(TextUtils.isEmpty(msg) ? "系统正在升级，请稍后再试" : msg)
                .setCancelable(false)
                .setPositiveButton("我知道了", (dialog, which) -> dialog.dismiss())
                .create();
        updateTipDialog.show();
    }

    /**
     * 页面浏览统计（用户同意隐私协议后才记录）
     */
    public void saveDailyStatisticsLog(String browse_page) {
        // The stored flag defaults to false, so nothing is logged before it is set.
        if (!SpUtils.getBoolean("sp_private_agree", false)) return;
        if (TextUtils.isEmpty(browse_page)) return;
        // The result is ignored and no toast is shown. The subscription ends with the page through
        // bindUntilDestroy.
        AnalysisService.INSTANCE.saveDailyStatisticsLog(this, "2", browse_page)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<Object>() {
                    @Override
                    protected void onSucceed(Object o) {
                    }

                    @Override
                    protected boolean showToast() {
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (processDialog != null) {
            // Pending shows are dropped and the dialog is closed whatever the count, so it does
            // not outlive the activity's window.
            processDialogCount = 0;
            processDialog.close();
        }
        if (updateTipDialog != null && updateTipDialog.isShowing()) {
            updateTipDialog.dismiss();
        }
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {
                // already unbound by the subclass
            }
            unbinder = null;
        }
        // super.onDestroy runs last, so the dialogs and bound views are released while the
        // activity is still intact.
        super.onDestroy();
    }
}
