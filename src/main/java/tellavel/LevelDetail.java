package tellavel;

/** A level's best score and stars, as kept in the record store. */
public class LevelDetail {

    /**
     * game only raises these, writing them back when a level beats them.
     */
    int highScore, stars;
}
