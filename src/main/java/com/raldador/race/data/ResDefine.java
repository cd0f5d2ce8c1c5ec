/*
 * Names the files and keys the game loads, as string and int constants grouped into nested classes
 * by screen or subject. The only methods are the three map helpers of GameModel, which build paths
 * from a map prefix. Paths start with image/, data/ (.xd tables), model/ or sound/. The folder a
 * file sits in comes from its string, not from the class holding it. Config lists preference keys
 * and two limits, STORE numbers counter slots, and the other classes list assets.
 */
package com.raldador.race.data;

/**
 * Asset names under assets/, save keys and counter slots. Images are image/&lt;view&gt;/&lt;name&gt;.png,
 * animations .am beside them; digit atlases hold one cell per character from '0' on.
 */
public class ResDefine {

	/**
	 * ACHI_KEY_FRESH is a preference key kept outside Config, so it too must differ from every
	 * Config key. "achi_fresh" stays apart from "achi_record_" and "achi_stat_" because the text
	 * after "achi_" differs. The ARCH_ images sit in image/achi/, not in a folder named after
	 * their prefix.
	 */
	public static final class AchiView {
		public static final String ACHI_FILE = "data/achievement_data.xd";
		public static final String ACHI_KEY_FRESH = "achi_fresh";
		public static final String ARCH_BLUE = "image/achi/arch_blue.png";
		public static final String ARCH_JINDU1 = "image/achi/arch_jindu1.png";
		public static final String ARCH_JINDU2 = "image/achi/arch_jindu2.png";
		public static final String ARCH_LINGQU_BTN = "image/achi/arch_lingqu_btn.png";
		public static final String ARCH_RED = "image/achi/arch_red.png";
		public static final String ARCH_RWMB_TEXT = "image/achi/arch_rwmb_text.png";
		public static final String ARCH_WANCHENG = "image/achi/arch_wancheng.png";
		public static final String ARCH_WCJL_TEXT = "image/achi/arch_wcjl_text.png";
		public static final String ARCH_BG = "image/achi/arch_bg.png";
	}

