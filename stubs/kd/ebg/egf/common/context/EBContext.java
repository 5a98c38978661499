/*
 * Stand-in for the platform's request context: the bank login and tenant (customID) that the
 * current thread works for, set by the caller.
 */
package kd.ebg.egf.common.context;

public class EBContext {
    private static final ThreadLocal<EBContext> context = ThreadLocal.withInitial(EBContext::new);

    private String bankLoginID;

    private String customID;

    public static EBContext getContext() {
        return context.get();
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }
}
