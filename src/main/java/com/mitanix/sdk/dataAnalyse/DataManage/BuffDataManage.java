/*
 * Buffers records in memory and hands them to disk writes in batches that never overfill the
 * newest data file. getBuffData joins as many of the oldest records as fit, one per line, where
 * room is MAX_DATA_NUMBER minus the newest file's count, and stores that count in onceSize.
 * deleBuffData must follow: it drops those same records and advances DiskFileConfigManage's
 * counters. getBuffWriteFileNumber estimates how many files the buffer will span.
 */
package com.mitanix.sdk.dataAnalyse.DataManage;

import com.mitanix.sdk.dataAnalyse.DataAnalyseManage;

import java.util.Vector;

/**
 * @描述 数据缓存的管理类
 */
public class BuffDataManage {
    private static BuffDataManage instance;
    // 数据缓存
    Vector<String> m_buffData = new Vector<String>();
    /**
     * Set by getBuffData and read by deleBuffData, so nothing may insert at or remove from the
     * front of the buffer between the two calls.
     */
    int onceSize = 0;// 当前一次上传数据

    public static BuffDataManage getInstance() {
        if (instance == null) {
            instance = new BuffDataManage();
        }
        return instance;
    }

    /**
     * @描述 获得当前最近一个文件可以写入的缓存数据
     */
    public String getBuffData() {
        String data = "";
        int endNumber = DiskFileConfigManage.MAX_DATA_NUMBER
                - DiskFileConfigManage.getInstance().m_endFileDataNumber;
        // Example: limit 100, newest file holds 70, buffer holds 50, so endNumber is 30 and
        // onceSize is 30, leaving 20 records buffered.
        onceSize = m_buffData.size() <= endNumber ? m_buffData.size()
                : endNumber;
        DataAnalyseManage.showLogV("onceSize = " + onceSize);
        for (int i = 0; i < onceSize; i++) {
            data += m_buffData.get(i);
            data += "\n";// 每次换行
        }
        return data;
    }

    /**
     * @描述 判断是否有缓存数据
     */
    public boolean isHaveData() {
        return m_buffData.size() > 0;
    }

    /**
     * @描述 删除本次已写入文件的缓存数据
     */
    public void deleBuffData() {
        // Removing from the highest index down keeps the lower indexes in place while the loop
        // runs.
        for (int i = onceSize - 1; i >= 0; i--) {
            m_buffData.remove(i);
        }
        DataAnalyseManage.showLogV("onceSize = " + onceSize);
        DiskFileConfigManage.getInstance().m_endFileDataNumber += onceSize;
        // On reaching exactly the limit, the next write goes to a fresh index starting from a
        // count of zero.
        if (DiskFileConfigManage.getInstance().m_endFileDataNumber == DiskFileConfigManage.MAX_DATA_NUMBER) {
            // 需要生成一个新的文件
            DiskFileConfigManage.getInstance().m_endFileIndex++;
            DiskFileConfigManage.getInstance().m_endFileDataNumber = 0;
        }
    }

    /**
     * @描述 获得缓存的数据需要写入磁盘文件的个数
     */
    public int getBuffWriteFileNumber() {
        int endFileDataNumber = DiskFileConfigManage.getInstance().m_endFileDataNumber;
        // 最新文件已写满时不计入其数据条数
        endFileDataNumber = DiskFileConfigManage.getInstance().isEndFileFull() ? 0
                : endFileDataNumber;

        // Rounds up: newest file holds 70 and is not marked full, buffer holds 50, so 120/100 =
        // 1.2 becomes 2 files.
        float number = (endFileDataNumber + m_buffData.size()) * 1.0f
                / DiskFileConfigManage.MAX_DATA_NUMBER;
        int writeFileNumber = (int) number;// 多少个新的文件
        writeFileNumber = (number > writeFileNumber * 1.0f) ? (writeFileNumber + 1)
                : writeFileNumber;
        return writeFileNumber;
    }

    public void insertData(String data) {
        m_buffData.add(data);
    }

}
