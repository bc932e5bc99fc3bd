/*
 * Fixed set of tag types, each carrying an integer code that getCode returns; the codes are not
 * contiguous, so ordinal() cannot stand in for them.
 */
package unnamed;

public enum TagType {

    TYPE_UNKNOWN(0),
    TYPE_SYSID_READ(1),
    TYPE_SYSID_WRITE(2),
    TYPE_SYSID_RESULT(3),
    TYPE_SYSID_ARR_READ(4),
    TYPE_SYSID_ARR_WRITE(5),
    TYPE_SYSID_ARR_RESULT(6),
    TYPE_KEYCODE(16),
    TYPE_STRINGTAG(32),
    TYPE_HEAD(44289),
    TYPE_BODY(44290);

    private final int TagCode;

    private TagType(int code) {
        this.TagCode = code;
    }

    public int getCode() {
        return TagCode;
    }
}
