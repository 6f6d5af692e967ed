/*
 * Declares access to the current portfolio state, meaning its id, bean, type, theme and note type,
 * plus the list of portfolio types. The presenters below obtain it through
 * ClassPortfolioDataImp.getInstance() and change the type with setCurrentPortfolioType.
 */
package com.lg.newbackend.model;

import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.enums.PortfolioType;

import java.util.List;

public interface ClassPortfolioDataModel {
    String getCurrentPortfolioId();
    PortfolioType getCurrentPortfolioType();
    ThemeConfig getCurrentThemeConfig();
    void setCurrentPortfolioType(PortfolioType type);
    NoteType getCurrentNoteType();
    List<PortfolioType> getPortfolioNameList();
    PortfolioBean getcurrentPortfolio();
}
