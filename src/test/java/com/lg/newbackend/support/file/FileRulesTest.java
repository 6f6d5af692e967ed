/*
 * Checks the file helpers against real files in a JUnit temporary folder. Each test builds its
 * inputs with a helper that writes text and sets a modification time. One test checks how
 * FileComparetor orders files by those times. The others check the strings FileUtility gives for
 * names and sizes, and FileUtility.copyFile with and without overwrite.
 */
package com.lg.newbackend.support.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/**
 * The file rules that the start-up log pruning, the media cache and the cache cleaning rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {

    /**
     * The rule makes a fresh directory before each test and deletes it after, so tests can reuse
     * file names.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates a file holding the given text with the given modification time; the time is set only
     * after the writer is closed, because writing would replace it.
     */
    private File file(String name, String text, long modified) throws IOException {
        File f = tmp.newFile(name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void logFilesSortNewestFirstSoPruningFromIndexThreeKeepsTheNewest() throws IOException {
        File oldest = file("20240101.txt", "a", 1000000L);
        File newest = file("20240105.txt", "a", 5000000L);
        File sameTimeLow = file("20240103.txt", "a", 3000000L);
        File sameTimeHigh = file("20240104.txt", "a", 3000000L);
        File[] files = {oldest, sameTimeLow, newest, sameTimeHigh};

        // Two files share the time 3000000; the expected order puts 20240104 before 20240103, so
        // equal times are split by name, highest first.
        Arrays.sort(files, new FileComparetor());

        // Newest first: 5000000, then both 3000000 files, then 1000000, so entries from index
        // three on are the oldest.
        assertArrayEquals(new File[]{newest, sameTimeHigh, sameTimeLow, oldest}, files);
    }

    @Test
    public void cachedCopyTakesTheServerNameAndSizesReadInUnits() {
        // A non-empty second argument replaces the local file's name; an empty one falls back to
        // the path's last segment, and a null path gives "".
        assertEquals("abc.jpg", FileUtility.getFileName("/sdcard/DCIM/Camera/IMG_1.jpg", "abc.jpg"));
        assertEquals("IMG_1.jpg", FileUtility.getFileName("/sdcard/DCIM/Camera/IMG_1.jpg", ""));
        assertEquals("", FileUtility.getFileName(null));
        // Below 1024 the size stays in whole bytes; 1536 / 1024 = 1.5 prints with two decimals as
        // "1.50KB", and 2 × 1024 × 1024 prints as "2.00MB".
        assertEquals("512B", FileUtility.getFileSize(512));
        assertEquals("1.50KB", FileUtility.getFileSize(1536));
        assertEquals("2.00MB", FileUtility.getFileSize(2L * 1024 * 1024));
    }

    @Test
    public void copyKeepsAnExistingTargetUnlessToldToOverwrite() throws IOException {
        File src = file("src.mp4", "new", 1000L);
        File dest = file("dest.mp4", "old", 1000L);

        // The two-argument form returns false when the target already exists and leaves it at its
        // 3 bytes.
        assertFalse(FileUtility.copyFile(src.getPath(), dest.getPath()));
        assertEquals(3, dest.length());
        // With overwrite the target's text becomes "new", but a source that does not exist still
        // returns false.
        assertTrue(FileUtility.copyFile(src.getPath(), dest.getPath(), true));
        assertEquals("new", new String(java.nio.file.Files.readAllBytes(dest.toPath())));
        assertFalse(FileUtility.copyFile(new File(tmp.getRoot(), "missing").getPath(), dest.getPath(), true));
    }
}
