/*
 * Unpacks archives to disk: a gzip stream to a single file, a zip archive into a directory, or a
 * tar archive into a directory. Each method creates what it needs, copies bytes through a fixed
 * buffer and reports the outcome as a boolean instead of throwing, logging any failure. The zip
 * and tar methods handle each entry the same way. They turn '*' into '/', check the resulting path
 * with FileCommonUtils.checkPathIsNormal against the target directory, create the parent directory
 * and then write the file.
 */
package kd.ebg.receipt.common.core.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;

import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.sdk.annotation.SdkDeprecated;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class GZFileUtils {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(GZFileUtils.class);

    /**
     * gz文件解压缩为tar文件
     *
     * @param gzipFilePath
     *            gz文件路径
     * @param ouputfile
     *            解压后的文件路径
     * @return 解压成功返回true；解压失败返回false
     */
    public static boolean unGzFile(String gzipFilePath, String ouputfile) {
        //定义成功或失败标识
        boolean unGzFileFlag = false ;
        //先创建一个输入流  从gzip文件输入
        try (FileInputStream fileInputStream = new FileInputStream(gzipFilePath);
             GZIPInputStream gis = new GZIPInputStream(fileInputStream);
             FileOutputStream fileOutputStream = new FileOutputStream(ouputfile);
             BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
        ) {
            //设置每次的读取数组
            byte[] buffer = new byte[1024];
            //设置每次读取的字节数(长度)
            int count = 0;
            // Copies the decompressed bytes until end of stream; read returns -1 only after the
            // last gzip member is consumed.
            while ((count = gis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            // The flag is set before the resources close. If flushing the buffered stream on close
            // throws, the catch still makes the method return false.
            unGzFileFlag = true ;
        } catch (Exception e){
            //异常情况标识为失败
            logger.error("解压缩失败:" + e.getMessage(), e);
            return false ;
        }
        return unGzFileFlag ;
    }

    /**
     * 对压缩文件进行解压
     *
     * @param zipFilePath
     *            压缩文件存放的路径
     * @param descDir
     *            解压后的文件存放的路径
     * @return 解压成功返回true；解压失败返回false
     */
    @SdkDeprecated
    public static boolean unZipFiles(String zipFilePath, String descDir) {
        boolean flag = false;

        File zipFile = FileCommonUtils.getFileByPath(zipFilePath);
        File pathFile = FileCommonUtils.getFileByPath(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        // Stays null when the running parameter is absent, so ZipFile chooses the name encoding
        // itself.
        String encode = null;
        if(RequestContextUtils.getRunningParam("zipEncode")!=null){
            encode = RequestContextUtils.getRunningParam("zipEncode");
        }
        StringBuilder stringBuilder = new StringBuilder();
        try (ZipFile zip = new ZipFile(zipFile, encode)) {
            for (Enumeration<? extends ZipEntry> entries = zip.getEntries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                //windows文件名称不能包含一部分特殊字符，/ \ : * ? " < > |
                String zipEntryName = entry.getName().replaceAll(":", "").replaceAll("：","");
                try (InputStream in = zip.getInputStream(entry);) {
                    // The check uses the same '*'-to-'/' conversion as outPath below, so the path
                    // checked is the one that gets written.
                    FileCommonUtils.checkPathIsNormal(descDir, zipEntryName.replaceAll("\\*", "/"));
                    //将*转换为/
                    String outPath = (descDir + "/" + zipEntryName).replaceAll("\\*", "/");
                    // 判断路径是否存在,不存在则创建文件路径
                    File file = FileCommonUtils.getFileByPath(outPath.substring(0, outPath.lastIndexOf('/')));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 判断文件全路径是否为文件夹,如果是则不需要解压
                    if (FileCommonUtils.getFileByPath(outPath).isDirectory()) {
                        continue;
                    }
                    // Collects written paths separated by ';' for the log line only; the list is
                    // not returned.
                    stringBuilder.append(outPath);
                    stringBuilder.append(";");
                    try (OutputStream out = new FileOutputStream(outPath);) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
            }
            logger.info("解压的文件列表:{} ",stringBuilder.toString());
            // Only reached when every entry was copied. An IOException stops at the failing entry
            // and leaves files already written in place.
            flag = true;
        } catch (IOException e) {
            logger.error("解压缩失败:" + e.getMessage(), e);
        }

        return flag;
    }

    /**
     * 解压tar文件
     *
     * @param filePath
     *            压缩文件存放的路径
     * @param destPath
     *            解压后的文件存放的路径
     * @return 解压成功返回true；解压失败返回false
     */
    public static boolean unTarFiles(String filePath, String destPath) {
        boolean flag = false;
        // Created up front so that the check and the writes for each entry have an existing root.
        File pathFile = FileCommonUtils.getFileByPath(destPath);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        byte[] buffer = new byte[1024 * 4];
        try (FileInputStream inputStream = new FileInputStream(filePath);
             TarArchiveInputStream fin = new TarArchiveInputStream(inputStream)){
            TarArchiveEntry entry;
            logger.info("********开始执行tar");
            while ((entry = fin.getNextTarEntry()) != null) {
                // Directory entries are skipped. Folders are instead created from each file's
                // parent path below.
                if (entry.isDirectory()) {
                    continue;
                }
                String tarEntryName = entry.getName();
                FileCommonUtils.checkPathIsNormal(destPath, tarEntryName.replaceAll("\\*", "/"));
                //将*转换为/
                String outPath = (destPath + "/" + tarEntryName).replaceAll("\\*", "/");
                // 判断路径是否存在,不存在则创建文件路径
                File file = FileCommonUtils.getFileByPath(outPath.substring(0, outPath.lastIndexOf('/')));
                if (!file.exists()) {
                    file.mkdirs();
                }
                File outputFile = FileCommonUtils.getFileByPath(outPath);
                try(FileOutputStream fos = new FileOutputStream(outputFile)){
                    int len;
                    // TarArchiveInputStream limits read to the current entry's data, so this loop
                    // stops at the entry's end, not the archive's.
                    while ((len = fin.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                }
            }
            // Set only after the last entry; any IOException on an earlier entry returns false
            // with partial output left on disk.
            flag = true;
        } catch (IOException e) {
            logger.error("解压缩失败:" + e.getMessage(), e);
        }
        return flag;
    }


}
