package com.alnemex.zx.metome.refactorings.network;

import com.alnemex.zx.metome.refactorings.network.utils.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import retrofit.converter.ConversionException;
import retrofit.mime.TypedInput;

/**
 * The retrofit converter of this layer. The `/Mobile/...` API answers with the old envelope
 * {"opCode", "result": {"code": "10000", "msg", "value": [...]}} (the one the HttpService screens
 * parse); a DataResponse is read from it: code and message from the result, and as result the
 * value list when the callers' type is a list, else its first item (its text for a String).
 * The items are read with Gson, as this layer's beans are. Other types are read as the app's
 * fastjson converter reads them.
 */
public class JsonConvert extends com.alnemex.zx.metome.network.JsonConvert {

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // Only a parameterized DataResponse goes through the envelope; everything else, including
        // a raw DataResponse, is read by the parent converter.
        if (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != DataResponse.class) {
            return super.fromBody(body, type);
        }
        // For DataResponse<List<User>>, item is List<User> and itemClass is List; for
        // DataResponse<String>, both are String.
        Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
        Class<?> itemClass = (Class<?>) (item instanceof ParameterizedType ? ((ParameterizedType) item).getRawType() : item);
        try {
            // The body is first parsed on the parent's fastjson path and printed again, so Gson
            // reads the same JSON as text.
            String text = ((com.alibaba.fastjson.JSONObject) super.fromBody(body, com.alibaba.fastjson.JSONObject.class)).toJSONString();
            JsonElement result = new JsonParser().parse(text).getAsJsonObject().get("result");
            // result may be an object or a string that holds one; both forms are read.
            JsonObject envelope = result.isJsonPrimitive() ? new JsonParser().parse(result.getAsString()).getAsJsonObject() : result.getAsJsonObject();
            DataResponse<Object> response = new DataResponse<>();
            // code is a string; "10000" parses to 10000. A missing code throws, which becomes a
            // ConversionException.
            response.setCode(envelope.get("code").getAsInt());
            response.setMessage(envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : null);
            // A missing value, or one that is not an array, counts as empty.
            JsonArray value = envelope.has("value") && envelope.get("value").isJsonArray() ? envelope.getAsJsonArray("value") : new JsonArray();
            Gson gson = GsonUtils.newInstance();
            // A list type gets every item; any other type gets only value[0], and an empty value
            // leaves the result null.
            if (Collection.class.isAssignableFrom(itemClass)) {
                response.setResult(gson.fromJson(value, item));
            } else if (value.size() > 0) {
                JsonElement first = value.get(0);
                // For String, a primitive item gives its text and an object gives its JSON, so
                // {"a":1} becomes the string {"a":1}.
                response.setResult(itemClass == String.class
                        ? (first.isJsonPrimitive() ? first.getAsString() : first.toString()) : gson.fromJson(first, item));
            }
            return response;
        } catch (RuntimeException e) {
            // a reply in another shape, or a value of other types than the callers' bean
            throw new ConversionException(e);
        }
    }
}
