/*
 * Checks how the SDK spreads records over numbered dataAnalyse files and a config file. It covers
 * files of at most a hundred records, reloading the saved counters, dropping the oldest files past
 * a thousand, and deleting files only after the server accepts them.
 */
package com.mitanix.sdk.dataAnalyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mitanix.game.GameActivity;
import com.mitanix.sdk.dataAnalyse.DataManage.DiskData;
import com.mitanix.sdk.dataAnalyse.DataManage.DiskFileConfigManage;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DataFilesTest extends SdkTestCase {

	/**
	 * Nothing idles the main looper, so the delayed login never runs and every one of the 150
	 * records is a purchase.
	 */
	private static GameActivity startGameWith150Records() throws Exception {
		GameActivity game = startGame().get();
		for (int i = 0; i < 150; i++) {
			game.buy("p" + i, "1", true);
		}
		waitForRecords("dataAnalyse1.txt", 50);
		return game;
	}

	@Test
	public void writeLoopFillsFilesOfAHundredRecordsAndSavesTheConfig() throws Exception {
		startGameWith150Records();
		assertEquals(100, lines("dataAnalyse0.txt").size());
		// Worked case: 150 records fill file 0 with 100 and leave 50 in file 1, so the config
		// holds count 50, start 0 and end 1.
		assertEquals("m_endFileDataNumber=50\nm_startFileIndex=0\nm_endFileIndex=1",
				DiskData.readBuffDataToDisk("config.txt"));

		// Dropping the singleton and reading the config again shows the counters come back from
		// disk: files 0 to 1 give a file number of 2.
		reset(DiskFileConfigManage.class);
		DiskFileConfigManage.getInstance().readConfig();
		assertEquals(50, DiskFileConfigManage.getInstance().m_endFileDataNumber);
		assertEquals(2, DiskFileConfigManage.getInstance().getFileNumber());
	}

	@Test
	public void readingAStoredFileClosesIt() throws Exception {
		startGame();
		DiskData.writeBuffDataToDisk("stored.txt", "kept", false);
		assertEquals("kept", DiskData.readBuffDataToDisk("stored.txt"));
		Path stored = new File(DiskData.CURRENT_STORAGE_PATH, "stored.txt").getCanonicalFile().toPath();
		// Lists the process's open descriptors under /proc/self/fd; none of them may still point
		// at the file just read.
		for (File descriptor : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(stored, descriptor.getCanonicalFile().toPath());
		}
	}

	@Test
	public void pastAThousandFilesTheOldestHundredAreDeleted() throws Exception {
		GameActivity game = startGame().get();
		for (int i = 0; i <= 100; i++) {
			// Files 0 to 100 are on disk, while the config below claims files 0 to 1000, which is
			// 1001 files. The next write is expected to delete files 0 to 99 and move the start to
			// 100.
			DiskData.writeBuffDataToDisk("dataAnalyse" + i + ".txt", "{}\n", false);
		}
		DiskData.writeBuffDataToDisk("config.txt",
				"m_endFileDataNumber=1\nm_startFileIndex=0\nm_endFileIndex=1000", false);
		DiskFileConfigManage.getInstance().readConfig();
		game.buy("gem_10", "6", true);

		waitUntil(() -> DiskFileConfigManage.getInstance().m_startFileIndex == 100);
		assertFalse(DiskData.fileIsExists("dataAnalyse0.txt"));
		assertFalse(DiskData.fileIsExists("dataAnalyse99.txt"));
		assertTrue(DiskData.fileIsExists("dataAnalyse100.txt"));
		assertTrue(DiskData.readBuffDataToDisk("config.txt").contains("m_startFileIndex=100"));
	}

	@Test
	public void uploadDeletesEachFileOnlyOnStatusZeroAndAFailureEndsThePass() throws Exception {
		startGameWith150Records();
		List<String> records = new ArrayList<String>(lines("dataAnalyse0.txt"));
		records.addAll(lines("dataAnalyse1.txt"));

		// A status other than 0 keeps the files and ends the pass after the first file's 100
		// records; a reply that is not JSON does the same.
		stub.logReply = "{\"status\":1}";
		DataAnalyseManage.getInstance().sendDataServer();
		assertEquals(100, stub.records.size());
		assertTrue(DiskData.fileIsExists("dataAnalyse0.txt") && DiskData.fileIsExists("dataAnalyse1.txt"));

		stub.records.clear();
		stub.logReply = "busy";
		DataAnalyseManage.getInstance().sendDataServer();
		assertEquals(100, stub.records.size());
		assertTrue(DiskData.fileIsExists("dataAnalyse0.txt") && DiskData.fileIsExists("dataAnalyse1.txt"));

		stub.records.clear();
		stub.logReply = "{\"status\":0}";
		DataAnalyseManage.getInstance().sendDataServer();
		// With status 0 both files are sent in order and deleted, and the config ends with count 0
		// and with start and end both at 1.
		assertEquals(records, stub.records);
		assertFalse(DiskData.fileIsExists("dataAnalyse0.txt") || DiskData.fileIsExists("dataAnalyse1.txt"));
		assertEquals("m_endFileDataNumber=0\nm_startFileIndex=1\nm_endFileIndex=1",
				DiskData.readBuffDataToDisk("config.txt"));
	}
}
