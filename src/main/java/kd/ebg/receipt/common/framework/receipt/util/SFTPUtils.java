/*
 * Opens SFTP channels to a bank server from per-login FTP config and releases them, plus listing,
 * size, directory and download helpers over a caller-held channel. getSftp checks host, port and
 * user first. It then either borrows from the shared JSch pool, when the system property enables
 * pooling, or opens a direct session. close follows the same property, returning pooled channels
 * and disconnecting direct ones. It should therefore run under the same setting as the borrow.
 */
package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.sftp.pool.JSchSftpConnectionPool;
import kd.ebg.egf.common.framework.sftp.pool.SftpPoolKey;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.properties.SystemPropertyConfig;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.constant.RetryErrorEnum;
import kd.ebg.receipt.common.framework.receipt.exception.ConnectionException;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.sdk.annotation.SdkDeprecated;

public class SFTPUtils {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(SFTPUtils.class);

    /**
     * Created lazily under the class lock in getInstance. Since the constructor is private and
     * only called there, the pool is initialised with a ReceiptSftpConnectionCreator just once.
     */
    private static SFTPUtils instance = null;

    /**
     * The server keys accepted so far, shared by the direct and the pooled sessions. JSch has no
     * accept-new, so hostKeyChecking gives "no" for a host not seen yet, which stores its first
     * key, and "yes" once the host is known, which refuses a changed key.
     */
    static final HostKeyRepository KNOWN_HOSTS = new JSch().getHostKeyRepository();

    static String hostKeyChecking(String host, int port) {
        return KNOWN_HOSTS.getHostKey(port == 22 ? host : "[" + host + "]:" + port, null).length == 0 ? "no" : "yes";
    }

    private SFTPUtils() {

        ReceiptSftpConnectionCreator sftpConnectionCreator = new ReceiptSftpConnectionCreator();
        JSchSftpConnectionPool.init(sftpConnectionCreator);
    }

    @SdkDeprecated
    public static synchronized SFTPUtils getInstance() {
        if (instance == null) {
            instance = new SFTPUtils();
        }
        return instance;
    }

    public boolean isAbort(ChannelSftp sftp) {
        return !isWorking(sftp);
    }

    /**
     * A null channel counts as not working, so isAbort(null) is true.
     */
    public boolean isWorking(ChannelSftp sftp) {
        if (sftp != null && sftp.isConnected() && !sftp.isClosed()) {
            return true;
        }
        return false;
    }

    /*银行登录ID*/
    @SdkDeprecated
    private String bankLoginId = null;

    @SdkDeprecated
    public void setBankLoginId(String bankLoginId) {
        this.bankLoginId = bankLoginId;
    }

    public ChannelSftp getSftp(String bankLoginId) {
        return getSftpFromPool(bankLoginId);
    }

    @SdkDeprecated
    public ChannelSftp getSftp() {
        // The login ID comes from the current EBContext, not from the bankLoginId field.
        String bankLoginID = EBContext.getContext().getBankLoginID();
        return getSftpFromPool(bankLoginID);
    }

    private ChannelSftp getSftpFromPool(String bankLoginID) {
        try {
            BankFtpProperties ftpProperties;
            // An empty login ID builds the config without an ID, leaving the builder to choose the
            // default.
            if (EBGStringUtils.isEmpty(bankLoginID)) {
                ftpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class);
            } else {
                ftpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLoginID);
            }

            // Port 0 is treated as unset. These ReceiptExceptions are rethrown unchanged below, so
            // they never become ConnectionExceptions.
            if (EBGStringUtils.isEmpty(ftpProperties.getBankFtpIP())) {
                throw new ReceiptException(RetryErrorEnum.BANK_FTP_IP_IS_EMPTY.getMsg());
            }
            if (ftpProperties.getBankFtpPort() == 0) {
                throw new ReceiptException(RetryErrorEnum.BANK_FTP_PORT_IS_EMPTY.getMsg());
            }
            if (EBGStringUtils.isEmpty(ftpProperties.getUserName())) {
                throw new ReceiptException(RetryErrorEnum.FTP_USER_NAME_IS_EMPTY.getMsg());
            }

