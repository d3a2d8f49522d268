/*
 * Lets the user choose one of three homepage styles for a store and sends the whole store record
 * back to the server. The star helper puts a StoreDetailResult into the Intent, and onCreate reads
 * it back into storeDetail. The three mode buttons write "1", "2" or "3" into
 * storeDetail.homepage_style, then redraw the buttons and the preview image from that field. The
 * confirm button builds a StoreDetailReq from the same object, saves it through StoreService,
 * posts StoreDetailChangeEvent and closes the screen.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import cn.solsarex.android.saas.sales.entity.event.StoreDetailChangeEvent

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StoreDetailReq
import com.solsarex.saas.entity.StoreDetailResult
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

import java.io.Serializable

class StorePageSetupActivity: ToolbarActivity() {

    companion object {
        fun star(context: Context, storeDetail: StoreDetailResult?) {
            val intent = Intent(context, StorePageSetupActivity::class.java)
            // The cast needs StoreDetailResult to implement Serializable, or a non-null value
            // throws ClassCastException here; a null value passes through unchanged.
            intent.putExtra("storeDetail", storeDetail as Serializable?)
            context.startActivity(intent)
        }
    }

    var storeDetail: StoreDetailResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_page_setup)
        // Reads the object back under the same "storeDetail" key that star writes.
        storeDetail = intent.getSerializableExtra("storeDetail") as StoreDetailResult
        initView()
    }

    fun initView() {
        val titlebar = layoutInflater.inflate(R.layout.layout_toolbar_common3, null)
        titlebar.findViewById<ImageView>(R.id.tv_toolbar_left).setOnClickListener { finish() }
        titlebar.findViewById<TextView>(R.id.tv_toolbar_title).text = "页面设置"
        setToolbarContainer(titlebar)

        // Each mode click only changes the in-memory storeDetail; nothing reaches the server until
        // save runs. If storeDetail is null, the click just redraws the buttons.
        findViewById<RoundTextView>(R.id.tv_mode_1).setOnClickListener {
            storeDetail?.homepage_style = "1"
            refreshModeState()
        }

        findViewById<RoundTextView>(R.id.tv_mode_2).setOnClickListener {
            storeDetail?.homepage_style = "2"
            refreshModeState()
        }

        findViewById<RoundTextView>(R.id.tv_mode_3).setOnClickListener {
            storeDetail?.homepage_style = "3"
            refreshModeState()
        }
        // Draws the initial selection from the style the store already has, before any click.
        refreshModeState()

        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener { save() }
    }

    /**
     * Compares each mode's string with homepage_style. The matching button gets a white fill, a
     * F40C0C stroke and text, bold type and its check icon. Every other button gets an F3F4F6 fill
     * and stroke, 111928 text, normal type and a hidden icon. With a null or unknown style, all
     * three look unselected.
     */
    fun refreshModeState() {
        findViewById<RoundTextView>(R.id.tv_mode_1).setRvBackgroundColor(ContextCompat.getColor(this, if ("1" == storeDetail?.homepage_style) R.color.white else R.color.color_F3F4F6))
        findViewById<RoundTextView>(R.id.tv_mode_1).setRvStrokeColor(ContextCompat.getColor(this, if ("1" == storeDetail?.homepage_style) R.color.color_F40C0C else R.color.color_F3F4F6))
        findViewById<RoundTextView>(R.id.tv_mode_1).setTextColor(ContextCompat.getColor(this, if ("1" == storeDetail?.homepage_style) R.color.color_F40C0C else R.color.color_111928))
        findViewById<RoundTextView>(R.id.tv_mode_1).typeface = if ("1" == storeDetail?.homepage_style) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<ImageView>(R.id.iv_mode_1).isVisible = "1" == storeDetail?.homepage_style

        findViewById<RoundTextView>(R.id.tv_mode_2).setRvBackgroundColor(ContextCompat.getColor(this, if ("2" == storeDetail?.homepage_style) R.color.white else R.color.color_F3F4F6))
        findViewById<RoundTextView>(R.id.tv_mode_2).setRvStrokeColor(ContextCompat.getColor(this, if ("2" == storeDetail?.homepage_style) R.color.color_F40C0C else R.color.color_F3F4F6))
        findViewById<RoundTextView>(R.id.tv_mode_2).setTextColor(ContextCompat.getColor(this, if ("2" == storeDetail?.homepage_style) R.color.color_F40C0C else R.color.color_111928))
        findViewById<RoundTextView>(R.id.tv_mode_2).typeface = if ("2" == storeDetail?.homepage_style) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<ImageView>(R.id.iv_mode_2).isVisible = "2" == storeDetail?.homepage_style

        findViewById<RoundTextView>(R.id.tv_mode_3).setRvBackgroundColor(ContextCompat.getColor(this, if ("3" == storeDetail?.homepage_style) R.color.white else R.color.color_F3F4F6))
        findViewById<RoundTextView>(R.id.tv_mode_3).setRvStrokeColor(ContextCompat.getColor(this, if ("3" == storeDetail?.homepage_style) R.color.color_F40C0C  else R.color.color_F3F4F6))
        findViewById<RoundTextView>(R.id.tv_mode_3).setTextColor(ContextCompat.getColor(this, if ("3" == storeDetail?.homepage_style) R.color.color_F40C0C else R.color.color_111928))
        findViewById<RoundTextView>(R.id.tv_mode_3).typeface = if ("3" == storeDetail?.homepage_style) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<ImageView>(R.id.iv_mode_3).isVisible = "3" == storeDetail?.homepage_style

        // There is no else branch, so a style other than "1", "2" or "3" leaves the preview image
        // as it was.
        when (storeDetail?.homepage_style) {
            "1" -> findViewById<ImageView>(R.id.iv_home_page_show).setImageResource(R.mipmap.ic_store_homepage_1)
            "2" -> findViewById<ImageView>(R.id.iv_home_page_show).setImageResource(R.mipmap.ic_store_homepage_2)
            "3" -> findViewById<ImageView>(R.id.iv_home_page_show).setImageResource(R.mipmap.ic_store_homepage_3)
        }
    }

    /**
     * Copies every editable field from storeDetail into the request, not just the style, so the
     * other store fields are sent with their current values. title_img takes the image's filename
     * and is null when img is null.
     */
    fun save() {
        val req = StoreDetailReq().apply {
            id = storeDetail?.id
            title_img = storeDetail?.img?.filename
            name = storeDetail?.name
            person = storeDetail?.person
            phone = storeDetail?.phone
            descript = storeDetail?.descript
            homepage_style = storeDetail?.homepage_style
        }
        StoreService.saveStore(req)
            .compose(ResponseTransformer.transform<Any>())
            .compose(bindUntilDestroy())
            .subscribe(object: HttpObserver<Any>() {
                override fun onSucceed(t: Any) {
                    // The event is posted before finish, so subscribers to StoreDetailChangeEvent
                    // are told about the saved change while this screen closes.
                    EventBus.getDefault().post(StoreDetailChangeEvent())
                    finish()
                }

                // Gives HttpObserver this activity as its Context for the progress dialog.
                override fun showProgressDialog(): Context? {
                    return this@StorePageSetupActivity
                }

            })
    }
}
