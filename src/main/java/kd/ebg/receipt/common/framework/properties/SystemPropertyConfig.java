/*
 * Switches of the receipt module read from system properties.
 */
package kd.ebg.receipt.common.framework.properties;

public class SystemPropertyConfig {

    /**
     * True when the system property sftp.pool.enabled is "true": SFTP channels then come from the
     * shared pool.
     */
    public static boolean isSftpPoolEnabled() {
        return Boolean.getBoolean("sftp.pool.enabled");
    }
}
