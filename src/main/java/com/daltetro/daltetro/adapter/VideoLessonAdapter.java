/*
 * Lists video lessons by title and, on a tap, plays the chosen one in a PlayVideoFragment placed
 * inside the hosting activity. The click handler casts the adapter's context to AppCompatActivity,
 * so the adapter must be built with such an activity whose layout contains framlayout_video.
 */
package com.daltetro.daltetro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.daltetro.daltetro.R;
import com.daltetro.daltetro.model.Video;
import com.daltetro.daltetro.fragment.PlayVideoFragment;

import java.util.List;

public class VideoLessonAdapter extends RecyclerView.Adapter<VideoLessonAdapter.VideoLessonViewHolder> {

    List<Video> lessons;
    Context context;

    public VideoLessonAdapter(Context context, List<Video> lessons) {
        this.context = context;
        this.lessons = lessons;
    }


    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public void onBindViewHolder(VideoLessonAdapter.VideoLessonViewHolder holder, int position) {
        holder.lessonName.setText(lessons.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment is made per tap; the video address travels in its arguments under
                // "url_video".
                Fragment fragment = new PlayVideoFragment();
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("url_video", lessons.get(position).getVideoAddress());
                fragment.setArguments(bundle);
                // Putting the transaction on the back stack lets Back undo the replace and show
                // the previous contents of framlayout_video; replace drops whatever fragment was
                // there before.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.framlayout_video, fragment);
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public VideoLessonAdapter.VideoLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the lesson row layout; only txtLessonName is filled, with the video's title.
        View view = LayoutInflater.from(context).inflate(R.layout.row_rec_lesson, parent, false);
        return new VideoLessonViewHolder(view);
    }

    public class VideoLessonViewHolder extends RecyclerView.ViewHolder {

        TextView lessonName;

        public VideoLessonViewHolder(View itemView) {
            super(itemView);

            LinearLayout linearLayout = itemView.findViewById(R.id.layBook);
            lessonName = (TextView) itemView.findViewById(R.id.txtLessonName);

        }
    }
}
