/*
 * Supplies the rows of a live event's details, reusing the sponsor-info row layout: image, bold
 * title and regular subtitle. Each image is fetched by its own ImageDownloaderTask, which shows
 * the placeholder right away and keeps it when the URL is null or empty or the download fails.
 * addAll replaces the rows and notifies the view itself.
 */
package com.callarix.vivefan.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.vivefan.R;
import com.callarix.vivefan.models.GOLiveDetail;
import com.callarix.vivefan.tasks.ImageDownloaderTask;
import com.callarix.vivefan.utils.FontUtils;

import java.util.List;

/**
 * Details of a live event: image, title and subtitle (the row of the sponsor details).
 */
public class LiveDetailsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list, held by reference and rewritten by addAll.
     */
    private List<GOLiveDetail> mData;
    private LayoutInflater mInflater;

    public LiveDetailsAdapter (Context c, List<GOLiveDetail> data) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount () {
        return mData.size();
    }
    public GOLiveDetail getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        return index;
    }
    public View getView (int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflate and cache the views only when there is nothing to recycle; otherwise reuse
            // the holder kept as the tag.
            convertView = mInflater.inflate(R.layout.row_sponsor_info, null);

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GOLiveDetail detail = mData.get(index);

        // Only the image view is optional; title and subtitle must exist in row_sponsor_info.
        if (holder.image != null) {
            // Not on the serial executor: the event screen's live message poll holds it while shown.
            new ImageDownloaderTask(mContext, holder.image, R.drawable.ciclistas)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, detail.getPicURL());
        }

        holder.title.setText(detail.getTitle());
        holder.title.setTypeface(FontUtils.getTextBoldFont(mContext.getApplicationContext()));

        holder.subtitle.setText(detail.getSubtitle());
        holder.subtitle.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;
    }

    /**
     * Replaces the rows: the details are fetched again on every resume.
     */
    public void addAll(List<GOLiveDetail> details) {
        // Clearing before copying means passing mData itself would empty the list.
        this.mData.clear();
        this.mData.addAll(details);
        // This notifies the view, so addAll must run on the main thread.
        this.notifyDataSetChanged();
    }
}
