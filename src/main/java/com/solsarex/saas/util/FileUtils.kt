/*
 * Image helpers: render a WebView into a bitmap, shrink a bitmap by re-encoding it as JPEG, save a
 * bitmap into the device image store with toasts, and turn Base64 text into a bitmap. Each method
 * works only on its arguments and keeps no state between calls.
 */
package com.solsarex.saas.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.webkit.WebView
import com.dralelin.cancertool.Util.ToastUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException

object FileUtils {

    /**
     * view -> bitmap
     * @param layout
     * @return
     */
    fun convertViewToBitmap(layout: WebView): Bitmap{
        // RGB_565 stores two bytes per pixel with no alpha, so transparent page areas come out
        // opaque; the size is the view's current laid-out width and height, and createBitmap
        // throws if either is zero.
        val bitmap = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        layout.draw(canvas)
        return bitmap
    }

    /**
     * bitmap压缩到sizeLimit左右
     * @param bitmap
     * @param sizeLimit 限制的文件大小 单位：KB
     * @return
     */
    fun compressBitmap(bitmap: Bitmap, sizeLimit: Long): Bitmap?{
        val output = ByteArrayOutputStream()
        var quality = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)

        // 质量不能低于0
        while (output.toByteArray().size / 1024 > sizeLimit && quality > 0){
            quality -= 10
            // Reset so the next compress replaces the bytes instead of appending to them.
            output.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        }
        // The result is decoded from the final JPEG bytes, so it carries the compression loss
        // while the input bitmap stays unchanged.
        return BitmapFactory.decodeStream(ByteArrayInputStream(output.toByteArray()), null, null)
    }

    /**
     * 保存图片到指定位置
     */
    fun savePicture(context: Context, bitmap: Bitmap?, fileName: String, showToast: Boolean = true): Boolean{
        if(bitmap == null){
            ToastUtils.showShort("图片为空!")
            return false
        }

        val dir = File(Environment.getExternalStorageDirectory(), "weeklyReport")
        if(!dir.exists()){
            dir.mkdirs()
        }
        val picFile = File(dir, fileName)
        try {
            // insertImage returns the new entry's URI string, or null when insertion fails, which
            // is reported as a failure.
            val url = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, fileName, null )
            if(url == null){
                ToastUtils.showShort("保存失败!")
                return false
            }
        } catch (e: FileNotFoundException){
            e.printStackTrace()
        }

        //保存图片后发送广播通知更新数据库
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picFile.path)))

        if(showToast){
            ToastUtil.show("保存成功!")
        }
        return true
    }

    /**
     * 获取保存文件
     */
    fun getSaveFile(context: Context): File{
        return File(Environment.getExternalStorageDirectory(), "pic.jpg")
    }

    /**
     * 图片字符串base64 转成bitmap
     */
    fun baseToBitmap(string: String?): Bitmap? {
        return try {
            // Malformed Base64 makes decode throw, which is caught to return null; decodeByteArray
            // also returns null when the bytes are not an image.
            val bytes = Base64.decode(string, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
