package tellavel;

/**
 * The animated star of a level. It stands away from the centre and the track; a thrown ball that
 * hits it collects a star, at most 5 in a level, and it moves on.
 */
public class Zombie {

    main m;
    int x, y, frame, stars;

    Zombie(main m) {
        this.m = m;
    }

    void init() {
        stars = 0;
        place();
    }

    /** Tries random points until one is 50 px from the centre and 20 px from every track pixel. */
    void place() {
        for (int t = 0; t < 200; t++) {
            // Keeps 20 px off each edge: the remainder is 0..TX-41, so x falls in 20..TX-21.
            x = 20 + Math.abs(m.mRand.nextInt() % ((int) m.TX - 40));
            y = 20 + Math.abs(m.mRand.nextInt() % ((int) m.TY - 40));
            boolean free = !near(m.TX / 2, m.TY / 2, 50);
            for (int i = 0; free && i < m.mPixel.length; i++) {
                free = !near(m.mPixel[i].x, m.mPixel[i].y, 20);
            }
            // After 200 misses, the last point tried stays, even if it is near.
            if (free) {
                return;
            }
        }
    }

    boolean near(float px, float py, float d) {
        // Compares squared distances, so no square root is needed.
        return (px - x) * (px - x) + (py - y) * (py - y) < d * d;
    }

    /** Collects a star when the ball at (bx, by) touches it. */
    void hit(float bx, float by) {
        // 17 px reach; once 5 are collected, game no longer draws the star.
        if (stars < 5 && near(bx, by, 17)) {
            stars++;
            m.mp3play(1);
            place();
        }
    }
}
