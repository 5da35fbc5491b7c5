/*
 * Describes one promotion record: its user (UserBean), creation time, id and a PayloadsBean. The
 * PayloadsBean holds a contentType, a recommendation with a url and cover image, and a song list
 * id. Every class here is a plain data holder. PayloadsBean, RecommendationBean and UserBean are
 * static nested classes, so they can be created without an outer RspPromotionEntity. The toString
 * methods print bare braces with no class name and nest inside one another, so the outer string
 * shows payload, recommendation and user on one line.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

public class RspPromotionEntity {




        private PayloadsBean payloads;
        private String createdOn;
        private String _id;
        private UserBean user;

        @Override
        public String toString() {
            // Example: with every field unset this yields {payloads=null, createdOn='null',
            // _id='null', user=null}.
            return "{" +
                    "payloads=" + payloads +
                    ", createdOn='" + createdOn + '\'' +
                    ", _id='" + _id + '\'' +
                    ", user=" + user +
                    '}';
        }

        public PayloadsBean getPayloads() {
            return payloads;
        }

        public void setPayloads(PayloadsBean payloads) {
            this.payloads = payloads;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class PayloadsBean {
            /**
             * contentType : TYPE_URL
             */

            private String contentType;
            private RecommendationBean recommendation;
            /**
             * The promoted list, for contentType "songList".
             */
            private String songListId;

            @Override
            public String toString() {
                // Prints contentType and recommendation only, so songListId does not appear in
                // this text even when it is set.
                return "{" +
                        "contentType='" + contentType + '\'' +
                        ", recommendation=" + recommendation +
                        '}';
            }

            public String getContentType() {
                return contentType;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }

            /**
             * No matching setter is declared, so users of this class can read songListId through
             * this getter but cannot set it through a method.
             */
            public String getSongListId() {
                return songListId;
            }

            public RecommendationBean getRecommendation() {
                return recommendation;
            }

            public void setRecommendation(RecommendationBean recommendation) {
                this.recommendation = recommendation;
            }

            /**
             * Pairs a url with a cover image url. Both are plain strings that are neither checked
             * nor parsed here.
             */
            public static class RecommendationBean {

                private String url;
                private String coverImageUrl;

                @Override
                public String toString() {
                    return "{" +
                            "url='" + url + '\'' +
                            ", coverImageUrl='" + coverImageUrl + '\'' +
                            '}';
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getCoverImageUrl() {
                    return coverImageUrl;
                }

                public void setCoverImageUrl(String coverImageUrl) {
                    this.coverImageUrl = coverImageUrl;
                }
            }
        }

        /**
         * Identifies the promotion's user by id, nickname and headingImgUrl, the same image field
         * name that StatisticsInfoEntity's artist bean uses.
         */
        public static class UserBean {

            private String _id;
            private String nickname;
            private String headingImgUrl;

            @Override
            public String toString() {
                return "{" +
                        "_id='" + _id + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", headingImgUrl='" + headingImgUrl + '\'' +
                        '}';
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadingImgUrl() {
                return headingImgUrl;
            }

            public void setHeadingImgUrl(String headingImgUrl) {
                this.headingImgUrl = headingImgUrl;
            }
        }


}
