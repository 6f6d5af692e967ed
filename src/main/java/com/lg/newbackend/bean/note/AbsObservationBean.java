package com.lg.newbackend.bean.note;

import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.lg.newbackend.imp.PortfolioIml;
import com.lg.newbackend.support.database.dao.ScoreDao;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: AbsObservationBean
 * @Description: Observation (Tag and Domain) notes
 */
public abstract class AbsObservationBean extends AbsNoteBean {
    // tag list
    protected ArrayList<TagBean> tags = new ArrayList<TagBean>();
    // domain list
    protected ArrayList<DomainInNoteBean> domains = new ArrayList<DomainInNoteBean>();
    // has copy to activity
    protected boolean isCopyToActivity;
    // copy id
    protected String copyId;

    // filter date
    protected transient String filterDate;
    // observation date, used to display
    protected transient String date;
    // domain abbreviations
    protected transient List<String> measureShortNameList;
    // summary record tags, workSample and custom tag
    protected transient ArrayList<String> summaryTags;
    // tag values
    protected transient List<String> tagNameList;
    // old note id
    protected String oldNoteId;

    /**
     * Cached portfolio from the first setIsThisPortfolioDomain call; the lookup is retried while
     * it is still null. Transient keeps it out of serialization.
     */
    protected transient PortfolioBean roomPortfolioBean;
    /**
     * Starts true and can only turn false. No code here sets it back to true, so one domain
     * outside the portfolio marks the whole note.
     */
    protected transient Boolean isPortfolioChild = true;

    public boolean getHasCopyToActivity() {
        return isCopyToActivity;
    }

    public void setHasCopyToActivity(boolean isCopyToActivity) {
        this.isCopyToActivity = isCopyToActivity;
    }

    public AbsObservationBean() {
    }

    /**
     * Passes a null copyId, so copyId stays unset by this constructor.
     */
    public AbsObservationBean(NoteType type, String note_str, String create_at,
                              List<TagBean> tags, List<DomainInNoteBean> domains,
                              ArrayList<NotePicBean> mediaList) {
        intConstructor(type, note_str, create_at, null, tags, domains,
                mediaList);
    }

    /**
     * Appends to the lists the field initializers created instead of replacing them. A null
     * argument leaves that list empty. The display date is not computed here; getDate fills it in
     * on first use.
     */
    private void intConstructor(NoteType type, String content, String create_at,
                                String copyId, List<TagBean> tags, List<DomainInNoteBean> domains,
                                ArrayList<NotePicBean> mediaList) {
        this.type = type;
        this.payload = content;
        this.create_at = create_at;
        if (copyId != null) {
            this.copyId = copyId;
        }
        if (tags != null) {
            this.tags.addAll(tags);
        }
        if (mediaList != null) {
            this.media.addAll(mediaList);
        }
        if (domains != null) {
            this.domains.addAll(domains);
        }
    }

    public String getCopyId() {
        return copyId;
    }

    public void setCopyId(String copyId) {
        this.copyId = copyId;
    }

    /**
     * Only the display date is refreshed here. filterDate keeps any value getFilterDate already
     * cached.
     */
    @Override
    public void setCreate_at(String create_at) {
        super.setCreate_at(create_at);
        convertCreateTime();
    }

    /**
     * @Title: convertCreateTime
     * @Description: get the observation time
     * @return: void
     */
    public void convertCreateTime() {
        // A null create_at leaves date unchanged rather than clearing it.
        if (create_at != null) {
            date = DateAndTimeUtility.getDateStrArr(create_at);
        }
    }

    /**
     * @Title: getDate
     * @Description: get the date, if date is null, then call function convertCreateTime
     * @return: String
     */
    public String getDate() {
        // Recomputes when date is null or empty. It can still return null when create_at is null.
        if (TextUtils.isEmpty(date)) {
            convertCreateTime();
        }
        return date;
    }

