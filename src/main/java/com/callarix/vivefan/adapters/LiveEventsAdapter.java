/*
 * Supplies a list with one row per live event: image, bold title, regular subtitle and a date
 * line. Each image is fetched by its own ImageDownloaderTask, which shows the placeholder at once
 * and keeps it if the URL is empty or the download fails. The date line shows one day or a from-to
 * range. addItems refills the caller's list without notifying the view.
 */
package com.callarix.vivefan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.vivefan.R;
import com.callarix.vivefan.models.GOLiveEvent;
import com.callarix.vivefan.tasks.ImageDownloaderTask;
import com.callarix.vivefan.utils.DateUtils;
import com.callarix.vivefan.utils.FontUtils;

import java.util.List;

/**
 * Live events: image, title, subtitle and dates.
 */
public class LiveEventsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list itself: addItems clears and refills it.
     */
    private List<GOLiveEvent> mData;
    private LayoutInflater mInflater;

    public LiveEventsAdapter (Context c, List<GOLiveEvent> data) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount () {
        return mData.size();
    }
    public GOLiveEvent getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        return index;
    }
    public View getView (int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their views cached in a holder; recycled rows take the holder
        // from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_go_live_event, null);

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.liveEventName = (TextView) convertView.findViewById(R.id.liveEventName);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.when = (TextView) convertView.findViewById(R.id.when);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GOLiveEvent event = mData.get(index);

        // Only the image view is optional; name, subtitle and when must be in row_go_live_event.
        if (holder.image != null) {
            // execute runs on AsyncTask's serial executor, so these downloads wait behind any
            // other task queued there.
            new ImageDownloaderTask(mContext, holder.image, R.drawable.ciclistas).execute(event.getPicURL());
        }

        holder.liveEventName.setText(event.getTitle());
        holder.liveEventName.setTypeface(FontUtils.getTextBoldFont(mContext.getApplicationContext()));

        holder.subtitle.setText(event.getSubtitle());
        holder.subtitle.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        String from = DateUtils.formatDate(event.getDateFrom(), "dd/MM/yyyy");
        String to = DateUtils.formatDate(event.getDateTo(), "dd/MM/yyyy");
        // One date is shown when the end is empty or equals the start. For example, from "X" and
        // to "X" gives "X", while from "X" and to "Y" gives "X - Y".
        holder.when.setText(to.isEmpty() || to.equals(from) ? from : from + " - " + to);
        holder.when.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView liveEventName;
        TextView subtitle;
        TextView when;
    }

    /**
     * Replaces the rows: the events are fetched again on every resume.
     */
    public void addItems (List<GOLiveEvent> events) {
        // Because clear runs first, passing mData itself would empty it. The caller must call
        // notifyDataSetChanged afterwards.
        this.mData.clear();
        this.mData.addAll(events);
    }
}
