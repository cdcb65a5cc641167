/*
 * Shows the stored recordings as cards in a RecyclerView and handles actions on them. Counts and
 * items come from DriveFolderCreator on each call, looked up by list position. A tap opens a
 * recording in PlaybackDialog or, in multi-select mode, toggles it in selectedPositions. A long
 * press opens a menu with rename, delete, share, select and, for recordings not yet backed up, a
 * Drive upload through DriveSyncManager, with this adapter as its ConnectionListener. Share and
 * bulk delete act on selectedPositions, then leave multi-select mode, clear the selection and
 * refresh MainActivity's options menu.
 */
package com.bravofen.secret.voice.recorder.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.bravofen.secret.voice.recorder.ConnectionListener;
import com.bravofen.secret.voice.recorder.DriveFolderCreator;
import com.bravofen.secret.voice.recorder.DriveSyncManager;
import com.bravofen.secret.voice.recorder.R;
import com.bravofen.secret.voice.recorder.Recording;
import com.bravofen.secret.voice.recorder.activities.MainActivity;
import com.bravofen.secret.voice.recorder.listeners.RecordingCallback;
import com.bravofen.secret.voice.recorder.fragments.PlaybackDialog;
import com.bravofen.secret.voice.recorder.fragments.RecordListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FileViewerAdapter extends RecyclerView.Adapter implements ConnectionListener, RecordingCallback {
    /**
     * True while taps toggle selection instead of opening playback; the long-press Select option
     * sets it, and sharing or a bulk delete clears it.
     */
    public boolean multiSelectMode = false;

    public static class FileViewHolder extends RecyclerView.ViewHolder {

        /**
         * Mirrors whether this card's position is in selectedPositions; the tap handler uses it to
         * choose between adding and removing.
         */
        protected boolean selected = false;

        protected TextView nameText;
        protected TextView dateText;
        protected TextView lengthText;

        protected CardView cardView;

        public FileViewHolder(View containerView) {
            super(containerView);
            nameText = containerView.findViewById(R.id.file_name_text);
            lengthText = containerView.findViewById(R.id.file_length_text);
            dateText = containerView.findViewById(R.id.file_date_added_text);
            cardView = containerView.findViewById(R.id.card_view);
        }
    }

    Context context;
    Recording currentRecording;
    /**
     * Adapter positions of the selected cards, in the order they were picked; duplicates are not
     * checked.
     */
    public ArrayList<Integer> selectedPositions;
    LinearLayoutManager layoutManager;
    private RecordListFragment recordListFragment;
    private DriveFolderCreator database;

    public FileViewerAdapter(Context context, LinearLayoutManager layoutManager, RecordListFragment recordListFragment) {
        this.context = context;
        database = new DriveFolderCreator(this.context);
        DriveFolderCreator.setListener(this);
        this.layoutManager = layoutManager;
        this.recordListFragment = recordListFragment;
        selectedPositions = new ArrayList<Integer>();
    }

    @Override
    public int getItemCount() {
        // Asked of the database on every call, with no local list, so a change there shows after
        // the next notify call.
        return database.getRecordingCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public FileViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view, viewGroup, false);
        // Replaces context with the parent's context; later dialogs and the casts to MainActivity
        // and FragmentActivity use it.
        context = viewGroup.getContext();
        return new FileViewHolder(itemView);
    }

    /**
     * The target path is the storedLocation preference (external storage by default) plus
     * /SoundRecorder/ plus the new name; for example, storedLocation /storage/x and memo.mp4 give
     * /storage/x/SoundRecorder/memo.mp4. An existing file with that name stops the rename with a
     * toast. Otherwise the database row is renamed only if the file rename succeeds.
     */
    public void renameRecording(int position, String newName) {
        String mFilePath = PreferenceManager.getDefaultSharedPreferences(context).getString("storedLocation", Environment.getExternalStorageDirectory().getAbsolutePath());
        mFilePath += "/SoundRecorder/" + newName;
        File f = new File(mFilePath);
        if (f.exists() && !f.isDirectory()) {
            //file name is not unique, cannot rename file
            Toast.makeText(context, String.format(context.getString(R.string.toast_file_exists), newName), Toast.LENGTH_SHORT).show();
        } else {
            File oldFilePath = new File(getRecording(position).getPath());
            if (oldFilePath.renameTo(f)) {
                database.renameRecording(getRecording(position), newName);
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
        // Every holder comes from inflateViewHolder, so the cast always holds.
        bindViewHolder((FileViewHolder) v, i);
    }

    @Override
    public void onConnectionChanged(boolean connected) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // With no resolution, shows the Google Play services error dialog. Otherwise starts the
        // resolution flow with request code 1, and its result goes to the Activity's
        // onActivityResult. Both paths need the context to be an Activity.
        if (!result.hasResolution()) {
            GoogleApiAvailability.getInstance().getErrorDialog((Activity) context, result.getErrorCode(), 0).show();
            return;
        }
        try {
            result.startResolutionForResult((Activity) context, 1);
        } catch (IntentSender.SendIntentException e) {
            Log.e("SettingsActivity", "Exception while starting resolution activity", e);
        }
    }

    /**
     * Duration is in milliseconds and shown as mm:ss: 125000 ms gives 2 minutes and 125 - 120 = 5
     * seconds, shown as 02:05. Minutes do not wrap, so a two-hour recording shows 120:00.
     */
    public void bindViewHolder(final FileViewHolder holder, int i) {
        currentRecording = getRecording(i);
        long duration = currentRecording.getDuration();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(minutes);

        holder.nameText.setText(currentRecording.getName());
        holder.lengthText.setText(String.format("%02d:%02d", minutes, seconds));
        holder.dateText.setText(DateUtils.formatDateTime(context, currentRecording.getDateAdded(), DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));

        // Colour and holder.selected are set on every bind because holders are recycled; a reused
        // card would otherwise keep another item's highlight.
        if (selectedPositions.contains(i)) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#80FF0000"));
            holder.selected = true;
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.selected = false;
        }
        // Listeners are replaced on each bind and read holder.getAdapterPosition() when they fire,
        // rather than the bound index i, which can be stale after inserts or removals.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!multiSelectMode) {
                    try {
                        PlaybackDialog playbackDialog = new PlaybackDialog().withRecording(getRecording(holder.getAdapterPosition()));
                        playbackDialog.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(),
                                "dialog_playback");
                    } catch (Exception e) {
                        Log.e("FileViewerAdapter", "exception", e);

                    }
                } else {
                    if (!holder.selected) {
                        holder.cardView.setCardBackgroundColor(Color.parseColor("#80FF0000"));
                        selectedPositions.add(holder.getAdapterPosition());
                        holder.selected = true;
                    } else {
                        holder.cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                        holder.selected = false;
                        // Boxing to Integer makes remove delete the matching value; remove(int)
                        // would remove by list index instead.
                        selectedPositions.remove(new Integer(holder.getAdapterPosition()));
                    }
                }
            }
        });

        // Returning true consumes the long press, so the tap listener does not fire as well.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final Recording recording = getRecording(holder.getAdapterPosition());
                Log.d("ContentValues", "Recording Name : " + recording.getName() + " Backup Status : " + recording.getBackupStatus());
                ArrayList<CharSequence> items = new ArrayList<>();
                items.add(context.getString(R.string.dialog_file_rename));
                items.add(context.getString(R.string.dialog_file_delete));
                items.add(context.getString(R.string.dialog_file_share));
                items.add(context.getString(R.string.dialog_file_select));
                // The upload item is added last and only for backup status 0, so index 4 in the
                // click handler exists only for those recordings.
                if (recording.getBackupStatus() == 0) {
                    items.add(context.getString(R.string.dialog_file_drive_backup));
                }
                CharSequence[] cs = items.toArray(new CharSequence[items.size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.dialog_title_options));
                builder.setItems(cs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        /**
                         * Rename 0
                         * Delete 1
                         * Share  2
                         * Select 3
                         * Upload 4
                         */
                        if (item == 0) {
                            showRenameDialog(holder.getAdapterPosition());
                        } else if (item == 1) {
                            showDeleteDialog(holder.getAdapterPosition());
                        } else if (item == 2) {
                            // Share goes through the selection list, so any positions already
                            // selected are shared along with this one, and the list is then
                            // cleared.
                            selectedPositions.add(holder.getAdapterPosition());
                            shareSelectedRecordings();
                        } else if (item == 3) {
                            // Only this card is marked at first; the options menu is rebuilt so
                            // that it reflects the new mode.
                            multiSelectMode = true;
                            holder.cardView.setCardBackgroundColor(Color.parseColor("#80FF0000"));
                            holder.selected = true;
                            ((MainActivity) context).refreshOptionsMenu();
                            selectedPositions.add(holder.getAdapterPosition());
                        } else if (item == 4) {
                            File file = new File(recording.getPath());
                            // Each upload gets a new manager: it connects, creates the Drive
                            // folder if none is stored, then uploads this file and marks this
                            // recording id as backed up.
                            final DriveSyncManager driveSyncManager = new DriveSyncManager(context, FileViewerAdapter.this, true, file, recording.getId());
                            driveSyncManager.connect();
                        }
                    }
                });
                builder.setCancelable(true);
                builder.setNegativeButton(context.getString(R.string.dialog_action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
        });
    }

    public void onQueryChanged(String query) {
    }

    @Override
    public void onRecordingStarted() {
        // Assumes the new recording is last in database order, so it is inserted and scrolled to
        // at count - 1.
        notifyItemInserted(getItemCount() - 1);
        layoutManager.scrollToPosition(getItemCount() - 1);
        if (recordListFragment != null)
            recordListFragment.updateWelcomeMessage();
    }

    @Override
    public void onRecordingStopped() {
        Log.d("FileViewAdapter", "File Renamed");
    }

    public Recording getRecording(int position) {
        return database.getRecording(position);
    }

    public void shareSelectedRecordings() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.multiple_share_option_chooser_title));
        intent.setType("audio/*");

        ArrayList<Uri> uris = new ArrayList<>();
        for (int i : selectedPositions) {
            uris.add(Uri.fromFile(new File(getRecording(i).getPath())));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(intent);

        // Multi-select is reset only after the chooser has been started, so the Uris are collected
        // from the full selection first.
        multiSelectMode = false;
        selectedPositions.clear();
        notifyDataSetChanged();
        ((MainActivity) context).invalidateOptionsMenu();
    }

    /**
     * Asks for confirmation. Yes deletes the database rows, then the files, then redraws the whole
     * list; No only leaves multi-select mode. Ids and Recording objects are gathered for every
     * position before any row is deleted, so each lookup by position sees the list as it was when
     * the user confirmed.
     */
    public void deleteSelectedRecordings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.dialog_title_delete));
        builder.setMessage(context.getString(R.string.dialog_text_multiple_record_delete));
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.dialog_action_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Log.d("FileViewerAdapter", "Selected Recording : " + selectedPositions);
                            ArrayList<Integer> recordingIds = new ArrayList<>();
                            ArrayList<Recording> recordings = new ArrayList<>();
                            for (int i : selectedPositions) {
                                recordingIds.add(getRecording(i).getId());
                                recordings.add(getRecording(i));
                            }
                            for (int i : recordingIds) {
                                Log.d("FileViewerAdapter", "Removing Recording Id : " + i);
                                database.deleteRecording(i);
                            }

                            for (Recording r : recordings) {
                                File f = new File(r.getPath());
                                f.delete();
                            }

                            // The whole list is redrawn because the removed positions may not be
                            // next to each other.
                            notifyDataSetChanged();

                            multiSelectMode = false;
                            selectedPositions.clear();
                            ((MainActivity) context).invalidateOptionsMenu();

                            if (recordListFragment != null)
                                recordListFragment.updateWelcomeMessage();
                        } catch (Exception e) {
                            Log.e("FileViewerAdapter", "exception", e);
                        }
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(context.getString(R.string.dialog_action_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                notifyDataSetChanged();
                multiSelectMode = false;
                selectedPositions.clear();
                ((MainActivity) context).invalidateOptionsMenu();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Deletes the file first, then shows the toast and reads the id through position while the row
     * still exists. The row is removed last, and notifyItemRemoved animates only that card.
     */
    public void deleteRecording(int position) {
        File f = new File(getRecording(position).getPath());
        f.delete();

        Toast.makeText(context, String.format(context.getString(R.string.toast_file_delete), getRecording(position).getName()), Toast.LENGTH_SHORT).show();

        database.deleteRecording(getRecording(position).getId());
        notifyItemRemoved(position);

        if (recordListFragment != null)
            recordListFragment.updateWelcomeMessage();
    }

    public void showRenameDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_rename_file, null);
        final EditText input = view.findViewById(R.id.new_name);

        builder.setTitle(context.getString(R.string.dialog_title_rename));
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.dialog_action_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The trimmed input gets .mp4 appended, so entering " memo " renames
                            // the recording to memo.mp4, and an empty entry gives .mp4.
                            String value = input.getText().toString().trim() + ".mp4";
                            renameRecording(position, value);
                        } catch (Exception e) {
                            Log.e("FileViewerAdapter", "exception", e);
                        }
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(context.getString(R.string.dialog_action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The position was taken when the menu item was chosen, and deleteRecording runs only on Yes.
     */
    public void showDeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.dialog_title_delete));
        builder.setMessage(context.getString(R.string.dialog_text_delete));
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.dialog_action_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            deleteRecording(position);
                        } catch (Exception e) {
                            Log.e("FileViewerAdapter", "exception", e);
                        }
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(context.getString(R.string.dialog_action_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
