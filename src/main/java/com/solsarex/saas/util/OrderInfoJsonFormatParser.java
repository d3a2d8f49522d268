/*
 * Deserializes an order-detail response into OrderDetailEntity. When "data.logistics_info" is an
 * empty JSON array, that member is removed first.
 */
package com.solsarex.saas.util;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solsarex.saas.entity.buyer_easy_shop.OrderDetailEntity;

import java.lang.reflect.Type;

/**
 * 订单详情json 数据解析器
 */

public class OrderInfoJsonFormatParser implements JsonDeserializer<OrderDetailEntity> {
    @Override
    public OrderDetailEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
            JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject asJsonArray = jsonObject.getAsJsonObject("data");

        String logistics_info = asJsonArray.get("logistics_info").toString();
        // The member's JSON text is compared, so only an exact empty array is removed.
        if ("[]".equals(logistics_info)) {
            asJsonArray.remove("logistics_info");
        }
        // The removal changed the tree that json holds. A fresh Gson has no adapters registered,
        // so this deserializer is not run again.
        return new Gson().fromJson(json.toString(), OrderDetailEntity.class);
    }
}
