package com.kunminx.architecture.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that inflates one layout per row and hands its binding to
 * {@link #onSimpleBindItem}. The binding class B is the subclass's second type argument and is
 * made by its static {@code bind(View)}.
 */
public abstract class SimpleBaseBindingAdapter<M, B> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    private final int mLayoutId;
    /**
     * Starts as an empty list, so getItemCount is 0 until setList is called.
     */
    private List<M> mList = new ArrayList<>();

    public SimpleBaseBindingAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    /** Keeps the given list itself, so a caller that changes it only has to notify. */
    public void setList(List<M> list) {
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but false leaves attaching to
        // the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        try {
            // Reads B from the direct superclass's type arguments. A subclass must name both types
            // itself; a subclass of a subclass or a raw one makes this cast throw
            // ClassCastException.
            Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
            // The binding is made once per view holder and kept in the tag, so rebinding a reused
            // row looks up no views.
            view.setTag(type.getMethod("bind", View.class).invoke(null, view));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No bind(View) for " + getClass(), e);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag holds the binding that onCreateViewHolder stored.
        onSimpleBindItem((B) holder.itemView.getTag(), mList.get(position), holder);
    }

    protected abstract void onSimpleBindItem(B binding, M item, RecyclerView.ViewHolder holder);
}
