/*
 * Supplies a list with one row per activity-feed entry: the entry's picture, its HTML message
 * rendered as styled text, and its moment. The constructor points the process-wide image loader at
 * a downloader built on the shared GOPlayCoreHttp client. getView then passes each picture URL to
 * that loader and sets the texts directly. Rows are recycled through a ViewHolder stored in each
 * view's tag, and addItems swaps the list content in place.
 */
package com.callarix.vivefan.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.GoPlayApplication;
import com.callarix.vivefan.R;
import com.callarix.vivefan.models.GOFriendFeed;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.utils.DateUtils;
import com.callarix.vivefan.utils.FontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * Activity feed: picture, message (HTML) and moment of each entry.
 */
public class FriendFeedAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list, not a copy, so addItems clears and refills the caller's own list.
     */
    private List<GOFriendFeed> mData;
    private LayoutInflater mInflater;
    private GOPlayCoreHttp coreHttp;
    private ImageLoader imageLoader;

    public FriendFeedAdapter (Context c, List<GOFriendFeed> data, GOPlayCoreHttp coreHttp) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.coreHttp = coreHttp;
        // Downloads run at priority 3 (NORM_PRIORITY 5 minus 2), so they yield to the UI thread.
        // The memory cache keeps one size per image, and LIFO serves the rows just scrolled into
        // view before older requests.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c.getApplicationContext())
                .imageDownloader(new CustomImageDownloader(c.getApplicationContext(), coreHttp))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // getInstance returns the library's single loader. That loader keeps the configuration
        // from the first init call in the process, so later adapters share it.
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
    }
    public int getCount () {
        return mData.size();
    }
    public GOFriendFeed getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        // The position doubles as the id, so ids change whenever addItems reorders or replaces the
        // entries.
        return index;
    }
    public View getView (int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no view to recycle, inflate the row and cache its child views in a holder.
        // Otherwise, the holder stored as the tag saves the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_friend_feed, null);

            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.when = (TextView) convertView.findViewById(R.id.when);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GOFriendFeed feed = mData.get(index);

        // Only the avatar is optional; row_friend_feed must contain text and when, or the calls
        // below throw.
        if (holder.avatar != null) {
            imageLoader.displayImage(feed.getImage(), holder.avatar, GoPlayApplication.getUserFeedLoaderOptions());
        }

        // A null message gives an empty text rather than being passed to Html.fromHtml.
        holder.text.setText(feed.getMessage() != null ? Html.fromHtml(feed.getMessage()) : "");
        holder.text.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        holder.when.setText(DateUtils.formatDate(feed.getMoment(), "dd/MM/yyyy HH:mm"));
        holder.when.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView text;
        TextView when;
    }

    /**
     * Replaces the rows: the feed is fetched again on every tab click.
     */
    public void addItems (List<GOFriendFeed> feeds) {
        // Clearing first means that passing mData itself would leave the list empty. Nothing is
        // notified here, so the caller must call notifyDataSetChanged afterwards to redraw.
        this.mData.clear();
        this.mData.addAll(feeds);
    }
}
