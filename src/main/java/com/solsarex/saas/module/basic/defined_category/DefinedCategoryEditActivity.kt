/*
 * Collects a name and an optional description for a new product category and submits them through
 * ProductService.addCategory. start opens the screen for a result with request code 17, and
 * initView attaches the input filters and the save handler. requestAddCategory checks the name and
 * builds the form map with the company id. On success it reports RESULT_FIRST_USER with no extras
 * and closes.
 */
package com.solsarex.saas.module.basic.defined_category

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.service.ProductService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.LengthInputFilter
import com.solsarex.saas.util.SpaceInputFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.roundview.RoundTextView

import java.util.HashMap

/**
 *新建商品自定义分类
 */
class DefinedCategoryEditActivity : ToolbarActivity() {

    companion object {
        fun start(context: Activity?) {
            val starter = Intent(context, DefinedCategoryEditActivity::class.java)
            // With a null context nothing is started; the caller's onActivityResult must match
            // request code 17 to react to the new category.
            context?.startActivityForResult(starter, 17)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_defined_category_edit2)
        initView()
    }

    private fun initView() {
        setToolbarTitle("新增分类")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_category_name_label), ContextCompat.getColor(this, R.color.color_ff0000), "*")
        // The name goes through the emoji, space and 30-length filters; the description skips the
        // space filter and is capped at 100.
        findViewById<EditText>(R.id.et_category_name).filters = arrayOf<InputFilter>(EmojiInputFilter(), SpaceInputFilter(), LengthInputFilter(30))
        findViewById<EditText>(R.id.et_desc).filters = arrayOf<InputFilter>(EmojiInputFilter(), LengthInputFilter(100))
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener { requestAddCategory() }
    }

    private fun requestAddCategory() {
        // When isBlank returns true for the name field, no request is sent, so an empty name never
        // reaches addCategory.
        if (StringUtils.isBlank(findViewById(R.id.et_category_name), "请填写分类名称")) return
        val params = HashMap<String, String>()
        params["company_id"] = UserInfoCRUD.getmCompanyId()
        params["name"] = findViewById<EditText>(R.id.et_category_name).text.toString()
        params["description"] = findViewById<EditText>(R.id.et_desc).text.toString()
        ProductService.addCategory(params).compose(ResponseTransformer.transform())?.compose(bindUntilDestroy())?.subscribe(object : HttpObserver<Any>() {
            override fun onSucceed(t: Any?) {
                // No data is attached to the result, so the caller must reload its own list to see
                // the new category.
                setResult(Activity.RESULT_FIRST_USER)
                finish()
            }

            override fun showProgressDialog(): Context {
                return this@DefinedCategoryEditActivity
            }
        })
    }

}
