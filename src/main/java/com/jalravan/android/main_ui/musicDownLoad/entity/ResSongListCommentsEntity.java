/*
 * Holds the comment and like data for one song list as plain fields with getters, setters and
 * toString text, and has no other logic. The outer object carries a list of Comments, a list of
 * Likes and a flag for the current user. Each Comments entry may point, through ReplyToBean, to
 * the comment it answers. Comments and Likes are non-static inner classes, so code that creates
 * them directly needs an enclosing ResSongListCommentsEntity instance.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

import java.util.List;

public class ResSongListCommentsEntity {

	@Override
	public String toString() {
		// Relies on each list's own toString, so entries print through Comments.toString and
		// Likes.toString, and a null list prints as null.
		return "ResSongListCommentsEntity{" + "comments=" + comments + ", likes=" + likes + ", iLike=" + iLike + '}';
	}

	/**
	 * Public, like comments and likes, so callers may read it directly or through isiLike, and
	 * both routes see the same value.
	 */
	public boolean iLike;

	public boolean isiLike() {
		return iLike;
	}

	public void setiLike(boolean iLike) {
		this.iLike = iLike;
	}

	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public List<Comments> comments;

	/**
	 * A list of like records, unlike Comments.likes, which is a plain int count for each comment.
	 */
	public List<Likes> likes;

	public void setLikes(List<Likes> likes) {
		this.likes = likes;
	}

	public List<Likes> getLikes() {
		return likes;
	}


	public class Comments {

		@Override
		public String toString() {
			return "Comments{" + "user=" + user + ", updatedOn='" + updatedOn + '\'' + ", replyTo=" + replyTo + ", likes=" + likes + ", iLike=" + iLike + ", comment='" + comment + '\'' + ", _id='" + _id + '\'' + '}';
		}

		/**
		 * Typed as RequestUser, whereas Likes.user below is typed as User, so the two user fields
		 * are not interchangeable.
		 */
		private RequestUser user;

		public RequestUser getUser() {
			return user;
		}

		public void setUser(RequestUser user) {
			this.user = user;
		}

		/**
		 * 更新时间
		 */
		private String updatedOn;
		/**
		 * 回复的评论的对象
		 */
		private ReplyToBean replyTo;
		/**
		 * 该评论被点赞数量
		 */
		private int likes;
		/**
		 * 当前用户是否对这个评论点过赞
		 */
		private boolean iLike;
		/**
		 * 歌曲的实际评论
		 */
		private String comment;
		/**
		 * 评论ID
		 */
		private String _id;

		public String get_id() {
			return _id;
		}

		public void set_id(String _id) {
			this._id = _id;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public boolean isILike() {
			return iLike;
		}

		public void setILike(boolean iLike) {
			this.iLike = iLike;
		}

		public int getLikes() {
			return likes;
		}

		public void setLikes(int likes) {
			this.likes = likes;
		}

		public ReplyToBean getReplyTo() {
			return replyTo;
		}

		public void setReplyTo(ReplyToBean replyTo) {
			this.replyTo = replyTo;
		}

		public String getUpdatedOn() {
			return updatedOn;
		}

		public void setUpdatedOn(String updatedOn) {
			this.updatedOn = updatedOn;
		}

		/**
		 * Carries the answered comment's user, id, text, deleted flag and update time, but no
		 * likes of its own. It is nested inside the non-static Comments, so creating one directly
		 * needs a Comments instance.
		 */
		public class ReplyToBean {
			@Override
			public String toString() {
				return "ReplyToBean{" + "_id='" + _id + '\'' + ", comment='" + comment + '\'' + ", deleted=" + deleted + ", updatedOn='" + updatedOn + '\'' + ", user=" + user + '}';
			}

			private RequestUser user;
			/**
			 * 评论ID
			 */
			private String _id;
			/**
			 * 歌曲的实际评论
			 */
			private String comment;
			/**
			 * 是否被删除
			 */
			private boolean deleted;
			/**
			 * 更新时间
			 */
			private String updatedOn;

			public RequestUser getUser() {
				return user;
			}

			public void setUser(RequestUser user) {
				this.user = user;
			}

			public String get_id() {
				return _id;
			}

			public void set_id(String _id) {
				this._id = _id;
			}

			public String getComment() {
				return comment;
			}

			public void setComment(String comment) {
				this.comment = comment;
			}

			public boolean isDeleted() {
				return deleted;
			}

			public void setDeleted(boolean deleted) {
				this.deleted = deleted;
			}

			public String getUpdatedOn() {
				return updatedOn;
			}

			public void setUpdatedOn(String updatedOn) {
				this.updatedOn = updatedOn;
			}
		}
	}


	/**
	 * Records one like as an id, an update time and a User, with no count or flag of its own.
	 */
	public class Likes {
		@Override
		public String toString() {
			return "Likes{" + "_id='" + _id + '\'' + ", updatedOn='" + updatedOn + '\'' + ", user=" + user + '}';
		}

		private String _id;
		private String updatedOn;
		private User user;

		public void set_id(String _id) {
			this._id = _id;
		}

		public String get_id() {
			return _id;
		}

		public void setUpdatedOn(String updatedOn) {
			this.updatedOn = updatedOn;
		}

		public String getUpdatedOn() {
			return updatedOn;
		}

		public void setUser(User user) {
			this.user = user;
		}

		public User getUser() {
			return user;
		}

	}
}
