package com.lanvafen.v8launcher;

/**
 * BasePresenter exposes its ModelBridge through this interface.
 */
public interface ModelProvider {
    /**
     * Gets model.
     *
     * @return the model
     */
    DataSource getModel();
}
