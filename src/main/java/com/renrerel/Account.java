package com.renrerel;

import java.util.List;

/**
 * Plain holder for one signed-in user's credentials and profile; every field stays null or zero
 * until its setter runs.
 */
public class Account {
	private long mId;
	private String mToken;
	private String mTokenSecret;
	private String mScreenName;
	private String mName;
	private String mIconUrl;
	/**
	 * Lists are stored per screen name, so the owning account is found by screen name rather than
	 * by id.
	 */
	private List<AccountUserList> mUserLists;

	/**
	 * アクセストークンを設定します。
	 *
	 * @param token アクセストークン
	 */
	public void setToken(String token) {
		mToken = token;
	}

	/**
	 * ユーザーを特定するためのSecretキーを設定します。
	 *
	 * @param tokenSecret ユーザー特定キー
	 */
	public void setTokenSecret(String tokenSecret) {
		mTokenSecret = tokenSecret;
	}

	/**
	 * 名前(@ + 任意の英数字のみ)を設定します。
	 *
	 * @param screenName 名前(ID)
	 */
	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	/**
	 * 名前(ID)ではなく通常の名前を設定します。
	 * 日本語利用が可能です。
	 *
	 * @param name 名前
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * アイコンのURLを設定します。
	 *
	 * @param iconUrl アイコンのURL
	 */
	public void setIconUrl(String iconUrl) {
		mIconUrl = iconUrl;
	}

	/**
	 * IDを設定します。
	 * IDは一意にすること。
	 *
	 * @param id 一意のID
	 */
	public void setId(long id) {
		mId = id;
	}

	/**
	 * リストを設定します。
	 *
	 * @param userlist リスト
	 */
	public void setUserLists(List<AccountUserList> userlist) {
		mUserLists = userlist;
	}

	/**
	 * IDを取得します。
	 *
	 * @return ID
	 */
	public long getId() { return mId; }

	/**
	 * トークンを取得します。
	 *
	 * @return  トークン
	 */
	public String getToken() {
		return mToken;
	}

	/**
	 * 認証用のキーを取得します。
	 *
	 * @return 認証キー
	 */
	public String getTokenSecret() {
		return mTokenSecret;
	}

	/**
	 * スクリーン名(ID)を取得します。
	 *
	 * @return  スクリーン名
	 */
	public String getScreenName() {
		return mScreenName;
	}

	/**
	 * 名前を取得します。
	 *
	 * @return  名前
	 */
	public String getName() {
		return mName;
	}

	/**
	 * アイコンのURLを取得します。
	 *
	 * @return アイコンのURL
	 */
	public String getIconUrl() {
		return mIconUrl;
	}

	public List<AccountUserList> getUserLists() {
		return mUserLists;
	}

	@Override
	public String toString() {
		// Uses the platform line separator, so the output differs between systems.
		final String NEW_LINE = System.getProperty("line.separator");

		String result = this.getClass().getName() + " Object {" + NEW_LINE;
		result += " ID: " + getId() + NEW_LINE;
		result += " Icon URL: " + getIconUrl() + NEW_LINE;
		result += " Name: " + getName() + NEW_LINE;
		result += " Screen name: " + getScreenName() + NEW_LINE;
		result += " Token: " + getToken() + NEW_LINE;
		result += " Token secret: " + getTokenSecret() + NEW_LINE;
		// Shows "null" when setUserLists was never called, since the list starts null.
		result += " List: " + getUserLists() + NEW_LINE;
		result += "}";

		return (result);
	}
}
