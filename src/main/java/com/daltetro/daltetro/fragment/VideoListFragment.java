package com.daltetro.daltetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltetro.daltetro.Activity.ActivitySplash;
import com.daltetro.daltetro.Activity.Activity_Login;
import com.daltetro.daltetro.Activity.Activity_Show_video;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.adapter.VideoLessonAdapter;
import com.daltetro.daltetro.model.AppContent;
import com.daltetro.daltetro.model.Video;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;

import g.b_2;
import g.d_2;
import g.l;

import java.util.List;

public class VideoListFragment extends Fragment {

    TextView countText;
    RecyclerView recyclerView;
    LinearLayout loadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        recyclerView = view.findViewById(R.id.recVideo);
        countText = view.findViewById(R.id.countvideo);
        TextView bookNameText = view.findViewById(R.id.namebook);
        loadingLayout = view.findViewById(R.id.layoutloading);
        // The layout manager is set before loading, so the adapter can lay out as soon as it is
        // attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(i(), RecyclerView.VERTICAL, false));
        loadVideoList();

        return view;
    }

    /**
     * Each call builds a new adapter, replacing whatever list was shown before.
     */
    public void loadVideoList() {
        // Hidden again only in the success branch below. After an unsuccessful response or a
        // failure callback, the loading layout stays visible.
        loadingLayout.setVisibility(View.VISIBLE);
        String phoneNumber = Activity_Login.prefs.getString("user_number", "");
        ApiService apiService = ApiClient.getRetrofit().d(ApiService.class);
        apiService.getVideoList(ActivitySplash.instance.latestVersion,phoneNumber).y(new d_2<AppContent>() {
            @Override
            public void b(b_2<AppContent> call, l<AppContent> response) {
                if (response.c()) {
                    List<Video> allvideos = response.a().getVideos();
                    VideoLessonAdapter adapter = new VideoLessonAdapter(i(), allvideos);
                    recyclerView.setAdapter(adapter);
                    // Also hides the host activity's loading state through its static instance,
                    // which must be non-null whenever a response arrives.
                    Activity_Show_video.instance.hideLoading();
                    // The total shown is the count supplied by the server in the first VideoCounts
                    // entry, not allvideos.size().
                    String countStr = response.a().getVideoCounts().get(0).getCountVideo();
                    countText.setText("مجموع ویدئوها: " + countStr);
                    loadingLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void a(b_2<AppContent> call, Throwable th) {

            }
        });
    }
}
