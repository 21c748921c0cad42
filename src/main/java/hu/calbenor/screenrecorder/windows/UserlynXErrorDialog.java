/*
 * Builds and immediately shows a borderless, always-on-top error window with a header, an
 * exclamation icon, a help message and a close button that ends the application. Nested grid-bag
 * panels hold the parts: the outer panel stacks the header over an icon-plus-text panel, and the
 * text panel stacks the message over the button. The constructor ends by centering a 555x369
 * visible region on the default screen and clipping the frame to it.
 */
package hu.calbenor.screenrecorder.windows;

import hu.calbenor.screenrecorder.internal.HeaderJPanel;
import hu.calbenor.screenrecorder.internal.ImageButton;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.monte.media.image.Images;

public class UserlynXErrorDialog extends JFrame {
    private static final long serialVersionUID = 1L;

    public UserlynXErrorDialog() {

        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setBackground(new Color(255, 255, 255));
        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        panel.setOpaque(false);
        this.add(panel);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.ipadx = 0;
        // The negative top inset moves the header 140 pixels up in its cell and shrinks that row's
        // height by the same amount.
        c.insets = new Insets(-140, 0, 0, 0);
        panel.add(new HeaderJPanel(), c);

        JPanel failedPanel = new JPanel();
        failedPanel.setLayout(new GridBagLayout());
        failedPanel.setOpaque(false);
        GridBagConstraints fc = new GridBagConstraints();

        ImageIcon failedImg = new ImageIcon(
                Images.createImage(this.getClass(), "/newest_cursors/error_message_exclamation.png"));
        fc.fill = GridBagConstraints.CENTER;
        fc.gridx = 0;
        fc.gridy = 0;
        fc.insets = new Insets(0, 0, 0, 0);
        // GridBagLayout copies the constraints on each add, so c, fc and tc can be changed and
        // reused without moving components already placed.
        failedPanel.add(new JLabel(failedImg), fc);

        JPanel textPanel = new JPanel();
        textPanel.setLayout(new GridBagLayout());
        textPanel.setOpaque(false);
        GridBagConstraints tc = new GridBagConstraints();

        JLabel messageLabel = new JLabel(
                "<html><body><center><br/><br/><br/>Oups ! Un probleme est survenu.<br/>Contactez l'assistance pour obtenir de l'aide.<br/><br/>Contactez-nous par email a\ufffd l'adresse<br/>testeur@recorder.example.</center></body></html>");
        messageLabel.setFont(new Font("SF Pro Text", Font.BOLD, 12));
        messageLabel.setForeground(new Color(12, 53, 92));
        tc.fill = GridBagConstraints.CENTER;
        tc.gridx = 0;
        tc.gridy = 0;
        tc.insets = new Insets(0, 20, 0, 0);
        textPanel.add(messageLabel, tc);

        ImageButton terminerButton = new ImageButton("/newest_cursors/button_fermerwindow.png", false);
        terminerButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ends the JVM with status 0 instead of disposing the window, so everything else
                // running in the application stops too.
                System.exit(0);
            }
        });
        tc.fill = GridBagConstraints.CENTER;
        tc.gridx = 0;
        tc.gridy = 1;
        tc.insets = new Insets(10, 0, 0, 0);
        textPanel.add(terminerButton, tc);

        fc.fill = GridBagConstraints.CENTER;
        fc.gridx = 1;
        fc.gridy = 0;
        fc.insets = new Insets(0, 0, 0, 0);
        failedPanel.add(textPanel, fc);

        c.fill = GridBagConstraints.CENTER;
        c.gridx = 0;
        // Rows 1 and 2 hold nothing and get no height, so this panel sits directly under the
        // header.
        c.gridy = 3;
        c.ipadx = 0;
        c.insets = new Insets(0, 0, 0, 0);
        panel.add(failedPanel, c);

        this.setAlwaysOnTop(true);
        // Must run before the frame becomes displayable and before setShape, which a decorated
        // frame rejects.
        this.setUndecorated(true);


        setResizable(false);
        setBackground(new Color(255, 255, 255));
        // From here panel is the frame's content pane, so its GridBagLayout governs the window.
        setContentPane(panel);


        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice defaultScreen = ge.getDefaultScreenDevice();
        Rectangle rect = defaultScreen.getDefaultConfiguration().getBounds();

        // center the visible (shaped) area on the default screen
        int x = (int) rect.getMaxX() / 2 - 555 / 2;
        int y = (int) rect.getMaxY() / 2 - 369 / 2;

        // Integer division gives 555/2 = 277 and 369/2 = 184; on a 1920x1080 screen at origin 0,0
        // this yields x = 683 and y = 356.
        setBounds(x, y, 570, 400);

        // Only the region from (10,10) to (565,379) inside the 570x400 bounds is drawn and
        // receives input.
        Shape shape = new Rectangle2D.Double(10, 10, 555, 369);
        setShape(shape);

        setVisible(true);
    }
}
