/*
 * Shows an image in a resizable component: when an image finishes loading, the parent is repainted
 * and the size is refitted. The path setters load through ImageLoader and keep the file name found
 * after the last separator.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.File;

@SuppressWarnings("serial")
public class ImageComponent extends ResizableComponent implements ImageObserver {
    protected String imageName;
    protected String imagePath;

    public ImageComponent() {
        setLayout(null);
        setBackground(Color.black);
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // The flags must equal ALLBITS exactly. Returning false stops further updates, while true
        // keeps them coming.
        if (infoflags == ALLBITS) {
            if (getParent() != null) {
                getParent().repaint();
            }
            fitImageSize(isDragging());
            return false;
        }
        return true;
    }

    public Image getImage() {
        return image;
    }

    public void setImagePath(String imgPath) {
        imagePath = imgPath;
        Image image = imgPath != null ? ImageLoader.loadImage(imgPath) : null;
        // Takes the text after the last File.separator, or the whole path when there is none, so
        // "a/b.png" gives "b.png" where the separator is "/".
        imageName = imgPath != null ? imagePath.substring(imagePath.lastIndexOf(File.separator) + 1,
                imagePath.length()) : null;
        setImage(image);
    }

    public void setImageWithPath(Image img, String filepath) {
        this.imagePath = filepath;
        imageName = imagePath.substring(imagePath.lastIndexOf(File.separator) + 1, imagePath.length());
        Image image = ImageLoader.loadImage(filepath);
        // Falls back to the supplied image when the loader returns null.
        this.image = image != null ? image : img;
        repaint();
        fitImageSize(isDragging());
    }

    public void setImage(Image img) {
        this.image = img;
        repaint();
        fitImageSize(isDragging());
    }


}
