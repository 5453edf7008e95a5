/*
 * RxJava consumer that turns a raw response body into typed callbacks: it checks the envelope's
 * code, then parses its data field as one object or as a list of the subclass's type argument. The
 * element type is read from the generic superclass, so it only works when subclassed with a
 * concrete type argument. A code other than 200 is rethrown as a ServerException carrying the
 * envelope JSON, which ThrowableConsumer parses for code and message.
 */
package com.eltaria.net.consumer;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.eltaria.util.log.LogUtil;

import io.reactivex.functions.Consumer;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName JsonConsumer
 * @Description 对retrofit上传输的数据拦截器
 */
public abstract class JsonConsumer<T> implements Consumer<ResponseBody> {

    private final Context context;

    public JsonConsumer(Context context) {
        this.context = context;
    }

    /**
     * Default no-op; subclasses override the overload that matches whether the data field is an
     * object or an array.
     */
    public void onSuccess(T t) throws Exception {
    }

    public void onSuccess(List<T> t) throws Exception {
    }

    @Override
    public void accept(ResponseBody t) throws Exception {
        // The body can be read only once, so it is kept as a string for logging and parsing.
        String response = t.string();
        LogUtil.i(response);
        // The cast fails if the runtime class does not directly extend a parameterized
        // JsonConsumer.
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.optInt("code") == 200) {
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj != null) {
                // When T is String, the data JSON text is handed over as-is instead of being
                // parsed.
                if (pt.getActualTypeArguments()[0] == String.class) {
                    onSuccess((T) dataObj.toString());
                } else {
                    Class<T> bean = (Class) pt.getActualTypeArguments()[0];
                    onSuccess(JSON.parseObject(dataObj.toString(), bean));
                }
            } else {
                JSONArray dataArray = jsonObject.optJSONArray("data");
                if (dataArray != null) {
                    if (pt.getActualTypeArguments()[0] == String.class) {
                        onSuccess((T) dataArray.toString());
                    } else {
                        // An empty array goes straight to an empty list without calling the
                        // parser.
                        if (dataArray.length() == 0) {
                            onSuccess(new ArrayList<T>());
                        } else {
                            onSuccess(JSON.parseArray(dataArray.toString(), (Class) pt.getActualTypeArguments()[0]));
                        }
                    }
                } else {
                    // A data field that is neither object nor array, including missing or null,
                    // ends here and reaches the error handler as a data error.
                    throw new JSONException("解析错误");
                }
            }
        } else {
            // The "cost" field is dropped so the exception message carries only the rest of the
            // envelope.
            jsonObject.remove("cost");
            throw new ServerException(jsonObject.toString());
        }
    }
}
