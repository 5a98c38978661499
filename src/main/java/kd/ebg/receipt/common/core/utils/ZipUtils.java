/*
 * Extracts a zip archive with zip4j and deletes the archive afterwards. The password is applied
 * only when the archive reports encryption.
 */
package kd.ebg.receipt.common.core.utils;

import java.util.List;

import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.utils.FileCommonUtils;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

public class ZipUtils {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ZipUtils.class);
    /**
     * 带密码选项的解压，成功后删除压缩文件
     */
    public static boolean extractWithOptions(String zipFilePath, String destDirectory, String password) {
        ZipFile zipFile = new ZipFile(zipFilePath);
        try {
            if (zipFile.isEncrypted()) {
                // The password is used only here, so null is accepted for unencrypted archives.
                // For encrypted ones it throws and the method returns false.
                zipFile.setPassword(password.toCharArray());
            }

            // 获取文件列表（用于日志记录等）
            List<FileHeader> fileHeaders = zipFile.getFileHeaders();
            logger.info("ZIP包含 " + fileHeaders.size() + " 个文件/目录");

            // 解压到指定目录
            zipFile.extractAll(destDirectory);
            // Runs only after extractAll returns, so a failed extraction keeps the archive.
            FileCommonUtils.deleteFile(zipFilePath);
            return true;

        } catch (Throwable e) {
            logger.error("解压失败:" + e.getMessage(), e);
            return false;
        }
    }
}
