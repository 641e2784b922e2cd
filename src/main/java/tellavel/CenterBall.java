package tellavel;

/**
 * The ball at the screen centre. It is thrown along main's angle, a compass heading, at tPower
 * steps of 3 px a frame; one flies at a time.
 */
public class CenterBall {

    main m;
    int tPower, kind;
    float x, y, vx, vy;
    boolean fly;

    CenterBall(main m) {
        this.m = m;
    }

    /** Brings a new ball of a random kind 0..noBall-1 to the centre. */
    void ResetBall() {
        x = m.TX / 2;
        y = m.TY / 2;
        fly = false;
        // A negative nextInt keeps its sign under %, so Math.abs is needed to stay in 0..noBall-1.
        kind = Math.abs(m.mRand.nextInt() % m.noBall);
    }

    void shoot() {
        if (!fly) {
            double a = Math.toRadians(m.angle);
            // Heading 0 is straight up; screen y grows downward, so vy is negated.
            vx = (float) Math.sin(a) * 3;
            vy = (float) -Math.cos(a) * 3;
            fly = true;
        }
    }
}
