/*
 * Lets the user edit an AgentCustomSettledFilterEntity passed in as intent_search and hands it
 * back to the caller. start() launches the screen for result with request code 77. Tapping the
 * product row opens AgentSettledProductSelectActivity, and its result writes the product ids and
 * name into the entity. Clear swaps in a fresh entity, and search returns the entity with
 * RESULT_OK.
 */
package com.solsarex.saas.module.log.agent.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.entity.AgentCustomSettledFilterEntity

import kotlinx.android.synthetic.main.activity_agent_custom_settled_filter.*

class AgentCustomSettledFilterActivity : BaseActivity(){

    private var searchEntity:AgentCustomSettledFilterEntity? = null

    override fun getLayoutResource() = R.layout.activity_agent_custom_settled_filter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView(){
        setTitle("筛选")
        // The cast throws if the extra is missing or of another type, so callers go through
        // start().
        searchEntity = intent.getSerializableExtra("intent_search") as AgentCustomSettledFilterEntity
        tv_product_name.text = searchEntity?.product_name
        ll_product.setOnClickListener { AgentSettledProductSelectActivity.start(this,intent.getStringExtra("agentSellId")) }
        btn_clear.setOnClickListener {
            searchEntity = AgentCustomSettledFilterEntity()
            tv_product_name.text = searchEntity?.product_name
        }
        btn_search.setOnClickListener {
            val intent = Intent()
            intent.putExtra("intent_search",searchEntity)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 for request 84 with non-null data updates the filter. Any other
        // result leaves the entity and label unchanged.
        if (resultCode == 1){
            when(requestCode){
                84 -> {
                    if (data != null){
                        searchEntity?.product_ids = data.getStringExtra("checkProductId")
                        searchEntity?.product_name = data.getStringExtra("checkProductName")
                        tv_product_name.text = searchEntity?.product_name
                    }
                }
            }
        }
    }

    companion object{
        fun start(context:Context,search:AgentCustomSettledFilterEntity, agentSellId:String?){
            val intent = Intent(context,AgentCustomSettledFilterActivity::class.java)
            intent.putExtra("intent_search",search)
            intent.putExtra("agentSellId", agentSellId)
            (context as Activity).startActivityForResult(intent,77)
        }
    }
}
