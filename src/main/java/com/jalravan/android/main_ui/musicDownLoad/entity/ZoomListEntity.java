/*
 * Holds a ranking answer that is read through getters only: the artist with its cover, rank and
 * step count, the current user's own rank and steps, and the ranked users. ArtistBean and MeBean
 * extend other entities and add ranking fields, and UsersBean pairs a step count with a user.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

import java.util.List;

/**
 * Answer of GET /inspiring/artist/{id}/user-ranking: the artist, the user's own place and the
 * users by steps.
 */
public class ZoomListEntity {
    private ArtistBean artist;
    private MeBean me;
    private List<UsersBean> users;

    public ArtistBean getArtist() {
        return artist;
    }

    public MeBean getMe() {
        return me;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class ArtistBean extends EncourageUsListEntity {
        private String coverImageUrl;
        private int rankingNo;
        private int stepCount;

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public int getRankingNo() {
            return rankingNo;
        }

        public int getStepCount() {
            return stepCount;
        }
    }

    public static class MeBean extends RequestUser {
        private int rankingNo;
        private int steps;
        /**
         * MeBean keeps steps and stepCount as two separate fields, each read by its own getter.
         */
        private int stepCount;
        private double percentageOver;

        public int getRankingNo() {
            return rankingNo;
        }

        public int getSteps() {
            return steps;
        }

        public int getStepCount() {
            return stepCount;
        }

        public double getPercentageOver() {
            return percentageOver;
        }
    }

    public static class UsersBean {
        private int stepCount;
        private RequestUser user;

        /**
         * The only constructor in this answer, so a ranking row can also be built in code from a
         * step count and a user.
         */
        public UsersBean(int stepCount, RequestUser user) {
            this.stepCount = stepCount;
            this.user = user;
        }

        public int getStepCount() {
            return stepCount;
        }

        public RequestUser getUser() {
            return user;
        }
    }
}
