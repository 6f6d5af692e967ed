/*
 * Maps each portfolio type to the colour, drawable and string resource ids used to theme portfolio
 * screens. getInstance hands out one lazily created instance per type and treats null as the child
 * type. Every getter then switches on the stored type. A type that no case covers falls back to a
 * child-portfolio resource in most getters.
 */
package com.lg.newbackend.global;

import com.lg.newbackend.R;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.utility.Utility;

public class ClassPortfolioThemeConfig implements ThemeConfig {

    /**
     * Set only by the private constructor, so once an instance comes from getInstance it is never
     * null, and every getter's switch relies on that.
     */
    private PortfolioType type;

    private ClassPortfolioThemeConfig(PortfolioType type) {
        this.type = type;
    }

    private static ClassPortfolioThemeConfig childConfig;
    private static ClassPortfolioThemeConfig classConfig;
    private static ClassPortfolioThemeConfig progromConfig;

    /**
     * Example: getInstance(null) and getInstance(CHILD_PORTFOLIO) both return the same cached
     * child instance.
     */
    public static ClassPortfolioThemeConfig getInstance(PortfolioType type) {
        if (type == null) {
            type = PortfolioType.CHILD_PORTFOLIO;
        }
        switch (type) {
        case CHILD_PORTFOLIO:
            if (childConfig == null) {
                childConfig = new ClassPortfolioThemeConfig(type);
            }
            return childConfig;
        case CLASS_PORTFOLIO:
            if (classConfig == null) {
                classConfig = new ClassPortfolioThemeConfig(type);
            }
            return classConfig;
        case PROGRAM_PORTFOLIO:
            if (progromConfig == null) {
                progromConfig = new ClassPortfolioThemeConfig(type);
            }
            return progromConfig;
        }

        // Reached only for an enum constant with no case above; each call then builds a new,
        // uncached child-themed instance.
        return new ClassPortfolioThemeConfig(PortfolioType.CHILD_PORTFOLIO);
    }

    @Override
    public int getTextColor() {
        // The child type uses an app colour resource, while the class and program types use
        // platform holo colours.
        switch (type) {
        case CHILD_PORTFOLIO:
            return R.color.green_54b;

        case CLASS_PORTFOLIO:
            return android.R.color.holo_orange_light;
        case PROGRAM_PORTFOLIO:
            return android.R.color.holo_purple;
        }
        return R.color.green_54b;
    }

    @Override
    public int getBackgroundColor() {
        switch (type) {
        case CHILD_PORTFOLIO:
            return R.color.actionbar_bg;

        case CLASS_PORTFOLIO:
            // Class and program themes return the same colour id here as in getTextColor, so their
            // text and background colours match.
            return android.R.color.holo_orange_light;
        case PROGRAM_PORTFOLIO:
            return android.R.color.holo_purple;
        }
        return R.color.actionbar_bg;
    }

    @Override
    public int getDomainBackground() {
        switch (type) {
        case CHILD_PORTFOLIO:
            return R.drawable.domain_selector;

        case CLASS_PORTFOLIO:
            return R.drawable.domain_selector_orange;
        case PROGRAM_PORTFOLIO:
            return R.drawable.domain_selector_purple;
        }
        return R.drawable.domain_selector;
    }

    @Override
    public PortfolioType getThemePortType() {
        return type;
    }

    @Override
    public int getSaveDraftIcon() {
        switch (type) {
        case CHILD_PORTFOLIO:
            // Only the child type picks its draft icon by language, and the language check runs
            // again on every call.
            if (Utility.isChinese()) {
                return R.drawable.ic_actionbar_fast_savedraft;
            } else {
                return R.drawable.ic_actionbar_fast_savedraft_en;
            }
        case CLASS_PORTFOLIO:
            return R.drawable.save_draft_yellow;
        case PROGRAM_PORTFOLIO:
            return R.drawable.save_draft_purple;
        }
        // childportfolio
        if (Utility.isChinese()) {
            return R.drawable.ic_actionbar_fast_savedraft;
        } else {
            return R.drawable.ic_actionbar_fast_savedraft_en;
        }

    }

    @Override
    public int getDomainBackgroundRes() {
        switch (type) {
        case CHILD_PORTFOLIO:
            return R.drawable.portfolio_tag;
        case CLASS_PORTFOLIO:
            return R.drawable.portfolio_tag_orange;
        case PROGRAM_PORTFOLIO:
            return R.drawable.portfolio_tag_purple;
        }
        return R.drawable.portfolio_tag;
    }

    @Override
    public int getSelectedTagBackground() {
        // Class and program use stroked note-tag selectors here, while child uses an add-domain
        // background instead.
        switch (type) {
        case CHILD_PORTFOLIO:
            return R.drawable.bg_plg_add_domin;
        case CLASS_PORTFOLIO:
            return R.drawable.edit_notetag_selector_withstroke_yellow;
        case PROGRAM_PORTFOLIO:
            return R.drawable.edit_notetag_selector_withstroke_purple;
        }
        return R.drawable.bg_plg_add_domin;
    }

    @Override
    public int getAddNoteTagRes() {
        switch (type) {
        case CHILD_PORTFOLIO:
            return R.string.child_portfolio_level;
        case CLASS_PORTFOLIO:
            return R.string.class_portolio_level;
        case PROGRAM_PORTFOLIO:
            return R.string.program_portolio_level;
        }
        // This fallback is a different string from the one in the CHILD_PORTFOLIO case above.
        return R.string.child_portfolio;
    }

    @Override
    public int getDomainDownRes() {
        // The switch has no cases, so every type gets the same arrow drawable.
        switch (type) {
        }
        return R.drawable.plg_domin_arrow;
    }

    @Override
    public int getDomainRes() {
        switch (type) {
        case CHILD_PORTFOLIO:
            return R.drawable.ssd_blue;
        case CLASS_PORTFOLIO:
            return R.drawable.ssd_yellow;
        case PROGRAM_PORTFOLIO:
            return R.drawable.ssd_purple;
        }
        return R.drawable.ssd_blue;
    }
}