            //如果使用了sftp连接池
            if (SystemPropertyConfig.isSftpPoolEnabled()) {
                // The pool key bundles IP, port, user, password and cert path. Logins that share
                // all five values draw from the same pooled channels.
                SftpPoolKey sftpPoolKey = new SftpPoolKey(ftpProperties.getBankFtpIP(), ftpProperties.getBankFtpPort().intValue(),
                        ftpProperties.getUserName(), ftpProperties.getPassword(), ftpProperties.getCertPath(), null);

                ChannelSftp channelSftp = JSchSftpConnectionPool.borrowSftp(sftpPoolKey);
                logger.info("从连接池获取SFTP连接成功。");
                return channelSftp;
            }

            ChannelSftp channelSftp = connect(ftpProperties.getBankFtpIP(), ftpProperties.getBankFtpPort().intValue(),
                    ftpProperties.getUserName(), ftpProperties.getPassword(),
                    ftpProperties.getCertPath());

            logger.info("建立SFTP连接成功。");
            return channelSftp;
        } catch (ReceiptException e) {
            throw e;
        } catch (Exception e) {
            String errorInfo = ResManager.loadKDString("SFTP服务异常：", "SFTPUtils_0", "ebg-receipt-common");
            // Locale.ENGLISH keeps the match independent of the JVM's default locale. For example,
            // a JSchException "Auth fail" lowers to "auth fail" and selects message SFTPUtils_1.
            if (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ENGLISH).contains("auth fail")) {
                errorInfo = ResManager.loadKDString("建立SFTP连接发生异常：登录验证失败，请检查配置的SFTP的账号和密码是否正确。", "SFTPUtils_1", "ebg-receipt-common");
            } else if (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ENGLISH).contains("connection refused")) {
                errorInfo = ResManager.loadKDString("建立SFTP连接发生异常：登录验证失败，请检查配置SFTP的IP和端口是否正确。", "SFTPUtils_2", "ebg-receipt-common");
            } else {
                // Any other failure keeps the generic prefix followed by the raw message, e.g.
                // "SFTP服务异常：timeout".
                errorInfo += e.getMessage();
            }
            logger.info(errorInfo, e);
            throw new ConnectionException(errorInfo, e.getCause());
        }
    }

    /**
     * Opens a direct, unpooled session and channel that the caller owns. It must be released with
     * forceClose, or with close while pooling is off. Failures are logged, the session is
     * disconnected, and the failure is rethrown as is.
     */
    public ChannelSftp connect(String host, int port, String username, String ftpPassword, String ftpCertPath) throws Exception {
        ChannelSftp sftp = null;
        Session sshSession = null;
        try {
            JSch jsch = new JSch();
            jsch.setHostKeyRepository(KNOWN_HOSTS);
            logger.info("准备建立FTP连接。");
            if (!EBGStringUtils.isEmpty(ftpCertPath)) {
                jsch.addIdentity(ftpCertPath);
            }
            sshSession = jsch.getSession(username, host, port);
            // Set before connect so the 60-second read timeout also covers the handshake.
            sshSession.setTimeout(60000);
            Properties sshConfig = new Properties();
            sshConfig.setProperty("StrictHostKeyChecking", hostKeyChecking(host, port));
            //支持rsa-sha1算法
            sshConfig.setProperty("server_host_key", sshSession.getConfig("server_host_key") + getHostKeyString());
            sshConfig.setProperty("PubkeyAcceptedAlgorithms", sshSession.getConfig("PubkeyAcceptedAlgorithms") + getHostKeyString());
            sshSession.setConfig(sshConfig);
            if (!EBGStringUtils.isEmpty(ftpPassword)) {
                sshSession.setPassword(ftpPassword);
            }
            sshSession.connect();
            Channel channel = sshSession.openChannel("sftp");
            channel.connect(60000);
            sftp = (ChannelSftp) channel;//transfer channel to SFTP channel, in order to call its service.
            logger.info("Connected to " + host + ".");
            return sftp;
        } catch (Exception e) {
            logger.error("SFTP服务异常:建立FTP连接出错。", e);
            clear(sshSession);
            throw e;
        }

    }

    /**
     * The leading comma is required because the result is concatenated directly onto a
     * comma-separated algorithm list.
     */
    public static String getHostKeyString() {
        return ",ssh-rsa";
    }

    /**
     * If returning to the pool fails, the channel is disconnected instead, so it is not left
     * half-owned.
     */
    @SdkDeprecated
    public void close(ChannelSftp sftp) {
        if (SystemPropertyConfig.isSftpPoolEnabled()) {
            try {
                JSchSftpConnectionPool.returnSftp(sftp);
                logger.info("归还sftp连接到连接池成功");
            } catch (Exception e) {
                logger.error("归还SFTP连接到池异常，尝试直接关闭", e);
                forceClose(sftp);
            }
        } else {
            forceClose(sftp);
        }
    }

    /**
     * Only acts on a working channel. Exceptions are logged, not propagated, and the success
     * message is logged even when nothing was open.
     */
    public void forceClose(ChannelSftp sftp) {
        try {
            if (isWorking(sftp)) {
                // Tears down the whole SSH session, not just the channel, since each channel here
                // is opened on its own session.
                clear(sftp.getSession());
                sftp.disconnect();
            }
            logger.info("强制关闭sftp连接成功");
        } catch (Exception e) {
            logger.error("强制关闭SFTP连接出错", e);
        }
    }

    @SdkDeprecated
    public boolean downloadSingleFile(String ftpPath, String fileName, String savePath, ChannelSftp sftp) {
        try {
            if (!EBGStringUtils.isEmpty(ftpPath)) {
                logger.info("切换到ftp目录：" + ftpPath);
                sftp.cd(ftpPath);
            }

            File checkFile = FileCommonUtils.getFileByPath(savePath);
            if (!checkFile.exists()) {
                // savePath is made a directory, so get stores the file inside it under its remote
                // name.
                checkFile.mkdirs();
            }
            sftp.get(fileName, savePath);
            logger.info("下载文件" + fileName + "到" + savePath + "成功");
            return true;
        } catch (SftpException e) {
            logger.error("下载文件" + fileName + "失败：", e);
            throw new ReceiptException(String.format(ResManager.loadKDString("SFTP服务异常：%s。", "SFTPUtils_4", "ebg-receipt-common"), e.getMessage()), e);
        }
    }

    /**
     * Unlike listFile, errors from ls propagate as SftpException.
     */
    public Vector listFiles(String ftpPath, ChannelSftp sftp) throws SftpException {
        return sftp.ls(ftpPath);
    }

    public Vector listFile(String ftpPath, String fileName, ChannelSftp sftp) {
        if (EBGStringUtils.isEmpty(ftpPath) == false) {
            // Joins without doubling the slash: "/in" or "/in/" with "a.pdf" both give
            // "/in/a.pdf". An empty path leaves the name relative to the channel's current
            // directory.
            fileName = ftpPath.endsWith("/") ? ftpPath + fileName : ftpPath + "/" + fileName;
        }
        logger.info("SFTP遍历文件目录：{}", fileName);
        try {
            return sftp.ls(fileName);
        } catch (Exception e) {
            throw new ReceiptException(ResManager.loadKDString("SFTP服务异常:", "SFTPUtils_3", "ebg-receipt-common"), e);
        }
    }

    /**
     * 验证某个目录是否存在
     * @param path：要验证的目录
     * @param channelSftp：SFTP连接
     */
    public boolean isDirExist(String path, ChannelSftp channelSftp) {
        // lstat does not follow symlinks, so a link to a directory yields false. A missing path or
        // any other error also yields false.
        try {
            SftpATTRS sftpATTRS = channelSftp.lstat(path);
            return sftpATTRS.isDir();
        } catch (Exception e) {
            return false;
        }
    }

    public long getFileSize(String fileName, ChannelSftp sftp) throws SftpException {
        // An empty path resolves the name against the channel's current directory.
        return getFileSize("", fileName, sftp);
    }

    public long getFileSize(String ftpPath, String fileName, ChannelSftp sftp) throws SftpException {
        long fileSize = 0l;
        Vector files = listFile(ftpPath, fileName, sftp);
        // Zero is returned when the listing is empty. A missing path makes listFile throw
        // ReceiptException instead.
        if (files.size() != 0) {
            ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) files.get(0);
            SftpATTRS attrs = entry.getAttrs();
            fileSize = attrs.getSize();
        }
        return fileSize;
    }

    /**
     * Only disconnects a connected session, so repeated calls do nothing.
     */
    private void clear(Session session) {
        if (session != null && session.isConnected())
        {
            session.disconnect();
        }
    }
}
