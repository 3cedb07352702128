package com.privetia.app.utils.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package to a file, reporting progress to the handler as messages with
 * what=1 and data index (the part, always 0 here), step (bytes so far) and fileLength.
 */
public class MtDownloader {

    public volatile boolean stopping = false;

    private final String url;
    private final String path;
    private final Handler handler;

    public MtDownloader(String url, int threads, String path, Handler handler, Context context, Dialog dialog) {
        this.url = url;
        this.path = path;
        this.handler = handler;
    }

    /**
     * Runs on the caller's thread; call it off the main thread. With no content length the
     * progress is reported once, at the end.
     */
    public void doDownload() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int fileLength = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[16 * 1024];
                int done = 0;
                int read;
                while (!stopping && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (fileLength > 0) {
                        post(done, fileLength);
                    }
                }
                if (fileLength <= 0 && !stopping) {
                    post(done, done);
                }
            }
        } catch (Exception e) {
            stopping = true;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(int step, int fileLength) {
        Message msg = handler.obtainMessage(1);
        Bundle data = new Bundle();
        data.putInt("index", 0);
        data.putInt("step", step);
        data.putInt("fileLength", fileLength);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
