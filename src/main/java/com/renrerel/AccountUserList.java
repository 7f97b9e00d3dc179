/*
 * Holds the name and numeric id of one user list, with plain accessors.
 */
package com.renrerel;

public class AccountUserList{
	private String mName;
	private long mId;
	
	public void setName(String n){
		mName = n;
	}
	
	public void setId(long id){
		mId = id;
	}
	
	public String getName(){
		return mName;
	}
	
	public long getId(){
		return mId;
	}
}
