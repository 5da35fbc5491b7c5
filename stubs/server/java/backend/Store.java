package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static backend.BackendServer.o;

/**
 * In-memory state of the backend replacement: the seed data of seed.json plus everything the app sends.
 * Fields are public so that tests can read what the server holds; lock on the store while reading.
 */
public final class Store {
	public static final class User {
		public String id, mobile, password, nickname, headingImgUrl, gender, birthday, introduction, height, weight;
		public String snsToken, snsSecret;
		public List<String> styles = new ArrayList<>();
		public int snsUid;
		public long time;
	}

	public static final class Artist {
		public String id, name, headingImgUrl, coverImageUrl;
	}

	public static final class Song {
		public String id, name, artistId, language, genre, mp3Url, coverImageUrl;
		public int tempo, duration;
	}

	public static final class SongList {
		public String id, name, createdBy, tempoType, description, coverImageUrl;
		public int mode = 1, ageDays;
		public List<String> tags = new ArrayList<>(), songs = new ArrayList<>();
		public long time, updated;
		public boolean deleted;
	}

	public static final class Radio {
		public String radioKey, name, coverImageUrl, genre;
		public int numPlayed;
	}

	/** A run log (action-log). */
	public static final class Run {
		public String id, userId, startedOn, contentType, songListId, radioKey;
		public int stepCount, duration, tempoReal, matchRate;
		public double calorie;
		public JsonObject feedback = new JsonObject();
		public JsonArray songs = new JsonArray();
		public JsonElement device;
		public long time;
	}

	/** Feed entry: create-song-list, share-song-list, favorite, run-log or follow. */
	public static final class Feed {
		public String id, type, userId, songListId, runId, targetUserId;
		public long time;
	}

	/** A comment on target "feed:ID" or "songList:ID"; replyTo is another comment's id. */
	public static final class Comment {
		public String id, userId, target, text, replyTo;
		public long time;
		public boolean deleted;
	}

	/** A like of target "feed:ID", "songList:ID" or "comment:ID". */
	public static final class Like {
		public String id, userId, target;
		public long time;
	}

	public static final class Follow {
		public String from, to;
		public long time;
	}

	/** Message to a user: kind "notification" (actionType in type) or "feedback" (comment-feed, like-feed, ...). */
	public static final class Msg {
		public String id, to, from, kind, type, feedId, songListId, commentId, myCommentId;
		public long time;
		public boolean read, deleted;
	}

	public static final class Pm {
		public String id, from, to, text;
		public long time;
		public boolean read;
		public Set<String> hiddenFor = new HashSet<>();
	}

	/** A favourite: a collected song list (songListId, logId) or a liked song (songId). */
	public static final class Fav {
		public String id, userId, songListId, songId, logId;
		public long time;
	}

	public static final class Client {
		public String id, clientId, clientSecret, channelId, userId;
		public long time;
	}

	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, String> tokens = new HashMap<>();
	/** Outside accounts ("wechat:openid", "mobile:number", "thinkSns:uid") to user ids. */
	public final Map<String, String> logins = new HashMap<>();
	public final Map<String, Artist> artists = new LinkedHashMap<>();
	public final Map<String, Song> songs = new LinkedHashMap<>();
	public final Map<String, SongList> songLists = new LinkedHashMap<>();
	public final Map<String, Radio> radios = new LinkedHashMap<>();
	public final List<Run> runs = new ArrayList<>();
	public final List<Feed> feeds = new ArrayList<>();
	public final List<Comment> comments = new ArrayList<>();
	public final List<Like> likes = new ArrayList<>();
	public final List<Follow> follows = new ArrayList<>();
	public final List<Msg> messages = new ArrayList<>();
	public final List<Pm> privateMessages = new ArrayList<>();
	public final List<Fav> favoriteLists = new ArrayList<>(), favoriteSongs = new ArrayList<>();
	public final List<Client> clients = new ArrayList<>();
	public final List<JsonObject> events = new ArrayList<>();
	/** Per user, song lists taken off the run list (DELETE run-list-by-song-list) until run again. */
	public final Map<String, Set<String>> removedRunLists = new HashMap<>();
	/** ThinkSNS codes by phone (sendCodeByPhone). */
	public final Map<String, String> smsCodes = new HashMap<>();
	/** Upload tokens to the storage key they allow; uploaded files by key. */
	public final Map<String, String> uploadTokens = new HashMap<>();
	public final Map<String, byte[]> uploads = new HashMap<>();
	public final List<String> blockedWords = new ArrayList<>();
	public final List<JsonObject> banners = new ArrayList<>(), promotions = new ArrayList<>();

