/*
 * Shows one sponsor page built from a GOSponsor passed in as a parcelable argument, with its name,
 * subtitle or live-event subtitle, liked heart and image. onCreate sets up the shared image loader
 * with a downloader that fetches through coreHttp, and onCreateView then uses that loader for the
 * sponsor image. Tapping the page opens the sponsor detail, and tapping the live label opens a
 * live event detail that carries only the event id. The like control flips the local flag and icon
 * at once and fires a background POST or DELETE whose result is not waited for.
 */
package com.callarix.vivefan.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.GoPlayApplication;
import com.callarix.vivefan.LiveEventDetailActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.SponsorDetailActivity;
import com.callarix.vivefan.models.GOLiveEvent;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.ImageDownloaderTask;
import com.callarix.vivefan.utils.FontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

public class ScreenSlidePageFragment extends Fragment {

    private static final String TAG = ScreenSlidePageFragment.class.getSimpleName();

    /**
     * Holds the page most recently built by newInstance and is replaced on every call, so with
     * several pages only the last one is reachable.
     */
    private static ScreenSlidePageFragment INSTANCE = null;

    private ImageDownloaderTask mImageDownloaderTask;
    private ImageLoader imageLoader;
    private GOPlayCoreHttp coreHttp;

    private GOSponsor mSponsor;

    /**
     * The sponsor is stored under "sponsor" in the arguments, which onCreateView reads back, so a
     * page the system recreates still gets its sponsor.
     */
    public static ScreenSlidePageFragment newInstance(GOSponsor sponsor) {
        INSTANCE = new ScreenSlidePageFragment();

        Bundle args = new Bundle();
        args.putParcelable("sponsor", sponsor);
        INSTANCE.setArguments(args);

        return INSTANCE;
    }

    public static ScreenSlidePageFragment getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loader must be configured before onCreateView calls displayImage; Universal Image
        // Loader keeps its first configuration and ignores later init calls unless it is destroyed
        // first.
        coreHttp = GOPlayCoreHttp.getInstance(getActivity());
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
                .imageDownloader(new CustomImageDownloader(getActivity().getApplicationContext(), coreHttp))
                .build();
        imageLoader.init(config);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mImageDownloaderTask != null) {
            mImageDownloaderTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        if (args != null) {
            // Read again on each view creation, so a rebuilt view shows the sponsor's state as it
            // is in the arguments bundle.
            mSponsor = args.getParcelable("sponsor");
        }

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_sponsor_slide,
                container, false);

        LinearLayout sponsorView = (LinearLayout) rootView.findViewById(R.id.sponsorView);
        final LinearLayout subtitleLayout = (LinearLayout) rootView.findViewById(R.id.subtitleLayout);
        sponsorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SponsorDetailActivity.class);
                intent.putExtra("sponsor", mSponsor);
                getActivity().startActivity(intent);
            }
        });

        TextView name = (TextView) rootView.findViewById(R.id.name);
        name.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
        final TextView subtitle = (TextView) rootView.findViewById(R.id.subtitle);
        subtitle.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));

        name.setText(mSponsor.getName());

        // An empty subtitle hides the whole subtitle row rather than leaving a blank line.
        if (mSponsor.getSubtitle().isEmpty()) {
            subtitleLayout.setVisibility(View.GONE);
        } else {
            subtitleLayout.setVisibility(View.VISIBLE);
            subtitle.setText(mSponsor.getSubtitle());
        }

        TextView sponsorIsLiveLbl = (TextView) rootView.findViewById(R.id.sponsorIsLiveLbl);
        sponsorIsLiveLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event sent to the detail screen has only its id set, taken from the
                // sponsor's live event id.
                Intent intent = new Intent(getActivity(), LiveEventDetailActivity.class);
                GOLiveEvent liveEvent = new GOLiveEvent();
                Log.d(TAG, mSponsor.getLiveEventId().toString());
                liveEvent.setId(mSponsor.getLiveEventId());
                intent.putExtra("event", liveEvent);
                getActivity().startActivity(intent);
            }
        });


        // With a live event, the name is centered, the today and live labels are shown, and the
        // subtitle text is replaced by the live event's subtitle.
        if (mSponsor.getHasLiveEvent()) {
            name.setGravity(Gravity.CENTER);
            TextView sponsorTodayLbl = (TextView) rootView.findViewById(R.id.sponsorTodayLbl);
            sponsorTodayLbl.setVisibility(View.VISIBLE);
            sponsorIsLiveLbl.setVisibility(View.VISIBLE);
            sponsorIsLiveLbl.setClickable(true);
            subtitle.setText(mSponsor.getLiveEventSubtitle());
            subtitle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space in the layout, and turning off clickable stops
            // taps from opening an event.
            sponsorIsLiveLbl.setVisibility(View.INVISIBLE);
            sponsorIsLiveLbl.setClickable(false);
        }


        final ImageView isLiked = (ImageView) rootView.findViewById(R.id.sponsorIsLiked);

        // Only the liked state is set here; an unliked sponsor keeps the heart image from the
        // layout.
        if (mSponsor.getLikedByUser()) {
            isLiked.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.blue_hearth));
        }

        ImageView image = (ImageView) rootView.findViewById(R.id.image);
        if (image != null) {
            imageLoader.displayImage(mSponsor.getPicURL(),
                    image, GoPlayApplication.getSponsorImageLoaderOptions());
        }

        LinearLayout like = (LinearLayout) rootView.findViewById(R.id.like);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does not wait for the server: for a liked sponsor, the DELETE starts,
                // the flag turns false and the grey heart shows at once. A failed request is only
                // printed, so the icon can disagree with the server.
                if (mSponsor.getLikedByUser()) {
                    new ScreenSlidePageFragment.UnlikeSponsorTask().execute();
                    mSponsor.setLikedByUser(false);
                    isLiked.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.grey_hearth));
                } else {
                    new ScreenSlidePageFragment.LikeSponsorTask().execute();
                    mSponsor.setLikedByUser(true);
                    isLiked.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.blue_hearth));
                }
            }
        });

        return rootView;
    }

    /**
     * Sends a DELETE to the unlike path with the sponsor id appended as text, so an id of 42 gives
     * the path followed by "42".
     */
    public class UnlikeSponsorTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... params) {

            try {
                JSONObject response = coreHttp.request("DELETE", GOPlayCoreHttp.UNLIKE_SPONSOR + mSponsor.getId(), null);

                // Any error, including one from this call, is caught below and only printed.
                HttpHandler.handleResponse(getActivity(), response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Sends a POST to the like path with a JSON body holding the sponsor id under "sponsor".
     */
    public class LikeSponsorTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... params) {

            JSONObject postObj = new JSONObject();

            try {
                // JSONObject.put can throw JSONException, which is why it sits inside the same try
                // as the request.
                postObj.put("sponsor", mSponsor.getId());

                JSONObject response = coreHttp.request("POST", GOPlayCoreHttp.LIKE_SPONSOR, postObj);

                HttpHandler.handleResponse(getActivity(), response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
