/*
 * Stand-in for the platform's interface through which the SFTP pool makes new connections.
 */
package kd.ebg.egf.common.framework.sftp.pool;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;

public interface ISftpConnectionCreator {

    ChannelSftp createJSchChannel(SftpPoolKey key) throws JSchException;

    SSHDSftpConnection createSSHDConnection(SftpPoolKey key) throws Exception;
}
