package tellavel;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's manager: an ad service is not rebuilt here. It shows no ad, and
 * showAtEnd ends the MIDlet as the SDK does once its end ad is closed.
 */
public class VservManager {

    MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
