/*
 * Inflates a list row once and caches its child views so an adapter's getView can reuse rows. get
 * either builds a holder for a new row or takes the one stored in the recycled row's tag, which
 * the constructor sets. getView fills a SparseArray cache on the first lookup of each id.
 */
package util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter的通用ViewHolder，缓存item里的控件
 */
public class ViewHolder {
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled convertView must have been made by this class, or its tag is not a
        // ViewHolder. The position is refreshed on every call because a reused holder still has
        // the old row's value.
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id that is not found is cached as null and searched again on the next call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * Setters return this so calls can be chained; the view at viewId must be a TextView.
     */
    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public int getmPosition() {
        return mPosition;
    }
}
