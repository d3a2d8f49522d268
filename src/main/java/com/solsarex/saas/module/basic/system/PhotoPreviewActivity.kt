/*
 * Shows a swipeable, full-screen preview of a list of image ids, opened on a chosen page. start
 * puts the id list and starting position into the intent, and onCreate then runs initView before
 * getData. That order matters because getData refreshes the adapter and moves the pager, so the
 * adapter must already be attached. The toolbar shows "current/total" and is updated on every page
 * change.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.solsarex.saas.R
import com.solsarex.saas.adapter.PhotoPreviewAdapter
import com.solsarex.saas.base.activity.ToolbarActivity

import kotlinx.android.synthetic.main.activity_photo_preview.*

class PhotoPreviewActivity : ToolbarActivity() {
    // The adapter keeps this same list object, so getData clears and refills it in place rather
    // than assigning a new list.
    private var imageEntityList: ArrayList<Int> = arrayListOf()
    private var photoPreAdapter: PhotoPreviewAdapter? = null
    private var initPosition:Int=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_preview)
        initView()
        getData()

    }
    private fun initView(){
        photoPreAdapter = PhotoPreviewAdapter(this, imageEntityList)
        vp_pager.adapter = photoPreAdapter
        vp_pager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                initPosition = position
                // The title is 1-based: selecting position 2 of 5 images shows "3/5".
                setToolbarTitle(String.format("%s/%s", initPosition+1, imageEntityList.size))
            }
        })
    }

    private fun  getData(){
         // The cast assumes the extra is present, which start always provides.
         val imgList:ArrayList<Int> = intent.getIntegerArrayListExtra("imgList") as ArrayList<Int>
        imageEntityList.clear()
        imageEntityList.addAll(imgList)
        // Falls back to the first page when no position was passed.
        initPosition = intent.getIntExtra("image_position", 0)
        photoPreAdapter?.notifyDataSetChanged()
        // When the target is already the current page, onPageSelected need not fire, so the title
        // is also set directly on the next line.
        vp_pager.currentItem = initPosition
        setToolbarTitle(String.format("%s/%s", (initPosition+1), imageEntityList.size))
    }


    companion object{
        fun  start(context:Activity,position:Int,imgList:ArrayList<Int>){
            val intent = Intent(context, PhotoPreviewActivity::class.java)
            // 存储图片List
            intent.putIntegerArrayListExtra("imgList",imgList)
            // 存储图片位置
            intent.putExtra("image_position",position)
            context.startActivity(intent)
        }
    }
}
