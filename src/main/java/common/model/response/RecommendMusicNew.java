/*
 * Read-only song list as parsed from the response, with its tempo settings, creator, flags and an
 * array of Music songs. The class and both of its nested types are Serializable, so a whole list
 * can be passed on or stored in serialized form. For Java serialization to succeed, the createdBy
 * object must be Serializable as well.
 */
package common.model.response;

import java.io.Serializable;

/**
 * A song list with its songs, as GET /song-lists/{id} answers it.
 */
public class RecommendMusicNew implements Serializable {
    private String _id;
    private String name;
    private int mode;
    private String type;
    private int tempo;
    private String tempoType;
    /**
     * tempoRange holds min and max as doubles, beside the single int tempo.
     */
    private TempoRange tempoRange;
    private int runCount;
    /**
     * Its type comes from ResPingLun; serializing this object also serializes it.
     */
    private ResPingLun.User createdBy;
    private String coverImageUrl;
    private boolean isFavorited;
    private boolean isAuthor;
    private String description;
    /**
     * count is parsed separately from songs, so it need not equal songs.length.
     */
    private int count;
    private Music[] songs;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public int getTempo() {
        return tempo;
    }

    public String getTempoType() {
        return tempoType;
    }

    public TempoRange getTempoRange() {
        return tempoRange;
    }

    public int getRunCount() {
        return runCount;
    }

    public ResPingLun.User getCreatedBy() {
        return createdBy;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public Music[] getSongs() {
        return songs;
    }

    public static class TempoRange implements Serializable {
        private double min;
        private double max;

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }
    }

    public static class Music implements Serializable {
        private String songId;
        private String name;
        private String artistName;
        /**
         * A boxed Double, so a missing duration stays null instead of 0; unboxing it without a
         * check throws NullPointerException.
         */
        private Double duration;
        /**
         * A primitive double, so a missing tempo reads as 0.0.
         */
        private double tempo;
        private String coverImageUrl;
        private String mp3Url;

        public String getSongId() {
            return songId;
        }

        public String getName() {
            return name;
        }

        public String getArtistName() {
            return artistName;
        }

        public Double getDuration() {
            return duration;
        }

        public double getTempo() {
            return tempo;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public String getMp3Url() {
            return mp3Url;
        }
    }
}
