/*
 * Shows the company profile and lets the user change its logo, name, phone, area and address. Data
 * arrives as a CompanyEvent after getCompanyInfo and is written into the TextItems. Text rows open
 * DataUpdateActivity and the area row opens AreaSelectActivity. The logo goes through a permission
 * prompt, a camera-or-gallery choice, compression and an upload by CommonController. Results
 * return through onActivityResult request codes and through EventBus events, which arrive from
 * onCreate until onDestroy. Area saves, logo uploads and edits reported with result 1 set
 * isChange, which both exit paths hand back as the result code.
 */
package com.solsarex.saas.module.user_info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.controller.UserController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.CompanyEvent;
import com.solsarex.saas.event.ImageUpdateEvent;
import com.solsarex.saas.module.basic.area.AreaSelectActivity;
import com.solsarex.saas.util.MyFileProvider;
import com.solsarex.saas.util.PhotoFromPhotoAlbum;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.PermissionConfirmDialog;
import com.solsarex.saas.view.dialog.SelectDialog;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：公司资料
 */

public class UserCompanyDataActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar_back)
    TextView toolbar_back;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.iv_user_company_icon)
    CircleImageView iv_user_company_icon;
    @BindView(R.id.tv_user_company_name)
    TextItem tv_user_company_name;
    @BindView(R.id.tv_user_company_tel)
    TextItem tv_user_company_tel;
    @BindView(R.id.tv_user_company_area)
    TextItem tv_user_company_area;
    @BindView(R.id.tv_user_company_address)
    TextItem tv_user_company_address;
    private UserController userController;
    private CommonController commonController;
    /**
     * 0 until something is changed, then 1; both the back key and the toolbar arrow return it as
     * the result code.
     */
    private int isChange = 0;

    private void init() {
        userController = new UserController(mContext);
        commonController = new CommonController(mContext);
        // Clears all four compound drawables so the toolbar save shows no icon.
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The toolbar arrow leaves the same way as the back key and reports isChange.
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(isChange);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();

        iv_user_company_icon.setOnClickListener(this);
        // Each text row opens DataUpdateActivity with request 12. TYPE makes that screen call
        // companyinfoSave with KEY as the field, and LABEL and CONTENT prefill its form.
        tv_user_company_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DataUpdateActivity.class);
                intent.putExtra("TYPE", R.string.compangy_update);
                intent.putExtra("KEY", "name");
                intent.putExtra("LABEL", "公司名称");
                intent.putExtra("CONTENT", tv_user_company_name.getContent());
                startActivityForResult(intent, 12);
            }
        });
        tv_user_company_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DataUpdateActivity.class);
                intent.putExtra("TYPE", R.string.compangy_update);
                intent.putExtra("KEY", "tel");
                intent.putExtra("LABEL", "公司电话");
                intent.putExtra("CONTENT", tv_user_company_tel.getContent());
                startActivityForResult(intent, 12);
            }
        });
        tv_user_company_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area uses its own picker under request 10; its AREA_ID result is saved in
                // onActivityResult.
                Intent intent = new Intent(mContext, AreaSelectActivity.class);
                startActivityForResult(intent, 10);
            }
        });
        tv_user_company_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DataUpdateActivity.class);
                intent.putExtra("TYPE", R.string.compangy_update);
                intent.putExtra("KEY", "address");
                intent.putExtra("LABEL", "详细地址");
                intent.putExtra("CONTENT", tv_user_company_address.getContent());
                startActivityForResult(intent, 12);
            }
        });
        // Starts the first load; the data shows up later through the CompanyEvent handler.
        getCompanyInfo();
    }

    @Override
    public void onBackPressed() {
        setResult(isChange);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An uploaded image is stored as the company's face field under its server filename; the
     * compangy_update event that follows then reloads the page.
     */
    public void onEventMainThread(ImageUpdateEvent event) {
        isChange = 1;
        userController.companyinfoSave("face", event.getData().getFilename());
    }

    /**
     * DataUpdateActivity's company saves also land here, because this screen stays registered
     * while that one is open. A success reloads the data and a failure shows the server's message.
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.compangy_update:
                if (event.getCode() == 0) {
                    getCompanyInfo();
                } else {
                    ToastUtil.show(event.getMsg());
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(CompanyEvent event) {
        // The same logo resource is used while loading and on error, so a face image that fails to
        // load still shows the default logo.
        Picasso.with(mContext).load(event.getData().getFace()).placeholder(R.mipmap.ic_user_logo_big).error(R.mipmap.ic_user_logo_big).into(iv_user_company_icon);
        tv_user_company_name.setContent(event.getData().getName());
        tv_user_company_tel.setContent(event.getData().getTel());
        tv_user_company_area.setContent(event.getData().getArea_name());
        tv_user_company_address.setContent(event.getData().getAddress());
    }

    private void getCompanyInfo() {
        userController.getCompanyInfo();
    }


    /**
     * Camera output Uri set by goCamera: a content Uri on Android N and later, a file Uri before.
     */
    private Uri uri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 10 is the area picker, 12 a field edit, 22 the camera, 23 the gallery and
        // 24 a returned bitmap.
        switch (requestCode) {
            case 10:
                if (resultCode == 1) {
                    // The area id goes to the server as text; for example, AREA_ID 42 becomes
                    // "42", and a missing extra sends "0".
                    userController.companyinfoSave("area_id", data.getIntExtra("AREA_ID",0)+"");
                    isChange = 1;
                }
                break;
            case 12:
                if (resultCode == 1) {
                    isChange = 1;
                    getCompanyInfo();
                }
            case 24:
                if (data != null) {
                    // Takes the bitmap from the "data" extra and writes it as a quality-100 JPEG
                    // to the fixed temp file in the external storage root before uploading it.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    //定义保存的文件名
                    File file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath(), PHOTO_FILE_NAME);
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                    } catch (Exception e) {
                        // A failed write skips the upload.
                        e.printStackTrace();
                        break;
                    }
                    commonController.updateImage(file.getPath());
                }
                break;
            case 23:
                // The gallery result's Uri is turned into a file path and compressed; it is
                // uploaded only when compression returned a file with a non-empty path.
                if (data != null) {
                    String picPath = PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
                    File file = PhotoFromPhotoAlbum.compressImage(picPath);
                    if (file != null && !TextUtils.isEmpty(file.getPath())) {
                        commonController.updatePayImage(file.getPath());
                    }
                }
                break;
            case 22:
                // A cancelled shot leaves no photo, and a screen recreated while the camera was
                // open has lost the photo's path.
                if (resultCode != RESULT_OK || cameraSavePath == null) {
                    break;
                }
                String cameraPath;
                // Both branches name the file from goCamera. On N and later it comes from the File
                // itself, because uri is then a content Uri whose path is not a file path. Before
                // N it comes from the file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraPath = String.valueOf(cameraSavePath);
                } else {
                    cameraPath = uri.getEncodedPath();
                }
                // Compresses the shot and uploads it only if compression returned a file.
                File fil = PhotoFromPhotoAlbum.compressImage(cameraPath);
                if (fil != null && !TextUtils.isEmpty(fil.getPath())) {
                    commonController.updatePayImage(fil.getPath());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fixed name, so each saved bitmap overwrites the previous one.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Once the user has granted the permissions, the stored flag skips the explanation dialog.
     * Otherwise only the dialog's confirm choice (type 2) goes on to the system request.
     */
    private void showPermissionDialog() {
        boolean isAgree = SpUtils.getBoolean("sp_is_album_permission_agree");
        if (isAgree) {
            judgePermission();
            return;
        }
        PermissionConfirmDialog permissionConfirmDialog = PermissionConfirmDialog.Companion.newInstance(getResources().getString(R.string.permission_album_description));
        permissionConfirmDialog.setOnClickListener(new PermissionConfirmDialog.OnClickListener() {
            @Override
            public void onConfirm(int type) {
                if (type == 2) {
                    judgePermission();
                }
            }
        });
        permissionConfirmDialog.show(getSupportFragmentManager(), "permission");
    }

    @SuppressLint("CheckResult")
    private void judgePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single true only when both storage and camera are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                if (result) {
                    // Stored only after a grant, so a refusal brings the explanation dialog back
                    // next time.
                    SpUtils.put("sp_is_album_permission_agree", true);
                    List<String> list = new ArrayList<>();
                    list.add("拍照");
                    list.add("本地照片");
                    SelectDialog selectDialog = SelectDialog.newInstance(list);
                    selectDialog.setOnClickListener(new SelectDialog.OnClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 is the camera and position 1 the gallery picker under
                            // request 23; the list order above must match.
                            switch (position) {
                                case 0:
                                    goCamera();
                                    break;
                                case 1:
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    startActivityForResult(intent, 23);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    selectDialog.show(getFragmentManager(), "product_edit");

                } else {
                    ToastUtils.showShort("读取内存卡权限被拒绝");
                }
            }
        });
    }

    private File cameraSavePath;

    /**
     * 跳转到照相页面
     */
    private void goCamera() {
        // A new file in the app's external cache, named by the current time in milliseconds each
        // time; the path is kept for request 22.
        cameraSavePath = new File(getExternalCacheDir() + "/" + System.currentTimeMillis() + ".jpeg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//跳转到 ACTION_IMAGE_CAPTURE
        // From N on, a file Uri cannot be handed to another app. The file is therefore shared
        // through the FileProvider authority with read access granted, while older versions take
        // the plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = MyFileProvider.getUriForFile(this, "com.solsarex.saas.fileProvider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        // EXTRA_OUTPUT makes the camera write the full image to that Uri instead of returning a
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 22);
    }

    @Override
    @OnClick({R.id.iv_user_company_icon, R.id.tv_user_company_name, R.id.tv_user_company_tel, R.id.tv_user_company_area, R.id.tv_user_company_address})
    public void onClick(View view) {
        // Only the logo has a case here; the other bound ids fall to default and do nothing in
        // this method.
        switch (view.getId()) {
            case R.id.iv_user_company_icon:
                showPermissionDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_user_company;
    }
}
