/*
 * Checks FileUtil inside a TemporaryFolder that JUnit makes before each test and removes after it.
 * The tests cover createNewFile, deleteDir, copyFile, both listing methods, and how MusicUtil and
 * FileUtil.exists map a music URL to a file under Constants.BG_MUSIC_PATH. Missing input is
 * covered too: copyFile returns false, getVoiceFilesName an empty list and getFilePath null.
 */
package com.jalsator.cailing.util;

import com.jalsator.cailing.tool.cache.MusicUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Directory, copy and list rules of FileUtil, and the background-music cache path. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createNewFileMakesFolderForNameWithoutDotAndFileOtherwise() throws Exception {
        String root = tmp.getRoot().getPath();
        // A last part without a dot becomes a folder, and one with a dot a file; the missing data
        // parent is made too.
        FileUtil.createNewFile(root + "/data/cropImg");            // like Constants.IMG_CROP_PATH
        FileUtil.createNewFile(root + "/data/ttcDubTemp.wav");     // like Constants.TTS_AUDIO_TEMP
        assertTrue(new File(root, "data/cropImg").isDirectory());
        assertTrue(new File(root, "data/ttcDubTemp.wav").isFile());
    }

    @Test
    public void deleteDirEmptiesFolderButKeepsIt() throws Exception {
        File dir = tmp.newFolder("temp");
        new File(dir, "sub").mkdirs();
        new File(dir, "sub/a.mp3").createNewFile();
        new File(dir, "b.wav").createNewFile();
        FileUtil.deleteDir(dir.getPath());
        // Nested files and subfolders go, but the named folder itself stays.
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void copyFileCopiesBytesAndFailsForMissingSource() throws Exception {
        File src = tmp.newFile("a.mp3");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        String dest = tmp.getRoot() + "/work/a.mp3";
        // The work folder does not exist yet, so copyFile must make the destination's parent.
        assertTrue(FileUtil.copyFile(src.getPath(), dest));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(dest).toPath()));
        assertFalse(FileUtil.copyFile(tmp.getRoot() + "/none.mp3", dest));
    }

    @Test
    public void listsGiveBareNamesBySuffixAndFullPaths() throws Exception {
        File dir = tmp.newFolder("audioWork");
        new File(dir, "a.mp3").createNewFile();
        new File(dir, "b.mp4").createNewFile();
        // Only names ending in the suffix are kept, and they come back without their folder.
        ArrayList<String> names = FileUtil.getVoiceFilesName(dir.getPath(), ".mp3");
        assertEquals(Collections.singletonList("a.mp3"), names);
        ArrayList<String> paths = FileUtil.getFilePath(dir.getPath());
        // Sorted because the order of a directory listing is not fixed.
        Collections.sort(paths);
        assertEquals(Arrays.asList(dir + "/a.mp3", dir + "/b.mp4"), paths);
        assertTrue(FileUtil.getVoiceFilesName(dir + "/missing", ".mp3").isEmpty());
        assertNull(FileUtil.getFilePath(dir + "/missing"));
    }

    @Test
    public void downloadedMusicIsCachedUnderBgMusicPathByUrlFileName() throws Exception {
        // nanoTime keeps the file name unique, so a file cached by an earlier run cannot make
        // exists non-null at the start.
        String url = "http://127.0.0.1:8054/music/bg/song" + System.nanoTime() + ".mp3";
        MusicUtil musicUtil = new MusicUtil();
        assertNull(musicUtil.exists(url));
        // saveFile gets only the stream; the file is named after the URL passed to exists just
        // before, so the order of these calls matters.
        musicUtil.saveFile(new ByteArrayInputStream(new byte[]{7}));
        String expected = com.jalsator.cailing.constant.Constants.BG_MUSIC_PATH + File.separator
                + url.substring(url.lastIndexOf('/') + 1);
        assertEquals(expected, musicUtil.exists(url));
        assertEquals(expected, FileUtil.exists(url));
        // Deleted by hand because BG_MUSIC_PATH lies outside the temporary folder.
        new File(expected).delete();
    }
}