	/**
	 * These paths span image/jidi, carport, cover, common, luck and setup. KAISAI is an .am
	 * animation although it lacks the AM_ prefix of the other two, so find animations by their .am
	 * ending. LUCK_TIME_INTERVAL is 2 * 60 * 60 * 1000 = 7,200,000 ms; the L makes the last
	 * multiply long. In CARPORT_SHUZI_BG, ':' is cell 10 because it follows '9' in character
	 * order.
	 */
	public static final class BaseRes {
		public static final String AM_CHEMINGDONGHUA = "image/jidi/chemingdonghua.am";
		public static final String AM_FORTUNEWHEEL_BTN = "image/jidi/fortunewheel_btn.am";
		public static final String KAISAI = "image/jidi/kaisai.am";
		public static final String ATTACH_FORTUNEWHEEL_BTN = "image/jidi/attach_fortunewheel_btn.png";
		public static final String CARPORT_DANQISUDU_TEXT = "image/carport/carport_danqisudu_text.png";
		public static final String CARPORT_JIANTOU_TEX = "image/carport/carport_jiantou_tex.png";
		public static final String CARPORT_JIASUDU_TEXT = "image/carport/carport_jiasudu_text.png";
		public static final String CARPORT_LAN_BG = "image/carport/carport_lan_bg.png";
		public static final String CARPORT_SHUXING_BG = "image/carport/carport_shuxing_bg.png";
		/** Digit atlas, 11 cells: 0-9 and ':' (the plus sign). */
		public static final String CARPORT_SHUZI_BG = "image/carport/carport_shuzi_bg.png";
		public static final String CARPORT_ZHUANGJIAZHI_TEXT = "image/carport/carport_zhuangjiazhi_text.png";
		public static final String CARPORT_ZUIGAOSU_TEXT = "image/carport/carport_zuigaosu_text.png";
		public static final String COVER_GIFT_BG = "image/cover/cover_gift_bg.png";
		public static final String GAME_GIFT_BTN01 = "image/cover/game_gift_btn01.png";
		public static final String GAME_GIFT_BTN02 = "image/cover/game_gift_btn02.png";
		public static final String GAME_GIVEUP_BTN01 = "image/common/game_giveup_btn01.png";
		public static final String GAME_GIVEUP_BTN04 = "image/common/game_giveup_btn04.png";
		public static final String JIDI_14RMB = "image/jidi/jidi_14rmb.png";
		public static final String JIDI_CHEMINGDONGHUA = "image/jidi/jidi_chemingdonghua.png";
		public static final String JIDI_CHENGJIU_BTN = "image/jidi/jidi_chengjiu_btn.png";
		public static final String JIDI_DENGJI_BG = "image/jidi/jidi_dengji_bg.png";
		public static final String JIDI_DUOBAO_BTN = "image/jidi/jidi_duobao_btn.png";
		public static final String JIDI_FREEJINBI = "image/jidi/jidi_freejinbi.png";
		public static final String JIDI_GAIZHUANG2_BTN = "image/jidi/jidi_gaizhuang2_btn.png";
		public static final String JIDI_GAIZHUANG_BTN = "image/jidi/jidi_gaizhuang_btn.png";
		public static final String JIDI_GOUMAI_BTN = "image/jidi/jidi_goumai_btn.png";
		public static final String JIDI_GOUMAI_BTN2 = "image/jidi/jidi_goumai_btn2.png";
		/** Grade badges C, B, A, S, indexed by CarInfo.getCarGrade(). */
		public static final String[] JIDI_GRADE = { "image/jidi/jidi_grade_c.png", "image/jidi/jidi_grade_b.png",
				"image/jidi/jidi_grade_a.png", "image/jidi/jidi_grade_s.png" };
		public static final String JIDI_HUANG = "image/jidi/jidi_huang.png";
		public static final String JIDI_HUANGJINSAI_BTN = "image/jidi/jidi_huangjinsai_btn.png";
		public static final String JIDI_JIANTOU_BTN = "image/jidi/jidi_jiantou_btn.png";
		public static final String JIDI_JINBI = "image/jidi/jidi_jinbi.png";
		/** Digit atlas, 10 cells. */
		public static final String JIDI_JINBI2_TEXT = "image/common/jidi_jinbi2_text.png";
		public static final String JIDI_JINBI_BTN = "image/jidi/jidi_jinbi_btn.png";
		public static final String JIDI_JINBI_BTN2 = "image/jidi/jidi_jinbi_btn2.png";
		public static final String JIDI_KAISAI = "image/jidi/jidi_kaisai.png";
		public static final String JIDI_KAISAI_BTN = "image/jidi/jidi_kaisai_btn.png";
		public static final String JIDI_LAN = "image/jidi/jidi_lan.png";
		public static final String JIDI_LARGE_HONGDIAN = "image/jidi/jidi_large_hongdian.png";
		public static final String JIDI_MIAOSHA = "image/jidi/jidi_miaosha.png";
		public static final String JIDI_RMB = "image/jidi/jidi_rmb.png";
		public static final String JIDI_SHUXING2_BG = "image/jidi/jidi_shuxing2_bg.png";
		public static final String JIDI_SHUXING3_BG = "image/jidi/jidi_shuxing3_bg.png";
		/** Digit atlas, 10 cells. */
		public static final String JIDI_SHUXINGZHI_TEXT = "image/jidi/jidi_shuxingzhi_text.png";
		public static final String JIDI_SHUXING_BG = "image/jidi/jidi_shuxing_bg.png";
		public static final String JIDI_ZHENGBASAI_BTN = "image/jidi/jidi_zhengbasai_btn.png";
		public static final String LUCK_1_TEXT = "image/luck/luck_1_text.png";
		public static final String LUCK_4_TEXT = "image/luck/luck_4_text.png";
		public static final String LUCK_DI_BG = "image/luck/luck_di_bg.png";
		public static final String LUCK_DUOBAO_TEXT = "image/luck/luck_duobao_text.png";
		public static final String LUCK_FREE_TEXT = "image/luck/luck_free_text.png";
		public static final String LUCK_GONGXI_TEXT = "image/luck/luck_gongxi_text.png";
		public static final String LUCK_GUANG_TEX = "image/luck/luck_guang_tex.png";
		public static final String LUCK_HEI_BG = "image/luck/luck_hei_bg.png";
		public static final String LUCK_JIXU_TEXT = "image/luck/luck_jixu_text.png";
		public static final String LUCK_LAN_BTN = "image/luck/luck_lan_btn.png";
		public static final String LUCK_LV2_BTN = "image/luck/luck_lv2_btn.png";
		public static final String LUCK_LV_BTN = "image/luck/luck_lv_btn.png";
		public static final String LUCK_QIAN_BG = "image/luck/luck_qian_bg.png";
		/**
		 * Two star textures at indexes 0 and 1, whose file names count from 1.
		 */
		public static final String[] LUCK_STAR_TEX = { "image/luck/luck_star1_tex.png", "image/luck/luck_star2_tex.png" };
		/** Free lucky draw cooldown in ms. */
		public static final long LUCK_TIME_INTERVAL = 2 * 60 * 60 * 1000L;
		public static final String LUCK_TIP = "image/luck/luck_tip.png";
		public static final String LUCK_X_BTN = "image/luck/luck_x_btn.png";
		/** Lucky draw prizes (AwardInfo.luckyCreate) and the car prizes after a pick count (luckyCarCreate). */
		public static final String LUCK_AWARD_FILE = "data/luck_award_data.xd";
		public static final String LUCK_CAR_FILE = "data/luck_car_data.xd";
		public static final String LUCK_CARD_BG = "image/luck/luck_card_bg.png";
		/** Settings / customer service panel and its text button. */
		public static final String SETUP_BG = "image/setup/setup_bg.png";
		public static final String SETUP_BTN = "image/setup/setup_btn.png";
		/** Mod shop part buttons (about 190x64, name on the left) by CarUpgradeData.UPGRADE_*. */
		public static final String[] CARPORT_PART_BTN = { "image/carport/carport_engine_btn.png",
				"image/carport/carport_wheel_btn.png", "image/carport/carport_nitro_btn.png",
				"image/carport/carport_drift_btn.png" };
		/** Frame behind the picked part button, a little larger than it; the upgrade button; "MAX". */
		public static final String CARPORT_XUANZHONG = "image/carport/carport_xuanzhong.png";
		public static final String CARPORT_SHENGJI_BTN = "image/carport/carport_shengji_btn.png";
		public static final String CARPORT_MAX = "image/carport/carport_max.png";
	}

