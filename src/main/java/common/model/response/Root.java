/*
 * Service root reply: version plus links, which the four getters search by rel name through
 * findByKey.
 */
package common.model.response;

public class Root {
    String version;

    Link[] links;

    public String getRegisterUrl() {
        return findByKey("register");
    }

    public String getTokenUrl() {
        return findByKey("token");
    }

    public String getRecommendedMusicUrl() {
        return findByKey("recommended-music");
    }

    public String getEventLog() {
        return findByKey("event-log");
    }

    /**
     * Linear, case-insensitive scan that returns the first matching href, so "Token" matches
     * "token". It returns null when links is null or nothing matches, and each link needs a
     * non-null rel.
     */
    String findByKey(String rel) {
        if (links != null) {
            for (Link link : links) {
                if (link.rel.equalsIgnoreCase(rel)) {
                    return link.href;
                }
            }
        }
        return null;
    }
}
