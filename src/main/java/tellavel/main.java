/*
 * Runs a ball-shooting game on a full-screen MIDP canvas. All images, sounds and object pools are
 * loaded once at start-up. The shared M.GameScreen number records which screen is showing, and
 * each paint, key and pointer event goes to that screen's handler. A background thread repaints
 * every 50 ms, so every frame counter advances once per painted frame and paces the splash,
 * loading and star animations. Starting a level sets mLevel, builds a new game object and calls
 * reset. reset traces that level's colour-coded path image into mPixel, then reseeds balls,
 * blasts, stars and score. Per-level stars and scores come from a ZuluxDb store, and worlds 1 and
 * 2 open only at star totals of 50 and 100.
 */
package tellavel;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Serves as both the Canvas and the Runnable whose run loop repaints it. game, CenterBall and
 * Zombie each receive this object in their constructors, so they can reach its fields.
 */
public class main extends Canvas implements Runnable {

    static Hashtable configHashTable;   // vserv ad configuration
    MIDlet mid;

    boolean press_left = false;
    boolean press_right = false;

    /**
     * Starting values only. The constructor replaces both with the real canvas size, and the
     * layout helpers Xpos, Ypos, Xneg and Yneg scale from them.
     */
    float TX = 400,
            TY = 240;
    game mGame;
    Display dis;
    Random mRand = new Random();
    /**
     * count is a frame counter shared by several screens. paint and DrawMenu advance it once per
     * frame, and callers clear it before switching to the loading screen 10 so its 80-frame wait
     * starts from zero.
     */
    int count = 0, count2 = 0;
    /**
     * DrawMenu adds scalS to scal every frame and flips the step's sign at the bounds, so scal
     * swings between about 0.5 and 1.0 in steps of 0.04.
     */
    float scal = 1.0f, scalS = 0.04f;
    int countan;
    /**
     * Track points for the current level, rebuilt by getArr from path<mLevel>.png. Each point is
     * an image coordinate shifted by xpos and ypos.
     */
    Pixel mPixel[];
    /**
     * Fixed pools of 120 entries created once in init. retry, StartReset and DrawMenu reuse
     * entries by resetting them instead of allocating new objects.
     */
    Ball[] mBall;
    Blast mBlast[];
    Zombie mZombie = new Zombie(this);
    Animation ani[];
    StarAnimation mStarAni[];
    boolean isGameLoad = true;
    /**
     * Number of ball kinds in play, set by setPower from mLevel. retry gives each ball a kind in
     * 0..noBall-1.
     */
    int noBall;
    /**
     * Fifteen ball kinds, indexed 0 to 14 and loaded from files A to O, each with three animation
     * frames.
     */
    Image mTex_Ball[][];

    Image[] mTex_Font;
    Image[] mTex_levellock;
    Image mTex_BG;
    Image mTex_Blast[];
    Image mTex_StarAni[];
    Image mTex_LvlStart[];
    Image mTex_Zombie[];
    Image mTex_Pank[];
    Image mTex_Gun[], mTex_Pause;
    Image mTex_GameBG,
            mTex_Splash, mTex_HelpScr, mTex_Aboutus, mTex_Splash1,
            mTex_gameadd, mTex_gamedownload, mTex_gameskip,
            mTex_Play, mTex_PauseBtn, mTex_Score, mTex_Level,
            mTex_Fill, mTex_Fillbar, mTex_Starts,
            mTex_Exit, mTex_Sel, mTex_Comp, mTex_Over, mTex_Star,
            mTex_Loading;

    Image mTex_Button[];
    Image mTex_Back[];
    Image[] mTex_Tap;
    Image targetico;
    /**
     * Highlighted item. 0 means none, 500 marks the back button while it is pressed, and 1 to 3
     * mark buttons on the menu and result screens. Release handlers usually clear it back to 0.
     */
    int mMenuSel = 0;
    final int mGap = 15;
    int unlockLevel;
    int mScore;
    /**
     * Level number starting at 1. It chooses path<mLevel>.png in getArr and the difficulty row in
     * setPower, so it must be set before reset is called.
     */
    int mLevel = 1;
    /**
     * fillBar is put back to 1.0 by retry on every restart.
     */
    float fillBar = 1.0f, pauseX = 1.3f, pauseVx = -0.1f;

    /**
     * Index i holds level i + 1, filled from the store in init. DrawLevel reads the stars field to
     * draw each cell's star icons.
     */
    LevelDetail[] mLD;
    /**
     * Replaced in init by the stored value. Level n counts as open when n - 1 <= clearLevel, which
     * is the test used by both level-start paths and by DrawLevel.
     */
    int clearLevel = 10;

    public Image img_fontstrip;
    Image[] leftarrow;
    Image[] rightarrow;
    int leftar;
    int rightar;
    Image[] mImg_world;
    Image mImg_world_lock;
    int sel;
    /**
     * Offset added to every traced path pixel, so the track is drawn 67 px right of where it sits
     * in the path image.
     */
    int xpos = 67;
    int ypos = 0;
    public int angle = 0;

    int ball_pointerx = 0;
    int ball_pointery = 0;

    public int slider_move = 0;
    /**
     * Sum of stored stars over levels 1..10 or 1..20. It is recomputed on each world switch and on
     * each next-level request at levels 10 and 20. World 1 needs 50 and world 2 needs 100.
     */
    int starcount;
    int xxpos, yypos;
    ZuluxDb db;
    int InitIconX = 85, InitIconY = 90;
    int InitIconInc = 100;
    int unLockLevel = 10;
    /**
     * Selected cell on the level screen, 1 to 10 within the current world. The selection frame is
     * skipped only when it is 0.
     */
    int levelmenu;
    Image path1, path2, dotpath;
    /**
     * Looping background music. SoundStart starts it only on the play screen, and SoundSTOP stops
     * it.
     */
    Player midiPlayer = null;
    int totalstar;
    Image Cong;
    /**
     * Frames since the locked-world notice was last cleared. GameWorld shows the notice while this
     * is under 100.
     */
    int tempcount;
    int notstarco;
    int touch;
    CenterBall mCB;
    /**
     * Effect players indexed 0 to 2. mp3play starts one by index, and mp3stop stops only the first
     * two.
     */
    public Player soundplay[];
    Image collect;
    int checktouch;
    int disico = 162;
    Image moregame[];
    int countmore;
    boolean b;

    /**
     * setFullScreenMode is called before the size is read, so TX and TY cover the whole screen. db
     * and mCB are created before init because init reads the store and retry, reached through
     * reset, calls mCB.ResetBall. Exceptions from init are dropped, and splash screen 0 is
     * selected last.
     */
    public main(MIDlet midlet) {
        this.mid = midlet;

        setFullScreenMode(true);
        TX = getWidth();
        TY = getHeight();
        db = new ZuluxDb();
        M.WorldofLevels = 0;
        mCB = new CenterBall(this);
        try {
            init();
        } catch (Exception e) {
        }
        M.GameScreen = 0;
    }

