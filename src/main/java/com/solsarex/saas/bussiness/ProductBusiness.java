/*
 * Dispatches successful responses for product requests to typed EventBus events, covering
 * products, specifications, categories, attributes, units, levels and user-defined categories. The
 * URLSource resource id chosen at construction selects the branch, and each branch parses the body
 * once with Gson and posts a single object. Write actions (save, delete, block) reuse
 * CommonResultEvent tagged with URLSource, while read actions use their own event classes with no
 * tag. Product delete and defined-category save also attach the request parameters. Product detail
 * is the only branch that catches parse failures.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CategoriesEventNew;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.DefinedCategoriesEvent;
import com.solsarex.saas.event.DefinedCategoryDetailEvent;
import com.solsarex.saas.event.FormatEvent;
import com.solsarex.saas.event.ProductDetail;
import com.solsarex.saas.event.ProductLevel;
import com.solsarex.saas.event.ProductUnit;
import com.solsarex.saas.event.ProductsEvent;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 商品模块 业务逻辑 处理
 */
public class ProductBusiness extends BaseBusiness {

    public ProductBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public ProductBusiness(int URLSource, String action, HttpType httpType) {
        super(URLSource, action, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        // Gson is created for each response and holds no state shared between calls.
        Gson gson = new Gson();
        CommonResultEvent commonResultEvent;
        ProductsEvent productsEvent;
        CategoriesEventNew categoriesEvent;
        FormatEvent formatEvent;
        ProductUnit productUnit;
        ProductLevel productLevel;
        // Ids with no case fall to default and post nothing.
        switch (URLSource) {
            case R.string.product_index://商品列表

                // Read results such as the product list are not tagged, so subscribers match them
                // by class alone.
                productsEvent = gson.fromJson(response, ProductsEvent.class);
                EventBus.getDefault().post(productsEvent);
                break;

            case R.string.product_save://商品保存

                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                // The tag separates this save from the other CommonResultEvent branches below,
                // such as option save or attribute delete, which post the same class.
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;

            case R.string.product_detail://商品详情

                // Parse errors in this branch are caught and dropped, so a malformed detail body
                // posts nothing instead of throwing out of handlerSuccess.
                try {
                    // The TypeToken keeps ProductDetail as the generic argument at runtime, and
                    // the resulting wrapper is posted without a setType call.
                    BaseEntity<ProductDetail> returnData = gson.fromJson(response, new TypeToken<BaseEntity<ProductDetail>>() {
                    }.getType());

                    EventBus.getDefault().post(returnData);
                } catch (Exception e) {

                }
                break;

            case R.string.product_option_save://商品规格保存

                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;

            case R.string.product_option_delete://商品规格删除

                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;

            case R.string.product_delete://商品删除

                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                // Product delete attaches the request parameters so the subscriber can see what
                // the delete was sent with, which option and attribute deletes do not do.
                commonResultEvent.setRequestParams(requestParams);
                EventBus.getDefault().post(commonResultEvent);
                break;

            case R.string.product_category://分类接口

                categoriesEvent = gson.fromJson(response, CategoriesEventNew.class);

                EventBus.getDefault().post(categoriesEvent);
                break;

            case R.string.product_attribute_index://属性列表

                formatEvent = gson.fromJson(response, FormatEvent.class);

                EventBus.getDefault().post(formatEvent);
                break;

            case R.string.product_attribute_save://属性保存

                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;
            case R.string.product_attribute_delete://属性删除

                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;
            case R.string.product_get_unit_list://获取商品单位列表

                // Units and levels are lookups parsed straight into their own event classes, with
                // no tag.
                productUnit = gson.fromJson(response, ProductUnit.class);
                EventBus.getDefault().post(productUnit);
                break;

            case R.string.product_get_level_list://商品等级资料接口

                productLevel = gson.fromJson(response, ProductLevel.class);
                EventBus.getDefault().post(productLevel);
                break;

            case R.string.product_define_index://自定义分类列表

                // Defined-category list and detail each have their own class, while block, save
                // and delete for defined categories reuse CommonResultEvent.
                DefinedCategoriesEvent definedCategoriesEvent = gson.fromJson(response, DefinedCategoriesEvent.class);
                EventBus.getDefault().post(definedCategoriesEvent);
                break;

            case R.string.product_define_detail://自定义分类详情

                DefinedCategoryDetailEvent definedCategoryDetailEvent = gson.fromJson(response, DefinedCategoryDetailEvent.class);
                EventBus.getDefault().post(definedCategoryDetailEvent);
                break;

            case R.string.product_define_block://启用、停用自定义分类
                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;

            case R.string.product_define_save://自定义分类保存、编辑
                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                // Among the defined-category actions only save attaches requestParams, while block
                // and delete carry just the tag.
                commonResultEvent.setRequestParams(requestParams);
                EventBus.getDefault().post(commonResultEvent);
                break;

            case R.string.product_define_delete://自定义分类删除
                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;
            default:
                break;
        }
    }

    /**
     * Empty, so a failed request posts no event.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
