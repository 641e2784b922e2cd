package tellavel;

/**
 * A pooled star. On the menu it twinkles in place in normalised units: scal grows by vy from
 * 0.01 to vx, then the star hides. On the all-clear and after a blast it is thrown from a point in
 * pixels and falls back under gravity.
 */
public class StarAnimation {

    float x, y, vx, vy, scal;
    int star;

    void set(float x, float y, float vx, float vy, int star) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.star = star;
        // scal 0 means hidden on the menu; forSplash grows a star only once scal is above 0.
        scal = 0;
    }

    void forSplash() {
        if (scal > 0) {
            scal += vy;
            if (scal > vx) {
                scal = 0;
            }
        }
    }

    void Update2() {
        x += vx;
        y += vy;
        // Gravity of 0.5 px a frame; game stops drawing a star once it leaves the screen.
        vy += 0.5f;
    }
}
