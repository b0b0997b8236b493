/*
 * Converts snake_case JSON into different key layouts. toGoods rebuilds each goods entry with
 * camelCase keys. toTokenVerify keeps state_code and message, wraps validateInfo alone as the
 * "data" value, and lifts channel_id and opcode from the nested data to the top level. Both
 * methods swallow JSONException and return whatever they had built before the failure.
 */
package com.ixraro.mgp.sdk.mbi.platform.content;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToOldJson{
    public static String toGoods(JSONArray array){
        JSONArray jsonArray = new JSONArray();

        // A missing or mistyped field in any entry ends the whole loop. Entries already converted
        // are kept, so a bad entry at index 2 of 5 returns a two-element array.
        try{
           for(int i = 0; i<array.length(); i++){
               JSONObject oldGoods = array.getJSONObject(i);

               JSONObject object = new JSONObject();
               object.put("goodsDescribe",oldGoods.getString("goods_describe"));
               object.put("goodsIcon", oldGoods.getString("goods_icon"));
               object.put("goodsId", oldGoods.getString("goods_id"));
               object.put("goodsName", oldGoods.getString("goods_name"));
               object.put("goodsNumber", oldGoods.getString("goods_number"));
               // Price is read as a double and type as an int; every other field is read with
               // getString.
               object.put("goodsPrice", oldGoods.getDouble("goods_price"));
               object.put("goodsRegisterId", oldGoods.getString("goods_register_id"));
               object.put("type",oldGoods.getInt("type"));

               jsonArray.put(object);
           }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    public static String toTokenVerify(String value){
        JSONObject response = new JSONObject();

        try{
            // If value is not JSON, or its data object or validateInfo is missing, the method
            // fails before anything is put and returns "{}".
            JSONObject object = new JSONObject(value);
            JSONObject old_data = object.getJSONObject("data");

            JSONObject new_data = new JSONObject();
            new_data.put("validateInfo", old_data.getString("validateInfo"));

            response.put("state_code",object.getInt("state_code"));
            response.put("message",object.getString("message"));
            // The value under "data" is the serialized nested object as a string, not an object,
            // for example the string {"validateInfo":"abc"}.
            response.put("data",new_data.toString());

            // If channel_id or opcode is missing here, the result still holds state_code, message
            // and data.
            response.put("channel_id",old_data.getString("channel_id"));
            response.put("opcode",old_data.getString("opcode"));

        }catch(JSONException e){
            e.printStackTrace();
        }

        return response.toString();
    }
}
