package tellavel;

/** A ball of the chain: its distance along the track in track pixels, and its kind. */
public class Ball {

    /**
     * Below 0 the ball still waits before the track and is not drawn.
     */
    float pos;
    int kind;

    Ball(float pos, int kind) {
        set(pos, kind);
    }

    void set(float pos, int kind) {
        this.pos = pos;
        this.kind = kind;
    }
}
