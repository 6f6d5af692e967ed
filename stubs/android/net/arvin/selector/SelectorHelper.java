package net.arvin.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.arvin.selector.data.MediaType;
import net.arvin.selector.uis.SelectorActivity;

/**
 * Stand-in for the selector library's SelectorHelper: picks up to chooseSize images (and videos,
 * for a report's media) through the system's picker, by way of SelectorActivity, which hands the
 * picked items back to the caller's onActivityResult in the "backMedia" extra as Media.
 */
public class SelectorHelper {

    private final Builder builder;

    private SelectorHelper(Builder builder) {
        this.builder = builder;
    }

    /** The system's picker shows its own thumbnails, so there is nothing to set up. */
    public static void init(Context context) {
    }

    public void forResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectorActivity.class);
        intent.putExtra(SelectorActivity.KEY_CHOOSE_SIZE, builder.chooseSize);
        intent.putExtra(SelectorActivity.KEY_MIME_TYPES, builder.mimeTypes());
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {

        private int chooseSize = 9;
        private boolean reportSelectMedia;
        private MediaType mediaType;

        public Builder setChooseSize(int chooseSize) {
            this.chooseSize = chooseSize;
            return this;
        }

        /** Whether a report's media is picked: images and videos both, unless a media type is set. */
        public Builder setReportSelectMedia(boolean reportSelectMedia) {
            this.reportSelectMedia = reportSelectMedia;
            return this;
        }

        /** The videos the caller already holds, which it counts itself in the choose size. */
        public Builder setSelectedVideoNum(int selectedVideoNum) {
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        String[] mimeTypes() {
            if (mediaType == MediaType.IMAGE) {
                return new String[]{"image/*"};
            }
            if (mediaType == MediaType.VIDEO) {
                return new String[]{"video/*"};
            }
            return reportSelectMedia ? new String[]{"image/*", "video/*"} : new String[]{"image/*"};
        }

        public SelectorHelper build() {
            return new SelectorHelper(this);
        }
    }
}
