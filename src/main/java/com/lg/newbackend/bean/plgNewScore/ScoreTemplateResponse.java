/*
 * Holds a parsed score template in three parts: general, English and Spanish measures. Each part
 * is a list of score-type groups with an icon, a name and a sort index, and each group holds
 * measures that carry a domain, a measure code and name, an evidence flag, a sort index, a lock
 * flag, a list of note ids and their levels. The English and Spanish parts share
 * EnglishMeasureBean, so one code path can walk either language section. The general and language
 * measure classes have the same fields and both use LevelEntitiesBean.
 */
package com.lg.newbackend.bean.plgNewScore;

import java.util.ArrayList;
import java.util.List;

/**
 * The score template of a portfolio for quick scoring: the general measures and the English and
 * Spanish language measures, each grouped by score type. Each measure gets the child's note ids
 * and lock state merged in after parsing.
 */
public class ScoreTemplateResponse {
    /**
     * Has no initialiser, so it is null unless the parsed body fills it; check it before reading
     * its groups.
     */
    private GeneralMeasureBean generalMeasure;
    private EnglishMeasureBean englishMeasure;
    /**
     * Same type as englishMeasure, so one routine can handle both language sections.
     */
    private EnglishMeasureBean spanishMeasure;

    public GeneralMeasureBean getGeneralMeasure() {
        return generalMeasure;
    }

    public EnglishMeasureBean getEnglishMeasure() {
        return englishMeasure;
    }

    public EnglishMeasureBean getSpanishMeasure() {
        return spanishMeasure;
    }

    public static class GeneralMeasureBean {
        /**
         * Null unless filled; the general section's score-type groups, in the order they were
         * received.
         */
        private List<DomainLevelsEntriesBeanXXX> domainLevelsEntries;

        public List<DomainLevelsEntriesBeanXXX> getDomainLevelsEntries() {
            return domainLevelsEntries;
        }

        /**
         * A score type with its measures.
         */
        public static class DomainLevelsEntriesBeanXXX {
            private String iconPath;
            private String parentName;
            /**
             * Rank of the group among the others; this class does not sort the groups by it.
             */
            private int parentSortIndex;
            private List<DomainLevelsEntriesBeanXX> domainLevelsEntries;

            public String getIconPath() {
                return iconPath;
            }

            public String getParentName() {
                return parentName;
            }

            public int getParentSortIndex() {
                return parentSortIndex;
            }

            public List<DomainLevelsEntriesBeanXX> getDomainLevelsEntries() {
                return domainLevelsEntries;
            }

            public static class DomainLevelsEntriesBeanXX {
                private String domain;
                private String domainId;
                private String measure;
                private String measureName;
                /**
                 * Parsed flag that only its getter exposes; this class does not act on it.
                 */
                private boolean requireEvidence;
                private int sortIndex;
                /**
                 * Lock and noteIds are the only state that can change here: setLock overwrites
                 * lock, and note ids are appended to the list from getNoteIds, while every other
                 * field keeps its parsed value.
                 */
                private boolean lock;
                /**
                 * Starts as an empty list, so getNoteIds on a bean built by its constructor
                 * returns a list ready for additions.
                 */
                private List<String> noteIds = new ArrayList<>();
                /**
                 * No initialiser, unlike noteIds, so this is null when the body has no levels;
                 * callers must check it before looping over it.
                 */
                private List<LevelEntitiesBean> levelEntities;

                public String getDomain() {
                    return domain;
                }

                public String getDomainId() {
                    return domainId;
                }

                public String getMeasure() {
                    return measure;
                }

                public String getMeasureName() {
                    return measureName;
                }

                public boolean isRequireEvidence() {
                    return requireEvidence;
                }

                public int getSortIndex() {
                    return sortIndex;
                }

                public boolean isLock() {
                    return lock;
                }

                public void setLock(boolean lock) {
                    this.lock = lock;
                }

                public List<String> getNoteIds() {
                    return noteIds;
                }

                public List<LevelEntitiesBean> getLevelEntities() {
                    return levelEntities;
                }
            }
        }
    }

    public static class EnglishMeasureBean {
        /**
         * Null unless filled; holds this language's score-type groups.
         */
        private List<DomainLevelsEntriesBeanX> domainLevelsEntries;

        public List<DomainLevelsEntriesBeanX> getDomainLevelsEntries() {
            return domainLevelsEntries;
        }

        /**
         * A score type with its measures.
         */
        public static class DomainLevelsEntriesBeanX {
            private String iconPath;
            private String parentName;
            private int parentSortIndex;
            private List<DomainLevelsEntriesBean> domainLevelsEntries;

            public String getIconPath() {
                return iconPath;
            }

            public String getParentName() {
                return parentName;
            }

            public int getParentSortIndex() {
                return parentSortIndex;
            }

            public List<DomainLevelsEntriesBean> getDomainLevelsEntries() {
                return domainLevelsEntries;
            }

            public static class DomainLevelsEntriesBean {
                private String domain;
                private String domainId;
                private String measure;
                private String measureName;
                private boolean requireEvidence;
                private int sortIndex;
                /**
                 * Follows the same rule as the general measure: setLock and the list from
                 * getNoteIds are the only ways to change state after parsing.
                 */
                private boolean lock;
                /**
                 * Starts empty, so note ids can be appended through getNoteIds even when the body
                 * sends none.
                 */
                private List<String> noteIds = new ArrayList<>();
                /**
                 * May be null when the body has no levels, just like the general measure's list.
                 */
                private List<LevelEntitiesBean> levelEntities;

                public String getDomain() {
                    return domain;
                }

                public String getDomainId() {
                    return domainId;
                }

                public String getMeasure() {
                    return measure;
                }

                public String getMeasureName() {
                    return measureName;
                }

                public boolean isRequireEvidence() {
                    return requireEvidence;
                }

                public int getSortIndex() {
                    return sortIndex;
                }

                public boolean isLock() {
                    return lock;
                }

                public void setLock(boolean lock) {
                    this.lock = lock;
                }

                public List<String> getNoteIds() {
                    return noteIds;
                }

                public List<LevelEntitiesBean> getLevelEntities() {
                    return levelEntities;
                }
            }
        }
    }

    /**
     * A level of a measure as the template gives it.
     */
    public static class LevelEntitiesBean {
        /**
         * The fields match FSSelectScoreBean.Score one for one, but here they have only getters,
         * so a level taken from the template can be read but not changed.
         */
        private String id;
        private String name;
        private String displayName;
        private boolean rated;
        /**
         * Gives the level's place among its siblings; the list holding the levels is not sorted by
         * it here.
         */
        private int sortIndex;
        private String tip;
        private String type;
        /**
         * Kept as a string, as in Score, so comparing levels numerically needs parsing first.
         */
        private String value;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public boolean isRated() {
            return rated;
        }

        public int getSortIndex() {
            return sortIndex;
        }

        public String getTip() {
            return tip;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
