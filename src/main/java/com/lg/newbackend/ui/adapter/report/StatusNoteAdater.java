/*
 * Base for list adapters that show notes with attached media, leaving the context, the ListView
 * and the note data to subclasses. Subclasses call initHolder on each new row, then buildPic on
 * each bind: media is split into a voice-note strip and a two-column grid where audio is removed
 * and the first video is moved to the front. A single-media variant of buildPic fills one square
 * view for an image, a video or an audio item, and clicks open a large-image viewer or a video
 * player. removeItem slides a row out, then removes it from getData() and refreshes.
 */
package com.lg.newbackend.ui.adapter.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.AbsNoteBean;
import com.lg.newbackend.bean.note.NotePicBean;
import com.lg.newbackend.support.communication.MediaUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.MeasureScreenUtils;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.global.NoteMediaAdapter;
import com.lg.newbackend.ui.view.notes.VideoPlayer;
import com.lg.newbackend.ui.view.photoviewer.ViewLargeImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class  StatusNoteAdater extends BaseAdapter {
    private FragmentActivity mContext;
    DisplayImageOptions options;
    protected int clunmCount;


    public  StatusNoteAdater(FragmentActivity context){

        this.mContext = context;
    }

    /**
     * Must run on a freshly inflated row before buildPic, which uses every view found here; the
     * grid gets two columns, and nested scrolling is turned off so it scrolls with the list, not
     * on its own.
     */
    protected void initHolder(View view, NoteBaseHolder holder){
        holder.mediaImage = (ImageView)view.findViewById(R.id.note_item_mediaimage);
        holder.multPicLayout = (RecyclerView) view.findViewById(R.id.note_item_pic_multi);

        GridLayoutManager groupLayoutManager = new GridLayoutManager(mContext,2);

        holder.multPicLayout.setLayoutManager(groupLayoutManager);
        holder.multPicLayout.setHasFixedSize(true);
        holder.multPicLayout.setNestedScrollingEnabled(false);

        holder.videoPlay = (ImageView)view.findViewById(R.id.video_play);
        holder.rl_audio = (RelativeLayout) view.findViewById(R.id.rl_audio);
        holder.tv_audio_duration = (TextView) view.findViewById(R.id.tv_audio_duration);
        holder.audio = (ImageView) view.findViewById(R.id.audio);


    }
    /**
     * Hides the single image, the grid, the play overlay and the audio strip first, so a recycled
     * row keeps nothing from its previous note; with no media it returns with all four hidden.
     */
    protected  void buildPic(AbsNoteBean noteBean,NoteBaseHolder holder ){

        int picCount = noteBean.getMediaCount();

        holder.mediaImage.setVisibility(View.GONE);
        holder.multPicLayout.setVisibility(View.GONE);
        holder.videoPlay.setVisibility(View.GONE);
        holder.rl_audio.setVisibility(View.GONE);
        if(picCount == 0){

            return;
        }
        else if(picCount >= 1 ) {
            buildMultiPic(noteBean, holder.multPicLayout,holder);
        }

    }

    /**
     * Counts media by type: a case-insensitive "audio" or "video" is counted as such, and every
     * other type, including null or empty, counts as a picture.
     */
    protected void buildMultiPic(final AbsNoteBean noteBean, RecyclerView multPicLayout, final NoteBaseHolder holder ){

        int pic = 0;
        int video = 0;
        int audio = 0;
        for(int w=0;w<noteBean.getMedia().size();w++){
            String type = noteBean.getMedia().get(w).getType();
            if(!TextUtils.isEmpty(type)&&"audio".equalsIgnoreCase(type)){
                audio++;
            }else if(!TextUtils.isEmpty(type)&&"video".equalsIgnoreCase(type)){
                video++;
            }else{
                pic++;
            }

        }

        // The grid is shown when at least one picture or video exists, so a note with only audio
        // shows just the audio strip.
        if(pic+video>=1){
            multPicLayout.setVisibility(View.VISIBLE);
        }else{
            multPicLayout.setVisibility(View.GONE);
        }

        if(audio>0){
            holder.rl_audio.setVisibility(View.VISIBLE);
            // Only the first audio item drives the strip; it is never null past the loop, because
            // audio > 0 means the same case-insensitive match was found.
            NotePicBean audioBean =null;
            for(int w=0;w<noteBean.getMedia().size();w++){
                if("audio".equalsIgnoreCase(noteBean.getMedia().get(w).getType())){
                    audioBean = noteBean.getMedia().get(w);
                    break;
                }
            }
            // The note's voice time wins; the draft duration is used only when the audio item has
            // no id_str, and if neither applies the text is not changed.
            if (!TextUtils.isEmpty(noteBean.getVoiceTime())){
                holder.tv_audio_duration.setText(noteBean.getVoiceTime()+"s");
            }else{
                if (TextUtils.isEmpty(audioBean.getId_str())) {
                    if (!TextUtils.isEmpty(audioBean.getAudioDraftDuration())) {
                        holder.tv_audio_duration.setText(audioBean.getAudioDraftDuration()+"s");
                    }
                }
            }


            // Stopping and showing frame 0 resets an animation a recycled row might still be
            // running; a click stops playback if the animation is running and starts it through
            // Utility.scanAudio otherwise.
            final AnimationDrawable frameAnimatio = (AnimationDrawable) holder.audio.getDrawable();
            frameAnimatio.stop();
            frameAnimatio.selectDrawable(0);
            final NotePicBean finalAudioBean = audioBean;
            holder.audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (frameAnimatio != null && frameAnimatio.isRunning()) {
                        MediaUtil.getInstance().stop();
                    } else {
                        Utility.scanAudio(mContext, finalAudioBean, frameAnimatio);
                    }
                }
            });
        }else{
            holder.rl_audio.setVisibility(View.GONE);
        }

        int j =noteBean.getMediaCount();

        // Works on a copy so the note's media list keeps its order; only the first audio item is
        // removed and only the first video moved, so [pic, audio, video] becomes [pic, video] and
        // then [video, pic].
        List<NotePicBean> list = new ArrayList<>();
        list.addAll(noteBean.getMedia());
        //去掉里面的音频
        for(int k = 0;k < list.size()&&audio>0;k++){
            if("audio".equalsIgnoreCase(list.get(k).getType())){
                list.remove(k);
                break;
            }
        }

        //视频永远放在第一位
        for(int k = 0;k < list.size()&&video>0;k++){
            if("video".equalsIgnoreCase(list.get(k).getType())){
                list.add(0, list.remove(k));
                break;
            }
        }
        // Refilled in place, not reassigned, because this list object is the one given to
        // mNoteMediaAdapter when the holder was built.
        holder.list.clear();
        holder.list.addAll(list);

        holder.multPicLayout.setAdapter(holder.mNoteMediaAdapter);
        holder.mNoteMediaAdapter.notifyDataSetChanged();

    }

    /**
     * Sizes picView to a square a third of the screen width, then acts on the first media item's
     * type, matched in exact case here: no type loads the image, "audio" swaps in the voice
     * animation, and "video" shows the play overlay. Any other type leaves the sized view visible
     * with nothing loaded into it.
     */
    protected  void buildPic(final AbsNoteBean noteBean,ImageView picView,ImageView videoPlay,ImageView audio){
        //获得picView当前的布局属性
        ViewGroup.LayoutParams layout = picView.getLayoutParams();

        layout.height = MeasureScreenUtils.getScreenWidth(getContext()) / 3;
        layout.width = MeasureScreenUtils.getScreenWidth(getContext()) / 3;

        picView.setLayoutParams(layout);
        picView.setVisibility(View.VISIBLE);

        if(TextUtils.isEmpty(noteBean.getMedia().get(0).getType())) {
            videoPlay.setVisibility(View.GONE);
            audio.setVisibility(View.GONE);
            ImageLoaderUtil.getImageLoader().displayImage(noteBean.getMedia().get(0).getThumbnailsUriOrFilePath(), picView, getOptions());
            scanBigImage(picView,noteBean,0);
        }else if ("audio".equals(noteBean.getMedia().get(0).getType())){
            videoPlay.setVisibility(View.GONE);
            picView.setVisibility(View.GONE);
            audio.setVisibility(View.VISIBLE);
            audio.setImageResource(R.drawable.voice_animation);
            final AnimationDrawable frameAnimatio = (AnimationDrawable) audio.getDrawable();

            audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (frameAnimatio != null && frameAnimatio.isRunning()) {
                        MediaUtil.getInstance().stop();
                    } else {
                        Utility.scanAudio(( FragmentActivity)getContext(), noteBean.getMedia().get(0), frameAnimatio);
                    }
                }
            });


        }else if ("video".equals(noteBean.getMedia().get(0).getType())) {
            videoPlay.setVisibility(View.VISIBLE);
            audio.setVisibility(View.GONE);
            // A video with no local path uses its thumbnail URI; a local one shows a frame read
            // from the file.
            if (TextUtils.isEmpty(noteBean.getMedia().get(0).getLocal_path())){
                ImageLoaderUtil.getImageLoader().displayImage(noteBean.getMedia().get(0).getThumbnailsUriOrFilePath(), picView, getOptions());
            }else{
                picView.setImageBitmap(NotePicBean.getBitmapForVideo(noteBean.getMedia().get(0).getLocal_path()));
            }
            scanBigImage(picView,noteBean,0);
        }
    }


    /**
     * On click, a media item without a type opens the large-image viewer at that position with the
     * note's full media list; a typed item plays from its public URL when it has no local path,
     * and from the local file otherwise.
     */
    private void scanBigImage(View view, AbsNoteBean noteBean, int currPosition ){
        final int position = currPosition;
        final AbsNoteBean bean = noteBean;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<NotePicBean> fileList = bean.getMedia();
                if(TextUtils.isEmpty(fileList.get(position).getType())) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ViewLargeImageActivity.class);
                    intent.putExtra("initialPosition", position);
                    intent.putParcelableArrayListExtra("photoList", fileList);
                    getContext().startActivity(intent);
                }else{
                    String videoOrAudiopath =fileList.get(position).getLocal_path();
                    if(TextUtils.isEmpty(videoOrAudiopath)){//网络视频等
                        videoPlayer(fileList.get(position).getPublic_url(),false);
                    }else{//本地视频音频
                        videoPlayer(videoOrAudiopath,true);
                    }
                }
            }
        });
    }

    /**
     * 进行视频预览
     */
    private void videoPlayer(String pathOrUrl,boolean isFilePath ) {
        // The player reads the source kind from "Type", the FileType name as text, and the source
        // from "PathOrUrl".
        Intent i =new Intent();
        i.setClass(getContext(), VideoPlayer.class);
        i.putExtra("Type", (isFilePath ? VideoPlayer.FileType.FILEPATH:VideoPlayer.FileType.WEBURL).toString() );
        i.putExtra("PathOrUrl", pathOrUrl);
        getContext().startActivity(i);
    }


    /**
     * When removeFromAdapterAfterAnimFinish is false the data is left alone and only a refresh
     * happens, after the animation or at once for a row that is off-screen.
     */
    public void removeItem(final int positionInAdapter, final boolean removeFromAdapterAfterAnimFinish){
        if(positionInAdapter < 0   || positionInAdapter > getCount()){
            return;
        }
        Animation animFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.account_delete_slide_out_right);

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if(removeFromAdapterAfterAnimFinish){
                    getData().remove(positionInAdapter);
                }
                notifyDataSetChanged();
            }
        };
        animFadeOut.setAnimationListener(listener);

        // ListView positions count header views, so with 2 headers, adapter position 3 is list
        // position 5; if the first visible position is 4, the row is child 1.
        int paramPos = getListView().getHeaderViewsCount() +  positionInAdapter; //这里需要注意一下，若用户加入了自己的header，需要手动把这些header位置加上，不然会出现不对应的bug。
        int startPos =  getListView().getFirstVisiblePosition();
        int endPos = getListView().getLastVisiblePosition();

        // Off-screen rows have no child view to animate, so the removal and refresh happen at
        // once; the visible range is inclusive of both ends.
        if (paramPos < startPos || paramPos>endPos) {
            if(removeFromAdapterAfterAnimFinish){
                getData().remove(positionInAdapter);
            }
            notifyDataSetChanged();
            return;
        }

        View view = getListView().getChildAt(paramPos - startPos);

        view.startAnimation(animFadeOut);
    }

    /**
     * Built lazily on first use, since the constructor does not set it.
     */
    public DisplayImageOptions getOptions(){
        if(options==null){
            options = ImageLoaderUtil.createListPicDisplayImageOptions();
        }
        return options;
    }

    /**
     * Used for screen size, image loading and starting activities; buildPic's audio branch casts
     * it to FragmentActivity, so it must be one there.
     */
    protected abstract Context getContext();

    protected abstract ListView getListView();

    /**
     * removeItem deletes from this list by adapter position before calling notifyDataSetChanged.
     */
    protected abstract List<? extends AbsNoteBean> getData();

    /**
     * An inner class because each holder builds its own NoteMediaAdapter from the outer adapter's
     * context and its own media list.
     */
    public class  NoteBaseHolder{
        protected ImageView mediaImage;
        public RecyclerView multPicLayout;
        protected ImageView videoPlay;
        //音频
        protected RelativeLayout rl_audio;
        protected TextView tv_audio_duration;
        protected ImageView audio;
        List<NotePicBean> list = new ArrayList<>();
        NoteMediaAdapter mNoteMediaAdapter = new NoteMediaAdapter(mContext,list);

        protected NoteBaseHolder() {}
    }

}
