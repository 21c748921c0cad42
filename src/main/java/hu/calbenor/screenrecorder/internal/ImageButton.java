package hu.calbenor.screenrecorder.internal;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.monte.media.image.Images;

/**
 * A button that shows the image at a resource path instead of text.
 */
public class ImageButton extends JButton {
    private static final long serialVersionUID = 1L;

    public ImageButton(String imagePath, boolean borderPainted) {
        super(new ImageIcon(Images.createImage(ImageButton.class, imagePath)));
        // With borderPainted false only the image is drawn; the button still takes clicks.
        setBorderPainted(borderPainted);
    }
}