	/**
	 * Every path is under image/jifei/. JIFEI_10, JIFEI_15 and JIFEI_30 share one pattern: the
	 * number in the constant matches the number in the file name.
	 */
	public static final class BuyGoldView {
		public static final String JIFEI_10 = "image/jifei/jifei_10.png";
		public static final String JIFEI_15 = "image/jifei/jifei_15.png";
		public static final String JIFEI_30 = "image/jifei/jifei_30.png";
		public static final String JIFEI_BG = "image/jifei/jifei_bg.png";
		public static final String JIFEI_BG1 = "image/jifei/jifei_bg1.png";
		public static final String JIFEI_BG2 = "image/jifei/jifei_bg2.png";
		public static final String JIFEI_FUHAO = "image/jifei/jifei_fuhao.png";
		/** Digit atlases, 10 cells. */
		public static final String JIFEI_JINBI = "image/jifei/jifei_jinbi.png";
		public static final String JIFEI_SHOUJIA = "image/jifei/jifei_shoujia.png";
	}

	/**
	 * CHARGE_DONGHUA's .am sits beside CHARGE_DONGHUA_TEX in image/charge/, following the
	 * animation-beside-image layout. CHARGE_ITEM_TEXT follows ItemType's order, so index 2 is the
	 * shield.
	 */
	public static final class ChargeView {
		public static final String CHARGE_ANNIU_BTN = "image/charge/charge_anniu_btn.png";
		public static final String CHARGE_BG = "image/charge/charge_bg.png";
		public static final String CHARGE_DONGHUA = "image/charge/charge_donghua.am";
		public static final String CHARGE_DONGHUA_TEX = "image/charge/charge_donghua_tex.png";
		public static final String CHARGE_HEIDI_BG = "image/charge/charge_heidi_bg.png";
		public static final String CHARGE_HUOQU_BTN = "image/charge/charge_huoqu_btn.png";
		/** Item names: missile, nitro, shield. */
		public static final String[] CHARGE_ITEM_TEXT = { "image/charge/charge_item0_text.png",
				"image/charge/charge_item1_text.png", "image/charge/charge_item2_text.png" };
		public static final String CHARGE_JINGSU_TEXT = "image/charge/charge_jingsu_text.png";
		public static final String CHARGE_MINGCI_TEXT = "image/charge/charge_mingci_text.png";
		public static final String CHARGE_MUBIAO2_TEXT = "image/charge/charge_mubiao2_text.png";
		public static final String CHARGE_MUBIAO_TEXT = "image/charge/charge_mubiao_text.png";
		public static final String CHARGE_TAOWANG_TEXT = "image/charge/charge_taowang_text.png";
		public static final String CHARGE_XING = "image/charge/charge_xing.png";
		public static final String CHARGE_ZHENGBA_TEXT = "image/charge/charge_zhengba_text.png";
		public static final String CHARGE_ZHUANGFAN_TEXT = "image/charge/charge_zhuangfan_text.png";
		public static final String CHARGE_ZHUIJI_TEXT = "image/charge/charge_zhuiji_text.png";
	}

	/**
	 * The GAME_ITEM1_BTN to GAME_ITEM3_BTN files are numbered from 1, while GAME_ITEMS is indexed
	 * from 0. So game_item1.png is GAME_ITEMS[1], and the digit in a button's name is not a
	 * GAME_ITEMS index.
	 */
	public static final class Common {
		public static final String CARPORT_JINBI_BG = "image/common/carport_jinbi_bg.png";
		/** Digit atlas, 10 cells. */
		public static final String GAME_COMMONITEM_NUM = "image/common/game_commonitem_num.png";
		public static final String GAME_ITEM1_BTN = "image/common/game_item1_btn.png";
		public static final String GAME_ITEM2_BTN = "image/common/game_item2_btn.png";
		public static final String GAME_ITEM3_BTN = "image/common/game_item3_btn.png";
		/** Award icons of item types 0 missile, 1 nitro, 2 shield. */
		public static final String[] GAME_ITEMS = { "image/common/game_item0.png", "image/common/game_item1.png",
				"image/common/game_item2.png" };
		public static final String JIDI_FANHUI_BTN = "image/common/jidi_fanhui_btn.png";
		/**
		 * Holds the same string as BaseRes.JIDI_JINBI2_TEXT, a path under image/common/, so both
		 * names follow any change made there.
		 */
		public static final String JIDI_JINBI2_TEXT = BaseRes.JIDI_JINBI2_TEXT;
		public static final String JIDI_KAISAI_BTN = "image/common/jidi_kaisai_btn.png";
		public static final String LITTLE_GOLDS = "image/common/little_golds.png";
		public static final String X_CLOSE_BTN = "image/common/x_close_btn.png";
		public static final String CONGR_BG = "image/common/congr_bg.png";
	}

