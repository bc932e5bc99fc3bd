/*
 * The options an HMI gadget offers in its property sheet. Options whose settings bind tags to the
 * gadget report isEnabled, so an edit of such an option keeps track of the tags the gadget uses.
 */
package unnamed;

public enum TagSharingOption {
    WRITE_TAGS_STRING(true),
    STATUS_STRING_TAGS(true),
    HANDSHAKE_AND_NOTIFY_OPTION(true),
    VISIBLE(true),
    TOUCHABLE(true),
    AUDIBILITY(false),
    FONT_SIZE_HANDLING(false),
    FONT_NAME(false),
    FONT_COLOR(false),
    HORIZ_FONT_ALIGNMENT(false),
    VERT_FONT_ALIGNMENT(false),
    WORD_WRAP(false),
    BACKGROUND_COLOR(false),
    WIDTH(false),
    HEIGHT(false),
    X_COORDINATE(false),
    Y_COORDINATE(false),
    BORDER_STYLE(false),
    BORDER_COLOR(false),
    BORDER_THICKNESS(false),
    INCLUDE_SHADOW(false);

    private final boolean tracksTags;

    TagSharingOption(boolean tracksTags) {
        this.tracksTags = tracksTags;
    }

    /**
     * True when the option binds tags to the gadget.
     */
    public boolean isEnabled() {
        return tracksTags;
    }
}
