package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import backend.BackendServer.Ex;
import backend.BackendServer.Fail;
import backend.Store.Artist;
import backend.Store.Fav;
import backend.Store.Radio;
import backend.Store.Run;
import backend.Store.Song;
import backend.Store.SongList;
import backend.Store.User;

import static backend.BackendServer.found;
import static backend.BackendServer.num;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.str;
import static backend.Store.abs;
import static backend.Store.iso;

/** Songs, song lists, favourites, radios, run logs and artist rankings. */
final class Music {
	private Music() {
	}

	static void register(BackendServer s) {
		s.on("GET", "/home-recommendations", Music::homeRecommendations);
		s.on("GET", "/home-info", Music::homeInfo);
		s.on("GET", "/recommendations", Music::recommendations);
		s.on("GET", "/song-lists/{id}", ex -> ex.store.listJson(found(ex.store.songList(ex.p(1))), ex.opt(), true, ex.base));
		s.on("GET", "/query-song-list/{tag}", Music::search);
		s.on("GET", "/song-pool", Music::songPool);
		s.on("POST", "/my-song-lists/v2", Music::saveList);
		s.on("GET", "/my-song-lists", ex -> {
			User me = ex.me();
			JsonArray a = new JsonArray();
			for (SongList l : lists(ex.store, Comparator.comparingLong(l -> -l.time))) if (me.id.equals(l.createdBy)) a.add(ex.store.listJson(l, me, false, ex.base));
			return a;
		});
		s.on("DELETE", "/my-song-lists/{id}", ex -> {
			User me = ex.me();
			SongList l = found(ex.store.songList(ex.p(1)));
			if (!me.id.equals(l.createdBy)) throw new Fail(403, "not the author");
			l.deleted = true;
			return o("done", true);
		});
		s.on("GET", "/my-song-list", Music::favorites);
		s.on("GET", "/favorites", Music::favorites);
		s.on("POST", "/favorites", Music::collect);
		s.on("GET", "/my-run-list", Music::myRunList);
		s.on("DELETE", "/run-list-by-song-list/{id}", Music::removeFromMyLists);
		s.on("POST", "/shared-song-list", ex -> {
			User me = ex.me();
			SongList l = found(ex.store.songList(str(ex.obj(), "songListId")));
			Store.Feed f = ex.store.addFeed("share-song-list", me.id, l.id, null, null);
			Store.Msg m = ex.store.addMsg("notification", "share-song-list", l.createdBy, me.id);
			if (m != null) m.songListId = l.id;
			return o("done", true, "_id", f.id, "sharingUrl", ex.base + "sharing_songlist?songList=" + l.id);
		});
		s.on("GET", "/guess-you-like", Music::guess);
		s.on("GET", "/favorites/songs", ex -> {
			User me = ex.me();
			JsonArray a = new JsonArray();
			for (int i = ex.store.favoriteSongs.size() - 1; i >= 0; i--) {
				Fav f = ex.store.favoriteSongs.get(i);
				if (!f.userId.equals(me.id)) continue;
				JsonObject j = ex.store.songJson(ex.store.songs.get(f.songId), ex.base);
				j.addProperty("favoriteId", f.id);
				a.add(j);
			}
			return a;
		});
		s.on("POST", "/favorites/songs", Music::likeSong);
		s.on("DELETE", "/favorites/songs/{id}", ex -> {
			User me = ex.me();
			boolean done = ex.store.favoriteSongs.removeIf(f -> f.userId.equals(me.id) && (f.id.equals(ex.p(1)) || f.songId.equals(ex.p(1))));
			return o("done", done);
		});
		s.on("POST", "/radio", Music::radio);
		s.on("GET", "/dynamic-radio-info", ex -> {
			JsonArray a = new JsonArray();
			for (Radio r : ex.store.radios.values()) a.add(radioJson(r, ex.base));
			return a;
		});
		s.on("GET", "/download/jalravan/musiclist.json", ex -> {
			JsonArray a = new JsonArray();
			for (Song x : ex.store.songs.values())
				a.add(o("musicName", x.name, "url", abs(ex.base, x.mp3Url), "singer", ex.store.artists.get(x.artistId).name, "bpm", x.tempo));
			return a;
		});
		s.on("GET", "/artists", ex -> {
			JsonArray a = new JsonArray();
			String name = ex.q("name").toLowerCase(Locale.ROOT);
			for (Artist x : ex.store.artists.values())
				if (x.name.toLowerCase(Locale.ROOT).contains(name)) a.add(o("_id", x.id, "id", x.id, "name", x.name, "headingImgUrl", abs(ex.base, x.headingImgUrl)));
			return a;
		});
		s.on("POST", "/action-log", Music::addRun);
		s.on("POST", "/action-log/v2", Music::addRun);
		s.on("GET", "/run-log/v2/{id}", ex -> ex.store.runJson(found(ex.store.run(ex.p(1))), ex.base));
		s.on("GET", "/run-logs-by-song-list/v2/{id}", ex -> {
			List<JsonObject> out = new ArrayList<>();
			for (Run r : runs(ex.store, r -> ex.p(1).equals(r.songListId))) {
				JsonObject j = brief(r);
				j.add("user", ex.store.userJson(ex.store.user(r.userId)));
				out.add(j);
			}
			return array(page(out, ex.qi("pageSize", 15), ex.qi("pageNo", 1)));
		});
		s.on("GET", "/my-run-logs/v2", ex -> {
			User me = ex.me();
			JsonArray a = new JsonArray();
			for (Run r : runs(ex.store, r -> me.id.equals(r.userId))) a.add(brief(r));
			return a;
		});
		s.on("DELETE", "/my-run-logs/{id}", ex -> {
			User me = ex.me();
			Run r = found(ex.store.run(ex.p(1)));
			if (!me.id.equals(r.userId)) throw new Fail(403, "not your run");
			ex.store.runs.remove(r);
			ex.store.feeds.removeIf(f -> r.id.equals(f.runId));
			return o("done", true);
		});
		s.on("GET", "/inspiring/artist-ranking", Music::artistRanking);
		s.on("GET", "/inspiring/me/artist-ranking", ex -> {
			User me = ex.me();
			List<Map.Entry<String, Integer>> mine = new ArrayList<>();
			for (Map.Entry<String, Map<String, Integer>> e : steps(ex.store).entrySet())
				if (e.getValue().containsKey(me.id)) mine.add(Map.entry(e.getKey(), e.getValue().get(me.id)));
			mine.sort((a, b) -> b.getValue() - a.getValue());
			JsonArray a = new JsonArray();
			for (Map.Entry<String, Integer> e : mine) {
				JsonObject j = artistJson(ex.store.artists.get(e.getKey()), ex.base);
				j.addProperty("stepCount", e.getValue());
				a.add(j);
			}
			return a;
		});
		s.on("GET", "/inspiring/me/summary", Music::summary);
		s.on("GET", "/inspiring/artist/{id}/user-ranking", Music::userRanking);
	}

