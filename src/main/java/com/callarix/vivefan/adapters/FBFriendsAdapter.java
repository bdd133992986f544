package com.callarix.vivefan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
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
 * Facebook friends to accept (app users: screenName, picURL, checked = accepted) followed by
 * friends to invite (name, picture, unchecked). The checkbox of each row sets GOFriend.checked.
 */
public class FBFriendsAdapter extends BaseAdapter {
    private Context mContext;
    private List<GOFriend> mData;
    private LayoutInflater mInflater;
    private GOPlayCoreHttp coreHttp;
    private ImageLoader imageLoader;

    public FBFriendsAdapter (Context c, List<GOFriend> data, GOPlayCoreHttp coreHttp) {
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
    public GOFriend getItem (int index) {
        return mData.get(index);
    }
    public long getItemId (int index) {
        return index;
    }

    /**
     * Every row, friends and invitables, checked or not.
     */
    public List<GOFriend> getItems() {
        return this.mData;
    }

    public View getView (final int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_fb_friend, null);

            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (CompoundButton) convertView.findViewById(R.id.checkbox);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    GOFriend element = (GOFriend) holder.checkBox.getTag();
                    element.setChecked(buttonView.isChecked());
                }
            });
            holder.checkBox.setTag(mData.get(index));
            convertView.setTag(holder);
        } else {
            ViewHolder holder2 = (ViewHolder) convertView.getTag();
            holder2.checkBox.setTag(mData.get(index));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GOFriend friend = mData.get(index);

        // App users come with their profile on the app; invitables only with their Facebook one
        boolean isUser = friend.getFriendUserId() != null;
        if (holder.avatar != null) {
            imageLoader.displayImage(isUser ? friend.getPicURL() : friend.getPicture(), holder.avatar, GoPlayApplication.getUserImageLoaderOptions());
        }

        holder.name.setText(isUser ? friend.getScreenName() : friend.getName());
        holder.name.setTypeface(FontUtils.getTextRegularFontTypeface(mContext.getApplicationContext()));
        holder.checkBox.setChecked(Boolean.TRUE.equals(friend.getChecked()));

        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        CompoundButton checkBox;
    }

    /**
     * Replaces the rows with the friends followed by the invitables: the lists are fetched again
     * on every resume.
     */
    public void addFriendsAndInvitables (List<GOFriend> friends, List<GOFriend> invitables) {
        this.mData.clear();
        this.mData.addAll(friends);
        this.mData.addAll(invitables);
    }
}