	/**
	 * SharedPreferences keys. Keys ending in '_' get an index appended; no key equals another key
	 * plus digits.
	 */
	public static final class Config {
		/**
		 * GOLD_MAX is 99,999,999 and ITEM_MAX is 99, both ints. Even twice GOLD_MAX, 199,999,998,
		 * stays below Integer.MAX_VALUE of 2,147,483,647, so adding two capped amounts cannot
		 * overflow.
		 */
		public static final int GOLD_MAX = 99999999;
		public static final int ITEM_MAX = 99;
		public static final String GOLD_KEY = "gold";
		public static final String UNLOCKED_CAR_KEY = "unlocked_car";
		public static final String SELECT_CAR_KEY = "select_car";
		/**
		 * The trailing underscore separates key from index: "level_star_" + 12 gives
		 * "level_star_12". Because "level_star_" and "level_score_" differ before the index, they
		 * never produce the same string.
		 */
		public static final String LEVEL_STAR_KEY = "level_star_";
		public static final String LEVEL_SCORE_KEY = "level_score_";
		public static final String ITEM_COUNT_KEY = "item_count_";
		/**
		 * These two share "achi_" but differ before the index, so index 1 gives "achi_record_1"
		 * and "achi_stat_1", two distinct keys.
		 */
		public static final String ACHIEVEMENT_KEY = "achi_record_";
		public static final String ACHI_STATISTICS_KEY = "achi_stat_";
		public static final String GAME_TEACH_KEY = "game_teach_";
		public static final String CAR_UPGRADE_KEY = "car_upgrade_";
		public static final String COMM_COUNT_KEY = "comm_count_";
		/**
		 * The constant is named COMM_TIME_COUNT_KEY, but its text is "comm_time_". Renaming the
		 * constant leaves the saved key alone, while changing the string changes the key itself.
		 */
		public static final String COMM_TIME_COUNT_KEY = "comm_time_";
		/**
		 * These keys end without '_', so no index is appended to them.
		 */
		public static final String GET_DAYS_KEY = "daily_days";
		public static final String GET_NEXTDAY_KEY = "daily_next";
		public static final String FIRST_LAUNCH_KEY = "first_launch";
		/**
		 * GIFT_01's text, "gift_sale01", ends in digits. The key rule still holds because no other
		 * key is "gift_sale" or "gift_sale0".
		 */
		public static final String GIFT_01 = "gift_sale01";
		public static final String SOUND_CONFIG = "sound_on";
		public static final String USER_AVATAR_KEY = "user_avatar";
		public static final String USER_NAME_KEY = "user_name";
		public static final String COMBAT_SCORE = "combat_score";
		/**
		 * The _FIRST keys extend their partners with "_first", which is letters rather than
		 * digits, so "ad_money_first" stays within the rule against a key plus digits.
		 */
		public static final String AD_FREE_MONEY_KEY = "ad_money";
		public static final String AD_FREE_MONEY_FIRST_KEY = "ad_money_first";
		public static final String AD_FREE_TICKET_KEY = "ad_ticket";
		public static final String AD_FREE_TICKET_FIRST_KEY = "ad_ticket_first";
	}

	/** Cover screen: background and the start, gift code, settings, more games and exit buttons. */
	public static final class CoverView {
		/**
		 * All six are under image/cover/. COVER_GIFT_BG and the two GAME_GIFT_BTN images in the
		 * same folder are listed in BaseRes instead.
		 */
		public static final String COVER_BG = "image/cover/cover_bg.png";
		public static final String COVER_START_BTN = "image/cover/cover_start_btn.png";
		public static final String COVER_GIFT_BTN = "image/cover/cover_gift_btn.png";
		public static final String COVER_SETUP_BTN = "image/cover/cover_setup_btn.png";
		public static final String COVER_MORE_BTN = "image/cover/cover_more_btn.png";
		public static final String COVER_EXIT_BTN = "image/cover/cover_exit_btn.png";
	}

