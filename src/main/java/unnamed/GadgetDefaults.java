/*
 * Default and minimum sizes of newly dropped gadgets, in unscaled page pixels.
 */
package unnamed;

import java.awt.Dimension;

public enum GadgetDefaults {
    ASCII(new Dimension(160, 40), new Dimension(40, 20)),
    ASCII_ENTRY(new Dimension(200, 40), new Dimension(60, 24));

    public final Dimension defaultSize;
    public final Dimension minimumSize;

    GadgetDefaults(Dimension defaultSize, Dimension minimumSize) {
        this.defaultSize = defaultSize;
        this.minimumSize = minimumSize;
    }
}
