/*
 * Downloads the file at path into update.apk at the root of external storage, updating pd with the
 * bytes received, and returns the file. Returns null when storage is not mounted. It blocks while
 * reading, so it must run off the main thread.
 */
package com.telbelia.view;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本: saves the file at url to external storage, driving pd; null when no storage is mounted.
 */
public class Update {

    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        // The progress maximum is the Content-Length header, which is -1 when the server sends
        // none.
        pd.setMax(conn.getContentLength());
        // The file name is fixed, so each download overwrites the previous one.
        File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
        InputStream is = conn.getInputStream();
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        int total = 0;
        while ((len = is.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            total += len;
            // Progress is the running byte total, which matches the maximum taken from the content
            // length.
            pd.setProgress(total);
        }
        fos.close();
        is.close();
        return file;
    }
}
