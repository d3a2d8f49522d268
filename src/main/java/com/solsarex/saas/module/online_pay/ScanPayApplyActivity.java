/*
 * Shows a web page picked by the intent extras "url", "title", "headers" and "type". Types 0, 1
 * and 4 log a page view, and type 1 adds a help-center button that reopens this activity as type
 * 2. Link clicks are routed by scheme and host. When the page asks for a file, its callback is
 * stored in one of two fields, then showPermissionDialog, judgePermission, the photo dialog and
 * onActivityResult run in that order to answer it and clear it. The same permission path also
 * handles type 0 (save an image through Glide) and type 1 (DownloadRunnable on a worker thread).
 * The download result reaches the UI thread as MyHandler message 6 for success or 3 for failure.
 */
package com.solsarex.saas.module.online_pay;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dralelin.cancertool.Base.Base2Activity;
import com.dralelin.cancertool.Util.SpUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.solsarex.saas.R;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.entity.ParallelOrder;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.module.basic.system.HorizontalProgressBar;
import com.solsarex.saas.module.basic_version.sales.SalesGoodSelectActivity;
import com.solsarex.saas.module.sell.DesignatesActivity;
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew;
import com.solsarex.saas.util.FileUtils;
import com.solsarex.saas.util.HttpUtil;
import com.solsarex.saas.util.MyFileProvider;
import com.solsarex.saas.util.SpEntityUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.AndroidtoJs;
import com.solsarex.saas.view.dialog.CommonConfirmDialog;
import com.solsarex.saas.view.dialog.PermissionConfirmDialog;
import com.solsarex.saas.view.dialog.SelectDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网页页面（扫码支付申请、企业支付申请、帮助中心等）
 */
public class ScanPayApplyActivity extends Base2Activity {

    private TextView toolbar_title;
    private WebView web_view;
    private HorizontalProgressBar progress_bar;
    /**
     * Pending chooser callback from the openFileChooser overloads. It is set before the permission
     * prompt, and every path checks it before mUploadCallbackAboveL, so when both are set only
     * this one is answered.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Pending callback from onShowFileChooser. It takes an array, so single results are wrapped as
     * a one-element array and cancellations pass null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Set by goCamera just before the capture intent and read for request 22 in onActivityResult.
     * It is not reset afterwards, so it keeps the last photo location.
     */
    private Uri uri; // 拍照图片路径

