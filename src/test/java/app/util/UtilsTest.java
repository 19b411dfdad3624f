/*
 * Checks three helpers under Robolectric. CommonUtils turns milliseconds into a minutes:seconds
 * string and a part over a total into a whole percent capped at 100. FileUtils.getFileLength sizes
 * a file and falls back to its ".temp" sibling, and FileUtils.writeAt reports a failed write by
 * throwing IOException.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void durationFoldsHoursIntoMinutesAndPercentIsClamped() {
        // 3725000 ms is 3725 s, which is 62 min 5 s; hours are not split out, so minutes can pass
        // 59, and a negative time shows as 00:00.
        assertEquals("62:05", CommonUtils.formatDuration(3725000));
        assertEquals("00:00", CommonUtils.formatDuration(-5000));
        // 5 of 4 would be 125 but is capped at 100, 1 of 3 truncates 33.3 to 33, and a zero total
        // gives 0 instead of dividing by zero.
        assertEquals(100, CommonUtils.percentOf(5, 4));
        assertEquals(33, CommonUtils.percentOf(1, 3));
        assertEquals(0, CommonUtils.percentOf(1, 0));
    }

    @Test
    public void fileLengthFallsBackToTempThenZero() throws Exception {
        String dir = Files.createTempDirectory("fu").toString();
        // Neither file exists yet, so the length is 0; the temp's 7 bytes count only until the
        // finished file appears, which wins even though it is smaller.
        assertEquals(0, FileUtils.getFileLength(dir, "a.apk"));
        Files.write(new File(dir, "a.apk.temp").toPath(), new byte[7]);
        assertEquals(7, FileUtils.getFileLength(dir, "a.apk"));
        Files.write(new File(dir, "a.apk").toPath(), new byte[3]);
        assertEquals(3, FileUtils.getFileLength(dir, "a.apk"));
    }

    @Test
    public void failedWriteIsThrown() throws Exception {
        RandomAccessFile file = new RandomAccessFile(Files.createTempFile("fu", ".temp").toFile(), "rw");
        // The file is closed before writeAt runs, so the write fails and must surface as
        // IOException.
        file.close();
        assertThrows(IOException.class, () -> FileUtils.writeAt(file, new byte[4], 0, 4, "download"));
    }
}
