/*
 * Holds one public integer constant that other code can read as a font identifier.
 */
package font.fontawesome;

public final class FontAwesomeFontIds {

    public static final int fontawesome_font_v5_9_0 = 2131230721;
}
