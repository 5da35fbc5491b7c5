/*
 * Mirrors one private SharedPreferences file into fields of a lazily created singleton. The
 * constructor loads every mirrored value once. Each setter commits the value to disk and then
 * updates its field, and the getters return the field without rereading the file. The generic
 * get/set helpers wrap the file directly, and the getters fall back to fixed values when no
 * application Context exists. logout and clear erase the whole file and reset the session fields.
 */
package common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import common.BaseApplication;

public class BaseAppPreference {
	/**
	 * These strings are the stored key names; renaming one strands any value already saved under
	 * the old key.
	 */
	protected static final String PREF_VISITNUM = "visitNum";
	protected static final String PREF_uuid = "uuid";
	protected static final String PREF_userId = "userId";
	protected static final String PREF_userNickname = "userNickName";
	protected static final String PREF_userPasswordmd5 = "password";
	protected static final String PREF_TOKEN = "token";
	protected static final String PREF_userLoginName = "userLoginName";
	protected static final String PREF_collectQrCode = "collectQrCode";
	protected static final String PREF_phoneNum = "phone_number";
	protected static final String PREF_MUSIC_LIST = "music_list";
	protected static final String PREF_RUNNING_DISTANCE = "running_distance";
	protected static final String PREF_RUNNING_DURATION = "running_duration";
	protected static final String PREF_HAS_CHANGE_MUSIC_SETTING = "has_change_music_setting";
	/**
	 * Stored under "savebpmend"; when absent, it defaults to whatever runningBpm loaded.
	 */
	protected int runningBpmEnd;
	protected int visitNum;

	protected String userId;
	protected String userLoginName;
	protected String userNickName;

