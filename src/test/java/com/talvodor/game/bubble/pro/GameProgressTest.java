package com.talvodor.game.bubble.pro;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import bubble.shooter.trouble.BubbleActivity;
import bubble.shooter.trouble.GameTest;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class GameProgressTest extends GameTest {
	@Test
	public void progressKeptSignedOutReachesTheGamesServiceOnConnect() {
		BubbleActivity activity = launch();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		preferences.edit().putInt("FirstTime", 1).commit();
		GameProgress progress = new GameProgress();

		progress.PublishAchievement(activity.mGoogleApiClient, "achievement-win-level-5");
		progress.IncreamentAchievement(activity.mGoogleApiClient, "steps", 1);
		progress.IncreamentAchievement(activity.mGoogleApiClient, "steps", 1);
		progress.SubmitLevel(activity.mGoogleApiClient, 7);
		progress.SubmitLevel(activity.mGoogleApiClient, 3);
		assertEquals(Set.of("achievement-win-level-5"), preferences.getStringSet("pubAch", null));
		assertEquals(7, preferences.getInt("levelSaved", 0));
		assertLogs("Games");

		GoogleApiClient.nextConnectResult = ConnectionResult.SUCCESS;
		activity.mGoogleApiClient.connect();
		idle();
		assertLogs("Games", "unlock achievement-win-level-5", "increment steps 2");
		assertEquals(Map.of("FirstTime", 1), preferences.getAll());
	}
}
