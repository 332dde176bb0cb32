/*
 * A process-wide singleton that loads bitmaps into ImageViews, keyed by a URL or a file path. show
 * checks the memory LruCache first. On a miss it shows the default image, records the key in
 * pending for that view, and passes decoding to a pool of three daemon threads. A finished bitmap
 * is cached, then posted to the main thread and applied only if pending still holds the same key,
 * so a recycled row shows only its latest request. Because show runs on the main thread and
 * results are posted there, pending is touched only on that thread.
 */
package com.brarivio.pay.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.brarivio.pay.sdk.config.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步加载图片：先显示默认图，在后台线程下载或读取图片，完成后回到主线程显示。
 * 加载过的图片缓存在内存中。列表行被复用时，只有最后一次请求的图片会显示到 ImageView 上。
 * 所有 show 方法须在主线程调用。
 */
public class AsynImageLoader {

    /** 银行 logo 在服务器上的目录（相对 Config.getBaseUrl），文件名为小写银行编号 + ".png" */
    private static final String BANK_IMAGE_DIR = "images/bank/";

    /**
     * This value is in milliseconds and is used for both the connect and the read timeout, 15 000
     * ms each.
     */
    private static final int TIMEOUT = 15 * 1000;

    private static AsynImageLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsynImageLoader");
            t.setDaemon(true);
            return t;
        }
    });
    /** 每个 ImageView 当前等待的图片地址 */
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    private final LruCache<String, Bitmap> cache;

    public static synchronized AsynImageLoader getInstance() {
        if (instance == null) {
            instance = new AsynImageLoader();
        }
        return instance;
    }

    private AsynImageLoader() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Capacity is in KB and equals one eighth of the heap limit. A 256 MB limit gives 262 144
        // KB / 8 = 32 768 KB.
        cache = new LruCache<String, Bitmap>(maxKb / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // This is measured in KB to match the capacity unit above.
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * 银行 logo，bankCode 为小写银行编号，例如 "icbc"
     */
    public void showBankImageAsyn(ImageView imageView, String bankCode, int defaultResId) {
        String url = null;
        if (!TextUtils.isEmpty(bankCode)) {
            String base = Config.getBaseUrl(Config.CONFIG_PATH);
            // A slash is added only when the base lacks one, so bank code "abc" always ends as
            // images/bank/abc.png directly after the base.
            url = base + (base.endsWith("/") ? "" : "/") + BANK_IMAGE_DIR + bankCode + ".png";
        }
        show(imageView, url, defaultResId, false);
    }

    /**
     * 头像，url 为完整的图片地址
     */
    public void showHeadImageAsyn(ImageView imageView, String url, int defaultResId) {
        show(imageView, url, defaultResId, false);
    }

    /**
     * 本地存储中的图片，path 为文件路径
     */
    public void showSDImage(ImageView imageView, String path, int defaultResId) {
        show(imageView, path, defaultResId, true);
    }

    private void show(final ImageView imageView, final String key, int defaultResId,
                      final boolean isFile) {
        if (imageView == null) {
            return;
        }
        // Clearing pending here stops an older load that is still running from replacing the
        // default image.
        if (TextUtils.isEmpty(key)) {
            pending.remove(imageView);
            imageView.setImageResource(defaultResId);
            return;
        }
        Bitmap cached = cache.get(key);
        if (cached != null) {
            // Clearing pending here, as in the empty-key case, stops a slower earlier load from
            // overwriting the cached bitmap.
            pending.remove(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(defaultResId);
        pending.put(imageView, key);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = isFile ? BitmapFactory.decodeFile(key) : download(key);
                // A failed download or an undecodable file caches nothing and leaves the default
                // image and the pending entry in place.
                if (bitmap == null) {
                    return;
                }
                // LruCache synchronizes internally, so worker threads can put into it directly.
                cache.put(key, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 行被复用后 ImageView 可能已在等另一张图
                        if (key.equals(pending.get(imageView))) {
                            pending.remove(imageView);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status other than 200, redirects included, is logged and treated as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                DebugUtil.w("AsynImageLoader", "图片加载失败 " + conn.getResponseCode() + " " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            DebugUtil.w("AsynImageLoader", "图片加载失败 " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
