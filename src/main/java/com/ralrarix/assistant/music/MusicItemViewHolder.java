/*
 * Binds one row of a category's music list, where a track may need downloading before it can play.
 * Binding shows the name, cover and a type-based description, then a download or play icon
 * depending on the file and its download entry, progress while a download runs, and the playing
 * animation and highlight. A tap on the button or the row either plays a downloaded track or, if
 * the adapter is not already downloading, fetches full music info, registers a PENDING download
 * and starts it asynchronously. The download listener then stores a record, updates the row, and
 * either uploads the file or opens the player.
 */
package com.ralrarix.assistant.music;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Download;
import com.ralrarix.assistant.db.greendao.Record;
import com.ralrarix.assistant.download.DownloadCallbackAdapter;
import com.ralrarix.assistant.download.DownloadInfo;
import com.ralrarix.assistant.download.DownloadListener;
import com.ralrarix.assistant.download.DownloadManager;
import com.ralrarix.assistant.download.FileDownloader;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.helper.MusicFileHelper;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.sync.task.PlayTask;
import com.ralrarix.assistant.sync.task.PauseTask;
import com.ralrarix.assistant.sync.task.UploadFileTask;

import java.io.File;

/**
 * Description: 音乐分类列表Item Holder
 */

final class MusicItemViewHolder extends BaseHolder {

    private ImageView avatarView;

    private TextView nameView;

    /**
     * Cached on first bind, like the other view fields, because a holder keeps the same item view
     * when it is recycled.
     */
    TextView progressText;

    /**
     * Shows the download icon, the play icon or the adapter's playing animation. It is hidden
     * while progress is shown.
     */
    ImageView enterButton;

