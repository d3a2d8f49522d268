/*
 * Reads text streams and builds, from the bundled area.json asset, the province, city and county
 * tree that the picker library's Province, City and County types expect. getAreaData parses the
 * asset with Gson into AreaEvent, then walks the nested c lists, copying each code k as a string
 * areaId and each n as the name. A child whose code equals its parent's code is dropped. A level
 * whose child list is null or empty gets one entry built from an empty string.
 */
package com.solsarex.saas.util

import android.content.Context
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.util.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solsarex.saas.event.AreaEvent
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object ConvertUtils {
    /**
     * 流转字符串
     *
     * @param stream  流
     * @param charset 流的编码格式
     * @return 字符串
     */
    @JvmOverloads
    fun toString(stream: InputStream, charset: String = "utf-8"): String {
        val stringBuilder = StringBuilder()
        try {
            // 流转字符串
            val reader = BufferedReader(InputStreamReader(stream, charset))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // readLine strips line breaks, so each line gets "\n" back, and the result ends
                // with a newline even when the stream's last line had none.
                stringBuilder.append(line).append("\n")
            }
            reader.close()
            stream.close()
        } catch (e: IOException) {
            // An IOException is logged, and the text read before it is returned instead of an
            // error.
            LogUtils.error(e)
        }
        return stringBuilder.toString()
    }
    /**
     * 读取 assets 中的 area.json 转为省市区
     *
     * @param context 上下文
     * @return 省市区列表
     */
    fun getAreaData(context: Context): ArrayList<Province> {
        val provinceList = ArrayList<Province>()
        // Reads the asset through the picker library's own ConvertUtils.toString, not the one
        // above. A missing asset makes assets.open throw IOException, which is not caught here.
        val json =
            cn.qqtheme.framework.util.ConvertUtils.toString(context.assets.open("area.json"))
        val areaEntity = Gson().fromJson<AreaEvent>(
            json,
            object : TypeToken<AreaEvent?>() {}.type
        )
        for (area in areaEntity.areas) {
            val province = Province()
            province.areaId = area.k.toString()
            province.areaName = area.n
            province.cities = ArrayList()
            if (!area.c.isNullOrEmpty()) {
                for (city in area.c!!) {
                    if (city.k != area.k) {
                        val cit = City()
                        cit.areaId = city.k.toString()
                        cit.areaName = city.n
                        cit.counties = ArrayList()
                        if (!city.c.isNullOrEmpty()) {
                            for (county in city.c!!) {
                                if (county.k != city.k) {
                                    val cou = County()
                                    cou.areaId = county.k.toString()
                                    cou.areaName = county.n
                                    cit.counties.add(cou)
                                }
                            }
                        } else {
                            val cou = County("")
                            cit.counties.add(cou)
                        }
                        province.cities.add(cit)
                    }
                }
            } else {
                val cit = City("")
                province.cities.add(cit)
            }
            provinceList.add(province)
        }
        return provinceList
    }
}
