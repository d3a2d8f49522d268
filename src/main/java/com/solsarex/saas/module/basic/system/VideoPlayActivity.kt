/*
 * Plays a single tutorial video chosen by an integer "type" extra, using the player view with a
 * StandardVideoController. Callers go through start, which packs the type and optionally a
 * "videoUrl" into the intent. onCreate maps the type to a URL and a toolbar title, then sets up
 * the player and starts playback. The lifecycle overrides pause, resume and release the player
 * along with the activity, and back presses go to the player first.
 */
package com.solsarex.saas.module.basic.system

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import kotlinx.android.synthetic.main.activity_video_play.*

import xyz.doikki.videocontroller.StandardVideoController

class VideoPlayActivity : ToolbarActivity() {

    companion object {

        /**
         * A two-argument call resolves here rather than to the overload below, because Kotlin
         * prefers the candidate that needs no default arguments.
         */
        fun start(context: Context?, type: Int) {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra("type", type)
            context?.startActivity(intent)
        }

        /**
         * Needed for type 9, which reads the "videoUrl" extra.
         */
        fun start(context: Context?, type: Int, videoUrl: String = "") {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("videoUrl", videoUrl)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)

        var url = ""
        var title = ""
        // An absent "type" reads as 0, and any value outside 0 to 9 falls to the else branch.
        when(intent.getIntExtra("type", 0)) {
            0 -> {
                url = "https://media.example/videos/9a76f98e28f504bf10973f5ebaa8062e.mp4"
                title = "多次称重"
            }
            1 -> {
                url = "https://media.example/videos/5509886871ad5fbd4130cde9bcb41cef.mp4"
                title = "多次去皮"
            }
            2 -> {
                url = "https://media.example/videos/3487c45f0c561a9faed9146af379c93f.mp4"
                title = "新增商品"
            }
            3 -> {
                url = "https://media.example/videos/15c552de259d22ba35a4cd47839f2959.mp4"
                title = "胶筐"
            }
            4 -> {
                url = "https://media.example/videos/34c189ec7885482a83450daaf7992213.mp4"
                title = "销售开单"
            }
            5 -> {
                url = "https://media.example/videos/rongda.mp4"
                title = "容大打印机教程视频"
            }
            6 -> {
                url = "https://media.example/videos/youboxun.mp4"
                title = "优博讯打印机教程视频"
            }
            7 -> {
                url = "https://media.example/videos/xinye.mp4"
                title = "芯烨云打印机教程视频"
            }
            8 -> {
                url = "https://media.example/videos/deshi.mp4"
                title = "得实云打印机教程视频"
            }
            9 -> {
                // The !! throws when the intent carries no "videoUrl" extra, as happens if type 9
                // is sent through the two-argument start.
                url = intent.getStringExtra("videoUrl")!!
                title = "视频"
            }
            else -> {
                url = "https://media.example/videos/5d3b5aaeda9ddb086f15fbc4e674969d.mp4"
                title = "垫付费用"
            }
        }
        player.setUrl(url)
        setToolbarTitle(title)
        // 创建控制器
        val controller = StandardVideoController(this)
        // 添加默认控制组件
        controller.addDefaultControlComponent(title, false)
        // The URL and the controller are both set before start is called.
        player.setVideoController(controller) //设置控制器
        player.start() // 开始播放
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun onResume() {
        super.onResume()
        player.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun onBackPressed() {
        // When player.onBackPressed returns true it has consumed the press and the activity stays
        // open; otherwise normal back handling finishes the activity.
        if (!player.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
