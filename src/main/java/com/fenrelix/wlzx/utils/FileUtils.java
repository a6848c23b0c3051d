package com.fenrelix.wlzx.utils;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class FileUtils {

    /**
     * True once the file is gone: deleted now, or not there at all (an empty path included).
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Posts the file as the multipart part "file". The handler gets the answer text, also on
     * failure ("" when there is none), so its JSON check reports the failure.
     */
    public static void uploadFile(String url, File file, final OneFileHandler handler) {
        RequestParams params = new RequestParams();
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler.handle("");
            return;
        }
        new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                handler.handle(responseString == null ? "" : responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.handle(responseString == null ? "" : responseString);
            }
        });
    }

    /**
     * Uploads each file; once all have answered, calls the handler once with the answer texts in
     * the files' order.
     */
    public static void uploadFiles(final MultiFilesHandler handler, String url, List<File> files) {
        final Object[] results = new Object[files.size()];
        final int[] left = {files.size()};
        for (int i = 0; i < files.size(); i++) {
            final int index = i;
            uploadFile(url, files.get(i), new OneFileHandler() {
                @Override
                public void handle(String result) {
                    results[index] = result;
                    left[0]--;
                    if (left[0] == 0) {
                        handler.handle(results);
                    }
                }
            });
        }
    }

    public interface OneFileHandler {
        void handle(String result);
    }

    public interface MultiFilesHandler {
        void handle(Object[] results);
    }
}
