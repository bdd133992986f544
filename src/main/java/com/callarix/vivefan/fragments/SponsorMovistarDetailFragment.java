/*
 * Shows a sponsor's Movistar team. It reuses the sponsor detail layout with a team header, takes
 * the title and picture from the sponsor passed as an argument, and fills the list from one team
 * request. GetMovistarTeamTask starts when the view is built. onPause cancels it if it has not
 * finished, and onResume restarts it only after such a cancel. The result is kept in mMembers,
 * which feeds the adapter and is passed whole to MovistarTeamMemberActivity when a row is tapped.
 */
package com.callarix.vivefan.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.MovistarTeamMemberActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.SponsorMovistarDetailActivity;
import com.callarix.vivefan.adapters.SponsorMovistarTeamAdapter;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.models.GOMovistarMember;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.ImageDownloaderTask;
import com.callarix.vivefan.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorMovistarDetailFragment extends Fragment {
    private static final String TAG = SponsorMovistarDetailFragment.class.getSimpleName();

    /**
     * Holds the fragment most recently built by newInstance; getInstance returns it, or null
     * before any call.
     */
    private static SponsorMovistarDetailFragment INSTANCE = null;

    private GOPlayCoreHttp coreHttp;

    private GOSponsor mSponsor;
    private GOMe mUser;
    /**
     * Null until the first response arrives, then a new list built by each response.
     */
    private List<GOMovistarMember> mMembers;

    private GetMovistarTeamTask mGetMovistarTeamTask;

    private FrameLayout root;

    private ListView mSponsorInfoList;
    private SponsorMovistarTeamAdapter mAdapter;

    /**
     * The sponsor travels in the arguments under "sponsor" so it is still there when the system
     * recreates the fragment.
     */
    public static SponsorMovistarDetailFragment newInstance(GOSponsor sponsor) {
        INSTANCE = new SponsorMovistarDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("sponsor", sponsor);
        INSTANCE.setArguments(args);
        return INSTANCE;
    }

    public static SponsorMovistarDetailFragment getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The HTTP client must exist before onCreateView starts the team request.
        coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle extras = getArguments();
        if (extras != null) {
            mSponsor = extras.getParcelable("sponsor");
        }

        View rootView = inflater.inflate(R.layout.fragment_sponsor_detail, container, false);
        ((SponsorMovistarDetailActivity) getActivity()).changeTitle(mSponsor.getName());

        root = (FrameLayout) rootView.findViewById(R.id.root);

        ImageView image = (ImageView) rootView.findViewById(R.id.photo);
        mSponsorInfoList = (ListView) rootView.findViewById(R.id.sponsorInfoList);

        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_sponsor_movistar_info_header, mSponsorInfoList, false);
        View footer = getActivity().getLayoutInflater().inflate(R.layout.layout_followup_footer, mSponsorInfoList, false);

        mSponsorInfoList.addHeaderView(header);
        mSponsorInfoList.addFooterView(footer);

        Button playBtn = (Button) header.findViewById(R.id.playBtn);
        playBtn.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));

        if (image != null) {
            // Loads the sponsor picture in the background, showing user_placeholder until it
            // arrives.
            new ImageDownloaderTask(getActivity().getApplicationContext(),
                    image, R.drawable.user_placeholder).execute(mSponsor.getPicURL());
        }

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mAdapter = new SponsorMovistarTeamAdapter(getActivity(), new ArrayList<GOMovistarMember>());
        mSponsorInfoList.setAdapter(mAdapter);

        mSponsorInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The header and footer rows, the only rows until the team has loaded, hold no member.
                if (adapterView.getItemAtPosition(position) == null) return;
                Intent intent = new Intent(getActivity(), MovistarTeamMemberActivity.class);
                // Every row opens the same screen with the whole member list, at the tapped member.
                // The cast relies on mMembers only ever being assigned an ArrayList.
                intent.putParcelableArrayListExtra("members", (ArrayList<? extends  Parcelable>) mMembers);
                // Subtracts the header rows to turn a list position into an index into mMembers.
                // With one header, tapping position 3 opens member 2.
                intent.putExtra("position", position - mSponsorInfoList.getHeaderViewsCount());
                getActivity().startActivity(intent);
            }
        });

        // GET MOVISTAR TEAM
        mGetMovistarTeamTask = new GetMovistarTeamTask();
        // The request starts with view creation rather than onResume. Once onPause cancels it before
        // it delivered, onResume starts it again.
        mGetMovistarTeamTask.execute();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isCancelled is true only after onPause cancelled an unfinished task. A task still
        // running from onCreateView, or one that finished, is left alone, so the first resume does
        // not fetch twice.
        if (mGetMovistarTeamTask.isCancelled()) {
            mGetMovistarTeamTask = new GetMovistarTeamTask();
            mGetMovistarTeamTask.execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A finished task is not cancelled, so it never reports isCancelled and onResume does not
        // request the team again.
        if (mGetMovistarTeamTask != null && mGetMovistarTeamTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetMovistarTeamTask.cancel(true);
        }
    }

    /**
     * TAREA ASÍNCRONA QUE OBTIENE LOS MIEMBROS DEL EQUIPO MOVISTAR
     */
    public class GetMovistarTeamTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... v) {
            JSONObject response = null;
            try {
                // The endpoint is fixed and carries no sponsor id; any exception yields null, and
                // onPostExecute then changes nothing.
                response = coreHttp.request("GET", GOPlayCoreHttp.MOVISTAR_TEAM, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            if (response != null) {
                try {
                    HttpHandler.handleResponse(getActivity(), response);
                    Gson gson = new Gson();
                    // Each response builds a fresh list for the click handler, and the adapter's
                    // rows are replaced by it.
                    mMembers = new ArrayList<>();
                    // A missing "content" throws a JSONException, which is caught below, leaving
                    // mMembers as the empty list just created.
                    JSONObject content = response.getJSONObject("content");

                    if (content.has("collection")) {
                        JSONArray collection = content.getJSONArray("collection");

                        for (int i = 0; i < collection.length(); i++) {
                            // Each array element is turned back into a JSON string and parsed by
                            // Gson into a GOMovistarMember.
                            GOMovistarMember item = gson.fromJson(collection.get(i).toString(), GOMovistarMember.class);
                            mMembers.add(item);
                        }

                        mAdapter.addAll(mMembers);
                        // The adapter receives the same member objects that the click handler
                        // later passes on.
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
