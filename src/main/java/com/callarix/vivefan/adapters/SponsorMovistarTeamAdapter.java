/*
 * Binds team member models to rows that show an avatar, a name, a claim text and a distance. The
 * avatar of each bound row is loaded by a new ImageDownloaderTask, which gets the context, the
 * target image view and a placeholder drawable. Rows are recycled through a ViewHolder stored in
 * the row's tag. addAll replaces the contents of the backing list and then asks the view to
 * redraw.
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
import com.callarix.vivefan.models.GOMovistarMember;
import com.callarix.vivefan.tasks.ImageDownloaderTask;

import java.util.ArrayList;
import java.util.List;

public class SponsorMovistarTeamAdapter extends BaseAdapter {
    private Context mContext;
    private List<GOMovistarMember> mData;
    private LayoutInflater mInflater;

    /**
     * The given list is stored by reference, so addAll replaces the caller's list contents as
     * well.
     */
    public SponsorMovistarTeamAdapter(Context c, ArrayList<GOMovistarMember> data) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount () {
        return mData.size();
    }
    public GOMovistarMember getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        return index;
    }
    public View getView (int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; recycled rows get them from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_movistar_team, null);

            holder.image = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.claim = (TextView) convertView.findViewById(R.id.claim);
            holder.kmsMade = (TextView) convertView.findViewById(R.id.kmsMade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GOMovistarMember menber = mData.get(index);

        // A new download task is started on every bind, including binds of recycled rows, and is
        // given the placeholder to use for the avatar.
        if (holder.image != null) {
            new ImageDownloaderTask(mContext, holder.image, R.drawable.user_placeholder).execute(menber.getPicURL());
        }

        holder.name.setText(menber.getName());
        // The distance is concatenated with no space, so a value of 120 reads "120kms recorridos".
        holder.kmsMade.setText(menber.getKmsMade() + "kms recorridos" );
        holder.claim.setText(menber.getClaim() );

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView kmsMade;
        TextView claim;
    }

    /**
     * Clears, then copies the new members in, so passing the adapter's own list would empty it.
     * The notification makes the list view rebuild its rows.
     */
    public void addAll(List<GOMovistarMember> members) {
        this.mData.clear();
        this.mData.addAll(members);
        this.notifyDataSetChanged();
    }
}
