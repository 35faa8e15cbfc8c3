import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots GameMidlet once in MicroEmulator's headless phone, which also sets up
 * the device (images, sound) for every test in this JVM.
 */
final class Phone {
    private static GameScreen screen;

    static synchronized GameScreen boot() throws InterruptedException {
        // Boots only once per JVM; later calls return the same screen.
        if (screen == null) {
            Headless.main(new String[] {"--usesystemclassloader", "GameMidlet"});
            // Waits up to 5 s (100 x 50 ms) for the MIDlet to show its screen; the result stays
            // null if it never does.
            for (int i = 0; i < 100 && screen == null; i++) {
                Thread.sleep(50);
                screen = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            }
        }
        return screen;
    }

    static int pixel(javax.microedition.lcdui.Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The alpha byte is dropped, so tests compare RGB only.
        return rgb[0] & 0xffffff;
    }
}
