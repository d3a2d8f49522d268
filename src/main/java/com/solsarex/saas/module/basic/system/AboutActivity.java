/*
 * Shows an app information screen: the installed version name, a phone number that dials when
 * tapped, a website link that opens a viewer, a button that copies an e-mail string, and an
 * agreement line with two clickable segments. On creation it registers with EventBus and asks
 * CommonController for a version check, and the answer arrives as a VersionCheckEvent on the main
 * thread. If the event belongs to this screen and reports a new version, a non-cancelable
 * DialogPlus offers the update. Confirming either opens the market on EMUI, or requests storage
 * permission, logs the download and fetches the APK into the app's external downloads folder,
 * showing progress in the dialog and starting the installer on success. The dialog views are kept
 * in fields because the later download callbacks update them.
 */
package com.solsarex.saas.module.basic.system;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.AppManager;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.CommonUtils;
import com.dralelin.cancertool.http.AnalysisService;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.dralelin.download_library.bean.DownloadInfo;
import com.dralelin.download_library.controller.IDownloadListener;
import com.dralelin.download_library.controller.DralelinDownloadController;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.event.TextViewClickModel;
import com.solsarex.saas.event.VersionCheckEvent;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.MyFileProvider;
import com.solsarex.saas.util.RomUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.TextCustomClick;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity {
    /**
     * Created in initView before versionCheck runs, so versionCheck must not be called earlier.
     */
    private CommonController commonController;

    /**
     * Download address from the latest new-version event, and checkPermission skips the download
     * while it is empty.
     */
    private String updateUrl;

    /**
     * The update dialog currently shown. Download callbacks dismiss it, a failed non-forced
     * download nulls it, and onDestroy dismisses and clears it.
     */
    DialogPlus dialogPlus;
    /**
     * The value "1" marks a forced update: after a successful download the dialog stays open in
     * message mode, and a failed download closes every activity.
     */
    String forceUpdate;
    /**
     * These views come from the update dialog layout and are reassigned each time a new-version
     * event arrives. The download callbacks use them to switch between message mode and progress
     * mode.
     */
    LinearLayout llMessage, llProgress;
    TextView tvDownloadPercent;
    ProgressBar progressBar;
    TextView tvConfirm, tvCancel;

    /**
     * The save view id comes from the shared common resources, and the other ids come from the
     * app's own R.
     */
    @BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;
    @BindView(R.id.tv_version) TextView tv_version;
    @BindView(R.id.tv_phone) TextView tv_phone;
    @BindView(R.id.tv_web_url) TextView tv_web_url;
    @BindView(R.id.tv_agreement) TextCustomClick tv_agreement;
    @BindView(R.id.img_copy) ImageView img_copy;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            //将该类绑定到eventbus
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView();
    }
    private void initView(){
            //给电话添加下划线
        tv_phone.setPaintFlags(tv_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_phone.setOnClickListener(new View.OnClickListener() {
                //点电话号码呼叫
            @Override
            public void onClick(View v) {
                // Whatever text the layout shows is passed on as the number to dial.
                CommonUtils.callPhone(AboutActivity.this, tv_phone.getText().toString());
            }
        });
        tv_web_url.setPaintFlags(tv_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_web_url.setOnClickListener(new View.OnClickListener() {
                //给官网加下划线和操作
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The displayed text is parsed as the URI. With no app able to view it,
                // startActivity throws ActivityNotFoundException.
                intent.setData(Uri.parse(tv_web_url.getText().toString()));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });
        //复制邮件按钮
        img_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This copies a string resource, not the text of any view on screen.
                CommonUtils.copyToBoard(AboutActivity.this, AboutActivity.this.getResources().getString(R.string.common_emial));
                ToastUtil.show("复制成功");
            }
        });
        commonController = new CommonController(this);
        toolbar_save.setVisibility(View.GONE);
        //获取包管理者
        PackageManager packageManager = mContext.getPackageManager();
        try {
            //获取包管理者后，可以得到一个packageinfo
            String version = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionName;
            //设置页面版本信息
            tv_version.setText(String.format("示例应用: V %s", version));
        } catch (PackageManager.NameNotFoundException e){
            // If the lookup fails, the version label keeps whatever text the layout gave it.
            e.printStackTrace();
        }
        //检查新版本
        versionCheck();
        //设置协议
        setAgreementClick();
    }

    private void setAgreementClick(){
        // Segments are listed in display order. The two bracketed titles are built with true and
        // indexes 0 and 1, and the plain connecting text with false and -1.
        List<TextViewClickModel> beans = new ArrayList<>();
        beans.add(new TextViewClickModel("点击前往查看", false, -1));
        beans.add(new TextViewClickModel("《用户协议》", true, 0));
        beans.add(new TextViewClickModel("与", false, -1));
        beans.add(new TextViewClickModel("《隐私政策》", true, 1));
        tv_agreement.setTextView(beans);
    }
    public void versionCheck() {
        // The result is not returned here and arrives later through onEventMainThread, filtered by
        // type.
        commonController.versionCheck(1);
    }
    /**
     * Under this EventBus naming convention the handler runs on the main thread, so it can touch
     * views directly. Other version-check events also reach it, so the type check filters them
     * out.
     */
    public void onEventMainThread(VersionCheckEvent event) {
            //判断是关于这个activity中的版本信息
        if (event.getType() != R.string.version_check_about) return;

        if (event.getData() != null) {
            VersionCheckEvent.Data data = event.getData();
            // Only have_new equal to "1" shows a dialog, and any other value, including null, does
            // nothing.
            if ("1".equals(data.getHave_new())) {
                updateUrl = data.getUrl();
                forceUpdate = data.getForce_update();
                    //添加apk的dialog,需要与dialog的框架
                View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_update_version_dialog, null);
                TextView tvVersionName = dialogView.findViewById(R.id.tv_version_name);
                llMessage = dialogView.findViewById(R.id.ll_message);
                TextView tvMessage = dialogView.findViewById(R.id.tv_message);
                llProgress = dialogView.findViewById(R.id.ll_progress);
                progressBar = dialogView.findViewById(R.id.progress_bar);
                tvDownloadPercent = dialogView.findViewById(R.id.tv_download_percent);
                tvConfirm = dialogView.findViewById(R.id.tv_confirm);
                tvCancel = dialogView.findViewById(R.id.tv_cancel);
                    //设置版本信息
                tvVersionName.setText(data.getVersion());
                    //设置版本更新内容
                tvMessage.setText(data.getUpdate_text());
                    //如果是强制更新，去掉取消按钮
                tvCancel.setVisibility("1".equals(data.getForce_update()) ? View.GONE : View.VISIBLE);
                    //dialog的构造器
                dialogPlus = DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(dialogView))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(false)
                        .setBackgroundColorResId(ContextCompat.getColor(this, R.color.color_transparent))
                        //点击不同的按钮设置不同的操作
                        .setOnClickListener((plus, v) -> {
                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    plus.dismiss();
                                    break;
                                case R.id.tv_confirm:
                                    // On EMUI, confirm opens the market instead of downloading and
                                    // leaves the dialog showing.
                                    if (RomUtil.isEmui()) {
                                        RomUtil.jumpMarket(this);
                                        break;
                                    }
                                    // The version id is kept only for the download log request.
                                    checkPermission(data.getId());
                                    break;
                                default:
                                    break;
                            }
                        }).create();
                dialogPlus.show();
            }
        }
    }
        /**
         * 检查外部存储权限
         */
        @SuppressLint("CheckResult")
        private void checkPermission(String versionId) {
            RxPermissions rxPermissions = new RxPermissions(this);
            //申请外部存储权限
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(b -> {
                        // The download goes ahead if permission is granted, or on Android 11 and
                        // later even when it is denied, as long as a URL is set. Otherwise nothing
                        // happens and the dialog stays in message mode.
                        if ((b || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && !TextUtils.isEmpty(updateUrl)) {
                            // The download is logged before it starts, and the log's outcome is
                            // ignored.
                            versionDownloadLog(versionId);
                            // The dialog switches to progress mode and both buttons are hidden, so
                            // it cannot be closed during the download.
                            llMessage.setVisibility(View.GONE);
                            llProgress.setVisibility(View.VISIBLE);
                            tvConfirm.setVisibility(View.GONE);
                            tvCancel.setVisibility(View.GONE);

                            DralelinDownloadController downloadController = new DralelinDownloadController(mContext, new IDownloadListener() {
                                @Override
                                public void onSuccess(int type, DownloadInfo downloadInfo) {
                                    ToastUtil.show("下载成功！");
                                    // This path must match the target passed to downLoadApp below.
                                    // If the file is missing, the method returns and the dialog
                                    // stays in progress mode.
                                    File apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"saas.apk") ;
                                    if (!apkFile.exists()) {
                                        return;
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // From Android 7 a file URI handed to another app throws, so a
                                    // FileProvider content URI is built instead. Its authority
                                    // string must match the provider the app declares.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        //判断版本大于等于7.0
                                        //生成文件的uri
                                        Uri apkUri = MyFileProvider.getUriForFile(mContext, "com.solsarex.saas.fileProvider", apkFile);
                                        //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                    } else {
                                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                                    }
                                    // For a forced update the dialog is reset to message mode with
                                    // confirm visible, so the user can try again. Cancel stays
                                    // hidden.
                                    if ("1".equals(forceUpdate)) {
                                        llMessage.setVisibility(View.VISIBLE);
                                        llProgress.setVisibility(View.GONE);
                                        progressBar.setProgress(0);
                                        tvDownloadPercent.setText("0%");
                                        tvConfirm.setVisibility(View.VISIBLE);
                                        tvCancel.setVisibility(View.GONE);
                                    } else {
                                        if (dialogPlus != null && dialogPlus.isShowing()) {
                                            dialogPlus.dismiss();
                                        }
                                    }
                                    // The installer is started in both the forced and optional
                                    // cases.
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailure(int type, DownloadInfo downloadInfo) {
                                    ToastUtil.show("下载失败！");
                                    if ("1".equals(forceUpdate)) {
                                        // A failed forced update closes every activity tracked by
                                        // AppManager instead of letting the user continue.
                                        AppManager.getAppManager().finishAllActivity();
                                        return;
                                    }
                                    if (dialogPlus != null && dialogPlus.isShowing()) {
                                        dialogPlus.dismiss();
                                        // Nulling the field means onDestroy has nothing left to
                                        // dismiss.
                                        dialogPlus = null;
                                    }
                                }

                                @Override
                                public void onLoading(int type, DownloadInfo downloadInfo) {
                                    // The same progress value feeds the bar and the label, so a
                                    // value of 42 shows as "42%".
                                    progressBar.setProgress(downloadInfo.getProgress());
                                    tvDownloadPercent.setText(downloadInfo.getProgress() + "%");
                                }
                            });
                            // The target path is the downloads directory plus /saas.apk, which is
                            // the same file onSuccess looks for.
                            downloadController.downLoadApp(1, updateUrl, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/saas.apk", false, false);
                        }
                    });
        }

        private void versionDownloadLog(String versionId){
            // The log request is fire-and-forget: success does nothing, and the observer
            // suppresses its toast.
            AnalysisService.INSTANCE.versionDownloadLog(this, versionId)
                    .compose(ResponseTransformer.transform())
                    .subscribe(new HttpObserver<Object>() {
                        @Override
                        protected void onSucceed(Object data) throws Exception {

                        }

                        @Override
                        protected boolean showToast() {
                            return false;
                        }
                    });
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // An open update dialog is dismissed so it is not left showing after the activity is
            // gone.
            if (dialogPlus != null) {
                if (dialogPlus.isShowing()) {
                    dialogPlus.dismiss();
                }
                dialogPlus = null;
            }
            //解除绑定
            EventBus.getDefault().unregister(this);
        }
}
