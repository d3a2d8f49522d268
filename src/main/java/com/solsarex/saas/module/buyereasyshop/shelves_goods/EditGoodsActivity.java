/*
 * Edits an existing shelf product: loads its details, lets the user change photos, title, price,
 * sort, starting quantity, market attribute, pickup points and description, then saves. onCreate
 * sets input filters and the banner, registers on EventBus, reads intent extras in initTitle and
 * requests the product info, and the reply fills the form. Photos are held in two parallel lists,
 * upLoadPhotoEntities and imagePath, kept index-aligned so the banner position can delete from
 * both. Saving uploads local photos first, counts replies down in upLoadCount, and submits only
 * when the count reaches zero; a SaveProductEntity reply posts RefreshPageEntity and closes the
 * screen.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.MarkAttrList;
import com.solsarex.saas.controller.ShelvesGoodsController;
import com.solsarex.saas.controller.ShopInfoController;
import com.solsarex.saas.entity.buyer_easy_shop.GetAddressEntity;
import com.solsarex.saas.entity.buyer_easy_shop.GoodsDescriptionEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshPageEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RequestEditGoodsEntity;
import com.solsarex.saas.entity.buyer_easy_shop.SaveProductEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ShelvesGoodsInfoEntity;
import com.solsarex.saas.entity.buyer_easy_shop.UpLoadPhotoEntity;
import com.solsarex.saas.event.ImageUpdateEvent;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.MyFileProvider;
import com.solsarex.saas.util.PhotoFromPhotoAlbum;
import com.solsarex.saas.util.SpaceInputFilter;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.banner.Banner;
import com.solsarex.saas.view.banner.ImageLoader;
import com.solsarex.saas.view.banner.OnBannerListener;
import com.solsarex.saas.view.dialog.SelectPictureDialog;
import com.solsarex.saas.view.tableitem.SwitchItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑物品
 */
