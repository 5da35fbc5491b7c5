package common.model.response;

/**
 * Answer of a settings update: the user's id.
 */
public class UserId {
    public String _id;
}
