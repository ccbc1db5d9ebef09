/*
 * Binds one track to a row of the chooser's music tab and turns a tap on its add button into a
 * saved custom record. Views are looked up once and cached in fields, except the description and
 * tag views. The click builds a UserRecord from the track, stamped with the adapter's slot
 * position and the current time, hands it to the app's user record cache and closes the chooser
 * activity.
 */
package com.ralrarix.assistant.custom;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.db.greendao.UserRecord;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.helper.MusicFileHelper;

final class MusicViewHolder extends BaseHolder<Music> {
	
    private ImageView addButton;
    private ImageView avatarView;
    final CustomMusicAdapter adapter;
    private TextView nameView;
    
    public MusicViewHolder(CustomMusicAdapter custom, View contentView) {
        super(contentView);
        adapter = custom;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.music_item;
    }

    @Override
    public final void bind(final Music music) {
        // Rows without a name or type are left unbound, keeping whatever the recycled view last
        // showed, but lose the add listener so they never save the track bound before.
        if (music != null && !TextUtils.isEmpty(music.mName) && music.mType != null) {
            // Looked up once and kept, so later binds of the recycled view skip findViewById.
            if (nameView == null) {
                nameView = getItemView().findViewById(R.id.name);
            }
            nameView.setText(music.mName);

            if (avatarView == null) {
                avatarView = getItemView().findViewById(R.id.avatar);
            }
            Glide.with(getItemView().getContext()).load(music.mAvatarUrl).centerCrop().dontAnimate().into(avatarView);

            TextView descriptionView = getItemView().findViewById(R.id.description);
            TextView tagView = getItemView().findViewById(R.id.tag);

            // KARA rows show the artist, LIP rows the description, and every other type shows the
            // artist plus a visible BGM tag.
            switch (music.mType) {
                case KARA:
                    descriptionView.setText(music.mArtist);
                    tagView.setVisibility(View.GONE);
                    break;
                case LIP:
                    descriptionView.setText(music.mDescription);
                    tagView.setVisibility(View.GONE);
                    break;
                default:
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(R.string.music_bgm);
                    descriptionView.setText(music.mArtist);
                    break;
            }

            // The icon is set only when the button is first found; later binds reuse it.
            if (addButton == null) {
                addButton = getItemView().findViewById(R.id.enter_btn);
                addButton.setImageResource(R.drawable.general_ic_add_normal);
            }
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserRecord userRecord = new UserRecord();
                    // The identity is the track's file name, the same value MusicItemHolder
                    // appends to the app directory to find the file.
                    userRecord.setIdentity(MusicFileHelper.getFileName(music));
                    userRecord.setName(music.mName);
                    userRecord.setType(DownloadRequest.Type.MUSIC.ordinal());
                    // The slot comes from the position extra, -1 when the chooser was opened
                    // without one.
                    userRecord.setPosition(adapter.position);
                    // The whole track is kept as JSON, which MusicItemHolder parses back before
                    // playing.
                    userRecord.setExtra(new Gson().toJson(music));
                    userRecord.setLastModifiedTimestamp(System.currentTimeMillis());
                    App.getUserRecordCache().saveUserRecord(userRecord);
                    adapter.activity.finish();
                }
            });
        } else if (addButton != null) {
            addButton.setOnClickListener(null);
        }
    }
}