public class EditGoodsActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_upload_photo)
    ImageView ivUploadPhoto;
    @BindView(R.id.iv_upload_photo1)
    ImageView ivUploadPhoto1;
    @BindView(R.id.ll_choose_photos)
    LinearLayout llChoosePhotos;
    @BindView(R.id.fl_photos)
    FrameLayout flPhotos;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_in_stock)
    TextView tvInStock;
    @BindView(R.id.et_title_content)
    EditText etTitleContent;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_sold_package)
    TextView tvSoldPackage;

    @BindView(R.id.et_sort)
    EditText etSort;
    @BindView(R.id.tv_market_attr)
    TextView tvMarketAttr;
    @BindView(R.id.et_starting_quantity)
    EditText etStartingQuantity;
    @BindView(R.id.tv_stock_store)
    TextView tvStockStore;
    @BindView(R.id.switch_shelves)
    SwitchItem switchShelves;
    @BindView(R.id.switch_home)
    SwitchItem switchHome;
    @BindView(R.id.rb_graphic_description)
    RadioButton rbGraphicDescription;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_moq_unit)
    TextView tvMoqUnit;
    /**
     * Photo entries passed to GoodsPhotoActivity and used by commit; entry i belongs to imagePath
     * entry i.
     */
    private ArrayList<UpLoadPhotoEntity> upLoadPhotoEntities = new ArrayList<>();
    //加入到轮播中的图片
    private ArrayList<String> imagePath = new ArrayList<>();
    /*拍照存放的路径*/
    private File cameraSavePath;
    /**
     * Camera output Uri; below SDK 24 its encoded path is read back when the capture returns.
     */
    private Uri uri;
    private ShelvesGoodsController shelvesGoodsController;
    private SelectPictureDialog selectPictureDialog;
    /*轮播的当前位置*/
    private int currentPosition;
    private ShopInfoController shopInfoController;
    /**
     * Absolute paths of local photos (not starting with "http") that must be uploaded before the
     * save request.
     */
    private List<String> needUpLoadImage;
    /**
     * Uploads still waiting for an ImageUpdateEvent; commitData does nothing while this is
     * non-zero, and it starts at 0 so a save without uploads goes through.
     */
    private int upLoadCount;
    /**
     * Image names sent with the save: names of photos already on the server plus filenames
     * returned by each upload.
     */
    private List<String> successUpLoadImageName;
    /**
     * Description sent on save, decoded from HTML entities on load and replaced whenever a
     * GoodsDescriptionEntity event arrives.
     */
    private String descript;
    private String marketAttr;
    /**
     * Current pickup-point selection, passed to StockStoreListActivity so it opens with what is
     * already chosen.
     */
    private ArrayList<GetAddressEntity.DataBean.ListBean> mentions = new ArrayList<>();

    /*mention对应的id*/
    private String mentionIds = null;
    private String productId;
    private String packageX;
    private String soldPackage;
    private String soldAmount;
    /**
     * Decides how stock, sales, price and starting quantity are shown and converted: "0" shows
     * pieces and weight, "1" pieces only, and other values go through TransformUtil's multi-unit
     * and bulk checks.
     */
    private String fixed;
    private String weight;
    private String soldWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");
        // The title field rejects emoji and spaces as they are typed.
        etTitleContent.setFilters(new InputFilter[] {new EmojiInputFilter(),new SpaceInputFilter()});

        shopInfoController = new ShopInfoController(mContext);
        // The banner is configured before any data arrives, so setBanner only has to set images
        // and start it.
        initBanner();
        shelvesGoodsController = new ShelvesGoodsController(mContext);
        // The check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initTitle must run before getProductInfo because it sets productId from the intent; in
        // the reverse order the request would go out with null.
        initTitle();
        shelvesGoodsController.getProductInfo(productId);
    }

    private void initTitle() {
        Intent intent = getIntent();
        String skuNumber = intent.getStringExtra("sku");
         packageX = intent.getStringExtra("package");
         soldPackage = intent.getStringExtra("soldPackage");
          soldAmount = intent.getStringExtra("soldAmount");
        productId = getIntent().getStringExtra("productId");
        fixed  = getIntent().getStringExtra("fixed");
        weight = getIntent().getStringExtra("weight");
        soldWeight = getIntent().getStringExtra("soldWeight");


        tvGoodsNum.setText(String.format("商品编号: %s", skuNumber));
        //只允许输入数字
        InputFilter[] filters = {new IntegerValueFilter()};
        // Price input uses FloorValueFilter set to 2 digits, while the starting quantity uses
        // IntegerValueFilter.
        InputFilter[] priceFilters = {new FloorValueFilter().setDigits(2)};

        etPrice.setFilters(priceFilters);

        etStartingQuantity.setFilters(filters);
    }

    private void initBanner() {
        // The list is recreated here, before any photos are added.
        imagePath = new ArrayList<>();
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Picasso.with(mContext)
                        .load((String) path)
                        .into(imageView);
            }
        }).setBannerStyle(2)
                .setIndicatorGravity(7);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the page on screen so the close button removes that index from both photo
                // lists.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The photo screen gets the current entries, and its edits come back as an
                // ArrayList<UpLoadPhotoEntity> event.
                Intent intent = new Intent(mContext, GoodsPhotoActivity.class);
                intent.putExtra("images",upLoadPhotoEntities);
                startActivity(intent);
            }
        });
    }

    private void setBanner() {
        // With photos the banner shows and the picker hides; with none it is the other way round,
        // so deleting the last photo brings the picker back.
        if (!imagePath.isEmpty()) {
            flPhotos.setVisibility(View.VISIBLE);
            llChoosePhotos.setVisibility(View.GONE);
            banner.setImages(imagePath).start();
        } else {
            flPhotos.setVisibility(View.GONE);
            llChoosePhotos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both lists are rebuilt from the returned entries, imagePath from each entry's photo path, so
     * their indices stay aligned.
     */
    public void onEventMainThread(ArrayList<UpLoadPhotoEntity> images) {
        upLoadPhotoEntities.clear();
        upLoadPhotoEntities.addAll(images);
        imagePath.clear();
        for (int i = 0; i < images.size(); i++) {
            imagePath.add(images.get(i).getPhotoPath());
        }

        setBanner();
    }

    //拿到返回商品的信息
    public void onEventMainThread(ShelvesGoodsInfoEntity event){
           ShelvesGoodsInfoEntity.DataBean data = event.getData();

          // Each existing photo is stored with its server name and its address as the absolute
          // path; when that address starts with "http", commit reuses the name instead of
          // uploading.
          for (ShelvesGoodsInfoEntity.DataBean.ImgUrlBean imgUrlBean : data.getImg_url()) {
              upLoadPhotoEntities.add( new UpLoadPhotoEntity(imgUrlBean.getImg_url(),imgUrlBean.getImg_url_address(),imgUrlBean.getImg_url_address()));
              imagePath.add(imgUrlBean.getImg_url_address());
          }

          setBanner();

          //库存，总销量处理
        String inStock = "";
        String soldCount = "";
        if ("0".equals(fixed)){
            soldCount =  "总销量: " + soldPackage + "件/" + UnitUtils2.INSTANCE.formatWeightUnit(soldWeight);
            inStock = "库存: " + packageX + "件/" + UnitUtils2.INSTANCE.formatWeightUnit(weight) ;
        } else if ("1".equals(fixed)){
            soldCount =  "总销量: " + soldPackage + "件" ;
            inStock = "库存: " + packageX + "件" ;
        }else {
            if (TransformUtil.INSTANCE.isFixedMultiUnit(fixed)){
                soldCount =  "总销量: " + soldPackage + "件" ;
                inStock = "库存: " + event.getData().getStock_package_show() ;
            }else {
                soldCount =  "总销量: " + UnitUtils2.INSTANCE.formatWeightUnit(soldWeight) ;
                inStock = "库存: " + UnitUtils2.INSTANCE.formatWeightUnit(weight) ;
                tvMoqUnit.setText(UnitUtils2.INSTANCE.getWeightUnit());
            }
        }

        tvInStock.setText(inStock);
        tvSoldPackage.setText(soldCount);

        descript = data.getDescript();
        // "&quot;" is decoded before "&amp;", so "&amp;quot;" ends up as the literal text
        // "&quot;".
        if(!TextUtils.isEmpty(descript)){
            if(descript.contains("&quot;")){
                descript = descript.replace("&quot;","\"");
            }
            if(descript.contains("&amp;")){
                descript = descript.replace("&amp;","&");
            }
            if(descript.contains("&lt;")){
                descript = descript.replace("&lt;","<");
            }
            if(descript.contains("&gt;")){
                descript = descript.replace("&gt;",">");
            }
        }

        etTitleContent.setText(data.getShop_product_name());
        etSort.setText(data.getSort());
        // The flag is false for bulk products and true otherwise, the same rule commitData uses to
        // convert the price back.
        String price = UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isBulk(fixed)?false:true ,data.getPrice());
        etPrice.setText(price);
        // Bulk products show the starting quantity through getWeightWithUnit; others show the raw
        // value.
        String startingQuantity =  TransformUtil.INSTANCE.isBulk(fixed)?UnitUtils.getWeightWithUnit(data.getStarting_quantity()): data.getStarting_quantity();
        etStartingQuantity.setText(startingQuantity);
        marketAttr = data.getMarket_attr();
        tvMarketAttr.setText(MarkAttrList.getContentOnType(data.getMarket_attr()));
        // Status "0" means on shelf and is_recommend_index "1" means recommended, matching the
        // mapping commitData sends back.
        switchShelves.setStart("0".equals(data.getStatus()));
        switchHome.setStart("1".equals(data.getIs_recommend_index()));

        // Ids and names are parallel comma lists paired by index, and ids without a matching name
        // are dropped: "3,7,9" with "A,B" gives (3,A) and (7,B).
        if (!TextUtils.isEmpty(data.getMention_ids()) &&
                !TextUtils.isEmpty(data.getMention_str())) {
            String[] mentionIds = data.getMention_ids().split(",");
            String[] mentionStrs = data.getMention_str().split(",");
            for (int i = 0; i < mentionIds.length; i++) {
                if (i < mentionStrs.length) {
                    GetAddressEntity.DataBean.ListBean mention = new GetAddressEntity.DataBean.ListBean(mentionIds[i],mentionStrs[i]);
                    mentions.add(mention);
                }
            }
        }
        // The raw id string is kept as loaded and sent unchanged unless request 78 replaces it.
        mentionIds = data.getMention_ids();
        tvStockStore.setText(data.getMention_str());
    }

    /**
     * 点击事件
     * @param view
     */
    @OnClick({R.id.iv_upload_photo,
            R.id.iv_upload_photo1,
            R.id.ll_choose_photos,
            R.id.rl_market_attr,
            R.id.rl_stock_store,
            R.id.btn_commit,
            R.id.rb_graphic_description, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_market_attr:
                Intent intent = new Intent(mContext, GoodsAttributesActivity.class);
                intent.putExtra("marketAttr", marketAttr);
                // Request 77 returns marketAttr and its display text, handled in onActivityResult.
                startActivityForResult(intent, 77);
                break;
            case R.id.rl_stock_store:
                Intent intent1 = new Intent(mContext, StockStoreListActivity.class);
                intent1.putParcelableArrayListExtra("stockStoreLit", mentions);
                // Request 78 returns the edited pickup-point list, handled in onActivityResult.
                startActivityForResult(intent1, 78);
                break;
            case R.id.iv_upload_photo:
            case R.id.iv_upload_photo1:
                // The dialog and its listener are created once and reused on later taps.
                if (selectPictureDialog == null) {

                    selectPictureDialog = SelectPictureDialog.newInstance(this);

                    selectPictureDialog.setOnSelectPictureDialogListener(new SelectPictureDialog.OnSelectPictureDialogListener() {
                        @Override
                        public void takePicture() {
                            // 创建File对象，用于存储拍照后的图片
                            cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpeg");

                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            if (Build.VERSION.SDK_INT >= 24) {
                                // Android 7.0及以上需要通过FileProvider来封装Uri
                                uri = MyFileProvider.getUriForFile(EditGoodsActivity.this, "com.solsarex.saas.fileProvider", cameraSavePath);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            } else {
                                uri = Uri.fromFile(cameraSavePath);
                            }

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, 22);

                        }

                        @Override
                        public void selectGallery() {
                            Intent intentGallery = new Intent(Intent.ACTION_PICK);
                            intentGallery.setType("image/*");
                            startActivityForResult(intentGallery, 23);
                        }

                    });

                }

                selectPictureDialog.show(getFragmentManager(), "selectPictureDialog");

                break;
            case R.id.ll_choose_photos:
                // The empty photo area opens the photo screen without any existing images.
                startActivity(new Intent(mContext, GoodsPhotoActivity.class));
                break;
            case R.id.rb_graphic_description:
                Intent intent2 = new Intent(mContext, GraphicDescriptionActivity.class);
                // The edited description comes back as a GoodsDescriptionEntity event rather than
                // an activity result.
                intent2.putExtra("descript",descript);
                startActivity(intent2);
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.iv_close:
                // Removes the banner's current photo from both lists at the same index, then
                // refreshes the banner.
                if (imagePath.size()>0&&upLoadPhotoEntities.size()>0){
                    imagePath.remove(currentPosition);
                    upLoadPhotoEntities.remove(currentPosition);
                    setBanner();
                }

                break;
        }
    }

    public void onEventMainThread(GoodsDescriptionEntity event) {
        descript = event.getDescription();
    }

    /**
     * Each upload reply adds its filename and counts down; with 3 local photos the count starts at
     * 3, and only the third reply brings it to 0 and lets commitData save.
     */
    public void onEventMainThread(ImageUpdateEvent event) {
        successUpLoadImageName.add(event.getData().getFilename());
        upLoadCount--;
        commitData();
    }

    /*提交数据*/
    private void commit() {
        // With no photos there is nothing to upload, so the save goes out directly.
        if (upLoadPhotoEntities.isEmpty()){
            commitData();
            return;
        }
        // Fresh lists on each commit, so names from an earlier attempt are not sent twice.
        needUpLoadImage = new ArrayList<>();
        successUpLoadImageName = new ArrayList<>();
        for (UpLoadPhotoEntity entity : upLoadPhotoEntities) {
            // A remote photo A and a local photo B give the name list [A] plus B to upload, with
            // the count set to 1.
            if (!entity.getPhotoAbsolutePath().startsWith("http")) {
                needUpLoadImage.add(entity.getPhotoAbsolutePath());
            }else {
                successUpLoadImageName.add(entity.getPhotoName());
            }
        }
        if (needUpLoadImage.isEmpty()) {
            commitData();
        } else {
            //先上传图片
            upLoadCount = needUpLoadImage.size();
            for (String photoPath : needUpLoadImage) {
                shopInfoController.updateImage(new File(photoPath));
            }
        }
    }

    private void commitData() {
        // While uploads are pending the save waits; the last ImageUpdateEvent calls this again.
        if (upLoadCount != 0 ) {
            return;
        }

        String title = etTitleContent.getText().toString().trim();
        String pricePerKilogram = etPrice.getText().toString();
        String sort = etSort.getText().toString();
        String startingQuantity = etStartingQuantity.getText().toString();
        //状态 0:上架 1:下架
        String status = switchShelves.isStart() ? "0" : "1";
        //是否首页推荐 0不推荐 1推荐
        String isRecommended = switchHome.isStart() ? "1" : "0";

        // Price and starting quantity are converted back with the same bulk rule used when they
        // were shown.
        String price = UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isBulk(fixed)?false:true ,pricePerKilogram);
        String quantity =  TransformUtil.INSTANCE.isBulk(fixed)?UnitUtils.getWeightSwitchKilogram(startingQuantity): startingQuantity;
        // The request carries the productId from the intent, the current description and market
        // attribute, the collected image names and the mention id string.
        RequestEditGoodsEntity entity = new RequestEditGoodsEntity(productId, descript, title,
                price, sort, quantity,
                status, marketAttr, isRecommended, successUpLoadImageName,mentionIds);

        shelvesGoodsController.saveProduct(entity);
    }
    public void onEventMainThread(SaveProductEntity event){
        //保存成功
        //保存成功刷新页面
        EventBus.getDefault().post(new RefreshPageEntity());
        // Posting RefreshPageEntity lets listeners such as the batch fragment request fresh data
        // before this screen closes.
        finish();
        ToastUtil.show(event.getMsg());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 22:

                //拍照
                if (RESULT_OK == resultCode) {
                    String path;
                    if (Build.VERSION.SDK_INT >= 24) {
                        // From SDK 24 the Uri is a content Uri, so the path comes from
                        // cameraSavePath; below 24 the file Uri's path is the file path.
                        path = String.valueOf(cameraSavePath);
                    } else {
                        path = uri.getEncodedPath();
                    }

                    File compressImage = PhotoFromPhotoAlbum.compressImage(path);

                    if (compressImage != null && !TextUtils.isEmpty(path)) {
                        upLoadPhotoEntities.add(new UpLoadPhotoEntity("", "file://" + compressImage.getAbsolutePath(),compressImage.getAbsolutePath()));
                        imagePath.add("file://" + compressImage.getAbsolutePath());
                        setBanner();
                    }
                }

                break;
            case 23:
                //相册
                if (data != null) {
                    String path = PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());

                    File compressImage = PhotoFromPhotoAlbum.compressImage(path);

                    if (compressImage != null && !TextUtils.isEmpty(path)) {
                        upLoadPhotoEntities.add(new UpLoadPhotoEntity("", "file://" + compressImage.getAbsolutePath(),compressImage.getAbsolutePath()));
                        imagePath.add("file://" + compressImage.getAbsolutePath());
                        setBanner();
                    }
                }
                break;
            case 77:
                if (data != null) {
                    marketAttr = data.getStringExtra("marketAttr");
                    String markAttrContent = data.getStringExtra("markAttrContent");
                    tvMarketAttr.setText(markAttrContent);
                }

                break;
            case 78:
                if (data != null) {
                    ArrayList<GetAddressEntity.DataBean.ListBean> stockStoreLit = data.getParcelableArrayListExtra("stockStoreLit");
                    StringBuilder mentionNames = new StringBuilder();
                    StringBuilder currentMentionIds = new StringBuilder();
                    // Builds parallel comma lists from the returned selection: (3,A) and (7,B)
                    // give ids "3,7" and names "A,B", and an empty selection gives empty strings.
                    for (int i = 0; i < stockStoreLit.size(); i++) {
                        GetAddressEntity.DataBean.ListBean mention = stockStoreLit.get(i);
                        mentionNames.append(mention.getMention_name());
                        currentMentionIds.append(mention.getMention_id());
                        if (i < stockStoreLit.size() - 1) {
                            mentionNames.append(",");
                            currentMentionIds.append(",");
                        }
                    }
                    // The selection replaces mentions, so the next visit opens with it.
                    mentions = stockStoreLit;
                    mentionIds = currentMentionIds.toString();
                    tvStockStore.setText(mentionNames.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so a destroyed screen gets
        // no more events.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_goods;
    }


}
