/*
 * Loads avatar icons by URL and keeps them in memory, with a PNG copy in the app's external cache
 * directory when caching is on. Every public entry first rewrites the URL through getAvaterUrl, so
 * the maps and cache files are all keyed by the rewritten form. read fetches synchronously, load
 * and loadWithoutUpdate fetch on a five-thread pool, and get, getRT and hasLoaded only look in
 * memory. Each lookup goes memory, then disk, then HTTP, and a downloaded icon is written to disk
 * before it enters the map.
 */
package com.renrerel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.renrerel.pro.R;
import com.renrerel.util.Dip;
import com.renrerel.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *Twitterのアイコンを管理するクラスです。
 */
public final class Icon {
	
    /**
     * Single shared instance, created lazily by getInstance; all the state below lives as long as
     * it does.
     */
    private static Icon instance;
	
	/**
	 * Application context, used for the placeholder drawable and the external cache directory.
	 */
	private Context context = ShootingStarApplication.getInstance();
	
	//Handler
    private Handler mHandler = new Handler();
    //Thread
    private ExecutorService exec;
    
    //RTアイコンの映し出し用
    private HashMap<String, Drawable> RT_icons;
    //取得したをアイコンを管理しておく
    private ConcurrentHashMap<String, Drawable> icons;
    //アイコンが更新された旨を保持しておく
    private HashMap<String, Boolean> update;
    //キャッシュを有効にするかどうか
	private boolean chache;
	
	private Icon(){
		exec = Executors.newFixedThreadPool(5);
		RT_icons = new HashMap<String, Drawable>();
		icons = new ConcurrentHashMap<String ,Drawable>();
		update = new HashMap<String, Boolean>();
		// The cache setting is read only once here, so a later change to it does not reach the
		// existing singleton.
		chache = Setting.enableCache();
	}
	
    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized Icon getInstance(){
        if(instance==null){
            instance = new Icon();
        }
        return instance;
    }
    
    // Icon.read("URL") は同期的な処理でアイコンを取得する
    public Drawable read(String url_)throws Exception{
    	// Blocks the calling thread through the download if the icon is in neither memory nor the
    	// disk cache; a disk hit is put into memory so the next call returns at once, and errors
    	// from http2data propagate to the caller.
    	String url = getAvaterUrl(url_);
    	Drawable drawable = icons.get(url);
    	if(drawable!=null)return drawable;
    	//キャッシュから探す
    	drawable = getChache(url);
    	if(drawable!=null){
    		//キャッシュから見つかった
    		icons.put(url, drawable);
    		return drawable;
    	}
    	byte[] data = http2data(url);
    	Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
    	
    	//キャッシュに保存する
    	saveInChache(url, bmp);
    	drawable = new BitmapDrawable(bmp);
    	
    	icons.put(url, drawable);
    	return drawable;
    }
    
    
    // Icon.load("URL",TimelineActivity) は非同期処理でHashMapで処理してくれる。処理後 TimelineActivity の updateTimeline を呼び出す。
    public void load(String url_ , final TimelineActivity activity){
    	// An icon already in memory returns at once, and a disk hit is stored and returns without
    	// calling updateTimeline. Only a download posts updateTimeline, and only if setUpdate was
    	// called for this URL. Nothing marks a URL as pending, so repeated calls before a download
    	// finishes each queue their own.
    	final String url = getAvaterUrl(url_);
    	if(icons.get(url) == null){
    		
    		Drawable d = getChache(url);
    		if(d!=null){
    			icons.put(url, d);
    			return;
    		}else{
    			// The pool has 5 threads; extra requests wait in the queue. icons is a
    			// ConcurrentHashMap, since these threads write it while the UI thread reads it.
    			exec.execute(new Runnable(){
    				public void run(){
    					try {
    						byte[] data = http2data(url);
							Bitmap bmp = BitmapFactory.decodeByteArray(data, 0,	data.length);
							saveInChache(url, bmp);
							Drawable drawable = new BitmapDrawable(bmp);
							// The icon is in the map before updateTimeline is posted, so the
							// refreshed timeline finds it through get.
							icons.put(url, drawable);
							//アップデートされた旨を保持しておく
							if(updates(url)){
								//画面更新の処理を呼び出す。
								mHandler.post(new Runnable() {
									public void run() {
										activity.updateTimeline();
										}
									});
							}
						} catch (Exception e) {
							// Failures are only printed; the URL stays absent from memory, so a
							// later call tries again.
							e.printStackTrace();
						}
    				}
    			});
    		}
    	}
    }
    
