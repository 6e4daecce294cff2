/*
 * Lists the user's video lessons in a vertical RecyclerView, with a total-count line and a loading
 * overlay. onCreateView looks up the views, sets the layout manager and calls loadVideoList.
 * loadVideoList asks the server for videos by the stored phone number and the app version. A
 * successful answer installs a fresh VideoLessonAdapter and sets the total, while any other
 * outcome ends in onFailure. Both paths also tell the hosting Activity_Show_video, through its
 * static instance, to hide its own loading view.
 */
package com.daltetro.daltetro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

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
        // The layout manager must be set before an adapter is attached, otherwise the RecyclerView
        // lays out no items.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        loadVideoList();

        return view;
    }

    /**
     * Public so it can be called again to reload. Each successful call builds a new adapter, which
     * replaces the previous list rather than appending to it.
     */
    public void loadVideoList() {
        // Hidden again when the answer arrives; an unsuccessful response or a failure also shows
        // the error toast.
        loadingLayout.setVisibility(View.VISIBLE);
        String phoneNumber = Activity_Login.prefs.getString("user_number", "");
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        // ActivitySplash.instance must be non-null when this call is made, and
        // Activity_Show_video.instance must be non-null when either callback runs.
        apiService.getVideos(ActivitySplash.instance.latestVersion,phoneNumber).enqueue(new Callback<AppContent>() {
            @Override
            public void onResponse(Call<AppContent> call, Response<AppContent> response) {
                if (response.isSuccessful()) {
                    List<Video> allvideos = response.body().getVideos();
                    VideoLessonAdapter adapter = new VideoLessonAdapter(getActivity(), allvideos);
                    recyclerView.setAdapter(adapter);
                    Activity_Show_video.instance.hideLoading();
                    // The total shown is the count supplied by the server in the first VideoCounts
                    // entry, not allvideos.size().
                    // It shows only when the server sends one.
                    List<Video> counts = response.body().getVideoCounts();
                    if (counts != null && !counts.isEmpty())
                        countText.setText("مجموع ویدئوها: " + counts.get(0).getCountVideo());
                    loadingLayout.setVisibility(View.GONE);
                }
                else onFailure(call, new HttpException(response));
            }
            @Override
            public void onFailure(Call<AppContent> call, Throwable th) {
                Activity_Show_video.instance.hideLoading();
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(loadingLayout.getContext(), R.string.error_res, Toast.LENGTH_SHORT).show();

            }
        });
    }
}
