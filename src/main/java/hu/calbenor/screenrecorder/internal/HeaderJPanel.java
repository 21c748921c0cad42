/*
 * Centers one label showing the header.png resource. There are no gaps, and the panel is
 * transparent so the parent's background shows through.
 */
package hu.calbenor.screenrecorder.internal;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.monte.media.image.Images;

/**
 * The banner at the top of each panel.
 */
public class HeaderJPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public HeaderJPanel() {
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setOpaque(false);
        add(new JLabel(new ImageIcon(Images.createImage(this.getClass(), "/newest_cursors/header.png"))));
    }
}
