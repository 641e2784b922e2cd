package tellavel;

/** One screen point of a level's track. */
public class Pixel {

    /**
     * game draws every sixth point of the track as the dotted path.
     */
    int x, y;

    Pixel(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
