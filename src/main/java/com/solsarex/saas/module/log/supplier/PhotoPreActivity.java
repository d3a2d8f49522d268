/*
 * Pages through a list of uploaded images passed in the intent, opening at a given position, with
 * a title showing the current index out of the total. initView must run before getData, because
 * getData relies on the adapter and the page listener that initView sets up. The list is refilled
 * in place in the ArrayList the adapter holds.
 */
package com.solsarex.saas.module.log.supplier;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.PhotoPreAdapter;
import com.solsarex.saas.entity.UploadImageEntity;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreActivity extends BaseActivity {
   @BindView(R.id.vp_pager) ViewPager vpPager;
  private TextView toolbar_title;
  private PhotoPreAdapter photoPreAdapter;
  /**
   * Shared with PhotoPreAdapter by reference, so getData clears and refills it instead of
   * replacing it.
   */
  private List<UploadImageEntity> imageEntityList = new ArrayList<>();
  private int initPosition;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    getData();
  }

  private void initView() {
    toolbar_title = findViewById(R.id.toolbar_title);
    photoPreAdapter = new PhotoPreAdapter(this, imageEntityList);
    vpPager.setAdapter(photoPreAdapter);
    vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i2) {

      }

      @Override
      public void onPageSelected(int i) {
        initPosition = i;
        // Shows a one-based position; e.g. page index 2 of 5 images reads "3/5".
        toolbar_title.setText(String.format("%s/%s", initPosition + 1, imageEntityList.size()));
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
  }

  private void getData() {
    // Expects a serializable list under "image_list"; a missing "image_position" opens the first
    // image.
    List<UploadImageEntity> list = (List<UploadImageEntity>) getIntent().getSerializableExtra("image_list");
    imageEntityList.clear();
    imageEntityList.addAll(list);
    initPosition = getIntent().getIntExtra("image_position", 0);
    photoPreAdapter.notifyDataSetChanged();
    // Runs after notifyDataSetChanged so the pager already holds the pages it jumps to.
    vpPager.setCurrentItem(initPosition);
    setTitle(String.format("%s/%s", initPosition + 1, imageEntityList.size()));
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_photo_pre;
  }
}