	static JsonArray array(List<JsonObject> items) {
		JsonArray a = new JsonArray();
		for (JsonObject j : items) a.add(j);
		return a;
	}

	/** Live song lists in the given order. */
	static List<SongList> lists(Store s, Comparator<SongList> order) {
		List<SongList> out = new ArrayList<>();
		for (SongList l : s.songLists.values()) if (!l.deleted) out.add(l);
		out.sort(order);
		return out;
	}

	static Comparator<SongList> byRuns(Store s) {
		return Comparator.comparingInt((SongList l) -> -s.runCount(l.id));
	}

	/** Runs that match, newest first. */
	static List<Run> runs(Store s, java.util.function.Predicate<Run> p) {
		List<Run> out = new ArrayList<>();
		for (int i = s.runs.size() - 1; i >= 0; i--) if (p.test(s.runs.get(i))) out.add(s.runs.get(i));
		return out;
	}

	static JsonObject brief(Run r) {
		return o("_id", r.id, "startedOn", r.startedOn, "createdOn", iso(r.time), "duration", r.duration, "stepCount", r.stepCount,
				"tempoReal", r.tempoReal, "calorie", r.calorie, "matchRate", r.matchRate, "contentType", r.contentType,
				"songListId", r.songListId, "radioKey", r.radioKey, "feedback", r.feedback, "device", r.device);
	}