    /**
     * All resources load inside one try, so the first exception ends loading and leaves every
     * field after that point null. add already turns a missing image into null without throwing.
     * After the textures and players come the pools, store seeding and the mLD table. reset runs
     * last, because it needs mBall, mBlast, mStarAni, mCB and the store values to exist.
     */
    void init() {
        int i = 0;
        try {
            img_fontstrip = add("fontstrip.png");
            mTex_GameBG = add("gamebg1.jpg");
            mTex_BG = mTex_GameBG;
            mTex_gameadd = add("gameadd.jpg");
            mTex_gamedownload = add("download.png");
            mTex_gameskip = add("skip.png");

            mTex_Splash = add("manotech.png");
            mTex_Splash1 = add("splash.jpg");
            targetico = add("ball04.png");
            mTex_Button = new Image[8];
            for (i = 0; i < mTex_Button.length; i++) {
                mTex_Button[i] = add("BUTTON" + i + ".png");
            }
            mTex_Sel = add("buttonse.png");
            mTex_PauseBtn = add("pouse.png");
            mTex_Score = add("score.png");
            mTex_Level = add("level.png");
            mTex_Exit = add("closese.png");
            mTex_Play = add("playse.png");
            mTex_Comp = add("levelcompleted.png");
            mTex_Over = add("levelfailed.png");
            mTex_Pause = add("resume.png");
            mTex_Back = new Image[2];
            mTex_Back[0] = add("back.png");
            mTex_Back[1] = add("backse.png");
            mTex_levellock = new Image[2];
            mTex_levellock[0] = add("levellock.png");
            mTex_levellock[1] = add("levelse.png");
            mTex_Aboutus = add("aboutus.png");
            mTex_HelpScr = add("help.jpg");
            mTex_LvlStart = new Image[2];
            mTex_LvlStart[0] = add("levelstar.png");
            mTex_LvlStart[1] = add("levelstar1.png");

            mTex_Tap = new Image[1];
            mTex_Tap[0] = add("play.png");

            mTex_Starts = add("centerstar.png");

            moregame = new Image[2];
            moregame[0] = add("more1.png");
            moregame[1] = add("more2.png");

            mTex_Blast = new Image[5];
            for (i = 0; i < mTex_Blast.length; i++) {
                mTex_Blast[i] = add("blast" + i + ".png");
            }
            dotpath = add("smoke.png");
            mTex_Fill = add("barseek.png");
            mTex_Fillbar = add("bar.png");
            mTex_Star = add("star.png");
            mTex_Loading = add("loading.png");
            mTex_StarAni = new Image[6];
            for (i = 0; i < mTex_StarAni.length; i++) {
                mTex_StarAni[i] = add("stars" + i + ".png");
            }
            // Cuts the eight animation frames out of one strip image before the ball textures are
            // loaded.
            Zombie();

            // Each row is one ball kind and each column one of its three frames, named
            // <letter>0.png to <letter>2.png.
            mTex_Ball = new Image[15][3];
            for (i = 0; i < 3; i++) {
                mTex_Ball[0][i] = add("A" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[1][i] = add("B" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[2][i] = add("C" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[3][i] = add("D" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[4][i] = add("E" + i + ".png");
            }

            for (i = 0; i < 3; i++) {
                mTex_Ball[5][i] = add("F" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[6][i] = add("G" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[7][i] = add("H" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[8][i] = add("I" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[9][i] = add("J" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[10][i] = add("K" + i + ".png");
            }

            for (i = 0; i < 3; i++) {
                mTex_Ball[11][i] = add("L" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[12][i] = add("M" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[13][i] = add("N" + i + ".png");
            }
            for (i = 0; i < 3; i++) {
                mTex_Ball[14][i] = add("O" + i + ".png");
            }

            mTex_Gun = new Image[3];
            mTex_Gun[0] = add("gun.png");
            mTex_Gun[1] = add("start.png");
            mTex_Gun[2] = add("end.png");

            leftarrow = new Image[1];
            rightarrow = new Image[1];
            leftarrow[0] = add("leff.png");
            rightarrow[0] = add("right.png");
            mImg_world = new Image[3];
            mImg_world[0] = add("GameWorld_w1.png");
            mImg_world[1] = add("GameWorld_w2.png");
            mImg_world[2] = add("GameWorld_w3.png");
            mImg_world_lock = add("GameWorld_wlock.png");
            Cong = add("congra.png");
            collect = add("collect.jpg");

            // The players are only created here. SoundStart and mp3play start them later, and the
            // streams come from the jar root.
            midiPlayer = Manager.createPlayer(getClass().getResourceAsStream("/ingame.mid"), "audio/midi");
            soundplay = new Player[3];
            soundplay[0] = Manager.createPlayer(getClass().getResourceAsStream("/blast.wav"), "audio/x-wav");
            soundplay[1] = Manager.createPlayer(getClass().getResourceAsStream("/star.wav"), "audio/x-wav");
            soundplay[2] = Manager.createPlayer(getClass().getResourceAsStream("/Game Over _Zulux.mid"), "audio/midi");

            // These first kinds use % 4. reset at the end of init calls retry, which overwrites
            // every ball with a kind limited by setPower's noBall.
            mBall = new Ball[120];
            for (i = 0; i < mBall.length; i++) {
                mBall[i] = new Ball(i * -10, Math.abs(mRand.nextInt() % 4));
            }
            mBlast = new Blast[120];
            for (i = 0; i < mBlast.length; i++) {
                mBlast[i] = new Blast(-1, 0);
            }

            mStarAni = new StarAnimation[120];
            for (i = 0; i < mStarAni.length; i++) {
                mStarAni[i] = new StarAnimation();
            }
            ani = new Animation[120];
            for (i = 0; i < ani.length; i++) {
                ani[i] = new Animation();
            }
            mTex_Pank = new Image[4];
            for (i = 0; i < mTex_Pank.length; i++) {
                mTex_Pank[i] = add("particle" + i + ".png");
            }
            // A zero from READ_db is taken as an empty store. In that case initial records are
            // written through INSERT_db, INSERT_LEVEL, writeStar and writeScore before the reads
            // below.
            if (db.READ_db() == 0) {
                db.INSERT_db("1");
                db.INSERT_LEVEL("0");
                db.writeStar();
                db.writeScore();
            }
            clearLevel = db.READ_LEVEL();
            // Thirty entries cover three worlds of ten levels. Read_Score and Read_Star take
            // 1-based level numbers, hence i + 1.
            mLD = new LevelDetail[30];
            for (i = 0; i < mLD.length; i++) {
                mLD[i] = new LevelDetail();
                mLD[i].highScore = db.Read_Score(i + 1);
                mLD[i].stars = db.Read_Star(i + 1);
            }

            // Builds the track and seeds the pools for the starting mLevel so the first level is
            // ready before any screen uses it.
            reset();

        } catch (Exception e) {
            System.out.println("img err =" + e);
        }
    }

    /**
     * Prefixes "/" so the name resolves from the jar root. Any failure returns null, so a missing
     * image shows up later as a null field rather than here.
     */
    Image add(String ID) {
        try {
            return Image.createImage("/" + ID);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Order matters. getArr runs first so mPixel matches the current mLevel, then retry reseeds
     * balls, blasts, stars and score with setPower's values for that same level.
     */
    void reset() {
        getArr();

        retry();
    }

    /**
     * Restarts the current level without reloading its path image. setPower must run before the
     * ball loop because the loop uses noBall as a modulus. The try prints any exception and leaves
     * the rest of the reset undone.
     */
    void retry() {
        try {
            setPower();
            int i;
            for (i = 0; i < mBall.length; i++) {
                // Balls start mGap (15) units apart behind the start (0, -15, -30, ...), so they
                // enter the track one after another. Math.abs keeps the kind in 0..noBall-1, since
                // nextInt() % n can be negative.
                mBall[i].set(i * -mGap, Math.abs(mRand.nextInt() % noBall));
            }
            // Every blast goes back to -1, the same value init creates them with.
            for (i = 0; i < mBlast.length; i++) {
                mBlast[i].set(-1);
            }
            for (i = 0; i < mStarAni.length; i++) {
                // Parking stars at (-100, -100) puts them outside every visibility test in
                // DrawComp30 and DrawMenu. StartReset treats negative coordinates as off-screen,
                // so these slots are the first it reuses.
                mStarAni[i].set(-100, -100, 0, 0, 0);
            }
            mCB.ResetBall();
            M.Speed = M.NormalSpeed;

            fillBar = 1.0f;
            mZombie.init();
            mScore = 0;
        } catch (Exception e) {
            System.out.println("eeeeeeeeeee" + e);
        }
    }

    /**
     * Maps mLevel to three settings: ball kinds (noBall), mCB.tPower and M.incFill. For example,
     * level 7 falls in the 6 to 8 group and gets 4 ball kinds, tPower 5 and incFill 3.5. Levels 22
     * and above, and any value below 1, take the default row: 6 kinds, tPower 8 and incFill 1.0.
     */
    void setPower() {
        try {
            switch (mLevel) {
                case 1:
                case 2:
                    noBall = 3;
                    mCB.tPower = 3;
                    M.incFill = 5.0f;
                    break;
                case 3:
                case 4:
                case 5:
                    noBall = 4;
                    mCB.tPower = 4;
                    M.incFill = 4.5f;

                    break;
                case 6:
                case 7:
                case 8:
                    noBall = 4;
                    mCB.tPower = 5;
                    M.incFill = 3.5f;

                    break;
                case 9:
                case 10:
                    noBall = 5;
                    mCB.tPower = 6;
                    M.incFill = 3.0f;

                    break;
                case 11:
                case 12:
                case 13:
                    noBall = 5;
                    mCB.tPower = 7;
                    M.incFill = 2.5f;


                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                    noBall = 6;
                    mCB.tPower = 6;
                    M.incFill = 2.0f;

                    break;
                case 18:
                case 19:
                case 20:
                case 21:
                    noBall = 6;
                    mCB.tPower = 7;
                    M.incFill = 1.5f;


                    break;
                default:
                    noBall = 6;
                    mCB.tPower = 8;
                    M.incFill = 1.0f;

                    break;
            }

        } catch (Exception e) {
            System.out.println("ll  "+ e);

        }
    }

    /**
     * Subtracts start to get the span, takes nextFloat() (0 up to but not including 1) modulo that
     * span, then adds start back. Example: start 2 and end 5 give a span of 3, so a draw of 0.4
     * returns 2.4.
     */
    float getRandm(float start, float end) {
        end -= start;
        end = mRand.nextFloat() % end;
        return end + start;
    }

    /**
     * Traces the level path into mPixel in two passes. getPixel counts the points, then the loop
     * below walks the same route again and stores each point shifted by (xpos, ypos). The
     * background is reset to mTex_BG first. A failure, such as a missing path image, is printed
     * and leaves mPixel as it was before the failing step.
     */
    void getArr() {

        try {
            mTex_GameBG = mTex_BG;
            int x = 0, y = 0;
            int r = 0, g = 0, b = 0;
            int mcolor = 0;
            int mTotalPixel = 0;
            Image img = add("path" + mLevel + ".png");
            // The loop below stops at this count, so it never writes past the end of mPixel even
            // if the route revisits pixels.
            mTotalPixel = getPixel(img);
            mPixel = new Pixel[mTotalPixel];
            mTotalPixel = 0;
            x = 0;
            y = 0;
            int width, height;
            width = img.getWidth();
            height = img.getHeight();
            int[] pix = new int[width * height];
            img.getRGB(pix, 0, width, 0, 0, width, height);

            // The walk starts in column 0 at the first row whose ARGB value is not 0. If every
            // pixel in that column is 0, y ends at the image height, the loop condition fails and
            // no point is stored.
            for (y = 0; y < img.getHeight(); y++) {
                mcolor = pix[y * width + x];
                if (mcolor != 0) {
                    break;
                }
            }
            // follow the colour-coded path: each pixel's colour gives the step to the next pixel
            while (mTotalPixel < mPixel.length && img.getWidth() > x && x >= 0 && img.getHeight() > y && y >= 0) {

                mcolor = pix[y * width + x];
                if (mcolor == 0) {

                    break;
                }

                // Only whether each channel is zero matters, so any shade of a colour gives the
                // same step. Example: opaque blue 0xff0000ff has r 0, g 0 and b 255, so the walk
                // moves one row down.
                r = mcolor >> 16 & 0xff;
                g = mcolor >> 8 & 0xff;
                b = mcolor & 0xff;
                // The point is stored before the step, so the last stored point is the final
                // coloured pixel before a 0 pixel or the image edge.
                mPixel[mTotalPixel] = new Pixel(x + xpos, y + ypos);
                mTotalPixel++;

                // Eight direction codes: black steps right, blue down, green left, green plus blue
                // up, red down-right, red plus green up-right, red plus blue down-left and white
                // up-left. Down means y increasing in image rows.
                if (mcolor == 0xff000000 || (r == 0 && g == 0 && b == 0)) {
                    x++;
                } else if (mcolor == 0xff0000ff || (r == 0 && g == 0 && b != 0)) {
                    y++;
                } else if (mcolor == 0xff00ff00 || (r == 0 && g != 0 && b == 0)) {
                    x--;
                } else if (mcolor == 0xff00ffff || (r == 0 && g != 0 && b != 0)) {
                    y--;

                } else if (mcolor == 0xffff0000 || (r != 0 && g == 0 && b == 0)) {
                    x++;
                    y++;
                } else if (mcolor == 0xffffff00 || (r != 0 && g != 0 && b == 0)) {
                    x++;
                    y--;
                } else if (mcolor == 0xffff00ff || (r != 0 && g == 0 && b != 0)) {
                    x--;
                    y++;
                } else if (mcolor == 0xffffffff || (r != 0 && g != 0 && b != 0)) {
                    x--;
                    y--;
                } else {
                    break;
                }
            }

        } catch (Exception E) {
            System.out.println("    EE    " + E);
        }
    }

    /**
     * Counting pass for getArr. It walks the same colour-coded route and returns the number of
     * pixels visited. The start row is the first pixel in column 0 that is negative as an int,
     * meaning its top alpha bit is set. With no such row, y equals the height and 0 is returned.
     * The walk ends at a 0 pixel or the image edge.
     */
    int getPixel(Image img) {
        int width, height;
        width = img.getWidth();
        height = img.getHeight();
        int mTotalPixel = 0;
        int[] pix = new int[width * height];
        img.getRGB(pix, 0, width, 0, 0, width, height);
        int x = 0, y = 0, r = 0, g = 0, b = 0;
        int mcolor = 0;
        for (y = 0; y < height; y++) {
            if (pix[y * width + x] < 0) {
                mcolor = pix[y * width + x];
                break;
            }
        }
        while (img.getWidth() > x && x >= 0 && img.getHeight() > y && y >= 0) {


            mcolor = pix[y * width + x];
            if (mcolor == 0x00000) {
                break;
            }
            r = mcolor >> 16 & 0xff;
            g = mcolor >> 8 & 0xff;
            b = mcolor & 0xff;
            mTotalPixel++;

            if (mcolor == 0xff000000 || (r == 0 && g == 0 && b == 0)) {
                x++;
            } else if (mcolor == 0xff0000ff || (r == 0 && g == 0 && b != 0)) {
                y++;
            } else if (mcolor == 0xff00ff00 || (r == 0 && g != 0 && b == 0)) {
                x--;
            } else if (mcolor == 0xff00ffff || (r == 0 && g != 0 && b != 0)) {
                y--;
            } else if (mcolor == 0xffff0000 || (r != 0 && g == 0 && b == 0)) {
                x++;
                y++;
            } else if (mcolor == 0xffffff00 || (r != 0 && g != 0 && b == 0)) {
                x++;
                y--;
            } else if (mcolor == 0xffff00ff || (r != 0 && g == 0 && b != 0)) {
                x--;
                y++;
            } else if (mcolor == 0xffffffff || (r != 0 && g != 0 && b != 0)) {
                x--;
                y--;
            } else {
                break;
            }
        }
        return mTotalPixel;
    }

    /**
     * Every screen falls into the empty default branch, so drags have no effect.
     */
    protected void pointerDragged(int x, int y) {
        switch (M.GameScreen) {
            default:
                break;
        }
    }

    /**
     * Release carries out the action, while the matching handler in pointerPressed mostly only
     * highlights. Screens 14 and 1 clear mMenuSel before delegating. Screens 4 and 7 share
     * HandleHelp2 and screens 8 and 9 share HandleOver2. Screens 3 and 6 go to the game object,
     * which must already exist on those screens.
     */
    public void pointerReleased(int x, int y) {
        switch (M.GameScreen) {
            case 4:
                HandleHelp2(x, y);
                break;
            case 2:
                HandleLevel2(x, y);
                break;
            case 14:
                mMenuSel = 0;
                HandleGameadd2(x, y);
                break;
            case 6:
                mGame.HandlePause2(x, y);
                break;
            case 8:
            case 9:
                HandleOver2(x, y);
                break;
            case 11:
                HandleComp30_2(x, y);
                break;
            case 1:
                mMenuSel = 0;
                HandleMenu2(x, y);
                break;
            case 3:
                mGame.HandlePlay2(x, y);
                break;
            case 12:
                HandleGameWorld2(x, y);
                break;
            case 7:
                HandleHelp2(x, y);
                break;
        }
    }

    /**
     * Press handlers mostly set highlight state for paint to show. Screen 5 switches to screen 3
     * before calling SoundStart, because SoundStart only starts the music when the screen is
     * already 3.
     */
    public void pointerPressed(int x, int y) {
        switch (M.GameScreen) {
            case 7:
                HandleHelp(x, y);
                break;
            case 4:
                HandleHelp(x, y);
                break;
            case 1:
                HandleMenu(x, y);
                break;
            case 2:
                HandleLevel(x, y);
                break;
            case 6:
                mGame.HandlePause(x, y);
                break;
            case 8:
            case 9:
                HandleOver(x, y);
                break;
            case 11:
                HandleComp30(x, y);
                break;
            case 5:
                checktouch = 1;
                M.GameScreen = 3;
                SoundStart();
                // the first tap also aims and plays
            case 3:
                // angle is updated from the tap position before mGame.HandlePlay runs, so the game
                // sees the aim from this same tap.
                check_anglepoints(x, y);
                mGame.HandlePlay(x, y);
                break;
            case 12:
                HandleGameWorld(x, y);
                break;
        }
    }

    /**
     * Press on the completion screen. The back area is four times the back image in each
     * direction, anchored four image sizes in from the bottom-right corner. A hit sets mMenuSel to
     * 500 so DrawComp30 draws the pressed back button.
     */
    public void HandleComp30(int x, int y) {
        mMenuSel = 0;
        if (check_touch(x, y, (int) (TX - (mTex_Back[1].getWidth() * 4)),
                (int) (TY - (mTex_Back[1].getHeight() * 4)),
                mTex_Back[1].getWidth() * 4, mTex_Back[1].getHeight() * 4)) {
            mMenuSel = 500;
        }
    }

    /**
     * Release returns to the menu, screen 1, from a tap on the centred congratulation image or on
     * the back image's own footprint in the bottom-right corner.
     */
    public void HandleComp30_2(int x, int y) {
        mMenuSel = 0;
        if (check_touch(x, y, (int) ((TX / 2.0f) - (Cong.getWidth() / 2)),
                (int) ((TY / 2.0f) - (Cong.getHeight() / 2)), Cong.getWidth(), Cong.getHeight())) {
            M.GameScreen = 1;
        }
        if (check_touch(x, y, (int) (TX - mTex_Back[1].getWidth()),
                (int) (TY - mTex_Back[1].getHeight()), mTex_Back[1].getWidth(), mTex_Back[1].getHeight())) {
            mMenuSel = 0;
            M.GameScreen = 1;
        }
    }

    /**
     * Press on the result screens. Each button area is a square two button widths on a side at y
     * 163. Later checks overwrite earlier ones, so where areas overlap the higher button number
     * wins. Button 1 starts one button width right of the left edge of the centred mTex_Over
     * image. Button 2 starts half a button left of the screen centre.
     */
    void HandleOver(int x, int y) {
        mMenuSel = 0;
        count = 0;
        if (check_touch(x, y, (int) ((TX / 2.0f) - (mTex_Over.getWidth() / 2))
                + mTex_Button[1].getWidth(),
                163, mTex_Button[1].getWidth() * 2, mTex_Button[1].getWidth() * 2)) {
            mMenuSel = 1;
        }
        if (check_touch(x, y, (int) ((TX / 2.0f) - (mTex_Button[0].getWidth() / 2)),
                163, mTex_Button[1].getWidth() * 2, mTex_Button[1].getWidth() * 2)) {
            mMenuSel = 2;
        }
        // The third button, starting two button widths before the right edge of mTex_Over, exists
        // only on screen 9.
        if (M.GameScreen == 9) {
            if (check_touch(x, y, (int) ((TX / 2.0f) - (mTex_Over.getWidth() / 2) + mTex_Over.getWidth()
                    - (mTex_Button[7].getWidth() * 2)),
                    163, mTex_Button[1].getWidth() * 2, mTex_Button[1].getWidth() * 2)) {
                mMenuSel = 3;
            }
        }
    }

    /**
     * Release on the result screens uses the same areas as HandleOver. Button 1 goes to level
     * select. Button 2 replays the current level through reset and loading screen 10. On screen 9
     * only, button 3 moves on to the next level.
     */
    void HandleOver2(int x, int y) {
        mMenuSel = 0;
        count = 0;
        if (check_touch(x, y, (int) ((TX / 2.0f) - (mTex_Over.getWidth() / 2))
                + mTex_Button[1].getWidth(),
                163, mTex_Button[1].getWidth() * 2, mTex_Button[1].getWidth() * 2)) {
            mMenuSel = 0;
            M.GameScreen = 2;
        }
        // count is cleared so the loading screen starts its wait from zero. reset then rebuilds
        // the same level's track and pools.
        if (check_touch(x, y, (int) ((TX / 2.0f) - (mTex_Button[0].getWidth() / 2)),
                163, mTex_Button[1].getWidth() * 2, mTex_Button[1].getWidth() * 2)) {
            mMenuSel = 0;
            count = 0;
            M.GameScreen = 10;
            reset();
        }
        if (M.GameScreen == 9) {
            if (check_touch(x, y, (int) ((TX / 2.0f) - (mTex_Over.getWidth() / 2) + mTex_Over.getWidth()
                    - (mTex_Button[7].getWidth() * 2)),
                    163, mTex_Button[1].getWidth() * 2, mTex_Button[1].getWidth() * 2)) {
                mMenuSel = 0;
                count = 0;


                // Leaving level 10 or 20 requires the star sums over levels 1..10 and 1..20 to
                // equal exactly 50 and 100. Example: nine levels with 5 stars and one with 4 give
                // 49. mLevel then stays at 10, touch is set to 1 and notstarco is cleared.
                if (mLevel == 10) {
                    starcount = 0;
                    for (int i = 0; i < 10; i++) {
                        starcount += db.Read_Star(i + 1);
                    }

                    if (starcount == 50) {
                        mLevel += 1;
                        M.GameScreen = 10;
                        reset();
                    } else {
                        notstarco = 0;
                        touch = 1;
                    }
                } else if (mLevel == 20) {
                    starcount = 0;
                    for (int i = 0; i < 20; i++) {
                        starcount += db.Read_Star(i + 1);
                    }
                    if (starcount == 100) {
                        mLevel += 1;
                        M.GameScreen = 10;
                        reset();
                    } else {
                        notstarco = 0;
                        touch = 1;
                    }
                } else {
                    // mLevel is raised before reset, so getArr and setPower load the next level's
                    // path and settings.
                    mLevel += 1;
                    M.GameScreen = 10;
                    reset();
                }
            }


        }
    }

    /**
     * Key navigation on the result screens. LEFT stops at button 1. RIGHT stops at 2, or at 3 on
     * screen 9, and from 0 the first RIGHT selects 1. FIRE performs the same actions as
     * HandleOver2, including the star check at levels 10 and 20.
     */
    public void HandleOver(int key) {
        int gameKey = getGameAction(key);
        switch (gameKey) {
            case Canvas.LEFT:
                if (mMenuSel > 1) {
                    mMenuSel--;
                }
                break;
            case Canvas.RIGHT:
                if (M.GameScreen == 9) {
                    if (mMenuSel != 3) {
                        mMenuSel++;
                    }
                } else {
                    if (mMenuSel != 2) {
                        mMenuSel++;
                    }
                }
                break;
            case Canvas.FIRE:
                switch (mMenuSel) {
                    case 1:
                        mMenuSel = 0;
                        M.GameScreen = 2;
                        break;
                    case 2:
                        mMenuSel = 0;
                        count = 0;
                        M.GameScreen = 10;
                        reset();
                        break;
                    case 3:
                        mMenuSel = 0;
                        count = 0;


                        if (mLevel == 10) {
                            starcount = 0;
                            for (int i = 0; i < 10; i++) {
                                starcount += db.Read_Star(i + 1);
                            }

                            if (starcount == 50) {
                                mLevel += 1;
                                M.GameScreen = 10;
                                reset();
                            } else {
                                notstarco = 0;
                                touch = 1;
                            }
                        } else if (mLevel == 20) {
                            starcount = 0;
                            for (int i = 0; i < 20; i++) {
                                starcount += db.Read_Star(i + 1);
                            }
                            if (starcount == 100) {
                                mLevel += 1;
                                M.GameScreen = 10;
                                reset();
                            } else {
                                notstarco = 0;
                                touch = 1;
                            }
                        } else {
                            mLevel += 1;
                            M.GameScreen = 10;
                            reset();
                        }
                        break;
                    default:
                        break;

                }
                break;
        }
    }

    /**
     * Only the play screen forwards key releases, and they go to the game object.
     */
    protected void keyReleased(int key) {
        switch (M.GameScreen) {
            case 3:
                mGame.keyReleased(key);
                break;
        }
    }

    /**
     * Dispatches by screen. getGameAction maps the raw key to a direction or FIRE, while the raw
     * codes -6 and -7 are compared directly where a screen needs them.
     */
    protected void keyPressed(int key) {
        int gameKey = getGameAction(key);
        switch (M.GameScreen) {
            case 2:
                HandleLevel(key);
                break;
            case 14:
                HandleGameadd(key);
                break;
            case 4:
            case 7:
                HandleHelp(key);
                break;
            case 1:
                if (gameKey == Canvas.FIRE) {
                    mMenuSel = 0;
                    M.GameScreen = 12;
                }

                // Key code -7 on the menu builds a new table in the shared static configHashTable.
                // The table and the MIDlet go to a new VservManager, whose showAtEnd is called.
                // HandleMenu2 builds the same table for a tap on the exit area.
                if (key == -7) {
                    configHashTable = new Hashtable();
                    configHashTable.put("staticAdOnlyOnFailure", "false");
                    configHashTable.put("zoneId", "YOUR_ZONE_ID"); //Your ZoneID
                    configHashTable.put("viewMandatory", "true");
                    configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
                    configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
                    configHashTable.put("staticAdPosition", "0");
                    configHashTable.put("staticAdTemplate", "staticAd_end.txt");
                    configHashTable.put("showAds", "true");

                    new VservManager(mid, configHashTable).showAtEnd();

                }
                break;

            case 3:
                mGame.keyPressed(key);
                break;
            // FIRE on the ready screen sets angle to 310 and switches to play. SoundStart comes
            // after the screen change so the music check sees screen 3.
            case 5:
                switch (gameKey) {
                    case Canvas.FIRE:
                        angle = 310;
                        M.GameScreen = 3;
                        SoundStart();
                        break;
                }
                break;
            case 6:
                mGame.HandlePause(key);
                break;
            case 8:
                HandleOver(key);
                break;
            case 9:
                HandleOver(key);
                break;
            case 12:
                HandleGameWorld(key);
                break;
            // On screen 11, either FIRE or key code -7 returns to the menu.
            case 11:
                switch (gameKey) {
                    case Canvas.FIRE:
                        M.GameScreen = 1;
                        break;
                }
                if (key == -7) {
                    M.GameScreen = 1;
                }
                break;
        }
    }

    /**
     * Cells are numbered 1 to 10 in two rows of five. RIGHT and LEFT wrap between 10 and 1. UP and
     * DOWN both jump to the other row by adding or subtracting 5, so 3 becomes 8 and 8 becomes 3.
     */
    public void HandleLevel(int key) {
        int gameKey = getGameAction(key);
        switch (gameKey) {
            case Canvas.RIGHT:
                if (levelmenu == 10) {
                    levelmenu = 1;
                } else levelmenu++;
                break;

            case Canvas.UP:
                if (levelmenu <= 5) {
                    levelmenu = 5 + levelmenu;
                } else if (levelmenu > 5) {
                    levelmenu = levelmenu - 5;
                }
                break;

            case Canvas.LEFT:
                if (levelmenu == 1) {
                    levelmenu = 10;
                } else levelmenu--;
                break;
            case Canvas.DOWN:
                if (levelmenu <= 5) {
                    levelmenu = 5 + levelmenu;
                } else if (levelmenu > 5) {
                    levelmenu = levelmenu - 5;
                }
                break;

            case Canvas.FIRE:
                try {
                    // Example: world 1 and cell 4 give mLevel 14, which starts only if clearLevel
                    // is at least 13. A new game object is built before reset, and count is
                    // cleared for loading screen 10. A closed level leaves the screen unchanged.
                    mLevel = levelmenu + M.WorldofLevels * 10;
                    System.out.println(mLevel + "  " + clearLevel);
                    if (mLevel - 1 <= clearLevel) {

                        try {
                            mGame = new game(this);
                            reset();
                            count = 0;
                            M.GameScreen = 10;
                        } catch (Exception e) {
                        }

                    }
                } catch (Exception e) {
                }
                break;
        }

        // Key code -7 resets the world to 0 and goes back to world select. Key code -6 calls the
        // MIDlet's platformRequest, and any exception is ignored.
        if (key == -7) {
            M.WorldofLevels = 0;
            M.GameScreen = 12;
        }
        if (key == -6) {
            try
            {
                b = mid.platformRequest("http://store.ovi.com/publisher/Sample%20Studio/");
            } catch (Exception e)
            {
            }
        }

    }

    /**
     * FIRE or key code -7 leaves help or about for screen 6, with mMenuSel set to 6.
     */
    public void HandleHelp(int key) {
        int gameKey = getGameAction(key);
        switch (gameKey) {
            case Canvas.FIRE:
                mMenuSel = 6;
                M.GameScreen = 6;
                break;
        }
        if (key == -7) {
            mMenuSel = 6;
            M.GameScreen = 6;
        }
    }

    /**
     * Called once per repaint from run, so counters changed here set the pace of timed screens.
     * Screens 3, 5, 6, 8 and 9 are all painted by the game object, which therefore must exist
     * before any of them is shown.
     */
    public void paint(Graphics g) {
        switch (M.GameScreen) {
            case 0:
                g.setColor(0xffffff);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.drawImage(mTex_Splash, (int) TX / 2, (int) TY / 2, 3);
                // The first splash shows for 50 frames. On the 51st paint the second splash is
                // drawn once and the ad screen 14 takes over.
                if (count == 50) {
                    g.drawImage(mTex_Splash1, (int) TX / 2, (int) TY / 2, 3);
                    M.GameScreen = 14;
                }
                count++;
                break;
            case 2:
                DrawLevel(g);
                break;
            case 14:
                Gameadd(g);
                break;
            case 4:
                DrawAbout(g);
                break;
            case 1:
                DrawMenu(g);
                break;
            case 3:
            case 5:
                mGame.paint(g);
                break;
            case 7:
                DrawHelp(g);
                break;
            case 6:
                mGame.paint(g);
                break;
            case 8:
                mGame.paint(g);
                break;
            case 9:
                mGame.paint(g);
                break;
            case 10:
                // Loading screen. It cycles the three frames of ball kind 9 through count % 3.
                // Because the test runs before the increment, paints with count 0 to 80 stay here
                // and the paint with count 81 switches to ready screen 5.
                g.drawImage(mTex_BG, (int) TX / 2, (int) TY / 2, 3);
                g.drawImage(mTex_Loading, (int) (TX / 2.0f - mTex_Loading.getWidth() / 2),
                        (int) (TY / 2.0f - mTex_Loading.getHeight() * 2), 0);
                g.drawImage(mTex_Ball[9][count % 3],
                        (int) (TX / 2.0f - mTex_Loading.getWidth() / 2 + mTex_Ball[9][count % 3].getWidth() * 4) - 25,
                        (int) TY / 2 - mTex_Ball[9][count % 3].getHeight() / 2, 0);
                if (count > 80) {
                    M.GameScreen = 5;
                }
                count++;
                break;
            case 12:
                GameWorld(g);
                break;
            case 13:
                // Screen 13 fills the canvas with magenta and centres path1 on it.
                g.setColor(255, 0, 255);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.drawImage(path1, (getWidth()) / 2, (getHeight()) / 2, 3);
                g.setColor(0xffffff);
                break;
            case 11:
                DrawComp30(g);
                break;

        }
    }

    /**
     * Each frame, StartReset respawns up to 20 off-screen stars at one random point. Math.abs
     * keeps that point within 0..TX and 0..TY, since nextInt() % TX can be negative.
     */
    void DrawComp30(Graphics g) {

        g.drawImage(mTex_BG, 0, 0, 0);
        StartReset(Math.abs(mRand.nextInt() % TX), Math.abs(mRand.nextInt() % TY));
        // Stars are drawn and advanced with Update2 while inside a loose window from -1.5 up to
        // twice the screen size. Parked stars at -100 fail this test.
        for (int i = 0; i < mStarAni.length; i++) {
            if (mStarAni[i].x < (TX * 2) && mStarAni[i].x > -1.5
                    && mStarAni[i].y < (TY * 2) && mStarAni[i].y > -1.5) {
                g.drawImage(mTex_StarAni[mStarAni[i].star], (int) mStarAni[i].x,
                        (int) mStarAni[i].y, 3);
                mStarAni[i].Update2();
            }
        }

        g.drawImage(Cong, (int)(TX/2),(int) (TY/2), 3);
        if (mMenuSel == 500) {
            g.drawImage(mTex_Back[1], (int) (TX - mTex_Back[1].getWidth()) - 3,
                    (int) (TY - mTex_Back[1].getHeight()) - 5, 0);
        } else {
            g.drawImage(mTex_Back[0], (int) (TX - mTex_Back[1].getWidth()) - 3,
                    (int) (TY - mTex_Back[1].getHeight()) - 5, 0);
        }
    }

    /**
     * Draws the about image centred over the background, with the back button pressed while
     * mMenuSel is 500.
     */
    void DrawAbout(Graphics g) {
        g.drawImage(mTex_BG, 0, 0, 0);
        g.drawImage(mTex_Aboutus, (int) (TX / 2.0f), (int) (TY / 2.0f), 3);
        if (mMenuSel == 500) {
            g.drawImage(mTex_Back[1], (int) (TX - mTex_Back[1].getWidth()) - 3,
                    (int) (TY - mTex_Back[1].getHeight()) - 5, 0);
        } else {
            g.drawImage(mTex_Back[0], (int) (TX - mTex_Back[1].getWidth()) - 3,
                    (int) (TY - mTex_Back[1].getHeight()) - 5, 0);
        }
    }

    /**
     * The back area starts where the back image is drawn and extends four image sizes, reaching
     * past the screen edge. A hit sets mMenuSel to 500.
     */
    void HandleHelp(int x, int y) {
        mMenuSel = 0;
        if (check_touch(x, y, (int) (TX - mTex_Back[1].getWidth()) - 3,
                (int) (TY - mTex_Back[1].getHeight()) - 5,
                mTex_Back[1].getWidth() * 4, mTex_Back[1].getHeight() * 4)) {
            mMenuSel = 500;
        }
    }

    /**
     * Release in the same back area clears the highlight and goes to screen 6.
     */
    void HandleHelp2(int x, int y) {
        mMenuSel = 0;
        if (check_touch(x, y, (int) (TX - mTex_Back[1].getWidth()) - 3,
                (int) (TY - mTex_Back[1].getHeight()) - 5,
                mTex_Back[1].getWidth() * 4, mTex_Back[1].getHeight() * 4)) {
            mMenuSel = 0;
            M.GameScreen = 6;
        }
    }

    void DrawHelp(Graphics g) {
        g.drawImage(mTex_HelpScr, (int) (TX / 2.0f), (int) (TY / 2.0f), 3);
        if (mMenuSel == 500) {
            g.drawImage(mTex_Back[1], (int) (TX - mTex_Back[1].getWidth()) - 3,
                    (int) (TY - mTex_Back[1].getHeight()) - 5, 0);
        } else {
            g.drawImage(mTex_Back[0], (int) (TX - mTex_Back[1].getWidth()) - 3,
                    (int) (TY - mTex_Back[1].getHeight()) - 5, 0);
        }

    }

    /**
     * Draws one world card at a time for M.WorldofLevels 0 to 2. Each arrow appears only when
     * there is a world on that side. A pressed arrow, flagged by leftar or rightar, is drawn 10 px
     * closer to its screen edge.
     */
    public void GameWorld(Graphics g) {
        g.drawImage(mTex_BG, 0, 0, 0);
        int xx, yy;
        if (M.WorldofLevels != 0) {
            if (leftar == 1) {
                g.drawImage(leftarrow[0], leftarrow[0].getWidth() - 10, (int) (TY / 2.0f - leftarrow[0].getHeight() / 2), 0);
            } else {
                g.drawImage(leftarrow[0], leftarrow[0].getWidth(), (int) (TY / 2.0f - leftarrow[0].getHeight() / 2), 0);
            }
        }
        if (M.WorldofLevels != 2) {
            if (rightar == 1) {
                g.drawImage(rightarrow[0], (int) (TX - (rightarrow[0].getWidth() * 2)) + 10, (int) (TY / 2.0f - rightarrow[0].getHeight() / 2), 0);
            } else {
                g.drawImage(rightarrow[0], (int) (TX - (rightarrow[0].getWidth() * 2)), (int) (TY / 2.0f - rightarrow[0].getHeight() / 2), 0);
            }
        }
        // The world card is centred using world 0's image size, and the same box is used for the
        // tap tests in both world handlers.
        xx = (int) (TX / 2.0f - (mImg_world[0].getWidth() / 2));
        yy = (int) (TY / 2.0f - (mImg_world[0].getHeight() / 2));

        if (M.WorldofLevels == 0) {
            g.drawImage(mImg_world[0], xx, yy, 0);
        }
        if (M.WorldofLevels == 1) {
            if (starcount >= 50) {
                g.drawImage(mImg_world[1], xx, yy, 0);
            } else {
                g.drawImage(mImg_world[1], xx, yy, 0);
                g.drawImage(mImg_world_lock, xx - 8, yy + 4, 0);
                if (tempcount < 100) {
                    g.drawImage(collect, (int) ((TX / 2.0f) - (collect.getWidth() / 2)), 203, 0);
                }
                tempcount++;
            }
        }
        if (M.WorldofLevels == 2) {
            if (starcount >= 100) {
                g.drawImage(mImg_world[2], xx, yy, 0);
            } else {
                g.drawImage(mImg_world[2], xx, yy, 0);
                g.drawImage(mImg_world_lock, xx - 8, yy + 4, 0);
                if (tempcount < 100) {
                    g.drawImage(collect, (int) ((TX / 2.0f) - (collect.getWidth() / 2)), 203, 0);
                }
                tempcount++;
            }
        }
        // sel is set by a press on the card. The yellow frame appears only if the shown world is
        // open: world 0 always, world 1 at 50 stars or more, world 2 at 100 or more.
        if (sel == 1) {
            if (M.WorldofLevels == 0) {
                g.setColor(255, 255, 0);
                g.drawRect(xx, yy, mImg_world[1].getWidth(), mImg_world[1].getHeight());
            }
            if (M.WorldofLevels == 1 && starcount >= 50) {
                g.setColor(255, 255, 0);
                g.drawRect(xx, yy, mImg_world[1].getWidth(), mImg_world[1].getHeight());

            }
            if (M.WorldofLevels == 2 && starcount >= 100) {
                g.setColor(255, 255, 0);
                g.drawRect(xx, yy, mImg_world[1].getWidth(), mImg_world[1].getHeight());

            }
        }

        if (mMenuSel == 500) {
            g.drawImage(mTex_Back[1], (int) (TX - mTex_Back[1].getWidth()) - 3,
                    (int) (TY - mTex_Back[1].getHeight()) - 5, 0);
        } else {
            g.drawImage(mTex_Back[0], (int) (TX - mTex_Back[1].getWidth()) - 3,
                    (int) (TY - mTex_Back[1].getHeight()) - 5, 0);
        }
    }

    /**
     * Release. An arrow tap changes the world and recomputes starcount over levels 1..10 for world
     * 1 or 1..20 for world 2, while world 0 needs no total. Press flags are cleared first so the
     * arrows redraw unpressed. The back area returns to the menu.
     */
    public void HandleGameWorld2(int x, int y) {
        mMenuSel = 0;
        sel = 0;
        rightar = 0;
        leftar = 0;
        if (check_touch(x, y, leftarrow[0].getWidth(), (int) (TY / 2.0f - leftarrow[0].getHeight() / 2), leftarrow[0].getWidth() * 3, leftarrow[0].getHeight() * 3)) {
            leftar = 0;
            rightar = 0;
            if (M.WorldofLevels != 0) {
                M.WorldofLevels--;
                if (M.WorldofLevels == 1) {
                    starcount = 0;
                    for (int j = 0; j < 10; j++) {
                        starcount = starcount + db.Read_Star(j + 1);
                    }
                }
                if (M.WorldofLevels == 2) {
                    starcount = 0;
                    for (int j = 0; j < 20; j++) {
                        starcount = starcount + db.Read_Star(j + 1);
                    }
                }
            }
        }
        if (check_touch(x, y, (int) (TX - (rightarrow[0].getWidth() * 2)), (int) (TY / 2.0f - rightarrow[0].getHeight() / 2), rightarrow[0].getWidth() * 3, rightarrow[0].getHeight() * 3)) {
            rightar = 0;
            leftar = 0;
            if (M.WorldofLevels != 2) {
                M.WorldofLevels++;
                if (M.WorldofLevels == 1) {
                    starcount = 0;
                    for (int j = 0; j < 10; j++) {
                        starcount = starcount + db.Read_Star(j + 1);
                    }
                }
                if (M.WorldofLevels == 2) {
                    starcount = 0;
                    for (int j = 0; j < 20; j++) {
                        starcount = starcount + db.Read_Star(j + 1);
                    }
                }

            }
        }
        int xx, yy;
        xx = (int) (TX / 2.0f - (mImg_world[0].getWidth() / 2));
        yy = (int) (TY / 2.0f - (mImg_world[0].getHeight() / 2));
        // A tap on the card opens level select for world 0 always, for world 1 only when starcount
        // is exactly 50, and for world 2 only when it is exactly 100.
        if (check_touch(x, y, xx, yy, mImg_world[0].getWidth(), mImg_world[0].getHeight())) {
            sel = 0;
            if (M.WorldofLevels == 0) {
                M.GameScreen = 2;
            }
            if (M.WorldofLevels == 1 && starcount == 50) {
                M.GameScreen = 2;
            }
            if (M.WorldofLevels == 2 && starcount == 100) {
                M.GameScreen = 2;
            }
        }
        if (check_touch(x, y, (int) (TX - mTex_Back[1].getWidth()),
                (int) (TY - mTex_Back[1].getHeight()), mTex_Back[1].getWidth() * 4, mTex_Back[1].getHeight() * 4)) {
            mMenuSel = 0;
            M.GameScreen = 1;
        }
    }

    /**
     * Ad screen release. Each hit circle has the play image's width plus 2 as its combined radius.
     * Example with TX 400 and TY 240: the left circle is centred at (20, 228) and calls
     * platformRequest, and the right one at (360, 228) goes to the menu.
     */
    public void HandleGameadd2(int x, int y) {
        mMenuSel = 0;
        if (CirCir(Xpos(-0.9f), Ypos(-0.9f), mTex_Play.getWidth(), x, y, 2)) {

            try
            {
                b = mid.platformRequest("http://store.ovi.com/publisher/Sample%20Studio/");
            } catch (Exception e)
            {
            }
        }
        if (CirCir(Xpos(0.8f), Ypos(-0.9f), mTex_Play.getWidth(), x, y, 2)) {

            mMenuSel = 0;
            M.GameScreen = 1;
        }
    }

    /**
     * Press only sets flags for GameWorld to draw. An arrow flag is set only when a world exists
     * in that direction. The back area sets mMenuSel to 500.
     */
    public void HandleGameWorld(int x, int y) {
        mMenuSel = 0;
        sel = 0;
        rightar = 0;
        leftar = 0;

        if (check_touch(x, y, leftarrow[0].getWidth(), (int) (TY / 2.0f - leftarrow[0].getHeight() / 2), leftarrow[0].getWidth() * 3, leftarrow[0].getHeight() * 3)) {
            if (M.WorldofLevels != 0) {
                leftar = 1;
            }
            rightar = 0;
        }

        if (check_touch(x, y, (int) (TX - (rightarrow[0].getWidth() * 2)), (int) (TY / 2.0f - rightarrow[0].getHeight() / 2), rightarrow[0].getWidth() * 3, rightarrow[0].getHeight() * 3)) {
            if (M.WorldofLevels != 2) {
                rightar = 1;
            }
            leftar = 0;
        }


        int xx, yy;
        xx = (int) (TX / 2.0f - (mImg_world[0].getWidth() / 2));
        yy = (int) (TY / 2.0f - (mImg_world[0].getHeight() / 2));
        // A press on the card sets sel and clears tempcount, so a locked world's notice shows
        // again for 100 frames.
        if (check_touch(x, y, xx, yy, mImg_world[0].getWidth(), mImg_world[0].getHeight())) {
            sel = 1;
            tempcount = 0;

        }

        if (check_touch(x, y, (int) (TX - mTex_Back[1].getWidth()),
                (int) (TY - mTex_Back[1].getHeight()), mTex_Back[1].getWidth() * 4, mTex_Back[1].getHeight() * 4)) {
            mMenuSel = 500;
        }
    }

    /**
     * The getGameAction result is discarded, so only raw codes matter. Key code -6 calls
     * platformRequest and key code -7 goes to the menu.
     */
    public void HandleGameadd(int key) {

        getGameAction(key);
        System.out.println("key " + key);
        if (key == -6) {
            try {
                b = mid.platformRequest("http://store.ovi.com/publisher/Sample%20Studio/");
            } catch (Exception e) {
            }

        }
        if (key == -7) {
            M.GameScreen = 1;
            System.out.println("gameadd -7 key");
        }
    }

    /**
     * LEFT and RIGHT move between worlds 0 and 2 and recompute starcount the same way the touch
     * handlers do. Key code -7 resets the world to 0 and returns to the menu.
     */
    public void HandleGameWorld(int key) {
        int gameKey = getGameAction(key);
        switch (gameKey) {
            case Canvas.RIGHT:
                if (M.WorldofLevels != 2) {
                    M.WorldofLevels = M.WorldofLevels + 1;
                    if (M.WorldofLevels == 1) {
                        starcount = 0;
                        for (int j = 0; j < 10; j++) {
                            starcount = starcount + db.Read_Star(j + 1);
                        }
                    }
                    if (M.WorldofLevels == 2) {
                        starcount = 0;
                        for (int j = 0; j < 20; j++) {
                            starcount = starcount + db.Read_Star(j + 1);
                        }
                    }

                }
                break;
            case Canvas.LEFT:
                if (M.WorldofLevels != 0) {
                    M.WorldofLevels = M.WorldofLevels - 1;
                    if (M.WorldofLevels == 1) {
                        starcount = 0;
                        for (int j = 0; j < 10; j++) {
                            starcount = starcount + db.Read_Star(j + 1);
                        }
                    }
                    if (M.WorldofLevels == 2) {
                        starcount = 0;
                        for (int j = 0; j < 20; j++) {
                            starcount = starcount + db.Read_Star(j + 1);
                        }
                    }
                }
                break;
            // FIRE always selects cell 1 first. It opens level select when the world is open.
            // Otherwise it clears tempcount, which brings back the lock notice.
            case Canvas.FIRE:
                levelmenu = 1;
                if (M.WorldofLevels == 0) {
                    M.GameScreen = 2;
                }

                if (M.WorldofLevels == 1) {

                    if (starcount == 50) {
                        M.GameScreen = 2;
                    } else {
                        tempcount = 0;
                    }
                }
                if (M.WorldofLevels == 2) {
                    if (starcount == 100) {
                        M.GameScreen = 2;
                    } else {
                        tempcount = 0;
                    }
                }

                break;
        }
        if (key == -7) {
            M.WorldofLevels = 0;
            M.GameScreen = 1;
        }
    }

    /**
     * Fixed-pixel layout: ten lock images in two columns 100 px apart, rows 100 px apart from
     * (100, 100), with five star icons 50 px below each. Example: i = 3 draws at (200, 200).
     */
    void DrawLevel1(Graphics g) {
        g.drawImage(mTex_BG, 0, 0, 0);
        for (int i = 0; i < 10; i++) {
            g.drawImage(mTex_levellock[1], 100 + (i % 2) * 100, 100 + 100 * (i / 2), 3);
            g.setColor(255, 255, 0);
            if (levelmenu - 1 != -1) {
                g.drawRect(100 + ((levelmenu - 1) % 2) * 100, 100 + 100 * ((levelmenu - 1) / 2), mTex_levellock[1].getWidth(), mTex_levellock[1].getHeight());
            }

            for (int j = 0; j < 5; j++) {
                g.drawImage(mTex_LvlStart[0], 100 + (i % 2) * 100 + (-15 + j * 6), 150 + 100 * (i / 2), 3);
            }
        }
    }

    /**
     * Ten cells in two rows of five for the current world. Column c sits at Xpos(-1 + 2(c + 1)/6),
     * so the columns span 1/6 to 5/6 of the width. The rows sit at Ypos(0.35) and Ypos(-0.35).
     * Example with TX 400 and TY 240: cell 0 is near (66, 78) and cell 7 at (200, 162).
     */
    void DrawLevel(Graphics g) {
        g.drawImage(mTex_BG, 0, 0, 0);
        for (int i = 0; i < 10; i++) {
            // Cell i is open when its level number, world * 10 + i + 1, is at most clearLevel + 1.
            // Closed cells get the lock image and no stars or number.
            if (clearLevel >= i + M.WorldofLevels * 10) {
                g.drawImage(mTex_levellock[1], Xpos(-1 + 2 * ((1 + (i % 5)) / 6.f)), Ypos(i < 5 ? 0.35f : -0.35f), 3);
                g.setColor(255, 255, 0);
                if (levelmenu - 1 != -1) {
                    g.drawRect(Xpos(-1 + 2 * ((1 + ((levelmenu - 1) % 5)) / 6.f)
                            ) - mTex_levellock[1].getWidth() / 2, Ypos(((levelmenu - 1 < 5) ? 0.35f : -0.35f)) - mTex_levellock[1].getHeight() / 2,
                            mTex_levellock[1].getWidth(), mTex_levellock[1].getHeight());
                }
                for (int j = 0; j < 5; j++) {
                    // A level with s stored stars shows s filled icons followed by empty ones,
                    // five in all, each 0.05 of the half-width apart.
                    if (mLD[M.WorldofLevels * 10 + i].stars > j) {
                        g.drawImage(mTex_LvlStart[0], Xpos((-1.1f + 2 * ((1 + (i % 5)) / 6.f)) + j * 0.05f) + 2, Ypos(i < 5 ? 0.08f : -0.62f), 3);
                    } else {
                        g.drawImage(mTex_LvlStart[1], Xpos((-1.1f + 2 * ((1 + (i % 5)) / 6.f)) + j * 0.05f) + 2, Ypos(i < 5 ? 0.08f : -0.62f), 3);
                    }
                }
                // Two-digit numbers shift 10 px left and one-digit numbers 4 px so the number sits
                // centred on the cell. Cell 9 always shows 10, 20 or 30.
                if (i < 9) {
                    if ((M.WorldofLevels * 10 + (i + 1)) > 9) {
                        Draw_number(g, (M.WorldofLevels * 10 + (i + 1)), Xpos(-1 + 2 * ((1 + (i % 5)) / 6.f)) - 10, Ypos(i < 5 ? 0.35f : -0.35f) - 8);
                    } else {
                        Draw_number(g, (M.WorldofLevels * 10 + (i + 1)), Xpos(-1 + 2 * ((1 + (i % 5)) / 6.f)) - 4, Ypos(i < 5 ? 0.35f : -0.35f) - 8);
                    }
                } else {
                    Draw_number(g, (M.WorldofLevels * 10 + (i + 1)), Xpos(-1 + 2 * ((1 + (i % 5)) / 6.f)) - 10, Ypos(i < 5 ? 0.35f : -0.35f) - 8);

                }
            } else {
                g.drawImage(mTex_levellock[0], Xpos(-1 + 2 * ((1 + (i % 5)) / 6.f)), Ypos(i < 5 ? 0.35f : -0.35f), 3);
                g.setColor(255, 255, 0);
                if (levelmenu - 1 != -1) {
                    g.drawRect(Xpos(-1 + 2 * ((1 + ((levelmenu - 1) % 5)) / 6.f)
                            ) - mTex_levellock[1].getWidth() / 2, Ypos(((levelmenu - 1 < 5) ? 0.35f : -0.35f)) - mTex_levellock[1].getHeight() / 2,
                            mTex_levellock[1].getWidth(), mTex_levellock[1].getHeight());
                }
            }
        }
        // The bottom-left icon alternates between its two frames on every paint, driven by
        // countmore.
        g.drawImage(moregame[(countmore % 2)], 5, (int) (TY - moregame[0].getHeight()* 2), 0);
        countmore++;
        if (mMenuSel == 500) {
            g.drawImage(mTex_Back[1], (int) (TX - mTex_Back[1].getWidth()) - 3,
                    (int) (TY - mTex_Back[1].getHeight()) - 5, 0);
        } else {
            g.drawImage(mTex_Back[0], (int) (TX - mTex_Back[1].getWidth()) - 3,
                    (int) (TY - mTex_Back[1].getHeight()) - 5, 0);
        }
    }

    /**
     * Press. A cell is hit when the tap lies within half the play image's width plus 5 of the
     * cell's centre, and levelmenu becomes that cell. The back area highlights the back button,
     * and the bottom-left icon calls platformRequest immediately.
     */
    public void HandleLevel(int x, int y) {
        mMenuSel = 0;
        count = 0;
        for (int i = 0; i < 10; i++) {
            if (CirCir(Xpos(-1 + 2 * ((1 + (i % 5)) / 6.f)), Ypos(i < 5 ? 0.35f : -0.35f), mTex_Play.getWidth() / 2, x, y, 5)) {
                levelmenu = i + 1;
            }
        }
        if (check_touch(x, y, (int) (TX - mTex_Back[1].getWidth()),
                (int) (TY - mTex_Back[1].getHeight()), mTex_Back[1].getWidth() * 4, mTex_Back[1].getHeight() * 4)) {
            mMenuSel = 500;
        }
        if (check_touch(x, y, 5,
                (int) (TY - (moregame[0].getHeight()* 2)), moregame[0].getWidth(), moregame[0].getHeight())) {
            try
            {
                b = mid.platformRequest("http://store.ovi.com/publisher/Sample%20Studio/");
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Release. levelmenu is set to -1 first, then a tap on an open cell starts that level the same
     * way FIRE does in HandleLevel: a new game object, reset and loading screen 10. The back area
     * resets the world to 0 and returns to world select.
     */
    public void HandleLevel2(int x, int y) {
        mMenuSel = 0;
        levelmenu = -1;
        count = 0;
        for (int i = 0; i < 10; i++) {
            if (CirCir(Xpos(-1 + 2 * ((1 + (i % 5)) / 6.f)), Ypos(i < 5 ? 0.35f : -0.35f), mTex_Play.getWidth() / 2, x, y, 5)) {
                mLevel = i + 1 + M.WorldofLevels * 10;
                if (mLevel - 1 <= clearLevel) {
                    try {
                        mGame = new game(this);
                        reset();
                        M.GameScreen = 10;
                    } catch (Exception e) {
                    }

                }
            }
        }
        if (check_touch(x, y, (int) (TX - mTex_Back[1].getWidth()),
                (int) (TY - mTex_Back[1].getHeight()), mTex_Back[1].getWidth() * 4, mTex_Back[1].getHeight() * 4)) {
            mMenuSel = 0;
            M.WorldofLevels = 0;
            M.GameScreen = 12;
        }
    }

    /**
     * Black fill with the ad image centred, and two button images anchored 350 px and 30 px left
     * of the right edge, 25 px above the bottom.
     */
    void Gameadd(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, (int) TX, (int) TY);
        g.drawImage(mTex_gameadd, Xpos(0), Ypos(0), 3);
        g.drawImage(mTex_gamedownload, (int) TX - 350, (int) TY - 25, 3);
        g.drawImage(mTex_gameskip, (int) TX - 30, (int) TY - 25, 3);
    }

    /**
     * Draws the second splash as the menu backdrop, the highlight for mMenuSel 1 or 3, and an
     * animated star field.
     */
    void DrawMenu(Graphics g) {
        g.drawImage(mTex_Splash1, Xpos(0), Ypos(0), 3);
        // scal bounces between the bounds by flipping scalS whenever it passes 1 or drops below
        // 0.5.
        scal += scalS;
        if (scal > 1) {
            scalS = -0.04f;
        }
        if (scal < 0.5) {
            scalS = 0.04f;
        }

        switch (mMenuSel) {
            case 1:
                g.drawImage(mTex_Exit, 372, 212, 0);
                break;
            case 3:
                g.drawImage(mTex_Play, (int) (TX / 2.0f) + 44, (int) (TY - 21f), 3);
                break;

        }
        count++;

        // Every third frame, one pooled star is restarted, chosen by count modulo the pool size,
        // from a position built from nextFloat with send choosing the sign. Its scal is set to
        // 0.01.
        if (count % 3 == 0) {
            boolean send = false;
            if (mRand.nextInt() % 1 == 1) {
                send = true;
            }
            mStarAni[count % mStarAni.length].set((send) ? mRand.nextFloat() : -mRand.nextFloat(), (send) ? mRand.nextFloat() : -mRand.nextFloat(),
                    0.3f, 0.01f, Math.abs(mRand.nextInt() % 2));
            mStarAni[count % mStarAni.length].scal = 0.01f;
        }

        // Stars with both coordinates inside -1.5..1.5 are drawn at |x * TX| and |y * TY| while
        // scal is positive, and are advanced each frame by forSplash.
        for (int i = 0; i < mStarAni.length; i++) {
            if (mStarAni[i].x < 1.5 && mStarAni[i].x > -1.5
                    && mStarAni[i].y < 1.5 && mStarAni[i].y > -1.5) {
                if (mStarAni[i].scal > 0) {
                    g.drawImage(mTex_StarAni[mStarAni[i].star],
                            (int) Math.abs(mStarAni[i].x * TX), (int) Math.abs(mStarAni[i].y * TY), 3);
                }
                mStarAni[i].forSplash();
            }
        }


    }

    /**
     * Press. The exit area is fixed at (340, 201) and is two exit images wide and tall. The play
     * circle is centred at Xpos(0.3), Ypos(-0.7), which is (260, 204) for a 400x240 screen, and
     * its combined radius is the play image's width plus 2.
     */
    public void HandleMenu(int x, int y) {
        mMenuSel = 0;
        if (check_touch(x, y, 340, 201, mTex_Exit.getWidth() * 2, mTex_Exit.getHeight() * 2)) {
            mMenuSel = 1;
        }
        if (CirCir(Xpos(0.3f), Ypos(-0.7f), mTex_Play.getWidth(), x, y, 2)) {

            mMenuSel = 3;
        }
    }

    /**
     * Release on the same areas. Exit builds the configuration table and calls showAtEnd, and play
     * goes to world select with world 0.
     */
    public void HandleMenu2(int x, int y) {
        mMenuSel = 0;
        if (check_touch(x, y, 340, 201, mTex_Exit.getWidth() * 2, mTex_Exit.getHeight() * 2)) {
            mMenuSel = 0;
            configHashTable = new Hashtable();
            configHashTable.put("staticAdOnlyOnFailure", "false");
            configHashTable.put("zoneId", "YOUR_ZONE_ID"); //Your ZoneID
            configHashTable.put("viewMandatory", "true");
            configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
            configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
            configHashTable.put("staticAdPosition", "0");
            configHashTable.put("staticAdTemplate", "staticAd_end.txt");
            configHashTable.put("showAds", "true");
            new VservManager(mid, configHashTable).showAtEnd();
            // The early return keeps the play test from firing on the same tap after exit has been
            // handled.
            return;
        }
        if (CirCir(Xpos(0.3f), Ypos(-0.7f), mTex_Play.getWidth(), x, y, 2)) {
            M.GameScreen = 12;
            M.WorldofLevels = 0;
            mMenuSel = 0;

        }

    }

    /**
     * Endless frame loop. It sleeps 50 ms and then requests a repaint, so paint-driven counters
     * advance at most about 20 times a second. An interrupt skips a single repaint and the loop
     * continues.
     */
    public void run() {
        while (true) {
            try {
                Thread.sleep(50);
                repaint();

            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Mirror of Xpos: maps +1 to 0 and -1 to TX.
     */
    public int Xneg(float x) {
        return (int) ((1.0f - x) / 2 * TX);
    }

    /**
     * Maps a normalized x in -1..1 to pixels 0..TX. For TX 400, Xpos(0.5) is 300.
     */
    public int Xpos(float x) {
        return (int) ((1.0f + x) / 2 * TX);
    }

    /**
     * Maps -1 to 0 and +1 to TY, the opposite direction of Ypos.
     */
    public int Yneg(float y) {
        return (int) ((1.0f + y) / 2 * TY);
    }

    /**
     * Maps +1 to the top edge (0) and -1 to the bottom (TY). For TY 240, Ypos(0.5) is 60.
     */
    public int Ypos(float y) {
        return (int) ((1.0f - y) / 2 * TY);
    }

    /**
     * Treats the rectangle as a centre (CRX, CRY) with half-sizes CRDX and CRDY, and grows it by
     * the radius on both axes. This is a box test, so a circle near a corner can count as
     * overlapping without touching it.
     */
    boolean CircRectsOverlap(double CRX, double CRY, double CRDX, double CRDY, double centerX, double centerY, double radius) {
        if (Math.abs(centerX - CRX) <= CRDX + radius && Math.abs(centerY - CRY) <= CRDY + radius) {

            return true;
        } else {
            return false;
        }

    }

    /**
     * Overlap needs the centre distance to be strictly below r1 + r2. Example: centres 3 and 4
     * apart are 5 apart, so radii 2 and 3 give false while 2 and 3.5 give true.
     */
    boolean CirCir(double cx1, double cy1, double r1, double cx2, double cy2, double r2) {
        float bVectMag = (float) Math.sqrt((cx1 - cx2) * (cx1 - cx2)
                + (cy1 - cy2) * (cy1 - cy2));
        if (bVectMag < r1 + r2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Boxes given by corner and size overlap only with positive shared area, so rectangles that
     * just share an edge return false.
     */
    boolean Rect2RectIntersection(float ax, float ay, float adx, float ady, float bx, float by, float bdx, float bdy) {
        if (ax + adx > bx && ay + ady > by && (bx + bdx > ax) && (by + bdy > ay)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The point (x1, y1) counts as inside only when strictly between the edges, so taps on the
     * border miss. Example: x 10 and dx 20 accept x1 from 11 to 29.
     */
    public boolean check_touch(int x1, int y1, int x, int y, int dx, int dy) {
        if (x1 > x && x1 < x + dx) {
            if (y1 > y && y1 < y + dy) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cuts anistar.png into eight frames from left to right. For a 400 px strip each frame is 50
     * px wide, taken from x = 0, 50, up to 350. When the width is not divisible by 8, each start i
     * * width / 8 is rounded down separately from the frame width.
     */
    void Zombie() {
        mTex_Zombie = new Image[8];
        Image b = add("anistar.png");
        for (int i = 0; i < mTex_Zombie.length; i++) {
            mTex_Zombie[i] = Image.createImage(b, (i * b.getWidth() / mTex_Zombie.length),
                    0, (b.getWidth() / mTex_Zombie.length), b.getHeight(), 0);
        }
    }

    /**
     * Rebuilds the eight animation frames as well, then cuts fontstrip.png into ten equal digit
     * images in the same way.
     */
    void font() {
        Zombie();
        mTex_Font = new Image[10];


        Image b = add("fontstrip.png");
        for (int i = 0; i < mTex_Font.length; i++) {
            mTex_Font[i] = Image.createImage(b, i * b.getWidth() / mTex_Font.length, 0,
                    b.getWidth() / mTex_Font.length, b.getHeight(), 0);
        }
    }

    /**
     * Draws a non-negative integer from the ten-slot digit strip. Each character's code minus 48,
     * the code of '0', selects its slot. Each digit advances (strip width - 20) / 10 px, slightly
     * less than one slot, so neighbouring digits overlap a little. Example: 15 draws slot 1 at x
     * and slot 5 one step to the right.
     */
    void Draw_number(Graphics g, int str, int x, int y) {
        String strs = "" + str;
        for (int i = 0; i < strs.length(); i++) {
            int k = strs.charAt(i);
            g.drawRegion(img_fontstrip, (k - 48) * img_fontstrip.getWidth() / 10, 0,
                    img_fontstrip.getWidth() / 10, img_fontstrip.getHeight(), 0,
                    x + (i * (img_fontstrip.getWidth() - 20) / 10), y, 0);
        }
    }

    /**
     * Sets angle from a tap relative to the screen centre. A tap exactly on a centre line counts
     * as left or lower. The opposite-over-adjacent ratio, scaled by 10000 and truncated, goes to
     * mmath1.check_tan. That result is kept in the upper right (-1 becomes 0), becomes 359 - a
     * capped at 359 in the upper left, a + 180 in the lower left and 180 - a in the lower right.
     * When the adjacent side is 0, angle keeps its old value. The return value is always 0.
     */
    public long check_anglepoints(int x, int y) {
        long p = 0, b = 0, mtemp = 0, qx, qy;


        if (x > getWidth() / 2) {
            qx = 1;
        } else {
            qx = 0;
        }
        if (y > getHeight() / 2) {
            qy = 0;
        } else {
            qy = 1;
        }

        if (qx == 1 && qy == 1) {
            p = getHeight() / 2 - y;
            b = x - getWidth() / 2;
            if (b != 0) {
                // Example: on a 400x240 screen, a tap at (300, 20) gives p 100, b 100 and mtemp
                // 10000.
                mtemp = ((p * 10000) / b);
                angle = mmath1.check_tan(mtemp, 1);
                if (angle == -1) {
                    angle = 0;
                }
            }
        } else if (qx == 0 && qy == 1) {
            p = getHeight() / 2 - y;
            b = getWidth() / 2 - x;
            if (b != 0) {
                mtemp = ((p * 10000) / b);
                angle = mmath1.check_tan(mtemp, 1);
                angle = 90 - angle;
                angle = angle + 269;
                if (angle > 359) {
                    angle = 359;
                }
            }
        } else if (qx == 0 && qy == 0) {
            p = y - getHeight() / 2;
            b = getWidth() / 2 - x;
            if (b != 0) {
                mtemp = ((p * 10000) / b);
                angle = mmath1.check_tan(mtemp, 1);
                angle += 180;
            }
        } else if (qx == 1 && qy == 0) {
            p = y - getHeight() / 2;
            b = x - getWidth() / 2;
            if (b != 0) {
                mtemp = ((p * 10000) / b);
                angle = mmath1.check_tan(mtemp, 1);
                angle = 90 - angle;
                angle = angle + 90;
            }
        }

        return 0;
    }

    /**
     * Same quadrant and ratio computation as check_anglepoints, updating angle the same way but
     * returning nothing.
     */
    public void check_anglepoints_keypress(int x, int y) {

        long p = 0, b = 0, mtemp = 0, qx, qy;


        if (x > getWidth() / 2) {
            qx = 1;
        } else {
            qx = 0;
        }
        if (y > getHeight() / 2) {
            qy = 0;
        } else {
            qy = 1;
        }

        if (qx == 1 && qy == 1) {
            p = getHeight() / 2 - y;
            b = x - getWidth() / 2;
            if (b != 0) {
                mtemp = ((p * 10000) / b);
                angle = mmath1.check_tan(mtemp, 1);
                if (angle == -1) {
                    angle = 0;
                }
            }
        } else if (qx == 0 && qy == 1) {
            p = getHeight() / 2 - y;
            b = getWidth() / 2 - x;
            if (b != 0) {
                mtemp = ((p * 10000) / b);
                angle = mmath1.check_tan(mtemp, 1);
                angle = 90 - angle;
                angle = angle + 269;
                if (angle > 359) {
                    angle = 359;
                }
            }
        } else if (qx == 0 && qy == 0) {
            p = y - getHeight() / 2;
            b = getWidth() / 2 - x;
            if (b != 0) {
                mtemp = ((p * 10000) / b);
                angle = mmath1.check_tan(mtemp, 1);
                angle += 180;
            }
        } else if (qx == 1 && qy == 0) {
            p = y - getHeight() / 2;
            b = x - getWidth() / 2;
            if (b != 0) {
                mtemp = ((p * 10000) / b);
                angle = mmath1.check_tan(mtemp, 1);
                angle = 90 - angle;
                angle = angle + 90;
            }
        }
    }

    /**
     * Respawns at most 20 off-screen stars per call at (x, y), with random velocity and frame.
     * Velocity x is in -9..9 and y in -10..-1, so stars start moving upward. Math.abs keeps the
     * frame index in 0..length-1, since nextInt() % length can be negative.
     */
    void StartReset(float x, float y) {
        int count = 0;
        for (int i = 0; i < mStarAni.length && count < 20; i++) {
            if (mStarAni[i].x > TX || mStarAni[i].x < 0
                    || mStarAni[i].y > TY || mStarAni[i].y < 0) {
                count++;
                mStarAni[i].set(x, y, (mRand.nextInt() % 10), (Math.abs(mRand.nextInt()) % 10) - 10,
                        Math.abs(mRand.nextInt() % mTex_StarAni.length));
            }
        }
    }

    /**
     * Background music loops without end, but only during play and only while M.soundOn is set;
     * any other screen stops it.
     */
    public void SoundStart() {
        try {
            if (M.GameScreen == 3) {

                if (M.soundOn == true) {
                    midiPlayer.setLoopCount(-1);
                    midiPlayer.start();
                }

            } else {
                SoundSTOP();
            }
        } catch (Exception E) {
        }
    }

    /**
     * Plays effect i only on screens 3 and 8, and only while M.soundOn is set. On any other screen
     * it stops all three effect players instead, whatever i is. Exceptions are ignored.
     */
    public void mp3play(int i) {
        try {
            if (M.GameScreen != 3 && M.GameScreen != 8) {
                soundplay[0].stop();
                soundplay[1].stop();
                soundplay[2].stop();
            } else {
                if (M.soundOn == true) {
                    soundplay[i].start();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops effects 0 and 1 only; soundplay[2] is left as it is. Any exception is ignored.
     */
    public void mp3stop() {
        try {

            soundplay[0].stop();
            soundplay[1].stop();
        } catch (Exception e) {
        }

    }

    /**
     * Stops the looping music. Any exception is ignored, including the one raised when midiPlayer
     * is still null.
     */
    public void SoundSTOP() {
        try {
            midiPlayer.stop();
        } catch (Exception e) {
        }
    }
}
