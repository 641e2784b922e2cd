/*
 * Runs a level on the screens listed below, one step per painted frame. paint recounts the chain
 * with count and advances it through update only on screen 3, then draws the track, chain, pooled
 * blasts, particles, stars, the collectable star, the centre ball and any panel, so every other
 * screen shows a frozen field. update moves the chain and flies the thrown ball in tPower steps; a
 * hit goes to land, which inserts the ball and calls blast on a run of three. Touch and key
 * handlers set mMenuSel and M.GameScreen, and complete writes results through main's db.
 */
package tellavel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Play, for screens 3 (play), 5 (waiting for the first input), 6 (pause), 8 (failed) and 9
 * (complete). The chain is main's mBall: index 0 is the front, 15 track pixels apart, up to the
 * first ball of kind -1; the rest of the pool is spare. Pause items are mMenuSel 5 resume,
 * 6 help, 7 about, 8 sound and 9 menu.
 */
public class game {

    main m;
    /**
     * Number of chain balls in use, which is the index of the first kind -1 ball; count sets it at
     * each paint, and land and blast keep it in step.
     */
    int live;

    game(main m) {
        this.m = m;
        // The pointer icon is drawn only while checktouch is not 1.
        m.checktouch = 0;
        // the key pointer starts on the fixed aim of 310 degrees that FIRE on screen 5 sets
        m.ball_pointerx = (int) (m.TX / 2) - 46;
        m.ball_pointery = (int) (m.TY / 2) - 39;
    }

    /** The track pixel at a chain position, held at the track's end. */
    Pixel at(float pos) {
        // Precondition: pos > -1, since the int cast truncates toward zero. Callers pass only
        // on-track positions or clamp them with Math.max. Example: at(mPixel.length) gives the
        // last pixel, where paint draws the end gun.
        return m.mPixel[Math.min((int) pos, m.mPixel.length - 1)];
    }

    /** Counts the chain: retry lays all 120 balls, a ball that goes takes kind -1. */
    void count() {
        // Stops at the first kind -1 ball or at the pool's end, so live is 0..mBall.length; a ball
        // past the first spare is never counted, even if it holds a kind.
        for (live = 0; live < m.mBall.length && m.mBall[live].kind >= 0; live++) {
        }
    }

    /** One frame of play: the chain moves on, the thrown ball flies, then the level may end. */
    void update() {
        // a full fill bar lets no waiting ball enter any more
        while (live > 0 && m.fillBar >= 100 && m.mBall[live - 1].pos < 0) {
            // Takes from the rear, so only balls still before the track (pos < 0) go; kind -1
            // makes the next count stop there.
            m.mBall[--live].kind = -1;
        }
        for (int i = 0; i < live; i++) {
            // All live balls move by the same amount, so spacings hold; with Speed 0 the chain
            // stands still.
            m.mBall[i].pos += M.Speed;
        }
        // Held left or right moves the pointer 4 px a frame and re-aims through main; keyReleased
        // clears both flags.
        if (m.press_left) {
            m.ball_pointerx -= 4;
            m.check_anglepoints_keypress(m.ball_pointerx, m.ball_pointery);
        }
        if (m.press_right) {
            m.ball_pointerx += 4;
            m.check_anglepoints_keypress(m.ball_pointerx, m.ball_pointery);
        }
        CenterBall cb = m.mCB;
        // Up to tPower sub-steps of 3 px a frame. ResetBall clears fly, which ends the loop after
        // a landing or an exit, so there is at most one hit a frame.
        for (int s = 0; s < cb.tPower && cb.fly; s++) {
            cb.x += cb.vx;
            cb.y += cb.vy;
            m.mZombie.hit(cb.x, cb.y);
            // Only balls on the track are tested; the chain is front first with falling pos, so
            // the first waiting ball ends the scan.
            for (int i = 0; i < live && m.mBall[i].pos >= 0; i++) {
                Pixel p = at(m.mBall[i].pos);
                // A squared distance under 225 means the centres are less than 15 px apart.
                if ((p.x - cb.x) * (p.x - cb.x) + (p.y - cb.y) * (p.y - cb.y) < 225) {
                    land(i);
                    cb.ResetBall();
                    break;
                }
            }
            if (cb.x < 0 || cb.x > m.TX || cb.y < 0 || cb.y > m.TY) {
                // ResetBall puts the ball back at the centre, so a landed ball never trips this
                // test.
                cb.ResetBall();
            }
        }
        // An empty chain wins first; otherwise the front ball at the last track pixel fails the
        // level, stops the music and plays effect 2.
        if (live == 0) {
            complete();
        } else if (m.mBall[0].pos >= m.mPixel.length - 1) {
            m.mMenuSel = 0;
            m.SoundSTOP();
            M.GameScreen = 8;
            m.mp3play(2);
        }
    }