	static JsonObject radioJson(Radio r, String base) {
		return o("radioKey", r.radioKey, "name", r.name, "coverImageUrl", abs(base, r.coverImageUrl), "numPlayed", r.numPlayed);
	}

	static int rangeMin(JsonObject list) {
		return list.getAsJsonObject("tempoRange").get("min").getAsInt();
	}

	static int rangeMax(JsonObject list) {
		return list.getAsJsonObject("tempoRange").get("max").getAsInt();
	}

	/** GET /home-recommendations: lists run or made in the last day ("now"), then the others, most run first. */
	static Object homeRecommendations(Ex ex) {
		Store s = ex.store;
		long day = System.currentTimeMillis() - 86400000L;
		JsonArray now = new JsonArray(), previous = new JsonArray();
		for (SongList l : lists(s, byRuns(s))) {
			JsonObject j = o("songListId", l.id, "name", l.name, "coverImageUrl", abs(ex.base, l.coverImageUrl), "count", l.songs.size());
			boolean recent = l.time >= day || s.count(s.runs, r -> l.id.equals(((Run) r).songListId) && ((Run) r).time >= day) > 0;
			(recent ? now : previous).add(j);
		}
		return o("now", now, "previous", previous);
	}

	/** GET /home-info (Volley): banners, today's list (the most run) and today's radio: the home shows item 0 as a list, item 1 as a radio. */
	static Object homeInfo(Ex ex) {
		Store s = ex.store;
		long day = System.currentTimeMillis() - 86400000L;
		int createdToday = s.count(new ArrayList<>(s.songLists.values()), l -> !((SongList) l).deleted && ((SongList) l).time >= day);
		JsonArray banners = new JsonArray(), items = new JsonArray();
		for (JsonObject b : s.banners) {
			if ("songList".equals(str(b, "type")) && s.songList(str(b, "songListId")) == null) continue;
			JsonObject j = b.deepCopy();
			j.addProperty("coverImageUrl", abs(ex.base, str(b, "coverImageUrl")));
			if (str(b, "url") != null) j.addProperty("url", abs(ex.base, str(b, "url")));
			banners.add(j);
		}
		for (SongList l : page(lists(s, byRuns(s)), 1, 1))
			items.add(o("type", "songList", "numCreatedToday", createdToday, "content", s.listJson(l, null, false, ex.base)));
		for (Radio r : page(new ArrayList<>(s.radios.values()), 1, 1))
			items.add(o("type", "radio", "numCreatedToday", createdToday, "content", radioJson(r, ex.base)));
		return o("banners", banners, "items", items);
	}

	/** Most common genre of a list's songs. */
	static String style(Store s, SongList l) {
		Map<String, Integer> n = new HashMap<>();
		for (Song x : s.songsOf(l)) n.merge(String.valueOf(x.genre), 1, Integer::sum);
		return n.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse("");
	}

	/** GET /recommendations: ?mode=hot|new (fixed host), or ?tempo&style: lists whose tempo range holds tempo. */
	static Object recommendations(Ex ex) {
		Store s = ex.store;
		JsonArray a = new JsonArray();
		String mode = ex.q("mode");
		if (!mode.isEmpty()) {
			for (SongList l : lists(s, mode.equals("new") ? Comparator.comparingLong(l -> -l.time) : byRuns(s)))
				a.add(o("songListId", l.id, "_id", l.id, "name", l.name, "count", l.songs.size(), "coverImageUrl", abs(ex.base, l.coverImageUrl)));
			return a;
		}
		int tempo = ex.qi("tempo", 0);
		String style = ex.q("style");
		boolean knownStyle = s.songs.values().stream().anyMatch(x -> style.equals(x.genre));
		for (SongList l : lists(s, byRuns(s))) {
			JsonObject j = s.listJson(l, ex.opt(), false, ex.base);
			if (tempo > 0 && (tempo < rangeMin(j) || tempo > rangeMax(j))) continue;
			if (knownStyle && !style.equals(style(s, l)) && !l.tags.contains(style)) continue;
			a.add(j);
		}
		return a;
	}