    /**
     * @Title: getFilterDate
     * @Description: get the date for filter
     * @return: String
     */
    public String getFilterDate() {
        // Once filterDate is non-empty it is returned as is, even if create_at changes later.
        if (!TextUtils.isEmpty(filterDate)) {
            return filterDate;
        }
        if (!TextUtils.isEmpty(create_at)) {
            filterDate = DateAndTimeUtility.getDateStrArr(create_at);
        }
        return filterDate;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * @Title: getDomain
     * @Description: get the domains
     * @return: ArrayList<DomainInNoteBean>
     */
    public ArrayList<DomainInNoteBean> getDomain() {
        // Guards against a deserializer leaving the list null, so callers always get a list.
        if (domains == null) {
            domains = new ArrayList<DomainInNoteBean>();
        }
        return domains;
    }

    /**
     * @Title: setDomain
     * @Description: set the domains
     * @param domains: the domain list
     * @return: void
     */
    public void setDomain(List<DomainInNoteBean> domains) {
        // A null argument keeps the current domains, while an empty list clears them. clear() runs
        // before addAll, so passing this bean's own list leaves it empty.
        if(null == domains) {
            return;
        }
        getDomain().clear();
        getDomain().addAll(domains);
    }

    /**
     * @Title: getAbbreviationList
     * @Description: get the domains' abbreviations List
     * @return: List<String>
     */
    public List<String> getAbbreviationList() {
        // Built once and then cached. A later setDomain does not rebuild it.
        if (measureShortNameList == null) {
            measureShortNameList = new ArrayList<String>();
            for (DomainInNoteBean dom : getDomain()) {
                measureShortNameList.add(dom.getAbbreviation());
            }
        }
        return measureShortNameList;

    }

    /**
     * Flags the note as outside the portfolio when the domain id is not in it. If no local
     * portfolio exists, the flag is left as it was.
     */
    private void setIsThisPortfolioDomain(String id)
    {
        if(isPortfolioChild)
        {
            if(roomPortfolioBean == null)
            {
                roomPortfolioBean = PortfolioIml.getInstance().getPortfolioFromLocal();
            }

            if(null != roomPortfolioBean)
            {
                if(!roomPortfolioBean.isThisPortfolioDomain(id))
                {
                    isPortfolioChild = false;
                }
            }
        }
    }

    /**
     * Only meaningful after getAbbreviationList(noteId, childId, endDate) has run, because that
     * call updates the flag.
     */
    public boolean getIsThisPortfolioDomain()
    {
        return isPortfolioChild;
    }

    /**
     * Returns one map per domain with keys id, name ("abbreviation : name"), type (the literal
     * "DoMain") and count. Side effect: it updates the portfolio flag for every domain.
     */
    public List<HashMap<String, String>> getAbbreviationList(String noteId, String childId, String endDate) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        for (DomainInNoteBean dom : getDomain()) {
            setIsThisPortfolioDomain(dom.getId());

            HashMap<String, String> abrevi = new HashMap<String, String>();
            abrevi.put("id", dom.getId());
            abrevi.put("name", dom.getAbbreviation() + " : " + dom.getName());
            abrevi.put("type", "DoMain");

            // Any failure while counting is recorded as count "0", so the list always has one
            // entry per domain.
            try {
                abrevi.put("count", "" + ScoreDao.getOneDomainScoreCount(childId, dom.getId(), noteId, endDate));
            } catch (Exception e) {
                abrevi.put("count", "0");
                Log.e("TAG", "score table获取指" + dom.getAbbreviation() + "个数错误" + e.getMessage());
                e.printStackTrace();
            }
            list.add(abrevi);
        }
        return list;
    }

