package com.solsarex.saas.module.user_info

import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SettingAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.SettingList

/**
 * 设置 (old "me" page): the entries of SettingList that this role may see; a tap opens the
 * entry's screen.
 */
class UserSettingActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_setting)
        setToolbarTitle("设置")
        // Index 0 is given only to role "1"; index 1 is About.
        val settings = listOfNotNull(SettingList.Setting.getSetting(0), SettingList.Setting.getSetting(1))
        val listView = findViewById<ListView>(R.id.lv_setting)
        listView.adapter = SettingAdapter(this, R.layout.item_lv_user_setting_home, settings)
        listView.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, settings[position].activity))
        }
    }
}
