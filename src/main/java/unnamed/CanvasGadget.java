/*
 * Implemented by the gadgets that can be fitted to the whole page canvas: double-clicking such a
 * gadget offers to size it to the canvas, keeping its aspect ratio when that is locked.
 */
package unnamed;

public interface CanvasGadget {
}
