/*
 * Keeps a queue of numbered data files, one instance shared by the buffer and upload code.
 * m_startFileIndex names the oldest file waiting to be sent, m_endFileIndex the file being
 * written, and m_endFileDataNumber the record count in that newest file. When the two indexes are
 * equal they name a single file that is both written and sent. writeConfig saves the three
 * counters as key=value lines in config.txt, overwriting it, and readConfig restores them when
 * that file exists. checkFileIsFull trims the oldest files once their count exceeds a limit.
 */
package com.mitanix.sdk.dataAnalyse.DataManage;

import com.mitanix.sdk.dataAnalyse.Constant;
import com.mitanix.sdk.dataAnalyse.DataAnalyseManage;
import com.mitanix.sdk.dataAnalyse.Tools;

import java.util.Map;

/**
 * @描述 对存储文件的状态管理调控，做为单例使用
 */
public class DiskFileConfigManage {
    public final static String CONFIG_FILENAME = "config";// 配置文件的名字
    /**
     * Both BuffDataManage and getWriteFileName move to the next file index at this count.
     */
    public final static int MAX_DATA_NUMBER = 100;// 一个文件最多可以存储的数据条数
    public final static String DATAFILE_PREFIX = "dataAnalyse";// 数据文件的前缀

    private static DiskFileConfigManage instance;

    public static boolean m_isFirst = false;// 是不是第一次进入这个配置文件还不存在
    public boolean isSending = false;
    public int m_endFileDataNumber = 0;// 最新文件存储的数据条数 直接找到了 最新文件，并且直接计数
    public int m_startFileIndex = 0; // 将要从服务器获取的数据文件，一般一次只获取一个文件
    /**
     * Package-private because BuffDataManage advances it directly when a file fills.
     */
    int m_endFileIndex = 0; // 将要写入的文件的下标
    /**
     * Stored as 1 or 0; only setEndFileFull and isEndFileFull touch it.
     */
    int m_endFileFull = 0;// 一个标志位主要是一个文件写完数据后不知道下一次进入游戏会不会有文件流写入，所以就需要一个标志位标记

    /**
     * @描述 获得实例化对象
     */
    public static DiskFileConfigManage getInstance() {
        if (instance == null) {
            instance = new DiskFileConfigManage();
        }
        return instance;
    }

    void initFileConfig() {

    }

    /**
     * @描述 设置当前文件情况
     * @param isFull
     *            当前文件数据已写满
     */
    public void setEndFileFull(boolean isFull) {
        m_endFileFull = isFull ? 1 : 0;
    }

    /**
     * @描述 判断当前文件是否写满
     * @return 写满返回 true，没有写满返回 false
     */
    public boolean isEndFileFull() {
        return m_endFileFull == 1;
    }

    /**
     * @描述 得到一个将要写入数据的文件名字
     */
    public String getWriteFileName() {
        String name = "";

        // Either condition moves to the next index, and the caller writes there. Otherwise writing
        // continues in the current newest file.
        if (m_endFileDataNumber >= MAX_DATA_NUMBER || isEndFileFull()) {
            m_endFileIndex++;
            name = DATAFILE_PREFIX + m_endFileIndex + ".txt";
        } else {
            name = DATAFILE_PREFIX + m_endFileIndex + ".txt";
        }
        // The full flag is consumed once, so the next call keeps the same index unless the count
        // reaches the limit again.
        if (isEndFileFull()) {
            setEndFileFull(false);
        }
        return name;
    }

    /**
     * @描述 得到将要发送到服务器的文件名字
     */
    public String getSendFileName() {
        String name = "";
        // Oldest pending file first. The result is an empty string if the start index has passed
        // the end index.
        if (m_startFileIndex < m_endFileIndex) {
            name = DATAFILE_PREFIX + m_startFileIndex + ".txt";
        } else if (m_startFileIndex == m_endFileIndex) {
            name = DATAFILE_PREFIX + m_endFileIndex + ".txt";
        }
        return name;
    }

    public String getFileName(int index) {
        return DATAFILE_PREFIX + index + ".txt";
    }

    /**
     * @描述 删除服务器将要联网上传到服务器的文件
     */
    public void deleteSendFile() {
        DiskData.deleteDiskFile(getSendFileName());

        // With a single file both sent and written, its index is kept and its count reset.
        // Otherwise the queue head simply advances.
        if (m_startFileIndex == m_endFileIndex) {
            // 表示这两个文件合为一个文件 而本次就是将 最后一个文件的内容删除掉 所以文件存储的条数应该为0
            m_endFileDataNumber = 0;
        } else {
            m_startFileIndex++;
        }

    }

    /**
     * @描述 判断是否有可以上传的文件
     */
    public boolean hasFileToSend() {

        boolean hasFile = true;
        // Nothing is pending only when the indexes meet and the newest file is empty.
        if (m_endFileDataNumber == 0 && m_startFileIndex == m_endFileIndex) {
            hasFile = false;
        }
        DataAnalyseManage.showLogV("hasFile = " + hasFile);
        return hasFile;
    }

    /**
     * @描述 对配置文件的写入
     */
    public void writeConfig() {
        String content = "m_endFileDataNumber=" + m_endFileDataNumber + "\n";
        content += "m_startFileIndex=" + m_startFileIndex + "\n";
        content += "m_endFileIndex=" + m_endFileIndex;
        DiskData.writeBuffDataToDisk(CONFIG_FILENAME + ".txt", content, false);
    }

    /**
     * @描述 用于游戏刚进入的一次读取，给变量赋值
     */
    public void readConfig() {
        if (DiskData.fileIsExists(CONFIG_FILENAME + ".txt")) {
            Map<String, String> dataMap = Tools.getMapByString(
                    DiskData.readBuffDataToDisk(CONFIG_FILENAME + ".txt"), "\n",
                    "=");
            // A config missing any of the three keys makes parseInt throw on the null value.
            m_endFileDataNumber = Integer.parseInt(dataMap
                    .get("m_endFileDataNumber"));
            m_startFileIndex = Integer.parseInt(dataMap.get("m_startFileIndex"));
            m_endFileIndex = Integer.parseInt(dataMap.get("m_endFileIndex"));

            String f = dataMap.get("m_maxFileDataNumber");
            DataAnalyseManage.showLogV("m_maxFileDataNumber = " + f);
            m_isFirst = false;
        } else {
            m_isFirst = true;
        }
    }

    /**
     * @描述 获得当前手机上最近剩余数据文件的个数
     */
    public int getFileNumber() {
        // Example: start 3, end 5, newest file holds 40 records, so 2 + 1 = 3 files.
        int fileNumber = m_endFileIndex - m_startFileIndex;
        if (m_endFileDataNumber != 0) {
            fileNumber += 1;// 表示的是所有文件总数的个数 上面相减后得到的是差值
        }
        return fileNumber;
    }

    /**
     * @描述 数据文件超过1000个时，删除最早的100个文件
     */
    public void checkFileIsFull() {
        int fileNumber = getFileNumber();
        if (fileNumber > Constant.FULL_FILE_NUMBER) {
            // Deletes from the oldest index forward and advances the start index per file, then
            // saves the counters.
            for (int i = 0; i < Constant.FULL_DELETE_FILE_NUMBER; i++) {
                DiskData.deleteDiskFile(DATAFILE_PREFIX + m_startFileIndex
                        + ".txt");
                m_startFileIndex++;
            }
            writeConfig();
        }
    }

}
