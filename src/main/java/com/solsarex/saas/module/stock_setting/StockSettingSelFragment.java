/*
 * Lists stock-setting products in two grids, with a row of category selectors above them and a
 * text search box. On activity creation it registers with EventBus, builds the controllers and
 * adapters, and requests all categories. The DefinedCategoriesAllEvent reply fills list, and
 * refreshCat draws one selector per category with counts taken from the host
 * StockSettingProductActivity's products. Typing a word or choosing a category updates the shared
 * StockSearch and requests a product list, whose BaseEntity reply refills both grids. Tapping a
 * product opens StockSettingProductDetailActivity with request code 16.
 */
package com.solsarex.saas.module.stock_setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseFragment;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StockSettingSelAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.controller.StockSettingController;
import com.solsarex.saas.event.DefinedCat;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StockSettingDetailGroup;
import com.solsarex.saas.event.StockSettingProduct;
import com.solsarex.saas.event.StockSettingProductList;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.SeletorHelper;
import com.solsarex.saas.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StockSettingSelFragment extends BaseFragment {



    @BindView(R.id.ll_selector)
    LinearLayout ll_selector;

    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.gv_product_fit)
    MyGridView gv_product_fit;

    @BindView(R.id.gv_product_unfit)
    MyGridView gv_product_unfit;

    @BindView(R.id.sv_product)
    ScrollView sv_product;

    @BindView(R.id.view_divider)
    View view_divider;



    /**
     * Built with true for gv_product_fit, while selAdapter_unfit is built with false for
     * gv_product_unfit.
     */
    private StockSettingSelAdapter selAdapter_fit;

    private StockSettingSelAdapter selAdapter_unfit;

    private StockController stockController;

    private StockSettingController stockSettingController;

    /**
     * The one filter sent with every product request. edit_search sets its word and the category
     * selectors set its cat_id, so each request carries both.
     */
    private StockSearch search;

    private SeletorHelper helper;

    /**
     * Categories from the last DefinedCategoriesAllEvent. In refreshCat, entry 0 also gets one
     * count for every matched product, so it shows a running total.
     */
    List<DefinedCat> list = new ArrayList<>();

    /**
     * Read only in the category event handler. refreshCat declares a local variable of the same
     * name, so its assignments do not change this field.
     */
    Boolean isFirst = true;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_setting_sel;
    }

    /**
     * Must run before the adapters are set and before any listener can fire, because those use
     * search, the controllers and the adapters created here.
     */
    private void inte(){
        search = new StockSearch();
        stockController = new StockController(mContext);
        stockSettingController = new StockSettingController(mContext);
        selAdapter_fit = new StockSettingSelAdapter(mContext,true);
        selAdapter_unfit = new StockSettingSelAdapter(mContext,false);
        helper = new SeletorHelper();

        edit_search.setHint(mContext.getResources().getString(R.string.search_hint_product_name_code));
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change sends a new product request carrying the whole filter,
                // including the current cat_id.
                search.setWord(s.toString());
                getStockProductList();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids registering twice if the activity is created again for the same
        // fragment; unregistration happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        gv_product_fit.setAdapter(selAdapter_fit);
        gv_product_unfit.setAdapter(selAdapter_unfit);
        gv_product_fit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StockSettingProductDetailActivity.class);
                // The cast requires StockSettingProductActivity as the host. The code looks up a
                // group the host already holds for the tapped product's product_id.
                StockSettingDetailGroup product = ((StockSettingProductActivity)getActivity()).getProduct(((StockSettingProduct) selAdapter_fit.getItem(position)).getProduct_id());
                if(product ==null ){
                    // For a product the host holds no group for, a new group carries only the
                    // product id and category id.
                    product = new StockSettingDetailGroup();
                   product.setProduct_id(((StockSettingProduct) selAdapter_fit.getItem(position)).getProduct_id());
                   product.setCat_id(((StockSettingProduct) selAdapter_fit.getItem(position)).getCat_id());
                }
                intent.putExtra("GROUP",product);
                // Started from the host activity, so the result for request code 16 goes to the
                // activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, 16);
            }
        });
        gv_product_unfit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StockSettingProductDetailActivity.class);
                StockSettingDetailGroup product = ((StockSettingProductActivity)getActivity()).getProduct(((StockSettingProduct) selAdapter_unfit.getItem(position)).getProduct_id());
                if(product ==null ){
                    product = new StockSettingDetailGroup();
                    product.setProduct_id(((StockSettingProduct) selAdapter_unfit.getItem(position)).getProduct_id());
                    product.setCat_id(((StockSettingProduct) selAdapter_unfit.getItem(position)).getCat_id());
                }
                intent.putExtra("GROUP",product);
                getActivity().startActivityForResult(intent, 16);
            }
        });
        // The categories request is sent last; its reply arrives as a DefinedCategoriesAllEvent.
        getCatAllList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only redraws both grids from the data the adapters already hold; nothing is fetched.
     */
    public void reFresh(){
        selAdapter_fit.notifyDataSetChanged();
        selAdapter_unfit.notifyDataSetChanged();
    }

    public void refreshCat(List<StockSettingDetailGroup> products){
        // Counts are zeroed first so that repeated calls do not add to earlier totals.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCount(0);
        }
        boolean isFirst = true;
        if(products != null){
            for (int i = 0; i < products.size(); i++) {
                // Products with an empty cat_id are not counted. For example, with list [total, A,
                // B] and product categories A, A and B, A gets 2, B gets 1 and entry 0 gets 3.
                if(!TextUtils.isEmpty(products.get(i).getCat_id())){
                    for (int j = 0; j < list.size(); j++) {
                        if(list.get(j).getCat_id().equals(products.get(i).getCat_id())){
                            list.get(j).setCount(list.get(j).getCount()+1);
                            list.get(0).setCount(list.get(0).getCount() + 1);
                            // The break makes each product count toward only the first category
                            // whose id matches.
                            break;
                        }
                    }
                }
            }
        }
        // The selector row is rebuilt from scratch on every call.
        ll_selector.removeAllViews();

        for (final DefinedCat cat : list) {
            final RelativeLayout view = helper.createSeletorTypeB(mContext, cat.getName(), cat.getCount() + "",
                    new SeletorHelper.OnCheckedTypeAListener() {
                        @Override
                        public void onChecked() {
                            // Choosing a selector narrows the filter to that category and fetches
                            // the list again.
                            search.setCat_id(cat.getCat_id());
                            getStockProductList();
                            cat.setIs_select(true);
                        }
                    });
            // Checks the first selector whose id matches the filter's cat_id, or the first
            // selector of all when no category is set. The local isFirst ensures this loop checks
            // at most one radio button, which is found by the "rb_tag" tag.
            if(isFirst && (TextUtils.isEmpty(search.getCat_id())|| search.getCat_id().equals(cat.getCat_id()))){
                ((RadioButton)view.findViewWithTag("rb_tag")).setChecked(true);
                isFirst = false;
            }
            ll_selector.addView(view);
        }
    }

    /**
     * 获取分类列表
     */
    private void getCatAllList(){
        stockController.getCatAllList(null);
    }


    /**
     * 根据条件获取货品列表
     */
    private void getStockProductList(){
        // The reply arrives as a BaseEntity event handled below.
        stockSettingController.getStockProductList(search);
    }

    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        // Since the field is never changed in this class, each category event replaces list and
        // redraws the selectors.
        if(isFirst){
            list = event.getData();
            refreshCat(((StockSettingProductActivity)getActivity()).getProducts());
        }
    }

    public void onEventMainThread(BaseEntity<StockSettingProductList> data) {
        // The event's type, the string resource id stock_product_index, marks replies to this
        // request; other BaseEntity events are ignored.
        if(data.getType().intValue() == R.string.stock_product_index){
            // Each new result set starts at the top of the scroll view.
            sv_product.scrollTo(0,0);
            // Clearing both adapters before addAll replaces the contents instead of appending.
            selAdapter_fit.clear();
            selAdapter_unfit.clear();

            selAdapter_fit.addAll(data.getData().getFix());
            selAdapter_unfit.addAll(data.getData().getUnfix());
            // The divider is shown only when the fit list has at least one product.
            if(data.getData().getFix().size()>0){
                view_divider.setVisibility(View.VISIBLE);
            }else{
                view_divider.setVisibility(View.GONE);
            }
        }
    }

}
