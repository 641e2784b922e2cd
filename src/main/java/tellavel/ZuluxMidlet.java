package tellavel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the game canvas once, makes it current and starts its frame loop.
 */
public class ZuluxMidlet extends MIDlet {

    main mMain;

    protected void startApp() {
        // startApp also runs after a pause; the canvas and its thread are made only once.
        if (mMain == null) {
            mMain = new main(this);
            new Thread(mMain).start();
        }
        Display.getDisplay(this).setCurrent(mMain);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
