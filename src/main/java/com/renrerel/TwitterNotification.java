/*
 * Queues pop-up notifications, one kind with an image and tweet and one with plain text, and shows
 * them one at a time. A single-thread scheduler drives the showing, and each item is handed to a
 * handler to be displayed. Callers get the shared instance through getInstance and add items with
 * the show overloads; each add starts the repeating task if none is running. The task takes one
 * item per tick, changes its period to match the backlog, and cancels itself when the queue is
 * empty. addRecent separately counts repeats of the same id; at the fifth repeat it queues the
 * start_invisible text and makes showing() report false.
 */
package com.renrerel;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrerel.pro.R;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TwitterNotification {
	/**
	 * Inflates both toast layouts once and publishes their views through static fields, so every
	 * item shares the same Toast and views; the constructor argument replaces the static context.
	 */
	private TwitterNotification(Context ctx) {
		context=ctx;
		mPeriod=NORMAL;
		LayoutInflater inflater=LayoutInflater.from(context);
		sLayout=inflater.inflate(R.layout.toast_fav_layout,null);
		sTextLayout=inflater.inflate(R.layout.toast_text_layout,null);
		sMessageView=(TextView)sLayout.findViewById(R.id.main_message);
		sTweet=(TextView)sLayout.findViewById(R.id.tweet);
		sImageView=(ImageView)sLayout.findViewById(R.id.icon);
		sTextmessage=(TextView)sTextLayout.findViewById(R.id.message);
		sToast=new Toast(context);
		sToast.setDuration(Toast.LENGTH_SHORT);
		// Runs on the scheduler thread and shows at most one queued item per tick; the showing
		// itself is posted to the main-thread handler. It holds its own lock, which show() takes
		// too, so the queue and the future are never changed by two threads at once.
		mTask=new Runnable() {
			public synchronized void run() {
				if(mQueue.isEmpty()) {
					// Cancelling makes isDone() true, which is what lets the next show() start a
					// fresh schedule.
					mFuture.cancel(true);
				}else {
					// Each tick's posted runnable keeps its own item, so a later tick cannot
					// replace it before it is shown on the main thread.
					final NotifiableItem item=mQueue.element();
					mHandler.post(new Runnable() {
						public void run() {
							item.show();
						}
					});
					mQueue.remove();
					// Adjust the display interval to the queue length
					if(mQueue.size()>=20 && mPeriod!=FASTEST) {
						mFuture.cancel(true);
						mFuture=mService.scheduleAtFixedRate(mTask,mPeriod,FASTEST,TimeUnit.MILLISECONDS);
						mPeriod=FASTEST;
					}else if(mQueue.size()< 20 && mQueue.size()>=5 && mPeriod!=FAST) {
						mFuture.cancel(true);
						mFuture=mService.scheduleAtFixedRate(mTask,mPeriod,FAST,TimeUnit.MILLISECONDS);
						mPeriod=FAST;
					}else if(mQueue.size()< 5 && mPeriod!=NORMAL) {
						mFuture.cancel(true);
						mFuture=mService.scheduleAtFixedRate(mTask,mPeriod,NORMAL,TimeUnit.MILLISECONDS);
						mPeriod=NORMAL;
					}
				}
			}
		};
	}
	
	public void show(String url,CharSequence tweet,CharSequence message,int textColor) {
		synchronized(mTask) {
			mQueue.add(new NotifiableImage(url,tweet,message,textColor));
			// A null future means nothing was ever scheduled; a done one means the task cancelled
			// itself on an empty queue. Either way the schedule restarts at NORMAL with no initial
			// delay.
			if(mFuture==null || mFuture.isDone()) {
				mPeriod=NORMAL;
				mFuture=mService.scheduleAtFixedRate(mTask,0,mPeriod,TimeUnit.MILLISECONDS);
			}
		}
	}
	
	public void show(CharSequence message) {
		synchronized(mTask) {
			mQueue.add(new NotifiableText(message));
			if(mFuture==null || mFuture.isDone()) {
				mPeriod=NORMAL;
				mFuture=mService.scheduleAtFixedRate(mTask,0,mPeriod,TimeUnit.MILLISECONDS);
			}
		}
	}
	
	public void addRecent(long id) {
		// Counts consecutive calls with the same id. A run of six equal ids brings the count to 5
		// on the sixth call, which queues the notice exactly once; any different id resets the
		// count to 0.
		if(id==mCountingId) {
			mSameCount++;
			if(mSameCount==5)show(context.getText(R.string.start_invisible));
		}else
			mSameCount=0;
		mCountingId=id;
	}
	
	/**
	 * False once the count has reached five, and it stays false until addRecent sees a different
	 * id.
	 */
	public boolean showing	() {
		return mSameCount<5;
	}
	
	
	public void error(String message) {
		show(context.getText(R.string.error));
		Log.d("error",message);
	}
	
	
	private static Context context=ShootingStarApplication.getInstance();
	private static TwitterNotification instance;
	/**
	 * Created during class initialization, so posted items run on the looper of the thread that
	 * first loads this class.
	 */
	private static Handler mHandler=new Handler();
	/**
	 * Static, and guarded by the mTask lock in both show() and the task.
	 */
	private static Queue<NotifiableItem> mQueue=new LinkedList<NotifiableItem>();
	public static View sLayout,sTextLayout;
	public static TextView sMessageView,sTextmessage,sTweet;
	public static ImageView sImageView;
	public static Toast sToast;
	private Runnable mTask;
	private ScheduledExecutorService mService=new ScheduledThreadPoolExecutor(1);
	private ScheduledFuture<?> mFuture;
	private long mCountingId;
	private int mSameCount;
	private int mPeriod=NORMAL;
	
	public static final int FASTEST=100;
	public static final int FAST=300;
	public static final int NORMAL=1000;
	
	public static synchronized TwitterNotification getInstance(Context context) {
		if(instance==null) {
			instance=new TwitterNotification(context);
		}
		return instance;
	}
}
