package com.lg.newbackend.bean.student;

import android.os.Parcel;
import android.os.Parcelable;

import com.lg.newbackend.support.utility.GsonParseUtil;

/**
 * The answer to a WeChat sign-in. A bound account comes with its sign-in answer; an unbound one
 * only with the WeChat user, which the bind screens take as an intent extra. The untyped sign-in
 * answer travels through a Parcel as its JSON.
 */
public class WXCallBackRes implements Parcelable {

    public static final Parcelable.Creator<WXCallBackRes> CREATOR = new Parcelable.Creator<WXCallBackRes>() {
        public WXCallBackRes createFromParcel(Parcel source) {
            return new WXCallBackRes(source);
        }

        public WXCallBackRes[] newArray(int size) {
            return new WXCallBackRes[size];
        }
    };

    private boolean bind;
    private Object loginResponse;
    private SocialUserInfoBean socialUserInfo;

    protected WXCallBackRes(Parcel in) {
        this.bind = in.readByte() != 0;
        String json = in.readString();
        this.loginResponse = json == null ? null : GsonParseUtil.getGson().fromJson(json, Object.class);
        this.socialUserInfo = in.readParcelable(SocialUserInfoBean.class.getClassLoader());
    }

    public boolean isBind() {
        return bind;
    }

    public Object getLoginResponse() {
        return loginResponse;
    }

    public SocialUserInfoBean getSocialUserInfo() {
        return socialUserInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(bind ? (byte) 1 : (byte) 0);
        dest.writeString(loginResponse == null ? null : GsonParseUtil.getGson().toJson(loginResponse));
        dest.writeParcelable(socialUserInfo, flags);
    }

    /**
     * The WeChat user, known by the unionid that a bind request sends.
     */
    public static class SocialUserInfoBean implements Parcelable {

        public static final Parcelable.Creator<SocialUserInfoBean> CREATOR = new Parcelable.Creator<SocialUserInfoBean>() {
            public SocialUserInfoBean createFromParcel(Parcel source) {
                return new SocialUserInfoBean(source);
            }

            public SocialUserInfoBean[] newArray(int size) {
                return new SocialUserInfoBean[size];
            }
        };

        private String unionId;

        protected SocialUserInfoBean(Parcel in) {
            this.unionId = in.readString();
        }

        public String getUnionId() {
            return unionId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(unionId);
        }
    }
}
