/*
 * Callbacks a model sends through its load cycle and on change; each one passes the model that
 * sent it.
 */
package com.pelnenix.bearing.client.global.model.list;

public interface IModelDelegate {
    void modelDidStartLoad(IModel model);

    void modelDidFinishLoad(IModel model);

    void modelDidFailLoadWithError(IModel model, String error);

    void modelDidCancelLoad(IModel model);

    void modelDidChange(IModel model);
}
