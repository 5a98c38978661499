/*
 * The library's example: downloads one receipt zip of a bank login over SFTP with SFTPUtils and
 * unpacks it with GZFileUtils. Arguments: bank login ID, remote folder, zip file name, local folder;
 * the login's SFTP settings come as system properties (bankloginftp.<login>.bankFtpIP, ...).
 */
package kd.ebg.receipt.common;

import com.jcraft.jsch.ChannelSftp;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;

public class ReceiptDownloadExample {

    public static void main(String[] args) throws IOException {
        String bankLoginId = args[0];
        String localFolder = args[3];
        Path zip = Path.of(localFolder, args[2]);
        SFTPUtils sftpUtils = SFTPUtils.getInstance();
        ChannelSftp sftp = sftpUtils.getSftp(bankLoginId);
        try {
            sftpUtils.downloadSingleFile(args[1], args[2], localFolder, sftp);
        } finally {
            sftpUtils.close(sftp);
        }
        System.out.println("unpacked: " + GZFileUtils.unZipFiles(zip.toString(), localFolder));
        try (Stream<Path> files = Files.walk(Path.of(localFolder))) {
            files.filter(file -> Files.isRegularFile(file) && !file.equals(zip)).forEach(System.out::println);
        }
    }
}
