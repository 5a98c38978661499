/*
 * Unpacking gzip, zip, tar and zip4j archives that the tests make themselves.
 */
package kd.ebg.receipt.common.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kd.ebg.receipt.common.framework.context.RequestContextUtils;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JUnit gives each test a fresh temporary folder in dir, so archives and outputs from different
 * tests never meet.
 */
class UnpackTest {
    @TempDir
    Path dir;

    /**
     * Seven bytes that every test archive holds; each check compares the unpacked file with
     * "receipt".
     */
    private static final byte[] DATA = "receipt".getBytes(StandardCharsets.UTF_8);

    /**
     * Writes a zip with one entry whose name is encoded in the given charset, so a name only
     * decodes right with the matching zipEncode; each call overwrites in.zip.
     */
    private String zip(String entryName, Charset charset) throws IOException {
        File file = dir.resolve("in.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file), charset)) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write(DATA);
        }
        return file.getPath();
    }

    private String tar(String entryName) throws IOException {
        File file = dir.resolve("in.tar").toFile();
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(file))) {
            TarArchiveEntry entry = new TarArchiveEntry(entryName);
            // A tar entry needs its size before data is written, because TarArchiveOutputStream
            // checks the bytes written against it when the entry is closed.
            entry.setSize(DATA.length);
            out.putArchiveEntry(entry);
            out.write(DATA);
            out.closeArchiveEntry();
        }
        return file.getPath();
    }

    @Test
    void unGzFile() throws IOException {
        Path gz = dir.resolve("a.gz");
        try (GZIPOutputStream out = new GZIPOutputStream(Files.newOutputStream(gz))) {
            out.write(DATA);
        }
        Path target = dir.resolve("a.txt");
        assertTrue(GZFileUtils.unGzFile(gz.toString(), target.toString()));
        assertEquals("receipt", Files.readString(target));

        // a.txt is plain text, not gzip, so unGzFile is expected to report false rather than
        // throw.
        assertFalse(GZFileUtils.unGzFile(target.toString(), dir.resolve("b.txt").toString()));
    }

    @Test
    void unZipFilesDecodesNamesWithZipEncode() throws IOException {
        String zip = zip("回单/回单1.txt", Charset.forName("GBK"));
        // unZipFiles takes the entry-name encoding from this thread's running parameter; the
        // finally resets it to null so later tests on the same thread do not decode with GBK.
        RequestContextUtils.setRunningParam("zipEncode", "GBK");
        try {
            assertTrue(GZFileUtils.unZipFiles(zip, dir.resolve("out").toString()));
        } finally {
            RequestContextUtils.setRunningParam("zipEncode", null);
        }
        // The folder part of the entry name is created under out.
        assertEquals("receipt", Files.readString(dir.resolve("out/回单/回单1.txt")));
    }

    @Test
    void entriesLeavingTheTargetAreRefused() throws IOException {
        // "../x" resolves to dir/x, outside out, so both unpackers are expected to refuse it and
        // return false, and the next check confirms nothing was written there.
        assertFalse(GZFileUtils.unZipFiles(zip("../x", StandardCharsets.UTF_8), dir.resolve("out").toString()));
        assertFalse(GZFileUtils.unTarFiles(tar("../x"), dir.resolve("out").toString()));
        assertFalse(Files.exists(dir.resolve("x")));
    }

    @Test
    void unTarFiles() throws IOException {
        assertTrue(GZFileUtils.unTarFiles(tar("d/a.txt"), dir.resolve("out").toString()));
        assertEquals("receipt", Files.readString(dir.resolve("out/d/a.txt")));
    }

    @Test
    void extractWithOptionsNeedsTheRightPassword() throws IOException {
        Path plain = Files.write(dir.resolve("a.txt"), DATA);
        Path zip = dir.resolve("enc.zip");
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        // zip4j stores a.txt AES-encrypted under the password "pw".
        try (ZipFile zipFile = new ZipFile(zip.toFile(), "pw".toCharArray())) {
            zipFile.addFile(plain.toFile(), parameters);
        }

        // A wrong password is expected to give false and keep the archive; the right one extracts
        // it and deletes the source zip, as the last check expects.
        assertFalse(ZipUtils.extractWithOptions(zip.toString(), dir.resolve("bad").toString(), "wrong"));
        assertTrue(Files.exists(zip));

        assertTrue(ZipUtils.extractWithOptions(zip.toString(), dir.resolve("out").toString(), "pw"));
        assertEquals("receipt", Files.readString(dir.resolve("out/a.txt")));
        assertFalse(Files.exists(zip));
    }
}
