/*
 * Lists sponsors as a name and a picture per row, with Picasso loading the pictures. getView
 * recycles rows through a ViewHolder stored in the row's tag and binds the sponsor at the
 * requested position. addItems appends to the list the adapter was given and notifies the view, so
 * the list grows with each batch.
 */
package com.callarix.vivefan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarix.vivefan.R;
import com.callarix.vivefan.models.GOSponsor;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SponsorsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list itself; addItems appends to it directly.
     */
    private List<GOSponsor> mData;
    private LayoutInflater mInflater;

    public SponsorsAdapter (Activity c, List<GOSponsor> data) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount () {
        return mData.size();
    }
    public GOSponsor getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        return index;
    }
    public View getView (int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated and then cached in its tag
        // for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_sponsor, null);

            holder.nombre = (TextView) convertView.findViewById(R.id.nombre);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GOSponsor sponsor = mData.get(index);

        holder.nombre.setText(sponsor.getName());

        // fit() waits until the ImageView has been measured and resizes the picture to its bounds,
        // and centerCrop fills those bounds while cropping the overflow. Loading into a recycled
        // ImageView replaces Picasso's earlier request for that view.
        Picasso.with(this.mContext).load(sponsor.getPicURL()).fit().centerCrop().into(holder.image);

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView nombre;
    }

    /**
     * Appends the batch and notifies, so the list view re-reads getCount and redraws its rows.
     */
    public void addItems (List<GOSponsor> sponsors) {
        this.mData.addAll(sponsors);
        this.notifyDataSetChanged();
    }
}
