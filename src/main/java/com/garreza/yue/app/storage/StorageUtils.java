/*
 * Creates uniquely named files in an app directory on external storage and returns null wherever
 * that storage is not mounted. getStorageDir checks the mount state, builds the directory under
 * the external storage root and creates it if missing; createFile and getStoragePath build on it.
 * Loading the class already calls getStorageDir once.
 */
package com.garreza.yue.app.storage;

import android.os.Environment;

import com.garreza.yue.utils.ToastUtils;

import java.io.File;
import java.util.UUID;

public class StorageUtils {

    /**
     * The directory name depends on ToastUtils.isReaderVariant, so the two variants write to
     * different folders.
     */
    private final static String defaultDirName    = ToastUtils.isReaderVariant() ? "reader" : "口袋书包";

    static {
        // 类加载时创建存储目录
        String storagePath = getStorageDir() + File.separator;
    }


    public static File createJpgFile() {
        return createFile(".jpg");
    }

    public static File createFile(String suffix) {
        final File dir = getStorageDir();
        if (dir == null) {
            return null;
        }

        // With the dashes removed the name is 32 hex characters, so createJpgFile yields a
        // 32-character name followed by .jpg.
        final String uuid = UUID.randomUUID().toString().replace("-", "");
        final String fileName = uuid + suffix;
        return new File(dir, fileName);
    }

    /**
     * 如果SD卡未挂载，则返回空
     */
    public static File getStorageDir() {
        // Returning null here makes createFile and getStoragePath return null too.
        if (!isStorageMounted()) {
            return null;
        }

        File diskCacheDir = new File(Environment.getExternalStorageDirectory(),
                defaultDirName);
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }

        return diskCacheDir;
    }

    public static String getStoragePath() {
        File file = getStorageDir();
        return file != null ? file.getPath() : null;
    }

    public static boolean isStorageMounted() {
        final String storageState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }

        return true;
    }

}
