/*
 * Read-only radio list with a name and an array of Music songs; each song carries a main MP3
 * address and a backup one.
 */
package common.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The radio list made for the run settings: its name and songs.
 */
public class RecommendMusic {
    private String name;
    /**
     * An array rather than a list, so callers index it directly, and it stays null when the
     * response has no songs key.
     */
    private Music[] songs;

    public String getName() {
        return name;
    }

    public Music[] getSongs() {
        return songs;
    }

    public static class Music {
        private String songId;
        private String name;
        private String artistName;
        private String coverImageUrl;
        private double tempo;
        private String mp3Url;
        /**
         * Gson fills this field from the JSON key backup_mp3Url rather than from its Java name.
         */
        @SerializedName("backup_mp3Url")
        private String mp3BackupUrl;

        public String getSongId() {
            return songId;
        }

        public String getName() {
            return name;
        }

        public String getArtistName() {
            return artistName;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public double getTempo() {
            return tempo;
        }

        public String getMp3Url() {
            return mp3Url;
        }

        public String getMp3BackupUrl() {
            return mp3BackupUrl;
        }
    }
}
