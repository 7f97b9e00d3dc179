/*
 * Lists keywords from a KeywordList as plain text rows, giving the first sizeInPositiveList() rows
 * one background and all later rows another.
 */
package com.renrerel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerel.pro.R;
import com.renrerel.util.Dip;

public class TwoTypeKeywordAdapter extends BaseAdapter {
	protected KeywordList mKeywordList;
	private Context mContext;
	
	public TwoTypeKeywordAdapter(Context context,KeywordList keywordlist) {
		mKeywordList=keywordlist;
		mContext=context;
	}
	public int getCount() {
		return mKeywordList.size();
	}
	public Object getItem(int position) {
		return mKeywordList.get(position); 
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Builds a new row on every call and never reuses convertView; each row holds one padded text
	 * view. Example: with 3 entries in the positive part, positions 0 to 2 get listview_black_rt
	 * and position 3 onward gets listview_black_reply.
	 */
	public View getView(int position,View convertView,ViewGroup parent) {
		LinearLayout ll=new LinearLayout(mContext);
		TextView textView=new TextView(mContext);
		textView.setText(mKeywordList.get(position));
		textView.setTextSize(Dip.getFloat(12));
		textView.setTextColor(mContext.getResources().getColor(R.color.black_new));
		textView.setPadding(Dip.getInt(5),Dip.getInt(5),Dip.getInt(5),Dip.getInt(5));
		ll.addView(textView);
		if(position<mKeywordList.sizeInPositiveList()) {
			ll.setBackgroundResource(R.xml.listview_black_rt);
		}else {
			ll.setBackgroundResource(R.xml.listview_black_reply);
		}
		return ll;
	}
}
