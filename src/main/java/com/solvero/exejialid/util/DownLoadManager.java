/*
 * Copies an HTTP resource into a named file in the app's private files directory, reporting
 * received bytes to the ProgressDialog, whose context also supplies that directory. The call
 * blocks on network I/O. A status other than 200 throws IOException before any file is opened.
 * Both streams close in an inner finally and the connection disconnects in an outer one, on
 * success or failure.
 */
package com.solvero.exejialid.util;

import android.app.ProgressDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件（在后台线程调用）
 */
public class DownLoadManager {

    /**
     * 把 path 下载到应用私有目录（getFilesDir）下的 fileName，边下载边更新进度条，返回下载好的文件
     */
    public static File getFileFromServer(String path, ProgressDialog pd, String fileName) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("下载失败：HTTP " + conn.getResponseCode());
            }
            // With no length header this is -1, so the dialog's max stays as it was while progress
            // still counts up.
            int length = conn.getContentLength();
            if (length > 0) {
                pd.setMax(length);
            }
            File dir = pd.getContext().getFilesDir();
            dir.mkdirs();
            File file = new File(dir, fileName);
            InputStream is = new BufferedInputStream(conn.getInputStream());
            // Opening the stream truncates any file of the same name already there.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int len;
                int total = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    // total is the running byte count, e.g. 4096 after one full buffer; it reaches
                    // the max once the whole body is copied.
                    total += len;
                    // 获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                fos.close();
                is.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }
}
