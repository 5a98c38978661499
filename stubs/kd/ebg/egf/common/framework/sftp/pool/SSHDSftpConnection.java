/*
 * Stand-in for the platform's Apache SSHD connection type; the receipt module never makes one.
 */
package kd.ebg.egf.common.framework.sftp.pool;

public class SSHDSftpConnection {
}
