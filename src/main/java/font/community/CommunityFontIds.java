/*
 * Holds one public integer constant that other code can read as a font identifier.
 */
package font.community;

public final class CommunityFontIds {

    public static final int community_material_font_v3_7_95_1 = 2131230720;
}
