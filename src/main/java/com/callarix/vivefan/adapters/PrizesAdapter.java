/*
 * Binds a list of prize models to list rows, each showing a square image, a title, a point cost
 * and a stock label. The constructor points the shared Universal Image Loader at a
 * CustomImageDownloader built from the given GOPlayCoreHttp client. getView then reuses inflated
 * rows through a ViewHolder tag and fills them from the list entry at the requested position.
 * addItems appends a further batch to the same backing list and asks the attached view to redraw,
 * so new pages extend the list rather than replace it.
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
import com.callarix.vivefan.models.GOPrize;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.utils.FontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.NumberFormat;
import java.util.List;

public class PrizesAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list by reference, so addItems also grows the list the caller passed in.
     */
    private List<GOPrize> mData;
    private LayoutInflater mInflater;
    private GOPlayCoreHttp coreHttp;
    private ImageLoader imageLoader;

    public PrizesAdapter (Context c, List<GOPrize> data, GOPlayCoreHttp coreHttp) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.coreHttp = coreHttp;

        // Images are fetched through CustomImageDownloader with the core HTTP client on threads
        // below normal priority. Only one decoded size per image is kept in memory, and the newest
        // queued request runs first, which favours rows just scrolled into view.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c.getApplicationContext())
                .imageDownloader(new CustomImageDownloader(c.getApplicationContext(), coreHttp))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // ImageLoader.getInstance returns a process-wide singleton, so this configuration is
        // shared with every other user of the loader.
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
        // Ids are plain positions, so a given id refers to whatever prize currently sits at that
        // index.
        return index;
    }
    public View getView (int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. The new row's child views
        // are looked up once and cached in a ViewHolder tag so that recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_go_prize, null);

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.points = (TextView) convertView.findViewById(R.id.points);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GOPrize prize = mData.get(index);

        // The image is only requested when the inflated layout actually contains an image view.
        if (holder.image != null) {
            imageLoader.displayImage(prize.getSquarePicURL(), holder.image, GoPlayApplication.getPrizeSquareImageLoaderOptions());
        }

        holder.name.setText(prize.getTitle());
        holder.name.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        // The default locale's NumberFormat adds grouping separators. For example, 12500 points
        // becomes "12,500 puntos" in an English locale or "12.500 puntos" in a Spanish one.
        holder.points.setText(NumberFormat.getInstance().format(prize.getPoints()) + " puntos");
        holder.points.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        // A stock of exactly "0" shows "Agotado", and any other non-empty value is shown after
        // "Quedan: ", e.g. "5" gives "Quedan: 5". Null or empty stock sets empty text, so a
        // recycled row does not keep the previous prize's label.
        String stock = prize.getCurrentStock();
        if (stock != null && stock.equals("0")) {
            holder.status.setText("Agotado");
        } else if (stock != null && !stock.isEmpty()) {
            holder.status.setText("Quedan: " + prize.getCurrentStock());
        } else {
            holder.status.setText("");
        }

        holder.status.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView points;
        TextView status;
    }

    /**
     * Appends to the shared list, then notifies so the list view re-queries getCount and getView.
     */
    public void addItems (List<GOPrize> prizes) {
        this.mData.addAll(prizes);
        this.notifyDataSetChanged();
    }
}
