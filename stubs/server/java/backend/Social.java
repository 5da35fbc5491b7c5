package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.BackendServer.Ex;
import backend.BackendServer.Fail;
import backend.Store.Comment;
import backend.Store.Feed;
import backend.Store.Like;
import backend.Store.Msg;
import backend.Store.Pm;
import backend.Store.SongList;
import backend.Store.User;

import static backend.BackendServer.found;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.str;
import static backend.Store.abs;
import static backend.Store.iso;

/** The feed, likes, comments and replies, messages, notifications and private messages. */
final class Social {
	private Social() {
	}

	static void register(BackendServer s) {
		s.on("GET", "/my-following-feed", Social::followingFeed);
		s.on("GET", "/user/{id}/feed", ex -> {
			String id = found(ex.store.user(ex.p(1))).id;
			return Music.array(page(feed(ex, f -> id.equals(f.userId)), ex.qi("pageSize", 15), ex.qi("pageNo", 1)));
		});
		s.on("GET", "/has-my-new-following-feed", ex -> {
			User me = ex.me();
			long latest = ex.ql("latest");
			return o("exists", !feed(ex, f -> f.time > latest && !f.userId.equals(me.id) && ex.store.follows(me.id, f.userId)).isEmpty());
		});
		s.on("GET", "/recommend-following", Social::recommendFollowing);
		s.on("GET", "/feed/promotion", ex -> {
			JsonObject p = found(ex.store.promotions.isEmpty() ? null : ex.store.promotions.get(ex.store.promotions.size() - 1));
			return o("_id", str(p, "_id"), "createdOn", iso(System.currentTimeMillis()), "user", ex.store.userJson(ex.store.user(str(p, "userId"))),
					"payloads", o("contentType", str(p, "contentType"), "songListId", str(p, "songListId"), "recommendation",
							o("url", abs(ex.base, str(p, "url")), "coverImageUrl", abs(ex.base, str(p, "coverImageUrl")))));
		});
		s.on("GET", "/feed/{id}/feedbacks", ex -> {
			JsonObject j = feedbacks(ex, "feed:" + found(ex.store.feed(ex.p(1))).id);
			j.add("feed", feedJson(ex, ex.store.feed(ex.p(1))));
			return j;
		});
		s.on("POST", "/feed/{id}/feedbacks/like", ex -> like(ex, "feed", true));
		s.on("POST", "/feed/{id}/unlike", ex -> like(ex, "feed", false));
		s.on("POST", "/feed/{id}/feedbacks/comment", ex -> comment(ex, "feed"));
		s.on("GET", "/song-list/{id}/feedbacks", ex -> feedbacks(ex, "songList:" + found(ex.store.songList(ex.p(1))).id));
		s.on("POST", "/song-list/{id}/feedbacks/like", ex -> like(ex, "songList", true));
		s.on("POST", "/song-list/{id}/unlike", ex -> like(ex, "songList", false));
		s.on("POST", "/song-list/{id}/feedbacks/comment", ex -> comment(ex, "songList"));
		s.on("GET", "/feedbacks/{id}", ex -> commentJson(ex, found(ex.store.comment(ex.p(1))), ex.opt()));
		s.on("POST", "/feedbacks/{id}/like", ex -> {
			String[] on = found(ex.store.comment(ex.p(1))).target.split(":", 2);
			return like(ex, on[0], on[1], ex.p(1), true);
		});
		s.on("DELETE", "/feedbacks/{id}", ex -> {
			User me = ex.me();
			Comment c = found(ex.store.comment(ex.p(1)));
			if (!me.id.equals(c.userId)) throw new Fail(403, "not your comment");
			c.deleted = true;
			return o("done", true);
		});
		s.on("GET", "/message/stats", ex -> {
			User me = ex.me();
			Store st = ex.store;
			return o("feedback", st.count(st.messages, m -> unread((Msg) m, me, "feedback")),
					"notification", st.count(st.messages, m -> unread((Msg) m, me, "notification")),
					"privateMessage", st.count(st.privateMessages, p -> me.id.equals(((Pm) p).to) && !((Pm) p).read && !((Pm) p).hiddenFor.contains(me.id)));
		});
		s.on("GET", "/message/notifications", ex -> messages(ex, "notification"));
		s.on("GET", "/message/feedback/v2", ex -> messages(ex, "feedback"));
		s.on("POST", "/message/notification/read", ex -> read(ex, "notification"));
		s.on("POST", "/message/feedback/read", ex -> read(ex, "feedback"));
		s.on("POST", "/del-messages", ex -> {
			User me = ex.me();
			List<String> ids = new ArrayList<>();
			for (JsonElement x : ex.obj().getAsJsonArray("ids")) ids.add(x.getAsString());
			int n = 0;
			for (Msg m : ex.store.messages)
				if (m.to.equals(me.id) && !m.deleted && ids.contains(m.id)) {
					m.deleted = true;
					n++;
				}
			return o("done", n > 0);
		});
		s.on("POST", "/private-messages", ex -> {
			User me = ex.me();
			JsonObject b = ex.obj();
			User to = found(ex.store.user(str(b, "to")));
			String text = str(b, "content");
			if (text == null) throw new Fail(400, "content needed");
			Pm p = new Pm();
			p.id = ex.store.newId();
			p.from = me.id;
			p.to = to.id;
			p.text = text;
			p.time = System.currentTimeMillis();
			ex.store.privateMessages.add(p);
			return o("done", true, "_id", p.id);
		});
		s.on("GET", "/private-messages/stats", Social::conversations);
		s.on("GET", "/private-messages/{id}", Social::chat);
		s.on("DELETE", "/private-messages/{id}", ex -> {
			User me = ex.me();
			int n = 0;
			for (Pm p : ex.store.privateMessages) if (between(p, me.id, ex.p(1)) && p.hiddenFor.add(me.id)) n++;
			return o("done", n > 0);
		});
	}

