/*
 * Answers the list's count and item queries from the model set on it and, as that model's
 * delegate, calls notifyDataSetChanged after a load finishes or fails and after any change, so the
 * list asks again; start and cancel leave the list untouched. The fragment delegate is only stored
 * and handed back here.
 */
package com.pelnenix.bearing.client.global.controller.list;

import android.widget.BaseAdapter;

import com.pelnenix.bearing.client.global.controller.ListViewFragment;
import com.pelnenix.bearing.client.global.model.list.IModel;
import com.pelnenix.bearing.client.global.model.list.IModelDelegate;

/**
 * A list adapter over a model, which it hears: the list is redrawn when the model has loaded or
 * changed. The delegate is the fragment that shows the list.
 */
public abstract class ADataSourceAdapter extends BaseAdapter implements IModelDelegate {

    private IModel model;
    private ListViewFragment delegate;

    public IModel getModel() {
        return model;
    }

    public void setModel(IModel model) {
        this.model = model;
        // Each call adds this adapter to the given model's delegates, so the model must be
        // non-null.
        model.addDelegate(this);
    }

    public ListViewFragment getDelegate() {
        return delegate;
    }

    public void setDelegate(ListViewFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        // Zero until a model is set, so the list can be attached before the model exists.
        return model == null ? 0 : model.getCount();
    }

    @Override
    public Object getItem(int position) {
        return model.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row and not the item in it.
        return position;
    }

    @Override
    public void modelDidStartLoad(IModel model) {
    }

    @Override
    public void modelDidFinishLoad(IModel model) {
        notifyDataSetChanged();
    }

    @Override
    public void modelDidFailLoadWithError(IModel model, String error) {
        notifyDataSetChanged();
    }

    @Override
    public void modelDidCancelLoad(IModel model) {
    }

    @Override
    public void modelDidChange(IModel model) {
        notifyDataSetChanged();
    }
}