    /**
     * The thrown ball joins the chain behind ball i, at its place, and the balls ahead move up
     * one spacing; a run of 3 or more of its kind then blasts.
     */
    void land(int i) {
        if (live == m.mBall.length) {
            // With every pool slot in use, the hindmost ball is overwritten by the new one, so the
            // chain never outgrows the pool.
            live--;  // the last waiting ball gives its place in the pool
        }
        // nb is the first spare's object; the loop shifts balls i+1..live-1 back one slot so that
        // nb can sit at i+1.
        Ball nb = m.mBall[live];
        for (int j = live; j > i + 1; j--) {
            m.mBall[j] = m.mBall[j - 1];
        }
        m.mBall[i + 1] = nb;
        // The new ball takes ball i's position and balls 0..i move forward one gap, which keeps
        // every spacing at mGap. Example, with mGap 15, a chain at 200,185,170 and i 1: it becomes
        // 215,200,185 (new),170.
        nb.set(m.mBall[i].pos, m.mCB.kind);
        for (int j = 0; j <= i; j++) {
            m.mBall[j].pos += m.mGap;
        }
        live++;
        // Widens a..b over neighbours of the new ball's kind, with b kept below live. Example:
        // kinds 0,1,1(new),1,2 give a 1 and b 3, a run of 3.
        int a = i + 1, b = i + 1;
        while (a > 0 && m.mBall[a - 1].kind == nb.kind) {
            a--;
        }
        while (b < live - 1 && m.mBall[b + 1].kind == nb.kind) {
            b++;
        }
        // b - a is the run's length minus one, so 2 means three balls.
        if (b - a >= 2) {
            blast(a, b);
        }
    }

    /** Balls a..b go with blasts, particles and stars; the chain closes up behind them. */
    void blast(int a, int b) {
        int n = b - a + 1;
        // The effect centres on the run's front ball, clamped to track position 0 while that ball
        // still waits.
        Pixel p = at(Math.max(m.mBall[a].pos, 0));
        m.StartReset(p.x, p.y);
        m.mp3play(0);
        // 10 points and incFill of fill bar per ball, with the bar capped at 100.
        m.mScore += 10 * n;
        m.fillBar = Math.min(100, m.fillBar + M.incFill * n);
        // The removed Ball objects are kept so they can go back into the pool as spares; effects
        // show only for balls already on the track.
        Ball[] gone = new Ball[n];
        for (int j = a; j <= b; j++) {
            gone[j - a] = m.mBall[j];
            if (m.mBall[j].pos >= 0) {
                p = at(m.mBall[j].pos);
                free(m.mBlast).set((int) m.mBall[j].pos);
                for (int k = 0; k < 3; k++) {
                    free(m.ani).set(p.x, p.y, (m.mRand.nextFloat() - 0.5f) * 6, -m.mRand.nextFloat() * 4);
                }
            }
        }
        // Balls behind the run move forward n gaps and down n slots, closing the hole, while the
        // front part stays where it is. Example: with a run of 3 and mGap 15, a ball at 155 moves
        // to 200.
        for (int j = b + 1; j < live; j++) {
            m.mBall[j].pos += n * m.mGap;
            m.mBall[j - n] = m.mBall[j];
        }
        live -= n;
        // The freed objects fill the slots after the chain as kind -1, so the pool keeps its size
        // and its objects.
        for (int j = 0; j < n; j++) {
            m.mBall[live + j] = gone[j];
            gone[j].kind = -1;
        }
    }

    /**
     * Returns the first idle blast (pos < 0); when all are busy, slot 0 is reused and its effect
     * restarts.
     */
    Blast free(Blast[] pool) {
        for (int i = 0; i < pool.length; i++) {
            if (pool[i].pos < 0) {
                return pool[i];
            }
        }
        return pool[0];
    }

    /**
     * Same rule for particles, where frame < 0 means idle.
     */
    Animation free(Animation[] pool) {
        for (int i = 0; i < pool.length; i++) {
            if (pool[i].frame < 0) {
                return pool[i];
            }
        }
        return pool[0];
    }

