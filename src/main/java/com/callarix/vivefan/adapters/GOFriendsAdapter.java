/*
 * Supplies a grid with one cell per friend, showing the friend's picture and screen name. Pictures
 * go through the shared image loader, which the constructor configures with a downloader using the
 * given GOPlayCoreHttp client. Cells are recycled through a tagged ViewHolder. addItems replaces
 * the content of the list passed to the constructor, and the caller then triggers the redraw.
 */
package com.callarix.vivefan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.GoPlayApplication;
import com.callarix.vivefan.R;
import com.callarix.vivefan.models.GOFriend;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.utils.FontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * Grid of the user's accepted friends: avatar and screen name.
 */
public class GOFriendsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list, held by reference, so refilling it in addItems changes the
     * caller's list too.
     */
    private List<GOFriend> mData;
    private LayoutInflater mInflater;
    private GOPlayCoreHttp coreHttp;
    private ImageLoader imageLoader;

    public GOFriendsAdapter (Context c, List<GOFriend> data, GOPlayCoreHttp coreHttp) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.coreHttp = coreHttp;
        // Downloads run at priority 3, one size of each image is cached in memory, and the newest
        // request is served first, so visible cells load ahead of ones scrolled past.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c.getApplicationContext())
                .imageDownloader(new CustomImageDownloader(c.getApplicationContext(), coreHttp))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // The loader is a single shared instance, and only the first init in the process sets its
        // configuration.
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
    }
    public int getCount () {
        return mData.size();
    }
    public GOFriend getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        return index;
    }
    public View getView (int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the child views once per new cell; recycled cells get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_go_friend, null);

            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GOFriend friend = mData.get(index);

        // Only the avatar may be missing from row_go_friend; the name view is used unchecked.
        if (holder.avatar != null) {
            imageLoader.displayImage(friend.getPicURL(), holder.avatar, GoPlayApplication.getUserImageLoaderOptions());
        }

        holder.name.setText(friend.getScreenName());
        holder.name.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
    }

    /**
     * Replaces the rows: the list is fetched again on every resume and tab click.
     */
    public void addItems (List<GOFriend> friends) {
        // The list is cleared before copying, so passing mData itself would empty it. The caller
        // must call notifyDataSetChanged after this call.
        this.mData.clear();
        this.mData.addAll(friends);
    }
}
