/*
 * Keeps a racing game's player progress in one private SharedPreferences file through a single
 * shared instance: gold, unlocked and selected cars, level stars and scores, items, daily rewards,
 * achievements, tutorials, car upgrades and generic counters. Callers must run init with an
 * Activity first, then load, which fills the in-memory fields from storage. Most numbers are held
 * in memory XORed with randomKey. Setters stage masked writes in one shared editor, and those
 * writes reach disk only when save or synSave commits. Combat stage bests sit in the generic time
 * counters beside mirror entries, which checkCombatVsResult uses to cross-check them.
 */
package com.raldador.race.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.raldador.race.data.ResDefine.AchiView;
import com.raldador.race.data.ResDefine.Config;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

public class UserData {
	/**
	 * Receives the outcome of synLoad or synSave on the worker thread; both always pass 0.
	 */
	public static interface Callback{
		void onFinish(int error);
	}

	private static final String save_name = "race_save.dat";
	private static final int saveKey = 875902519;

	private SharedPreferences.Editor editor = null;
	private SharedPreferences pref = null;

	public int gift_car_count = -1;
	/**
	 * Read from storage with loadInt, so it holds the randomKey-masked form, not the plain score.
	 */
	public int combatScore = 0;
	public int combatStageScore = 0;
	public boolean combat_b_open = true;
	private static UserData instance = null;
	/**
	 * Drawn anew for each instance and never stored; set and loadInt both apply it, so the value
	 * on disk does not depend on it and only the in-memory copies do.
	 */
	private int randomKey = Utils.randomInRange(1, Integer.MAX_VALUE);

	//用于保存成绩、levl
	private int now_id = -1;
	/**
	 * With now_id (-1 for none), the pending combat stage and time that getSumScore found to beat
	 * the stored best; checkCombatVsResult writes them out.
	 */
	private long now_score = 0;


	boolean is_music_enable = true;
	/**
	 * gold, unlocked_car, select_car, level_star, level_score, item_count, achi_statistics,
	 * comm_count, comm_time_count, user_avatar and the daily fields hold values XORed with
	 * randomKey; achi_record, game_teach and car_upgrade_data hold plain values, and total_score
	 * is a plain sum.
	 */
	int gold = 0;
	int unlocked_car = 1;
	int select_car = 0;
	int[] level_star = new int[100];
	int[] level_score = new int[100];
	int[] item_count = new int[10];
	int[] achi_record = new int[10];
    int[] achi_statistics = new int[10];
    /**
     * One int per car, with up to four attribute levels packed one byte each.
     */
    int[] car_upgrade_data = new int[15];
	int[] game_teach = new int[2];
	int[] comm_count = new int[10];
	long[] comm_time_count = new long[15];
	public ArrayList<AchiInfo> achi_lists = new ArrayList<AchiInfo>();

	String user_name = "";
	int	user_avatar = 0;
	int user_rank = -1;
	int	total_score = 0;
	
	/**
	 * Kept in memory only and never written to preferences.
	 */
	int come_from_flag = 0;
	
	private int daily_days = 0;
	private long daily_nextday = 0;
	private boolean is_first_launch = true;
	private boolean is_gift_01 = true;
	/**
	 * Set by load to the number of levels with three stars; setCurrentLevel overwrites it in
	 * memory only.
	 */
	protected int	current_level = 0;
	
	
	
