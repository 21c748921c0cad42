/*
 * Builds the panel shown after a failed upload: a header, two headline lines, an instruction block
 * and a close button that ends the application. The instruction block is a nested grid in which an
 * icon spanning two rows sits beside step one and a flow row for step two. In step two, an
 * underlined label opens a web page on mouse release. The panel holds no upload state; the
 * uploader swaps it into the main window from its server callback when the upload result is null.
 */
package hu.calbenor.screenrecorder.windows;

import hu.calbenor.screenrecorder.internal.HeaderJPanel;
import hu.calbenor.screenrecorder.internal.ImageButton;
import hu.calbenor.screenrecorder.utils.UXLogger;
import hu.calbenor.screenrecorder.utils.Util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.monte.media.image.Images;

public class VideoUploadFailedWindow extends JPanel {
    private static final long serialVersionUID = 1L;

    public VideoUploadFailedWindow() {
        UXLogger.dumpMemoryStats(this.getClass());

        // This outer panel only centers its one child with no gaps; the inner grid-bag panel is
        // non-opaque, so this white background shows through it.
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setBackground(new Color(255, 255, 255));
        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        panel.setOpaque(false);
        this.add(panel);

        // Column 0 holds every row: header (0), the two headline labels (1, 2), the instruction
        // grid (3) and the close button (4).
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.ipadx = 0;
        c.insets = new Insets(0, 0, 0, 0);
        panel.add(new HeaderJPanel(), c);

        JLabel label1 = new JLabel("Oups ! Il y a un probleme lors du telechargement");
        label1.setFont(new Font("SF Pro Text", Font.BOLD, 16));
        label1.setForeground(new Color(12, 53, 92));
        c.fill = GridBagConstraints.CENTER;
        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(30, 0, 0, 0);
        panel.add(label1, c);

        JLabel label2 = new JLabel("Nous vous invitons a\ufffd nous envoyer la video");
        label2.setFont(new Font("SF Pro Text", Font.BOLD, 16));
        label2.setForeground(new Color(12, 53, 92));
        c.fill = GridBagConstraints.CENTER;
        c.gridx = 0;
        c.gridy = 2;
        c.insets = new Insets(0, 0, 0, 0);
        panel.add(label2, c);

        JPanel failedPanel = new JPanel();
        failedPanel.setLayout(new GridBagLayout());
        failedPanel.setOpaque(false);
        GridBagConstraints fc = new GridBagConstraints();

        ImageIcon failedImg = new ImageIcon(
                Images.createImage(this.getClass(), "/newest_cursors/upload_failed.png"));
        fc.fill = GridBagConstraints.HORIZONTAL;
        fc.gridx = 0;
        fc.gridy = 0;
        fc.gridwidth = 1;
        // A gridheight of 2 lets the icon span both instruction rows, so step one and the link row
        // both line up to its right in column 1.
        fc.gridheight = 2;
        fc.insets = new Insets(0, 0, 0, 0);
        failedPanel.add(new JLabel(failedImg), fc);

        JLabel label3 = new JLabel(
                "<html><body>1. Vous trouverez votre video en tapant \ufffd UserlynX \ufffd dans<br/>la barre de recherche de vos dossiers</body></html>");
        label3.setFont(new Font("SF Pro Text", Font.BOLD, 11));
        label3.setForeground(new Color(12, 53, 92));
        fc.fill = GridBagConstraints.HORIZONTAL;
        fc.gridx = 1;
        fc.gridy = 0;
        fc.gridwidth = 1;
        fc.gridheight = 1;

        // The 40-pixel left inset separates the text from the icon; the link row uses 35 because
        // its left-aligned FlowLayout adds its default 5-pixel gap before the first label, giving
        // the same 40.
        fc.insets = new Insets(30, 40, 0, 0);
        failedPanel.add(label3, fc);


        JPanel linkPanel = new JPanel();
        linkPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        linkPanel.setOpaque(false);

        JLabel label41 = new JLabel("2. Cliquez");
        label41.setFont(new Font("SF Pro Text", Font.BOLD, 11));
        label41.setForeground(new Color(12, 53, 92));
        linkPanel.add(label41);
        // UNDERLINE_ON is an Integer constant, hence the map's value type; deriveFont returns a
        // new underlined font and leaves the base font as it was.
        Map<TextAttribute, Integer> fontAttributes = new HashMap<TextAttribute, Integer>();
        fontAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        JLabel label42 = new JLabel("ICI");
        label42.setFont(new Font("SF Pro Text", Font.BOLD, 14).deriveFont(fontAttributes));
        label42.setForeground(new Color(18, 168, 175));
        label42.addMouseListener(new MouseListener() {

            @Override
            public void mouseReleased(MouseEvent e) {
                try {
                    URI url = new URI("https://wetransfer.com/");
                    Util.openWebpage(url);
                } catch (URISyntaxException e1) {
                    UXLogger.handleGUIError(e1.getMessage(), e1);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseClicked(MouseEvent e) {
            }
        });
        label42.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        linkPanel.add(label42);
        JLabel label43 = new JLabel("pour nous envoyer la video via WeTransfer");
        label43.setFont(new Font("SF Pro Text", Font.BOLD, 11));
        label43.setForeground(new Color(12, 53, 92));
        linkPanel.add(label43);


        fc.fill = GridBagConstraints.HORIZONTAL;
        fc.gridx = 1;
        fc.gridy = 1;
        fc.gridwidth = 1;
        fc.gridheight = 1;
        // NORTH keeps the link row at the top of its cell when the cell is taller than the row.
        fc.anchor = GridBagConstraints.NORTH;
        fc.insets = new Insets(10, 35, 0, 0);
        failedPanel.add(linkPanel, fc);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 3;
        c.ipadx = 0;
        c.insets = new Insets(20, 0, 0, 0);
        panel.add(failedPanel, c);


        c.fill = GridBagConstraints.CENTER;
        c.gridx = 0;
        c.gridy = 4;
        c.ipadx = 0;
        c.insets = new Insets(20, 0, 0, 0);
        ImageButton terminerButton = new ImageButton("/newest_cursors/button_fermer.png", false);
        terminerButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ends the JVM with status 0, so closing here stops the whole application rather
                // than just hiding this panel.
                System.exit(0);
            }
        });
        panel.add(terminerButton, c);
    }
}
