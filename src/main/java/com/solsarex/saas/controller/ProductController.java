/*
 * Sends the product requests: product lists and details, product categories, spec attributes and
 * their options, user-defined categories, units and levels. Each method ends by building a
 * ProductBusiness from a string resource id, a payload and an HTTP method, then calls excute with
 * the stored Context. Most payloads are RequestParams; saveProductDetail sends a Gson JSON string
 * and getProductUnitList an empty string. The two company-scoped list calls read the company id
 * from UserInfoCRUD each time they run, so they send whatever id it holds at that moment.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.ProductBusiness;
import com.solsarex.saas.event.ProductDetail;
import com.solsarex.saas.util.UserInfoCRUD;

public class ProductController {

    private Context mContext;

    public ProductController(Context context) {
        this.mContext = context;
    }

    /**
     * 获取产品列表
     *
     * @param start     开始位置
     * @param limit     条数
     * @param cat_id
     * @param order_by
     * @param order_way
     * @param word
     */
    public void getProductList(int start, int limit, String cat_id, String order_by, String order_way, String word) {
        RequestParams params = new RequestParams();
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        // company_id comes from UserInfoCRUD at call time, and is_show_block is always sent as the
        // string true.
        params.put("company_id", UserInfoCRUD.getmCompanyId());
        params.put("is_show_block", "true");
        // Ordering is sent only as a pair, so both order_by and order_way must be non-empty. With
        // order_by "price" and order_way "", neither key is sent. order_way travels under the key
        // order_type.
        if (!TextUtils.isEmpty(order_by) && !TextUtils.isEmpty(order_way)) {
            params.put("order_by", order_by);
            params.put("order_type", order_way);
        }
        // Category and search word are optional filters, left out when null or empty.
        if (!TextUtils.isEmpty(cat_id)) {
            params.put("cat_id", cat_id);
        }
        if (!TextUtils.isEmpty(word)) {
            params.put("word", word);
        }

        new ProductBusiness(R.string.product_index, params, HttpType.Get).excute(mContext);
    }

    /**
     * 获取产品分类列表
     *
     * @param parent_id 父分类id
     */

    public void getCategoryList(String parent_id) {
        RequestParams params = new RequestParams();
        // A null or empty parent_id sends no parent_id key at all.
        if (!TextUtils.isEmpty(parent_id)) {
            params.put("parent_id", parent_id);
        }
        new ProductBusiness(R.string.product_category, params, HttpType.Get).excute(mContext);
    }


    /**
     * 获取产品规格属性列表
     *
     * @param category_id 分类ID
     */
    public void getFormatList(String category_id) {
        RequestParams params = new RequestParams();
        params.put("category_id", category_id);

        new ProductBusiness(R.string.product_attribute_index, params, HttpType.Get).excute(mContext);
    }


    /**
     * 保存产品规格
     *
     * @param name 产品规格标题
     */

    public void saveFormat(String name) {
        RequestParams params = new RequestParams();
        // Only the title is sent; no attribute id goes with it.
        params.put("name", name);

        new ProductBusiness(R.string.product_attribute_save, params, HttpType.Post).excute(mContext);
    }

    /**
     * 删除产品规格
     *
     * @param attribute_id 产品规格id
     */

    public void deleteFormat(String attribute_id) {
        RequestParams params = new RequestParams();
        params.put("attribute_id", attribute_id);

        // Deleting an attribute is a POST keyed by attribute_id, while its options are deleted one
        // at a time by option_id below.
        new ProductBusiness(R.string.product_attribute_delete, params, HttpType.Post).excute(mContext);
    }

    /**
     * 保存产品规格选项
     *
     * @param attribute_id 规格属性ID
     * @param name         选项名称(多个用逗号隔开)
     */

    public void saveOption(String attribute_id, String name) {
        RequestParams params = new RequestParams();
        params.put("attribute_id", attribute_id);
        params.put("name", name);

        new ProductBusiness(R.string.product_option_save, params, HttpType.Post).excute(mContext);
    }

    /**
     * 删除产品规格选项
     *
     * @param option_id 规格选项ID
     */

    public void deleteOption(String option_id) {
        RequestParams params = new RequestParams();
        params.put("option_id", option_id);

        new ProductBusiness(R.string.product_option_delete, params, HttpType.Post).excute(mContext);
    }

    /**
     * 获取商品详情
     *
     * @param id 商品id
     */

    public void getProductDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("product_id", id);

        ProductBusiness productBusiness = new ProductBusiness(R.string.product_detail, params, HttpType.Get);
        productBusiness.excute(mContext);
    }

    /**
     * 保存商品详情
     *
     * @param productDetail 商品详情
     */

    public void saveProductDetail(ProductDetail productDetail) {

        Gson gson = new Gson();
        // The whole ProductDetail is serialized to one JSON string and passed instead of form
        // parameters, so the request body follows how Gson serializes ProductDetail.
        String json = gson.toJson(productDetail);

        ProductBusiness productBusiness = new ProductBusiness(R.string.product_save, json, HttpType.Post);
        productBusiness.excute(mContext);
    }

    /**
     * 删除商品
     *
     * @param id 商品id
     */

    public void deleteProduct(String id) {
        RequestParams params = new RequestParams();
        params.put("product_id", id);

        ProductBusiness productBusiness = new ProductBusiness(R.string.product_delete, params, HttpType.Post);
        productBusiness.excute(mContext);
    }


    /**
     * 列出自定义分类列表
     *
     * @param start 开始位置
     * @param limit 条数
     */

    public void getDefinedCategoryList(int start, int limit) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        // This page of user-defined categories is scoped by the company id from UserInfoCRUD, the
        // same way getProductList is.
        params.put("company_id", UserInfoCRUD.getmCompanyId());

        ProductBusiness productBusiness = new ProductBusiness(R.string.product_define_index, params, HttpType.Get);
        productBusiness.excute(mContext);
    }



    /**
     * 删除自定义分类
     *
     * @param id
     */

    public void deleteDefinedtCategory(String id) {
        RequestParams params = new RequestParams();
        // The delete, block and detail calls for user-defined categories all key the category by
        // cat_id.
        params.put("cat_id", id);

        ProductBusiness productBusiness = new ProductBusiness(R.string.product_define_delete, params, HttpType.Post);
        productBusiness.excute(mContext);
    }

    /**
     * 冻结自定义分类
     *
     * @param id
     */

    public void blockDefinedtCategory(String id) {
        RequestParams params = new RequestParams();
        params.put("cat_id", id);

        ProductBusiness productBusiness = new ProductBusiness(R.string.product_define_block, params, HttpType.Post);
        productBusiness.excute(mContext);
    }


    /**
     * 根据id获取自定义分类
     *
     * @param id
     */

    public void getDefinedtCategoryDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("cat_id", id);

        ProductBusiness productBusiness = new ProductBusiness(R.string.product_define_detail, params, HttpType.Get);
        productBusiness.excute(mContext);
    }


    /**
     * 保存自定义分类
     *
     * @param requestParams
     */

    public void saveDefinedtCategoryDetail(RequestParams requestParams) {

        // The parameters come fully built from the caller; nothing is added or checked here.
        ProductBusiness productBusiness = new ProductBusiness(R.string.product_define_save, requestParams, HttpType.Post);
        productBusiness.excute(mContext);
    }


    /**
     * 获取商品单位
     */
    public void getProductUnitList() {

        // No parameters are needed, so an empty string is passed as the payload with POST.
        ProductBusiness productBusiness = new ProductBusiness(R.string.product_get_unit_list, "", HttpType.Post);
        productBusiness.excute(mContext);
    }

    /**
     * 获取商品等级
     */
    public void getProductLevelList(String product_id) {

        RequestParams params = new RequestParams();
        // Levels are fetched per product, keyed by product_id, with GET.
        params.put("product_id", product_id);
        ProductBusiness productBusiness = new ProductBusiness(R.string.product_get_level_list, params, HttpType.Get);
        productBusiness.excute(mContext);
    }


}
