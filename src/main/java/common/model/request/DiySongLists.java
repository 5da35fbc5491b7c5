/*
 * Bundles a song list's name, song strings, tags and an int mode into public fields set together
 * by the constructor.
 */
package common.model.request;

public class DiySongLists {
    public String name;
    public String[] songs;
    public String[] tags;
    public int mode;

    public DiySongLists(String name, String[] songs, String[] tags, int mode) {
        this.name = name;
        this.songs = songs;
        this.tags = tags;
        this.mode = mode;
    }
}