	/** Feed entries that match, newest first, leaving out those whose song list or run is gone. */
	static List<JsonObject> feed(Ex ex, Predicate<Feed> p) {
		Store s = ex.store;
		User me = ex.opt();
		List<JsonObject> out = new ArrayList<>();
		for (int i = s.feeds.size() - 1; i >= 0; i--) {
			Feed f = s.feeds.get(i);
			if (!p.test(f) || f.songListId != null && s.songList(f.songListId) == null || f.runId != null && s.run(f.runId) == null) continue;
			out.add(feedJson(ex, f, me));
		}
		return out;
	}

	static JsonObject feedJson(Ex ex, Feed f) {
		return feedJson(ex, f, ex.opt());
	}

	static JsonObject feedJson(Ex ex, Feed f, User me) {
		Store s = ex.store;
		SongList l = s.songList(f.songListId);
		Store.Run r = f.runId == null ? null : s.run(f.runId);
		String t = "feed:" + f.id;
		return o("_id", f.id, "type", f.type, "createdOn", iso(f.time), "user", s.userJson(s.user(f.userId)),
				"numOfLikes", s.count(s.likes, k -> t.equals(((Like) k).target)),
				"numOfComments", s.count(s.comments, c -> t.equals(((Comment) c).target) && !((Comment) c).deleted),
				"iLike", me != null && s.like(me.id, t) != null,
				"payloads", o("user", s.userJson(s.user(f.targetUserId != null ? f.targetUserId : f.userId)),
						"songList", l == null ? null : s.listJson(l, null, false, ex.base), "runLog", r == null ? null : Music.brief(r)));
	}

	/** GET /my-following-feed[?oldest|?latest]: the caller's and followed users' entries. */
	static Object followingFeed(Ex ex) {
		User me = ex.me();
		long oldest = ex.ql("oldest"), latest = ex.ql("latest");
		List<JsonObject> items = feed(ex, f -> (f.userId.equals(me.id) || ex.store.follows(me.id, f.userId))
				&& (latest <= 0 || f.time > latest) && (oldest <= 0 || f.time < oldest));
		return Music.array(latest > 0 ? items : page(items, 15, 1));
	}

	/** GET /recommend-following: users the caller does not follow who made a song list, most followed first, with their latest list. */
	static Object recommendFollowing(Ex ex) {
		Store s = ex.store;
		User me = ex.me();
		List<User> users = new ArrayList<>();
		for (User u : s.users.values()) if (u != me && !s.follows(me.id, u.id)) users.add(u);
		users.sort((a, b) -> s.count(s.follows, f -> b.id.equals(((Store.Follow) f).to)) - s.count(s.follows, f -> a.id.equals(((Store.Follow) f).to)));
		List<JsonObject> out = new ArrayList<>();
		for (User u : users) {
			SongList latest = null;
			for (SongList l : s.songLists.values()) if (!l.deleted && u.id.equals(l.createdBy) && (latest == null || l.time > latest.time)) latest = l;
			if (latest == null) continue; // each row tells of the list the runner made last
			out.add(o("_id", u.id, "user", s.userJson(u), "createdOn", iso(latest.time),
					"songList", s.listJson(latest, null, false, ex.base)));
		}
		return Music.array(page(out, ex.qi("pageSize", 15), ex.qi("pageNo", 1)));
	}

