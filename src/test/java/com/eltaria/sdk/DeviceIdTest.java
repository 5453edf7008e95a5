package com.eltaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.htprotect.oaid.DeviceIdCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;

import cn.jiguang.commons.data.CacheValue;
import cn.jiguang.commons.data.DataConfig;

/** Device ids of the bundled SDKs: the htprotect id cache reads the provider's id and keeps it until its expiry; jiguang caches a collected value with its time. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void htprotectIdCacheAnswersTheProviderIdAndKeepsItUntilItExpires() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowContentResolver resolver = Shadows.shadowOf(app.getContentResolver());
        long now = System.currentTimeMillis();
        DeviceIdCache cache = DeviceIdCache.getInstance();

        // As DeviceIdProvider asks for the vaid: an id that has already expired is read again next time.
        resolver.setCursor(new IdCursor("vaid-1", 1000, now - 1));
        assertEquals("vaid-1", cache.getId(app, cache.vaidEntry));
        resolver.setCursor(new IdCursor("vaid-2", 1000, now + 3_600_000L));
        assertEquals("vaid-2", cache.getId(app, cache.vaidEntry));
        assertEquals(now + 3_600_000L, cache.vaidEntry.expireTime);

        // Until its expiry the cached id answers, even after the provider's id changed.
        resolver.setCursor(new IdCursor("vaid-3", 1000, now + 3_600_000L));
        assertEquals("vaid-2", cache.getId(app, cache.vaidEntry));
    }

    @Test
    public void jiguangCachesACollectedValueWithItsTimeUntilTheConfiguredExpiry() {
        DataConfig config = new DataConfig();
        config.setExpiredTime(60_000L);
        long now = System.currentTimeMillis();

        CacheValue stored = CacheValue.parse(new CacheValue("collected-id", config.getExpiredTime(), now).toJson());
        assertEquals("collected-id", stored.getValue());
        assertEquals(now, stored.cacheTime);
        assertTrue(stored.isValid());

        stored.set(stored.getValue(), config.getExpiredTime(), now - 60_000L);
        assertFalse(stored.isValid());
        assertTrue(new CacheValue("collected-id", 0, now - 600_000L).isValid());
    }

    /** The provider's one row; its column names are hidden strings, so it answers the id, the code and the expiry by the type read. */
    private static final class IdCursor extends BaseCursor {
        private final String id;
        private final int code;
        private final long expireTime;
        private boolean closed;

        IdCursor(String id, int code, long expireTime) {
            this.id = id;
            this.code = code;
            this.expireTime = expireTime;
        }

        @Override public boolean moveToFirst() { return true; }
        @Override public int getColumnIndex(String columnName) { return 0; }
        @Override public String getString(int columnIndex) { return id; }
        @Override public int getInt(int columnIndex) { return code; }
        @Override public long getLong(int columnIndex) { return expireTime; }
        @Override public boolean isClosed() { return closed; }
        @Override public void close() { closed = true; }
    }
}
