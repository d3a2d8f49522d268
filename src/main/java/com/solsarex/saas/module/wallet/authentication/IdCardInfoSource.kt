/*
 * Emits an image file's contents as one Base64 string and then completes. Files larger than 300 KB
 * are quality-compressed first, which gives large photos a smaller payload.
 */
package com.solsarex.saas.module.wallet.authentication

import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils

import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe

import java.io.File

//FlowableOnSubscribe数据流，发出图片的Base64
class IdCardInfoSource(private val filePath: String) : FlowableOnSubscribe<String> {
    @Throws(Exception::class)
    override fun subscribe(emitter: FlowableEmitter<String>) {

        // Only the file length is read here and the pixels come from getBitmap, so even a 100 KB
        // file is encoded from its decoded bitmap, not its raw bytes.
        val size = File(filePath).length()
        val bitmap = ImageUtils.getBitmap(filePath)

        // 如果原图大于300kb则质量压缩到300kb
        var bytes = if (size > 300 * 1024) {
            ImageUtils.compressByQuality(bitmap, 300 * 1024)
        } else {
            null
        }

        if (bytes == null) {
            bytes = ImageUtils.bitmap2Bytes(bitmap)
        }

        val bitmapPic = EncodeUtils.base64Encode2String(bytes)

        //回调结果
        emitter.onNext(bitmapPic)
        emitter.onComplete()
    }
}
