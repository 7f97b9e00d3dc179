/*
 * Holds a named list of positive and negative keywords, loaded through SettingDao when built, and
 * tests text against them. The set methods only append in memory, while the add methods put a word
 * at the front and also store it, and delete removes it from both lists and from storage.
 */
package com.renrerel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KeywordList {
	
	public static final int POSITIVE = 1;
	public static final int NEGATIVE = -1;
	
	public static final String EFB = "efb";
	public static final String EGO = "ego";
	
	private SettingDao mDao;
	private List<String> mPositiveWords;
	private List<String> mNegativeWords;
	private String mName;
	
	/**
	 * 
	 * @param context Context
	 * @param name キーワードリストの名前
	 */
	public KeywordList(Context context, String name){
		mDao = new SettingDao(context);
		mName = name;
		mPositiveWords = new ArrayList<String>();
		mNegativeWords = new ArrayList<String>();
		mDao.loadKeywordList(this, mName);
	}
	
	public void setPositiveWord(String words){
		mPositiveWords.add(words);
	}
	
	public void setNegativeWord(String words){
		mNegativeWords.add(words);
	}
	
	public void addPositiveWord(String word){
		mPositiveWords.add(0, word);
		mDao.addWord(mName, POSITIVE, word);
	}
	
	public void addNegativeWord(String word){
		mNegativeWords.add(0, word);
		mDao.addWord(mName, NEGATIVE, word);
	}
	
	public void delete(String word){
		mPositiveWords.remove(word);
		mNegativeWords.remove(word);
		mDao.remove(this.mName, word);
	}
	
	/**
	 * Indexes both lists as one, positives first: with 3 positives and 2 negatives, location 4
	 * gives negative index 1, and a location past the total throws from the list.
	 */
	public String get(int location){
		int psize = mPositiveWords.size();
		if(psize > location){
			return mPositiveWords.get(location);
		}else{
			int nlocation = location - psize;
			return mNegativeWords.get(nlocation);
		}
	}
	
	public String getFromPositiveList(int location){
		return mPositiveWords.get(location);
	}
	
	public String getFromNegativeList(int location){
		return mNegativeWords.get(location);
	}
	
	public int size(){
		return mPositiveWords.size() + mNegativeWords.size();
	}
	
	public int sizeInPositiveList(){
		return mPositiveWords.size();
	}
	
	public int sizeInNegativeList(){
		return mNegativeWords.size();
	}
	
	/**
	 * textに対して、マッチしているかを返す。NEGATIVE優先
	 * @param text
	 * @return mPositiveWordsにひとつでもあればtrue
	 */
	public boolean match(String text){
		// A negative word wins over any positive one; matching is case-sensitive substring search,
		// and text that hits nothing gives false.
		for(String s : mNegativeWords){
			if(text.contains(s))return false;
		}
		for(String s : mPositiveWords){
			if(text.contains(s))return true;
		}
		return false;
	}
}
