package com.torterex.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GPFileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** ImageExtractorBase's cleanup hands it the cache root and job folders, not single files. */
    @Test
    public void deletesAFolderWithEverythingInIt() throws Exception {
        File root = tmp.newFolder("clips");
        File job = new File(root, "job1");
        assertTrue(job.mkdirs());
        new FileOutputStream(new File(job, "frame_0.jpg")).close();
        new FileOutputStream(new File(root, "frame_1.jpg")).close();

        assertTrue(GPFileUtil.deleteFile(root));
        assertFalse(root.exists());
    }
}
