/*
 * Drives the whole game in MicroEmulator on a 400 by 240 device, from splash through menus, play,
 * pause and exit, checking screen ids, chain state, record-store values and player states. start
 * launches the MIDlet once. The helpers on, screen, tap, key and frames run each action on the
 * display's serial queue, and level, chain and throwAt build exact chain setups on one shared
 * canvas. State carries from test to test, including M's statics and the record store, so most
 * tests set the screen and fields they rely on. Method names fix the order: a for menus and tools,
 * b for play, c for pause, z for exit.
 */
package tellavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode, once, and uses its canvas as a user
 * does. Every step runs through Display.callSerially, between the game's own frames. The exit
 * test ends the MIDlet, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ZuluxTest {

    static ZuluxMidlet mid;
    static main c;
    static Image frame;
    static final AtomicReference<String> request = new AtomicReference<String>();

    @BeforeClass
    public static void start() throws Exception {
        // Keeps the text of the last host message; requested reads it to see which store page a
        // tap opened.
        Message.addListener((level, title, text, e) -> request.set(text));
        // With the system class loader the MIDlet shares the test's classes, so M's statics are
        // the same ones and the cast to ZuluxMidlet works.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "400", "240",
                "tellavel.ZuluxMidlet"});
        // Polls up to 200 times at 50 ms, about 10 s, for startApp to create the canvas.
        for (int i = 0; i < 200 && c == null; i++) {
            Thread.sleep(50);
            mid = (ZuluxMidlet) MIDletBridge.getCurrentMIDlet();
            c = mid.mMain;
        }
        // An off-screen target of the device's size for frames the test paints itself.
        frame = Image.createImage(400, 240);
    }

    static void on(Runnable r) throws Exception {
        AtomicReference<Throwable> err = new AtomicReference<Throwable>();
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs the step on the event thread, so it never interleaves with a frame;
        // any throwable is carried back and rethrown here as an AssertionError.
        Display.getDisplay(mid).callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                err.set(t);
            }
            done.countDown();
        });
        // Fails if the queue has not run the step within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        if (err.get() != null) {
            throw new AssertionError(err.get());
        }
    }

    static void screen(int s) throws Exception {
        on(() -> {
            M.GameScreen = s;
            // Clearing the selection keeps a highlight from one screen from steering the next.
            c.mMenuSel = 0;
        });
    }

    static void tap(int x, int y) throws Exception {
        on(() -> {
            // Both press and release go in, since some handlers act on one and some on the other.
            c.pointerPressed(x, y);
            c.pointerReleased(x, y);
        });
    }

    static void key(int k) throws Exception {
        on(() -> {
            // Releasing at once leaves no direction held; a test that needs a held key calls
            // keyPressed alone.
            c.keyPressed(k);
            c.keyReleased(k);
        });
    }

    /** The store page the game asked the host for. */
    static String requested() throws Exception {
        for (int i = 0; i < 100 && request.get() == null; i++) {
            Thread.sleep(20);
        }
        // getAndSet clears the text, so the next check cannot see an old request.
        return request.getAndSet(null);
    }

    static int code(int action) {
        // Key codes come from the device, so game actions work with any key map.
        return c.getKeyCode(action);
    }

    static void frames(int n) throws Exception {
        on(() -> {
            // All n frames run in one serial step, with no input between them.
            for (int i = 0; i < n; i++) {
                c.paint(frame.getGraphics());
            }
        });
    }

    /** Starts a level as the level grid does, with the chain standing still. */
    static void level(int n) throws Exception {
        on(() -> {
            c.mLevel = n;
            // A new game puts the key pointer back; Speed 0 keeps the chain still so positions are
            // exact. Speed is static and stays 0 until a test changes it.
            c.mGame = new game(c);
            c.reset();
            M.Speed = 0;
            M.GameScreen = 3;
        });
    }

    /** Lays the chain front first from track position 200, 15 apart; the rest of the pool is spare. */
    static void chain(int... kinds) throws Exception {
        on(() -> {
            for (int i = 0; i < c.mBall.length; i++) {
                // Example: chain(0, 1, 1) puts kinds 0, 1, 1 at 200, 185, 170 and makes every
                // other ball a spare, which ends count.
                c.mBall[i].set(200 - i * 15, i < kinds.length ? kinds[i] : -1);
            }
        });
    }

    /** Throws a ball of the given kind at ball i of the chain by touch and waits for it to land. */
    static void throwAt(int kind, int i) throws Exception {
        // Read before the throw; the tap at this pixel both aims, through main, and throws from
        // the centre.
        Pixel p = c.mPixel[(int) c.mBall[i].pos];
        on(() -> c.mCB.kind = kind);
        tap(p.x, p.y);
        on(() -> {
            // Paints at most 40 frames, stopping once the ball has landed or left the screen.
            for (int f = 0; f < 40 && c.mCB.fly; f++) {
                c.paint(frame.getGraphics());
            }
        });
        assertFalse(c.mCB.fly);
    }

    @Test
    public void a1_splashThenAdPage() throws Exception {
        // The splash is screen 0 and must give way to the ad page, 14, within 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (M.GameScreen == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(14, M.GameScreen);
        // The bottom-left corner opens the store page and stays on 14; the bottom-right corner and
        // soft key -7 go to the menu, 1.
        tap(20, 228);
        assertTrue(requested().contains("store.ovi.com"));
        assertEquals(14, M.GameScreen);
        tap(370, 228);
        assertEquals(1, M.GameScreen);
        screen(14);
        key(-7);
        assertEquals(1, M.GameScreen);
    }

    @Test
    public void a2_menuPlayByTouchAndKey() throws Exception {
        screen(1);
        on(() -> {
            // seed 4 spawns a star whose nextInt() % 2 is -1
            c.mRand = new Random(4);
            // Three menu frames with that seed must paint without error.
            for (int i = 0; i < 3; i++) {
                c.paint(frame.getGraphics());
            }
        });
        // The play button and FIRE both open the world picker, 12.
        tap(260, 204);
        assertEquals(12, M.GameScreen);
        screen(1);
        key(code(Canvas.FIRE));
        assertEquals(12, M.GameScreen);
    }

    @Test
    public void a3_worldPicker() throws Exception {
        screen(12);
        // RIGHT moves to world 1, but FIRE there is refused; a tap on the right side moves to
        // world 2, the last, where RIGHT does nothing.
        key(code(Canvas.RIGHT));
        assertEquals(1, M.WorldofLevels);
        key(code(Canvas.FIRE));
        assertEquals("world 1 is locked below 50 stars", 12, M.GameScreen);
        frames(2);
        tap(370, 120);
        assertEquals(2, M.WorldofLevels);
        key(code(Canvas.RIGHT));
        assertEquals(2, M.WorldofLevels);
        // A tap on the left side and LEFT step back to world 0; a tap in the centre opens its
        // level grid, 2, and -7 returns to the menu.
        tap(60, 120);
        key(code(Canvas.LEFT));
        assertEquals(0, M.WorldofLevels);
        tap(200, 120);
        assertEquals(2, M.GameScreen);
        screen(12);
        key(-7);
        assertEquals(1, M.GameScreen);
    }

    @Test
    public void a4_levelGrid() throws Exception {
        screen(2);
        // With no level cleared, only level 1 is open.
        on(() -> c.clearLevel = 0);
        frames(2);
        // The grid's bottom-left link opens the store page; level 2's cell at (133, 78) is
        // refused.
        tap(20, 195);
        assertTrue(requested().contains("store.ovi.com"));
        tap(133, 78);
        assertEquals("level 2 is locked", 2, M.GameScreen);
        key(-7);
        assertEquals(12, M.GameScreen);
        screen(2);
        on(() -> c.levelmenu = 1);
        // From cell 1, RIGHT and DOWN reach 7, and LEFT and UP come back.
        key(code(Canvas.RIGHT));
        key(code(Canvas.DOWN));
        assertEquals(7, c.levelmenu);
        key(code(Canvas.LEFT));
        key(code(Canvas.UP));
        assertEquals(1, c.levelmenu);
        // Level 1's cell goes to loading, 10, which reaches the waiting screen, 5, within 85
        // frames.
        tap(66, 78);
        assertEquals(10, M.GameScreen);
        frames(85);
        assertEquals(5, M.GameScreen);
    }

    @Test
    public void a5_allClearDrawsStarsAndReturns() throws Exception {
        screen(11);
        // 60 frames of the all-clear animation must paint without error; FIRE or the bottom-right
        // corner returns to the menu.
        frames(60);
        key(code(Canvas.FIRE));
        assertEquals(1, M.GameScreen);
        screen(11);
        tap(380, 225);
        assertEquals(1, M.GameScreen);
    }

    @Test
    public void a6_recordStoreSeededAndReadBack() throws Exception {
        ZuluxDb db = new ZuluxDb();
        // 1 is the first-run mark written at start-up; level 30's star record reads 0.
        assertEquals(1, db.READ_db());
        assertEquals(0, db.Read_Star(30));
        db.Write_Star(3, 4);
        db.Write_Score(3, 120);
        db.INSERT_LEVEL("3");
        // A second main reads the records when it is built: level 3 lands in mLD[2], as record ids
        // are 1-based.
        on(() -> {
            main again = new main(mid);
            assertEquals(4, again.mLD[2].stars);
            assertEquals(120, again.mLD[2].highScore);
            assertEquals(3, again.clearLevel);
        });
        // Zeros go back so later tests start with no stars, scores or cleared levels.
        db.Write_Star(3, 0);
        db.Write_Score(3, 0);
        db.INSERT_LEVEL("0");
    }

    @Test
    public void a7_aimIsACompassHeading() throws Exception {
        // TAN[0] is 0 and TAN[45] is 10000, giving 90 and 45; 600000 exceeds TAN[89], about
        // 572900, so the result is -1.
        assertEquals(90, mmath1.check_tan(0, 1));
        assertEquals(45, mmath1.check_tan(10000, 1));
        assertEquals(-1, mmath1.check_tan(600000, 1));
        // Each case is a point and then its compass heading from the screen centre (200, 120),
        // within 1 degree: up-right 45, up-left 315, down-left 225, down-right 135, straight up 0,
        // right 90.
        int[][] cases = {{300, 20, 45}, {100, 20, 315}, {100, 220, 225}, {300, 220, 135},
                {200 + 1, 0, 0}, {200 + 100, 120, 90}};
        for (int[] t : cases) {
            c.check_anglepoints(t[0], t[1]);
            assertEquals(t[2], c.angle, 1);
        }
    }

    @Test
    public void a8_trackWalk() throws Exception {
        Image path = Image.createImage("/path1.png");
        on(() -> {
            c.mLevel = 1;
            // After getArr, mPixel must hold as many points as getPixel finds in the image, begin
            // at (67, 10) and step to a 4-neighbour each time.
            c.getArr();
        });
        assertEquals(c.getPixel(path), c.mPixel.length);
        assertEquals(67, c.mPixel[0].x);
        assertEquals(10, c.mPixel[0].y);
        assertEquals(68, c.mPixel[1].x);
        for (int i = 1; i < c.mPixel.length; i++) {
            int d = Math.abs(c.mPixel[i].x - c.mPixel[i - 1].x) + Math.abs(c.mPixel[i].y - c.mPixel[i - 1].y);
            assertEquals(1, d);
        }
    }

    @Test
    public void b1_levelStartsThroughLoadingAndWaiting() throws Exception {
        screen(2);
        tap(66, 78);
        frames(85);
        assertEquals(5, M.GameScreen);
        // A tap on the waiting screen starts play aimed at that point: (300, 20) is up-right,
        // about 45. FIRE instead uses the fixed 310.
        tap(300, 20);
        frames(3);
        assertEquals(3, M.GameScreen);
        assertEquals(Player.STARTED, c.midiPlayer.getState());
        assertEquals(45, c.angle, 3);
        screen(5);
        key(code(Canvas.FIRE));
        assertEquals(3, M.GameScreen);
        assertEquals(310, c.angle);
    }

    @Test
    public void b2_throwByTouchAndKeysBlastsRunsOfThree() throws Exception {
        level(1);
        chain(0, 1, 1, 2, 2);
        // Kinds 0,1,1,2,2 plus a 1 behind ball 1 make a run of three 1s: 30 points and kinds 0,2,2
        // left, with the 2s moved up three gaps so ball 1 sits at 200; a blast and particles start
        // in slot 0.
        throwAt(1, 1);
        assertEquals(30, c.mScore);
        assertEquals(16, c.fillBar, 0.01);
        assertEquals(0, c.mBall[0].kind);
        assertEquals(2, c.mBall[1].kind);
        assertEquals(200, c.mBall[1].pos, 0.01);
        assertTrue(c.mBlast[0].pos >= 0);
        assertTrue(c.ani[0].frame >= 0);
        // A 0 behind ball 0 makes a run of only two, which stays: 4 balls.
        throwAt(0, 0);
        assertEquals("a run of 2 stays", 30, c.mScore);
        assertEquals(4, count());
        // keys: the pointer moves and aims, FIRE throws
        int x = c.ball_pointerx;
        // keyPressed alone holds LEFT for 3 frames and key then releases it; after UP, FIRE throws
        // up-left of the 310 start, so the angle is above 270.
        on(() -> c.keyPressed(code(Canvas.LEFT)));
        frames(3);
        key(code(Canvas.LEFT));
        assertTrue(c.ball_pointerx < x);
        key(code(Canvas.UP));
        key(code(Canvas.FIRE));
        assertTrue(c.mCB.fly);
        assertTrue(c.angle > 270);
    }

    static int count() {
        // Number of balls before the first spare.
        int n = 0;
        while (c.mBall[n].kind >= 0) {
            n++;
        }
        return n;
    }

    @Test
    public void b3_collectAStar() throws Exception {
        level(1);
        chain(0);
        on(() -> {
            // The star is put where the tap aims, so the thrown ball must meet it within 20
            // frames; place then moves it.
            c.mZombie.x = 300;
            c.mZombie.y = 120;
        });
        tap(300, 120);
        on(() -> {
            for (int f = 0; f < 20 && c.mZombie.stars == 0; f++) {
                c.paint(frame.getGraphics());
            }
            assertTrue(c.mZombie.stars > 0);
            assertTrue("the star moves on", c.mZombie.x != 300 || c.mZombie.y != 120);
        });
        // At 5 stars, a hit on the star itself adds none.
        on(() -> c.mZombie.stars = 5);
        on(() -> c.mZombie.hit(c.mZombie.x, c.mZombie.y));
        assertEquals("5 at most", 5, c.mZombie.stars);
    }

    @Test
    public void b4_chainAtTheEndFailsTheLevel() throws Exception {
        level(1);
        // Speed 100 takes the front ball to the track's end within 20 frames: failed screen 8,
        // with the game-over sound playing.
        on(() -> M.Speed = 100);
        frames(20);
        assertEquals(8, M.GameScreen);
        assertEquals(Player.STARTED, c.soundplay[2].getState());
        // On the failed panel, (215, 175) retries through loading, 10, and (145, 175) leads to the
        // level grid, 2.
        tap(215, 175);
        assertEquals(10, M.GameScreen);
        on(() -> M.GameScreen = 8);
        tap(145, 175);
        assertEquals(2, M.GameScreen);
    }

    /** Clears level n with a last run of 3 and the given stars. */
    static void clear(int n, int stars) throws Exception {
        level(n);
        chain(1, 1);
        on(() -> {
            // The star is moved off screen at x -100 so the throw cannot collect one; the stars
            // are set directly.
            c.fillBar = 100;
            c.mZombie.stars = stars;
            c.mZombie.x = -100;
        });
        // A 1 behind ball 0 makes three 1s; the blast empties the chain and update calls complete
        // in the same frame.
        throwAt(1, 0);
        frames(1);
    }

    @Test
    public void b5_completeKeepsTheBetterResult() throws Exception {
        // The first clear stores 3 stars and 30 points and marks level 1 cleared; a worse second
        // clear keeps 3 in memory and in the store.
        clear(1, 3);
        assertEquals(9, M.GameScreen);
        assertEquals(1, c.clearLevel);
        assertEquals(3, c.db.Read_Star(1));
        assertEquals(30, c.db.Read_Score(1));
        clear(1, 1);
        assertEquals(3, c.mLD[0].stars);
        assertEquals(3, c.db.Read_Star(1));
        // On the complete panel, (270, 175) starts level 2 through loading; a new main then reads
        // back the kept results.
        tap(270, 175);
        assertEquals(2, c.mLevel);
        assertEquals(10, M.GameScreen);
        on(() -> {
            main again = new main(mid);
            assertEquals(3, again.mLD[0].stars);
            assertEquals(1, again.clearLevel);
        });
    }

    @Test
    public void b6_starGateAtLevelTen() throws Exception {
        // Levels 1 to 9 are written at 5 stars each, and these records stay for later tests.
        for (int i = 1; i <= 9; i++) {
            c.db.Write_Star(i, 5);
        }
        clear(10, 4);
        // mMenuSel 3 selects the third button, so FIRE asks for the next level: with 4 stars it is
        // refused and the collect hint shows, clearing after more than 60 frames; with 5 stars the
        // tap opens level 11.
        on(() -> c.mMenuSel = 3);
        key(code(Canvas.FIRE));
        assertEquals("refused", 10, c.mLevel);
        assertEquals(1, c.touch);
        frames(70);
        assertEquals(0, c.touch);
        clear(10, 5);
        tap(270, 175);
        assertEquals(11, c.mLevel);
    }

    @Test
    public void b7_levelThirtyIsAllClear() throws Exception {
        // Clearing level 30 goes to the all-clear screen, 11, not the complete panel.
        clear(30, 0);
        assertEquals(11, M.GameScreen);
    }

    @Test
    public void b8_fullFillBarStopsTheFeed() throws Exception {
        level(1);
        on(() -> c.fillBar = 100);
        // One frame with a full bar drops every waiting ball: the first spare follows a ball
        // already on the track, and play goes on.
        frames(1);
        assertEquals(-1, c.mBall[count()].kind);
        assertTrue(c.mBall[count() - 1].pos >= 0);
        assertEquals(3, M.GameScreen);
    }

    @Test
    public void c1_pauseStandsStillAndResumes() throws Exception {
        level(1);
        // Speed 1, so any frame of play visibly moves the front ball.
        on(() -> M.Speed = 1);
        // Bottom-left is the pause button; while paused, 10 frames leave the chain still.
        tap(20, 225);
        assertEquals(6, M.GameScreen);
        float pos = c.mBall[0].pos;
        frames(10);
        assertEquals(pos, c.mBall[0].pos, 0);
        // After the slide-in, resume sits at Xpos(0.6), y 40; one frame of play then moves the
        // chain.
        tap(c.Xpos(0.6f), 40);
        assertEquals(3, M.GameScreen);
        frames(1);
        assertTrue(c.mBall[0].pos > pos);
        // Soft key -6 pauses, and -7 on the pause panel resumes.
        key(-6);
        assertEquals(6, M.GameScreen);
        key(-7);
        assertEquals(3, M.GameScreen);
    }

    @Test
    public void c2_helpAndAboutReturnToPause() throws Exception {
        level(1);
        // -7 pauses from play; DOWN moves from resume to help, FIRE opens it, 7, and -7 returns to
        // pause.
        key(-7);
        key(code(Canvas.DOWN));
        key(code(Canvas.FIRE));
        assertEquals(7, M.GameScreen);
        key(-7);
        assertEquals(6, M.GameScreen);
        frames(10);
        // y 120 is about, screen 4; its bottom-right corner returns to pause.
        tap(c.Xpos(0.6f), 120);
        assertEquals(4, M.GameScreen);
        tap(380, 225);
        assertEquals(6, M.GameScreen);
    }

    @Test
    public void c3_soundOffSilencesMusicAndEffects() throws Exception {
        level(1);
        key(-7);
        frames(10);
        // y 160 turns sound off; resuming then leaves the music stopped.
        tap(c.Xpos(0.6f), 160);
        assertFalse(M.soundOn);
        key(-7);
        assertTrue(c.midiPlayer.getState() != Player.STARTED);
        // the game-over player closes when it has played once: a fresh one
        c.soundplay[2] = Manager.createPlayer(c.getClass().getResourceAsStream("/Game Over _Zulux.mid"), "audio/midi");
        on(() -> {
            // With sound off, the effect does not start.
            c.mp3play(2);
            assertTrue(c.soundplay[2].getState() != Player.STARTED);
        });
        key(-7);
        frames(10);
        // Turned back on, sound plays again when play resumes.
        tap(c.Xpos(0.6f), 160);
        assertTrue(M.soundOn);
        key(-7);
        assertEquals(Player.STARTED, c.midiPlayer.getState());
    }

    @Test
    public void c4_menuFromPauseThenPlayAgain() throws Exception {
        level(1);
        key(-7);
        frames(10);
        // y 200 is the menu item: screen 1 with the music stopped, and the play button still
        // reaches the picker.
        tap(c.Xpos(0.6f), 200);
        assertEquals(1, M.GameScreen);
        assertTrue(c.midiPlayer.getState() != Player.STARTED);
        tap(260, 204);
        assertEquals(12, M.GameScreen);
    }

    @Test
    public void z_menuExitEndsTheMidlet() throws Exception {
        screen(1);
        // The menu's bottom-right corner exits, after which the emulator's current MIDlet is no
        // longer this one.
        tap(380, 225);
        assertTrue(MIDletBridge.getCurrentMIDlet() != mid);
    }
}
