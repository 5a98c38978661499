/*
 * File helpers for the unpack and download code: a File for a path, a check that an archive entry
 * stays inside its target folder, and deleting a file.
 */
package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import kd.bos.dataentity.resource.ResManager;

public class FileCommonUtils {

    public static File getFileByPath(String path) {
        return new File(path);
    }

    /**
     * Throws when dir/entryName, once normalised, lies outside dir (e.g. "../x" or an absolute name).
     */
    public static void checkPathIsNormal(String dir, String entryName) throws IOException {
        Path base = Path.of(dir).toAbsolutePath().normalize();
        if (!base.resolve(entryName).normalize().startsWith(base)) {
            throw new IOException(String.format(ResManager.loadKDString("文件路径[%s]不在解压目录内。", "FileCommonUtils_0", "ebg-receipt-common"), entryName));
        }
    }

    public static boolean deleteFile(String path) {
        return getFileByPath(path).delete();
    }
}
