/*
 * Supplies a list with one row per pending match: the opponent's picture in bold with their screen
 * name, and the creation time. A flag chosen at construction picks one of two row layouts for
 * every row. Pictures are fetched per row by ImageDownloaderTask, which shows the user placeholder
 * until an image arrives. addItems replaces the rows in the caller's list and leaves the redraw to
 * the caller.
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
import com.callarix.vivefan.models.GOPendingGame;
import com.callarix.vivefan.tasks.ImageDownloaderTask;
import com.callarix.vivefan.utils.DateUtils;
import com.callarix.vivefan.utils.FontUtils;

import java.util.List;

/**
 * Matches waiting for the user's play: the opponent's picture and name and when it was created.
 */
public class PendingGamesAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list, held by reference and rewritten by addItems.
     */
    private List<GOPendingGame> mData;
    private LayoutInflater mInflater;
    // true: the rows of ChallengeTypeFragment2 (row_pending_game_2, 80 dp each, since the list is
    // sized in code to fit them all); false: row_pending_game
    private boolean mFixedHeightRows;

    public PendingGamesAdapter (Context c, List<GOPendingGame> data, boolean fixedHeightRows) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The flag is fixed for the adapter's life, so recycled views always have the layout the
        // flag chose.
        mFixedHeightRows = fixedHeightRows;
    }
    public int getCount () {
        return mData.size();
    }
    public GOPendingGame getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        return index;
    }
    public View getView (int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout depends only on the constructor flag, so a single view type suffices for
            // recycling.
            convertView = mInflater.inflate(mFixedHeightRows ? R.layout.row_pending_game_2 : R.layout.row_pending_game, null);

            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.when = (TextView) convertView.findViewById(R.id.when);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GOPendingGame pending = mData.get(index);
        // The enemy may be null; the lines below then show the placeholder and an empty name.
        GOPendingGame.GOEnemy enemy = pending.getEnemy();

        if (holder.avatar != null) {
            // A null URL makes the task return at once, leaving user_placeholder in place.
            new ImageDownloaderTask(mContext, holder.avatar, R.drawable.user_placeholder).execute(enemy != null ? enemy.getPicURL() : null);
        }

        holder.name.setText(enemy != null ? enemy.getScreenName() : "");
        holder.name.setTypeface(FontUtils.getTextBoldFont(mContext.getApplicationContext()));

        // The pattern gives day/month/year with a 24-hour time, so 9:05 at night appears as 21:05.
        holder.when.setText(DateUtils.formatDate(pending.getWhen(), "dd/MM/yyyy HH:mm"));
        holder.when.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));

        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView when;
    }

    /**
     * Replaces the rows: ChallengeTypeFragment2 sizes the list from this batch alone.
     */
    public void addItems (List<GOPendingGame> pendings) {
        // Clearing first means that passing mData itself empties the list. The caller must call
        // notifyDataSetChanged after this.
        this.mData.clear();
        this.mData.addAll(pendings);
    }
}
