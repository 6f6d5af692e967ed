/*
 * Holds an invitation record, exposed through the TeacherAble interface: the invited user's names
 * and avatar, a code, a confirmed flag, the creating user's id and a list of groups.
 * createTeacherBean converts it into a TeacherBean. The nested GroupInTokenBean holds each group's
 * id and name. Both classes parcel their fields positionally, so each writeToParcel must match its
 * Parcel constructor in order.
 */
package com.lg.newbackend.bean.V2_5;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lg.newbackend.bean.student.TeacherBean;
import com.lg.newbackend.support.interfaces.TeacherAble;

import java.util.ArrayList;

public class InvitationBean implements TeacherAble {
    private String id;
    private String code;
    private String user_display_name;
    private String user_first_name;
    private String user_last_name;
    private String user_avatar_media_id;
    private String user_avatar_url;
    private boolean is_confirmed;
    private String create_user_id;
    /**
     * Created at declaration, so the Parcel constructor can read groups into it and getGroups
     * returns a list rather than null.
     */
    private ArrayList<GroupInTokenBean> groups = new ArrayList<InvitationBean.GroupInTokenBean>();

    public InvitationBean() {
        super();
    }

    public static Parcelable.Creator<InvitationBean> CREATOR = new Parcelable.Creator<InvitationBean>() {

        @Override
        public InvitationBean createFromParcel(Parcel source) {
            return new InvitationBean(source);
        }

        @Override
        public InvitationBean[] newArray(int size) {
            return new InvitationBean[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes. First and last name are not part of the parcel and
     * stay null, so getDisplayName on a bean rebuilt from a Parcel returns user_display_name.
     */
    private InvitationBean(Parcel in) {
        id = in.readString();
        code = in.readString();
        user_display_name = in.readString();
        user_avatar_media_id = in.readString();
        user_avatar_url = in.readString();
        // Any nonzero byte reads as confirmed.
        is_confirmed = in.readByte() != 0;
        create_user_id = in.readString();
        in.readTypedList(groups, GroupInTokenBean.CREATOR);
    }

    public TeacherBean createTeacherBean() {
        // Passes this bean's own groups list along with the name, avatar, id, code and confirmed
        // fields.
        TeacherBean bean = new TeacherBean(user_display_name, user_first_name, user_last_name, user_avatar_url,
                user_avatar_media_id, groups, id, code, is_confirmed);
        return bean;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        // For example, first "Ann" with last "" gives "Ann", first "" with last "Lee" gives "Lee",
        // and both set gives "Ann Lee". If both are empty it falls back to user_display_name.
        if (TextUtils.isEmpty(user_first_name) && TextUtils.isEmpty(user_last_name)) {
            return user_display_name;
        } else {
            return TextUtils.isEmpty(user_first_name) ? user_last_name
                    : TextUtils.isEmpty(user_last_name) ? user_first_name : user_first_name + " " + user_last_name;
        }
    }

    @Override
    public String getFirstName() {
        return user_first_name;
    }

    @Override
    public String getLastName() {
        return user_last_name;
    }

    @Override
    public String getAvatarUrl() {
        return user_avatar_url;
    }

    public String getCode() {
        return code;
    }

    public boolean hasConfirmed() {
        return is_confirmed;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    @Override
    public ArrayList<GroupInTokenBean> getGroups() {
        return groups;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(user_display_name);
        dest.writeString(user_avatar_media_id);
        dest.writeString(user_avatar_url);
        dest.writeByte((byte) (is_confirmed ? 1 : 0));
        dest.writeString(create_user_id);
        dest.writeTypedList(groups);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static class GroupInTokenBean implements Parcelable {
        private String id;
        private String name;

        public GroupInTokenBean(String id, String name) {
            super();
            this.id = id;
            this.name = name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        public static Parcelable.Creator<GroupInTokenBean> CREATOR = new Parcelable.Creator<InvitationBean.GroupInTokenBean>() {

            @Override
            public GroupInTokenBean createFromParcel(Parcel source) {
                return new GroupInTokenBean(source);
            }

            @Override
            public GroupInTokenBean[] newArray(int size) {
                return new GroupInTokenBean[size];
            }
        };

        public GroupInTokenBean() {
        }

        private GroupInTokenBean(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public String getId() {
            // A null or empty group id becomes "", so callers never get null from this getter.
            if (TextUtils.isEmpty(id))
                return "";
            else
                return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public String getPrimaryEmail() {
        // Always returns null, because this bean stores no email.
        return null;
    }

    @Override
    public String getAvatarId() {
        return user_avatar_media_id;
    }

    @Override
    public boolean isSignedUser() {
        // Uses the invitation's own id, so any invitation with a non-empty id counts as signed.
        return !TextUtils.isEmpty(id);
    }
}
