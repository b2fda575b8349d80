package bubble.shooter.trouble;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's start under Robolectric, the README's start command: BubbleActivity through onCreate,
 * onStart and onResume with the engine stand-in loaded, printing what the stand-ins logged.
 */
public class Start extends GameTest {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		BubbleActivity activity = launch();
		System.out.println("BubbleActivity resumed: " + (activity == BubbleActivity._activity));
	}
}