	/**
	 * Day n of DAILY_NT is at index n - 1, so day 7 is DAILY_NT[6]. In DAILY_SHU_TEXT, the times
	 * sign ':' is cell 10. The DAILY_COIN_ files are numbered from 1, and the two award lists are
	 * separate .xd tables under data/.
	 */
	public static final class DailyView {
		public static final String DAILY_AWARD_LIST1 = "data/daily_award1_data.xd";
		public static final String DAILY_AWARD_LIST2 = "data/daily_award2_data.xd";
		public static final String DAILY_BJ = "image/daily/daily_bj.png";
		public static final String DAILY_COIN_1 = "image/daily/daily_coin_1.png";
		public static final String DAILY_COIN_2 = "image/daily/daily_coin_2.png";
		public static final String DAILY_COIN_3 = "image/daily/daily_coin_3.png";
		public static final String DAILY_GOU = "image/daily/daily_gou.png";
		public static final String DAILY_HEI = "image/daily/daily_hei.png";
		public static final String DAILY_HEI2 = "image/daily/daily_hei2.png";
		public static final String DAILY_HUANG0_BTN = "image/daily/daily_huang0_btn.png";
		public static final String DAILY_HUANG1_BTN = "image/daily/daily_huang1_btn.png";
		public static final String DAILY_HUANG2_BTN = "image/daily/daily_huang2_btn.png";
		public static final String DAILY_HUANG_BTN = "image/daily/daily_huang_btn.png";
		/** Item names: missile, nitro, shield. */
		public static final String[] DAILY_ITEM_TEXT = { "image/daily/daily_item0_text.png",
				"image/daily/daily_item1_text.png", "image/daily/daily_item2_text.png" };
		public static final String DAILY_LAN2_BTN = "image/daily/daily_lan2_btn.png";
		public static final String DAILY_LAN_BTN = "image/daily/daily_lan_btn.png";
		public static final String DAILY_LINGQU_BTN = "image/daily/daily_lingqu_btn.png";
		/** Day labels 1 to 7. */
		public static final String[] DAILY_NT = { "image/daily/daily_nt1.png", "image/daily/daily_nt2.png",
				"image/daily/daily_nt3.png", "image/daily/daily_nt4.png", "image/daily/daily_nt5.png",
				"image/daily/daily_nt6.png", "image/daily/daily_nt7.png" };
		/** Digit atlas, 11 cells: 0-9 and ':' (the times sign). */
		public static final String DAILY_SHU_TEXT = "image/daily/daily_shu_text.png";
		public static final String DAILY_TIAOFU1 = "image/daily/daily_tiaofu1.png";
		public static final String DAILY_TIAOFU2 = "image/daily/daily_tiaofu2.png";
		public static final String DAILY_YILINGQU_TEXT = "image/daily/daily_yilingqu_text.png";
	}

	/**
	 * 3D assets under model/. CAR_BODY and the wheels are object-name prefixes completed by the car
	 * id.
	 */
	public static final class GameModel {
		/**
		 * Only the three map helpers build on PATH. CAR_LIGHT, CAR_SHADOW and the effect and item
		 * paths spell out "model/" themselves, so changing PATH moves only the map files.
		 * RoadEffectManager uses EFFECT_PICK_GOLD_B as the texture of its fence sparks.
		 */
		public static final String PATH = "model/";
		public static final String CAR_BODY = "car_body_";
		public static final String CAR_FRONT_WHEEL = "car_wheel_front_";
		public static final String CAR_BACK_WHEEL = "car_wheel_rear_";
		public static final String CAR_LIGHT = "model/car_light.png";
		public static final String CAR_SHADOW = "model/car_shadow.png";
		public static final String CAR_EFFECT_SPEED = "model/effect/car_effect_speed.obj";
		/**
		 * Five textures at indexes 0 to 4, each matching the digit in its file name.
		 */
		public static final String[] SPEED_LINE_TEXS = { "model/effect/speed_line_0.png", "model/effect/speed_line_1.png",
				"model/effect/speed_line_2.png", "model/effect/speed_line_3.png", "model/effect/speed_line_4.png" };
		public static final String EFFECT_BOMB = "model/effect/effect_bomb.png";
		public static final String EFFECT_LIGHTNING = "model/effect/effect_lightning.png";
		public static final String EFFECT_FENGXIAN = "model/effect/effect_fengxian.obj";
		public static final String EFFECT_FENGXIAN_01 = "model/effect/effect_fengxian_01.png";
		public static final String EFFECT_FENGXIAN_02 = "model/effect/effect_fengxian_02.png";
		public static final String EFFECT_FENGXIAN_03_1 = "model/effect/effect_fengxian_03_1.png";
		public static final String EFFECT_FENGXIAN_03_3 = "model/effect/effect_fengxian_03_3.png";
		public static final String EFFECT_PICK_GOLD_A = "model/effect/effect_pick_gold_a.png";
		public static final String EFFECT_PICK_GOLD_B = "model/effect/effect_pick_gold_b.png";
		public static final String EFFECT_PICK_ITEM_A = "model/effect/effect_pick_item_a.png";
		public static final String EFFECT_PICK_ITEM_B = "model/effect/effect_pick_item_b.png";
		public static final String PARTICLE_NORMALSMOKE = "model/effect/particle_normalsmoke.png";
		/**
		 * Each .obj mesh here and among the road items is paired with the .png of the same stem.
		 */
		public static final String RANK_NUM_OBJ = "model/rank_num.obj";
		public static final String RANK_NUM_TEX = "model/rank_num.png";
		public static final String ROAD_ITEM_CUBE_OBJ = "model/road_item_cube.obj";
		public static final String ROAD_ITEM_CUBE = "model/road_item_cube.png";
		public static final String ROAD_ITEM_GOLD_OBJ = "model/road_item_gold.obj";
		public static final String ROAD_ITEM_GOLD = "model/road_item_gold.png";
		/** Garage around the car on the home screen (JPCTCarView3D), one texture for all its objects. */
		public static final String GARAGE_OBJ = "model/garage.obj";
		public static final String GARAGE_TEX = "model/garage.png";
		/** Race items: the shield bubble, the exhaust flame (a 2x2 sheet of 4 frames) and the missile. */
		public static final String EFFECT_SHIELD = "model/effect/effect_shield.png";
		public static final String EFFECT_SPEED_TRAIL = "model/effect/effect_speed_trail.png";
		public static final String EFFECT_MISSILE = "model/effect/effect_missile.png";

