/*
 * Streams a video whose path arrives in the fragment arguments under "url_video" and is appended
 * to G.videoBaseUrl. onCreateView reads the argument, looks up the views, then calls loadVideo.
 * loadVideo attaches playback controls, sets the address and starts playing once the player
 * reports it is prepared. At that point it also hides the progress bar.
 */
package com.daltetro.daltetro.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.daltetro.daltetro.G;
import com.daltetro.daltetro.R;

public class PlayVideoFragment extends Fragment {
    private ProgressBar progressBar;
    VideoView videoView;
    String videoUrl = "";

    private void loadVideo() {
        try {
            MediaController mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(videoView);
            // Plain string concatenation, so the argument must already be the path relative to the
            // base, with separators matching what the base ends with.
            Uri video = Uri.parse(G.videoBaseUrl+videoUrl);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Close the progress bar and play the video
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setVisibility(View.INVISIBLE);
                    videoView.start();
                }
            });
        } catch (Exception ex) {
            // Hides the spinner so it does not keep turning when setup throws; no message is shown
            // to the user.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_video, container, false);
        // The caller must supply arguments carrying the "url_video" key before the view is
        // created.
        videoUrl = getArguments().getString("url_video");
        videoView = view.findViewById(R.id.video_link);
        progressBar = view.findViewById(R.id.progress_video);
        loadVideo();
        return view;
    }
}
