/*
 * Binds one row of downloaded music and handles its taps. Binding fills the name, the cover and a
 * description chosen by music type, then marks the row: an animated icon and highlight if the
 * player is playing this track's file, a highlight with a play icon if the adapter's playingIndex
 * points here, and otherwise a transparent background. Tapping the row or the play button opens
 * MusicPlayActivity, starts playback, runs a PlayTask and records the position in the adapter; the
 * play button pauses instead while it shows this holder's animation. The delete button asks for
 * confirmation, then removes the file, the list item, the download entry and marks the sync
 * record.
 */
package com.ralrarix.assistant.music;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Record;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.helper.MusicFileHelper;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.sync.task.PlayTask;
import com.ralrarix.assistant.sync.task.FileDeletedTask;
import com.ralrarix.assistant.sync.task.PauseTask;
import com.ralrarix.assistant.utils.DensityUtils;

import java.io.File;

final class LocalMusicViewHolder extends BaseHolder {

    private ImageView avatarView;

    private TextView nameView;

    /**
     * Set only when this row is bound as playing. The play button compares its current drawable
     * against it by identity to choose between pause and play.
     */
    AnimationDrawable playingAnimation;

    final LocalMusicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.local_music_item;
    }

    public LocalMusicViewHolder(LocalMusicAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    public final void bind(final Object m) {
        final Music music = (Music) m;
        if (music == null) return;
        // Items without a name or type are left unbound, so the recycled views keep whatever they
        // showed before.
        if (TextUtils.isEmpty(music.mName) || music.mType == null) return;
        if (nameView == null) {
            nameView = getItemView().findViewById(R.id.name);
        }
        nameView.setText(music.mName);
        if (avatarView == null) {
            avatarView = getItemView().findViewById(R.id.avatar);
        }
        Glide.with(getItemView().getContext()).load(music.mAvatarUrl).centerCrop()
                .dontAnimate().into(avatarView);
        TextView descView = getItemView().findViewById(R.id.description);
        TextView tagView = getItemView().findViewById(R.id.tag);
        // KARA shows the artist and LIP the description. BGM and any other type show the artist
        // plus the bgm tag.
        switch (music.mType) {
            case KARA:
                descView.setText(music.mArtist);
                tagView.setVisibility(View.GONE);
                break;
            case LIP:
                descView.setText(music.mDescription);
                tagView.setVisibility(View.GONE);
                break;
            case BGM:
            default:
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(R.string.music_bgm);
                descView.setText(music.mArtist);
                break;
        }
        // Same app-dir-plus-file-name path that the player reports, so the playing check
        // matches.
        final File file = new File(App.getAppDir() + MusicFileHelper.getFileName(music));
        final ImageView playButton = getItemView().findViewById(R.id.play);
        // The row gets the animation only when playback is active and the player's file path
        // equals this row's path string exactly.
        if (App.getMusicPlayer().isPlaying()
                && App.getMusicPlayer().getPlayingFilePath().equals(file.getPath())) {
            playingAnimation = (AnimationDrawable)
                    getItemView().getResources().getDrawable(R.drawable.music_play);
            playButton.setImageDrawable(playingAnimation);
            getItemView().setBackgroundColor(getItemView().getResources().getColor(R.color.color_7));
            // Starting is deferred through a post, so it runs on a later pass of the main loop,
            // after the drawable has been set on the view.
            getItemView().post(new Runnable() {
                @Override
                public void run() {
                    playingAnimation.start();
                }
            });
        } else {
            // Here the player is not playing but the adapter still marks this row, for example
            // after a pause event, so the row stays highlighted with the static play icon. If
            // onEvent set playingIndex to 3, only the holder at position 3 gets color_7.
            if (adapter.playingIndex == position) {
                getItemView().setBackgroundColor(getItemView().getResources().getColor(R.color.color_7));
                // Clearing first drops any animation drawable left from an earlier binding of this
                // recycled holder before the static icon is set.
                playButton.setImageDrawable(null);
                playButton.setImageResource(R.drawable.general_ic_smallplay_normal);
            } else {
                getItemView().setBackgroundColor(Color.TRANSPARENT);
                playButton.setImageDrawable(null);
                playButton.setImageResource(R.drawable.general_ic_smallplay_normal);
            }
        }
        final View deleteButton = getItemView().findViewById(R.id.delete);
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is refused while connected unless synced is set.
                if (ConnectionManager.getInstance().isConnected()
                        && !ConnectionManager.getInstance().synced) {
                    Toast.makeText(getItemView().getContext(), R.string.waiting_for_sync_completed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Opens the player screen, starts local playback, and runs a PlayTask with the
                    // file name, the MUSIC type ordinal and the music as JSON.
                    MusicPlayActivity.start( music, adapter.activity);
                    App.getMusicPlayer().play(music);
                    new PlayTask(MusicFileHelper.getFileName(music),
                            DownloadRequest.Type.MUSIC.ordinal(), new Gson().toJson(music)).run();
                    // Marking this position and rebinding all rows moves the highlight here at
                    // once, without waiting for a PlayerEvent.
                    adapter.playingIndex = position;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the drawable assigned during a playing bind is equal here. A row bound as
                // not playing has a resource icon instead, so it always takes the play branch.
                if (playButton.getDrawable() == playingAnimation) {
                    App.getMusicPlayer().pause();
                    // The current position is read after pausing and sent, together with the file
                    // name and the MUSIC type, in a PauseTask.
                    new PauseTask(App.getMusicPlayer().getCurrentPosition(),
                            MusicFileHelper.getFileName(music),
                            DownloadRequest.Type.MUSIC.ordinal()).run();
                    // Rebinding lets the row drop its animation, because bind checks isPlaying
                    // again.
                    adapter.notifyDataSetChanged();
                } else {
                    MusicPlayActivity.start( music, adapter.activity);
                    App.getMusicPlayer().play(music);
                    new PlayTask(MusicFileHelper.getFileName(music),
                            DownloadRequest.Type.MUSIC.ordinal(), new Gson().toJson(music)).run();
                    adapter.playingIndex = position;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getItemView().getContext());
                //noinspection ConstantConditions
                View dialogView = DensityUtils.inflate(getItemView().getContext(),
                        R.layout.music_item_delete);
                // The dialog content is sized to match its parent and centered, and is shown over
                // a translucent dark backdrop set after show.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.CENTER;
                dialogView.setLayoutParams(params);
                builder.setView(dialogView);
                // The dialog is cancelable, so the back key also closes it without deleting
                // anything.
                final AlertDialog dialog = builder.setCancelable(true).create();
                dialog.show();
                //noinspection ConstantConditions
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.parseColor("#C0000000")));
                // The buttons are looked up in the shown dialog. If the layout lacks one, that
                // button simply gets no listener.
                View delete = dialog.findViewById(R.id.delete);
                if (delete != null) {
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The file name is the record key, download key and deletion id.
                            String fileName = MusicFileHelper.getFileName(music);
                            //noinspection ResultOfMethodCallIgnored
                            new File(App.getAppDir() + fileName).delete();
                            dialog.dismiss();
                            // Removing the item from the adapter updates the list right away,
                            // before the database work below.
                            adapter.removeItem(music);
                            Record record = DatabaseManager.getInstance().getRecord(fileName);
                            // An existing record is kept and marked with operation 1 and a fresh
                            // timestamp instead of being removed. With no record this step is
                            // skipped.
                            if (record != null) {
                                record.setOperation(1);
                                record
                                        .setLastModifiedTimestamp(System.currentTimeMillis());
                                DatabaseManager.getInstance().insertOrReplaceRecord(record);
                            }
                            // The download entry for the same name is dropped, so the category
                            // list's isDownloaded check no longer finds it. FileDeletedTask then
                            // reports the name.
                            DatabaseManager.getInstance().deleteDownload(fileName);
                            new FileDeletedTask(fileName).run();
                        }
                    });
                }
                View cancel = dialog.findViewById(R.id.cancel_button);
                if (cancel != null) {
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

}
