package com.callarix.vivefan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.models.GOHighScore;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.utils.DateUtils;
import com.callarix.vivefan.utils.FontUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Mejores puntuaciones de un juego (extra "game", el id del juego).
 */
public class HighScoresActivity extends GoPlayActivity {

    private GOPlayCoreHttp coreHttp;
    private LinearLayout mProgressBar;
    private HighScoresAdapter mHighScoresAdapter;
    private GetHighScoresTask mGetHighScoresTask;

    @Override
    protected void setContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_high_scores);

        coreHttp = GOPlayCoreHttp.getInstance(getApplicationContext());
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                .imageDownloader(new CustomImageDownloader(getApplicationContext(), coreHttp))
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO).build());

        mProgressBar = (LinearLayout) findViewById(R.id.progressBar1);
        mHighScoresAdapter = new HighScoresAdapter(this);
        ((ListView) findViewById(R.id.highScores)).setAdapter(mHighScoresAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGetHighScoresTask = new GetHighScoresTask();
        mGetHighScoresTask.execute(getIntent().getIntExtra("game", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGetHighScoresTask != null) {
            mGetHighScoresTask.cancel(true);
        }
    }

    public class GetHighScoresTask extends AsyncTask<Integer, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Integer... params) {
            JSONObject result = null;
            try {
                result = coreHttp.request("GET", GOPlayCoreHttp.HIGH_SCORES + params[0], null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            mProgressBar.setVisibility(View.GONE);
            if (result != null) {
                try {
                    HttpHandler.handleResponse(HighScoresActivity.this, result);
                    JSONObject content = result.getJSONObject("content");
                    if (content.has("collection")) {
                        List<GOHighScore> highScores = new ArrayList<GOHighScore>();
                        Gson gson = new Gson();
                        JSONArray collection = content.getJSONArray("collection");
                        for (int i = 0; i < collection.length(); i++) {
                            highScores.add(gson.fromJson(collection.get(i).toString(), GOHighScore.class));
                        }
                        mHighScoresAdapter.addItems(highScores);
                        mHighScoresAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static class HighScoresAdapter extends BaseAdapter {
        private Context mContext;
        private List<GOHighScore> mData = new ArrayList<GOHighScore>();
        private LayoutInflater mInflater;

        HighScoresAdapter(Context c) {
            mContext = c;
            mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        void addItems(List<GOHighScore> items) {
            mData.clear();
            mData.addAll(items);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_high_score, null);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.level = (ImageView) convertView.findViewById(R.id.level);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.points = (TextView) convertView.findViewById(R.id.points);
                holder.when = (TextView) convertView.findViewById(R.id.when);
                holder.name.setTypeface(FontUtils.getTextBoldFont(mContext));
                holder.points.setTypeface(FontUtils.getTextRegularFontTypeface(mContext));
                holder.when.setTypeface(FontUtils.getTextRegularFontTypeface(mContext));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GOHighScore highScore = mData.get(position);
            ImageLoader.getInstance().displayImage(highScore.getWinner().getPicURL(), holder.avatar,
                    GoPlayApplication.getUserImageLoaderOptions());
            ImageLoader.getInstance().displayImage(highScore.getWinner().getCurrentLevelURL(), holder.level,
                    GoPlayApplication.getEmptyHolderLoaderOptions());
            holder.name.setText((position + 1) + ". " + highScore.getWinner().getName());
            holder.points.setText(String.valueOf(highScore.getMaxScore()));
            holder.when.setText(DateUtils.formatDate(highScore.getMoment(), "dd/MM/yyyy HH:mm"));
            return convertView;
        }

        static class ViewHolder {
            ImageView avatar, level;
            TextView name, points, when;
        }
    }
}