	/** GET /query-song-list/{tag}: lists whose name, tags or artists hold the text. */
	static Object search(Ex ex) {
		Store s = ex.store;
		String t = ex.p(1).toLowerCase(Locale.ROOT);
		JsonArray a = new JsonArray();
		for (SongList l : lists(s, byRuns(s))) {
			StringBuilder text = new StringBuilder(l.name).append('\n').append(String.join("\n", l.tags));
			for (Song x : s.songsOf(l)) text.append('\n').append(s.artists.get(x.artistId).name);
			if (text.toString().toLowerCase(Locale.ROOT).contains(t)) a.add(s.listJson(l, null, false, ex.base));
		}
		return a;
	}

	/** GET /song-pool?tempo[&tempo1]&xiamiId: songs with tempo in [tempo, tempo1] (tempo alone: within 5 of it); the artist's or the caller's liked ones first. */
	static Object songPool(Ex ex) {
		Store s = ex.store;
		int near = ex.q("tempo1").isEmpty() ? 5 : 0, lo = ex.qi("tempo", 0) - near, hi = Math.max(lo, ex.qi("tempo1", lo + 2 * near));
		String artist = ex.q("xiamiId");
		User me = ex.opt();
		List<JsonObject> first = new ArrayList<>(), similar = new ArrayList<>();
		for (Song x : s.songs.values()) {
			if (x.tempo < lo || x.tempo > hi) continue;
			JsonObject j = s.songJson(x, ex.base);
			String cat = !artist.isEmpty() ? (artist.equals(x.artistId) ? "artist" : "similar")
					: me != null && s.favoriteSongs.stream().anyMatch(f -> f.userId.equals(me.id) && f.songId.equals(x.id)) ? "favorite" : "similar";
			j.addProperty("category", cat);
			(cat.equals("similar") ? similar : first).add(j);
		}
		first.addAll(similar);
		return array(first);
	}

	/** POST /my-song-lists/v2: creates a list, or edits the caller's list named by _id. */
	static Object saveList(Ex ex) {
		Store s = ex.store;
		User me = ex.me();
		JsonObject b = ex.obj();
		String id = str(b, "_id");
		SongList l;
		if (id == null) {
			l = new SongList();
			l.id = s.newId();
			l.createdBy = me.id;
			l.time = System.currentTimeMillis();
		} else {
			l = found(s.songList(id));
			if (!me.id.equals(l.createdBy)) throw new Fail(403, "not the author");
		}
		List<String> songs = new ArrayList<>();
		if (b.has("songs") && b.get("songs").isJsonArray())
			for (JsonElement e : b.getAsJsonArray("songs")) {
				String songId = e.getAsString();
				if (!s.songs.containsKey(songId)) throw new Fail(400, "unknown song " + songId);
				songs.add(songId);
			}
		String name = str(b, "name");
		if (id == null && (name == null || songs.isEmpty())) throw new Fail(400, "name and songs needed");
		if (name != null) l.name = name;
		if (!songs.isEmpty()) l.songs = songs;
		if (str(b, "description") != null) l.description = str(b, "description");
		if (str(b, "coverImageUrl") != null) l.coverImageUrl = str(b, "coverImageUrl");
		if (str(b, "tempoType") != null) l.tempoType = str(b, "tempoType");
		l.mode = num(b, l.mode, "mode");
		if (b.has("tags") && b.get("tags").isJsonArray()) {
			l.tags = new ArrayList<>();
			for (JsonElement e : b.getAsJsonArray("tags")) l.tags.add(e.getAsString());
		}
		l.updated = System.currentTimeMillis();
		if (id == null) {
			s.songLists.put(l.id, l);
			s.addFeed("create-song-list", me.id, l.id, null, null);
		}
		return o("_id", l.id, "sharingUrl", ex.base + "sharing_songlist?songList=" + l.id);
	}

