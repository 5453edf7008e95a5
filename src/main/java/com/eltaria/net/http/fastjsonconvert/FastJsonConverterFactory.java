package com.eltaria.net.http.fastjsonconvert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter over fastjson: request bodies are written as JSON, response bodies are read
 * into the declared type. ResponseBody and RequestBody themselves are left to Retrofit's built-in
 * converters, which come first.
 */
public class FastJsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new RequestConverter<>();
    }

    static final class ResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Type type;

        ResponseConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                if (type == String.class) {
                    @SuppressWarnings("unchecked") T s = (T) value.string();
                    return s;
                }
                return JSON.parseObject(value.string(), type, Feature.AllowISO8601DateFormat);
            } finally {
                value.close();
            }
        }
    }

    static final class RequestConverter<T> implements Converter<T, RequestBody> {
        @Override
        public RequestBody convert(T value) {
            return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value, SerializerFeature.DisableCircularReferenceDetect));
        }
    }
}
