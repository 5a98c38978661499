/*
 * The kinds of configuration a config bean belongs to.
 */
package kd.ebg.receipt.common.framework.receipt.constant;

public enum ConfigType {
    BANKFTP
}
