/*
 * Abstracts build settings: debug flag, sdcard use, hostname and app revision.
 */
package common;

public interface BaseAppConfig {

    boolean isDebug();

    boolean isUsingSdcard();

    String getHostname();

    String getAppRevision();

}
