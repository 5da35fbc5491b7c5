package common.model.response;

import java.util.List;

/**
 * Answer of POST /radio?radio-mode=dynamic: the radio's next songs.
 */
public class PlayRadioListEntity {
    private List<SongsBean> songs;

    public List<SongsBean> getSongs() {
        return songs;
    }

    public static class SongsBean extends DiySongListEntity {
    }
}
