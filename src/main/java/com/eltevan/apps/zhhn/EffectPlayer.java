/*
 * Plays one short sound at a time through a single static MediaPlayer shared by every caller,
 * remembering which resource it was started with. Play replaces the player unless that same
 * resource is still playing, IsPlaying checks the same condition, and stop halts playback without
 * releasing, leaving release to the next Play.
 */
package com.eltevan.apps.zhhn;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

public class EffectPlayer {
	private static MediaPlayer mp=null;
	private static int nResource=0;
	private static Context mCtx=null;
	
	 //播放音效
	public static void Play(Context ctx,int nRes) 
	{
		try{				
			
			if (ctx!=null)
				mCtx=ctx;
			// Same resource still playing makes Play a no-op instead of a restart: calling
			// Play(ctx, r) twice in a row plays r once.
			if (nResource!=nRes|| mp == null||!mp.isPlaying())
			{
				if (mp!=null) {
					if (mp.isPlaying())
						mp.stop();
					mp.release();
					mp = null;
				}
				mp= new MediaPlayer();
				
				mp.reset();
				// Zero selects the default notification sound; other values are resolved as
				// resource ids of this package.
				if (nRes==0)
					mp.setDataSource(mCtx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				else
					mp.setDataSource(mCtx, Uri.parse("android.resource://com.eltevan.apps.zhhn/"+nRes));
				
				mp.setLooping(false);
				mp.prepare();
				mp.start();
				// Recorded only after start succeeds, so a failed Play keeps the previous id.
				nResource=nRes;
			
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	//判断是否正在播放该音效
    public static  boolean IsPlaying(int nRes)
    {
    	return nResource==nRes&&mp != null&&mp.isPlaying();
    } 	
    
	//停止播放
	public static void stop() 
	{
		try{
			 if (mp != null && mp.isPlaying())
	                mp.stop();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