		/**
		 * With map_prefix "m1", this gives "model/map/m1.obj", getMapConfig gives
		 * "model/map/m1.json" and getMapPath gives "model/map/m1/". A null prefix becomes the text
		 * "null" under Java string joining.
		 */
		public static String getMapObj(String map_prefix) {
			return PATH + "map/" + map_prefix + ".obj";
		}

		/** The map's texture list: [{"tex": object-name prefix, "img": file in getMapPath}]. */
		public static String getMapConfig(String map_prefix) {
			return PATH + "map/" + map_prefix + ".json";
		}

		/**
		 * The trailing slash lets a file name from the .json's img field be appended directly:
		 * getMapPath("m1") + "a.png" is "model/map/m1/a.png".
		 */
		public static String getMapPath(String map_prefix) {
			return PATH + "map/" + map_prefix + "/";
		}
	}

	/** In-race tutorial pictures, indexed by the teach id 0..7 (GameView message 10). */
	public static final class GameTeach {
		/**
		 * There are eight entries, so a teach id must be 0 to 7. The digit in each file name
		 * equals its index.
		 */
		public static final String[] TEACH_INGAME = { "image/gameteach/teach_ingame_0.png",
				"image/gameteach/teach_ingame_1.png", "image/gameteach/teach_ingame_2.png",
				"image/gameteach/teach_ingame_3.png", "image/gameteach/teach_ingame_4.png",
				"image/gameteach/teach_ingame_5.png", "image/gameteach/teach_ingame_6.png",
				"image/gameteach/teach_ingame_7.png" };
	}

	/** HUD textures; each has a frame atlas of the same name ending in .json. */
	public static final class GameTexRes {
		/**
		 * RACE_ATLASES[i] is the .json of the i-th texture in this order, from 0 for RACE_UI to 3
		 * for RACE_APPRAISE, so reordering one list means reordering the other. KnockoutTips takes
		 * its frames from RACE_KNOCKOUT and PickItemTips from RACE_START.
		 */
		public static final String RACE_UI = "image/game/race_ui.png";
		public static final String RACE_START = "image/game/race_start.png";
		public static final String RACE_KNOCKOUT = "image/game/race_knockout.png";
		public static final String RACE_APPRAISE = "image/game/race_appraise.png";
		/** The frame atlases of the four textures above. */
		public static final String[] RACE_ATLASES = { "image/game/race_ui.json", "image/game/race_start.json",
				"image/game/race_knockout.json", "image/game/race_appraise.json" };
	}

	/**
	 * Five of these are .am animations under image/gift/, and HUOQU and ZUNXIANG lack the AM_
	 * prefix the others use. GIFT_TYPE1_FILE is the only data table in this group.
	 */
	public static final class GiftPackage {
		public static final String AM_GIFT_29 = "image/gift/gift_29.am";
		public static final String AM_LIBAODONGTAI = "image/gift/libaodongtai.am";
		public static final String AM_LIBAODONGTAI2 = "image/gift/libaodongtai2.am";
		public static final String HUOQU = "image/gift/huoqu.am";
		public static final String ZUNXIANG = "image/gift/zunxiang.am";
		public static final String GIFT_TYPE1_FILE = "data/gift_type1_data.xd";
		public static final String GIFT_29 = "image/gift/gift_29.png";
		public static final String GIFT_29DONGHUA = "image/gift/gift_29donghua.png";
		public static final String GIFT_29DONGHUA2 = "image/gift/gift_29donghua2.png";
		public static final String GIFT_29DONGHUA3 = "image/gift/gift_29donghua3.png";
		public static final String GIFT_29DONGHUA4 = "image/gift/gift_29donghua4.png";
		public static final String GIFT_29_BG1 = "image/gift/gift_29_bg1.png";
		public static final String GIFT_29_BG2 = "image/gift/gift_29_bg2.png";
		public static final String GIFT_720000S_TEXT = "image/gift/gift_720000s_text.png";
		public static final String GIFT_720000_TEXT = "image/gift/gift_720000_text.png";
		public static final String GIFT_BG = "image/gift/gift_bg.png";
		public static final String GIFT_BG2 = "image/gift/gift_bg2.png";
		public static final String GIFT_GOUMAI1_BTN = "image/gift/gift_goumai1_btn.png";
		public static final String GIFT_GOUMAI_BTN = "image/gift/gift_goumai_btn.png";
		public static final String GIFT_GUANG = "image/gift/gift_guang.png";
		public static final String GIFT_HUOQU = "image/gift/gift_huoqu.png";
		public static final String GIFT_KEFU_BTN = "image/gift/gift_kefu_btn.png";
		public static final String GIFT_ZUNXIANG = "image/gift/gift_zunxiang.png";
	}