    /** Keeps the better score and stars, opens the next level, then shows 9, or 11 after 30. */
    void complete() {
        // mLD is 0-based, while mLevel and the record ids are 1-based.
        LevelDetail ld = m.mLD[m.mLevel - 1];
        // Score and stars are each written only when better; an equal or worse result leaves the
        // store alone.
        if (m.mScore > ld.highScore) {
            ld.highScore = m.mScore;
            m.db.Write_Score(m.mLevel, m.mScore);
        }
        if (m.mZombie.stars > ld.stars) {
            ld.stars = m.mZombie.stars;
            m.db.Write_Star(m.mLevel, ld.stars);
        }
        // clearLevel only rises, so replaying an earlier level never locks later ones.
        if (m.clearLevel < m.mLevel) {
            m.clearLevel = m.mLevel;
            m.db.INSERT_LEVEL("" + m.clearLevel);
        }
        m.mMenuSel = 0;
        m.SoundSTOP();
        M.GameScreen = m.mLevel == 30 ? 11 : 9;
    }

    public void paint(Graphics g) {
        // count runs before update each frame, so live matches the pool even after main has
        // changed mBall.
        count();
        if (M.GameScreen == 3) {
            update();
        }
        // Animations and frame counters below advance only when play is true, so pause and end
        // panels freeze them.
        boolean play = M.GameScreen == 3;
        g.drawImage(m.mTex_GameBG, 0, 0, 0);
        // Every 6th track pixel gets a dot.
        for (int i = 0; i < m.mPixel.length; i += 6) {
            g.drawImage(m.dotpath, m.mPixel[i].x, m.mPixel[i].y, 3);
        }
        g.drawImage(m.mTex_Gun[1], m.mPixel[0].x, m.mPixel[0].y, 3);
        g.drawImage(m.mTex_Gun[2], at(m.mPixel.length).x, at(m.mPixel.length).y, 3);
        for (int i = 0; i < live; i++) {
            Ball b = m.mBall[i];
            if (b.pos >= 0) {
                // The sprite frame changes every 5 track pixels and cycles 0, 1, 2, so a ball
                // appears to roll; for example, pos 37 gives frame 1.
                g.drawImage(m.mTex_Ball[b.kind][((int) b.pos / 5) % 3], at(b.pos).x, at(b.pos).y, 3);
            }
        }
        for (int i = 0; i < m.mBlast.length; i++) {
            Blast bl = m.mBlast[i];
            if (bl.pos >= 0) {
                g.drawImage(m.mTex_Blast[bl.frame], at(bl.pos).x, at(bl.pos).y, 3);
                // A blast shows each mTex_Blast frame for one frame, then set(-1) frees it for
                // free().
                if (play && ++bl.frame == m.mTex_Blast.length) {
                    bl.set(-1);
                }
            }
        }
        for (int i = 0; i < m.ani.length; i++) {
            Animation an = m.ani[i];
            if (an.frame >= 0) {
                // Particles hold each mTex_Pank frame for two frames, so frame runs 0..2*length-1
                // before -1 frees the particle.
                g.drawImage(m.mTex_Pank[an.frame / 2], (int) an.x, (int) an.y, 3);
                if (play) {
                    an.x += an.vx;
                    an.y += an.vy;
                    if (++an.frame == m.mTex_Pank.length * 2) {
                        an.frame = -1;
                    }
                }
            }
        }
        for (int i = 0; i < m.mStarAni.length; i++) {
            StarAnimation st = m.mStarAni[i];
            // Stars are drawn and moved only while inside the screen, so a star that falls off
            // stays off and idle.
            if (st.x >= 0 && st.x <= m.TX && st.y >= 0 && st.y <= m.TY) {
                g.drawImage(m.mTex_StarAni[st.star], (int) st.x, (int) st.y, 3);
                if (play) {
                    st.Update2();
                }
            }
        }
        Zombie z = m.mZombie;
        // The star hides once 5 are collected, the same cap Zombie.hit keeps.
        if (z.stars < 5) {
            g.drawImage(m.mTex_Zombie[z.frame % m.mTex_Zombie.length], z.x, z.y, 3);
            if (play) {
                z.frame++;
            }
        }
        g.drawImage(m.mTex_Gun[0], (int) (m.TX / 2), (int) (m.TY / 2), 3);
        g.drawImage(m.mTex_Ball[m.mCB.kind][0], (int) m.mCB.x, (int) m.mCB.y, 3);
        if (m.checktouch != 1) {
            g.drawImage(m.targetico, m.ball_pointerx, m.ball_pointery, 3);
        }
        g.drawImage(m.mTex_Score, 4, 4, 0);
        m.Draw_number(g, m.mScore, 4, 20);
        g.drawImage(m.mTex_Level, 4, 42, 0);
        m.Draw_number(g, m.mLevel, 4, 58);
        g.drawImage(m.mTex_Starts, 4, 80, 0);
        m.Draw_number(g, z.stars, 24, 81);
        g.drawImage(m.mTex_Fillbar, 2, 110, 0);
        // The fill width is proportional: a 100 px fill image at fillBar 16 shows 16 px, and at 0
        // nothing is drawn.
        int fw = (int) (m.mTex_Fill.getWidth() * m.fillBar / 100);
        if (fw > 0) {
            g.drawRegion(m.mTex_Fill, 0, 0, fw, m.mTex_Fill.getHeight(), 0, 2, 110, 0);
        }
        // On screen 3, mMenuSel 1 marks the pause button as pressed.
        if (M.GameScreen == 3 && m.mMenuSel == 1) {
            g.drawImage(m.mTex_Sel, 2 + m.mTex_PauseBtn.getWidth() / 2, (int) m.TY - 2 - m.mTex_PauseBtn.getHeight() / 2, 3);
        }
        g.drawImage(m.mTex_PauseBtn, 2, (int) m.TY - 2, Graphics.LEFT | Graphics.BOTTOM);
        // Screen 3 has no panel; the other screens draw theirs over the frozen field.
        switch (M.GameScreen) {
            case 5:
                g.drawImage(m.mTex_Tap[0], (int) (m.TX / 2), (int) (m.TY / 2), 3);
                break;
            case 6:
                DrawPause(g);
                break;
            case 8:
            case 9:
                DrawOver(g);
                break;
        }
    }

