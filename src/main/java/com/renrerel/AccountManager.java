/*
 * Keeps the app's Twitter accounts and blocked user ids in static lists that are loaded once from
 * AccountDao. Each add or delete goes to both the list and the database, and the default account's
 * id is stored in the default SharedPreferences. An older layout keeps one main account in the
 * "token" preferences and numbered sub-accounts in the "subAccount" preferences, under keys with
 * suffixes 0 to size-1. The static methods read and rewrite that older layout.
 * convertToNewDataStructure moves the old layout into the database: it looks up the stored screen
 * names on Twitter on a background thread, inserts each resulting Account and makes the main one
 * the default.
 */
package com.renrerel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.conf.ConfigurationBuilder;

public class AccountManager {

	/**
	 * Both preference files are opened when the class is first loaded, so
	 * ShootingStarApplication.getInstance() must already return the application by then.
	 */
	private static SharedPreferences subPref = ShootingStarApplication.getInstance().getSharedPreferences("subAccount", Context.MODE_PRIVATE),
			mainPref = ShootingStarApplication.getInstance().getSharedPreferences("token",Context.MODE_PRIVATE);
	
	/**
	 * Number of sub-accounts in the old layout. It is cached when the class loads, and only
	 * addAccount(String, String) keeps it in step with the stored "size".
	 */
	private static int size = subPref.getInt("size", 0);
	
	/**
	 * Index into the old layout. Any value below 1 selects the main account and n selects
	 * sub-account n-1, so this starting value selects the main account.
	 */
	private static int selected = -999;
	
	private static SharedPreferences mPreferences;
	private Context context;
	
	private static AccountDao mAccountDao;
	private static List<Account> mAccountList;
	private static HashSet<Long> mBlockingList;
	private static Account mDefaultAccount;
	
