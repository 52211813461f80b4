package com.bravimex.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void graphImageLoaderIsInitialisedOnceAndItsDiscCacheIgnoresTheQuery() throws Exception {
        // ApplicationModule provides ImageLoader but does not list it in injects: make it an entry point.
        Object graph = MainApplication.getApplication().getApplicationGraph();
        Field types = graph.getClass().getDeclaredField("injectableTypes");
        types.setAccessible(true);
        ((Map<String, Class<?>>) types.get(graph)).put("members/" + ImageLoader.class.getName(), ApplicationModule.class);

        ImageLoader loader = TestApp.get(ImageLoader.class);
        assertTrue(loader.isInited());
        assertSame(ImageLoader.getInstance(), loader);
        // Asked again, the graph does not init it again (which would log a warning).
        int logs = ShadowLog.getLogsForTag(ImageLoader.TAG).size();
        assertSame(loader, TestApp.get(ImageLoader.class));
        assertEquals(logs, ShadowLog.getLogsForTag(ImageLoader.TAG).size());

        DiscCacheAware cache = loader.getDiscCache();
        String name = cache.get("http://127.0.0.1/a/b.png?t=1").getName();
        assertEquals(name, cache.get("http://127.0.0.1/a/b.png?t=2").getName());
        assertEquals(name, cache.get("http://127.0.0.1/a/b.png").getName());
        assertNotEquals(name, cache.get("http://127.0.0.1/a/c.png?t=1").getName());
    }
}
