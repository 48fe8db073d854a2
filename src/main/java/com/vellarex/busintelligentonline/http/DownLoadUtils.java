/*
 * Downloads one URL to a local file on OkHttp's background thread and reports every outcome
 * through the default EventBus instead of return values. A malformed URL or a network error posts
 * Fail; a non-2xx or bodiless response posts Fail with the status code; otherwise the body is
 * copied in 8 KB chunks with a Progress after each chunk and a Complete with the absolute path at
 * the end. Events are posted on whatever thread runs the callback.
 */
package com.vellarex.busintelligentonline.http;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：Build(url, dir, fileName) 在后台把 url 下载为 dir/fileName，
 * 过程通过 EventBus 发出 {@link Progress}（已下载/总字节数），结束时发出 {@link Complete} 或 {@link Fail}
 */
public class DownLoadUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * One client per instance; each Build call enqueues a new call on it, so several downloads can
     * run at once and their events interleave.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * 开始异步下载；dir 不存在时先创建，已有的同名文件会被覆盖
     */
    public void Build(String url, String dir, String fileName) {
        Request request;
        try {
            // The builder rejects a null or malformed URL with these exceptions before any network
            // work, so the problem is reported as a Fail event instead of thrown to the caller.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            EventBus.getDefault().post(new Fail(e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventBus.getDefault().post(new Fail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status counts as failure even though a response arrived; for
                    // example a 404 posts Fail with "HTTP 404".
                    if (!response.isSuccessful() || response.body() == null) {
                        EventBus.getDefault().post(new Fail("HTTP " + response.code()));
                        return;
                    }
                    // save blocks the callback thread until the whole body is written, and
                    // Complete is posted only after it returns without an IOException.
                    save(response.body(), dir, fileName);
                    EventBus.getDefault().post(new Complete(new File(dir, fileName).getAbsolutePath()));
                } catch (IOException e) {
                    EventBus.getDefault().post(new Fail(e.getMessage()));
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return for a failed status.
                    response.close();
                }
            }
        });
    }

    private void save(ResponseBody body, String dir, String fileName) throws IOException {
        File folder = new File(dir);
        // mkdirs is tried only when the folder is missing; if it returns false the download stops
        // with an IOException that the caller turns into a Fail event.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(folder, fileName);
        // OkHttp reports -1 here when the length is unknown.
        long total = body.contentLength();
        long progress = 0;
        // FileOutputStream truncates any existing file of that name, and try-with-resources closes
        // both streams even when a read or write throws.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress += len;
                // With an unknown length total falls back to the bytes so far, so the two values
                // match; with a known 20000-byte body, two full 8192-byte chunks post 16384 of
                // 20000.
                EventBus.getDefault().post(new Progress(progress, total > 0 ? total : progress));
            }
            out.flush();
        }
    }

    /**
     * 下载进度：已下载 progress 字节，共 total 字节（长度未知时等于 progress）
     */
    public static class Progress {
        private final long progress;
        private final long total;

        public Progress(long progress, long total) {
            this.progress = progress;
            this.total = total;
        }

        public long getProgress() {
            return progress;
        }

        public long getTotal() {
            return total;
        }
    }

    /**
     * 下载完成，path 为文件的路径
     */
    public static class Complete {
        private final String path;

        public Complete(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * 下载失败，msg 为原因
     */
    public static class Fail {
        private final String msg;

        public Fail(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }
}
