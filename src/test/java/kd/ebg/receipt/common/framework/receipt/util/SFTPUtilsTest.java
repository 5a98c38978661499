/*
 * A bank login's settings from system properties, and SFTP channels, direct and
 * pooled, against an Apache MINA SSHD server started on 127.0.0.1 inside the test JVM.
 */
package kd.ebg.receipt.common.framework.receipt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.common.framework.receipt.bank.OFDProperties;
import kd.ebg.receipt.common.framework.receipt.constant.RetryErrorEnum;
import kd.ebg.receipt.common.framework.receipt.exception.ConnectionException;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.pubkey.AcceptAllPublickeyAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * All tests share one server; each test's login settings are system properties that are cleared
 * after it, since the test order is not fixed.
 */
class SFTPUtilsTest {
    /**
     * Static, so one folder serves the whole class as the server's file root: the remote path /in
     * is root/in.
     */
    @TempDir
    static Path root;

    @TempDir
    Path local;

    private static SshServer server;

    private final SFTPUtils sftpUtils = SFTPUtils.getInstance();

    @BeforeAll
    static void startServer() throws Exception {
        Files.createDirectories(root.resolve("in"));
        // "receipt" is 7 bytes, the size the tests expect from getFileSize.
        Files.writeString(root.resolve("in/a.zip"), "receipt");
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port, which the tests read back with
        // server.getPort().
        server.setPort(0);
        // Host key generated at start; one test swaps it to provoke a changed-key error.
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Password login passes only for user "bank" with "secret", while any public key is
        // accepted, so a freshly generated key file can log in.
        server.setPasswordAuthenticator((user, password, session) -> "bank".equals(user) && "secret".equals(password));
        server.setPublickeyAuthenticator(AcceptAllPublickeyAuthenticator.INSTANCE);
        server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // Every session is rooted at root, so remote paths start there.
        server.setFileSystemFactory(new VirtualFileSystemFactory(root));
        server.start();
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.stop();
    }

    @AfterEach
    void clearSettings() {
        // Drops every bankloginftp.* property and the pool switch so one test's settings cannot
        // leak into the next.
        System.getProperties().stringPropertyNames().stream().filter(name -> name.startsWith("bankloginftp.")).forEach(System::clearProperty);
        System.clearProperty("sftp.pool.enabled");
    }

    /**
     * Sets the four properties EBConfigBuilder reads into BankFtpProperties for this login ID.
     */
    private static void login(String login, String ip, int port, String user, String password) {
        System.setProperty("bankloginftp." + login + ".bankFtpIP", ip);
        System.setProperty("bankloginftp." + login + ".bankFtpPort", String.valueOf(port));
        System.setProperty("bankloginftp." + login + ".userName", user);
        System.setProperty("bankloginftp." + login + ".password", password);
    }

    @Test
    void ofdSignCheckComesFromTheLoginElseFalse() {
        // With no property set the flag is expected to read "false"; a property under the login
        // then overrides it.
        assertEquals("false", EBConfigBuilder.getInstance().buildConfig(OFDProperties.class, "L1").getIsCheckOFDSign());
        System.setProperty("bankloginftp.L1.isCheckOFDSign", "true");
        assertEquals("true", EBConfigBuilder.getInstance().buildConfig(OFDProperties.class, "L1").getIsCheckOFDSign());
    }

    @Test
    void directChannelListsSizesAndDownloads() throws Exception {
        login("L1", "127.0.0.1", server.getPort(), "bank", "secret");
        ChannelSftp sftp = sftpUtils.getSftp("L1");
        assertTrue(sftpUtils.isWorking(sftp));

        assertEquals(1, sftpUtils.listFile("/in", "a.zip", sftp).size());
        // The three expected entries are a.zip plus the "." and ".." entries an SFTP listing
        // returns.
        assertEquals(3, sftpUtils.listFiles("/in", sftp).size());
        // The two-argument form joins folder and name; the one-argument form is expected to work
        // from the channel's current folder, hence the cd first.
        assertEquals(7, sftpUtils.getFileSize("/in/", "a.zip", sftp));
        sftp.cd("/in");
        assertEquals(7, sftpUtils.getFileSize("a.zip", sftp));
        assertTrue(sftpUtils.isDirExist("/in", sftp));
        // A regular file and a missing path both count as not a directory.
        assertFalse(sftpUtils.isDirExist("/in/a.zip", sftp));
        assertFalse(sftpUtils.isDirExist("/none", sftp));

        Path savePath = local.resolve("save");
        // The save folder does not exist yet, so the download is expected to create it.
        assertTrue(sftpUtils.downloadSingleFile("/in", "a.zip", savePath.toString(), sftp));
        assertEquals("receipt", Files.readString(savePath.resolve("a.zip")));

        sftpUtils.close(sftp);
        // The pool switch is off here, so close is expected to end the channel.
        assertTrue(sftpUtils.isAbort(sftp));
    }

