/*
 * Tracks a level and cumulative experience kept in the "lvSystem" preferences, with two power
 * counters and a flag saved alongside. add raises experience and, on reaching the threshold from
 * getNextExp, levels up, refills the powers, saves, refreshes the indicator, may play a sound and
 * shows a notification. The feature methods combine a minimum level with a user preference. add
 * and showExp use the indicator and notification, which only the three-argument constructor sets.
 */
package com.renrerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.renrerel.pro.R;
import com.viewpagerindicator.TitlePageIndicator;

public class Level {
	private SharedPreferences setting;
	private AccountManager mAccountManager;
	private TitlePageIndicator mIndicator;
	private TwitterNotification twitterNotification;
	private Context context;
	private int experience;
	public int level;
	private boolean eps;
	//特殊パワー
	public final int PP_MAX_nightHead = 5;
	public final int PP_MAX_multiple = 15;
	public int PP_nightHead;
	public int PP_multiple;

	//インジケータと通知を持たないコンストラクタ
	public Level(Context context){
		this.context = context;
		mAccountManager = new AccountManager(context);
		setting = PreferenceManager.getDefaultSharedPreferences(context);
		
		SharedPreferences data = context.getSharedPreferences("lvSystem", Context.MODE_PRIVATE);
		//level読み込み
		level = data.getInt("level", 1);
		experience = data.getInt("experience", 7);
		//特殊パワー
		PP_nightHead= data.getInt("PP_nightHead", PP_MAX_nightHead);
		PP_multiple= data.getInt("PP_multiple", PP_MAX_multiple);
		//特殊パワー終了
		eps = data.getBoolean("eps", false);
	}
	//本番
	public Level(Context context, TitlePageIndicator indicator, TwitterNotification twitterNotification){
		this.context = context;
		mAccountManager = new AccountManager(context);
		mIndicator = indicator;
		this.twitterNotification = twitterNotification;
		setting = PreferenceManager.getDefaultSharedPreferences(context);
		
		SharedPreferences data = context.getSharedPreferences("lvSystem", Context.MODE_PRIVATE);
		//level読み込み
		level = data.getInt("level", 1);
		experience = data.getInt("experience", 7);
		//特殊パワー
		PP_nightHead= data.getInt("PP_nightHead", PP_MAX_nightHead);
		PP_multiple= data.getInt("PP_multiple", PP_MAX_multiple);
		//特殊パワー終了
		eps = data.getBoolean("eps", false);
	}
	
	public void add(int exp){
		experience += exp;
		// Only one level is gained per call, even if experience passes several thresholds; the
		// rest follow on later calls.
		if(LevelUp(level, experience)){
			++level;
			//特殊パワーの回復
			PP_multiple = PP_MAX_multiple;
			PP_nightHead= PP_MAX_nightHead;
			// A level-up also clears eps and restores both power counters to their maxima before
			// save writes them.
			eps = false;	//enable of positive space
			save();
			mIndicator.notifyDataSetChanged();
			if(Setting.sounds()){
				MediaPlayer mp = MediaPlayer.create(context, R.raw.levelup);
				// The player is released once the sound has played.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				mp.start();
			}
			twitterNotification.show(
					context.getString(R.string.level_up,mAccountManager.getDefaultAccount().getScreenName(),level));
		}
	}
	
	public void save(){
		SharedPreferences pref = context.getSharedPreferences("lvSystem", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		//退化防止
		int old_lv  = pref.getInt("level", 0);
		int old_exp = pref.getInt("experience", 0);
		if(old_lv > level){
			editor.putInt("level", old_lv);
			editor.putInt("experience", old_exp);
		}else{
			editor.putInt("level", level);
			editor.putInt("experience", experience);
		}
		//特殊パワー
		editor.putInt("PP_multiple", PP_multiple);
		editor.putInt("PP_nightHead", PP_nightHead);
		editor.putBoolean("eps", eps);
		editor.commit();
		
	}
	
	public void showExp(){
		// Experience is cumulative, so the amount shown is the total threshold for the next level
		// minus all experience so far.
		twitterNotification.show(
				context.getString(R.string.next_level,mAccountManager.getDefaultAccount().getScreenName(),getNextExp(level) - experience ));
	}
	
	//lvアップさせるかどうか判定する
	boolean LevelUp(int lv, int exp){
		//経験値が規定値を超えたらtrue
		if(exp >= getNextExp(lv)){
            return true;
        }
        return false;
	}
	
	//次のlvまでの経験値を取得
	int getNextExp(int lv){
		int value = 0;
		for(int i = 0 ; i < lv ; ++i){
			// Sums floor(ln(i*100)) * i*100 for i from 0 to lv-1. For i = 0, Math.log(0) is
			// negative infinity, which casts to Integer.MIN_VALUE and times 0 gives 0, so level 1
			// needs 0 and any add at level 1 reaches it. Level 2 needs 4*100 = 400, and level 3
			// adds 5*200 = 1000 for 1400.
			value += (int)Math.log(i * 100) * (i * 100);
		}
		return value;
	}
	
	//持ってるレベルを返す
	public int getLv(){
		return level;
	}
	
	//positive space
	public boolean getEps(){
		return eps;
	}
	
	public void setEps(boolean bool){
		eps = bool;
	}
	
	/**
	 * 機能解禁（基礎)
	 */
	//レベル5解禁
	public boolean directReply(){
		// Each feature check needs both the level and its preference set to true; EFB needs only
		// level 50.
		if(getLv() >= 5){
			if(setting.getBoolean("directReply", false)){
				return true;
			}
		}
		return false;
	}

	//レベル10解禁
	public boolean Invisible(){
		if(getLv() >= 10){
			if(setting.getBoolean("invisible", false)){
				return true;
			}
		}
		return false;
	}
	
	//レベル20解禁
	public boolean MilkyWay(){
		if(getLv() >= 20){
			if(setting.getBoolean("nighHead", false)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 機能解禁（上級)
	 */
	//レベル30解禁
	public boolean AirFav(){
		if(getLv() >= 30){
			if(setting.getBoolean("airFav", false)){
				return true;
			}
		}
		return false;
	}
	
	//レベル40解禁
	public boolean Multiple(){
		if(getLv() >= 40){
			if(setting.getBoolean("multiple", false)){
				return true;
			}
		}
		return false;
	}
	
	//レベル50解禁
	public boolean EFB(){
		if(getLv() >= 50){
				return true;
		}
		return false;
	}

	/**
	 * 機能解禁（希少)
	 */
	//レベル60解禁
	public boolean toggle(){
		if(getLv() >= 60){
			if(setting.getBoolean("toggle", false)){
				return true;
			}
		}
		return false;
	}
	
	//レベル70解禁
	public boolean vuvuzela(){
		if(getLv() >= 70){
			if(setting.getBoolean("vuvuzela", false)){
				return true;
			}
		}
		return false;
	}
	
	//レベル80解禁
	public boolean introduce(){
		if(getLv() >= 80){
			if(setting.getBoolean("introduce", false)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 機能解禁（不明)
	 */
	public boolean thanks(){
		if(getLv() >= 100){
			if(setting.getBoolean("thanks", false)){
				return true;
			}
		}
		return false;
	}
}
