/*
 * Supplies a list with one row per game: its image, its name in the bold font and its claim in the
 * regular font. Images go through the shared image loader, which the constructor configures with a
 * downloader using the given GOPlayCoreHttp client. Rows are recycled through a ViewHolder kept in
 * the view's tag. addItems refills the caller's list in place without notifying the view.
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
import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.utils.FontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * Games: image, name and claim.
 */
public class GamesAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list, not a copy: every addItems call changes it.
     */
    private List<GOGame> mData;
    private LayoutInflater mInflater;
    private GOPlayCoreHttp coreHttp;
    private ImageLoader imageLoader;

    public GamesAdapter (Context c, List<GOGame> data, GOPlayCoreHttp coreHttp) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.coreHttp = coreHttp;
        // Downloads run at priority 3 (NORM_PRIORITY 5 minus 2). Only one size of each image stays
        // in the memory cache, and requests are served newest first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c.getApplicationContext())
                .imageDownloader(new CustomImageDownloader(c.getApplicationContext(), coreHttp))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // The loader is shared across the process, and only its first init call sets the
        // configuration.
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
    }
    public int getCount () {
        return mData.size();
    }
    public GOGame getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        return index;
    }
    public View getView (int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views cached once; recycled rows reuse the holder from the
        // tag instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_go_game, null);

            holder.gameImage = (ImageView) convertView.findViewById(R.id.gameImage);
            holder.gameName = (TextView) convertView.findViewById(R.id.gameName);
            holder.claim = (TextView) convertView.findViewById(R.id.claim);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GOGame game = mData.get(index);

        // The image view is optional in row_go_game, but gameName and claim must be present.
        if (holder.gameImage != null) {
            // These display options differ from the user-picture options the friend adapters use.
            imageLoader.displayImage(game.getPicURL(), holder.gameImage, GoPlayApplication.getEmptyHolderLoaderOptions());
        }

        holder.gameName.setText(game.getName());
        holder.gameName.setTypeface(FontUtils.getTextBoldFont(mContext.getApplicationContext()));

        holder.claim.setText(game.getClaim());
        holder.claim.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        return convertView;
    }

    static class ViewHolder {
        ImageView gameImage;
        TextView gameName;
        TextView claim;
    }

    /**
     * Replaces the rows.
     */
    public void addItems (List<GOGame> games) {
        // Passing mData itself would empty the list, because clear runs first. Call
        // notifyDataSetChanged afterwards so the list redraws.
        this.mData.clear();
        this.mData.addAll(games);
    }
}
