package common.model.response;

/**
 * One run made with a song list.
 */
public class RunListOfSong {
}
