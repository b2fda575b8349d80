package com.talvodor.game.bubble.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import bubble.shooter.trouble.BubbleActivity;
import bubble.shooter.trouble.GameTest;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class GameProgressTest extends GameTest {
	@Test
	public void progressKeptSignedOutReachesTheGamesServiceOnConnect() throws Exception {
		BubbleActivity activity = launch();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		// FirstTime is set so that, at the end, it can show that only the queue's keys were
		// removed.
		preferences.edit().putInt("FirstTime", 1).commit();
		GameProgress progress = new GameProgress();

		progress.PublishAchievement(activity.mGoogleApiClient, "achievement-win-level-5");
		progress.PublishAchievement(activity.mGoogleApiClient, "achievement-win-level-10");
		// The queue outlives the process only in the preferences file.
		File saved = new File(activity.getDataDir(), "shared_prefs/com.talvodor.game.bubble.pro_preferences.xml");
		assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("achievement-win-level-10"));
		progress.IncreamentAchievement(activity.mGoogleApiClient, "steps", 1);
		// The two increments of 1 are sent as one increment of 2 after connecting.
		progress.IncreamentAchievement(activity.mGoogleApiClient, "steps", 1);
		progress.SubmitLevel(activity.mGoogleApiClient, 7);
		progress.SubmitLevel(activity.mGoogleApiClient, 3);
		assertEquals(Set.of("achievement-win-level-5", "achievement-win-level-10"), preferences.getStringSet("pubAch", null));
		// Only the highest level is kept: 7, not the later 3.
		assertEquals(7, preferences.getInt("levelSaved", 0));
		assertLogs("Games");

		GoogleApiClient.nextConnectResult = ConnectionResult.SUCCESS;
		activity.mGoogleApiClient.connect();
		// The stub posts onConnected, so the queue is flushed only once the looper runs.
		idle();
		assertEquals(Set.of("unlock achievement-win-level-5", "unlock achievement-win-level-10", "increment steps 2",
				"submitScore leaderboard-highest-level 7"), new HashSet<String>(logs("Games")));
		// Once published, pubAch and levelSaved are gone, and only FirstTime is left.
		assertEquals(Map.of("FirstTime", 1), preferences.getAll());
	}
}
