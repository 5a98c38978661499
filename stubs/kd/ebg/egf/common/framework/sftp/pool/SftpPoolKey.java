/*
 * Stand-in for the platform's SFTP pool key: the server and credentials a pooled connection was
 * made with; keys with equal values share connections.
 */
package kd.ebg.egf.common.framework.sftp.pool;

import java.util.Objects;

public class SftpPoolKey {
    private final String host;

    private final int port;

    private final String username;

    private final String password;

    private final String certFileName;

    private final String passphrase;

    public SftpPoolKey(String host, int port, String username, String password, String certFileName, String passphrase) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.certFileName = certFileName;
        this.passphrase = passphrase;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getCertFileName() {
        return certFileName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SftpPoolKey)) {
            return false;
        }
        SftpPoolKey other = (SftpPoolKey) o;
        return port == other.port && Objects.equals(host, other.host) && Objects.equals(username, other.username)
                && Objects.equals(password, other.password) && Objects.equals(certFileName, other.certFileName)
                && Objects.equals(passphrase, other.passphrase);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, port, username, password, certFileName, passphrase);
    }
}
