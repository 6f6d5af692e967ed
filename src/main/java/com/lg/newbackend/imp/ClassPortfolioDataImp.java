/*
 * Tracks which portfolio the user is viewing (child, class or program) and resolves its id, stored
 * record, theme and note type from the current room. One lazily created instance holds the
 * selected type, which defaults to child, and caches its theme config. setCurrentPortfolioType
 * refreshes that cache, and getCurrentThemeConfig fills it on first use. Portfolio ids come from
 * the current room bean, falling back to a value in SharedPreferences when the room's id is empty.
 */
package com.lg.newbackend.imp;

import android.text.TextUtils;

import com.learninggenie.publicmodel.utils.SharedPreferencesUtils;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.ClassPortfolioThemeConfig;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.ThemeConfig;
import com.lg.newbackend.model.ClassPortfolioDataModel;
import com.lg.newbackend.support.database.dao.PortfolioDBDao;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.enums.PortfolioType;

import java.util.ArrayList;
import java.util.List;

public class ClassPortfolioDataImp implements ClassPortfolioDataModel {
    private static ClassPortfolioDataImp instance;
    private PortfolioType currentPortfolioType = PortfolioType.CHILD_PORTFOLIO;
    private ClassPortfolioThemeConfig config;

    private ClassPortfolioDataImp() {

    }

    public static ClassPortfolioDataImp getInstance() {
        if (instance == null) {
            instance = new ClassPortfolioDataImp();
        }
        return instance;
    }

    @Override
    public List<PortfolioType> getPortfolioNameList() {
        // The child portfolio is always offered; class and program portfolios are added only when
        // the room carries a non-empty id for them, e.g. a room with only a class id yields child
        // and class.
        List<PortfolioType> list = new ArrayList<PortfolioType>();
        list.add(PortfolioType.CHILD_PORTFOLIO);
        RoomBean currentRoombean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
        if (currentRoombean != null) {
            if (!TextUtils.isEmpty(currentRoombean.getClassPortfolioId())) {
                list.add(PortfolioType.CLASS_PORTFOLIO);
            }
            if (!TextUtils.isEmpty(currentRoombean.getCenterPortfolioId())) {
                list.add(PortfolioType.PROGRAM_PORTFOLIO);
            }
        }
        return list;
    }

    @Override
    public PortfolioType getCurrentPortfolioType() {
        return currentPortfolioType;
    }

    @Override
    public void setCurrentPortfolioType(PortfolioType type) {
        // A null type is ignored, keeping the previous type and its config.
        if (type == null) {
            return;
        }
        this.currentPortfolioType = type;
        config = ClassPortfolioThemeConfig.getInstance(currentPortfolioType);

    }

    @Override
    public ThemeConfig getCurrentThemeConfig() {
        if (config == null) {
            config = ClassPortfolioThemeConfig.getInstance(currentPortfolioType);
        }
        return config;
    }

    @Override
    public String getCurrentPortfolioId() {
        RoomBean currentRoombean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
        // Without a current room there is nothing to look up, so the empty string is returned.
        if (currentRoombean == null) {
            return "";
        }
        PortfolioType currentPortfolioType = getCurrentPortfolioType();
        // Fallback id saved under a key made of the room's group id followed by the type's string
        // form, so each room and type pair has its own entry; it is empty if none was saved.
        String defauleId = SharedPreferencesUtils.getString(GlobalApplication.getInstance().getApplicationContext(), currentRoombean.getGroup_id() + currentPortfolioType, "");
        switch (currentPortfolioType) {
            case CHILD_PORTFOLIO:
                if (TextUtils.isEmpty(currentRoombean.getPortfolio_id())) {
                    return defauleId;
                }
                return currentRoombean.getPortfolio_id();
            case CLASS_PORTFOLIO:
                if (TextUtils.isEmpty(currentRoombean.getClassPortfolioId())) {
                    return defauleId;
                }
                return currentRoombean.getClassPortfolioId();
            case PROGRAM_PORTFOLIO:
                if (TextUtils.isEmpty(currentRoombean.getCenterPortfolioId())) {
                    return defauleId;
                }
                return currentRoombean.getCenterPortfolioId();
            // Any other type is resolved like the child portfolio.
            default:
                if (TextUtils.isEmpty(currentRoombean.getPortfolio_id())) {
                    return defauleId;
                }
                return currentRoombean.getPortfolio_id();
        }
    }

    @Override
    public PortfolioBean getcurrentPortfolio() {
        // Looks the record up in the local database by the id resolved above, so the result
        // depends on the current room and type.
        return PortfolioDBDao.getPortfolioBeanById(getCurrentPortfolioId());
    }

    @Override
    public NoteType getCurrentNoteType() {
        return getCurrentPortfolioType().getType();
    }


}
