/*
 * Starts ViewLargeImageActivity with the extras a caller passes: a parcelable list of NotePicBean
 * under "photoList" and the first page to show under "initialPosition". It then checks the page
 * built for each item. The first item is a plain photo and the second carries "video" as its type,
 * so the photo's page must show the image view while the video's page shows the player and its
 * start button.
 */
package com.lg.newbackend.ui.view.photoviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.ui.view.sign.ScreenRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A report's photo and video opened large, as the report list opens them: the photo's page shows
 * the photo, the video's page the player.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewLargeImageTest {

    @Test
    public void aPhotoAndAVideoOpenLarge() {
        ArrayList<NotePicBean> media = new ArrayList<>();
        media.add(new NotePicBean("1", "http://127.0.0.1:8585/files/photo.png"));
        // The four-argument constructor with "video" makes this item a video; the two-argument one
        // above makes a photo.
        media.add(new NotePicBean("2", "http://127.0.0.1:8585/files/clip.mp4", null, "video"));
        Intent intent = new Intent(GlobalApplication.getInstance(), ViewLargeImageActivity.class);
        intent.putExtra("initialPosition", 0);
        intent.putParcelableArrayListExtra("photoList", media);
        ViewLargeImageActivity activity = ScreenRunner.start(ViewLargeImageActivity.class, intent);

        // A screen that is finishing would have no pages worth checking, so this is asserted
        // before the fragments are read.
        assertFalse(activity.isFinishing());
        // Fragments are read by index in list order, so 0 is the photo's page and 1 the video's;
        // the test expects both pages to exist right after start.
        View photoPage = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, photoPage.findViewById(R.id.vlif_image).getVisibility());
        View videoPage = activity.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(View.VISIBLE, videoPage.findViewById(R.id.videoPlayer).getVisibility());
        assertEquals(View.VISIBLE, videoPage.findViewById(R.id.start).getVisibility());
    }
}
