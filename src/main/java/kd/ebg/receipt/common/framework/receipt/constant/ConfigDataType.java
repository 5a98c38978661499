/*
 * The data types of a config bean's entries.
 */
package kd.ebg.receipt.common.framework.receipt.constant;

public enum ConfigDataType {
    TEXT
}
