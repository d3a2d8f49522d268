/*
 * Lists the companies the user has joined and lets them pick one as the default login company. On
 * create the list is loaded and the row whose company_id equals the stored sp_default_company_id
 * is pre-checked; tapping a row moves the adapter's checkPosition, and Save sends that company's
 * id to the server. On success the id is stored locally, RESULT_OK is set for the caller that
 * started it with request code 0x7F, and the screen closes.
 */
package com.solsarex.saas.module.company

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CompanySetDefaultAdapter
import com.solsarex.saas.entity.EnterpriseEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

/**
 * 设置默认登录公司
 *
 */
class CompanySetDefaultActivity : Base2Activity() {

    /**
     * Created with no data; it is filled when getUserCompanyList succeeds.
     */
    private val companySetDefaultAdapter: CompanySetDefaultAdapter by lazy { CompanySetDefaultAdapter(null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_set_default)
        initView()
        getUserCompanyList()
    }

    private fun initView() {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // -1 means no row is checked, e.g. no stored default matched and the user tapped
            // nothing, so Save does nothing.
            if (companySetDefaultAdapter.checkPosition == -1) return@setOnClickListener
            val company_id = (companySetDefaultAdapter.data[companySetDefaultAdapter.checkPosition] as EnterpriseEntity).company_id
            setDefaultLoginCompany(company_id)
        }
        findViewById<RecyclerView>(R.id.rcy_company).layoutManager = LinearLayoutManager(this)
        companySetDefaultAdapter.type = 1
        findViewById<RecyclerView>(R.id.rcy_company).adapter = companySetDefaultAdapter
        // A single checkPosition is kept, so every row is redrawn to clear the old check mark.
        companySetDefaultAdapter.setOnItemClickListener { _, _, i ->
            companySetDefaultAdapter.checkPosition = i
            companySetDefaultAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 获取用户下的已加入的公司列表
     * 当前只单纯展示是否默认,没有更新缓存公司信息,
     */
    private fun getUserCompanyList() {
        UserService.getUserCompanyList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<EnterpriseEntity>>() {
                override fun onSucceed(listData: ListData<EnterpriseEntity>?) {
                    listData?.let {
                        it.list?.let {
                            for ((index, item) in it.withIndex()) {
                                // Each item is compared with the stored id; if several match the
                                // last one wins, and if none match checkPosition keeps its
                                // previous value.
                                if (item.company_id == SpUtils.getString("sp_default_company_id")) {
                                    companySetDefaultAdapter.checkPosition = index
                                }
                            }
                            // checkPosition is set before the data is applied, so the first draw
                            // already shows the check.
                            companySetDefaultAdapter.setNewData(it)
                        }
                    }
                }

                override fun showProgressDialog(): Context? {
                    return this@CompanySetDefaultActivity
                }
            })
    }

    private fun setDefaultLoginCompany(companyId: String?) {
        UserService.setDefaultLoginCompany(companyId)
            .compose(ResponseTransformer.transform<Any>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(data: Any?) {
                    ToastUtil.show("设置成功")
                    setResult(Activity.RESULT_OK)
                    // The local default changes only after the server confirms, so the next load
                    // pre-checks this company.
                    SpUtils.put("sp_default_company_id", companyId)
                    finish()
                }
            })
    }


    companion object {
        fun start(context: Activity?) {
            val intent = Intent(context, CompanySetDefaultActivity::class.java)
            // 0x7F is the request code the caller sees in onActivityResult; with a null context
            // nothing is started.
            context?.startActivityForResult(intent, 0x7F)
        }
    }

}
