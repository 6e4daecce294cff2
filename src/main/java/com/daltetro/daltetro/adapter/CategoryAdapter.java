/*
 * Shows a list of books as colored rows and, on a tap, asks the server about the book before
 * opening it. Each bind paints the row from one of three color sets chosen by position. It also
 * wires a click that runs ProgressSync for the book's id. The reply string decides whether the
 * lesson or video screen opens, an error toast appears, or a payment dialog is shown. The payment
 * button builds a URL from ApiClient's constants, a value held by ActivitySplash.instance and the
 * number saved in Activity_Login.prefs, so both of those must be set before a row is tapped.
 */
package com.daltetro.daltetro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daltetro.daltetro.Activity.ActivitySplash;
import com.daltetro.daltetro.Activity.Activity_Login;
import com.daltetro.daltetro.Activity.Activity_Show_Lesson;
import com.daltetro.daltetro.Activity.Activity_Show_video;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.model.Book;
import com.daltetro.daltetro.network.ApiCallback;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.request.ProgressSync;
import com.daltetro.daltetro.utils.PersianNumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    Context context;
    List<Book> items = new ArrayList<>();
    /**
     * Hex RGB strings without the leading '#', which onBindViewHolder adds before
     * Color.parseColor; indexes 0 to 2 match position % 3.
     */
    String[] bgColors;
    String[] textColors;
    /**
     * Turns the price string from the server into the form shown in the payment dialog.
     */
    PersianNumberFormatter formatter;

    public CategoryAdapter(Context context, List<Book> items) {
        this.context = context;
        this.items = items;
        formatter = new PersianNumberFormatter();

        bgColors = new String[]{
                "FDF3EA",
                "F2EBFD",
                "E9F8FF"
        };

        // Despite the name, these colors fill the arrow's backing layout, not any text; each entry
        // pairs with the bgColors entry at the same index.
        textColors = new String[]{
                "fce6cf",
                "d3caff",
                "cdf1ff"
        };

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, final int position) {
        // Rows cycle through three palettes: position 4 gives 4 % 3 = 1, so background F2EBFD,
        // icon layout d3caff and arrow tint item_cat_22. Every branch sets all three values
        // because recycled holders keep the colors of their previous row.
        int color = position % 3;
        if (color == 0) {
            holder.colorBg.setBackgroundColor(Color.parseColor("#" + bgColors[color]));
            holder.backIconLayout.setBackgroundColor(Color.parseColor("#" + textColors[color]));

            // SRC_IN replaces the arrow drawable's color with the tint while keeping its shape.
            holder.arrowIcon.setColorFilter(ContextCompat.getColor(context, R.color.item_cat_11), PorterDuff.Mode.SRC_IN);
        } else if (color == 1) {
            holder.colorBg.setBackgroundColor(Color.parseColor("#" + bgColors[color]));
            holder.backIconLayout.setBackgroundColor(Color.parseColor("#" + textColors[color]));

            holder.arrowIcon.setColorFilter(ContextCompat.getColor(context, R.color.item_cat_22), PorterDuff.Mode.SRC_IN);
        } else {
            holder.colorBg.setBackgroundColor(Color.parseColor("#" + bgColors[color]));
            holder.backIconLayout.setBackgroundColor(Color.parseColor("#" + textColors[color]));

            holder.arrowIcon.setColorFilter(ContextCompat.getColor(context, R.color.item_cat_33), PorterDuff.Mode.SRC_IN);
        }

        holder.categoryName.setText(items.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book is opened only from inside the callback, after the server has answered
                // for this book id.
                ProgressSync progressSync = new ProgressSync(context, items.get(position).getIdBook());
                progressSync.sync(new ApiCallback() {
                    @Override
                    public void onSuccess(String remoteMessage) {

                        // The reply is one of three kinds: "done" opens the book, "failure" shows
                        // a connection error, and anything else is handled below.
                        if (remoteMessage.equals("done")) {

                            Intent intent;
                            // Book id 7 goes to the video screen with no extras; every other id
                            // opens the lesson list with its id under "less" and its title under
                            // "namebook".
                            if (items.get(position).getIdBook() == 7) {
                                intent = new Intent(context, Activity_Show_video.class);
                            } else {
                                intent = new Intent(context, Activity_Show_Lesson.class);
                                intent.putExtra("less", items.get(position).getIdBook());
                                intent.putExtra("namebook", items.get(position).getTitle());
                            }

                            context.startActivity(intent);

                        } else if (remoteMessage.equals("failure")) {
                            Toast.makeText(context, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other reply is the price to pay for the book
                            AlertDialog.Builder buildAlert = new AlertDialog.Builder(context);
                            buildAlert.setTitle(context.getResources().getString(R.string.titlealert));
                            // The reply is appended after the dialog's standard message, run
                            // through PersianNumberFormatter rather than shown as sent.
                            buildAlert.setMessage(context.getResources().getString(R.string.msgalert) + "\n\n مبلغ پرداختی: " + formatter.formatNumber(remoteMessage));

                            buildAlert.setPositiveButton("پرداخت آنلاین", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // An empty string is sent when no user number has been saved.
                                    String user = Activity_Login.prefs.getString("user_number", "");

                                    // The book id is Base64-encoded before going into the query;
                                    // flag 0 is Base64.DEFAULT.
                                    String bookId = Base64.encodeToString(String.valueOf(items.get(position).getIdBook()).getBytes(), 0);

                                    // appendQueryParameter URL-encodes each value, so the Base64
                                    // text and user number can be passed as they are; the finished
                                    // URL goes to whatever app handles ACTION_VIEW.
                                    Uri uri = Uri.parse(ApiClient.payUrl).buildUpon()
                                            .appendQueryParameter(ApiClient.tokenKey, ActivitySplash.instance.latestVersion)
                                            .appendQueryParameter(ApiClient.amountKey, user)
                                            .appendQueryParameter(ApiClient.bookIdKey, bookId)
                                            .build();
                                    String url = uri.toString();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    context.startActivity(intent);


                                }
                            });
                            // The empty listener leaves only the dialog's own dismissal on tap.
                            buildAlert.setNegativeButton("بستن", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            buildAlert.create().show();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Transport failures show the same message as a "failure" reply.
                        Toast.makeText(context, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.row_rec_book_new, parent, false);
        return new CategoryAdapter.CategoryViewHolder(view);
    }

    /**
     * Caches the four views each bind recolors or fills, so findViewById runs once per holder, not
     * once per bind.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout colorBg, backIconLayout;
        ImageView arrowIcon;
        TextView categoryName;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            colorBg = itemView.findViewById(R.id.linear_bg_color_full);
            backIconLayout = itemView.findViewById(R.id.layout_back_icon);
            arrowIcon = itemView.findViewById(R.id.icon_arrow_main);
            categoryName = itemView.findViewById(R.id.row_category_name);
        }
    }
}
