/*
 * Stand-in for the platform's SFTP connection pool: a small keyed pool. borrowSftp hands out an
 * idle, still connected channel of the key, else a new one from the creator given to init;
 * returnSftp puts a lent channel back under its key.
 */
package kd.ebg.egf.common.framework.sftp.pool;

import com.jcraft.jsch.ChannelSftp;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class JSchSftpConnectionPool {
    private static ISftpConnectionCreator creator;

    private static final Map<SftpPoolKey, Deque<ChannelSftp>> idle = new HashMap<>();

    private static final Map<ChannelSftp, SftpPoolKey> lent = new IdentityHashMap<>();

    public static synchronized void init(ISftpConnectionCreator connectionCreator) {
        creator = connectionCreator;
    }

    public static ChannelSftp borrowSftp(SftpPoolKey key) throws Exception {
        synchronized (JSchSftpConnectionPool.class) {
            Deque<ChannelSftp> channels = idle.getOrDefault(key, new ArrayDeque<>());
            while (!channels.isEmpty()) {
                ChannelSftp sftp = channels.pop();
                if (sftp.isConnected()) {
                    lent.put(sftp, key);
                    return sftp;
                }
            }
        }
        ChannelSftp sftp = creator.createJSchChannel(key);
        synchronized (JSchSftpConnectionPool.class) {
            lent.put(sftp, key);
        }
        return sftp;
    }

    public static synchronized void returnSftp(ChannelSftp sftp) {
        SftpPoolKey key = lent.remove(sftp);
        if (key == null) {
            throw new IllegalStateException("The channel was not lent by this pool.");
        }
        idle.computeIfAbsent(key, k -> new ArrayDeque<>()).push(sftp);
    }
}
