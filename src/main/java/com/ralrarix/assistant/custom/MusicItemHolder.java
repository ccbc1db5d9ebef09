/*
 * Binds one saved custom record to a grid cell of CustomFragment and handles its taps. A cell is
 * highlighted when its record is what plays: a sound through the app's MediaPlayer, matched by
 * asset path, or a music file through the app's music player, matched by app directory plus
 * identity. A tap on a music record pauses or starts that track; a tap on a sound pauses, resumes
 * or starts it from the app's assets; each change is first reported through a sync task. A long
 * press opens a dialog to replace the record, clear it or cancel.
 */
package com.ralrarix.assistant.custom;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.sync.task.PlayTask;
import com.ralrarix.assistant.sync.task.PauseTask;
import com.ralrarix.assistant.sync.task.ResumeTask;
import com.ralrarix.assistant.sync.task.StopTask;
import com.ralrarix.assistant.db.greendao.UserRecord;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.model.MusicItem;
import com.ralrarix.assistant.music.helper.MusicFileHelper;
import com.ralrarix.assistant.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

final class MusicItemHolder extends BaseHolder<MusicItem> {
	
    /**
     * Gives access to the context, the adapter and the state handler, and is used to start the
     * replace screen.
     */
    final CustomFragment fragment;

    public MusicItemHolder(CustomFragment custom, View contentView) {
        super(contentView);
        fragment = custom;
    }

    
	@Override
	public final void bind(final MusicItem item) {
		final TextView nameView = getItemView().findViewById(R.id.name);
		nameView.setText(item.mName);

		// && binds tighter than ||, so either test on its own highlights the cell.
		if (App.getMediaPlayer().isPlaying() && item.mFilePath.equals(App.getPlayingSoundPath()) 
				|| App.getMusicPlayer().isPlaying() && App.getMusicPlayer().getPlayingFilePath().equals(App.getAppDir()+item.mFilePath)) {
			highlight(nameView);
		} else {
			unhighlight(nameView);			
		}			
		
		// A fresh listener on each bind captures this row's item and name view, so a recycled cell
		// never acts on the record it showed before.
		getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Records of the MUSIC type are files under the app directory; every other
					// type is played as an asset sound.
					if (item.mType == DownloadRequest.Type.MUSIC.ordinal()) {
						File file = new File(App.getAppDir() + item.mFilePath);
						if (!file.exists()) {
                			Toast.makeText(fragment.getContext(), R.string.file_deleted, Toast.LENGTH_SHORT).show();
							return;
						}
						// Taps are refused while connected but not yet synced; with no connection,
						// playback goes ahead.
						if (ConnectionManager.getInstance().isConnected() && !ConnectionManager.getInstance().synced) {
							Toast.makeText(getItemView().getContext(), R.string.waiting_for_sync_completed, Toast.LENGTH_SHORT).show();
							return;
						}
						// Any sound is stopped first and its path cleared so it does not play
						// under the music; a failure here is ignored so the music can still start.
						try {
							MediaPlayer mediaPlayer = App.getMediaPlayer();
							App.setPlayingSoundPath("");
							mediaPlayer.stop();
							mediaPlayer.reset();
						} catch (Exception e) {}
						// A second tap on the playing track pauses it, passing the position and
						// identity to the PauseTask before the local pause.
						if (App.getMusicPlayer().isPlaying() && App.getMusicPlayer().getPlayingFilePath().equals(file.getPath())) {
							PauseTask info = new PauseTask(App.getMusicPlayer().getCurrentPosition(), 
								item.mFilePath, item.mType);
							info.run();
							App.getMusicPlayer().pause();
						} else {
	                        // Otherwise the track comes from the JSON in mExtra; a null result
	                        // ends the tap.
	                        Music music = new Gson().fromJson(item.mExtra, Music.class);
	                        if (music == null) {
	                        	return;
	                        }
	                        PlayTask playTask = new PlayTask(MusicFileHelper.getFileName(music), 
	                        		DownloadRequest.Type.MUSIC.ordinal(), new Gson().toJson(music));
	                        playTask.run();
							// Adds a -1 footer once when the last item is not already one,
							// matching the footer CustomRecordRequest adds when the player is
							// active.
							if (fragment.getAdapter().getItem(fragment.getAdapter().getDataItemCount() - 1).mType != -1) {
								MusicItem endItem = new MusicItem();
								endItem.mType = -1;
								fragment.getAdapter().addItem(fragment.getAdapter().getDataItemCount(), endItem);
							}
							App.getMusicPlayer().play(music);
						}										
					} else {
						MediaPlayer mediaPlayer = App.getMediaPlayer();
						// Three cases: this sound is playing, so pause; it is the current sound
						// but not playing, so resume from the current position; or it is another
						// sound, so start it fresh.
						if (mediaPlayer.isPlaying() && item.mFilePath.equals(App.getPlayingSoundPath())) {
							mediaPlayer.pause();
							PauseTask info = new PauseTask(
									mediaPlayer.getCurrentPosition(), item.mFilePath, item.mType);
							info.run();
							unhighlight(nameView);
						} else if (item.mFilePath.equals(App.getPlayingSoundPath())) {
							ResumeTask resumeTask = new ResumeTask(
									mediaPlayer.getCurrentPosition(), item.mFilePath, item.mType);
							resumeTask.run();
							mediaPlayer.start();
							highlight(nameView);
						} else {
							// Music is stopped and hidden first, and reset returns the MediaPlayer
							// to the idle state that setDataSource needs.
							App.getMusicPlayer().stop();
							StopTask stopTask = new StopTask();
                            stopTask.run();
							mediaPlayer.reset();
							App.getMusicPlayer().hide();
							PlayTask playTask = new PlayTask(
									item.mFilePath, DownloadRequest.Type.SOUND.ordinal());
                            playTask.run();
							// The identity is an asset path here; the descriptor is closed once
							// the player has its data source.
							AssetFileDescriptor afd = fragment.getContext().getAssets().openFd(
									item.mFilePath);
							mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
									afd.getLength());
							afd.close();
							// Set before prepare, so a failing prepare leaves a path that the
							// catch below clears.
							App.setPlayingSoundPath(item.mFilePath);
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mediaPlayer.prepare();
							// On a natural end the path is cleared and a STOP event posted, which
							// makes CustomMusicListAdapter redraw all cells.
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public final void onCompletion(MediaPlayer mp) {
									App.setPlayingSoundPath("");
						        	unhighlight(nameView);
						    		EventBus.getDefault().post(new PlayerEvent(PlayerEvent.State.STOP, DownloadRequest.Type.SOUND.ordinal(), 
						    				item.mFilePath));
								}
							});		
							mediaPlayer.start();
							// Redraws all cells so the cell that was playing before loses its
							// highlight.
							fragment.adapter.notifyDataSetChanged();							
						}
					}					
				} catch (Exception e) {
					// Any failure, including a missing asset, is logged and the tap is dropped; the
					// playing path is cleared, so the next tap loads the sound again.
					App.setPlayingSoundPath("");
					Log.d("testtttttt", "tap failed", e);
				}
			}
		});
		
		// The dialog is built on each long press; its buttons are looked up after show, when the
		// dialog's content exists, and each button is optional.
		getItemView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getItemView()
						.getContext());
				View view = DensityUtils.inflate(getItemView().getContext(),
						R.layout.operate_custom_item);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.MATCH_PARENT;
				params.gravity = Gravity.CENTER;
				view.setLayoutParams(params);
				builder.setView(view);
				final AlertDialog operateDialog = builder.setCancelable(true).create();
				operateDialog.show();
				operateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C0000000")));
				
				View replaceButton = operateDialog.findViewById(R.id.replace);
				if (replaceButton != null) {
					replaceButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(fragment.getContext(), AddCustomActivity.class);
							intent.putExtra("enterType", 3);
							// position is this holder's position field, which travels through
							// CustomMusicTabFragment to MusicViewHolder, so the new track is saved
							// for this slot.
							intent.putExtra("position", position);
							fragment.startActivity(intent);
							operateDialog.dismiss();						
						}
					});
				}
				
				View clearButton = operateDialog.findViewById(R.id.clear_button);
				if (clearButton != null) {
					clearButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							String identity = item.mFilePath;
					    	UserRecordCache cache = App.getUserRecordCache();
					    	// The record's stored position is taken as its list index, which holds
					    	// because positions are renumbered to indexes after every load and
					    	// removal.
					    	UserRecord record = cache.recordsByIdentity.remove(identity);
					    	// The list index is only used when it is inside the list.
					    	if (record != null && record.getPosition() < cache.recordList.size()) {
					            cache.recordList.remove((int) record.getPosition());	
					    	}
					    	// Renumbering keeps position equal to list index: with three records,
					    	// clearing index 1 moves the one at index 2 to position 1.
					    	cache.recordsByIdentity.clear();
					        for (int i = 0; i < cache.recordList.size(); i++) {
					        	UserRecord record2 = cache.recordList.get(i);
					            record2.setPosition(i);
					            cache.recordsByIdentity.put(record2.getIdentity(), record2);
					        }
					        // The identity is handed to the cache's handler, so that work runs as
					        // a later message rather than inside this click.
					        cache.handler.post(new UserRecordCache$4(cache, identity));	
					        fragment.adapter.removeItem(item);
					        // When the last item is removed, showEmptyTip is called, which this
					        // fragment uses to show the no-custom tip.
					        if (fragment.adapter.getItems() == null || fragment.adapter.getItems().isEmpty()) {
					        	fragment.stateHandler.showEmptyTip();
					        }
							operateDialog.dismiss();						
						}
					});
				}
				
				View cancelButton = operateDialog.findViewById(R.id.cancel_button);
				if (cancelButton != null) {
					cancelButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View view) {
							operateDialog.dismiss();
						}
					});
				}
				
				// Consumed, so releasing the press does not also fire the click.
				return true;
			}
		});	
	}
	
    /**
     * Every bind calls this or unhighlight, so a recycled cell never keeps the look of its last
     * record.
     */
    void highlight(TextView textView) {
		getItemView().setBackground(getItemView().getResources().getDrawable(R.drawable.color9_button_bg));
        textView.setTextColor(getItemView().getResources().getColor(R.color.color_1));
    }

    void unhighlight(TextView textView) {
		getItemView().setBackground(getItemView().getResources().getDrawable(R.drawable.color4_button_bg));
        textView.setTextColor(getItemView().getResources().getColor(R.color.color_2));
    }
	
	@Override
	protected final int getLayoutId() {
		return R.layout.custom_item;
	}
}
