// Stand-in for a video compressor (minified names): hands the file through uncompressed, reporting start, progress and success (or failure) on the main thread.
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

public final class h_2 {
    /** Listener: onStart, a(percent) for progress, onSuccess, a() on failure. */
    public interface a {
        void onStart();
        void onSuccess();
        void a();
        void a(float percent);
    }

    public static void a(Context context) {}

    public static void a(final String in, final String out, final a listener) {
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
                    listener.a(100f * done / total);
                }
            } catch (IOException e) {
                listener.a();
                return;
            }
            listener.onSuccess();
        });
    }
}