    @Test
    void loginFromContextAndKeyFile() throws Exception {
        Path key = local.resolve("id_rsa");
        KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048).writePrivateKey(key.toString());
        // The password is left empty so the login has to go by the key in certPath.
        login("L2", "127.0.0.1", server.getPort(), "bank", "");
        System.setProperty("bankloginftp.L2.certPath", key.toString());
        // getSftp() with no argument is expected to take the login ID from this thread's
        // EBContext.
        EBContext.getContext().setBankLoginID("L2");

        ChannelSftp sftp = sftpUtils.getSftp();
        assertTrue(sftpUtils.isWorking(sftp));
        sftpUtils.forceClose(sftp);
    }

    @Test
    void pooledChannelsAreReused() {
        // With the pool switch on, close is expected to hand the channel back instead of ending
        // it: it stays working and the next request for L1 returns the same object, while
        // forceClose ends it.
        System.setProperty("sftp.pool.enabled", "true");
        login("L1", "127.0.0.1", server.getPort(), "bank", "secret");
        ChannelSftp sftp = sftpUtils.getSftp("L1");
        sftpUtils.close(sftp);
        assertTrue(sftpUtils.isWorking(sftp));
        assertSame(sftp, sftpUtils.getSftp("L1"));

        sftpUtils.forceClose(sftp);
        assertFalse(sftpUtils.isWorking(sftp));
    }

    @Test
    void missingSettingsAndFailedConnections() throws Exception {
        // The checks are expected to run in order IP, port, user: first an empty IP, then a
        // cleared port that falls back to "0" and counts as missing, then an empty user name.
        login("L3", "", 22, "bank", "secret");
        assertEquals(RetryErrorEnum.BANK_FTP_IP_IS_EMPTY.getMsg(), assertThrows(ReceiptException.class, () -> sftpUtils.getSftp("L3")).getMessage());
        System.setProperty("bankloginftp.L3.bankFtpIP", "127.0.0.1");
        System.clearProperty("bankloginftp.L3.bankFtpPort");
        assertEquals(RetryErrorEnum.BANK_FTP_PORT_IS_EMPTY.getMsg(), assertThrows(ReceiptException.class, () -> sftpUtils.getSftp("L3")).getMessage());
        login("L3", "127.0.0.1", 22, "", "secret");
        assertEquals(RetryErrorEnum.FTP_USER_NAME_IS_EMPTY.getMsg(), assertThrows(ReceiptException.class, () -> sftpUtils.getSftp("L3")).getMessage());

        login("L3", "127.0.0.1", server.getPort(), "bank", "wrong");
        // A wrong password is expected to give ConnectionException whose message names the account
        // and password.
        assertTrue(assertThrows(ConnectionException.class, () -> sftpUtils.getSftp("L3")).getMessage().contains("账号和密码"));
        // Binding port 0 yields a free port, and closing the socket leaves no listener there, so
        // the connection is refused and the message is expected to point at IP and port.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        login("L3", "127.0.0.1", closedPort, "bank", "secret");
        assertTrue(assertThrows(ConnectionException.class, () -> sftpUtils.getSftp("L3")).getMessage().contains("IP和端口"));
    }

    @Test
    void missingRemoteFiles() {
        login("L1", "127.0.0.1", server.getPort(), "bank", "secret");
        ChannelSftp sftp = sftpUtils.getSftp("L1");
        assertThrows(ReceiptException.class, () -> sftpUtils.listFile("/in", "none.zip", sftp));
        assertThrows(ReceiptException.class, () -> sftpUtils.downloadSingleFile("/in", "none.zip", local.toString(), sftp));
        sftpUtils.forceClose(sftp);
    }

    @Test
    void changedServerKeyIsRefused() {
        login("L1", "127.0.0.1", server.getPort(), "bank", "secret");
        // The first connection succeeds under the original key; after the swap, direct and pooled
        // requests are both expected to fail with "HostKey has been changed", and the finally
        // restores the key for the other tests.
        sftpUtils.forceClose(sftpUtils.getSftp("L1"));
        KeyPairProvider hostKey = server.getKeyPairProvider();
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        try {
            assertTrue(assertThrows(ConnectionException.class, () -> sftpUtils.getSftp("L1")).getMessage().contains("HostKey has been changed"));
            System.setProperty("sftp.pool.enabled", "true");
            assertTrue(assertThrows(ConnectionException.class, () -> sftpUtils.getSftp("L1")).getMessage().contains("HostKey has been changed"));
        } finally {
            server.setKeyPairProvider(hostKey);
        }
    }

    @Test
    void refusedSftpChannelDisconnectsTheSession() throws Exception {
        // With no subsystem factories the server refuses the sftp channel, so connect is expected
        // to throw JSchException and also end the session it opened.
        server.setSubsystemFactories(List.of());
        try {
            assertThrows(JSchException.class, () -> sftpUtils.connect("127.0.0.1", server.getPort(), "bank", "secret", null));
        } finally {
            server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        }
        // The server ends sessions asynchronously, so the test polls every 50 ms for up to 5000 ms
        // before checking that none is left.
        long deadline = System.currentTimeMillis() + 5000;
        while (!server.getActiveSessions().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(server.getActiveSessions().isEmpty());
    }
}
