/*
 * Holds the Items type, one entry of the home list, inside an outer class that has no fields of
 * its own. Every Items field has a setter, but only eight of them have getters, so an entry can be
 * built field by field and then read through those getters.
 */
package common.model.response;

/**
 * The home screen's list, built from GET home-info.
 */
public class HomeListEntity {
    /**
     * type, a string, says which kind of entry this is; the other fields sit side by side in one
     * flat type, and the ones an entry does not use keep their Java defaults (null, 0 or 0.0).
     */
    public static class Items {
        private String type;
        private String name;
        private String coverImageUrl;
        private int numCreatedToday;
        /**
         * radioKey and id are separate fields, so one entry can carry a radio key, an id, or both.
         */
        private String radioKey;
        private int numPlayed;
        private String id;
        private String songListId;
        private int count;
        /**
         * duration is a float, so fractional lengths such as 210.5 are kept.
         */
        private float duration;
        private int mode;
        /**
         * min and max are floats while tempo is an int, so a range can have fractional ends but a
         * single tempo cannot.
         */
        private float min;
        private float max;
        private int tempo;
        /**
         * tempoType is free text stored as given; nothing here checks it against tempo.
         */
        private String tempoType;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public void setNumCreatedToday(int numCreatedToday) {
            this.numCreatedToday = numCreatedToday;
        }

        public String getRadioKey() {
            return radioKey;
        }

        public void setRadioKey(String radioKey) {
            this.radioKey = radioKey;
        }

        public void setNumPlayed(int numPlayed) {
            this.numPlayed = numPlayed;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSongListId(String songListId) {
            this.songListId = songListId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public float getDuration() {
            return duration;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public int getTempo() {
            return tempo;
        }

        public void setTempo(int tempo) {
            this.tempo = tempo;
        }

        public String getTempoType() {
            return tempoType;
        }

        public void setTempoType(String tempoType) {
            this.tempoType = tempoType;
        }
    }
}
