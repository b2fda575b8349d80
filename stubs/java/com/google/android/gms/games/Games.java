// Stand-in for Google Play games services: unlocks, increments and scores are logged under the tag Games;
// its screens are intents for the activity to start.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "games";

	public static final class Achievements {
		public static void unlock(GoogleApiClient client, String id) {
			Log.i("Games", "unlock " + id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			Log.i("Games", "increment " + id + " " + numSteps);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}

	public static final class Leaderboards {
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i("Games", "submitScore " + leaderboardId + " " + score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}
	}
}
