/*
 * Holds summary figures: calorie as a double, song and step counts as ints, a till string, and one
 * artist in ArtistInspiringMeMostBean. The nested bean is static, so it can be built on its own.
 * Its toString text is embedded in the outer one.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

public class StatisticsInfoEntity {

    private ArtistInspiringMeMostBean artistInspiringMeMost;
    /**
     * The only floating-point figure here, so it prints with a decimal point, for example 0.0 on a
     * new instance.
     */
    private double calorie;
    private int numberOfSongs;
    /**
     * An int here, whereas RunHistoryEntity keeps its step count as a String.
     */
    private int stepCount;
    private String till;

    @Override
    public String toString() {
        // Example: a new instance prints {artistInspiringMeMost=null, calorie=0.0,
        // numberOfSongs=0, stepCount=0, till='null'}.
        return "{" +
                "artistInspiringMeMost=" + artistInspiringMeMost +
                ", calorie=" + calorie +
                ", numberOfSongs=" + numberOfSongs +
                ", stepCount=" + stepCount +
                ", till='" + till + '\'' +
                '}';
    }

    public ArtistInspiringMeMostBean getArtistInspiringMeMost() {
        return artistInspiringMeMost;
    }

    public void setArtistInspiringMeMost(ArtistInspiringMeMostBean artistInspiringMeMost) {
        this.artistInspiringMeMost = artistInspiringMeMost;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public String getTill() {
        return till;
    }

    public void setTill(String till) {
        this.till = till;
    }

    /**
     * Identifies an artist by id, name and headingImgUrl. All three are plain strings with no
     * checks.
     */
    public static class ArtistInspiringMeMostBean {

        private String artistId;
        private String headingImgUrl;
        private String name;

        @Override
        public String toString() {
            return "{" +
                    "artistId='" + artistId + '\'' +
                    ", headingImgUrl='" + headingImgUrl + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        public String getArtistId() {
            return artistId;
        }

        public void setArtistId(String artistId) {
            this.artistId = artistId;
        }

        public String getHeadingImgUrl() {
            return headingImgUrl;
        }

        public void setHeadingImgUrl(String headingImgUrl) {
            this.headingImgUrl = headingImgUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
