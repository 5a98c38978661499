/*
 * Builds the JSch SFTP channels that the shared connection pool hands out. Each call starts a
 * fresh session from the pool key's host, port, user, optional key file and optional password. It
 * connects that session with 60-second limits, then opens and connects an sftp channel on it, and
 * disconnects the session again if the channel fails.
 */
package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.util.Properties;

import kd.ebg.egf.common.framework.sftp.pool.ISftpConnectionCreator;
import kd.ebg.egf.common.framework.sftp.pool.SSHDSftpConnection;
import kd.ebg.egf.common.framework.sftp.pool.SftpPoolKey;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class ReceiptSftpConnectionCreator implements ISftpConnectionCreator {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ReceiptSftpConnectionCreator.class);
    @Override
    public ChannelSftp createJSchChannel(SftpPoolKey key) throws JSchException {
        JSch jsch = new JSch();
        jsch.setHostKeyRepository(SFTPUtils.KNOWN_HOSTS);
        logger.info("准备建立SFTP连接。");
        // Key-file auth is added only when a certificate path is set, and the password is likewise
        // optional, so either or both can be used.
        if (!StringUtils.isEmpty(key.getCertFileName())) {
            jsch.addIdentity(key.getCertFileName());
        }
        Session session = jsch.getSession(key.getUsername(), key.getHost(), key.getPort());
        Properties config = new Properties();
        config.setProperty("StrictHostKeyChecking", SFTPUtils.hostKeyChecking(key.getHost(), key.getPort()));
        //支持rsa-sha1算法
        config.setProperty("server_host_key",session.getConfig("server_host_key") + ",ssh-rsa");
        // Appending to the session's current list keeps its defaults and puts ssh-rsa last, so it
        // is offered only after the algorithms already listed.
        config.setProperty("PubkeyAcceptedAlgorithms", session.getConfig("PubkeyAcceptedAlgorithms") + ",ssh-rsa");
        session.setConfig(config);
        session.setTimeout(60000);
        if (!StringUtils.isEmpty(key.getPassword())) {
            session.setPassword(key.getPassword());
        }
        // setTimeout governs socket reads afterwards, while this argument bounds the connect
        // handshake itself.
        session.connect(60000);
        Channel channel;
        try {
            channel = session.openChannel("sftp");
            channel.connect();
        } catch (JSchException e) {
            session.disconnect();
            throw e;
        }
        ChannelSftp sftp = (ChannelSftp) channel;
        logger.info("Connected to " + key.getHost() + ".");
        return sftp;
    }

    @Override
    public SSHDSftpConnection createSSHDConnection(SftpPoolKey sftpPoolKey) throws Exception {
        return null;
    }
}
