/*
 * Lists a book's lessons by name and, on a tap, opens Activity_Word for that lesson. The tapped
 * row passes the lesson's book id, lesson id and name as the "book", "less" and "namelesson"
 * extras.
 */
package com.daltetro.daltetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltetro.daltetro.Activity.Activity_Word;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.model.Lesson;

import java.util.List;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {

    List<Lesson> lessons;
    Context context;

    public LessonAdapter(Context context, List<Lesson> lessons) {
        this.context = context;
        this.lessons = lessons;
    }


    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public void onBindViewHolder(LessonAdapter.LessonViewHolder holder, int position) {
        holder.lessonName.setText(lessons.get(position).getLessonName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read when the row is tapped, using the position captured at bind
                // time.
                int bookId = lessons.get(position).getIdBook();
                int lesId = lessons.get(position).getIdLesson();
                Intent intent = new Intent(context, Activity_Word.class);
                intent.putExtra("book", bookId);
                intent.putExtra("less", lesId);
                intent.putExtra("namelesson", lessons.get(position).getLessonName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public LessonAdapter.LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the row_rec_lesson layout with VideoLessonAdapter; only txtLessonName is filled.
        View view = LayoutInflater.from(context).inflate(R.layout.row_rec_lesson, parent, false);
        return new LessonViewHolder(view);
    }

    /**
     * Holds the lesson name view, looked up once when the holder is created.
     */
    public class LessonViewHolder extends RecyclerView.ViewHolder {

        TextView lessonName;

        public LessonViewHolder(View itemView) {
            super(itemView);

            LinearLayout linearLayout = itemView.findViewById(R.id.layBook);
            lessonName = (TextView) itemView.findViewById(R.id.txtLessonName);

        }
    }
}
