/*
 * Builds a contact screen whose clickable views each hand a fixed link to another app through a
 * view Intent: a social profile, a messaging channel, two phone numbers and a website, plus a back
 * arrow. All wiring happens once in onCreateView, right after the layout is inflated. The fields
 * only hold the looked-up views, and the click handlers share no other state. The social-profile
 * handler is the only one that recovers when no installed app can take its link.
 */
package com.daltetro.daltetro.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltetro.daltetro.R;

public class ContactUsFragment extends Fragment {
    /**
     * These stay null until onCreateView has inflated the layout and looked them up, so nothing
     * may touch them before that.
     */
    FloatingActionButton instagramButton, telegramButton, callButton,callButton2;
    TextView siteText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact_us, container, false);
        instagramButton = v.findViewById(R.id.f_instagram);
        telegramButton = v.findViewById(R.id.f_telegram);
        callButton = v.findViewById(R.id.f_call);
        callButton2 = v.findViewById(R.id.f_call_2);
        siteText = v.findViewById(R.id.f_site);
        ImageView backImage=v.findViewById(R.id.imgback);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Pops the parent fragment manager's back stack, so this returns to the previous
               // screen only if the fragment was added with addToBackStack; with an empty stack
               // nothing happens.
               getParentFragmentManager().popBackStack();
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The first attempt is pinned by setPackage to the Instagram app and uses its
                    // in-app user path. If that app is not installed, startActivity throws
                    // ActivityNotFoundException and the catch opens the web profile in whatever
                    // handles https links.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://instagram.com/_u/sample_account"));
                    i.setPackage("com.instagram.android");
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample_account")));
                }

            }
        });
        telegramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent saiteintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/sample_account"));
                startActivity(saiteintent);
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on a tel URI opens the dialer with the number filled in rather than
                // placing the call, so no call permission is involved; the second call button
                // below behaves the same way.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel://00000000000")));
            }
        });
        callButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("tel://00000000001")));
            }
        });
        siteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                // CATEGORY_BROWSABLE limits the match to activities that declare they may be
                // opened from a link, which in practice means a browser.
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                it.setData(Uri.parse("http://site.example/"));
                startActivity(it);
            }
        });
        return v;
    }
}