    /**
     * Created in initView, so it exists before any download can start. The download thread only
     * posts message codes to it.
     */
    private MyHandler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_scan_pay_apply);
        initView();
        setAutoSaveDailyStatisticsLog();
    }

    /**
     * 页面浏览统计：按type记录本页（BaseActivity无此钩子，在onCreate中调用）
     */
    public void setAutoSaveDailyStatisticsLog() {
        String tag = "";
        // The default here is -1, but initView defaults to 0. A missing extra therefore logs
        // nothing, yet initView treats the page as type 0. Types 2 and 3 also leave tag empty, so
        // the help-center page opened with type 2 is never logged.
        int type = getIntent().getIntExtra("type", -1);
        if (type == 0) {
            tag = "module.online_pay.ScanPayApplyActivity";
        } else if (type == 1) {
            tag = "module.online_pay.EnterprisePayApplyActivity";
        } else if (type == 4) {
            tag = "module.online_pay.YearReportActivity";
        }
        if (!TextUtils.isEmpty(tag)) {
            saveDailyStatisticsLog(tag);
        }
    }

    private void initView() {
        TextView toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        // Reuses the shared toolbar's save view as the help-center button. Only type 1 makes it
        // visible and gives it an icon and a click action.
        TextView tv_help_center = findViewById(com.dralelin.common.R.id.toolbar_save);
        web_view = findViewById(R.id.wb_webview);
        progress_bar = findViewById(R.id.progress_bar);

        //返回键
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        myHandler = new MyHandler(this);
        // With no "type" extra this is 0, which skips the help-center button.
        int type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            //企业支付申请页面 显示：帮助中心 按钮
            tv_help_center.setVisibility(View.VISIBLE);
            tv_help_center.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_doubt,0,0,0);
            tv_help_center.setCompoundDrawablePadding(SizeUtils.dp2px(6));
            tv_help_center.setText("帮助中心");
            tv_help_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //帮助中心点击
                    Intent intent = new Intent();
                    // Opens a second instance of this activity as type 2, passing the help-center
                    // URL and the headers from HttpUtil. The help page therefore loads with those
                    // request headers, gets its own title fallback, and has no help button of its
                    // own.
                    intent.setClass(ScanPayApplyActivity.this, ScanPayApplyActivity.class);
                    intent.putExtra("url", Constant.ENTERPRISE_PAY_APPLY_HELP_CENTER);
                    intent.putExtra("title", "帮助中心");
                    intent.putExtra("headers", HttpUtil.getHeaders());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            });
        }
        WebSettings localSettings = web_view.getSettings();
        localSettings.setUseWideViewPort(true);
        localSettings.setLoadWithOverviewMode(true);
        localSettings.setJavaScriptEnabled(true);//支持javascript
        localSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        localSettings.setSupportZoom(true);//支持缩放
        localSettings.setBlockNetworkImage(false);// 解决图片不显示
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            localSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//不允许混合内容
        }
        localSettings.setPluginState(WebSettings.PluginState.ON);//插件的支持
        localSettings.setAllowFileAccess(true);
        localSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//支持本地缓存的使用
        localSettings.setDomStorageEnabled(true);//支持HTML5中LocalStorage的使用
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB limit for the application cache stored under
        // the app's cache directory.
        localSettings.setAppCacheMaxSize(1024 * 1024 * 8);//缓存大小
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();//缓存路径
        localSettings.setAppCachePath(appCachePath);
        localSettings.setAppCacheEnabled(true);//使用缓存
        //Javascript和android通信的接口对象
        web_view.addJavascriptInterface(new AndroidtoJs(this, web_view), "androidProxy");

        // 接管网页跳转：tel: 链接交给系统拨号，同站链接在当前WebView中加载，其余链接交给系统浏览器
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any tel: link becomes an ACTION_VIEW intent, which normally opens the dialer
                // without placing the call.
                if (url.startsWith("tel:")) {
                    //拨打联系电话
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(getIntent().getStringExtra("url"))).getHost())) {
                    view.loadUrl(url);
                } else {
                    // An external link with no app able to open it only logs the exception, and
                    // the page stays where it is.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true in every branch stops the WebView from navigating by itself. Only
                // the explicit loadUrl call above moves the page.
                return true;
            }

            // 证书校验失败时不继续加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //通过js的showSource方法，传递html内容
                view.loadUrl("javascript:window.local_obj.showSource("
                        + "'<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });
        // 处理网页标题、加载进度和文件选择
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Prefers the page's own title. An empty title falls back to the "title" extra,
                // which may itself be null.
                if (!TextUtils.isEmpty(title)) {
                    toolbar_title.setText(title);
                } else {
                    toolbar_title.setText(getIntent().getStringExtra("title"));
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView reports progress from 0 to 100, which is passed straight to the bar.
                progress_bar.setProgress(newProgress);
            }

            //旧版本WebView的文件选择回调
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadCallbackBelow = uploadMsg;
                showPermissionDialog(2, null, null);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // The accept type is ignored, and the chooser always offers images.
                openFileChooser(uploadMsg);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Both the accept type and the capture hint are ignored.
                openFileChooser(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                showPermissionDialog(2, null, null);
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        //筛选是否需要传递headers参数
        Object headers = getIntent().getSerializableExtra("headers");
        if (headers != null) {
            // The cast assumes the sender stored a HashMap<String, String>. Any other Serializable
            // type would throw ClassCastException here.
            HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("headers");
            web_view.loadUrl(url, map);
        } else {
            web_view.loadUrl(url);
        }
    }

    /**
     * 打开目标网页后对文件选择处理
     */
    private void showPhotoTypeDialog() {
        // A one-element array lets the click lambda and the dismiss listener share a flag that can
        // change, since captured locals must be effectively final.
        final boolean[] isSelect = {false};
        List<String> photos = new ArrayList<>();
        photos.add("拍照");
        photos.add("本地照片");
        SelectDialog mPhotoDialog = SelectDialog.newInstance(photos);
        // Position 0 takes a photo (request 22) and position 1 picks from the gallery (request
        // 23). Any other position leaves isSelect false, so the dismiss listener answers null.
        mPhotoDialog.setOnClickListener((item, entity, position, status) -> {
            switch (position) {
                case 0:
                    isSelect[0] = true;
                    goCamera();
                    break;
                case 1:
                    isSelect[0] = true;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 23);
                    break;
                default:
                    //取消
                    break;
            }
        });
        mPhotoDialog.setDismissListener(new SelectDialog.DismissListener() {
            @Override
            public void onDismiss() {
                //如果对话框消失时，用户没有做选择，将mUploadMessage置空，否则点击访问摄像头之类的无响应
                if (!isSelect[0]) {
                    // Uses else-if, so only the legacy callback is cleared when both are set.
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(null);
                        mUploadCallbackBelow = null;
                    } else if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                }
            }
        });
        mPhotoDialog.show(getFragmentManager(), "image_select");
    }

    /**
     * 调用相机拍照
     */
    private void goCamera() {
        // The photo goes to the app's external cache directory, named with the current epoch
        // milliseconds plus ".jpeg". Distinct capture times therefore give distinct files.
        File file = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".jpeg");
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = MyFileProvider.getUriForFile(this, "com.solsarex.saas.fileProvider", file);
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        //uri为拍摄后的图片存放位置,以时间戳命名
        startActivityForResult(imageCaptureIntent, 22);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 22 and 23 come from goCamera and showPhotoTypeDialog. Other codes are
        // ignored.
        switch (requestCode) {
            case 22: // 拍照
                // A photo counts only when the camera returned RESULT_OK and goCamera had set uri.
                // Otherwise the page receives null so it can open the chooser again.
                if (resultCode == RESULT_OK && uri != null) {
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(uri);
                    } else if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                    }
                } else {
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(null);
                    } else if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                    }
                }
                // Clears only the callback that was just answered, legacy first, so the next
                // chooser request starts from empty fields.
                if (mUploadCallbackBelow != null) {
                    mUploadCallbackBelow = null;
                } else if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL = null;
                }
                break;
            case 23: // 相册选择照片
                if (data != null) {
                    // The gallery returns the chosen image as the intent's data Uri. If there is
                    // none, the page receives null.
                    Uri pickUri = data.getData();
                    if (pickUri != null) {
                        if (mUploadCallbackBelow != null) {
                            mUploadCallbackBelow.onReceiveValue(pickUri);
                        } else if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{pickUri});
                        }
                    } else {
                        if (mUploadCallbackBelow != null) {
                            mUploadCallbackBelow.onReceiveValue(null);
                        } else if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                        }
                    }
                } else {

                    // A cancelled gallery pick usually returns no intent. The pending callback is
                    // answered with null and cleared.
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(null);
                        mUploadCallbackBelow = null;
                    } else if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                }
                break;
            default:
        }
    }

    /**
     * 提示用户是否跳转浏览器
     */
    public void showJumpChromeDialog() {
        // On "允许", opens a fixed document URL in an outside app, then closes the dialog. "取消" adds
        // no action here.
        CommonConfirmDialog dialogChrome = CommonConfirmDialog.Companion.newInstance(null, "即将离开示例应用,在浏览器打开", true, Gravity.CENTER_HORIZONTAL | Gravity.CENTER, "允许", true, "取消");
        dialogChrome.setOnClickListener(() -> {
            //文件地址
            Uri uri = Uri.parse("https://cdn.app.example/doc/%E8%B5%84%E9%87%91%E6%8E%88%E6%9D%83%E5%A7%94%E6%89%98%E6%B8%85%E7%AE%97.doc");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            dialogChrome.dismiss();
        });
        dialogChrome.show(getSupportFragmentManager(), "jumpChromeDialog");
    }

    /**
     * 权限申请提示框
     */
    public void showPermissionDialog(int type, String data, String fileName) {
        //判断SP是否已记录允许操作权限
        boolean isPassPermission;
        // Type 2 (choose image) has its own consent flag. Types 0 and 1 share the storage flag, so
        // agreeing once for either skips the explanation for both.
        if (type == 2) {
            isPassPermission = SpUtils.getBoolean("sp_is_album_permission_agree");
        } else {
            isPassPermission = SpUtils.getBoolean("sp_is_storage_permission_agree");
        }
        if (isPassPermission) {
            //说明之前已经允许 跳过仅读取提示框 直接判断权限
            judgePermission(type, data, fileName);
        } else {
            // 由type参数决定，显示 申请存储空间权限 还是 申请相册权限
            String description;
            // type 1 downloads the help file, type 2 selects an image, and any other value (0)
            // saves an image. For type 0, data is the image source and fileName is the name to
            // save it under.
            if (type == 1) {
                //下载帮助文件
                description = getResources().getString(R.string.permission_storage_file_description);
            } else if (type == 2) {
                //选择图片
                description = getResources().getString(R.string.permission_album_description);
            } else {
                //下载图片
                description = getResources().getString(R.string.permission_storage_description);
            }
            PermissionConfirmDialog permissionDialog = PermissionConfirmDialog.Companion.newInstance(description);
            permissionDialog.setOnClickListener(gravity -> {
                // A dialog value of 2 moves on to the system permission request. Any other value
                // cancels, and only for type 2 is there a pending callback to answer with null.
                if (gravity == 2) {
                    judgePermission(type, data, fileName);
                } else if (type == 2) {
                    //取消文件上传任务
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(null);
                        mUploadCallbackBelow = null;
                    } else if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                }
            });
            permissionDialog.show(getSupportFragmentManager(), "permission");
        }
    }

    /**
     * 判断权限是否可执行
     */
    private void judgePermission(int type, String data, String fileName) {
        //危险权限需要动态申请
        RxPermissions rxPermissions = new RxPermissions(this);
        (type == 2
                ? rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                : rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)).subscribe(granted -> {
            if (granted) {
                if (type == 2) {
                    // Records consent so later calls of showPermissionDialog skip the explanation
                    // dialog.
                    SpUtils.put("sp_is_album_permission_agree", true);
                } else {
                    SpUtils.put("sp_is_storage_permission_agree", true);
                }
                if (type == 0) {
                    // Glide is bound to the application context, so the load is not tied to this
                    // activity's lifecycle. A null bitmap shows "保存失败" instead of saving.
                    Glide.with(ZhiApplication.getContext()).asBitmap().load(data).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                FileUtils.INSTANCE.savePicture(ZhiApplication.getContext(), resource, fileName, true);
                            } else {
                                ToastUtil.show("保存失败");
                            }

                        }
                    });
                } else if (type == 1) {
                    //开启子线程下载文件
                    new Thread(new DownloadRunnable()).start();
                } else if (type == 2) {
                    //拍照（相册）
                    showPhotoTypeDialog();
                }
            } else {
                // On denial, type 2 answers the pending chooser with null so the page can try
                // again. Every type shows the denial toast.
                if (type == 2) {
                    //取消文件上传任务
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(null);
                        mUploadCallbackBelow = null;
                    } else if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                }
                ToastUtil.show("读取内存卡权限被拒绝");
            }
        });
    }

    /**
     * 开单
     */
    public void openSale() {
        // Nothing is opened unless a global warehouse with a non-empty id is stored. In every case
        // this page finishes.
        Warehouse globalWarehouse = SpEntityUtil.INSTANCE.getGlobalWarehouse();
        if (globalWarehouse != null && !TextUtils.isEmpty(globalWarehouse.getWarehouse_id())) {
            // Version type 5 (the default when unset is 1) opens the sales product picker. Other
            // versions branch on the saved parallel orders.
            if (5 == SpUtils.getInt("sp_version_type", 1)) {
                SalesGoodSelectActivity.Companion.startActivity(this);
            } else {
                if (SpEntityUtil.INSTANCE.getParallelOrderList().isEmpty()) {
                    GoodsListActivityNew.Companion.startActivity(this);
                } else {
                    // If the first saved order has no goods names, the list is replaced with an
                    // empty one and the goods list opens. Otherwise the existing orders open in
                    // DesignatesActivity.
                    if (TextUtils.isEmpty(SpEntityUtil.INSTANCE.getParallelOrderList().get(0).getGoodNames())) {
                        ArrayList<ParallelOrder> parallelOrders = new ArrayList<>();
                        parallelOrders.clear();
                        SpEntityUtil.INSTANCE.setParallelOrderList(parallelOrders);
                        GoodsListActivityNew.Companion.startActivity(this);
                    } else {
                        startActivity(new Intent(this, DesignatesActivity.class));
                    }
                }
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first, and leaves the page only when there is no
        // earlier entry.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (web_view != null) {
            // The WebView is destroyed before super.onDestroy runs the base class teardown.
            web_view.destroy();
        }
        super.onDestroy();
    }

    /**
     * Fetches a fixed document over HTTP and writes it into the public Downloads folder. It
     * reports back only through myHandler message codes.
     */
    private class DownloadRunnable implements Runnable {
        private InputStream inputStream = null;
        private FileOutputStream fos = null;

        @Override
        public void run() {
            try {
                URL url = new URL("https://cdn.app.example/doc/%E8%B5%84%E9%87%91%E6%8E%88%E6%9D%83%E5%A7%94%E6%89%98%E6%B8%85%E7%AE%97.doc");
                // Both timeouts are 5000 ms, for connecting and for each read. A timeout throws
                // and ends in message 3.
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                //设置连接超时为5秒,对服务器的连接
                httpConn.setConnectTimeout(5000);
                //设置读取远程返回的数据时间
                httpConn.setReadTimeout(5000);
                //建立连接
                httpConn.connect();
                //如果返回码等于200，表示服务器成功响应请求
                if (httpConn.getResponseCode() == 200) {
                    File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    //指定文件路径，即指定下载文件保存在公共下载目录下面。
                    File file = new File(directory, "资金授权委托清算.doc");

                    //获取输入流
                    inputStream = httpConn.getInputStream();
                    //指定文件输出流
                    fos = new FileOutputStream(file);

                    int len;
                    //每次读1024个字节
                    byte[] bytes = new byte[1024];
                    while ((len = inputStream.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                    }
                    if (myHandler != null) {
                        myHandler.sendEmptyMessage(6);
                    }
                }

            } catch (Exception e) {
                if (myHandler != null) {
                    myHandler.sendEmptyMessage(3);
                }
            } finally {
                try {
                    // Each stream is closed only if it was opened, since a failure before opening
                    // leaves its field null.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 下载结果提示：6 成功，3 失败
     */
    private class MyHandler extends Handler {
        WeakReference<ScanPayApplyActivity> mActivity;

        public MyHandler(ScanPayApplyActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the weak reference has been cleared, the message is dropped without a toast.
            if (mActivity != null && mActivity.get() != null) {
                switch (msg.what) {
                    case 6:
                        ToastUtil.show("下载成功");
                        break;
                    case 3:
                        ToastUtil.show("下载失败");
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
