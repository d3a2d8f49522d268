/*
 * Lets the user create or edit a shop advertisement (title, sort number, start and end dates, push
 * flag and image) and then save or delete it through ShopAdBannerController. An "adId" extra of 0
 * means a new ad. Any other value loads that ad's data and enables deletion. Results come back as
 * EventBus events handled on the main thread, so the activity registers in onCreate and
 * unregisters in onDestroy. Saving takes one step when the image is still the remote URL. A newly
 * picked local image takes two steps: it is uploaded first, and the ImageUpdateEvent that follows
 * triggers the save.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.ShopAdBannerController;
import com.solsarex.saas.entity.buyer_easy_shop.ChangeAdEntity;
import com.solsarex.saas.entity.buyer_easy_shop.GetAdInfoEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshAdEntity;
import com.solsarex.saas.entity.buyer_easy_shop.SaveAdShopEntity;
import com.solsarex.saas.event.ImageUpdateEvent;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.PhotoFromPhotoAlbum;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;
import com.solsarex.saas.view.tableitem.SwitchItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;

public class AddShopAdActivity extends BaseActivity {
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.et_ad_title)
    EditText etAdTitle;
    @BindView(R.id.et_end_date)
    EditText etEndDate;
    @BindView(R.id.et_start_date)
    EditText etStartDate;
    @BindView(R.id.et_sort)
    EditText etSort;
    @BindView(R.id.sw_item)
    SwitchItem swItem;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.toolbar_save)
    TextView toolbarSave;
    /**
     * commit copies these from the form, and the ImageUpdateEvent handler reads them again, so
     * they must be set before an upload completes.
     */
    private String etTitle;
    private String sortNum;
    private String startDate;
    private String endDate;
    /**
     * Set to 1 when the switch is on and 0 when it is off.
     */
    private int push;
    /**
     * imagePath holds either the remote image URL of a loaded ad or the path of a picked,
     * compressed local file. imageName is set only when an existing ad is loaded.
     */
    private String imagePath,imageName;
    /**
     * Ad id from the intent; 0 marks a new ad and is passed to saveAd unchanged.
     */
    private int id;
    /**
     * Created only in edit mode, which is why the toolbar click checks it for null.
     */
    private DefinedSecondDialog delDialogFragment;
    private ShopAdBannerController shopAdBannerController;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_shop_ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");
        // Only the title field gets the emoji filter.
        etAdTitle.setFilters(new InputFilter[]{new EmojiInputFilter()});
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        shopAdBannerController = new ShopAdBannerController(mContext);
        // Must follow the controller's creation, because edit mode calls it straight away.
        getIntentData();
    }

    @OnClick({R.id.et_start_date, R.id.et_end_date, R.id.iv_ad, R.id.btn_commit,R.id.toolbar_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_start_date:
                showDateDialog(etStartDate, 0);
                break;
            case R.id.et_end_date:
                showDateDialog(etEndDate, 1);
                break;
            case R.id.iv_ad:
                // Request code 23 must match the check in onActivityResult.
                Intent in = new Intent(Intent.ACTION_PICK);
                in.setType("image/*");
                startActivityForResult(in, 23);
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.toolbar_save:
                if(delDialogFragment!=null){
                    delDialogFragment.show(getFragmentManager(),"delDialogFragment");
                }
                break;
        }
    }
    private void getIntentData() {
        id = getIntent().getIntExtra("adId", 0);
        // Edit mode shows a delete action in the toolbar, wires the confirmation dialog's negative
        // button to delete this id, and requests the ad's current data.
        if(id!=0){
            setTitle("编辑广告");
            toolbarSave.setVisibility(View.VISIBLE);
            toolbarSave.setCompoundDrawables(null,null,null,null);
            toolbarSave.setText("删除");
            delDialogFragment = DefinedSecondDialog.newInstance("","是否删除该广告?");
            delDialogFragment.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                @Override
                public void OnClick() {
                    shopAdBannerController.delteAd(String.valueOf(id));
                }
            });
            shopAdBannerController.getAdInfo(id);
        }else {
            toolbarSave.setVisibility(View.GONE);
        }


    }
    /**
     * Fills the form from the loaded ad.
     */
    public void onEventMainThread(GetAdInfoEntity event) {
        etSort.setText(event.getData().getList_order());
        etAdTitle.setText(event.getData().getTitle());
        etStartDate.setText(event.getData().getStart_date());
        etEndDate.setText(event.getData().getEnd_date());
        // The push flag arrives as a string: "1" turns the switch on, and any other integer turns
        // it off.
        swItem.setStart(Integer.parseInt(event.getData().getIs_push())==1);
        // Keeping the URL here lets commit recognise an unchanged image by its http or https
        // prefix and reuse imageName instead of uploading again.
        imagePath = event.getData().getImage_url();
        imageName = event.getData().getImage();
        ivAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(mContext)
                .load(event.getData().getImage_url())
                .into(ivAd);
    }


    /**
     * Writes the picked date into the given field. The dialog always opens at today's date,
     * whatever the field already holds.
     */
    private void showDateDialog(EditText editText, final int dateType) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month index 2 is written as 3. The parts
                // are not zero-padded, which gives text such as year-3-5.
                month = month + 1;
                editText.setText(year + "-" + month + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Handles the image picked via request code 23.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && data != null) {

            // This local variable shadows the field. The field is replaced, with the compressed
            // file's path, only when both the path and the compressed file are present.
            String imagePath = PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
            File compressBitmap = PhotoFromPhotoAlbum.compressImage(imagePath);
            if (compressBitmap != null && !TextUtils.isEmpty(imagePath)) {
                this.imagePath = compressBitmap.getAbsolutePath();
                ivAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(mContext)
                        .load(compressBitmap)
                        .into(ivAd);
            }
        }
    }
    public void onEventMainThread(ImageUpdateEvent event) {
        // Second step of saving a new image: it combines the uploaded file name from the event
        // with the form values that commit stored earlier.
        shopAdBannerController.saveAd(id,event.getData().getFilename(),etTitle,startDate,endDate,push,Integer.parseInt(sortNum));
    }


    public void onEventMainThread(SaveAdShopEntity event){
        // Code 0 means success: a RefreshAdEntity is posted so listeners can reload, and then this
        // screen closes. Any other code shows the server message.
        if (event.getCode() == 0) {
            EventBus.getDefault().post(new RefreshAdEntity());
            finish();
        } else {
            ToastUtil.show(event.getMsg());
        }
    }
    /**
     * Closes on code 0 and otherwise shows the server message.
     */
    public void onEventMainThread(ChangeAdEntity event){
        if (event.getCode()==0){
            finish();
        }else {
            ToastUtil.show(event.getMsg());
        }
    }

    /**
     * Checks the fields in order and stops at the first empty one with its own toast, so each tap
     * shows one message at most. sortNum must parse as an int when it reaches saveAd.
     */
    private void commit() {
        //判断每个item是否为空
        etTitle = etAdTitle.getText().toString().trim();
        if (isEmptyContent(etTitle, "请输入广告标题")) {
            return;
        }
        sortNum = etSort.getText().toString().trim();
        if (isEmptyContent(sortNum, "请输入序号")) {
            return;
        }

        startDate = etStartDate.getText().toString().trim();
        endDate = etEndDate.getText().toString().trim();
        if (isEmptyContent(startDate, "请选择开始时间")) {
            return;
        }
        if (isEmptyContent(endDate, "请选择结束时间")) {
            return;
        }

        // imagePath is still null when no ad was loaded and no image was picked.
        if (imagePath==null) {
            ToastUtil.show("请选择一张图片");
            return;
        }
        if (swItem.isStart()) {
            push = 1;
        } else {
            push = 0;
        }
        // A URL prefix means the image is unchanged from the server, so the ad is saved directly.
        // A local path is uploaded first, and the save continues in the ImageUpdateEvent handler.
        if (imagePath.startsWith("http://")||imagePath.startsWith("https://")){
            shopAdBannerController.saveAd(id,imageName,etTitle,startDate,endDate,push,Integer.parseInt(sortNum));
        }else {
            shopAdBannerController.updateImage(imagePath);
        }

    }


    /**
     * 是否为空
     */
    private boolean isEmptyContent(String content, String message) {
        // Returns true and shows the message for null or empty content. Callers trim first, so
        // input made only of spaces also counts as empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(message);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