    /** The failed or complete panel, with its buttons on row 163 where main's HandleOver tests them. */
    void DrawOver(Graphics g) {
        int ow = m.mTex_Over.getWidth(), w = m.mTex_Button[1].getWidth();
        g.drawImage(M.GameScreen == 9 ? m.mTex_Comp : m.mTex_Over, (int) (m.TX / 2), (int) (m.TY / 2), 3);
        m.Draw_number(g, m.mScore, (int) (m.TX / 2) - 20, 70);
        // First button inset one button width from the panel's left edge, the second centred, the
        // third two of its own widths from the right edge.
        int[] bx = {(int) (m.TX / 2 - ow / 2) + w, (int) (m.TX / 2 - m.mTex_Button[0].getWidth() / 2),
                (int) (m.TX / 2 - ow / 2 + ow - m.mTex_Button[7].getWidth() * 2)};
        int[] img = {1, 0, 7};
        // img maps the slots to mTex_Button 1, 0 and 7; the third slot shows only on screen 9, and
        // mMenuSel 1..3 highlights the slots.
        for (int i = 0; i < (M.GameScreen == 9 ? 3 : 2); i++) {
            Image b = m.mTex_Button[img[i]];
            if (m.mMenuSel == i + 1) {
                g.drawImage(m.mTex_Sel, bx[i] + b.getWidth() / 2, 163 + b.getHeight() / 2, 3);
            }
            g.drawImage(b, bx[i], 163, 0);
        }
        if (M.GameScreen == 9) {
            int sw = m.mTex_Star.getWidth() + 4;
            for (int i = 0; i < m.mZombie.stars; i++) {
                g.drawImage(m.mTex_Star, (int) (m.TX / 2) - sw * 2 + i * sw, 115, 3);
            }
        }
        // the star gate refused the next level: the collect hint shows for a while
        if (m.touch == 1) {
            g.drawImage(m.collect, (int) (m.TX / 2 - m.collect.getWidth() / 2), 203, 0);
            // notstarco counts painted frames while the hint shows; after 60 the hint closes.
            if (++m.notstarco > 60) {
                m.touch = 0;
            }
        }
    }

    /** Press in play: the pause button highlights; anywhere else throws along the angle main set. */
    void HandlePlay(int x, int y) {
        // Cleared first, so a press that misses the pause button drops an earlier highlight.
        m.mMenuSel = 0;
        if (onPause(x, y)) {
            m.mMenuSel = 1;
        } else {
            m.mCB.shoot();
        }
    }

    void HandlePlay2(int x, int y) {
        // Pairs with HandlePlay: that one only highlights the button, and this one opens the pause
        // panel when the touch is on it.
        m.mMenuSel = 0;
        if (onPause(x, y)) {
            pause();
        }
    }

