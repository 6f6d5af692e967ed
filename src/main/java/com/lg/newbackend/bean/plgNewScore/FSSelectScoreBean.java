/*
 * Holds one measure row of the quick-score list: the domain, the measure code and name, the note
 * ids attached to it, a lock flag, an ordered list of levels, a separately held em level, and
 * three cached positions into that level list. Every instance reports item type 1 to the
 * multi-item list. The three positions start at -1, which means not yet found. Before any code
 * uses a position to index levelEntities, it has to test for -1, or the lookup would go out of
 * range.
 */
package com.lg.newbackend.bean.plgNewScore;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A measure row of the quick-score list (the second level under its score type), with its levels.
 * The em level ("checkbox" level of value "e") is kept apart as emSore. The positions of the UR, NR
 * and highest levels are found by the list when it binds the row; -1 until then.
 */
public class FSSelectScoreBean implements MultiItemEntity {
    private String domain;
    private String domainId;
    private String measure;
    private String measureName;
    private boolean requireEvidence;
    private int sortIndex;
    /**
     * Has no initialiser, so getNoteIds returns null until setNoteIds is called.
     */
    private List<String> noteIds;
    /**
     * Defaults to false, so a row is unlocked unless setLock(true) is called.
     */
    private boolean lock;
    /**
     * Created empty and has no setter, so levels are added to the list that getLevelEntities
     * returns. Their order is the order in which they are added, and the three position fields are
     * indexes into this list.
     */
    private List<Score> levelEntities = new ArrayList<>();
    /**
     * Null until setEmSore is called, so code must check for null before reading a measure's em
     * level.
     */
    private Score emSore;
    /**
     * -1 marks the position as unset. If the UR level sits at index 2 of levelEntities,
     * setUrPosition(2) stores 2, and levelEntities.get(getUrPosition()) returns that level.
     */
    private int urPosition = -1;
    private int nrPosition = -1;
    /**
     * Index of the highest level in levelEntities. It stays -1 unless set, for example when the
     * list is empty, so it cannot be used as an index until it has been checked.
     */
    private int maxValuePosition = -1;

    /**
     * Returns the constant 1 for every instance, so all measure rows share one view type in the
     * multi-item list; any other row kind in that list needs a different number.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getMeasureName() {
        return measureName;
    }

    public void setMeasureName(String measureName) {
        this.measureName = measureName;
    }

    public void setRequireEvidence(boolean requireEvidence) {
        this.requireEvidence = requireEvidence;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public List<String> getNoteIds() {
        return noteIds;
    }

    public void setNoteIds(List<String> noteIds) {
        this.noteIds = noteIds;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public List<Score> getLevelEntities() {
        return levelEntities;
    }

    public Score getEmSore() {
        return emSore;
    }

    public void setEmSore(Score emSore) {
        this.emSore = emSore;
    }

    public int getUrPosition() {
        return urPosition;
    }

    public void setUrPosition(int urPosition) {
        this.urPosition = urPosition;
    }

    public int getNrPosition() {
        return nrPosition;
    }

    public void setNrPosition(int nrPosition) {
        this.nrPosition = nrPosition;
    }

    public int getMaxValuePosition() {
        return maxValuePosition;
    }

    public void setMaxValuePosition(int maxValuePosition) {
        this.maxValuePosition = maxValuePosition;
    }

    /**
     * A level of a measure; rated marks the level chosen.
     */
    public static class Score {
        private String id;
        private String name;
        private String displayName;
        /**
         * Defaults to false. The flag belongs to each level separately, so nothing in this class
         * limits how many levels of a measure are marked rated.
         */
        private boolean rated;
        private int sortIndex;
        private String tip;
        private String type;
        /**
         * The value is a string, so ordering levels by it as numbers needs parsing by the caller.
         */
        private String value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public boolean isRated() {
            return rated;
        }

        public void setRated(boolean rated) {
            this.rated = rated;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
