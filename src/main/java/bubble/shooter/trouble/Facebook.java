package bubble.shooter.trouble;

/**
 * The game's Facebook link. BubbleActivity only constructs it; the sign-in itself goes through the
 * Facebook SDK that onCreate initializes.
 */
public class Facebook {
}