    boolean onPause(int x, int y) {
        int w = m.mTex_PauseBtn.getWidth(), h = m.mTex_PauseBtn.getHeight();
        // The zone spans twice the button's width and height from the bottom-left corner, larger
        // than the drawn button.
        return m.check_touch(x, y, 0, (int) m.TY - h * 2, w * 2, h * 2);
    }

    void pause() {
        m.SoundSTOP();
        m.mp3stop();
        // pauseX 1.3 starts the panel to the right for DrawPause to slide in; mMenuSel 5
        // preselects resume for keys.
        m.pauseX = 1.3f;
        m.mMenuSel = 5;
        M.GameScreen = 6;
    }

    void keyPressed(int key) {
        // The two soft keys pause at once, before the game action is read.
        if (key == -6 || key == -7) {
            pause();
            return;
        }
        switch (m.getGameAction(key)) {
            case Canvas.LEFT:
                m.press_left = true;
                break;
            case Canvas.RIGHT:
                m.press_right = true;
                break;
            case Canvas.UP:
                // Up and down move the pointer 8 px per press, not while held.
                m.ball_pointery -= 8;
                m.check_anglepoints_keypress(m.ball_pointerx, m.ball_pointery);
                break;
            case Canvas.DOWN:
                m.ball_pointery += 8;
                m.check_anglepoints_keypress(m.ball_pointerx, m.ball_pointery);
                break;
            case Canvas.FIRE:
                m.mCB.shoot();
                break;
        }
    }

    void keyReleased(int key) {
        // Any release clears both held flags, whichever key it was.
        m.press_left = false;
        m.press_right = false;
    }

    /** The pause panel's centre line; it slides in from the right. */
    int itemX() {
        return m.Xpos(m.pauseX);
    }

    /** The centre of pause item k, 0 resume .. 4 menu. */
    int itemY(int k) {
        // Items sit 40 px apart from y 40: resume 40, help 80, about 120, sound 160, menu 200.
        return 40 + k * 40;
    }

    void DrawPause(Graphics g) {
        // pauseX changes by pauseVx each painted frame until it is 0.6 or less; touch zones follow
        // itemX, so taps match where the items are drawn.
        if (m.pauseX > 0.6f) {
            m.pauseX += m.pauseVx;
        }
        Image[] item = {m.mTex_Pause, m.mTex_Button[2], m.mTex_Button[3],
                m.mTex_Button[M.soundOn ? 4 : 5], m.mTex_Button[6]};
        for (int k = 0; k < item.length; k++) {
            if (m.mMenuSel == k + 5) {
                g.drawImage(m.mTex_Sel, itemX(), itemY(k), 3);
            }
            g.drawImage(item[k], itemX(), itemY(k), 3);
        }
    }

    int pauseItem(int x, int y) {
        for (int k = 0; k < 5; k++) {
            // Each item takes an 80 by 40 zone around its centre; 0 means no item.
            if (m.check_touch(x, y, itemX() - 40, itemY(k) - 20, 80, 40)) {
                return k + 5;
            }
        }
        return 0;
    }

    void HandlePause(int x, int y) {
        m.mMenuSel = pauseItem(x, y);
    }

    void HandlePause2(int x, int y) {
        m.mMenuSel = 0;
        act(pauseItem(x, y));
    }

    void HandlePause(int key) {
        switch (m.getGameAction(key)) {
            case Canvas.UP:
            case Canvas.LEFT:
                // Keys stay within 5..9; from 0, as after a touch, either direction lands on 5.
                m.mMenuSel = Math.max(5, m.mMenuSel - 1);
                break;
            case Canvas.DOWN:
            case Canvas.RIGHT:
                m.mMenuSel = Math.min(9, Math.max(5, m.mMenuSel + 1));
                break;
            case Canvas.FIRE:
                act(m.mMenuSel);
                break;
        }
        // -7 resumes whatever is selected.
        if (key == -7) {
            act(5);
        }
    }

    void act(int item) {
        m.mMenuSel = 0;
        switch (item) {
            // Resume restarts the music that pause stopped.
            case 5:
                M.GameScreen = 3;
                m.SoundStart();
                break;
            case 6:
                M.GameScreen = 7;
                break;
            case 7:
                M.GameScreen = 4;
                break;
            case 8:
                M.soundOn = !M.soundOn;
                // The toggle keeps item 8 selected so it can be pressed again; the button image
                // follows M.soundOn at the next paint.
                m.mMenuSel = 8;
                break;
            case 9:
                M.GameScreen = 1;
                break;
        }
    }
}
