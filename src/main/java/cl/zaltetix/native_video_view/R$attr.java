/*
 * Holds int identifiers for style attributes, one public static final field per attribute, so that
 * code can pass a number to Android resource and theming calls instead of naming an attribute.
 * Each field is a compile-time constant, so any class that reads one gets the value copied in when
 * that class is compiled. Changing a number here does not reach classes already compiled against
 * the old value; they keep the old number until they are recompiled. The class holds no state and
 * has no behaviour beyond these constants.
 */
package cl.zaltetix.native_video_view;

/**
 * Final so it cannot be subclassed; with the private constructor below, it serves only as a holder
 * of constants.
 */
public final class R$attr {
    /**
     * Values rise with the alphabetical order of the field names, but not always by one. For
     * example, layout_constraintWidth_percent is 2130968906 and the next field,
     * layout_editor_absoluteX, is 2130968908. Code must not derive one field's value from a
     * neighbour's.
     */
    public static final int alpha = 2130968615;
    public static final int barrierAllowsGoneWidgets = 2130968631;
    public static final int barrierDirection = 2130968632;
    public static final int chainUseRtl = 2130968674;
    public static final int constraintSet = 2130968724;
    public static final int constraint_referenced_ids = 2130968725;
    public static final int content = 2130968726;
    public static final int emptyVisibility = 2130968773;
    /**
     * The font and fontProvider fields share one run from 2130968800 to 2130968810, with
     * 2130968801 absent between font and fontProviderAuthority.
     */
    public static final int font = 2130968800;
    public static final int fontProviderAuthority = 2130968802;
    public static final int fontProviderCerts = 2130968803;
    public static final int fontProviderFetchStrategy = 2130968804;
    public static final int fontProviderFetchTimeout = 2130968805;
    public static final int fontProviderPackage = 2130968806;
    public static final int fontProviderQuery = 2130968807;
    public static final int fontStyle = 2130968808;
    public static final int fontVariationSettings = 2130968809;
    public static final int fontWeight = 2130968810;
    /**
     * The layout_constraint fields form the largest block, 2130968866 through 2130968906 with no
     * gap. Neighbouring fields differ only in value, so a lookup keyed on the wrong one silently
     * reads a different attribute instead of failing.
     */
    public static final int layout_constrainedHeight = 2130968866;
    public static final int layout_constrainedWidth = 2130968867;
    public static final int layout_constraintBaseline_creator = 2130968868;
    public static final int layout_constraintBaseline_toBaselineOf = 2130968869;
    public static final int layout_constraintBottom_creator = 2130968870;
    public static final int layout_constraintBottom_toBottomOf = 2130968871;
    public static final int layout_constraintBottom_toTopOf = 2130968872;
    public static final int layout_constraintCircle = 2130968873;
    public static final int layout_constraintCircleAngle = 2130968874;
    public static final int layout_constraintCircleRadius = 2130968875;
    public static final int layout_constraintDimensionRatio = 2130968876;
    public static final int layout_constraintEnd_toEndOf = 2130968877;
    public static final int layout_constraintEnd_toStartOf = 2130968878;
    public static final int layout_constraintGuide_begin = 2130968879;
    public static final int layout_constraintGuide_end = 2130968880;
    public static final int layout_constraintGuide_percent = 2130968881;
    public static final int layout_constraintHeight_default = 2130968882;
    public static final int layout_constraintHeight_max = 2130968883;
    public static final int layout_constraintHeight_min = 2130968884;
    public static final int layout_constraintHeight_percent = 2130968885;
    public static final int layout_constraintHorizontal_bias = 2130968886;
    public static final int layout_constraintHorizontal_chainStyle = 2130968887;
    public static final int layout_constraintHorizontal_weight = 2130968888;
    public static final int layout_constraintLeft_creator = 2130968889;
    public static final int layout_constraintLeft_toLeftOf = 2130968890;
    public static final int layout_constraintLeft_toRightOf = 2130968891;
    public static final int layout_constraintRight_creator = 2130968892;
    public static final int layout_constraintRight_toLeftOf = 2130968893;
    public static final int layout_constraintRight_toRightOf = 2130968894;
    public static final int layout_constraintStart_toEndOf = 2130968895;
    public static final int layout_constraintStart_toStartOf = 2130968896;
    public static final int layout_constraintTop_creator = 2130968897;
    public static final int layout_constraintTop_toBottomOf = 2130968898;
    public static final int layout_constraintTop_toTopOf = 2130968899;
    public static final int layout_constraintVertical_bias = 2130968900;
    public static final int layout_constraintVertical_chainStyle = 2130968901;
    public static final int layout_constraintVertical_weight = 2130968902;
    public static final int layout_constraintWidth_default = 2130968903;
    public static final int layout_constraintWidth_max = 2130968904;
    public static final int layout_constraintWidth_min = 2130968905;
    public static final int layout_constraintWidth_percent = 2130968906;
    public static final int layout_editor_absoluteX = 2130968908;
    public static final int layout_editor_absoluteY = 2130968909;
    /**
     * The goneMargin fields run from 2130968910 to 2130968915, and layout_optimizationLevel
     * follows at 2130968918, skipping two values.
     */
    public static final int layout_goneMarginBottom = 2130968910;
    public static final int layout_goneMarginEnd = 2130968911;
    public static final int layout_goneMarginLeft = 2130968912;
    public static final int layout_goneMarginRight = 2130968913;
    public static final int layout_goneMarginStart = 2130968914;
    public static final int layout_goneMarginTop = 2130968915;
    public static final int layout_optimizationLevel = 2130968918;
    /**
     * ttcIndex sits far above every other field here, at 2130969112.
     */
    public static final int ttcIndex = 2130969112;

    /**
     * Private so the class is never instantiated; all access goes through the static fields.
     */
    private R$attr() {
    }
}
