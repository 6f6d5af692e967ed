package com.lg.newbackend.support.enums;

import com.lg.newbackend.R;

/**
 * The three portfolios of a class. Each names the note type its notes carry and the string
 * resource shown for it in the portfolio list.
 */
public enum PortfolioType {
    CHILD_PORTFOLIO(NoteType.Normal, R.string.child_portfolio),
    CLASS_PORTFOLIO(NoteType.Class_Portfolio, R.string.class_portfolio),
    PROGRAM_PORTFOLIO(NoteType.Program_Portfolio, R.string.program_portfolio);

    private final NoteType type;
    private final int nameRes;

    PortfolioType(NoteType type, int nameRes) {
        this.type = type;
        this.nameRes = nameRes;
    }

    public NoteType getType() {
        return type;
    }

    public int getNameRes() {
        return nameRes;
    }
}
