// Stand-in for the video compressor: hands the file through uncompressed, reporting start, progress and success (or failure) on the main thread. Its two static calls keep the short name a: their callers do not show the library's names for them.
package com.vincent.videocompressor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoCompress {
    public interface CompressListener {
        void onStart();
        void onSuccess();
        void onFail();
        void onProgress(float percent);
    }

    public static void a(Context context) {}

    public static void a(final String in, final String out, final CompressListener listener) {
        // The copy itself runs on the main thread, unlike the library's background task.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart();
            File src = new File(in == null ? "" : in);
            File dst = new File(out);
            if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
            long total = Math.max(1, src.length()), done = 0;
            try (InputStream is = new FileInputStream(src); OutputStream os = new FileOutputStream(dst)) {
                byte[] buf = new byte[1 << 20];
                for (int n; (n = is.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                    done += n;
                    listener.onProgress(100f * done / total);
                }
            } catch (IOException e) {
                listener.onFail();
                return;
            }
            listener.onSuccess();
        });
    }
}
