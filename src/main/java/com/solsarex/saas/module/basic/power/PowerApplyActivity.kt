/*
 * Lets the user choose permission actions grouped by module: the left list shows the groups of the
 * PowerEvent passed in the intent, and the right list shows the modules of the selected group with
 * their actions. The checked state lives directly on the action objects of that PowerEvent, so
 * switching groups, select-all and saving all read and write the same objects. On save, the own
 * account (IS_ME) posts the checked action keys through CommonController and finishes when an
 * EventBus CommonResultEvent for that request arrives. Otherwise the edited event is returned to
 * the caller as the activity result.
 */
package com.solsarex.saas.module.basic.power

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PowerGroupAdapter
import com.solsarex.saas.adapter.role.PowerSetAdapter
import com.solsarex.saas.controller.CommonController
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.event.role.PowerEvent
import com.solsarex.saas.util.ToastUtil
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_power_apply.*

class PowerApplyActivity : BaseActivity() {
    // Index of the selected group in mLeftList, copied into mPowerGroupAdapter.mCurrentIndex so
    // the adapter can highlight that row.
    private var mCurrentIndex = 0
    private var powerEvent: PowerEvent? = null
    var isMe = false

    private val commonController: CommonController by lazy {
        CommonController(this)
    }

    // Modules of the selected group. This is the list handed to powerSetAdapter, and it is cleared
    // and refilled in place on each group change.
    private val mDataList: MutableList<PowerEvent.Group.Module> = ArrayList()
    private val powerSetAdapter: PowerSetAdapter = PowerSetAdapter(mDataList, this)
    private val mLeftList: MutableList<PowerEvent.Group> = ArrayList()

    private val mPowerGroupAdapter: PowerGroupAdapter = PowerGroupAdapter(mLeftList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is guarded so a repeat call does not register twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    private fun initView() {
        val type = intent.getIntExtra("type", 0)
        isMe = intent.getBooleanExtra("IS_ME", false)
        powerEvent = intent.getSerializableExtra("EVENT") as PowerEvent
        toolbar_title.text = if (type == 1) "卖手端权限设置" else "申请权限"
        // For the own account, each action's current state is moved into state_temp and state is
        // reset to "0", so nothing starts checked and only actions chosen on this screen are sent
        // on save.
        if (isMe){
            powerEvent?.data?.forEach { group->
                group.apps?.forEach { app->
                    app.actions?.forEach { action->
                        action.state_temp = action.state
                        action.state = "0"
                    }
                }
            }
        }
        val mContext = this
        rv_left.layoutManager = LinearLayoutManager(mContext)
        rv_left.adapter = mPowerGroupAdapter
        mPowerGroupAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the group that is already selected does nothing. Otherwise the right
                // list is swapped to that group's apps and the select-all icon is recomputed for
                // them.
                if (position != mCurrentIndex) {
                    mCurrentIndex = position
                    mPowerGroupAdapter.mCurrentIndex = mCurrentIndex
                    mPowerGroupAdapter.notifyDataSetChanged()
                    val temp = mLeftList[mCurrentIndex]
                    tv_name.text = temp.group_name
                    mDataList.clear()
                    mDataList.addAll(temp.apps)
                    powerSetAdapter.notifyDataSetChanged()
                    setCheckAllAttr()
                }
            }
        })


        lv_power_apply.setLayoutManager(LinearLayoutManager(mContext))
        lv_power_apply.setAdapter(powerSetAdapter)
        powerSetAdapter.setCheckedChangeListener(object : PowerSetAdapter.CheckedChangeListener {
            override fun onClick() {
                setCheckAllAttr()
            }
        })

        mLeftList.clear()
        mDataList.clear()
        if (powerEvent?.data != null) {
            mLeftList.addAll(powerEvent?.data!!)
            val temp = mLeftList[mCurrentIndex]
            tv_name.text = temp.group_name
            mDataList.addAll(temp.apps)
        }

        mPowerGroupAdapter.notifyDataSetChanged()
        powerSetAdapter.notifyDataSetChanged()
        setCheckAllAttr()
        rl_select_all.setOnClickListener {
            // Acts as a toggle. If every unlocked action is already checked, all of them are set
            // to "0"; otherwise every unlocked one becomes "1". For example, three unlocked
            // actions with one at "0" give check false, so all three end at "1".
            val check = isAllCheck()
            for (j in 0 until powerSetAdapter.data.size) {
                powerSetAdapter.data[j].actions?.forEach {
                    // For the own account, rows locked by state_temp "1"/"2" are left as they are.
                    if (!powerSetAdapter.isLocked(it)) it.state = if (check) "0" else "1"
                }
            }

            powerSetAdapter.notifyDataSetChanged()
            setCheckAllAttr()
        }

        bt_save.setOnClickListener {
            if(isMe){
                var app = JsonArray()
                powerEvent?.data?.forEach { group->
                    group.apps?.forEach { module->
                        app.add(createPowerPost(module))
                    }
                }
                commonController.applyPower(app.toString())
            }else{
                val intent = Intent()
                intent.putExtra("EVENT", powerEvent)
                // RESULT_FIRST_USER carries the same PowerEvent back, including the state changes
                // made on its actions.
                setResult(RESULT_FIRST_USER, intent)
                finish()
            }

        }
    }

    /* 生成角色申请或设置权限的post参数 */
    private fun createPowerPost(module: PowerEvent.Group.Module): JsonObject? {
        // Builds {app_id, actions:[keys]} from the actions whose state is "1"; a module with none
        // checked yields null instead of an object with an empty array.
        val app = JsonObject()
        app.addProperty("app_id", module.app_id)
        val actions = JsonArray()
        for (k in module.actions.indices) {
            val power = module.actions[k]
            if (power.state == "1") {
                actions.add(power.key)
            }
        }
        app.add("actions", actions)
        return if (actions.size() <= 0) null else app
    }

    // EventBus calls this on the main thread. Only a result typed R.string.userRole_apply_power
    // shows the toast and closes the screen; other CommonResultEvents are ignored.
    fun onEventMainThread(event: CommonResultEvent) {
        if (event.type == R.string.userRole_apply_power) {
            ToastUtil.show("申请成功，请等待管理员审核！")
            finish()
        }
    }

    // Returns true unless some unlocked action of the shown modules is still at "0". With no
    // modules or no actions it returns true, so the icon shows as selected.
    private fun isAllCheck(): Boolean {
        for (i in 0 until powerSetAdapter.data.size) {
            powerSetAdapter.data[i].actions?.forEach {
                if (it.state == "0" && !powerSetAdapter.isLocked(it)) {
                    return false
                }
            }
        }
        return true
    }

    private fun setCheckAllAttr() {
        iv_select_all.setImageResource(if (isAllCheck()) R.drawable.icon_selected_20 else R.drawable.icon_select_no_20)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_power_apply
    }
}
