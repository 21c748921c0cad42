/*
 * Replaces the bar's painting with a ring. paint fits the largest circle inside the insets and
 * removes a central hole. It fills the ring with the background colour, then fills the arc
 * matching the percent complete. getPreferredSize makes the bar square so the circle can fill it.
 */
package hu.gefi.screenrecorder.components;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Paints a progress bar as a ring: the track in the bar's background colour, the part done in its
 * foreground colour clockwise from the top, and the percent string in the middle.
 */
public class ProgressCircleUI extends BasicProgressBarUI {

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        // The larger side is used for both dimensions, so a 146 by 12 preference becomes 146 by
        // 146.
        int side = Math.max(size.width, size.height);
        return new Dimension(side, side);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Insets b = progressBar.getInsets();
        int width = progressBar.getWidth() - b.left - b.right;
        int height = progressBar.getHeight() - b.top - b.bottom;
        double diameter = Math.min(width, height);
        // A bar with no room left inside its insets paints nothing.
        if (diameter <= 0) {
            return;
        }
        double x = b.left + (width - diameter) / 2;
        double y = b.top + (height - diameter) / 2;
        // The ring is one eighth of the diameter thick, leaving a hole three quarters as wide: for
        // 100 pixels, a 12.5-pixel ring and a 75-pixel hole.
        double ring = diameter / 8;
        Area hole = new Area(new Ellipse2D.Double(x + ring, y + ring, diameter - 2 * ring, diameter - 2 * ring));
        Area track = new Area(new Ellipse2D.Double(x, y, diameter, diameter));
        track.subtract(hole);
        double degrees = 360 * progressBar.getPercentComplete();
        // Arc2D angles run counterclockwise from three o'clock, so starting at 90 minus the sweep
        // makes the filled part end at the top. At 25 percent it spans 0 to 90 degrees, the upper
        // right quarter.
        Area done = new Area(new Arc2D.Double(x, y, diameter, diameter, 90 - degrees, degrees, Arc2D.PIE));
        done.subtract(hole);

        // Drawing on a copy keeps the antialiasing and colour changes off g, which paintString
        // then uses.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(progressBar.getBackground());
        g2.fill(track);
        g2.setColor(progressBar.getForeground());
        g2.fill(done);
        g2.dispose();
        if (progressBar.isStringPainted()) {
            paintString(g, b.left, b.top, width, height, 0, b);
        }
    }
}
