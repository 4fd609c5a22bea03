/*
 * Reads, writes and deletes named files in one storage directory. init must run first: it keeps
 * the Context and resolves the directory into CURRENT_STORAGE_PATH, which every file method
 * resolves names against. The directory is on external storage when it is mounted, otherwise under
 * the app's files directory, and is named from the package name and a channel value. Write and
 * read errors are caught and logged. A failed write returns nothing to the caller, and a failed
 * read returns an empty string.
 */
package com.mitanix.sdk.dataAnalyse.DataManage;

import android.content.Context;
import android.os.Environment;

import com.mitanix.sdk.dataAnalyse.BaseDataTools;
import com.mitanix.sdk.dataAnalyse.Constant;
import com.mitanix.sdk.dataAnalyse.DataAnalyseManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * @描述 磁盘数据操作类
 */
public class DiskData {
    public static Context mContext;
    public static String CURRENT_STORAGE_PATH = "";

    public static void init(Context context) {
        mContext = context;
        // getDataDir reads mContext when no card is mounted, so the context must be stored before
        // this call.
        CURRENT_STORAGE_PATH = getDataDir();
    }

    /*
     * 写入内存卡文件
     */
    public static void writeBuffDataToDisk(String name, String content,
                                           boolean isAppend) {
        try {
            File fileDir = new File(CURRENT_STORAGE_PATH);
            File file = new File(fileDir, name);
            // With isAppend false the file is truncated and rewritten. Content is encoded with the
            // platform default charset.
            try (FileOutputStream fos = new FileOutputStream(file,isAppend)) {
                fos.write(content.getBytes());
            }
            DataAnalyseManage.showLogV("存储数据成功 name = " + name);
        } catch (Exception e) {
            DataAnalyseManage.showLogV("存储数据失败 name = " + name);
            e.printStackTrace();
        }
    }

    /*
     * 读取内存卡文件
     */
    public static String readBuffDataToDisk(String name) {
        String contentFromFile = "";
        try {
            File fileDir = new File(CURRENT_STORAGE_PATH);
            File file = new File(fileDir, name);
            try (FileInputStream inStream = new FileInputStream(file)) {
                // available() is taken as the whole file size, and a single read call fills the
                // buffer.
                int length = inStream.available();
                byte[] buffer = new byte[length];
                inStream.read(buffer);
                contentFromFile = new String(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentFromFile;
    }

    /*
     * 删除某个文件
     */
    public static boolean deleteDiskFile(String name) {
        File deleFile = new File(CURRENT_STORAGE_PATH + "/" + name);
        // Returns false for a missing path or a directory, without attempting a delete.
        if (deleFile.isFile() && deleFile.exists()) {
            return deleFile.delete();
        }
        return false;
    }

    /*
     * 判断sd卡是否存在
     */
    public static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /*
     * 数据存储目录，没有则创建
     */
    public static String getDataDir() {
        Constant.PACKAGE_NAME = BaseDataTools.getAppInfo();

        // External storage is used only when mounted; otherwise the app-private files directory is
        // the base.
        String sdPath = isSdCardExist() ? Environment
                .getExternalStorageDirectory().getPath() : mContext
                .getFilesDir().getPath();
        // Index 1 of Constant.data_channel becomes part of the directory name after the package
        // name and an underscore.
        String appPath = sdPath + "/" + Constant.PACKAGE_NAME + "_"
                + Constant.data_channel[1];// 游戏名字+渠道名
        // 创建数据存储的目录
        File myPath = new File(appPath);
        // mkdirs returns false when the directory already exists, so the log line appears only on
        // first creation.
        if (myPath.mkdirs()) {
            DataAnalyseManage.showLogV("创建存储目录成功：" + appPath);
        }
        return appPath;
    }

    /*
     * 判断文件是否存在
     */
    public static boolean fileIsExists(String name) {
        try {
            File f = new File(CURRENT_STORAGE_PATH + "/" + name);
            // Any path that exists counts, including a directory.
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
