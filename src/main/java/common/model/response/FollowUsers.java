/*
 * Carries one user id in a package-private field set only by the constructor.
 */
package common.model.response;

public class FollowUsers {
    String userId;

    public FollowUsers(String userId) {
        this.userId = userId;
    }
}
