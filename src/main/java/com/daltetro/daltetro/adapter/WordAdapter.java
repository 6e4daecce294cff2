/*
 * Shows words with their meanings, lets the user add a word to favorites or remove it, and reads
 * the word aloud. Both texts arrive Base64-encoded and are decoded on every bind and again before
 * speaking. The loadFrom value set in the constructor picks which of the two favorites buttons is
 * active. The shared speech field lets each play tap stop the engine of the previous one, and
 * onDetachedFromRecyclerView stops the last.
 */
package com.daltetro.daltetro.adapter;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.model.Word;
import com.daltetro.daltetro.request.AddToFavorites;
import com.daltetro.daltetro.request.RemoveFromFavorites;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {

    List<Word> items;
    Context context;
    /**
     * A value of 1 enables only the add button; any other value enables only the remove button.
     */
    int loadFrom;
    /** The engine of the last play tap, shut down by the next tap or when the list is dropped. */
    TextToSpeech speech;

    public WordAdapter(Context context, List<Word> items, int from) {
        this.context = context;
        this.items = items;
        loadFrom = from;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(WordAdapter.WordViewHolder holder, final int position) {


        // Word and meaning are stored Base64-encoded
        String word = "", mean = "";
        // Both fields are decoded from Base64 and read as UTF-8; the empty defaults remain only if
        // that conversion throws.
        byte[] b = Base64.decode(items.get(position).getWord(), Base64.DEFAULT);
        byte[] k = Base64.decode(items.get(position).getMeaning(), Base64.DEFAULT);
        try {
            word = new String(b, "UTF-8");
            mean = new String(k, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        holder.wordText.setText(word);
        holder.meaningText.setText(mean);


        // Every branch sets enabled state, alpha and background for both buttons because recycled
        // holders keep those from their previous row; the disabled button is dimmed to half
        // opacity.
        if (loadFrom == 1) {
            holder.moroorButton.setBackgroundResource(R.drawable.bak_zard);
            holder.moroorButton.setEnabled(true);
            holder.moroorButton.setAlpha(1.0f);


            holder.removeButton.setEnabled(false);
            holder.removeButton.setAlpha(0.5f);
            holder.removeButton.setBackgroundResource(R.drawable.shape_btn_order);

        } else {
            holder.removeButton.setBackgroundResource(R.drawable.bak_zard);
            holder.removeButton.setEnabled(true);
            holder.removeButton.setAlpha(1.0f);

            holder.moroorButton.setEnabled(false);
            holder.moroorButton.setAlpha(0.5f);
            holder.moroorButton.setBackgroundResource(R.drawable.shape_btn_order);
        }

        holder.moroorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are turned into strings for the request classes.
                String wordId = "" + items.get(position).getIdWord() + "";
                String lesId = "" + items.get(position).getIdLesson() + "";
                String bookid = "" + items.get(position).getIdBook() + "";

                AddToFavorites addToFavorites = new AddToFavorites(context, wordId, lesId, bookid);
                addToFavorites.addToList();
            }
        });

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wordId = "" + items.get(position).getIdWord() + "";
                String lesId = "" + items.get(position).getIdLesson() + "";
                String bookid = "" + items.get(position).getIdBook() + "";

                RemoveFromFavorites removeFromFavorites = new RemoveFromFavorites(context, wordId, lesId, bookid);
                removeFromFavorites.removeFromList();

                // The row leaves the list at once, without waiting on the request. A full
                // notifyDataSetChanged rebinds every visible row, which matters because each
                // listener holds the position it was bound with; after removal the rows below move
                // up one and need fresh positions.
                items.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            TextToSpeech t1;

            @Override
            public void onClick(View view) {
                // Stopping the previous engine cuts off speech still playing from an earlier tap
                // and frees it.
                if (speech != null) speech.shutdown();
                t1 = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {

                        if (status == TextToSpeech.SUCCESS) {
                            // Speech uses the Italian locale at 0.7 of normal rate, and nothing is
                            // spoken when that language's data is missing or unsupported.
                            int result = t1.setLanguage(Locale.ITALIAN);
                            t1.setSpeechRate(0.7f);
                            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                                String word = "";
                                byte[] b = Base64.decode(items.get(position).getWord(), Base64.DEFAULT);
                                try {
                                    word = new String(b, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                // QUEUE_ADD appends to this engine's queue; since each tap creates
                                // a new engine, the queue holds only this word.
                                t1.speak(word, TextToSpeech.QUEUE_ADD, null);
                            }
                        }
                    }
                });
                speech = t1;
            }
        });

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (speech != null) speech.shutdown();
    }

    @Override
    public WordAdapter.WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_rec_words, parent, false);
        return new WordViewHolder(view);
    }

    /**
     * Holds the two favorites buttons, both texts and the play button, looked up once per holder.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {

        Button moroorButton, removeButton;
        TextView wordText, meaningText;
        FloatingActionButton playButton;

        public WordViewHolder(View itemView) {
            super(itemView);

            moroorButton = (Button) itemView.findViewById(R.id.txtMoroor);
            removeButton = itemView.findViewById(R.id.txtMoroor_remove);
            wordText = (TextView) itemView.findViewById(R.id.txtword);
            meaningText = (TextView) itemView.findViewById(R.id.txtwordMean);
            playButton = (FloatingActionButton) itemView.findViewById(R.id.play);

        }
    }
}