	/**
	 * RANK_TEXT and RANK_TROPHY place rank r at index r - 1 for ranks 1 to 3, so rank 2 is index
	 * 1. In RANK_TEXT, index 3 is the suffix and index 4 the unranked text. RANK_TX holds eight
	 * avatars at indexes 0 to 7.
	 */
	public static final class RankView {
		/** Texts of ranks 1, 2, 3, the rank suffix and "unranked". */
		public static final String[] RANK_TEXT = { "image/rank/rank_text1.png", "image/rank/rank_text2.png",
				"image/rank/rank_text3.png", "image/rank/rank_ming_text.png", "image/rank/rank_none_text.png" };
		public static final String[] RANK_TROPHY = { "image/rank/rank_trophy1.png", "image/rank/rank_trophy2.png",
				"image/rank/rank_trophy3.png" };
		/** Avatars. */
		public static final String[] RANK_TX = { "image/rank/rank_tx0.png", "image/rank/rank_tx1.png",
				"image/rank/rank_tx2.png", "image/rank/rank_tx3.png", "image/rank/rank_tx4.png",
				"image/rank/rank_tx5.png", "image/rank/rank_tx6.png", "image/rank/rank_tx7.png" };
		/** Digit atlas, 10 cells. */
		public static final String RANK_MINGCI_TEXT = "image/rank/rank_mingci_text.png";
		public static final String RANK_BG_BG = "image/rank/rank_bg_bg.png";
		public static final String RANK_TX0_BG = "image/rank/rank_tx0_bg.png";
		/** Leaderboard row, and the row of the current player. */
		public static final String RANK_CELL_BG = "image/rank/rank_cell_bg.png";
		public static final String RANK_CELL_SELF_BG = "image/rank/rank_cell_self_bg.png";
	}

	/**
	 * All paths are under image/remind/. Two pairs differ only by a trailing s: REMIND_TEXT2 and
	 * REMIND_TEXT2S, and REMIND_14_TEXT2 and REMIND_14_TEXT2S.
	 */
	public static final class RemindBuyGoldView {
		public static final String REMIND_14_TEXT2 = "image/remind/remind_14_text2.png";
		public static final String REMIND_14_TEXT2S = "image/remind/remind_14_text2s.png";
		public static final String REMIND_BG = "image/remind/remind_bg.png";
		public static final String REMIND_GOUMAI = "image/remind/remind_goumai.png";
		public static final String REMIND_JINBI = "image/remind/remind_jinbi.png";
		public static final String REMIND_KEFU = "image/remind/remind_kefu.png";
		public static final String REMIND_REN = "image/remind/remind_ren.png";
		public static final String REMIND_SHOUCIDALI = "image/remind/remind_shoucidali.png";
		public static final String REMIND_TEXT = "image/remind/remind_text.png";
		public static final String REMIND_TEXT0 = "image/remind/remind_text0.png";
		public static final String REMIND_TEXT1 = "image/remind/remind_text1.png";
		public static final String REMIND_TEXT2 = "image/remind/remind_text2.png";
		public static final String REMIND_TEXT2S = "image/remind/remind_text2s.png";
		public static final String REMIND_TEXT3 = "image/remind/remind_text3.png";
	}

	/**
	 * UserData counter slots: getCountValue slots 0..9 and getTimeCount slots 0..14, one best time
	 * and one mirror slot per tournament stage.
	 */
	public static final class STORE {
		/**
		 * There are two separate slot spaces. FIRST_CHARGE_AWARD to LUCK_TIME are counter slots 0
		 * to 3, and the TIME_ ids are time slots, so slot 0 appears twice without clashing.
		 * Tournament stage i, which is level 1000 + i in GameResult, takes TIME_COBAT_BEST_ID[i]
		 * and TIME_COBAT_BEST1_ID[i], so stage 2 gets time slots 4 and 7. Time slots 0 to 7 are
		 * taken, leaving 8 to 14.
		 */
		public static final int FIRST_CHARGE_AWARD = 0;
		public static final int GIFT_CURRENT_A_CAR = 1;
		public static final int GOLD_MODE_TICKET = 2;
		public static final int LUCK_TIME = 3;
		public static final int TIME_FREE_LUCK_ID = 0;
		public static final int TIME_GOLD_MODE_ID = 1;
		public static final int[] TIME_COBAT_BEST_ID = { 2, 3, 4 };
		public static final int[] TIME_COBAT_BEST1_ID = { 5, 6, 7 };
	}

	/**
	 * SELECT_MODE covers level types 1, 2, 4 and 5 at indexes 0 to 3, so its index is not
	 * level_type - 1: type 4 is index 2 and type 5 is index 3.
	 */
	public static final class SelectView {
		public static final String SELECT_HUANGDIAN_BG = "image/select/select_huangdian_bg.png";
		public static final String SELECT_JIANTOU = "image/select/select_jiantou.png";
		public static final String SELECT_JIANTOU2 = "image/select/select_jiantou2.png";
		public static final String SELECT_LANDIAN_BG = "image/select/select_landian_bg.png";
		public static final String SELECT_MENPIAO_BG = "image/select/select_menpiao_bg.png";
		public static final String SELECT_SELECT_BEIJING_BG = "image/select/select_select_beijing_bg.png";
		public static final String SELECT_SHIJIEPAIHANG_BTN = "image/select/select_shijiepaihang_btn.png";
		/** Level cell: press frame, lock, star on and off. The cell background is image/select/ + bgName. */
		public static final String SELECT_GUANKAXUANZHONG_BG = "image/select/select_guankaxuanzhong_bg.png";
		public static final String SELECT_SUO = "image/select/select_suo.png";
		public static final String SELECT_XING = "image/select/select_xing.png";
		public static final String SELECT_XING_BG = "image/select/select_xing_bg.png";
		/** Digit atlas, 10 cells. */
		public static final String SELECT_SHUZI_TEXT = "image/select/select_shuzi_text.png";
		/** Level type icons: race, escape (type 2), chase (type 4), gold rush (type 5). */
		public static final String[] SELECT_MODE = { "image/select/select_saiche.png", "image/select/select_taowang.png",
				"image/select/select_zhuiji.png", "image/select/select_huangjin.png" };
		/** Gold ticket tips: no ticket left, the next free one comes in. */
		public static final String SELECT_MENPIAO_TEXT = "image/select/select_menpiao_text.png";
	}

