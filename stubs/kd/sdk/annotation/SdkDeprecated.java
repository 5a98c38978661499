/*
 * Stand-in for the platform SDK's annotation that marks members kept for older callers; it only
 * has to exist.
 */
package kd.sdk.annotation;

public @interface SdkDeprecated {
}
