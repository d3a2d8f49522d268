/*
 * Hosts a two-page stock-setting editor built around one shared list, `products`, where each group
 * belongs to a product and holds per-warehouse entries. Without a "STOCK_ARRAY" extra it runs in
 * list mode: it starts with an empty list and shows a selection page and a detail page, switched
 * by a radio group that stays in step with the ViewPager. With the extra it runs in note mode: it
 * edits the list it was given, shows only the selection page, and a save button returns the list
 * with result code 1. Public methods read and change the list, and refresh redraws the pages from
 * it. Activity results either merge a returned "GROUP" into the list or start a chain of image
 * uploads.
 */
package com.solsarex.saas.module.stock_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.StockSettingDetailGroup;
import com.solsarex.saas.event.StockSettingDetailGroupItem;
import com.solsarex.saas.service.UploadService;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.UploadImageUtils;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StockSettingProductActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    TextView toolbar_back;

    @BindView(R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.vp_setting_select)
    ViewPager vp_setting_select;

    @BindView(R.id.rg_stock_setting)
    RadioGroupWithLayout rg_stock_setting;

    @BindView(R.id.fl_select)
    FrameLayout fl_select;

    @BindView(R.id.fl_detail)
    FrameLayout fl_detail;

    @BindView(R.id.rb_select)
    RadioButton rb_select;

    @BindView(R.id.rb_detail)
    RadioButton rb_detail;

    @BindView(R.id.bt_save)
    Button bt_save;

    @BindView(R.id.tv_count_tag)
    TextView tv_count_tag;


    /**
     * Stays null until inte runs, and every other method assumes inte has already run. In note
     * mode it is the very list passed in and handed back on save; in list mode it starts empty.
     */
    private List<StockSettingDetailGroup> products;
    public List<StockSettingDetailGroup> getProducts() {
        return products;
    }
    /**
     * The order of this list fixes the page index: 0 is the selection page and 1 is the detail
     * page, which is added only in list mode. getCount uses its size, so note mode has a single
     * page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * These fresh instances are used only on a first launch. inte replaces them with any fragments
     * the fragment manager restored.
     */
    private StockSettingSelFragment settingSelFragment = new StockSettingSelFragment();
    private StockSettingDetailFragment settingDetailFragment = new StockSettingDetailFragment();
    /**
     * True only when the activity was started with a list. It hides the radio group, the detail
     * page and the count badge, and makes every exit ask for confirmation.
     */
    private Boolean is_note = false;


    /**
     * Needs the bound views and a filled `fragments` list before the adapter is attached, which is
     * why onCreate calls it between super.onCreate and setAdapter.
     */
    private void inte(){
        products = (List<StockSettingDetailGroup>)getIntent().getSerializableExtra("STOCK_ARRAY");
        toolbar_save.setVisibility(View.GONE);
        // After recreation, FragmentPagerAdapter reattaches its old fragments by tag and never
        // calls getItem again. Adopting them keeps refresh and the image upload talking to the
        // fragments actually on screen, not to detached copies.
        Fragment restored = findPagerFragment(0);
        if (restored instanceof StockSettingSelFragment) {
            settingSelFragment = (StockSettingSelFragment) restored;
        }
        fragments.add(settingSelFragment);
        // List mode: starts with an empty list and adds the detail page as index 1, again
        // preferring a restored instance.
        if(products==null){
            products = new ArrayList<>();
            restored = findPagerFragment(1);
            if (restored instanceof StockSettingDetailFragment) {
                settingDetailFragment = (StockSettingDetailFragment) restored;
            }
            fragments.add(settingDetailFragment);
        }
        else {
            is_note = true;
            rg_stock_setting.setVisibility(View.GONE);
            bt_save.setVisibility(View.VISIBLE);
            bt_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Returns the same list object that the pages edited. The cast relies on the
                    // extra having been deserialized into a Serializable list.
                    intent.putExtra("STOCK_ARRAY",(Serializable) products);
                    setResult(1,intent);
                    finish();
                }
            });
        }
        // Each frame wraps a radio button, so a tap anywhere in the frame checks that button. The
        // radio group listener below then turns the check into a page change.
        fl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_select.setChecked(true);
            }
        });
        fl_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_detail.setChecked(true);
            }
        });
        // Radio to page, and the page listener below goes from page to radio. Together they keep
        // tabs and swipes in step; ids other than these two are ignored.
        rg_stock_setting.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_select:
                        vp_setting_select.setCurrentItem(0);
                        break;
                    case R.id.rb_detail:
                        vp_setting_select.setCurrentItem(1);
                        break;
                }
            }
        });
        vp_setting_select.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i){
                    case 0:
                        rg_stock_setting.check(R.id.rb_select);
                        break;
                    case 1:
                        rg_stock_setting.check(R.id.rb_detail);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Same rule as onBackPressed. In note mode it always asks. In list mode it asks only when
        // at least one product has been added, and otherwise closes at once. The dialog's negative
        // button is what confirms the exit.
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_note) {
                    DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("提示", "单据还没保存，是否确认退出？");
                    dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            finish();
                        }
                    });
                    dialog.show(getFragmentManager(), "back");
                } else {
                    if (products.size() > 0) {
                        DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("提示", "单据还没保存，是否确认退出？");
                        dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                            @Override
                            public void OnClick() {
                                finish();
                            }
                        });
                        dialog.show(getFragmentManager(), "back");
                    } else {
                        finish();
                    }
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inte();
        vp_setting_select.setAdapter(fragmentPagerAdapter);
    }
    /**
     * Builds the tag FragmentPagerAdapter gives a page ("android:switcher:" + pager id + ":" +
     * position, with the default item id equal to position). On a first launch nothing carries it,
     * so this returns null.
     */
    private Fragment findPagerFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp_setting_select.getId() + ":" + position);
    }

    /**
     * Pages are the two fragment instances held in fields, reused from the fragment manager after
     * recreation. getItem never creates new ones.
     */
    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        // Only hands out the prepared instances, so valid positions run from 0 to fragments.size()
        // - 1.
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    };

    /**
     * Mirrors the toolbar back button, except that the no-data case falls through to the default
     * back handling.
     */
    @Override
    public void onBackPressed() {
        if (is_note) {
            DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("提示", "单据还没保存，是否确认退出？");
            dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                @Override
                public void OnClick() {
                    finish();
                }
            });
            dialog.show(getFragmentManager(), "back");
        } else {
            if (products.size() > 0) {
                DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("提示", "单据还没保存，是否确认退出？");
                dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        finish();
                    }
                });
                dialog.show(getFragmentManager(), "back");
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.activity_stock_setting;
    }

    /**
     * The selection page is always refreshed and given the list. The detail page and the badge
     * exist only in list mode. The badge counts warehouse entries, not products: groups with 3 and
     * 1 entries show "4", and it is hidden when the list is empty.
     */
    public void refresh()
    {
        settingSelFragment.reFresh();
        settingSelFragment.refreshCat(products);
        if(!is_note){
            settingDetailFragment.reFresh();
            if(products.size()>0) {
                tv_count_tag.setVisibility(View.VISIBLE);
                tv_count_tag.setText(""+getItemCount(products));
            } else {
                tv_count_tag.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Matches by product_id. An existing group is updated in place through init, so it keeps its
     * position; otherwise the group is appended at the end. getProductIndex is scanned twice on
     * the update path.
     */
    public void replaceProduct(StockSettingDetailGroup product){
        if(getProductIndex(product.getProduct_id())!=null){
            products.get(getProductIndex(product.getProduct_id())).init(product);
        }
        else{
            products.add(product);
        }
    }

    /**
     * intValue forces List.remove(int), so the group is removed by position rather than matched as
     * an object. The id is expected to be in the list.
     */
    public void deleteProduct(String product_id)
    {
       products.remove(getProductIndex(product_id).intValue());

    }

    /**
     * Removes only the first entry of that product whose warehouse_id matches, then returns. If
     * that leaves the product with no entries, the whole group is dropped, so an empty group never
     * stays in the list. Each getProduct call rescans the list.
     */
    public void deleteProduct(String product_id,String warehouse_id)
    {
        for(int i=0;i<getProduct(product_id).getList().size();i++) {
            if (getProduct(product_id).getList().get(i).getWarehouse_id().equals(warehouse_id)) {
                getProduct(product_id).getList().remove(i);
                if(getProduct(product_id).getList().size()<=0){
                    deleteProduct(product_id);
                }
                return;
            }
        }

    }

    /**
     * Linear scan that returns the first group with an equal product_id, or null when none
     * matches.
     */
    public StockSettingDetailGroup getProduct(String product_id){
        for(int i=0;i<products.size();i++){
            if(products.get(i).getProduct_id().equals(product_id)){
                return products.get(i);
            }
        }
        return null;
    }

    /**
     * Boxed so that null can mean "not found", separate from index 0.
     */
    public Integer getProductIndex(String product_id){
        for(int i=0;i<products.size();i++){
            if(products.get(i).getProduct_id().equals(product_id)){
                return i;
            }
        }
        return null;
    }
    /**
     * Sums the entry-list sizes of all groups. It is used for the count badge in refresh.
     */
    private int getItemCount(List<StockSettingDetailGroup> products){
        int count = 0;
        for(int i=0;i<products.size();i++){
            count+=products.get(i).getList().size();
        }
        return count;
    }


    /**
     * Holds the images from the latest picker result. Each new result replaces the contents, and
     * uploadImageData walks it by index.
     */
    private ArrayList<LocalMedia> selectImage=new ArrayList<>();
    /**
     *文件上传
     */
    private  void   uploadImageData(final  int  position){
        File  file=new File(UploadImageUtils.INSTANCE.getImagePath(selectImage,position));
        if(file.exists()){
            UploadService.INSTANCE.image(file,"sales")
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(new HttpObserver<Map<String, String>>() {
                        @Override
                        protected void onSucceed(Map<String, String> t) throws Exception {
                            UploadImageEntity   entity=new UploadImageEntity();
                            // The response's "url" value fills both path and url. The local path
                            // is kept alongside so the page can still reach the picked file.
                            entity.setPath(t.get("url"));
                            entity.setUrl(t.get("url"));
                            entity.setLocalPath(UploadImageUtils.INSTANCE.getImagePrimaryPath(selectImage,position));
                            entity.setFilename(t.get("filename"));
                            if(StockSettingProductActivity.this.settingDetailFragment!=null){
                                StockSettingProductActivity.this.settingDetailFragment.setUploadImage(entity);
                            }
                            if(selectImage.size()>position+1){
                                uploadImageData(position+1);
                            }
                        }
                        @Override
                        protected void onFailed(Throwable e, String message) {
                            super.onFailed(e, message);
                            ToastUtils.show("上传失败");
                        }
                    });
        }else {
            ToastUtils.showShort("文件不存在，请修改文件路径");
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 188 carries picker results. An empty selection leaves the previous images and
        // starts no upload. The resultCode switch below still runs for this request.
        if (requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if(!result.isEmpty()){
                this.selectImage.clear();
                this.selectImage.addAll(result);
                uploadImageData(0);
            }
        }
        // Only result code 1 for request 16 is handled, and it expects a "GROUP" extra. A group
        // with no entries is ignored. Otherwise the group's is_fixed is copied onto every entry
        // before the group is merged and the pages are redrawn.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 16:
                        StockSettingDetailGroup group = (StockSettingDetailGroup) data.getSerializableExtra("GROUP");
                        if(group.getList()!=null&&group.getList().size()>0) {
                            for (int i = 0; i < group.getList().size(); i++) {
                                group.getList().get(i).setIs_fixed(group.getIs_fixed());
                            }
                            replaceProduct(group);
                            refresh();
                        }
                        break;
                }
                break;
        }
    }
}
