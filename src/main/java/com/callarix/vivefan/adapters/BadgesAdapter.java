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
import com.callarix.vivefan.models.GOBadge;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.utils.FontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * Grid of badges: image and name.
 */
public class BadgesAdapter extends BaseAdapter {
    private Context mContext;
    private List<GOBadge> mData;
    private LayoutInflater mInflater;
    private GOPlayCoreHttp coreHttp;
    private ImageLoader imageLoader;

    public BadgesAdapter (Context c, List<GOBadge> data, GOPlayCoreHttp coreHttp) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.coreHttp = coreHttp;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c.getApplicationContext())
                .imageDownloader(new CustomImageDownloader(c.getApplicationContext(), coreHttp))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
    }
    public int getCount () {
        return mData.size();
    }
    public GOBadge getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        return index;
    }
    public View getView (int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_go_badge, null);

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GOBadge badge = mData.get(index);

        if (holder.image != null) {
            imageLoader.displayImage(badge.getImage(), holder.image, GoPlayApplication.getBadgesImageLoaderOptions());
        }

        holder.name.setText(badge.getName());
        holder.name.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
    }

    /**
     * Replaces the rows. BadgesFragment takes the batch size as the number of badges shown.
     */
    public void addItems (List<GOBadge> badges) {
        this.mData.clear();
        this.mData.addAll(badges);
    }
}