	static JsonObject commentJson(Ex ex, Comment c, User me) {
		Store s = ex.store;
		String t = "comment:" + c.id;
		JsonObject reply = new JsonObject(); // not a reply: a replyTo with no _id, as the comment rows read it
		for (Comment r : s.comments)
			if (r.id.equals(c.replyTo))
				reply = o("_id", r.id, "comment", r.deleted ? "" : r.text, "deleted", r.deleted, "updatedOn", iso(r.time), "user", s.userJson(s.user(r.userId)));
		return o("_id", c.id, "comment", c.text, "createdOn", iso(c.time), "updatedOn", iso(c.time), "user", s.userJson(s.user(c.userId)),
				"likes", s.count(s.likes, k -> t.equals(((Like) k).target)), "iLike", me != null && s.like(me.id, t) != null, "replyTo", reply);
	}

	/** {iLike, likes[], comments[]} of a feed entry or song list, newest first. */
	static JsonObject feedbacks(Ex ex, String target) {
		Store s = ex.store;
		User me = ex.opt();
		JsonArray likes = new JsonArray(), comments = new JsonArray();
		for (int i = s.likes.size() - 1; i >= 0; i--) {
			Like k = s.likes.get(i);
			if (k.target.equals(target)) likes.add(o("_id", k.id, "updatedOn", iso(k.time), "user", s.userJson(s.user(k.userId))));
		}
		for (int i = s.comments.size() - 1; i >= 0; i--) {
			Comment c = s.comments.get(i);
			if (c.target.equals(target) && !c.deleted) comments.add(commentJson(ex, c, me));
		}
		return o("iLike", me != null && s.like(me.id, target) != null, "likes", likes, "comments", comments);
	}

	/** The owner of a feed entry or song list. */
	static String owner(Store s, String kind, String id) {
		return kind.equals("feed") ? found(s.feed(id)).userId : found(s.songList(id)).createdBy;
	}

	static Msg feedbackMsg(Store s, String type, String kind, String id, String to, String from) {
		Msg m = s.addMsg("feedback", type + (kind.equals("feed") ? "-feed" : "-songlist"), to, from);
		if (m != null && kind.equals("feed")) m.feedId = id;
		if (m != null && !kind.equals("feed")) m.songListId = id;
		return m;
	}

	/** Likes or unlikes a feed entry / song list, or one of its comments when the body names commentId. */
	static Object like(Ex ex, String kind, boolean on) {
		return like(ex, kind, ex.p(1), str(ex.obj(), "commentId"), on);
	}

	static Object like(Ex ex, String kind, String id, String commentId, boolean on) {
		Store s = ex.store;
		User me = ex.me();
		String owner = owner(s, kind, id);
		Comment c = commentId == null ? null : found(s.comment(commentId));
		if (c != null && !c.target.equals(kind + ":" + id)) throw BackendServer.notFound();
		String target = c != null ? "comment:" + c.id : kind + ":" + id;
		Like k = s.like(me.id, target);
		if (!on) return o("done", k != null && s.likes.remove(k));
		if (k != null) return o("done", false, "_id", k.id);
		k = new Like();
		k.id = s.newId();
		k.userId = me.id;
		k.target = target;
		k.time = System.currentTimeMillis();
		s.likes.add(k);
		if (c != null) {
			Msg m = feedbackMsg(s, "like-comment", kind, id, c.userId, me.id);
			if (m != null) m.myCommentId = c.id;
		} else if (kind.equals("feed")) feedbackMsg(s, "like", kind, id, owner, me.id);
		return o("done", true, "_id", k.id);
	}

	/** Comments on a feed entry / song list; {comment, replyTo} answers another comment. */
	static Object comment(Ex ex, String kind) {
		Store s = ex.store;
		User me = ex.me();
		String id = ex.p(1), owner = owner(s, kind, id), text = str(ex.obj(), "comment");
		if (text == null) throw new Fail(400, "comment needed");
		Comment reply = str(ex.obj(), "replyTo") == null ? null : found(s.comment(str(ex.obj(), "replyTo")));
		if (reply != null && !reply.target.equals(kind + ":" + id)) throw BackendServer.notFound();
		Comment c = new Comment();
		c.id = s.newId();
		c.userId = me.id;
		c.target = kind + ":" + id;
		c.text = text;
		c.replyTo = reply == null ? null : reply.id;
		c.time = System.currentTimeMillis();
		s.comments.add(c);
		Msg m = feedbackMsg(s, reply == null ? "comment" : "comment-comment", kind, id, reply == null ? owner : reply.userId, me.id);
		if (m != null) {
			m.commentId = c.id;
			m.myCommentId = c.replyTo;
		}
		return o("done", true, "_id", c.id, "comments", new JsonArray());
	}

