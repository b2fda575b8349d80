/*
 * Reports achievements and the highest level to Google Play Games when the activity's client is
 * connected, and otherwise queues them in the default shared preferences. Unlocks go into the
 * "pubAch" string set. Increments go into the "pubAchInc" set, plus a running int stored under the
 * achievement id itself. The level goes into "levelSaved" as a maximum. Save replays the queued
 * records against a client and then wipes the preferences except "FirstTime". The connection test
 * reads the activity's own client, while the calls use the client passed in.
 */
package com.talvodor.game.bubble.pro;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import bubble.shooter.trouble.BubbleActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashSet;
import java.util.Set;

public class GameProgress
{
	public void PublishAchievement(GoogleApiClient mGoogleApiClient, String achId)
	{
		// Offline queuing only happens from Honeycomb on, because getStringSet and putStringSet do
		// not exist before it; on older devices an offline report is dropped.
		if (BubbleActivity._activity.mGoogleApiClient != null && BubbleActivity._activity.mGoogleApiClient.isConnected() == true)
			Games.Achievements.unlock(mGoogleApiClient, achId);
		else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			SharedPreferences saver =  PreferenceManager.getDefaultSharedPreferences(BubbleActivity._activity);
			// The set returned by getStringSet must not be modified, so a copy is edited and
			// written back; adding an id already present leaves the set unchanged.
			Set<String> mSetSaved = new HashSet<String>(saver.getStringSet("pubAch", new HashSet<String>()));
			mSetSaved.add(achId);
			SharedPreferences.Editor mEdtor = saver.edit();
			mEdtor.putStringSet("pubAch", mSetSaved);
			mEdtor.commit();
			
		}
	}
	
	void IncreamentAchievement(GoogleApiClient mGoogleApiClient, String achId, int incr)
	{
		if (BubbleActivity._activity.mGoogleApiClient != null && BubbleActivity._activity.mGoogleApiClient.isConnected() == true)
			Games.Achievements.increment(mGoogleApiClient, achId, incr);
		else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			SharedPreferences saver =  PreferenceManager.getDefaultSharedPreferences(BubbleActivity._activity);
			Set<String> mSetSaved = new HashSet<String>(saver.getStringSet("pubAchInc", new HashSet<String>()));
			mSetSaved.add(achId);
			// The pending count accumulates across offline calls: 3 stored plus incr 2 writes 5,
			// which Save later sends as a single increment.
			int currVal = saver.getInt(achId, 0);
			SharedPreferences.Editor mEdtor = saver.edit();
			mEdtor.putStringSet("pubAchInc", mSetSaved);
			mEdtor.putInt(achId, currVal + incr);
			mEdtor.commit();
		}
	}
	
	public void SubmitLevel(GoogleApiClient mGoogleApiClient,int level)
	{
		if (BubbleActivity._activity.mGoogleApiClient != null && BubbleActivity._activity.mGoogleApiClient.isConnected() == true)
			Games.Leaderboards.submitScore(mGoogleApiClient, BubbleActivity._activity.getResources().getString(R.string.leaderboard_highest_level), level);
		else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(BubbleActivity._activity);
			int currLevel = mPref.getInt("levelSaved", 0);
			// Only a higher level replaces the stored one, so levelSaved holds the best level
			// reached while offline.
			if (level > currLevel)
			{
				SharedPreferences.Editor mSetter = mPref.edit();
				mSetter.putInt("levelSaved", level);
				mSetter.commit();
				
			}
			
		}
	}
	
	public void Save(GoogleApiClient mGoogleApiClient)
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BubbleActivity._activity);
			Set<String> mSetRead = pref.getStringSet("pubAch", new HashSet<String>());
			for (String achId : mSetRead)
				Games.Achievements.unlock(mGoogleApiClient,achId);
			mSetRead = pref.getStringSet("pubAchInc", new HashSet<String>());
			for (String achId : mSetRead)
			{
				int inc = pref.getInt(achId, 0);
				Games.Achievements.increment(mGoogleApiClient, achId, inc);
			}
			// SubmitLevel re-checks the connection; if it is still disconnected it rewrites
			// levelSaved, which the clear below then removes.
			if (pref.contains("levelSaved"))
				SubmitLevel(mGoogleApiClient, pref.getInt("levelSaved", 0));
			// FirstTime is read before clear() empties every key in the default preferences,
			// including ones this class never wrote, and is put back afterwards.
			int firstTime = pref.getInt("FirstTime", 0);
			SharedPreferences.Editor mEditor = pref.edit();
			mEditor.clear();
			mEditor.putInt("FirstTime", firstTime);
			mEditor.commit();
			
		}
	}
}