	/** GET /favorites and /my-song-list: collected lists (type "list") and liked lists (type "favorite"), newest first. */
	static Object favorites(Ex ex) {
		Store s = ex.store;
		User me = ex.me();
		List<Object[]> rows = new ArrayList<>();
		for (Fav f : s.favoriteLists) if (f.userId.equals(me.id)) rows.add(new Object[]{f.time, "list", f.id, f.songListId});
		for (Store.Like k : s.likes)
			if (k.userId.equals(me.id) && k.target.startsWith("songList:")) rows.add(new Object[]{k.time, "favorite", k.id, k.target.substring(9)});
		rows.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
		JsonArray a = new JsonArray();
		for (Object[] r : rows) {
			SongList l = s.songList((String) r[3]);
			if (l != null) a.add(o("_id", r[2], "favoriteId", r[2], "type", r[1], "createdOn", iso((Long) r[0]), "songList", s.listJson(l, me, false, ex.base)));
		}
		return a;
	}

	/** POST /favorites {logId, songListId}: collects a list; created false when it already was. */
	static Object collect(Ex ex) {
		Store s = ex.store;
		User me = ex.me();
		SongList l = found(s.songList(str(ex.obj(), "songListId")));
		Fav f = s.favoriteList(me.id, l.id);
		if (f != null) return o("created", false, "favoriteId", f.id);
		f = new Fav();
		f.id = s.newId();
		f.userId = me.id;
		f.songListId = l.id;
		f.logId = str(ex.obj(), "logId");
		f.time = System.currentTimeMillis();
		s.favoriteLists.add(f);
		s.addFeed("favorite", me.id, l.id, null, null);
		Store.Msg m = s.addMsg("notification", "favorite", l.createdBy, me.id);
		if (m != null) m.songListId = l.id;
		return o("created", true, "favoriteId", f.id);
	}

	static Object likeSong(Ex ex) {
		Store s = ex.store;
		User me = ex.me();
		Song x = found(s.songs.get(str(ex.obj(), "songId")));
		for (Fav f : s.favoriteSongs) if (f.userId.equals(me.id) && f.songId.equals(x.id)) return o("created", false, "favoriteId", f.id);
		Fav f = new Fav();
		f.id = s.newId();
		f.userId = me.id;
		f.songId = x.id;
		f.time = System.currentTimeMillis();
		s.favoriteSongs.add(f);
		return o("created", true, "favoriteId", f.id);
	}

	/** GET /my-run-list: the lists the caller ran, with the latest run of each. */
	static Object myRunList(Ex ex) {
		Store s = ex.store;
		User me = ex.me();
		Set<String> seen = new HashSet<>(s.removedRunLists.getOrDefault(me.id, new HashSet<>()));
		JsonArray a = new JsonArray();
		for (Run r : runs(s, r -> me.id.equals(r.userId) && r.songListId != null)) {
			SongList l = s.songList(r.songListId);
			if (l == null || !seen.add(l.id)) continue;
			a.add(o("_id", r.id, "type", "run", "createdOn", iso(r.time), "runLog", r.id, "duration", r.duration, "stepCount", r.stepCount,
					"matchRate", r.matchRate, "songList", s.listJson(l, me, false, ex.base)));
		}
		return a;
	}