    // Icon.loadWithoutUpdate("URL") は非同期的な処理でアイコンを取得する
 	public void loadWithoutUpdate(String url_){
 		// Follows the same path as load but skips the updateTimeline step; failures are printed
 		// and leave the URL unloaded.
 		final String url = getAvaterUrl(url_);
 		if(icons.get(url) == null){
			Drawable d = getChache(url);
			if(d!=null){
				icons.put(url, d);
				return;
			}else{
				exec.execute(new Runnable(){
					public void run(){
						try {
							byte[] data = http2data(url);
							Bitmap bmp = BitmapFactory.decodeByteArray(data, 0,	data.length);
							saveInChache(url, bmp);
							Drawable drawable = new BitmapDrawable(bmp);
							icons.put(url, drawable);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
    	}
 	}
     
    // Icon.get("URL") で取得したいURLのKeyに対するValueである(Drawable)を取得する。未取得なら更新アイコンを返す
    public Drawable get(String url){
    	Drawable d;
    	// It never starts a fetch, so an icon appears here only after read, load or
    	// loadWithoutUpdate has stored it; until then the refresh drawable comes back.
    	url = getAvaterUrl(url);
    	d = icons.get(url);
    	if(d!=null){
    		return d;
    	}
    	return context.getResources().getDrawable(R.drawable.ic_menu_refresh);
    }
    
    //Icon.getRT("URL") で取得したいURLのアイコンを24*24dpにしてアイコンを返す。
    public Drawable getRT(String url){
    	
    	Drawable d;
    	// RT_icons keeps 24dp copies apart from the full-size icons.
    	url = getAvaterUrl(url);
    	d = RT_icons.get(url);
    	if(d != null){
    		//初回以外はこのメソッドを通るようにしたい
        	return d;
    	}else{
    		d = icons.get(url);
    		if(d == null){
    			// The placeholder is not stored in RT_icons, so a call made after the icon loads
    			// builds and caches the real copy.
    			d = context.getResources().getDrawable(R.drawable.ic_menu_refresh);
        		d.mutate().setBounds(0, 0, Dip.getInt(24), Dip.getInt(24));
    		}else{
        		// newDrawable makes a separate drawable from the shared state and mutate detaches
        		// it, so the 24dp bounds set here do not resize the icon that get returns.
        		d = icons.get(url).getConstantState().newDrawable();
        		d.mutate().setBounds(0, 0, Dip.getInt(24), Dip.getInt(24));
        		RT_icons.put(url, d);
    		}
    	}
    	return d;
    }
    
    //Icon.hasLoaded("URL" ) で読み込み済みかどうか
    public boolean hasLoaded(String url){
    	// True only once the icon is in memory; a file in the disk cache alone still gives false.
    	url = getAvaterUrl(url);
  		Drawable d = icons.get(url);
  		if(d == null){
  			return false;
  		}
  		return true;
    }
    
    //Icon.setUpdate("URL") で更新された旨を保持
    public void setUpdate(String url){
    	url = getAvaterUrl(url);
    	// Marks the URL so that a later download through load posts updateTimeline.
    	update.put(url, true);
    }
    
    //Icon.updates("URL") で更新の有無がわかる
    private boolean updates(String url){
    	url = getAvaterUrl(url);
    	// An unmarked URL yields false.
    	if(update.get(url) == null){
    		return false;
    	}
    	return update.get(url);
    }
    
    //httpなURLからアイコンを取得
    private byte[] http2data(String path)throws Exception{
    	byte[] data2;
		// Reads the whole response into memory in 10024-byte chunks; a read returning 0 or -1 ends
		// the loop.
		byte[] data = new byte[10024];
		InputStream in = null;
		ByteArrayOutputStream out = null;
		HttpURLConnection urlConn = null;
		try{
			URL url = new URL(path);
			urlConn = (HttpURLConnection)url.openConnection();
			urlConn.setRequestMethod("GET");
			urlConn.connect();

			in = urlConn.getInputStream();
			out = new ByteArrayOutputStream();
			
			while(true){
				int size = in.read(data);
				if(size <= 0){
					break;
				}
				out.write(data,0,size);
			}
			out.close();
			data2 = out.toByteArray();
			in.close();
			urlConn.disconnect();
			return data2;
		}catch(Exception e){
			// On any error the connection and streams are closed quietly and the original
			// exception is rethrown.
			try{
				if(urlConn != null)urlConn.disconnect();
				if(in != null)in.close();
				if(out != null)out.close();
			}catch(Exception e2){
				
			}
			throw e;
		}
    }
    
    //sdcardに画像があるなら取得
    private Drawable getChache(String url_) {
    	String url = getAvaterUrl(url_);
    	byte[] data;
        InputStream in;
        // The file name is Util.getIconsName of the rewritten URL, the same name that saveInChache
        // writes.
        try {
			in = new FileInputStream(new File(context.getExternalCacheDir(),Util.getIconsName(url)));
		} catch (FileNotFoundException e) {
			return null;
		}
        byte[] buffer = new byte[10024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
        	
        	try {
        		while(true){
            		int size = in.read(buffer);
            		if(size <= 0){
            			break;
            		}
            		out.write(buffer,0,size);
            	}
        		out.close();
        		in.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        		return null;
        	}
        	// A read error or a file that does not decode counts as no cache, so the icon is fetched
        	// again.
        	data = out.toByteArray();
        	Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        	if(bmp == null)return null;
        	Drawable d = new BitmapDrawable(bmp);
        	return d;
    }
    
    private void saveInChache(String url_, Bitmap bmp) {
    	String url = getAvaterUrl(url_);
    	// Writes only when the cache setting is on and Util.storageWriteable() agrees; otherwise
    	// the icon lives in memory only.
    	if(chache && Util.storageWriteable()){
    		File sdCard = context.getExternalCacheDir();
    		if(!sdCard.exists()){
    			sdCard.mkdirs();
    		}
    		FileOutputStream fout;
			try {
				// A new file renamed once whole, so that getChache never reads a half-written icon.
				File temp = File.createTempFile("icon", null, sdCard);
				fout = new FileOutputStream(temp);
				// PNG is lossless, so the quality argument 100 does not change the output.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fout);
				fout.close();
				temp.renameTo(new File(sdCard, Util.getIconsName(url)));
			} catch (FileNotFoundException e) {
				// Write errors are printed and not passed on, so a failed save does not stop the
				// icon from being stored in memory.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}    		
        }
	}
    
    /**
     * 画像の大きさに応じてurlを変更します。基準は72px = 48dp
     */
    public static String getAvaterUrl(String url){
    	// The value of Dip.getInt(48) is compared with 72: at 72 or more every "_normal" becomes
    	// "_bigger", below it the URL is unchanged. No "_normal" is left after the rewrite, so the
    	// repeated passes in getChache and saveInChache change nothing.
    	int size = Dip.getInt(48);
    	if(size >= 72){
    		//大か特大化
    		url = url.replace("_normal", "_bigger");
    	}else{
    		//ミニマム
    	}
    	return url;
    }
}
