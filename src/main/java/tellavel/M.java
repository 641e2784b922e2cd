package tellavel;

/**
 * State shared by main and game: the current screen id, the world shown in the picker, the
 * chain's speed in track pixels a frame, the fill-bar gain a blasted ball, and sound on/off.
 */
public class M {

    /**
     * Static, so these values outlive a new main or game.
     */
    static int GameScreen, WorldofLevels;
    static final float NormalSpeed = 0.5f;
    static float Speed = NormalSpeed, incFill;
    static boolean soundOn = true;
}
