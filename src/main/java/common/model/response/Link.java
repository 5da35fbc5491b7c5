/*
 * One link entry: target href and its relation name rel.
 */
package common.model.response;

public class Link {
    String href;

    String rel;
}
