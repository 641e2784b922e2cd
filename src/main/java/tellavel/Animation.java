package tellavel;

/** A pooled particle of a blast: it flies from the spot and plays mTex_Pank's frames once. */
public class Animation {

    float x, y, vx, vy;
    /**
     * frame -1 marks the particle free for game's pool search.
     */
    int frame = -1;

    void set(float x, float y, float vx, float vy) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        frame = 0;
    }
}
