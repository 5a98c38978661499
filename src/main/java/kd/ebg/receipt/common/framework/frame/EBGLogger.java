/*
 * The receipt module's logger: getInstance().getLogger(Class) gives a logger for that class, whose
 * lines are handed on to SLF4J ({} placeholders, a Throwable last for its stack trace).
 */
package kd.ebg.receipt.common.framework.frame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EBGLogger {
    private static final EBGLogger instance = new EBGLogger(LoggerFactory.getLogger(EBGLogger.class));

    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return instance;
    }

    public EBGLogger getLogger(Class<?> clazz) {
        return new EBGLogger(LoggerFactory.getLogger(clazz));
    }

    public void info(String msg) {
        logger.info(msg);
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    public void info(String msg, Throwable t) {
        logger.info(msg, t);
    }

    public void error(String msg, Throwable t) {
        logger.error(msg, t);
    }
}
