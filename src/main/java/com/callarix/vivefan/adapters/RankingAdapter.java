/*
 * Binds a list of users to ranking rows that show an avatar, a level badge, a screen name, total
 * points and a rank number. The constructor gives the shared Universal Image Loader a
 * CustomImageDownloader backed by the passed GOPlayCoreHttp client, and getView loads both
 * pictures through it. Rows are recycled through a ViewHolder kept in the row's tag. addItems
 * swaps the backing list's contents in place, while clear empties the list and notifies the view.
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
import com.callarix.vivefan.models.GOUser;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.utils.FontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.NumberFormat;
import java.util.List;

public class RankingAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list itself, so addItems and clear change the caller's data too.
     */
    private List<GOUser> mData;
    private LayoutInflater mInflater;
    private GOPlayCoreHttp coreHttp;
    private ImageLoader imageLoader;

    public RankingAdapter (Context c, List<GOUser> data, GOPlayCoreHttp coreHttp) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.coreHttp = coreHttp;
        // Downloads go through CustomImageDownloader on low-priority threads, with one
        // memory-cached size per image. They are processed newest-first, so rows currently on
        // screen load before ones already scrolled past.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c.getApplicationContext())
                .imageDownloader(new CustomImageDownloader(c.getApplicationContext(), coreHttp))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // getInstance returns the process-wide loader, so this init shares one configuration with
        // every other component using it.
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
    }
    public int getCount () {
        return mData.size();
    }
    public Object getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        return index;
    }
    public View getView (int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When no recycled row is supplied, a new row is inflated and its child views are cached
        // in a ViewHolder, so later binds reuse the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_go_user, null);

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.level = (ImageView) convertView.findViewById(R.id.level);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.points = (TextView) convertView.findViewById(R.id.points);
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GOUser user = mData.get(index);

        // The avatar and the level badge are each loaded only if the layout provides that view,
        // and both use the user image options.
        if (holder.avatar != null) {
            imageLoader.displayImage(user.getPicURL(), holder.avatar, GoPlayApplication.getUserImageLoaderOptions());
        }
        if (holder.level != null) {
            imageLoader.displayImage(user.getCurrentLevelURL(), holder.level, GoPlayApplication.getUserImageLoaderOptions());
        }

        holder.name.setText(user.getScreenName());
        holder.name.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        // Total points are formatted with the default locale's grouping, e.g. 3400 becomes "3,400
        // puntos" in an English locale.
        holder.points.setText(NumberFormat.getInstance().format(user.getTotalizatedPoints()) + " puntos");
        holder.points.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        // The rank shown is the position plus two: index 0 shows "2" and index 4 shows "6". The
        // empty-string concatenation turns the int into text.
        holder.rank.setText("" + (index + 2));
        holder.rank.setTypeface(FontUtils.getTextBoldFont(mContext.getApplicationContext()));

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        ImageView avatar;
        ImageView level;
        TextView name;
        TextView points;
        TextView rank;
    }

    /**
     * Clears, then copies the new users in. Passing the adapter's own list would leave it empty,
     * because clear runs before addAll.
     */
    public void addItems (List<GOUser> users) {
        this.mData.clear();
        this.mData.addAll(users);
    }

    public void clear() {
        this.mData.clear();
        this.notifyDataSetChanged();
    }
}
