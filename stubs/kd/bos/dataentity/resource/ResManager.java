/*
 * Stand-in for the platform's resource manager: the language packs are not rebuilt, so a text
 * comes back as given, whatever its key and project.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project) {
        return text;
    }
}
