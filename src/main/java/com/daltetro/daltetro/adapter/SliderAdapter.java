/*
 * Feeds a ViewPager with slide images loaded by Picasso, and each page opens its link in
 * Activity_Webview when tapped. instantiateItem inflates a page, adds it to the container and
 * returns the page view itself as the page key. isViewFromObject compares against that key and
 * destroyItem removes it again, so the three must keep using the same object for paging to work.
 */
package com.daltetro.daltetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.daltetro.daltetro.Activity.Activity_Webview;
import com.daltetro.daltetro.G;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.model.Slide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends PagerAdapter {

    Context context;
    List<Slide> slides = new ArrayList<>();

    public SliderAdapter(Context context, List<Slide> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_slider, container, false);
        RoundedImageView roundedImageView = view.findViewById(R.id.img_slider);
        // The image path from the slide is appended to G.videoBaseUrl, and the nopic drawable
        // shows until the download finishes.
        RequestCreator imageRequest = Picasso.with(context).load(G.videoBaseUrl + slides.get(position).getImageSlider());
        imageRequest.placeholder(R.drawable.nopic);
        imageRequest.into(roundedImageView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A link of "0" means the slide opens nothing
                if (!slides.get(position).getLinkSlide().equals("0")) {
                    Intent intent = new Intent(context, Activity_Webview.class);
                    intent.putExtra("url", slides.get(position).getLinkSlide());
                    context.startActivity(intent);
                }
            }
        });

        // The cast assumes this adapter is only attached to a ViewPager; the page must be added
        // here because PagerAdapter leaves adding the view to instantiateItem.
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
