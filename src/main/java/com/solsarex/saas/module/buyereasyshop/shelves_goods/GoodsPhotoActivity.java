/*
 * Lets the user build a list of product photos and send it back. Photos are picked from the
 * gallery, compressed, and shown two ways: as a banner and as a four-column grid where items can
 * be dragged to reorder or swiped away. upLoadPhotoEntities holds the photos. setBanner rebuilds
 * imagePath from it for the banner, refreshes the grid and switches between the photo view and the
 * empty "choose photos" view. currentPosition follows the banner page so the close button removes
 * the photo being viewed. Save posts the list on EventBus and finishes. The starting list comes
 * from the "images" intent extra.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.dralelin.cancertool.Base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buyer_easy_shop.GoodsPhotoAdapter;
import com.solsarex.saas.controller.ShopInfoController;
import com.solsarex.saas.entity.buyer_easy_shop.UpLoadPhotoEntity;
import com.solsarex.saas.util.PhotoFromPhotoAlbum;
import com.solsarex.saas.view.banner.Banner;
import com.solsarex.saas.view.banner.ImageLoader;
import com.solsarex.saas.widget.SpacesItemDecoration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GoodsPhotoActivity extends BaseActivity {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_upload_photo1)
    ImageView ivUploadPhoto1;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(com.dralelin.common.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * Paths shown by the banner, kept in the same order as upLoadPhotoEntities. setBanner rebuilds
     * this list whenever the photos are non-empty.
     */
    private List<String> imagePath = new ArrayList<>();
    /**
     * Handed to the grid adapter at creation. After a swipe or a drag, this field is re-pointed at
     * the adapter's own list, so the banner follows the grid's order.
     */
    private List<UpLoadPhotoEntity> upLoadPhotoEntities = new ArrayList<>();
    private GoodsPhotoAdapter goodsPhotoAdapter;
    /**
     * Index of the banner page last selected. The close button removes the photo at this index
     * from both lists.
     */
    private int currentPosition;
    @BindView(R.id.ll_choose_photos)
    LinearLayout llChoosePhotos;
    @BindView(R.id.fl_photos)
    FrameLayout flPhoto;
    private ShopInfoController shopInfoController;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_goods_photo;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopInfoController = new ShopInfoController(mContext);
        toolbar_back.setText("");
        getData();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void getData() {
        // Null when the caller sent no "images" extra. That case skips straight to the empty state
        // below.
        ArrayList<UpLoadPhotoEntity> images = (ArrayList<UpLoadPhotoEntity>) getIntent().getSerializableExtra("images");

        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Picasso.with(mContext).load((String) path).into(imageView);

            }
        })
                .setBannerStyle(2)
                .setIndicatorGravity(7);
        // The adapter must exist before setBanner runs, because setBanner calls
        // notifyDataSetChanged on it.
        setRecyclerViewAdapter();

        if(images!=null){
            flPhoto.setVisibility(View.VISIBLE);
            llChoosePhotos.setVisibility(View.GONE);
            upLoadPhotoEntities.clear();
            upLoadPhotoEntities.addAll(images);
            for (UpLoadPhotoEntity photoEntity : upLoadPhotoEntities) {
                imagePath.add(photoEntity.getPhotoPath());
            }
            setBanner();
        }else {
            flPhoto.setVisibility(View.GONE);
            llChoosePhotos.setVisibility(View.VISIBLE);
        }


    }

    private void setBanner(){
        setBanner(0);
    }

    /**
     * With photos present, this copies each photo path into imagePath, shows the photo frame,
     * passes the requested page to the banner and restarts it on the new paths, then refreshes the
     * grid. With no photos, it hides the frame and shows the chooser instead.
     */
    private void setBanner(int currentPosition) {
        if (!upLoadPhotoEntities.isEmpty()) {
            imagePath.clear();
            for (UpLoadPhotoEntity entity : upLoadPhotoEntities) {
                imagePath.add(entity.getPhotoPath());
            }
            flPhoto.setVisibility(View.VISIBLE);
            llChoosePhotos.setVisibility(View.GONE);
            banner.onPageSelected(currentPosition);
            banner.setImages(imagePath).start();
            goodsPhotoAdapter.notifyDataSetChanged();
        }else {
            flPhoto.setVisibility(View.GONE);
            llChoosePhotos.setVisibility(View.VISIBLE);
        }


    }

    private void setRecyclerViewAdapter() {
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(mGridLayoutManager);
        goodsPhotoAdapter = new GoodsPhotoAdapter(upLoadPhotoEntities);
        recyclerView.addItemDecoration(new SpacesItemDecoration(4,24,true));
        recyclerView.setAdapter(goodsPhotoAdapter);
        goodsPhotoAdapter.getDraggableModule().setSwipeEnabled(true);
        goodsPhotoAdapter.getDraggableModule().setDragEnabled(true);
        // Swipes are allowed in both horizontal directions.
        goodsPhotoAdapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);

        goodsPhotoAdapter.getDraggableModule().setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // Takes the adapter's list after the swipe and rebuilds the banner from the first
                // page.
                upLoadPhotoEntities = goodsPhotoAdapter.getData();
                setBanner();
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }
        });

        goodsPhotoAdapter.getDraggableModule().setOnItemDragListener(new OnItemDragListener() {
            int startPosition;
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
                startPosition = i;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
                // Rebuilds the banner in the new order and opens it on the drop position. For
                // example, a photo dropped into slot 2 is the page shown.
                upLoadPhotoEntities = goodsPhotoAdapter.getData();
                setBanner(i);

            }
        });


    }

    /**
     * The generated binding wires clicks on these four views to this method.
     */
    @OnClick({R.id.ll_choose_photos, R.id.iv_upload_photo1, R.id.iv_close, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_photos:
            case R.id.iv_upload_photo1:
                Intent intent = new Intent(Intent.ACTION_PICK);     //获取相册intent
                intent.setType("image/*");                          //筛选文件类型
                // Request code 23 is matched in onActivityResult to handle the picked image.
                startActivityForResult(intent,23);
                break;

            case R.id.iv_close:
                // The size checks keep remove() from running on an empty list. Both lists drop the
                // same index, which keeps them aligned.
                if (imagePath.size() > 0 && upLoadPhotoEntities.size() > 0) {
                    imagePath.remove(currentPosition);
                    upLoadPhotoEntities.remove(currentPosition);
                    setBanner();
                }
                break;

            case R.id.btn_save:
                // Posts the list object itself, so subscribers that accept this list type receive
                // the photos.
                EventBus.getDefault().post(upLoadPhotoEntities);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 23 && data != null){
            // Resolves the gallery URI to a file path and compresses the image. A photo is added
            // only when both steps give a result.
            String imagePdfPath = PhotoFromPhotoAlbum.getRealPathFromUri(this,data.getData());
            File imageFile = PhotoFromPhotoAlbum.compressImage(imagePdfPath);
            if(imageFile!=null && !TextUtils.isEmpty(imagePdfPath)){
                imagePath.add("file://"+imageFile.getAbsolutePath());
                upLoadPhotoEntities.add(new UpLoadPhotoEntity("","file://"+imageFile.getAbsolutePath(),imageFile.getAbsolutePath()));
                setBanner();
            }
        }
    }
}
