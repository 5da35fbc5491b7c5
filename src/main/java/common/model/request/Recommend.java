/*
 * Request body with duration and distance, both kept as strings.
 */
package common.model.request;

public class Recommend {
    String duration;
    String distance;

    public Recommend(String duration, String distance) {
        this.duration = duration;
        this.distance = distance;
    }
}
