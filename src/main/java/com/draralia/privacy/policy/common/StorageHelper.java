/*
 * Reads and writes small text files under the app's internal files directory: one fixed ID file
 * and one ETag file per Tag. A single shared instance is created on first request and keeps that
 * first Context for all later file paths.
 */
package com.draralia.privacy.policy.common;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 用于获取并存储数据
 */
public class StorageHelper {

    private static StorageHelper sInstance;

    private Context mContext;


    private StorageHelper(Context context) {
        mContext = context;
    }


    /**
     * Any Context passed after the first call is ignored, since the stored instance is returned as
     * is.
     */
    public static StorageHelper getInstance(Context context) {
        if (sInstance != null) {
            return sInstance;
        }

        sInstance = new StorageHelper(context);

        return sInstance;
    }

    /**
     * Returns null when the file is missing or reading throws; result is set only after the whole
     * file is read, so a failure never yields partial text.
     */
    private String getFileContent(File file) {
        String result = null;
        if (file.exists()) {
            FileReader reader;
            StringBuffer buffer;
            try {
                buffer = new StringBuffer();
                reader = new FileReader(file);
                int tempchar;
                while ((tempchar = reader.read()) != -1) {
                    buffer.append((char) tempchar);
                }
                result = buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Creates missing parent directories first, which the etags subfolder used by Tag ETag paths
     * relies on; PrintWriter then replaces any old content.
     */
    private void writeFileContent(File file, String contentToWrite) {
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            PrintWriter printWriter = new PrintWriter(file);
            printWriter.write(contentToWrite);
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        File file = new File(mContext.getFilesDir(), Constants.ID);

        return getFileContent(file);
    }

    public void putId(String id) {
        File file = new File(mContext.getFilesDir(), Constants.ID);

        writeFileContent(file, id);
    }

    public String getETag(Tag tag) {
        File file = new File(tag.getETagPath(mContext));

        return getFileContent(file);
    }

    public void putETag(Tag tag, String etag) {
        File file = new File(tag.getETagPath(mContext));

        writeFileContent(file, etag);
    }

}