	UserData() {

	}
	/**
	 * Must run before load or any setter, since pref and editor stay null until here; it uses the
	 * application context rather than the Activity itself.
	 */
	public void init(Activity activity){
		pref = activity.getApplicationContext().getSharedPreferences(save_name, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * Creates the instance on first call; init and load must still be called on it.
	 */
	public static UserData instance() {
		if (instance == null) {
			instance = new UserData();
		}
		return instance;
	}

	/**
	 * The achievement list is built before unlockCar(0) runs, so the statistic update that call
	 * can trigger refreshes real entries.
	 */
	public synchronized void load() {
		gold = loadInt(Config.GOLD_KEY, 0);
		unlocked_car = loadInt(Config.UNLOCKED_CAR_KEY, 0);
		select_car = loadInt(Config.SELECT_CAR_KEY, 0);


		// Reset, then counted: each level whose unmasked star count is at least 3 adds one.
		current_level = 0;
		for (int i = 0; i < level_star.length; i++) {
			level_star[i] = loadInt(Config.LEVEL_STAR_KEY + i, 0);
			if ((level_star[i]^randomKey) >= 3){
				current_level++;
			}
		}
		for (int i = 0; i < level_score.length; i++) {
			level_score[i] = loadInt(Config.LEVEL_SCORE_KEY + i, 0);
			// total_score is kept unmasked, so each stored score is unmasked with getInt before it
			// is added.
			total_score += getInt(level_score[i]);
		}

		for (int i = 0; i < item_count.length; i++) {
			// Items default to one each when nothing is stored.
			item_count[i] = loadInt(Config.ITEM_COUNT_KEY + i, 1);
		}


		daily_days = loadInt(Config.GET_DAYS_KEY, 0);
		daily_nextday = loadLong(Config.GET_NEXTDAY_KEY, 0);


		for (int i = 0; i < achi_record.length; i++) {
            // Bit sets and upgrade bytes are read with loadOrgInt and stay unmasked in memory,
            // matching setOrgInt on write.
            achi_record[i] = loadOrgInt(Config.ACHIEVEMENT_KEY + i, 0);
        }

		for (int i = 0; i < game_teach.length; i++) {
			game_teach[i] = loadOrgInt(Config.GAME_TEACH_KEY + i, 0);
		}

		for (int i = 0; i < car_upgrade_data.length; i++) {
			car_upgrade_data[i] = loadOrgInt(Config.CAR_UPGRADE_KEY + i, 0);
		}

		for (int i = 0; i < comm_count.length; i++) {
			comm_count[i] = loadInt(Config.COMM_COUNT_KEY + i, 0);
		}
		for (int i = 0; i < comm_time_count.length; i++) {
			// Default -1 marks an empty slot; the combat code treats a negative best as no time
			// yet.
			comm_time_count[i] = loadLong(Config.COMM_TIME_COUNT_KEY + i, -1);
		}

		is_first_launch = loadBool(Config.FIRST_LAUNCH_KEY, true);
		// The stored flag is cleared and committed at once, but the field stays true, so
		// isFirstLaunch reports true for the whole first run.
		if (is_first_launch) {
			set(Config.FIRST_LAUNCH_KEY, false);
			save();
		}

		is_gift_01 = loadBool(Config.GIFT_01, true);
		
		user_avatar = loadInt(Config.USER_AVATAR_KEY, 0);
		user_name = loadString(Config.USER_NAME_KEY, "");

		for (int i = 0; i < achi_statistics.length; i++) {
            achi_statistics[i] = loadInt(Config.ACHI_STATISTICS_KEY + i, 0);
        }

		// The achievement table is rebuilt from the resource file and sorted by AchiInfo's natural
		// order; if create returns null the previous list is kept.
		XDReader reader = XDReader.create(AchiView.ACHI_FILE);
		if (reader != null) {
			achi_lists.clear();
			for (int i = 0; i < reader.getRecordCount(); i++){
				AchiInfo achi = AchiInfo.create(reader);
				achi_lists.add(achi);
			}
			Collections.sort(achi_lists);
		} else {
			Debug.loge("RACE_USERDATA", "成就表加载错误");
		}

		is_music_enable = loadBool(Config.SOUND_CONFIG, true);

		// Car 0 is always unlocked. On first load this sets bit 0, bumps statistic 4 and selects
		// car 0; later loads find the bit set and change nothing.
		unlockCar(0);

		combatScore = loadInt(Config.COMBAT_SCORE, 0);
	}

	/**
	 * Runs load on a new thread and then calls back from that thread; callers should not read
	 * fields until the callback.
	 */
	public void synLoad(final UserData.Callback callback){
		new Thread(new Runnable() {
			@Override
			public void run() {
				load();
				if (callback != null){
					callback.onFinish(0);
				}
			}
		}).start();
	}

	/**
	 * commit writes every change the set methods staged; until this or synSave runs, changes exist
	 * only in the editor.
	 */
	public synchronized void save() {
		editor.commit();
	}

	public void synSave(final UserData.Callback callback){
		new Thread(new Runnable() {
			@Override
			public void run() {
				save();
				if (callback != null){
					callback.onFinish(0);
				}
			}
		}).start();
	}
	
	/**
	 * Example: addGold passes gold already XORed with randomKey, so the two randomKey XORs cancel
	 * and disk gets the plain 100 under the fixed mask alone.
	 */
	public void set(String key, int value){
		editor.putInt(key, (value^0x34353637)^randomKey);
	}

	/**
	 * Writes a plain value under the fixed mask only; pair it with loadOrgInt, not loadInt.
	 */
	public void setOrgInt(String key, int value) {
		editor.putInt(key, value^0x34353637);
	}

	public void set(String key, float value){
		editor.putFloat(key, value);
	}

	public void set(String key, boolean value){
		editor.putBoolean(key, value);
	}

	public void set(String key, String value){
		editor.putString(key, value);
	}

	public void set(String key, Set<String> value){
		editor.putStringSet(key, value);
	}

	/**
	 * Same masking as the int version, with the int constants widened to long.
	 */
	public void set(String key, long value){
		editor.putLong(key, (value^0x34353637)^randomKey);
	}

	/**
	 * Reverses set: a stored plain value under the fixed mask comes back XORed with randomKey, the
	 * in-memory form. The default is pre-masked, so a missing key yields defaultValue^randomKey;
	 * for example, default 0 gives randomKey.
	 */
	public int loadInt(String key, int defaultValue){
		return (pref.getInt(key, defaultValue^0x34353637)^0x34353637)^randomKey;
	}

	//读取不经随机密钥处理的数据
	public int loadOrgInt(String key, int defaultValue) {
		// For an absent key this yields defaultValue unchanged.
		return pref.getInt(key, defaultValue^0x34353637)^0x34353637;
	}

	public String loadString(String key, String defaultValue){
		return pref.getString(key, defaultValue);
	}

	public boolean loadBool(String key, boolean defaultValue){
		return pref.getBoolean(key, defaultValue);
	}

	public float loadFloat(String key, float defaultValue){
		return pref.getFloat(key, defaultValue);
	}

	public Set<String> loadStringSet(String key, Set<String> defaultValue){
		return pref.getStringSet(key, defaultValue);
	}

	public long loadLong(String key, long defaultValue){
		return (pref.getLong(key, defaultValue^0x34353637)^0x34353637)^randomKey;
	}

	/**
	 * Stage bests live in the generic time counters at the indexes held in TIME_COBAT_BEST_ID, and
	 * level must index that table.
	 */
	public void setCombatVsResult(int level, final long score)
	{
		setTimeCount(ResDefine.STORE.TIME_COBAT_BEST_ID[level], score);
	}

	public long getCombatVsResult(int level)
	{
		Debug.logd("race_combat" , "level:"+level+" score:"+getTimeCount(ResDefine.STORE.TIME_COBAT_BEST_ID[level]));
		return getTimeCount(ResDefine.STORE.TIME_COBAT_BEST_ID[level]);
	}
	//得到的时间为负数
	public void setCombatVsResult1(int level, final long score)
	{
		setTimeCount(ResDefine.STORE.TIME_COBAT_BEST1_ID[level], score);
	}
	/**
	 * The mirror holds the negated best, with one more subtracted for the last stage, as
	 * checkCombatVsResult writes it.
	 */
	public long getCombatVsResult1(int level)
	{
		return getTimeCount(ResDefine.STORE.TIME_COBAT_BEST1_ID[level]);
	}

	/**
	 * Totals all stage bests, using score at level_i when it is better. With stored bests 40, 55,
	 * -1 and score 50 at stage 1, the total is 40+50-1=89, and stage 1 with 50 becomes pending.
	 */
	public long getSumScore(int level_i, long score)
	{
		long sum = 0;
		for (int j = 0; j < ResDefine.STORE.TIME_COBAT_BEST_ID.length; j++){

			if (j != level_i)
			{
				sum += getCombatVsResult(j);
			}
			else
			{
				Debug.logd("race_combat" , "i:"+j+" score:"+score);
				// Lower is better here: the new score only counts, and is kept as pending for
				// checkCombatVsResult, when it beats the stored one or none is stored (negative).
				if (getCombatVsResult(j) < 0 || getCombatVsResult(j) > score)
				{
					sum += score;
					now_id = j;
					now_score = score;
				}
				else
				{
					sum += getCombatVsResult(j);
				}
			}
		}
		return sum;
	}

	/**
	 * Matching pairs cancel: b with -b gives 0, the last stage's b with -b-1 gives -1, and an
	 * empty stage (-1) pairs with 1, or 0 when it is last. Consistent data therefore totals
	 * exactly -1.
	 */
	public void checkCombatVsResult()
	{
		Debug.logd("race_combat" , "It is checkCombatVsResult");
		long sum = 0;
		long sum1 = 0;
		for(int i = 0; i < ResDefine.STORE.TIME_COBAT_BEST_ID.length; i++){
			sum += getCombatVsResult(i);
		}
		for (int i = 0; i < ResDefine.STORE.TIME_COBAT_BEST_ID.length; i++)
		{
			// A stage with no best yet (-1) counts the mirror that matches it (1, or 0 for the last).
			sum1 += getCombatVsResult(i) < 0 ? (i < ResDefine.STORE.TIME_COBAT_BEST_ID.length - 1 ? 1 : 0) : getCombatVsResult1(i);
		}
		// Any other total means a best and its mirror disagree, so every best is rebuilt from the
		// mirror's absolute value; for the last stage |-b-1| is b+1, and the extra 1 is taken off.
		if (sum + sum1 + 1 != 0)
		{
			for (int i = 0; i < ResDefine.STORE.TIME_COBAT_BEST_ID.length; i++)
			{
				setCombatVsResult(i, Math.abs(getCombatVsResult1(i)));
				if (i == ResDefine.STORE.TIME_COBAT_BEST_ID.length-1)
				{
					setCombatVsResult(i, getCombatVsResult(i) - 1);
				}
			}
		}
		else if (now_id >= 0)
		{
			// Only on consistent data is the pending time written, with its new mirror; 50 at a
			// middle stage stores 50 and -50.
			setCombatVsResult(now_id, now_score);
			if (now_id < ResDefine.STORE.TIME_COBAT_BEST_ID.length-1)
			{
				setCombatVsResult1(now_id, now_score * -1);
			}
			else
			{
				setCombatVsResult1(now_id, now_score * -1 - 1);
			}
		}
		// Both branches are committed at once.
		save();
	}



	/**
	 * XOR is its own inverse, so the same call masks a plain value and unmasks a held one.
	 */
	public int getInt(int value){
		return value^randomKey;
	}

	public long getLong(long value){
		return value^randomKey;
	}

//-------------------------------游戏本体----------------------------------
	public boolean isMusicEnable() {
		return is_music_enable;
	}

	/**
	 * Writes only when the value changes and does not commit; the next save persists it.
	 */
	public void setMusicEnable(boolean is_music_enable) {
		if (this.is_music_enable != is_music_enable) {
			this.is_music_enable = is_music_enable;
			set(Config.SOUND_CONFIG, this.is_music_enable);
		}
	}

	public int getGold() {
		return gold^randomKey;
	}

	/**
	 * Refuses results at or over GOLD_MAX or below zero; 100 gold plus -150 leaves gold unchanged
	 * and returns false. Accepted changes are committed on a background thread.
	 */
	public boolean addGold(int count) {
		int res = getGold() + count;

		if (res < Config.GOLD_MAX && res >= 0) {
			gold = res^randomKey;
			set(Config.GOLD_KEY, gold);
			synSave(null);
			return true;
		} else {
			return false;
		}
	}

	private int getUnlockedCar(){
		return unlocked_car^randomKey;
	}

	private void setUnlockedCar(int id){
		unlocked_car = (id^randomKey);
		set(Config.UNLOCKED_CAR_KEY, unlocked_car);
	}

	/**
	 * The plain unlocked_car is a bit mask with bit id per car; 0b101 means cars 0 and 2.
	 */
	public boolean isCarUnlocked(int id){

		boolean result = ((getUnlockedCar() & (1 << id)) > 0);
		return result;
	}

	
	/**
	 * Returns false for a car already unlocked. Otherwise it sets the car's bit, counts it in
	 * statistic 4 and selects it, which commits.
	 */
	public boolean unlockCar(int id){
		boolean result = true;
		if (!isCarUnlocked(id)) {
			setUnlockedCar(getUnlockedCar() | (1 << id));
			addAchiStatistics(4, 1);

			//如果成功解锁车辆,就要选择它
			selectCar(id);
		} else {
			result = false;
		}
		return result;
	}
	
	public boolean selectCar(int id){
		if (isCarUnlocked(id)) {
			saveSelectCar(id);
			return true;
		}
		return false;
	}
	
	public int getSelectCar(){
		return (select_car^randomKey);
	}
	
	
	private void saveSelectCar(int id){
		select_car = (id^randomKey);
		set(Config.SELECT_CAR_KEY, select_car);
		save();
	}
	
	public int getItemCount(int itemIndex) {
		if (itemIndex >= 0 && itemIndex < item_count.length) {
			return (item_count[itemIndex]^randomKey);
		}
		
		return 0;		
	}

	/**
	 * A negative result is always refused, but the ITEM_MAX cap applies only when adding, so a
	 * count above the cap can still be reduced.
	 */
	public boolean addItem(int itemIndex, int integralValue){
		if (itemIndex >= 0 && itemIndex < item_count.length) {
			int res = getItemCount(itemIndex) + integralValue;

			if (res < 0 || (integralValue > 0 && res > Config.ITEM_MAX)){
				return false;
			}

			return forceAddItem(itemIndex, integralValue);
		}
		return false;
	}

	/**
	 * Skips both limits and commits immediately; out-of-range indexes return false.
	 */
	public boolean forceAddItem(int itemIndex, int integralValue){
		if (itemIndex >= 0 && itemIndex < item_count.length) {
			item_count[itemIndex] = (getItemCount(itemIndex) + integralValue)^randomKey;

			set(Config.ITEM_COUNT_KEY + itemIndex, item_count[itemIndex]);
			save();
			return true;
		}
		return false;
	}
		
	
	/**
	 * Out-of-range levels report 3 stars, so setLevelStar refuses them before it indexes the
	 * array.
	 */
	public int getLevelStar(int level){
		if (level >= 0 && level < level_star.length){
			return (level_star[level]^randomKey);
		}
		return 3;
	}

	/**
	 * Stars only rise: a value above 3, or one not above the current count, returns false. A
	 * level's first reach of 3 increments statistic 0. Nothing is committed here.
	 */
	public boolean setLevelStar(int level, int value){
		if (value > 3 || getLevelStar(level) >= value) {
			return false;
		}
		//记录三星通过的关卡数，用于成就系统
		if (value == 3 && getLevelStar(level) < 3){
			addAchiStatistics(0, 1);
		}
		int res = Math.max(getLevelStar(level), value);
		level_star[level] = (res^randomKey);
		set(Config.LEVEL_STAR_KEY + level, level_star[level]);
		return true;
	}
	
	
	/**
	 * Out-of-range levels report Integer.MAX_VALUE, so setLevelScore refuses them.
	 */
	public int getLevelScore(int level){
		if (level >= 0 && level < level_score.length){
			return (level_score[level]^randomKey);
		}
		return Integer.MAX_VALUE;
	}
	
	/**
	 * Keeps only a higher score and moves total_score by the difference; old 300 and new 450 add
	 * 150. Not committed.
	 */
	public boolean setLevelScore(int level, int value){
		if (getLevelScore(level) >= value){
			return false;
		}
		total_score -= getLevelScore(level);
		total_score += value;
		level_score[level] = (value^randomKey);
		set(Config.LEVEL_SCORE_KEY + level, level_score[level]);
		return true;
	}

	public int getTotalScore(){
		
		return total_score;
	}
	
	
	/**
	 * Increments the stored count of days and commits.
	 */
	public void addDays(){
		daily_days = ((getTotalDays() + 1)^randomKey);
		set(Config.GET_DAYS_KEY, daily_days);
		save();
	}
	
	/**
	 * Cycles through a 7-day week; a total of 9 days gives 2.
	 */
	public int getDays(){
		return ((daily_days^randomKey)%7);
	}
	
	public int getTotalDays(){
		return (daily_days^randomKey);
	}
	
	public boolean isFirst7Days(){
		if ((daily_days^randomKey) < 7){
			return true;
		} else {
			return false;
		}
	}
	
	
	public void setDailyLastTime(){
		// Stores the start of tomorrow from getNextDayTime, masked like other numbers, and
		// commits.
		daily_nextday = (getNextDayTime()^randomKey);
		set(Config.GET_NEXTDAY_KEY, daily_nextday);
		save();
	}
	
	public long getDailyLastTime(){
		return (daily_nextday^randomKey);
	}
	
	/**
	 * The extra randomKey XOR here is undone by the one in getADFreeMoney, so disk holds n under
	 * the fixed mask alone; the three similar pairs below work the same way.
	 */
	public void setADFreeMoney(final int n){
		set(Config.AD_FREE_MONEY_KEY, (n)^randomKey);
		synSave(null);
	}
	
	public int getADFreeMoney(){
		return (loadInt(Config.AD_FREE_MONEY_KEY, 0)^randomKey);
	}
	
	public void setADFreeMoneyFirst(final int n){
		set(Config.AD_FREE_MONEY_FIRST_KEY, (n)^randomKey);
		synSave(null);
	}
	
	public int getADFreeMoneyFirst(){
		return (loadInt(Config.AD_FREE_MONEY_FIRST_KEY, 0)^randomKey);
	}
	
	public void setADFreeTicket(final int n){
		set(Config.AD_FREE_TICKET_KEY, (n)^randomKey);
		synSave(null);
	}
	
	public int getADFreeTicket(){
		return (loadInt(Config.AD_FREE_TICKET_KEY, 0)^randomKey);
	}
	
	public void setADFreeTicketFirst(final int n) {
		set(Config.AD_FREE_TICKET_FIRST_KEY, (n)^randomKey);
		synSave(null);
	}
	
	public int getADFreeTicketFirst() {
		return (loadInt(Config.AD_FREE_TICKET_FIRST_KEY, 0)^randomKey);
	}

    /**
     * Ids map to 31 bits per int, leaving the sign bit unused so the > 0 test holds; id 40 is bit
     * 9 of word 1. Not committed.
     */
    public void setAchiReceived(int id) {
        int index = id / 31;
        int bit = id % 31;
		if (index >= 0 && index < achi_record.length) {
            achi_record[index] = achi_record[index] | (1 << bit);
            setOrgInt(Config.ACHIEVEMENT_KEY + index, achi_record[index]);
        }
    }

    public boolean isAchiReceived(int id) {
        int index = id / 31;
        int bit = id % 31;
        if (index >= 0 && index < achi_record.length) {
            return (achi_record[index] & (1 << bit)) > 0;
        } else {
            Debug.logd("RACE_USERDATA_ERROR" , "成就越界");
            return false;
        }
    }

	/**
	 * True when any listed achievement is met but not yet collected.
	 */
	public boolean hasAchiNotAccept(){
		for (AchiInfo info : achi_lists){
			if (info.isAchieved() && !info.isGetted()){
				return true;
			}
		}

		return false;
	}

	/**
	 * Same 31-bit layout as achievements; two words cover ids 0 to 61.
	 */
	public void setGameTeach(int id) {
		int index = id / 31;
		int bit = id % 31;
		if (index >= 0 && index < game_teach.length) {
			game_teach[index] = game_teach[index] | (1 << bit);
			setOrgInt(Config.GAME_TEACH_KEY + index, game_teach[index]);
		}
	}

	public boolean isGameTeach(int id) {
		int index = id / 31;
		int bit = id % 31;
		if (index >= 0 && index < game_teach.length) {
			return (game_teach[index] & (1 << bit)) > 0;
		}

		return false;
	}

	public boolean isFirstLaunch() {
		return is_first_launch;
	}
	
	public boolean isGift01(){
		return is_gift_01;
	}
	
	

	public void setGift01(){
		// Marks the gift as taken; not committed.
		is_gift_01 = false;
		set(Config.GIFT_01, is_gift_01);
	}
	
	/**
	 * Rank comes from the plain total score; the avatar is unmasked before use.
	 */
	public UserInfo getUserInfo() {
		UserInfo info = new UserInfo(RankManager.getRank(getTotalScore()),
				user_name, total_score, getInt(user_avatar));
		return info;
	}

	public void setUserName(String name) {
		user_name = name;
		set(Config.USER_NAME_KEY, user_name);
	}
	
	public void setUserAvatar(int a) {
		// Held masked like other numbers, which is why getUserInfo unmasks it.
		user_avatar = getInt(a);
		set(Config.USER_AVATAR_KEY, user_avatar);
	}

	public int getAchiStatistics(int index){
        return getInt(achi_statistics[index]);
    }

    /**
     * Unmasks, adds and re-masks the counter, then refreshes every achievement against the new
     * count. Indexes used in this class: 0 three-star levels, 2 upgrades, 3 fully upgraded cars, 4
     * unlocked cars.
     */
    public void addAchiStatistics(int index, int value){
        achi_statistics[index] = getInt(getInt(achi_statistics[index]) + value);

        set(Config.ACHI_STATISTICS_KEY + index, achi_statistics[index]);
        freshAchiState();
    }


    private void freshAchiState(){
        if (achi_lists == null){
            return;
        }
        for (AchiInfo info: achi_lists){
            info.fresh();
        };
    }

	//这里做数据合法验证
	public int getCarUpgradeLevel(int index, int attrIndex){
		// Each car's int packs byte-wide attribute levels; 0x00030201 gives level 2 for attrIndex
		// 1. Out-of-range cars return -1.
		if (index >= 0 && index < car_upgrade_data.length){
			return (car_upgrade_data[index] >>> (attrIndex * 8)) & 0xFF;
		}
		return -1;
	}

	/**
	 * Replaces one byte: clear masks out that attribute's byte, then the new level is ORed in. The
	 * level is cut to 8 bits, so 256 becomes 0.
	 */
	private void setCarUpgradeLevel(int index, int attrIndex, int level){
		if ( index >= 0 && index < car_upgrade_data.length){
			level = level & 0xFF;
			int data = car_upgrade_data[index];

			int clear = (0xFF << (attrIndex * 8));
			clear = ~clear;

			data = data & clear;
			data = data | (level << (attrIndex * 8));

			car_upgrade_data[index] = data;

			addAchiStatistics(2, 1);
			//判断车辆是否满级
			CarInfo info = GameConfig.instance().getCarInfo(index);
			// A car counts as fully upgraded when all four bytes equal its max level; max 5 needs
			// 0x05050505.
			int v = 0x01010101;
			if (car_upgrade_data[index] == v * info.getAttrMaxLevel()) {
				addAchiStatistics(3, 1);
			}
			setOrgInt(Config.CAR_UPGRADE_KEY + index, car_upgrade_data[index]);


			Debug.logd("RACE_USER_DATA", "当前属性等级为" + car_upgrade_data[index]);
		}
	}

	/**
	 * For an out-of-range car the read gives -1, the write gets 0, and the write is ignored.
	 */
	public void upgradeCarLevel(int index, int attrIndex){
		setCarUpgradeLevel(index, attrIndex, getCarUpgradeLevel(index, attrIndex) + 1);
	}

	//通用计数保存
	public int getCountValue(int index){
		// Negative indexes return -1; values are held masked and returned plain.
		if (index < 0) {
			return -1;
		} else if (index >= comm_count.length) {
			Debug.loge("RACE_USERDATA", "通用存储空间不足,需扩容");
		}
		int tmp = getInt(comm_count[index]);
		return tmp;
	}

	public void setCountValue(int index, int value){
		if (index < 0) {
			return;
		} else if (index >= comm_count.length) {
			Debug.loge("RACE_USERDATA", "通用存储空间不足,需扩容");
		}
		comm_count[index] = getInt(value);

		set(Config.COMM_COUNT_KEY + index, comm_count[index]);
	}

	/**
	 * Negative indexes return Long.MIN_VALUE; an unset slot reads as -1 after unmasking.
	 */
	public long getTimeCount(int index) {
		if (index < 0) {
			return Long.MIN_VALUE;
		} else if (index >= comm_time_count.length) {
			Debug.loge("RACE_USERDATA", "通用时间计数器通用存储空间不足,需扩容");
		}
		long value = getLong(comm_time_count[index]);
		return value;
	}

	public void setTimeCount(int index, long nowInMills) {
		if (index < 0) {
			return;
		} else if (index >= comm_time_count.length) {
			Debug.loge("RACE_USERDATA", "通用时间计数器存储空间不足,需扩容");
		}
		comm_time_count[index] = getLong(nowInMills);
		set(Config.COMM_TIME_COUNT_KEY + index, comm_time_count[index]);
	}

	public void setCurrentLevel(int level){
		current_level = level;
	}
	public int getCurrentLevel(){
		return current_level;
	}
	
	public long getTodayTime(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Sets today's date at 00:00 local time; this Calendar.set overload leaves seconds and
		// milliseconds as read from the clock.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0);
		return c.getTimeInMillis();
	}
	
	public long getNextDayTime(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Adding one to the day relies on Calendar's lenient rollover, so the 31st of a month
		// becomes the 1st of the next.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + 1, 0, 0);
		return c.getTimeInMillis();
	}
	//当前时间
	public long getNowTime(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		return c.getTimeInMillis();

	}
	
	public void setComeFromFlag(int flag){
		// Held in memory only and starts at 0 in each new instance.
		come_from_flag = flag;
	}
	
	public int getComeFromFlag(){
		return come_from_flag;
	}
}
