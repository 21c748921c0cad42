package hu.calbenor.screenrecorder.utils;

import java.awt.Desktop;
import java.net.URI;

public class Util {

    /** Opens the page in the desktop's browser. */
    public static void openWebpage(URI uri) {
        // Any failure, including no desktop support, is only logged; the user is not told.
        try {
            Desktop.getDesktop().browse(uri);
        } catch (Exception e) {
            UXLogger.error("Cannot open " + uri, e);
        }
    }
}