	/** DELETE /run-list-by-song-list/{id}: takes a list off the caller's collected, liked and run lists. */
	static Object removeFromMyLists(Ex ex) {
		Store s = ex.store;
		User me = ex.me();
		String id = ex.p(1);
		boolean done = s.favoriteLists.removeIf(f -> f.userId.equals(me.id) && f.songListId.equals(id));
		done |= s.likes.removeIf(k -> k.userId.equals(me.id) && k.target.equals("songList:" + id));
		if (!runs(s, r -> me.id.equals(r.userId) && id.equals(r.songListId)).isEmpty())
			done |= s.removedRunLists.computeIfAbsent(me.id, k -> new HashSet<>()).add(id);
		return o("done", done);
	}

	/** GET /guess-you-like?tempo: the most run list whose range holds tempo, else the nearest one. */
	static Object guess(Ex ex) {
		Store s = ex.store;
		int t = ex.qi("tempo", 0);
		JsonObject best = null;
		int bestScore = Integer.MAX_VALUE;
		for (SongList l : lists(s, byRuns(s))) {
			JsonObject j = s.listJson(l, null, false, ex.base);
			int score = t >= rangeMin(j) && t <= rangeMax(j) ? 0 : 1000 + Math.abs(j.get("tempo").getAsInt() - t);
			if (score < bestScore) {
				best = j;
				bestScore = score;
			}
		}
		found(best).addProperty("reason", "适合步频" + t + "的歌单，" + best.get("runCount").getAsInt() + "人跑过");
		return best;
	}

	/** POST /radio: a play list in a tempo range ({tempo, tempo1, duration, language[]}; tempo 0: any), or ?radio-mode=dynamic {radioKey, bpm, isRefresh}. */
	static Object radio(Ex ex) {
		Store s = ex.store;
		JsonObject b = ex.obj();
		List<Song> pick = new ArrayList<>();
		if ("dynamic".equals(ex.q("radio-mode"))) {
			Radio r = found(s.radios.get(str(b, "radioKey")));
			int bpm = num(b, 0, "bpm");
			for (Song x : s.songs.values()) if (r.genre == null || r.genre.equals(x.genre)) pick.add(x);
			pick.sort(Comparator.comparingInt(x -> Math.abs(x.tempo - bpm)));
			// within 5 of bpm; when none is that close, the nearest
			int near = pick.isEmpty() ? 0 : Math.max(5, Math.abs(pick.get(0).tempo - bpm));
			if (bpm > 0) pick.removeIf(x -> Math.abs(x.tempo - bpm) > near);
			if ("true".equals(str(b, "isRefresh"))) r.numPlayed++;
			return o("radioKey", r.radioKey, "name", r.name, "songs", songs(s, pick, ex.base));
		}
		int lo = num(b, 0, "tempo"), hi = Math.max(lo, num(b, 0, "tempo1")), duration = num(b, 0, "duration");
		Set<String> languages = new HashSet<>();
		if (b.has("language") && b.get("language").isJsonArray()) for (JsonElement e : b.getAsJsonArray("language")) languages.add(e.getAsString());
		for (Song x : s.songs.values()) if ((hi <= 0 || x.tempo >= lo && x.tempo <= hi) && (languages.isEmpty() || languages.contains(x.language))) pick.add(x);
		pick.sort(Comparator.comparingInt(x -> Math.abs(2 * x.tempo - lo - hi)));
		int total = 0, n = 0;
		while (n < pick.size() && (duration <= 0 || total < duration)) total += pick.get(n++).duration;
		return o("name", "步频 " + lo + "-" + hi, "songs", songs(s, pick.subList(0, n), ex.base));
	}

	static JsonArray songs(Store s, List<Song> list, String base) {
		JsonArray a = new JsonArray();
		for (Song x : list) a.add(s.songJson(x, base));
		return a;
	}

