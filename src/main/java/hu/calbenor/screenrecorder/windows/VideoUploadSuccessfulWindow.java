/*
 * Builds a white panel that centers a transparent grid column. The column holds the header at row
 * 0, a bold thank-you label at row 1 and a close button at row 2 that exits the program with
 * status 0. Memory figures are logged when the panel is constructed.
 */
package hu.calbenor.screenrecorder.windows;

import hu.calbenor.screenrecorder.internal.HeaderJPanel;
import hu.calbenor.screenrecorder.internal.ImageButton;
import hu.calbenor.screenrecorder.utils.UXLogger;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel shown in place of the uploader when the video was uploaded and reported.
 */
public class VideoUploadSuccessfulWindow extends JPanel {
    private static final long serialVersionUID = 1L;

    public VideoUploadSuccessfulWindow() {
        UXLogger.dumpMemoryStats(this.getClass());

        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setBackground(new Color(255, 255, 255));
        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // The inner panel is transparent so the white background of the outer panel shows behind
        // the header and label.
        panel.setOpaque(false);
        this.add(panel);

        c.gridx = 0;
        c.gridy = 0;
        panel.add(new HeaderJPanel(), c);

        JLabel label1 = new JLabel("Merci ! Votre test a bien ete envoye");
        label1.setFont(new Font("SF Pro Text", Font.BOLD, 16));
        label1.setForeground(new Color(12, 53, 92));
        c.gridy = 1;
        // The same constraints object is reused, so the button at row 2 also keeps this 60-pixel
        // gap above it.
        c.insets = new Insets(60, 0, 0, 0);
        panel.add(label1, c);

        ImageButton terminerButton = new ImageButton("/newest_cursors/button_fermer.png", false);
        terminerButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });
        c.gridy = 2;
        panel.add(terminerButton, c);
    }
}
