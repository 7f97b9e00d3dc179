/*
 * Keeps one pull-to-refresh list for each user list of the default account. Views, adapters,
 * status lists and footers are held in static parallel lists that share the same index. reset
 * fetches the user lists and grows the parallel lists to match, wiring each new view to its
 * adapter and footer; initialize empties them so that the next reset rebuilds every entry. The
 * per-index accessors and listener setters assume reset has already created that index. A separate
 * "UserList" preference file is written by writeData and wiped by clear.
 */
package com.renrerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;

public class UserListGroup {
	private static Context sContext=ShootingStarApplication.getInstance();
	private static SharedPreferences sPreference=sContext.getSharedPreferences("UserList",Context.MODE_PRIVATE);
	private static List<PullToRefreshListView> sListViews=new ArrayList<PullToRefreshListView>();
	private static List<TimelineAdapter> sAdapters=new ArrayList<TimelineAdapter>();
	private static List<StatusList> sStatusLists=new ArrayList<StatusList>();
	private static List<RefreshFooterView> sFooterViews=new ArrayList<RefreshFooterView>();
	private static List<AccountUserList> sAccountUserList=new ArrayList<AccountUserList>();
	private static StatusView sStatusView;
	
	public static void setStatusView(StatusView statusView) {
		sStatusView=statusView;
	}

	public static PullToRefreshListView getViewPage(int location) {
		return sListViews.get(location);
	}

	public static ListView getList(int location) {
		return sListViews.get(location).getRefreshableView();
	}

	public static TimelineAdapter getAdapter(int location) {
		return sAdapters.get(location);
	}

	public static StatusList getStatuses(int location) {
		return sStatusLists.get(location);
	}

	/**
	 * Replaces the contents in place, so the adapter at this index keeps the StatusList object it
	 * was built with; call update afterwards to redraw.
	 */
	public static void setStatuses(int location,List<Status> newList) {
		sStatusLists.get(location).clear();
		sStatusLists.get(location).add(newList);
	}

	public static int size() {
		return sAccountUserList.size();
	}

	public static String getTitle(int location) {
		return sAccountUserList.get(location).getName();
	}

	public static int getId(int location) {
		return (int)sAccountUserList.get(location).getId();
	}
	/**
	 * Deprecated
	 */
	@Deprecated
	public static void writeData(int totalSize,String[]names,int[]IDs,boolean[]uses) {
		// Rewrites the file from scratch and stores only the entries whose flag is set, under
		// consecutive keys. Example: uses {true,false,true} stores name0/id0 from index 0 and
		// name1/id1 from index 2, with size 2.
		SharedPreferences.Editor editor=sPreference.edit();
		editor.clear();
		int size=0;
		for(int i=0;i<totalSize;i++){
			if(uses[i]) {
				editor.putString("name"+size,names[i]);
				editor.putInt("id"+size,IDs[i]);
				size++;
			}
		}
		editor.putInt("size",size);
		editor.commit();
	}

	public static void update(int location) {
		sAdapters.get(location).notifyDataSetChanged();
	}

	/**
	 * Leaves sAccountUserList untouched, so size() keeps reporting the old count until the next
	 * reset.
	 */
	public static void initialize() {
		sListViews.clear();
		sAdapters.clear();
		sStatusLists.clear();
		sFooterViews.clear();
	}

	public static void reset(AccountManager accountManager) {
		SharedPreferences pref=sContext.getSharedPreferences("ReadManagement",Context.MODE_PRIVATE);
		// Existing status lists are emptied first; if there is no default account, the previous
		// user lists stay in place.
		for(int i=0;i<sStatusLists.size();i++)sStatusLists.get(i).clear();
		if(accountManager.getDefaultAccount() != null)sAccountUserList=accountManager.getDefaultAccount().getUserLists();
		int size=size();
		// Starts at the current view count, so only missing entries are created and existing ones
		// are kept; if the new count is smaller, the surplus entries remain. Each adapter gets the
		// long stored under "list"+i in ReadManagement, or -1 when that key is absent.
		for(int i=sListViews.size();i<size;i++){
			PullToRefreshListView lv=new PullToRefreshListView(sContext);
			StatusList st=new StatusList();
			TimelineAdapter ad=new TimelineAdapter(st,sStatusView,pref.getLong("list"+i,-1));
			ListView actualListView=lv.getRefreshableView();
			RefreshFooterView rv=new RefreshFooterView(sContext);
			sListViews.add(lv);
			actualListView.setDividerHeight(0);
			sStatusLists.add(st);
			sAdapters.add(ad);
			sFooterViews.add(rv);
			// The footer is added before setAdapter, which ListView requires on older platform
			// versions.
			actualListView.addFooterView(rv.getInstance());
			actualListView.setAdapter(ad);
		}
	}

	public static void setCacheColorHint(int color) {
		// Loops up to size(), the user-list count, so it relies on reset having built a view for
		// every list.
		for(int i=0,size=size();i<size;i++) {
			sListViews.get(i).getRefreshableView().setCacheColorHint(color);
		}
	}

	public static void setDivider(Drawable drawable) {
		for(int i=0,size=size();i<size;i++) {
			sListViews.get(i).getRefreshableView().setDivider(drawable);
		}
	}

	public static void setFastScrollEnabled(boolean enabled) {
		for(int i=0,size=size();i<size;i++) {
			sListViews.get(i).getRefreshableView().setFastScrollEnabled(enabled);
		}
	}

	public static void setOnTouchListener(int location,View.OnTouchListener l) {
		sListViews.get(location).getRefreshableView().setOnTouchListener(l);
	}

	public static void setOnItemClickListener(int location,AdapterView.OnItemClickListener l) {
		sListViews.get(location).getRefreshableView().setOnItemClickListener(l);
	}

	public static void setOnItemLongClickListener(int location,AdapterView.OnItemLongClickListener l) {
		sListViews.get(location).getRefreshableView().setOnItemLongClickListener(l);
	}

	public static void setOnScrollListener(int location,AbsListView.OnScrollListener l) {
		sListViews.get(location).getRefreshableView().setOnScrollListener(l);
	}

	public static void setOnRefreshListener(int location,PullToRefreshBase.OnRefreshListener l) {
		sListViews.get(location).setOnRefreshListener(l);
	}

	public static RefreshFooterView getFooterView(int location) {
		return sFooterViews.get(location);
	}
	
	public static void clear() {
		SharedPreferences.Editor editor = sPreference.edit();
		editor.clear();
		editor.commit();
	}
}
