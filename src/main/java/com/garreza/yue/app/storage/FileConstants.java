/*
 * Holds the .txt suffix as a mutable static field and queries the file downloader's default save
 * root path when the class loads.
 */
package com.garreza.yue.app.storage;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

public class FileConstants {

    public static String textSuffix             = ".txt";

    static {
        // 类加载时解析下载路径
        String downloadPath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator;
    }
}
