/*
 * Shows the companies the current user belongs to and switches the session to the one tapped.
 * onCreate sets up the list and loads it from UserService. A tap sends changeCompany, whose
 * success replaces the stored user session and finishes with RESULT_OK, so the caller that used
 * start (request code 128) can react. The settings button opens CompanySetDefaultActivity, and a
 * RESULT_OK that comes back under request code 127 reloads the list.
 */
package com.solsarex.saas.module.company

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CompanySetDefaultAdapter
import com.solsarex.saas.entity.EnterpriseEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.LoginEvent
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.service.TagAliasOperatorHelper

import kotlinx.android.synthetic.main.activity_company_switch.*

/**
 * Description：切换公司
 */
class CompanySwitchActivity : Base2Activity() {
    // Created lazily with no data, so items arrive only through setNewData in getUserCompanyList.
    private val companySetDefaultAdapter by lazy { CompanySetDefaultAdapter(null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_switch)
        initView()
        getUserCompanyList()
    }

    private fun initView() {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        rcy_company.layoutManager = LinearLayoutManager(this)
        companySetDefaultAdapter.type = 0
        rcy_company.adapter = companySetDefaultAdapter
        // Every item is cast to EnterpriseEntity, so the adapter must hold only that type; the
        // company_id, which may be null, goes straight to changeCompany.
        companySetDefaultAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as EnterpriseEntity
            changeCompany(entity.company_id)
        }

        tv_set.setOnClickListener {
            CompanySetDefaultActivity.start(this)
        }
    }

    /**
     * 获取公司列表
     */
    private fun getUserCompanyList () {
        // The subscription is tied to this activity's destruction, and HttpObserver gets this
        // activity as the context for its progress dialog.
        UserService.getUserCompanyList().compose(ResponseTransformer.transform()).compose(this.bindUntilDestroy<ListData<EnterpriseEntity>>())
            .subscribe(object : HttpObserver<ListData<EnterpriseEntity>>() {
                override fun onSucceed(listData: ListData<EnterpriseEntity>?) {
                    // A null result or a null list leaves the adapter's current items as they are.
                    listData?.let {
                        it.list?.let {
                            companySetDefaultAdapter.setNewData(it)
                        }
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@CompanySwitchActivity
                }
            })
    }

    /**
     * 切换公司
     */
    private fun changeCompany (company_id: String?) {
        UserService.changeCompany(company_id, UserInfoCRUD.getmPhone())
            .compose(ResponseTransformer.transform())
            .subscribe(object : HttpObserver<LoginEvent.Data>() {
                override fun onSucceed(t: LoginEvent.Data?) {
                    // The order is kept as written: the push alias is removed while the previous
                    // session is still stored, and it is set again only after the user info, auth
                    // and user type of the new company have been saved; a null response does
                    // nothing and the screen stays open.
                    t?.let {
                        TagAliasOperatorHelper.setDeleteAlias()
                        SpEntityUtil.setGlobalWarehouse(null, null, null)
                        UserInfoCRUD.userInfoClear()
                        UserInfoCRUD.userInfoInit(it)
                        SpUtils.put("auth", it.auth)
                        SpUtils.put("sp_login_user_type", it.extend_type)
                        TagAliasOperatorHelper.setInPutAlias()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@CompanySwitchActivity
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 127 with RESULT_OK reloads the list; every other result is ignored.
        if (requestCode == 127 && resultCode == Activity.RESULT_OK) {
            getUserCompanyList()
        }
    }

    companion object {
        /**
         * 跳转到[CompanySwitchActivity]界面
         */
        fun start(context: Activity?) {
            val intent = Intent(context, CompanySwitchActivity::class.java)
            // With a null context nothing starts; the result returns to the caller's
            // onActivityResult under request code 128.
            context?.startActivityForResult(intent, 128)
        }
    }
}