	/** Sounds loaded at start; only these can play. */
	public static final class SoundList {
		/**
		 * Fifteen .ogg files under sound/, listed in alphabetical order of path.
		 */
		public static final String[] PRELOAD_LIST = { "sound/button.ogg", "sound/game_collision.ogg",
				"sound/game_drift.ogg", "sound/game_hit_missile.ogg", "sound/game_item_acc.ogg",
				"sound/game_item_gas_voice.ogg", "sound/game_item_gold.ogg", "sound/game_item_item.ogg",
				"sound/game_motor.ogg", "sound/game_police.ogg", "sound/jiangli.ogg", "sound/voice_game_flap_1.ogg",
				"sound/voice_game_missile_1.ogg", "sound/voice_game_missile_2.ogg", "sound/voice_start.ogg" };
	}

	/**
	 * NAME_BOX takes color_id 0 to 2 and ROLE takes role ids 0 to 3. The digit in each file name
	 * equals its index.
	 */
	public static final class StoryView {
		/** Name boxes by StoryInfo.color_id. */
		public static final String[] NAME_BOX = { "image/story/story_name_box0.png", "image/story/story_name_box1.png",
				"image/story/story_name_box2.png" };
		/** Portraits by role id: 0 the player, 1 the police chief, 2 the rival, 3 the mechanic. */
		public static final String[] ROLE = { "image/story/story_role0.png", "image/story/story_role1.png",
				"image/story/story_role2.png", "image/story/story_role3.png" };
		public static final String STORY_TIAOGUO_BTN = "image/story/story_tiaoguo_btn.png";
		public static final String STORY_DIALOG_BG = "image/story/story_dialog_bg.png";
	}

	/**
	 * In SUMMARY_SHUZI_TEXT, cells follow character order: ':' is 10, ';' is 11 and '<' is 12, so
	 * a character c draws cell c - '0'. PAIDAXINGAM is the .am beside PAIDAXING's .png of the same
	 * stem.
	 */
	public static final class SummaryView {
		public static final String AM_KAIQIBAOXIANG = "image/summary/kaiqibaoxiang.am";
		public static final String JIESUANLIBAO = "image/summary/jiesuanlibao.am";
		public static final String PAIDAXINGAM = "image/summary/paidaxing.am";
		public static final String PAIDAXING = "image/summary/paidaxing.png";
		public static final String SUMMARY_BAOXIANG2_BTN = "image/summary/summary_baoxiang2_btn.png";
		public static final String SUMMARY_BAOXIANG_BTN = "image/summary/summary_baoxiang_btn.png";
		public static final String SUMMARY_BAOXIANG_DONGHUA = "image/summary/summary_baoxiang_donghua.png";
		public static final String SUMMARY_DIEHEI_BG = "image/summary/summary_diehei_bg.png";
		public static final String SUMMARY_GOUMAI_BTN = "image/summary/summary_goumai_btn.png";
		public static final String SUMMARY_GUANG2_TEX = "image/summary/summary_guang2_tex.png";
		public static final String SUMMARY_GUANG4_TEX = "image/summary/summary_guang4_tex.png";
		public static final String SUMMARY_JINGXI = "image/summary/summary_jingxi.png";
		public static final String SUMMARY_LINGQU_BTN = "image/summary/summary_lingqu_btn.png";
		/** Digit atlas, 13 cells: 0-9, ':', ';' and '<'. */
		public static final String SUMMARY_SHUZI_TEXT = "image/summary/summary_shuzi_text.png";
		public static final String SUMMARY_XING2_BG = "image/summary/summary_xing2_bg.png";
		public static final String SUMMARY_BG = "image/summary/summary_bg.png";
		public static final String SUMMARY_CHONGWAN_BTN = "image/summary/summary_chongwan_btn.png";
		public static final String SUMMARY_XIAYIGUAN_BTN = "image/summary/summary_xiayiguan_btn.png";
		public static final String SUMMARY_FANHUI_BTN = "image/summary/summary_fanhui_btn.png";
		/** Panels of the gold x10 offer and of the world-rank gain. */
		public static final String SUMMARY_SHIBEI_BG = "image/summary/summary_shibei_bg.png";
		public static final String SUMMARY_CHAOYUE_BG = "image/summary/summary_chaoyue_bg.png";
	}
}
