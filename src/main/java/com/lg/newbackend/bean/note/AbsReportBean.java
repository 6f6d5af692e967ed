/*
 * Holds report-style notes: payload, collection date range, key/value props and video props, plus
 * an ordering for display. The public constructors all go through intConstructor, which assigns
 * the scalar fields and appends any given props and media to the lists already held. getSongs,
 * getBookVideoBeans and getBooks scan the props for a "songInfo" or "bookInfo" key and parse its
 * value into video or book objects, returning null when nothing matches. compareTo puts drafts
 * first, then sorts by day newest first, then by the fixed type priority held in the static
 * typeList, then by time of day newest first.
 */
package com.lg.newbackend.bean.note;

import android.text.TextUtils;

import com.google.api.services.books.model.Volume;
import com.google.api.services.books.model.Volumes;
import com.lg.newbackend.bean.report.VideoBean;
import com.lg.newbackend.bean.report.VideoBeanNew;
import com.lg.newbackend.support.enums.NoteType;
import com.lg.newbackend.support.http.asyncHttpTask.GoogleConfig;
import com.lg.newbackend.support.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AbsReportBean
 * @Description: Poster(Room) and Report(Center) notes
 *
 */
public abstract class AbsReportBean extends AbsNoteBean implements Comparable<AbsReportBean>,
        Parseable {

    // orderByType List
    private final static transient List<NoteType> typeList = new ArrayList<NoteType>();
    // local note id
    protected String local_id;
    // from copy note id
    protected String fromCopyId;
    // prop List
    protected ArrayList<PropBean> props = new ArrayList<PropBean>();
    // bookVideo
    protected ArrayList<PropBean> videoProps = new ArrayList<PropBean>();
    // selected for private filter
    protected boolean privateFilter = false;
    // note collect start date
    protected String from_date;
    // note collect end date
    protected String to_date;

    public boolean getPrivateFilter() {
        return privateFilter;
    }

    public void setPrivateFilter(boolean privateFilter) {
        this.privateFilter = privateFilter;
    }


    /**
     * @Title: getLocal_id
     * @Description: get local note id
     * @return: String
     */
    public String getLocal_id() {
        return local_id;
    }

    /**
     * @Title: setLocal_id
     * @Description: set local note id
     * @param local_id
     * @return: void
     */
    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public AbsReportBean() {
    }

    /**
     * Props and media stay empty here, because intConstructor receives null for both and skips
     * them.
     */
    public AbsReportBean(NoteType type, String note_str, String create_at,
                         String startDate, String endDate) {
        intConstructor(type, note_str, create_at, startDate, endDate, null,
                null);
    }

    public AbsReportBean(NoteType type, String content, String create_at,
                         String startDate, String endDate, ArrayList<PropBean> props) {
        intConstructor(type, content, create_at, startDate, endDate, props,
                null);

    }

    public AbsReportBean(NoteType type, String note_str, String create_at,
                         String startDate, String endDate, ArrayList<PropBean> props,
                         ArrayList<NotePicBean> mediaList) {
        intConstructor(type, note_str, create_at, startDate, endDate, props,
                mediaList);
    }

    /**
     * Props and media are appended to the bean's own lists, not assigned, so the caller's lists
     * are not kept; a null argument leaves that list as it was.
     */
    private void intConstructor(NoteType type, String content,
                                String create_at, String startDate, String endDate,
                                ArrayList<PropBean> props, ArrayList<NotePicBean> mediaList) {
        this.type = type;
        this.payload = content;
        this.create_at = create_at;
        this.from_date = startDate;
        this.to_date = endDate;

        if (props != null) {
            this.props.addAll(props);
        }

        if (mediaList != null) {
            media.addAll(mediaList);
        }
    }

    /**
     * @Title: getIsDraft
     * @Description: get is draft
     * @return: boolean
     */
    @Override
    public boolean getIsDraft() {
        return draft;
    }

    /**
     * @Title: setIsDraft
     * @Description: set draft
     * @param isDraft
     * @return: void
     */
    @Override
    public void setIsDraft(boolean isDraft) {
        draft = isDraft;
    }

    /**
     * @Title: getFrom_date
     * @Description: get from_date(note collect start date)
     * @return: String
     */
    @Override
    public String getFrom_date() {
        return from_date;
    }

    /**
     * @Title: setFrom_date
     * @Description: set from_date(note collect start date)
     * @param from_date
     * @return: void
     */
    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    /**
     * @Title: getTo_date
     * @Description: get to_date(note collect end date)
     * @return: String
     */
    @Override
    public String getTo_date() {
        return to_date;
    }

    /**
     * @Title: setTo_date
     * @Description: set to_date(note collect end date)
     * @param to_date
     * @return: void
     */
    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    /**
     * @Title: getFromCopyId
     * @Description: get the id of the note this note was copied from
     * @return: String
     */
    public String getFromCopyId() {
        return fromCopyId;
    }

    /**
     * @Title: setFromCopyId
     * @Description: set the id of the note this note was copied from
     * @param fromCopyId
     * @return: void
     */
    public void setFromCopyId(String fromCopyId) {
        this.fromCopyId = fromCopyId;
    }

    /**
     * @Title: getMediaCount
     * @Description: get media number
     * @return: int
     */
    @Override
    public int getMediaCount() {
        // Counts the inherited media list directly; no null check is made here.
        return media.size();
    }

    /**
     * @Title: getProps
     * @Description: get props
     * @return: ArrayList<PropBean>
     */
    @Override
    public ArrayList<PropBean> getProps() {
        // A null props list is replaced by an empty one, so callers can iterate the result without
        // a null check.
        if (props == null) {
            props = new ArrayList<PropBean>();
        }
        return props;
    }

    /**
     * @Title: getBookViedo
     * @Description: get video props
     * @return: ArrayList<PropBean>
     */
    public ArrayList<PropBean> getBookViedo() {
        if(videoProps == null){
            videoProps = new ArrayList<PropBean>();
        }

        return videoProps;
    }


    /**
     * @Title: getBookVideoNew
     * @Description: get props
     * @return: ArrayList<PropBean>
     */
    public ArrayList<PropBean> getBookVideoNew() {
        if(props == null){
            props = new ArrayList<PropBean>();
        }

        return props;
    }

    /**
     * @Title: setProps
     * @Description: set props
     * @param props
     * @return: void
     */
    public void setProps(List<PropBean> props) {
        // A null argument is ignored and keeps the current props; otherwise the existing list is
        // cleared and refilled in place, so any reference handed out earlier sees the new content.
        if(null == props) {
            return;
        }
        this.props.clear();
        this.props.addAll(props);
    }

    public void setVideoProps(List<PropBean> videoPros) {
        if(null == videoPros) {
            return;
        }
        // Clears and refills the existing videoProps in place; a null argument leaves it
        // unchanged.
        this.videoProps.clear();
        getBookViedo().addAll(videoPros);
    }

    /**
     * Gives the position of this note's type in the static typeList, so a Reminder (0) sorts
     * before an Activity (1) when the day ties. Types not in the list give -1 and sort ahead of
     * all listed types.
     */
    public int getPriority() {
        return typeList.indexOf(type);
    }

    /**
     * @Title: isPropsContentEquil
     * @Description: check props content Equil between local and imported
     * @param importAntiBean
     * @return: boolean
     */
    protected boolean isPropsContentEquil(AbsReportBean importAntiBean) {
        // Sizes must match first; then every local prop's toString must equal some imported prop's
        // toString. Matches are not consumed, so local [A, A] against imported [A, B] still
        // returns true.
        int localNotePropsSize = getProps()
                .size();
        int importNotePropsSize = importAntiBean.getProps()
                .size();
        if (localNotePropsSize != importNotePropsSize) {
            return false;
        }
        boolean isLocalNodeExistInImportNote = false;
        for (PropBean prop : getProps()) {
            boolean isExistInImport = false;
            for (PropBean importProp : importAntiBean.getProps()) {
                if (prop.toString().equals(importProp.toString())) {
                    isExistInImport = true;
                    break;
                }
            }
            // The flag is never set, so this returns false on the first unmatched prop and the
            // final line returns true.
            if (!isExistInImport) {
                return isLocalNodeExistInImportNote;
            }
        }
        return !isLocalNodeExistInImportNote;
    }

    public List<VideoBean> getSongs() {
        List<PropBean> list = null;
        // Song reads props; BOOK_VIDEO reads videoProps and falls back to props when that is
        // empty; Reading reads only videoProps; any other type returns null at once.
        if(type == NoteType.Song) {
            list = getProps();

        } else if(type == NoteType.BOOK_VIDEO) {
            list = getBookViedo();
            if ((null == list) || (list.isEmpty())) {
                list = getProps();
            }

        } else if(type == NoteType.Reading) {
            list = getBookViedo();

        } else {
            return null;
        }

        // The first "songInfo" prop whose value parses is returned; if parsing throws, the error
        // is printed and later props are still tried, ending in null if none parse.
        for(PropBean bean : list) {
            String songStr = bean.getMeta_key();

            if("songInfo".equals(songStr)) {
                String value = bean.getMeta_value();
                try {
                    return VideoBean.getVideoBeans(Utility.unicodeToNative(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Unlike getSongs, nothing is caught here, so any exception from parsing reaches the caller;
     * null is returned when no "songInfo" prop exists.
     */
    public List<VideoBeanNew> getBookVideoBeans() {
        List<PropBean> list = getBookVideoNew();

        for(PropBean bean : list) {
            String songStr = bean.getMeta_key();

            if("songInfo".equals(songStr)) {
                String value = bean.getMeta_value();
                return VideoBeanNew.getVideoBeans(Utility.unicodeToNative(value));
            }
        }
        return null;
    }

    public List<Volume> getBooks() {
        List<PropBean> list = getProps();

        for(PropBean bean : list) {
            String songStr = bean.getMeta_key();

            if("bookInfo".equals(songStr)) {
                String value = bean.getMeta_value();

                // Wraps the stored value as the items field of an object, so a stored array
                // "[...]" becomes "{items:[...]}" and can be parsed as Volumes; the first
                // "bookInfo" prop that parses wins.
                value = "{items:" + value + "}";
                try {
                    Volumes volumes = GoogleConfig.JSON_FACTORY.fromString(Utility.unicodeToNative(value), Volumes.class);
                    return volumes.getItems();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Builds a book entry from a title and a single author, with empty thumbnail, description and
     * id; it is only returned, not added to any props.
     */
    public static Volume setBookforAdd(String title, String author) {
        Volume b = new Volume();
        Volume.VolumeInfo volumeInfo = new Volume.VolumeInfo();

        List<String> authors = new ArrayList<String>();
        authors.add(author);
        volumeInfo.setAuthors(authors);

        Volume.VolumeInfo.ImageLinks imgLinks = new Volume.VolumeInfo.ImageLinks();
        imgLinks.setThumbnail("");
        volumeInfo.setImageLinks(imgLinks);

        volumeInfo.setTitle(title);
        volumeInfo.setDescription("");
        b.setVolumeInfo(volumeInfo);
        b.setId("");

        return b;
    }

    @Override
    public int compareTo(AbsReportBean another) {
        int compareResult = 0;
        // A draft compared with a non-draft gives -1, so drafts sort ahead; two drafts or two
        // non-drafts fall through to the date checks.
        if (draft && !another.draft) {
            compareResult = -1;
        } else if (!draft && another.draft) {
            compareResult = 1;
        }

        // date descending
        if (compareResult == 0) {
            // The first ten characters of create_at are compared as the day; a non-empty create_at
            // shorter than ten characters throws StringIndexOutOfBoundsException. Operands are
            // reversed, so the later day sorts first. If either create_at is empty, this step
            // leaves 0.
            if ((!TextUtils.isEmpty(create_at))
                    && (!TextUtils.isEmpty(another.getCreate_at()))) {
                String date1 = create_at.substring(0, 10);
                String date2 = another.getCreate_at().substring(0, 10);
                compareResult = date2.compareTo(date1);
            }
        }

        if (compareResult == 0) {
            // Ties on day are broken by type priority, lower index first; the indices are small,
            // so the subtraction cannot overflow.
            compareResult = getPriority() - another.getPriority();
        }

        // time descending
        if (compareResult == 0) {
            if ((!TextUtils.isEmpty(create_at))
                    && (!TextUtils.isEmpty(another.getCreate_at()))) {
                // Takes the text after the first space as the time of day and compares it in
                // reverse, so later times sort first; this string comparison orders correctly only
                // for zero-padded, equal-width times. If either string has no space, the result
                // stays 0.
                String timeStr1[] = create_at.split(" ");
                String timeStr2[] = another.getCreate_at().split(" ");
                if ((timeStr1.length > 1) && (timeStr2.length > 1)) {
                    compareResult = timeStr2[1].compareTo(timeStr1[1]);
                }
            }
        }

        return compareResult;
    }

    /**
     * @Title: setNoteType
     * @Description: set note type
     * @param type
     * @return: void
     */
    public void setNoteType(NoteType type) {
        // Changing the type also changes getPriority and which props list getSongs reads.
        this.type = type;
    }

    static {
        // The order of these additions is the priority order used by compareTo; inserting or
        // moving a type here reorders same-day notes.
        typeList.add(NoteType.Reminder);
        typeList.add(NoteType.Activity);
        typeList.add(NoteType.Bottle);
        typeList.add(NoteType.Diaper);
        typeList.add(NoteType.Incident);
        typeList.add(NoteType.Meal);
        typeList.add(NoteType.Mood);
        typeList.add(NoteType.Nap);
        typeList.add(NoteType.Other);
        typeList.add(NoteType.Potty);
        typeList.add(NoteType.Reading);
        typeList.add(NoteType.Song);
        typeList.add(NoteType.WetPants);

        typeList.add(NoteType.BOOK_VIDEO);
        typeList.add(NoteType.SYSTEM_MSG);
        typeList.add(NoteType.CHILD_REPORT);
        typeList.add(NoteType.COURSE);
        typeList.add(NoteType.IMPROVE_SCHEME);
    }
}