	static boolean unread(Msg m, User me, String kind) {
		return m.to.equals(me.id) && m.kind.equals(kind) && !m.read && !m.deleted;
	}

	/** GET /message/notifications and /message/feedback/v2 [?oldest]: newest first, 15 a page. */
	static Object messages(Ex ex, String kind) {
		Store s = ex.store;
		User me = ex.me();
		long oldest = ex.ql("oldest");
		List<JsonObject> out = new ArrayList<>();
		for (int i = s.messages.size() - 1; i >= 0 && out.size() < 15; i--) {
			Msg m = s.messages.get(i);
			if (!m.to.equals(me.id) || !m.kind.equals(kind) || m.deleted || oldest > 0 && m.time >= oldest) continue;
			SongList l = s.songList(m.songListId);
			JsonObject list = l == null ? null : s.listJson(l, null, false, ex.base);
			JsonObject j = o("_id", m.id, "type", m.type, "createdOn", iso(m.time), "read", m.read, "from", s.userJson(s.user(m.from)));
			if (kind.equals("notification")) j.add("notification", o("actionType", m.type, "songList", list));
			else {
				Comment c = m.commentId == null ? null : s.comment(m.commentId), mine = m.myCommentId == null ? null : s.comment(m.myCommentId);
				j = o("_id", m.id, "type", m.type, "createdOn", iso(m.time), "read", m.read, "from", j.get("from"), "songList", list,
						"feed", m.feedId == null ? null : o("_id", m.feedId), "comment", c == null ? null : o("_id", c.id, "comment", c.text),
						"mycomment", mine == null ? null : o("_id", mine.id, "comment", mine.text));
			}
			out.add(j);
		}
		return Music.array(out);
	}

	static Object read(Ex ex, String kind) {
		User me = ex.me();
		int n = 0;
		for (Msg m : ex.store.messages)
			if (unread(m, me, kind)) {
				m.read = true;
				n++;
			}
		return o("done", true, "count", n);
	}

	static boolean between(Pm p, String me, String friend) {
		return p.from.equals(me) && p.to.equals(friend) || p.from.equals(friend) && p.to.equals(me);
	}

	/** GET /private-messages/stats[?oldest]: the caller's conversations, latest first. */
	static Object conversations(Ex ex) {
		Store s = ex.store;
		User me = ex.me();
		long oldest = ex.ql("oldest");
		Map<String, Pm> last = new LinkedHashMap<>();
		Map<String, Integer> unread = new LinkedHashMap<>();
		for (int i = s.privateMessages.size() - 1; i >= 0; i--) {
			Pm p = s.privateMessages.get(i);
			if (p.hiddenFor.contains(me.id) || !p.from.equals(me.id) && !p.to.equals(me.id)) continue;
			String friend = p.from.equals(me.id) ? p.to : p.from;
			last.putIfAbsent(friend, p);
			if (p.to.equals(me.id) && !p.read) unread.merge(friend, 1, Integer::sum);
		}
		List<JsonObject> out = new ArrayList<>();
		for (Map.Entry<String, Pm> e : last.entrySet()) {
			if (oldest > 0 && e.getValue().time >= oldest || out.size() >= 15) continue;
			out.add(o("_id", e.getKey(), "friend", s.userJson(s.user(e.getKey())), "lastMessage", e.getValue().text,
					"unReadCount", unread.getOrDefault(e.getKey(), 0), "updatedOn", iso(e.getValue().time)));
		}
		return Music.array(out);
	}

	/** GET /private-messages/{friendId}[?oldest]: the last 20 messages (older than oldest), oldest first; marks them read. */
	static Object chat(Ex ex) {
		Store s = ex.store;
		User me = ex.me(), friend = found(s.user(ex.p(1)));
		long oldest = ex.ql("oldest");
		List<Pm> all = new ArrayList<>();
		for (Pm p : s.privateMessages)
			if (between(p, me.id, friend.id) && !p.hiddenFor.contains(me.id) && (oldest <= 0 || p.time < oldest)) all.add(p);
		JsonArray messages = new JsonArray();
		for (Pm p : all.subList(Math.max(0, all.size() - 20), all.size())) {
			if (p.to.equals(me.id)) p.read = true;
			messages.add(o("_id", p.id, "direction", p.from.equals(me.id) ? "send" : "receive", "createdOn", iso(p.time),
					"privateMessage", o("content", p.text)));
		}
		return o("friend", s.userJson(friend), "messages", messages);
	}
}