	protected String userPasswordMd5;
	protected String token;
	protected String collectQrCode;
	protected String phoneNumber;
	protected static final String PREFERENCE = "app_preference";
	protected int runningBpm;
	protected int runningDuration;
	protected int runningDistance;
	protected boolean hasChangeMusicSetting;

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		setString(PREF_phoneNum, phoneNumber);
		this.phoneNumber = phoneNumber;
	}

	public String getCollectQrCode() {
		return this.collectQrCode;
	}

	public void setCollectQrCode(String collectQrCode) {
		setString(PREF_collectQrCode, collectQrCode);
		this.collectQrCode = collectQrCode;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		setString(PREF_TOKEN, token);
		this.token = token;
	}

	/**
	 * Turns a null nickname into "" and caches that in the field only; nothing is written to disk.
	 */
	public String getUserNickName() {
		if (this.userNickName == null)
			this.userNickName = "";
		return this.userNickName;
	}
	public void setUserNickName(String userName) {
		setString(PREF_userNickname, userName);
		this.userNickName = userName;
	}
	public String getUserLoginName() {
		return this.userLoginName;
	}

	public void setUserLoginName(String userName) {
		setString(PREF_userLoginName, userName);
		this.userLoginName = userName;
	}

	protected static BaseAppPreference INSTANCE;
	private String UUID;

	/**
	 * The first call runs the constructor, which reads the file, so it needs BaseApplication's
	 * context to be available.
	 */
	public static BaseAppPreference getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new BaseAppPreference();
		}
		return INSTANCE;
	}

	/**
	 * Without a Context, getString gives null and getInt gives 0, so fields load as null or 0
	 * rather than the listed defaults; runningBpm, for example, would be 0, not 160.
	 */
	public BaseAppPreference() {
		visitNum = getInt(PREF_VISITNUM, 0);
		userId = getString(PREF_userId, "");
		userLoginName = getString(PREF_userLoginName, "");
		userNickName = getString(PREF_userNickname, "");
		UUID = getString(PREF_uuid, "");
		userPasswordMd5 = getString(PREF_userPasswordmd5, "");
		token = getString(PREF_TOKEN, "");
		collectQrCode = getString(PREF_collectQrCode, "");
		phoneNumber = getString(PREF_phoneNum, "");
		runningDistance = getInt(PREF_RUNNING_DISTANCE, 5);
		runningDuration = getInt(PREF_RUNNING_DURATION, 30);
		runningBpm = getInt("savebpm", 160);
		// Must follow the runningBpm read because its default is that value: with neither key
		// saved, both become 160.
		runningBpmEnd = getInt("savebpmend", runningBpm);

		hasChangeMusicSetting = getBoolean(PREF_HAS_CHANGE_MUSIC_SETTING, false);
	}

	protected SharedPreferences.Editor editor() {
		SharedPreferences.Editor editor = preferences().edit();
		return editor;
	}

	/**
	 * Returns null when the application Context is null.
	 */
	protected SharedPreferences preferences() {
		Context context = BaseApplication.getContext();
		return context != null ? context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE) : null;
	}

	public void setFloat(String key, float values) {
		// commit writes synchronously; its success flag is discarded here and in the other
		// setters.
		editor().putFloat(key, values).commit();
	}

	/**
	 * Without preferences this returns 0, not defValue.
	 */
	public float getFloat(String key, float defValue) {
		SharedPreferences prefer = preferences();
		return prefer != null ? prefer.getFloat(key, defValue) : 0;
	}
	public void setLong(String key, Long values) {
		editor().putLong(key, values).commit();
	}
	/**
	 * The Long default is unboxed for getLong; without preferences the result is 0.
	 */
	public Long getLong(String key, Long defValue) {
		SharedPreferences prefer = preferences();
		return prefer != null ? prefer.getLong(key, defValue) : 0;
	}
	public void setString(String key, String values) {
		editor().putString(key, values).commit();
	}

	public void setInt(String key, int values) {
		editor().putInt(key, values).commit();
	}

	public void setBoolean(String key, boolean values) {
		editor().putBoolean(key, values).commit();
	}

	/**
	 * Without preferences this returns 0, not defValue.
	 */
	public int getInt(String key, int defValue) {
		SharedPreferences prefer = preferences();
		return prefer != null ? prefer.getInt(key, defValue) : 0;
	}

	/**
	 * Without preferences this returns null, not defValue.
	 */
	public String getString(String key, String defValue) {
		SharedPreferences prefer = preferences();
		return prefer != null ? prefer.getString(key, defValue) : null;
	}

	/**
	 * Without preferences this returns false, not defValue.
	 */
	public boolean getBoolean(String key, boolean defValue) {
		SharedPreferences prefer = preferences();
		return prefer != null ? prefer.getBoolean(key, defValue) : false;
	}

	/**
	 * Rereads the stored count rather than the field, then writes it back incremented: stored 3
	 * becomes 4 on disk and in visitNum.
	 */
	public void increaseVisitNum() {
		int value = getInt(PREF_VISITNUM, 0);
		value++;
		this.setInt(PREF_VISITNUM, value);
		visitNum = value;
	}

	public int getVisitNum() {
		return visitNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		setString(PREF_userId, userId);
		this.userId = userId;
	}

	public String getUserPasswordMd5() {
		return userPasswordMd5;
	}

	public void setUserPasswordMd5(String userPasswordMd5) {
		setString(PREF_userPasswordmd5, userPasswordMd5);
		this.userPasswordMd5 = userPasswordMd5;
	}

	public int getRunningBpmEnd() {
		return runningBpmEnd;
	}

	public void setRunningBpmEnd(int bpmEnd) {
		setInt("savebpmend", bpmEnd);
		this.runningBpmEnd = bpmEnd;
	}

	public int getRunningBpm() {
		return runningBpm;
	}

	public void setRunningBpm(int runningBpm) {
		setInt("savebpm", runningBpm);
		this.runningBpm = runningBpm;
	}

	public int getRunningDuration() {
		return runningDuration;
	}

	public void setRunningDuration(int runningDuration) {
		setInt(PREF_RUNNING_DURATION, runningDuration);
		this.runningDuration = runningDuration;
	}

	public int getRunningDistance() {
		return runningDistance;
	}

	public void setRunningDistance(int runningDistance) {
		setInt(PREF_RUNNING_DISTANCE, runningDistance);
		this.runningDistance = runningDistance;
	}

	public boolean isHasChangeMusicSetting() {
		return hasChangeMusicSetting;
	}

	public void setHasChangeMusicSetting(boolean hasChangeMusicSetting) {
		setBoolean(PREF_HAS_CHANGE_MUSIC_SETTING, hasChangeMusicSetting);
		this.hasChangeMusicSetting = hasChangeMusicSetting;
	}

	/**
	 * Requires both the cached login name and password hash to be non-empty; the token is not
	 * consulted.
	 */
	public boolean isLogin() {
		return (!TextUtils.isEmpty(this.userLoginName))
				&& (!TextUtils.isEmpty(this.userPasswordMd5));
	}

	/**
	 * Checks the cached token field, not the file.
	 */
	public boolean hasToken() {
		return (!TextUtils.isEmpty(this.token));
	}

	/**
	 * Clears every key in the file, including running settings, the music list and JSON entries.
	 * Only the listed fields are reset; the running values and hasChangeMusicSetting keep their
	 * in-memory values until the next construction.
	 */
	public void logout() {
		this.userId = "";
		this.userLoginName = "";
		this.phoneNumber = "";
		this.collectQrCode = "";
		this.userNickName = "";
		this.userPasswordMd5 = "";
		this.visitNum = 0;
		token = "";
		this.UUID = "";
		editor().clear().commit();
	}

	/**
	 * Performs the same steps as logout.
	 */
	public void clear() {
		this.userId = "";
		this.userLoginName = "";
		this.phoneNumber = "";
		this.collectQrCode = "";
		this.userNickName = "";
		this.userPasswordMd5 = "";
		this.visitNum = 0;
		token = "";
		this.UUID = "";
		editor().clear().commit();
	}
	/**
	 * The music list is kept only on disk; getMusicList rereads it on each call.
	 */
	public void setMusicList(String musicStr) {
		setString(PREF_MUSIC_LIST, musicStr);

	}
	/**
	 * Shares the file with the fixed keys, so a matching key overwrites that setting; logout and
	 * clear erase these entries too.
	 */
	public void setJson(String key,String json){
		setString(key,json);
	}
	public String getJson(String key,String defVal) {
		return getString(key, defVal);
	}
	public String getMusicList() {
		return getString(PREF_MUSIC_LIST, "");
	}

	public String getUUID() {
		return UUID;
	}

	/**
	 * Updates the field before writing, the reverse of the other setters; the final state is the
	 * same.
	 */
	public void setUUID(String uUID) {
		UUID = uUID;
		setString(PREF_uuid, uUID);
	}

}
