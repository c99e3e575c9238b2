package com.selvaRio.ios11.iphone8plus.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvaRio.ios11.iphone8plus.Ios11IphoneXHome;
import com.selvaRio.ios11.iphone8plus.R;

import java.util.List;

/**
 * Gallery adapter over the wallpapers' drawable ids. It has ADDED_EXTRA more positions than
 * wallpapers, half of them at each end, so that position 3 shows index 0 and every position shows
 * the same wallpaper as the position that Ios11IphoneXHome.onItemSelected jumps to from it.
 */
public class Ios11IphoneXImages extends BaseAdapter {
    private Context context;
    private List<Integer> imagesUrl;

    public Ios11IphoneXImages(Context context, List<Integer> imagesUrl) {
        this.context = context;
        this.imagesUrl = imagesUrl;
    }

    @Override
    public int getCount() {
        return imagesUrl.size() + Ios11IphoneXHome.ADDED_EXTRA;
    }

    /** The index into imagesUrl that the position shows. */
    private int getIndex(int position) {
        int size = imagesUrl.size();
        return ((position - Ios11IphoneXHome.ADDED_EXTRA / 2) % size + size) % size;
    }

    @Override
    public Object getItem(int position) {
        return imagesUrl.get(getIndex(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(
                    R.layout.gallery_item, parent, false);
        }
        int index = getIndex(position);
        imageView.setImageResource(imagesUrl.get(index));
        imageView.setTag(index);
        return imageView;
    }
}