    /**
     * Builds the same map shape as the domain list, with the tag value as name and the tag's own
     * type. The count uses the tag id.
     */
    public List<HashMap<String, String>> getTagStrList(String noteId,
                                                      String childId, String endDate) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (TagBean tag : getTags()) {
            HashMap<String, String> tags = new HashMap<String, String>();
            tags.put("id", tag.getId());
            tags.put("name", tag.getValue());
            tags.put("type", tag.getType());
            // Only android.database.SQLException is caught here. Any other exception from the
            // count propagates to the caller.
            try {
                tags.put("count", "" + ScoreDao.getOneDomainScoreCount(childId,
                        tag.getId(), noteId, endDate));
            } catch (SQLException e) {
                tags.put("count", "0");
                e.printStackTrace();
            }
            list.add(tags);
        }
        return list;
    }

    /**
     * @Title: getSummaryTags
     * @Description: get the summary record tag list, the workSample and custom tags.
     * @return: ArrayList<String>
     */
    public ArrayList<String> getSummaryTags() {
        // Built once from the tags and then cached. Later tag changes are not reflected.
        if (summaryTags == null) {
            summaryTags = new ArrayList<String>();
            abstractTags();
        }

        return summaryTags;
    }

    /**
     * Keeps only tags of type "WorkSample" or "Custom". Each tag's type must be non-null because
     * equals is called on it.
     */
    private void abstractTags() {
        for (TagBean tag : tags) {
            String tagType = tag.getType();
            String tagStr = tag.getValue();

            if (tagType.equals("WorkSample")) {
                summaryTags.add(tagStr);
            } else if (tagType.equals("Custom")) {
                summaryTags.add(tagStr);
            }
        }
    }

    /**
     * @Title: getChildHasScroe
     * @Description: check if child is scored
     * @param childId
     * @param endDate
     * @return: boolean
     */
    public boolean getChildHasScroe(String childId, String endDate) {
        // Uses this note's own id_str. The child counts as scored when any domain or tag count is
        // not "0". Calling this also updates the portfolio flag.
        List<HashMap<String, String>> hashMapList = getTagStringListIgnoreType(id_str, childId, endDate);
        for (HashMap<String, String> hashMap : hashMapList) {
            if (!hashMap.get("count").equals("0")) {
                return true;
            }
        }
        return false;
    }


    // return domain and tag maps (id, name, type, count)
    public List<HashMap<String, String>> getTagStringListIgnoreType(String noteId, String childId, String endDate) {
        // Domain entries come first, then tag entries.
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        list.addAll(getAbbreviationList(noteId, childId, endDate));
        list.addAll(getTagStrList(noteId, childId, endDate));
        return list;
    }

    // return tag value list
    public List<String> getTagStrList() {
        // Cached after the first call, like the abbreviation list.
        if (tagNameList == null) {
            tagNameList = new ArrayList<String>();
            for (TagBean tag : getTags()) {
                tagNameList.add(tag.getValue());
            }
        }
        return tagNameList;
    }

    /**
     * @Title: getTagIdStr
     * @Description: get the tag ids string, split by ","
     * @return: String
     */
    public String getTagIdStr() {
        // Joins ids with "," and no spaces; ids "a" and "b" give "a,b". No tags gives "", and a
        // null id is written as "null".
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (TagBean tag : getTags()) {
            if (isFirst) {
                builder.append(tag.getId());
                isFirst = false;
            } else {
                builder.append("," + tag.getId());
            }
        }
        return builder.toString();
    }

    /**
     * @Title: getTags
     * @Description: get tags
     * @return: ArrayList<TagBean>
     */
    public ArrayList<TagBean> getTags() {
        // Guards against a null list left by deserialization.
        if (tags == null) {
            tags = new ArrayList<TagBean>();
        }
        return tags;
    }

    /**
     * @Title: setTags
     * @Description: set tags
     * @param tags: the tag list
     * @return: void
     */
    public void setTags(List<TagBean> tags) {
        // Same rules as setDomain: null is ignored, and an empty list clears the tags.
        if(null == tags) {
            return;
        }
        getTags().clear();
        getTags().addAll(tags);
    }
    /**
     * @Title: getDomainIdStr
     * @Description: to get the domain id string which split by ","
     * @return: String
     */
    public String getDomainIdStr() {
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (DomainInNoteBean dom : getDomain()) {
            if (isFirst) {
                builder.append(dom.getId());
                isFirst = false;
            } else {
                builder.append("," + dom.getId());
            }
        }
        return builder.toString();
    }

    /**
     * @Title: isDomainEquil
     * @Description: used to check whether domains are the same in two observation notes.
     * @param importAntiBean
     * @return: boolean
     */
    protected boolean isDomainEquil(AbsObservationBean importAntiBean) {
        // Compares entries by toString(), ignoring order, after checking the sizes. Matching only
        // goes from local to import, so with equal sizes [A, A] and [A, B] compare equal.
        int localNoteDomainSize = getDomain().size();
        int importNoteDomainSize = importAntiBean.getDomain().size();
        if (localNoteDomainSize != importNoteDomainSize) {
            return false;
        }
        boolean isDomainEquil = false;
        for (DomainInNoteBean domain : getDomain()) {
            boolean isLoop = false;
            for (DomainInNoteBean importDomain : importAntiBean.getDomain()) {
                if (domain.toString().equals(importDomain.toString())) {
                    isLoop = true;
                    break;
                }
            }
            if (!isLoop) {
                return isDomainEquil;
            }
        }
        return !isDomainEquil;
    }

    /**
     * @Title: isTagsEquil
     * @Description: used to check whether tags are the same in two observation notes.
     * @param importAntiBean
     * @return: boolean
     */
    protected boolean isTagsEquil(AbsObservationBean importAntiBean) {
        // Same matching rule as isDomainEquil, applied to the tags' toString().
        int localNoteTagSize = getTags().size();
        int importNoteTagSize = importAntiBean.getTags().size();
        if (localNoteTagSize != importNoteTagSize) {
            return false;
        }
        boolean isTagEquil = false;
        for (TagBean localTag : getTags()) {
            boolean isLoop = false;
            for (TagBean importTag : importAntiBean.getTags()) {
                if (localTag.toString().equals(importTag.toString())) {
                    isLoop = true;
                    break;
                }
            }
            if (!isLoop) {
                return isTagEquil;
            }
        }
        return !isTagEquil;
    }

    /**
     * @Title: getOldNoteId
     * @Description: get the old note id
     * @return: String
     */
    public String getOldNoteId() {
        return oldNoteId;
    }

    /**
     * @Title: setOldNoteId
     * @Description: set the old note id
     * @param oldNoteId
     * @return: void
     */
    public void setOldNoteId(String oldNoteId) {
        this.oldNoteId = oldNoteId;
    }

}