	private final SecureRandom random = new SecureRandom();
	private long seq;
	private int snsSeq = 100;

	static final class Seed {
		List<Artist> artists = new ArrayList<>();
		List<Song> songs = new ArrayList<>();
		List<SongList> songLists = new ArrayList<>();
		List<Radio> radios = new ArrayList<>();
		List<User> users = new ArrayList<>();
		List<JsonObject> banners = new ArrayList<>(), promotions = new ArrayList<>();
		List<String> blockedWords = new ArrayList<>();
	}

	static Store load(String path) throws IOException {
		Seed seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Seed.class);
		Store s = new Store();
		long now = System.currentTimeMillis();
		for (Artist a : seed.artists) s.artists.put(a.id, a);
		for (Song x : seed.songs) s.songs.put(x.id, x);
		for (User u : seed.users) {
			u.time = now - 30 * 86400000L;
			u.snsUid = ++s.snsSeq;
			s.users.put(u.id, u);
		}
		for (SongList l : seed.songLists) {
			l.time = l.updated = now - l.ageDays * 86400000L;
			s.songLists.put(l.id, l);
		}
		for (Radio r : seed.radios) s.radios.put(r.radioKey, r);
		s.banners.addAll(seed.banners);
		s.promotions.addAll(seed.promotions);
		s.blockedWords.addAll(seed.blockedWords);
		return s;
	}

	/** A 24-hex id: seconds, then a counter. */
	public synchronized String newId() {
		return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++seq);
	}

	String secret() {
		return String.format("%016x%016x", random.nextLong(), random.nextLong());
	}

	String code() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	/** Issues a fresh access token for the user. */
	public String newToken(User u) {
		String t = secret();
		tokens.put(t, u.id);
		return t;
	}

	/** Issues fresh ThinkSNS oauth tokens for the user. */
	void newSnsTokens(User u) {
		u.snsToken = secret();
		u.snsSecret = secret();
	}

	public User user(String id) {
		return id == null ? null : users.get(id);
	}

	public User userByToken(String token) {
		return token == null ? null : user(tokens.get(token));
	}

	public User userByMobile(String mobile) {
		for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
		return null;
	}

	User userBySns(String token) {
		for (User u : users.values()) if (token != null && token.equals(u.snsToken)) return u;
		return null;
	}

	User newUser(String nickname) {
		User u = new User();
		u.id = newId();
		u.nickname = nickname;
		u.time = System.currentTimeMillis();
		u.snsUid = ++snsSeq;
		newSnsTokens(u);
		users.put(u.id, u);
		return u;
	}

	/** A song list that is not deleted, or null. */
	public SongList songList(String id) {
		SongList l = id == null ? null : songLists.get(id);
		return l == null || l.deleted ? null : l;
	}

	public Run run(String id) {
		for (Run r : runs) if (r.id.equals(id)) return r;
		return null;
	}

	public Feed feed(String id) {
		for (Feed f : feeds) if (f.id.equals(id)) return f;
		return null;
	}

	public Comment comment(String id) {
		for (Comment c : comments) if (c.id.equals(id) && !c.deleted) return c;
		return null;
	}

	public boolean follows(String from, String to) {
		for (Follow f : follows) if (f.from.equals(from) && f.to.equals(to)) return true;
		return false;
	}

	public Like like(String userId, String target) {
		for (Like l : likes) if (l.userId.equals(userId) && l.target.equals(target)) return l;
		return null;
	}

	public int count(List<?> items, java.util.function.Predicate<Object> p) {
		int n = 0;
		for (Object x : items) if (p.test(x)) n++;
		return n;
	}

	int runCount(String songListId) {
		return count(runs, r -> songListId.equals(((Run) r).songListId));
	}

	Fav favoriteList(String userId, String songListId) {
		for (Fav f : favoriteLists) if (f.userId.equals(userId) && f.songListId.equals(songListId)) return f;
		return null;
	}

	Feed addFeed(String type, String userId, String songListId, String runId, String targetUserId) {
		Feed f = new Feed();
		f.id = newId();
		f.type = type;
		f.userId = userId;
		f.songListId = songListId;
		f.runId = runId;
		f.targetUserId = targetUserId;
		f.time = System.currentTimeMillis();
		feeds.add(f);
		return f;
	}

	/** Adds a message for user "to" unless it is the sender's own action. */
	Msg addMsg(String kind, String type, String to, String from) {
		if (to == null || to.equals(from)) return null;
		Msg m = new Msg();
		m.id = newId();
		m.kind = kind;
		m.type = type;
		m.to = to;
		m.from = from;
		m.time = System.currentTimeMillis();
		messages.add(m);
		return m;
	}

	// ---- JSON forms of the stored things (names as the app reads them) ----

	static String iso(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(ms);
	}

	static String abs(String base, String url) {
		return base == null || url == null || url.isEmpty() || url.startsWith("http") ? url : base + url;
	}

	JsonObject userJson(User u) {
		if (u == null) return null;
		return o("_id", u.id, "userId", u.id, "nickname", u.nickname, "headingImgUrl", u.headingImgUrl == null ? "" : abs(BackendServer.BASE.get(), u.headingImgUrl),
				"introduction", u.introduction == null ? "" : u.introduction);
	}

	JsonObject songJson(Song s, String base) {
		Artist a = artists.get(s.artistId);
		String mp3 = abs(base, s.mp3Url), cover = abs(base, s.coverImageUrl);
		return o("songId", s.id, "_id", s.id, "name", s.name, "artistId", s.artistId, "artistName", a == null ? "" : a.name,
				"tempo", s.tempo, "duration", s.duration, "coverImageUrl", cover, "backup_coverImageUrl", cover,
				"mp3Url", mp3, "backup_mp3Url", mp3, "mp3BackupUrl", mp3, "language", s.language,
				"popularity", count(favoriteSongs, f -> s.id.equals(((Fav) f).songId)));
	}

	List<Song> songsOf(SongList l) {
		List<Song> out = new ArrayList<>();
		for (String id : l.songs) if (songs.containsKey(id)) out.add(songs.get(id));
		return out;
	}

	/** Mean tempo of the list's songs. */
	int tempo(SongList l) {
		List<Song> s = songsOf(l);
		int sum = 0;
		for (Song x : s) sum += x.tempo;
		return s.isEmpty() ? 0 : Math.round(sum / (float) s.size());
	}

	JsonObject listJson(SongList l, User me, boolean withSongs, String base) {
		List<Song> s = songsOf(l);
		int min = 0, max = 0, duration = 0;
		for (Song x : s) {
			min = min == 0 ? x.tempo : Math.min(min, x.tempo);
			max = Math.max(max, x.tempo);
			duration += x.duration;
		}
		int tempo = tempo(l);
		JsonObject j = o("_id", l.id, "songListId", l.id, "name", l.name, "type", "songList", "mode", l.mode, "tempo", tempo,
				"tempoType", l.tempoType != null ? l.tempoType : tempo < 120 ? "kuaizou" : tempo < 160 ? "manpao" : "kuaipao",
				"tempoRange", o("min", min, "max", max), "count", s.size(), "duration", duration, "coverImageUrl", abs(base, l.coverImageUrl),
				"description", l.description == null ? "" : l.description, "tags", l.tags, "runCount", runCount(l.id),
				"createdBy", userJson(user(l.createdBy)), "createdOn", iso(l.time), "updatedOn", iso(l.updated));
		if (withSongs) {
			JsonArray a = new JsonArray();
			for (Song x : s) a.add(songJson(x, base));
			j.add("songs", a);
			j.addProperty("isFavorited", me != null && favoriteList(me.id, l.id) != null);
			j.addProperty("isAuthor", me != null && me.id.equals(l.createdBy));
		}
		return j;
	}

	JsonObject runJson(Run r, String base) {
		SongList l = songList(r.songListId);
		JsonArray songsOut = new JsonArray();
		for (JsonElement e : r.songs) {
			JsonObject played = e.getAsJsonObject().deepCopy();
			Song s = songs.get(BackendServer.str(played, "songId"));
			if (s != null) for (Map.Entry<String, JsonElement> k : songJson(s, base).entrySet()) if (!played.has(k.getKey())) played.add(k.getKey(), k.getValue());
			songsOut.add(played);
		}
		return o("_id", r.id, "startedOn", r.startedOn, "createdOn", iso(r.time), "stepCount", r.stepCount, "duration", r.duration,
				"tempoReal", r.tempoReal, "calorie", r.calorie, "matchRate", r.matchRate, "contentType", r.contentType,
				"radioKey", r.radioKey, "songListId", r.songListId, "feedback", r.feedback, "device", r.device, "songs", songsOut,
				"songList", l == null ? null : listJson(l, null, false, base), "user", userJson(user(r.userId)));
	}
}
