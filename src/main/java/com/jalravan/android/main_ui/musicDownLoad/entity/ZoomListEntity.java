package com.jalravan.android.main_ui.musicDownLoad.entity;

import java.util.List;

/**
 * Answer of GET /inspiring/artist/{id}/user-ranking.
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

    public static class ArtistBean {
        private int stepCount;

        public int getStepCount() {
            return stepCount;
        }
    }

    public static class MeBean {
        private String _id;
        private String nickname;
        private String headingImgUrl;
        private int steps;

        public String get_id() {
            return _id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadingImgUrl() {
            return headingImgUrl;
        }

        public int getSteps() {
            return steps;
        }
    }

    public static class UsersBean {
        private int steps;
        private RequestUser user;

        public int getSteps() {
            return steps;
        }

        public RequestUser getUser() {
            return user;
        }

        public UsersBean(int steps, RequestUser user) {
            this.steps = steps;
            this.user = user;
        }
    }
}
