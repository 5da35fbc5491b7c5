/*
 * Registration reply: the created record's id, its updated and created timestamps kept as plain
 * strings, and a nested ClientCredentials holding the client id and secret. Every field is
 * package-private and has only a getter.
 */
package common.model.response;

public class RegisterResponse {
// {
// "id":"53a0d811c371b1041dd78287",
// "updated":"2014-06-22T15:23:29+00:00",
// "created":"2014-06-22T15:23:29+00:00",
// "clientCredentials":{
// "clientSecret":"<client-secret>",
// "clientId":"<client-id>"
// }
// }
    String id;
    String updated;
    String created;
    ClientCredentials clientCredentials;

    public String getId() {
        return id;
    }

    public String getUpdated() {
        return updated;
    }

    public String getCreated() {
        return created;
    }

    /**
     * Returns null if the reply had no clientCredentials object, so guard before calling
     * getClientId.
     */
    public ClientCredentials getClientCredentials() {
        return clientCredentials;
    }

    /**
     * It is static nested, so it can be created without a RegisterResponse instance.
     */
    public static class ClientCredentials {
        String clientSecret;
        String clientId;

        public String getClientId() {
            return clientId;
        }

        public String getClientSecret() {
            return clientSecret;
        }

    }
}
