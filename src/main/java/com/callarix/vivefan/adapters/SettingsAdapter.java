/*
 * Shows each setting as a name beside a toggle, and writes toggle changes straight back into the
 * GOSetting objects of the list the adapter was given. The toggle's listener is attached only when
 * a row is first inflated. It finds the setting to update through the checkbox tag, which getView
 * points at the current position's setting every time a row is bound or recycled. getData returns
 * that same list, so callers can read the checked states the user chose.
 */
package com.callarix.vivefan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.callarix.vivefan.R;
import com.callarix.vivefan.models.GOSetting;
import com.callarix.vivefan.utils.FontUtils;

import java.util.List;

public class SettingsAdapter extends BaseAdapter {
    private Context mContext;
    private List<GOSetting> mData;
    private LayoutInflater mInflater;

    public SettingsAdapter (Activity c, List<GOSetting> data) {
        mContext = c;
        mData = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount () {
        return mData.size();
    }
    public GOSetting getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        return index;
    }

    /**
     * Returns the live list rather than a copy, so its entries reflect every toggle made in the
     * rows.
     */
    public List<GOSetting> getData() {
        return this.mData;
    }

    public View getView (final int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_settings, null);

            holder.nombre = (TextView) convertView.findViewById(R.id.nombre);
            holder.checkBox = (CompoundButton) convertView.findViewById(R.id.checkbox);
            // The listener reads the tag when the event fires instead of capturing one setting.
            // One listener therefore keeps working after its row is recycled for another position.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    GOSetting element = (GOSetting) holder.checkBox.getTag();
                    element.setChecked(buttonView.isChecked());
                }
            });
            holder.checkBox.setTag(mData.get(index));
            convertView.setTag(holder);
        } else {
            ViewHolder holder2 = (ViewHolder) convertView.getTag();
            // A recycled row keeps its listener, so only the tag has to be moved to the setting
            // now at this position.
            holder2.checkBox.setTag(mData.get(index));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GOSetting setting = mData.get(index);

        holder.nombre.setText(setting.getSetting());
        holder.nombre.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));
        // The tag is updated before this call, which matters because a state change here fires the
        // listener. The listener then writes the same value into the setting being shown, not into
        // the one the row displayed before.
        holder.checkBox.setChecked(mData.get(index).getChecked());

        return convertView;
    }

    static class ViewHolder {
        CompoundButton checkBox;
        TextView nombre;
    }
}
