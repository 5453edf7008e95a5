package com.eltaria.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltaria.bean.TagBean;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** The response rule every request of the app rests on: {code:200, data} is parsed, any other code is a ServerException. */
@RunWith(RobolectricTestRunner.class)
public class JsonConsumerTest {

    private final List<Object> received = new ArrayList<>();

    private final JsonConsumer<TagBean> consumer = new JsonConsumer<TagBean>(RuntimeEnvironment.getApplication()) {
        @Override
        public void onSuccess(TagBean bean) {
            received.add(bean);
        }

        @Override
        public void onSuccess(List<TagBean> list) {
            received.add(list);
        }
    };

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }

    @Test
    public void objectAndArrayDataReachTheirCallbacks() throws Exception {
        consumer.accept(body("{\"code\":200,\"data\":{\"name\":\"a\",\"tagName\":\"t\"}}"));
        consumer.accept(body("{\"code\":200,\"data\":[{\"name\":\"b\"},{\"name\":\"c\"}]}"));
        consumer.accept(body("{\"code\":200,\"data\":[]}"));
        assertEquals("a", ((TagBean) received.get(0)).getName());
        assertEquals("t", ((TagBean) received.get(0)).getTagName());
        assertEquals("c", ((List<TagBean>) received.get(1)).get(1).getName());
        assertTrue(((List<?>) received.get(2)).isEmpty());
    }

    @Test
    public void otherCodesAndMissingDataFail() throws Exception {
        try {
            consumer.accept(body("{\"code\":20002,\"msg\":\"not enough gold\",\"cost\":3}"));
            fail();
        } catch (ServerException e) {
            assertEquals(20002, e.getErrorCode());
            assertTrue(e.getMessage(), !e.getMessage().contains("cost"));
        }
        try {
            consumer.accept(body("{\"code\":200,\"data\":null}"));
            fail();
        } catch (JSONException expected) {
            // neither an object nor an array: a parse failure
        }
        assertTrue(received.isEmpty());
    }
}
