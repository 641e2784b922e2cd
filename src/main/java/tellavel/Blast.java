package tellavel;

/** A pooled blast at a track position; it plays mTex_Blast's frames once. pos -1 is unused. */
public class Blast {

    /**
     * frame indexes mTex_Blast; game frees the blast after its last frame.
     */
    int pos, frame;

    Blast(int pos, int frame) {
        this.pos = pos;
        this.frame = frame;
    }

    void set(int pos) {
        this.pos = pos;
        frame = 0;
    }
}
