/*
 * Checks how FileUtil.resolveFile places a relative name under the folder its type picks, using
 * the Robolectric application's real directories.
 */
package com.lorrario.rundayfree.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void relativePathsLandInsideTheFolderOfTheirType() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Subfolders in the name are kept, so runs/a.gpx resolves under the files directory.
        assertEquals(new File(ctx.getFilesDir(), "runs/a.gpx"), FileUtil.resolveFile(ctx, "runs/a.gpx",
                FileUtil.FolderType.FOLDER_INTERNAL_FILES, FileUtil.FolderMode.CREATE_IF_NEEDED, FileUtil.FileMode.CREATE_IF_NEEDED));
        // The internal GPX type resolves under the cache directory, not the files directory.
        assertEquals(new File(ctx.getCacheDir(), "a.gpx"), FileUtil.resolveFile(ctx, "a.gpx",
                FileUtil.FolderType.FOLDER_INTERNAL_GPX, FileUtil.FolderMode.CREATE_IF_NEEDED, FileUtil.FileMode.CREATE_IF_NEEDED));
    }
}