	/** POST /action-log and /action-log/v2: stores a phone run (RunLogList or SongLog). */
	static Object addRun(Ex ex) {
		Store s = ex.store;
		User me = ex.me();
		JsonObject b = ex.obj();
		Run r = run(s, me, b);
		r.songListId = str(b, "songList", "songListId");
		r.contentType = str(b, "contentType");
		if (r.contentType == null) r.contentType = r.songListId != null ? "songList" : "radio";
		r.radioKey = str(b, "radioKey");
		if (b.has("songs") && b.get("songs").isJsonArray()) r.songs = b.getAsJsonArray("songs");
		r.device = b.get("device");
		int rate = 0;
		for (JsonElement e : r.songs) rate += e.isJsonObject() ? num(e.getAsJsonObject(), 0, "matchRate") : 0;
		r.matchRate = num(b, r.songs.size() == 0 ? 0 : rate / r.songs.size(), "matchRate");
		if (b.has("feedback") && b.get("feedback").isJsonObject()) r.feedback = b.getAsJsonObject("feedback");
		s.runs.add(r);
		if (r.songListId != null) {
			s.removedRunLists.getOrDefault(me.id, new HashSet<>()).remove(r.songListId);
			SongList l = s.songList(r.songListId);
			Store.Msg m = s.addMsg("notification", "run-log", l == null ? null : l.createdBy, me.id);
			if (m != null) m.songListId = l.id;
		}
		s.addFeed("run-log", me.id, r.songListId, r.id, null);
		return o("_id", r.id, "songListId", r.songListId);
	}

