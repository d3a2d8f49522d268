/*
 * Builds a goods description as one HTML string and shows it read-only in a RichEditor. The string
 * is kept in description and only grows. Text from an input dialog, and pictures picked from the
 * album or shot with the camera, are appended at its end, each as its own paragraph, and the
 * editor is re-rendered from the whole string. Pictures are compressed and uploaded first, and go
 * in only once the server returns their url. Saving posts the string on the EventBus and finishes
 * without setting an activity result.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.GoodsDescriptionEntity;
import com.solsarex.saas.service.UploadService;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.MyFileProvider;
import com.solsarex.saas.util.PhotoFromPhotoAlbum;
import com.solsarex.saas.view.RichEditor;
import com.solsarex.saas.view.dialog.GraphicDescriptionDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

/**
 * 图文描述 of a shelves goods ("descript": its HTML). Paragraphs of text and pictures (from the
 * album or the camera, uploaded first) are appended at the end; the preview shows the result as
 * buyers see it. Saving hands the HTML back to EditGoodsActivity as a GoodsDescriptionEntity.
 */
public class GraphicDescriptionActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell an album pick from a camera shot.
     */
    private static final int REQUEST_CAMERA = 22;
    private static final int REQUEST_ALBUM = 23;

    private RichEditor richEditor;
    /**
     * The only copy of the HTML; the editor just displays it. It starts empty so appends work even
     * when no descript extra came in.
     */
    private String description = "";
    private File cameraSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("图文描述");
        if (toolbar_back != null) {
            toolbar_back.setText("");
        }
        richEditor = findViewById(R.id.rich_editor);
        // Input is off, so the description changes only through append and the editor never shows
        // text that description lacks.
        richEditor.setInputEnabled(false);
        richEditor.setPlaceholder("请添加图文描述...");
        String descript = getIntent().getStringExtra("descript");
        if (!TextUtils.isEmpty(descript)) {
            description = descript;
        }
        richEditor.setHtml(description);

        TextView tvAdd = findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(v -> showAddDialog());
        TextView tvSave = findViewById(R.id.toolbar_save);
        tvSave.setText("保存");
        tvSave.setOnClickListener(v -> {
            // The result travels as an event rather than through setResult, so a screen that wants
            // it must be registered on the default EventBus.
            EventBus.getDefault().post(new GoodsDescriptionEntity(description));
            finish();
        });
    }

    private void showAddDialog() {
        GraphicDescriptionDialog dialog = new GraphicDescriptionDialog();
        dialog.setOnChildClickListener(new GraphicDescriptionDialog.OnChildClickListener() {
            @Override
            public void addText() {
                dialog.dismiss();
                showTextInput();
            }

            @Override
            public void addPhoto() {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
            }

            @Override
            public void startCamera() {
                dialog.dismiss();
                // The file name is the current time in milliseconds, so each shot gets a new file.
                // The camera returns no path, so the path is kept in this field for
                // onActivityResult to read back.
                cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpeg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, MyFileProvider.getUriForFile(GraphicDescriptionActivity.this, "com.solsarex.saas.fileProvider", cameraSavePath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(cameraSavePath));
                }
                startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void addView() {
                dialog.dismiss();
                // Hands the current HTML to TextAndImageActivity.
                TextAndImageActivity.Companion.start(GraphicDescriptionActivity.this, description);
            }
        });
        dialog.show(getSupportFragmentManager(), "graphicDescription");
    }

    private void showTextInput() {
        EditText editText = new EditText(mContext);
        new AlertDialog.Builder(mContext)
                .setTitle("添加文字")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    String text = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        // htmlEncode turns markup characters into entities, so typed text a<b is
                        // appended as <p>a&lt;b</p> and cannot open tags. Blank or whitespace-only
                        // input adds nothing.
                        append("<p>" + TextUtils.htmlEncode(text) + "</p>");
                    }
                })
                .show();
    }

    private void append(String html) {
        // Example: description <p>a</p> plus <p>b</p> gives <p>a</p><p>b</p>, and the editor is
        // reset from the whole string.
        description = description + html;
        richEditor.setHtml(description);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot stops here and leaves description unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            path = PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
        } else if (requestCode == REQUEST_CAMERA && cameraSavePath != null) {
            path = cameraSavePath.getPath();
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The upload happens only when compression yields a file.
        File image = PhotoFromPhotoAlbum.compressImage(path);
        if (image != null) {
            upload(image);
        }
    }

    /**
     * The picture goes into the description once the server has its address.
     */
    private void upload(File image) {
        // Uploads with the "product" argument; of the returned Map, only the url key is read.
        UploadService.INSTANCE.image(image, "product")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(new HttpObserver<Map<String, String>>() {
                    @Override
                    protected void onSucceed(Map<String, String> result) {
                        // A missing result or an empty url appends nothing, so the description
                        // never gets an image tag without an address.
                        if (result != null && !TextUtils.isEmpty(result.get("url"))) {
                            append("<p><img src=\"" + result.get("url") + "\"/></p>");
                        }
                    }
                });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_graphic_description;
    }
}