	/**
	 * Only the first instance fills the static caches and later instances reuse them, so database
	 * changes made outside this class are not reloaded.
	 */
	public AccountManager(Context c){
		context = c;
		if(mPreferences == null){
			mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		if( mAccountDao == null){
			mAccountDao = new AccountDao(context);
		}
		if(mAccountList == null ){
			mAccountList = mAccountDao.findAll();
		}
		if( mBlockingList == null ){
			mBlockingList = mAccountDao.getBlockingIdList();
		}
		if(mDefaultAccount == null){
			// -1 is used when no default has been saved. The field is checked again on every
			// construction, so a lookup that left it null is retried by the next instance.
			long id = mPreferences.getLong("default_account_id", -1);
			mDefaultAccount = mAccountDao.find(id);
		}
	}
	
	public boolean isBlocking(long id){
		// Answers from the cached set only, with no database read.
		return mBlockingList.contains(id);
	}
	
	/**
	 * Writes the ids to the database, then reads the in-memory list back from it.
	 */
	public void setBlockingUsers(long[] ids,Account account){
		mAccountDao.insertBlockingUsers(ids,account);
		mBlockingList = mAccountDao.getBlockingIdList();
	}
	
	public void addBlockingUser(long id,Account account){
		mBlockingList.add(id);
		mAccountDao.insertBlockingUser(id, account);
	}
	
	public void removeBlockingUser(long id,Account account){
		mBlockingList.remove(id);
		mAccountDao.removeBlockingUser(id, account);
	}
	
	/**
	 * Duplicates are detected by user id alone, so adding an already stored id with new tokens
	 * leaves the stored account unchanged.
	 */
	public void addAccount(Account account){
		//すでに同じAccountが登録済かどうか判断
		boolean accountAlreadyExist = false;
		for(int i=0;i<mAccountList.size();i++){
			if( mAccountList.get(i).getId() == account.getId()){
				accountAlreadyExist = true;
				break;
			}
		}
		if( accountAlreadyExist == false ){
			mAccountDao.insert(account);
			mAccountList.add(account);
		}
	}
	
	public Account getAccount(int location){
		return mAccountList.get(location);
	}
	
	public int getAccountsCount(){
		return mAccountList.size();
	}
	
	/**
	 * The position depends on the order of mAccountList. The id is saved so that a new process
	 * start finds the same account again.
	 */
	public void setDefaultAccount(int location){
		mDefaultAccount = mAccountList.get(location);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong("default_account_id", mDefaultAccount.getId());
		editor.commit();
	}
	
	public void setDefaultAccount(long id){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong("default_account_id", id);
		editor.commit();
		// The account is read from the database rather than the list, so the id only has to be
		// stored, not cached.
		mDefaultAccount = mAccountDao.find(id);
	}
	
	public Account getDefaultAccount(){
		return mDefaultAccount;
	}
	
	public void update(Account account){
		mAccountDao.update(account);
	}
	
	public void delete(Account account){
		mAccountDao.delete(account);
		mAccountList.remove(account);
	}
	
	public void deleteAll(){
		// Removing the first element each time means no index shifts under the loop. The loop does
		// nothing on an empty list.
		while(!mAccountList.isEmpty()){
			Account account = mAccountList.get(0);
			mAccountDao.delete(account);
			mAccountList.remove(account);
		}
	}
	
	/**
	 * Twitterのユーザーオブジェクトをデータベースに登録すべきオブジェクトに変換するメソッド
	 */
	public Account parseAccount(User user,String token,String tokenSecret){
		// The account keeps the tokens exactly as passed, including null, and starts with an empty
		// user-list collection.
		Account result = new Account();
		result.setIconUrl(user.getProfileImageURL().toString());
		result.setId(user.getId());
		result.setName(user.getName());
		result.setScreenName(user.getScreenName());
		result.setToken(token);
		result.setTokenSecret(tokenSecret);
		result.setUserLists(new ArrayList<>());
		return result;
	}
	
	/**
	 * SharedPrefenceに保存された古いAccountデータをデータベースに保存できるように変換するメソッド
	 */
	public void convertToNewDataStructure(Context c){
		
		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
        confbuilder.setOAuthAccessToken(getMainToken())
		.setOAuthAccessTokenSecret(getMainTokenSecret())
        .setOAuthConsumerKey("YOUR_CONSUMER_KEY")
        .setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
        final Twitter twitter = new TwitterFactory(confbuilder.build()).getInstance();
		System.out.println(getSubCount());
		// Slot 0 is left for the main screen name, which the worker thread fills in. Slots 1..n
		// take sub-account names 0..n-1, so two sub-accounts give a three-entry array.
		String[] accounts = new String[getSubCount()+1];
		for(int i=1;i<accounts.length;i++){
			accounts[i] = getSubName(i-1);
		}
		
		// The dialog is shown on the calling thread, so c must be able to host a dialog. The
		// worker dismisses it whether or not the lookup throws an Exception.
		final ProgressDialog progDialog = ProgressDialog.show(c, "", "Please wait...",true);
		
		new Thread(new Runnable(){
			public void run(){
				try {
					// The network lookups run off the UI thread while the progress dialog blocks
					// input; getMainName may ask Twitter for the main name.
					accounts[0] = getMainName();
					List<User> users = twitter.lookupUsers(accounts);
					for( User user : users ){
						String token = null;
						String tokenSecret = null;
						
						if( user.getScreenName().equals(getMainName()) ){
							token = getMainToken();
							tokenSecret = getMainTokenSecret();
						}
						// This loop runs after the main-name check, so a user whose name matches
						// both the main name and a sub name ends up with the sub-account's tokens.
						// A user matching no stored name keeps null tokens.
						for( int i=0 ; i < getSubCount() ; i++){
							if( user.getScreenName().equals(getSubName(i)) ){
								token = getSubToken(i);
								tokenSecret = getSubTokenSecret(i);
							}
						}
						addAccount(parseAccount(user, token, tokenSecret));
						
						// This runs after addAccount, so the database lookup in
						// setDefaultAccount(long) can see the row that was just inserted.
						if( user.getScreenName().equals(getMainName()) ){
							setDefaultAccount(user.getId());
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				progDialog.dismiss();
			}
		}).start();
	}
	
	
	/**
	 * 古い形式のSharedPreferenceにサブアカウントを追加するメソッド
	 */
	@Deprecated
	public static void addAccount(String token,String tokenSecret){
		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
        confbuilder.setOAuthAccessToken(token)
		.setOAuthAccessTokenSecret(tokenSecret)
        .setOAuthConsumerKey("YOUR_CONSUMER_KEY")
        .setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
        Twitter twitter = new TwitterFactory(confbuilder.build()).getInstance();
        
        // If Twitter cannot be reached, "error" is stored as the screen name and the tokens are
        // still saved.
        String screenName = "error";
        try {
			screenName = twitter.getScreenName();
		} catch (TwitterException e) {}
        
		// The keys use the current size as their suffix, and the incremented size goes into the
		// same commit. For example, with size 2 the entry is stored under screenName2, token2 and
		// tokenSecret2, and size becomes 3.
		SharedPreferences.Editor editor = subPref.edit();
		editor.putString("screenName"+size, screenName);
		editor.putString("token"+size, token);
		editor.putString("tokenSecret"+size, tokenSecret);
		size++;
		editor.putInt("size", size);
		editor.commit();
	}
	
	@Deprecated
	public static int getSubCount(){
		return size;
	}
	
	
	/**
	 * 保存されていなければTwitterから取得して保存する
	 */
	@Deprecated
	public static String getMainName(){
		String mainName = mainPref.getString("screenName", "none");
		// "none" is also what a missing key returns. A name fetched from Twitter is cached for
		// later calls. If the fetch fails, "none" is written back, so the next call tries again.
		if(mainName.equals("none")){
			ConfigurationBuilder confbuilder = new ConfigurationBuilder();
	        confbuilder.setOAuthAccessToken(getMainToken())
			.setOAuthAccessTokenSecret(getMainTokenSecret())
	        .setOAuthConsumerKey("YOUR_CONSUMER_KEY")
	        .setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
	        Twitter twitter = new TwitterFactory(confbuilder.build()).getInstance();
			try {
				mainName = twitter.getScreenName();
			} catch (TwitterException e) {}
	        
			SharedPreferences.Editor editor = mainPref.edit();
			editor.putString("screenName", mainName);
			editor.commit();

		}
		
		return mainName;
	}
	
	
	@Deprecated
	public static String getMainToken(){
		return mainPref.getString("token", "none");
	}
	
	@Deprecated
	public static String getMainTokenSecret(){
		return mainPref.getString("tokenSecret", "none");
	}
	
	@Deprecated
	public static String getSubName(int position){
		return subPref.getString("screenName"+position, "none");
	}
	
	@Deprecated
	public static String getSubToken(int position){
		return subPref.getString("token"+position, "none");
	}
	
	@Deprecated
	public static String getSubTokenSecret(int position){
		return subPref.getString("tokenSecret"+position, "none");
	}
	
	@Deprecated
	public static int getSelectedAccount(){
		return selected;
	}
	
	@Deprecated
	public static void setSelectedAccount(int position){
		selected = position;
	}
	
	@Deprecated
	public static String getSelectedToken(){
		// Example: selected 0 or the initial -999 gives the main token, and selected 3 gives
		// sub-account token 2.
		return selected < 1 ? getMainToken() : getSubToken(selected-1);
	}
	
	@Deprecated
	public static String getSelectedTokenSecret(){
		return selected < 1 ? getMainTokenSecret() : getSubTokenSecret(selected-1);
	}
	

	/**
	 * メインアカウントと指定位置のサブアカウントを入れ替えるメソッド
	 */
	@Deprecated
	public static void changeAccount(int position){
		// All six values are read before either file is written, so neither side is overwritten
		// before it has been copied. The sub file is committed first, then the main file, then
		// UserListGroup is cleared.
		String mainName = getMainName();
		String mainToken = getMainToken();
		String mainTokenSecret = getMainTokenSecret();
		
		String subName = getSubName(position);
		String subToken = getSubToken(position);
		String subTokenSecret = getSubTokenSecret(position);
		
		SharedPreferences.Editor subEditor = subPref.edit();
		subEditor.putString("screenName"+position, mainName);
		subEditor.putString("token"+position, mainToken);
		subEditor.putString("tokenSecret"+position, mainTokenSecret);
		subEditor.commit();
		
		SharedPreferences.Editor mainEditor = mainPref.edit();
		mainEditor.putString("screenName", subName);
		mainEditor.putString("token", subToken);
		mainEditor.putString("tokenSecret", subTokenSecret);
		mainEditor.commit();
		
		UserListGroup.clear();
	}
	
}