	/** A run with the fields of its body. */
	static Run run(Store s, User me, JsonObject b) {
		Run r = new Run();
		r.id = s.newId();
		r.userId = me.id;
		r.time = System.currentTimeMillis();
		// the phone sends its local time (China, as the app's readers assume); runs answer it in UTC
		r.startedOn = str(b, "startedOn");
		SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		local.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			r.startedOn = r.startedOn == null ? iso(r.time) : r.startedOn.length() == 19 ? iso(local.parse(r.startedOn).getTime()) : r.startedOn;
		} catch (ParseException e) {
			// kept as sent
		}
		r.stepCount = num(b, 0, "stepCount", "stepCountStarted");
		r.duration = num(b, 0, "duration");
		r.tempoReal = num(b, r.duration >= 60 ? r.stepCount * 60 / r.duration : 0, "tempoReal");
		r.calorie = Math.round(r.stepCount * 0.4) / 10.0;
		return r;
	}

	/** Steps per artist per user, from the songs of the stored runs. */
	static Map<String, Map<String, Integer>> steps(Store s) {
		Map<String, Map<String, Integer>> out = new HashMap<>();
		for (Run r : s.runs)
			for (JsonElement e : r.songs) {
				if (!e.isJsonObject()) continue;
				JsonObject played = e.getAsJsonObject();
				Song x = s.songs.get(str(played, "songId"));
				if (x == null) continue;
				int n = num(played, -1, "stepCount");
				if (n < 0) n = num(played, 0, "durationPlayed") * num(played, r.tempoReal, "tempoReal") / 60;
				if (n > 0) out.computeIfAbsent(x.artistId, k -> new HashMap<>()).merge(r.userId, n, Integer::sum);
			}
		return out;
	}

	static int sum(Map<String, Integer> m) {
		int n = 0;
		for (int v : m.values()) n += v;
		return n;
	}

	static JsonObject artistJson(Artist a, String base) {
		return o("artistId", a.id, "_id", a.id, "name", a.name, "headingImgUrl", abs(base, a.headingImgUrl), "coverImageUrl", abs(base, a.coverImageUrl));
	}

	/** GET /inspiring/artist-ranking: artists by number of users they moved, then by steps. */
	static Object artistRanking(Ex ex) {
		Store s = ex.store;
		List<Map.Entry<String, Map<String, Integer>>> all = ranking(s);
		List<JsonObject> out = new ArrayList<>();
		for (Map.Entry<String, Map<String, Integer>> e : all) {
			JsonObject j = artistJson(s.artists.get(e.getKey()), ex.base);
			j.addProperty("numberOfUsers", e.getValue().size());
			j.addProperty("stepCount", sum(e.getValue()));
			out.add(j);
		}
		return array(page(out, ex.qi("pageSize", 15), ex.qi("pageNo", 1)));
	}

	static List<Map.Entry<String, Map<String, Integer>>> ranking(Store s) {
		List<Map.Entry<String, Map<String, Integer>>> all = new ArrayList<>(steps(s).entrySet());
		all.sort((a, b) -> a.getValue().size() != b.getValue().size() ? b.getValue().size() - a.getValue().size() : sum(b.getValue()) - sum(a.getValue()));
		return all;
	}

	/** GET /inspiring/me/summary: the caller's totals and the artist that moved them most. */
	static Object summary(Ex ex) {
		Store s = ex.store;
		User me = ex.me();
		int steps = 0;
		double calorie = 0;
		Set<String> songs = new HashSet<>();
		for (Run r : runs(s, r -> me.id.equals(r.userId))) {
			steps += r.stepCount;
			calorie += r.calorie;
			for (JsonElement e : r.songs) if (e.isJsonObject() && str(e.getAsJsonObject(), "songId") != null) songs.add(str(e.getAsJsonObject(), "songId"));
		}
		String top = null;
		int topSteps = 0;
		for (Map.Entry<String, Map<String, Integer>> e : steps(s).entrySet()) {
			int n = e.getValue().getOrDefault(me.id, 0);
			if (n > topSteps) {
				top = e.getKey();
				topSteps = n;
			}
		}
		// the app always shows a top artist: before any run, the first one
		if (top == null) top = s.artists.keySet().iterator().next();
		return o("artistInspiringMeMost", artistJson(s.artists.get(top), ex.base), "calorie", Math.round(calorie * 10) / 10.0,
				"numberOfSongs", songs.size(), "stepCount", steps, "till", iso(System.currentTimeMillis()));
	}

	/** GET /inspiring/artist/{id}/user-ranking: the artist's users by steps, and the caller's place. */
	static Object userRanking(Ex ex) {
		Store s = ex.store;
		Artist a = found(s.artists.get(ex.p(1)));
		User me = ex.opt();
		Map<String, Integer> byUser = steps(s).getOrDefault(a.id, new HashMap<>());
		List<Map.Entry<String, Integer>> ranked = new ArrayList<>(byUser.entrySet());
		ranked.sort((x, y) -> y.getValue() - x.getValue());
		JsonObject artist = artistJson(a, ex.base);
		artist.addProperty("numberOfUsers", ranked.size());
		artist.addProperty("stepCount", sum(byUser));
		List<Map.Entry<String, Map<String, Integer>>> artists = ranking(s);
		for (int i = 0; i < artists.size(); i++) if (artists.get(i).getKey().equals(a.id)) artist.addProperty("rankingNo", i + 1);
		List<JsonObject> users = new ArrayList<>();
		JsonObject mine = null;
		for (int i = 0; i < ranked.size(); i++) {
			Map.Entry<String, Integer> e = ranked.get(i);
			users.add(o("user", s.userJson(s.user(e.getKey())), "rankingNo", i + 1, "stepCount", e.getValue()));
			if (me != null && me.id.equals(e.getKey())) {
				int mySteps = e.getValue();
				long fewer = ranked.stream().filter(x -> x.getValue() < mySteps).count();
				mine = s.userJson(me);
				mine.addProperty("rankingNo", i + 1);
				mine.addProperty("stepCount", mySteps);
				mine.addProperty("steps", mySteps);
				mine.addProperty("percentageOver", ranked.size() < 2 ? 100 : Math.round(100.0 * fewer / (ranked.size() - 1)));
			}
		}
		if (me != null && mine == null) {
			mine = s.userJson(me);
			mine.addProperty("rankingNo", 0);
			mine.addProperty("stepCount", 0);
			mine.addProperty("steps", 0);
			mine.addProperty("percentageOver", 0);
		}
		return o("artist", artist, "me", mine, "users", page(users, ex.qi("pageSize", 100), 1));
	}
}