    /**
     * Holds the state shared by every row: selectedPosition, the downloading flag,
     * playingAnimation, and the activity used to open the player.
     */
    final CategoryMusicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.music_item;
    }

    public MusicItemViewHolder(CategoryMusicAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    public final void bind(final Object m) {
        final Music music = (Music) m;
        if (music == null) return;
        // Items without a name or type are skipped, which leaves earlier content in the recycled
        // views.
        if (TextUtils.isEmpty(music.mName) || music.mType == null) return;
        if (progressText == null) {
            progressText = getItemView().findViewById(R.id.progress);
        }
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
        // Uses the same mapping as the local list: KARA shows the artist, LIP the description, and
        // any other type the artist plus the bgm tag.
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
        // The local path is the app dir with the file name appended, with no separator, so it
        // must be built the same way wherever the file is looked for.
        final File file = new File(App.getAppDir() + MusicFileHelper.getFileName(music));
        if (enterButton == null) {
            enterButton = getItemView().findViewById(R.id.enter_btn);
        }
        // The icon is reset to download on every bind, so a recycled holder never keeps a previous
        // row's play icon.
        enterButton.setImageResource(R.drawable.general_ic_download_normal);
        // Both checks must pass. A file on disk whose download entry is missing, or not SUCCEED
        // (for example still RUNNING), keeps the download icon.
        if (file.exists() && isDownloaded(music)) {
            enterButton.setImageResource(R.drawable.general_ic_smallplay_normal);
        }
        // Looked up by file name, the same identity under which the download is registered below.
        Download download = App.getDownloadManager().getDownload(MusicFileHelper.getFileName(music));
        // A RUNNING entry hides the button behind the progress text, so a row rebound mid-download
        // still shows progress instead of the button.
        if (download != null && download.getStatus() == DownloadInfo.State.RUNNING.ordinal()) {
            progressText.setVisibility(View.VISIBLE);
            enterButton.setVisibility(View.GONE);
        } else {
            progressText.setVisibility(View.GONE);
            enterButton.setVisibility(View.VISIBLE);
        }
        // The new animation drawable is stored on the adapter and shared by all rows. The identity
        // check below therefore matches only the row bound most recently as playing.
        if (App.getMusicPlayer().isPlaying()
                && App.getMusicPlayer().getPlayingFilePath().equals(file.getPath())) {
            adapter.playingAnimation = (AnimationDrawable)
                    getItemView().getResources().getDrawable(R.drawable.music_play);
            enterButton.setImageDrawable(adapter.playingAnimation);
            getItemView().setBackgroundColor(getItemView().getResources().getColor(R.color.color_7));
            // Started through a post so it runs after the drawable has been set, on a later pass
            // of the main loop.
            getItemView().post(new Runnable() {
                @Override
                public void run() {
                    adapter.playingAnimation.start();
                }
            });
        } else {
            // When nothing is playing here, the highlight follows the adapter's selectedPosition,
            // which both click handlers set.
            if (adapter.selectedPosition == position) {
                getItemView().setBackgroundColor(getItemView().getResources().getColor(R.color.color_7));
            } else {
                getItemView().setBackgroundColor(Color.TRANSPARENT);
            }
        }
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal only while this button shows the adapter's current animation. In that case
                // the track is paused and its position is reported in a PauseTask.
                if (enterButton.getDrawable() == adapter.playingAnimation) {
                    App.getMusicPlayer().pause();
                    new PauseTask(App.getMusicPlayer().getCurrentPosition(),
                            MusicFileHelper.getFileName(music),
                            DownloadRequest.Type.MUSIC.ordinal()).run();
                    adapter.notifyDataSetChanged();
                } else {
                    // The selection is recorded before branching, so even a refused or started
                    // download moves the highlight on the next rebind.
                    adapter.selectedPosition = position;
                    // Playable only when both the file and a SUCCEED entry exist. Then the handler
                    // opens the player screen, plays, runs a PlayTask and rebinds every row.
                    if (file.exists() && isDownloaded(music)) {
                        MusicPlayActivity.start(music, adapter.activity);
                        App.getMusicPlayer().play(music);
                        new PlayTask(MusicFileHelper.getFileName(music),
                                DownloadRequest.Type.MUSIC.ordinal(),
                                new Gson().toJson(music)).run();
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                    } else {
                        // Only one download runs at a time per adapter. A second request while the
                        // flag is set only shows a toast.
                        if (adapter.downloading) {
                            Toast.makeText(getItemView().getContext(),
                                    R.string.download_not_completed, Toast.LENGTH_SHORT).show();
                        } else {
                            // Progress replaces the button immediately, before the info request
                            // answers.
                            progressText.setVisibility(View.VISIBLE);
                            enterButton.setVisibility(View.GONE);
                            adapter.downloading = true;
                            // The row's views are written only while this holder still shows the
                            // row the download started from, not after it was recycled.
                            final int row = position;
                            MusicFileHelper.requestMusicInfo(music, new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    // This Music from the response shadows the tapped one. The
                                    // request, the stored extra and the player screen opened on
                                    // success all use the fetched data, while the file path still
                                    // comes from the tapped item.
                                    final Music music = (Music) response;
                                    DownloadRequest request = new DownloadRequest();
                                    request.url = music.mUrl;
                                    // The file name is the download identity, and also the key
                                    // that bind and isDownloaded later look up.
                                    request.identity = MusicFileHelper.getFileName(music);
                                    request.filePath = file.getPath();
                                    request.name = file.getName();
                                    // The music is kept as JSON in extra. LocalMusicRequest later
                                    // decodes this same field back into a Music for the local
                                    // list.
                                    request.extra = new Gson().toJson(music);
                                    DownloadManager downloadManager = App.getDownloadManager();
                                    DownloadListener listener = new DownloadListener() {
                                        @Override
                                        public void onStateChanged(DownloadInfo info) {
                                            switch (info.state) {
                                                // On success a Record is written or replaced with
                                                // operation 0, the md5, the type and the extra JSON,
                                                // with the file's name as its path.
                                                case SUCCEED: {
                                                    Record record = new Record();
                                                    record.setFilePath(info.request.name);
                                                    record.setLastModifiedTimestamp(System.currentTimeMillis());
                                                    record.setOperation(0);
                                                    record.setMd5(info.md5);
                                                    record.setType(info.request.type.ordinal());
                                                    record.setExtra(info.request.extra);
                                                    DatabaseManager.getInstance().insertOrReplaceRecord(record);
                                                    // Only this holder's own views switch back to the
                                                    // play icon. A recycled holder is left for its next
                                                    // bind to set.
                                                    if (position == row) {
                                                        enterButton.setVisibility(View.VISIBLE);
                                                        progressText.setVisibility(View.GONE);
                                                        enterButton.setImageResource(R.drawable.general_ic_smallplay_normal);
                                                    }
                                                    // While connected, the file is uploaded with its md5
                                                    // and the user is told to wait for sync. The player
                                                    // screen opens right away only when not connected.
                                                    if (ConnectionManager.getInstance().isConnected()) {
                                                        new UploadFileTask(info.request.name, info.md5,
                                                                info.request.extra, info.request.type.ordinal()).run();
                                                        Toast.makeText(adapter.activity, R.string.waiting_for_sync,
                                                                Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        MusicPlayActivity.start(music, adapter.activity);
                                                    }
                                                    // The flag is cleared on SUCCEED, on FAILED or
                                                    // CANCELED, and on the info request's error. Any
                                                    // other state leaves it set.
                                                    adapter.downloading = false;
                                                    break;
                                                }
                                                case FAILED:
                                                case CANCELED:
                                                    showButton(row);
                                                    adapter.downloading = false;
                                                    break;
                                                // Intermediate states such as PENDING or RUNNING
                                                // change nothing here, because progress arrives
                                                // through onProgress.
                                                default:
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onProgress(DownloadInfo info) {
                                            if (position == row) {
                                                progressText.setVisibility(View.VISIBLE);
                                                enterButton.setVisibility(View.GONE);
                                                // The percentage is truncated to an int: 512000 of
                                                // 2048000 bytes gives 25. With totalBytes 0, the
                                                // float division gives NaN for 0 bytes downloaded or
                                                // Infinity otherwise, and the cast turns these into
                                                // 0 or Integer.MAX_VALUE.
                                                progressText.setText(String.valueOf(
                                                        (int) (info.downloadedBytes * 1.0F / info.totalBytes * 100.0F)));
                                            }
                                        }
                                    };
                                    // The PENDING entry is put under the same identity that bind
                                    // and isDownloaded query, before the asynchronous download
                                    // starts.
                                    Download download = new Download();
                                    download.setIdentity(request.identity);
                                    download.setUrl(request.url);
                                    download.setFile_path(request.filePath);
                                    download.setStatus(DownloadInfo.State.PENDING.ordinal());
                                    download.setType(request.type.ordinal());
                                    download.setExtra(request.extra);
                                    downloadManager.putDownload(request.identity, download);
                                    FileDownloader.downloadAsync(request,
                                            new DownloadCallbackAdapter(downloadManager, listener));
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On error the flag is cleared, the button is restored for the
                                    // original row, and any file at the target path is deleted,
                                    // ignoring the result.
                                    adapter.downloading = false;
                                    showButton(row);
                                    Toast.makeText(App.getAppContext(),
                                            " 下载出错 " + error.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                    //noinspection ResultOfMethodCallIgnored
                                    file.delete();
                                }
                            });
                        }
                    }
                }
            }
        });
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While connected, a row tap is refused unless synced is set. The button above
                // has no such check.
                if (ConnectionManager.getInstance().isConnected() &&
                        !ConnectionManager.getInstance().synced) {
                    Toast.makeText(getItemView().getContext(),
                            R.string.waiting_for_sync_completed, Toast.LENGTH_SHORT).show();
                } else {
                    // From here on, a row tap repeats the button's non-pause branch step for step,
                    // so a change to one path needs the same change in the other.
                    adapter.selectedPosition = position;
                    if (file.exists() && isDownloaded(music)) {
                        MusicPlayActivity.start(music, adapter.activity);
                        App.getMusicPlayer().play(music);
                        new PlayTask(MusicFileHelper.getFileName(music),
                                DownloadRequest.Type.MUSIC.ordinal(),
                                new Gson().toJson(music)).run();
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                    } else {
                        if (adapter.downloading) {
                            Toast.makeText(getItemView().getContext(), R.string.download_not_completed,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            progressText.setVisibility(View.VISIBLE);
                            enterButton.setVisibility(View.GONE);
                            adapter.downloading = true;
                            final int row = position;
                            MusicFileHelper.requestMusicInfo(music, new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    final Music music = (Music) response;
                                    DownloadRequest request = new DownloadRequest();
                                    request.url = music.mUrl;
                                    request.identity = MusicFileHelper.getFileName(music);
                                    request.filePath = file.getPath();
                                    request.name = file.getName();
                                    request.extra = new Gson().toJson(music);
                                    DownloadManager downloadManager = App.getDownloadManager();
                                    DownloadListener listener = new DownloadListener() {
                                        @Override
                                        public void onStateChanged(DownloadInfo info) {
                                            switch (info.state) {
                                                case SUCCEED: {
                                                    Record record = new Record();
                                                    record.setFilePath(info.request.name);
                                                    record.setLastModifiedTimestamp(System.currentTimeMillis());
                                                    record.setOperation(0);
                                                    record.setMd5(info.md5);
                                                    record.setType(info.request.type.ordinal());
                                                    record.setExtra(info.request.extra);
                                                    DatabaseManager.getInstance().insertOrReplaceRecord(record);
                                                    if (position == row) {
                                                        enterButton.setVisibility(View.VISIBLE);
                                                        progressText.setVisibility(View.GONE);
                                                        enterButton.setImageResource(R.drawable.general_ic_smallplay_normal);
                                                    }
                                                    if (ConnectionManager.getInstance().isConnected()) {
                                                        new UploadFileTask(info.request.name, info.md5,
                                                                info.request.extra, info.request.type.ordinal()).run();
                                                        Toast.makeText(adapter.activity, R.string.waiting_for_sync,
                                                                Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        MusicPlayActivity.start(music, adapter.activity);
                                                    }
                                                    adapter.downloading = false;
                                                    break;
                                                }
                                                case FAILED:
                                                case CANCELED:
                                                    showButton(row);
                                                    adapter.downloading = false;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onProgress(DownloadInfo info) {
                                            if (position == row) {
                                                progressText.setVisibility(View.VISIBLE);
                                                enterButton.setVisibility(View.GONE);
                                                progressText.setText(String.valueOf(
                                                        (int) (info.downloadedBytes * 1.0F / info.totalBytes * 100.0F)));
                                            }
                                        }
                                    };
                                    Download download = new Download();
                                    download.setIdentity(request.identity);
                                    download.setUrl(request.url);
                                    download.setFile_path(request.filePath);
                                    download.setStatus(DownloadInfo.State.PENDING.ordinal());
                                    download.setType(request.type.ordinal());
                                    download.setExtra(request.extra);
                                    downloadManager.putDownload(request.identity, download);
                                    FileDownloader.downloadAsync(request,
                                            new DownloadCallbackAdapter(downloadManager, listener));
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    adapter.downloading = false;
                                    showButton(row);
                                    Toast.makeText(App.getAppContext(),
                                            " 下载出错 " + error.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                    //noinspection ResultOfMethodCallIgnored
                                    file.delete();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Brings the button back in place of the progress, while this holder still shows the row.
     */
    private void showButton(int row) {
        if (position == row) {
            enterButton.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.GONE);
        }
    }

    /**
     * Checks only the download table: it returns true when this music's file name has an entry
     * with status SUCCEED. Callers pair it with file.exists().
     */
    private static boolean isDownloaded(Music music) {
        Download download = App.getDownloadManager().getDownload(MusicFileHelper.getFileName(music));
        return download != null && download.getStatus() == DownloadInfo.State.SUCCEED.ordinal();
    }

}
