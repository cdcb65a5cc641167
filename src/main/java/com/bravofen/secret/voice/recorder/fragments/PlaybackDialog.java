/*
 * Plays one recording in a dialog. withRecording puts the Recording into the arguments, so
 * onCreateDialog can read it even after the fragment is recreated. onCreateDialog shows the name
 * and an mm:ss length, and wires the button to togglePlayback. The MediaPlayer is created and
 * prepared on the first tap, and later taps switch between start and pause. onDismiss releases the
 * player, so reopening the dialog prepares a new one.
 */
package com.bravofen.secret.voice.recorder.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravofen.secret.voice.recorder.R;
import com.bravofen.secret.voice.recorder.Recording;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Plays one recording, passed as a Parcelable argument, with a play/pause button. The player is
 * released when the dialog closes.
 */
public class PlaybackDialog extends DialogFragment {

    private static final String ARG_RECORDING = "recording";
    /**
     * This is null before the first tap and after a release. When it is not null, it has been
     * prepared.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Returns this so the caller can chain it into show().
     */
    public PlaybackDialog withRecording(Recording recording) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_RECORDING, recording);
        setArguments(args);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Recording recording = getArguments().getParcelable(ARG_RECORDING);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_playback, null);
        // Duration is in milliseconds. For example, 65000 gives 1 minute and 65 % 60 = 5 seconds,
        // shown as "01:05". Minutes do not wrap at an hour: 3700000 shows "61:40".
        long duration = recording.getDuration();
        ((TextView) view.findViewById(R.id.playback_name_text)).setText(recording.getName());
        ((TextView) view.findViewById(R.id.playback_length_text)).setText(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) % 60));
        final Button playButton = view.findViewById(R.id.play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback(recording, playButton);
            }
        });
        // The only controls come from the inflated view. The dialog has no buttons of its own.
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    private void togglePlayback(Recording recording, Button playButton) {
        // prepare() runs synchronously on the calling thread before the first start.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(recording.getPath());
                mediaPlayer.prepare();
            } catch (IOException e) {
                Log.e("PlaybackDialog", "prepare() failed", e);
                // On failure the player is released and nulled, so the next tap tries again from
                // scratch. The button text is left as it was.
                releasePlayer();
                return;
            }
        }
        // When playback ends on its own, isPlaying is false, so the next tap calls start again.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setText(R.string.action_play);
        } else {
            mediaPlayer.start();
            playButton.setText(R.string.action_pause);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The player is released before the fragment finishes dismissing, so audio stops when the
        // dialog closes.
        releasePlayer();
        super.onDismiss(dialog);
    }
}
