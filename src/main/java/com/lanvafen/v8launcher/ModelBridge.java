/*
 * Joins a presenter to a data source and its loader. Load and cancel go to the loader, while the
 * loader's state, count and error callbacks are passed on to the presenter. attachPresenter must
 * run before a load can report anything, since it hands the loader this bridge as its callback
 * along with the presenter's context. release cancels, releases the model, detaches the loader and
 * drops both references.
 */
package com.lanvafen.v8launcher;

public class ModelBridge implements PresenterCallback, ModelProvider {
    protected final String TAG = getClass().getSimpleName();
    private PagePresenter presenter;
    private DataLoader loader;
    private DataSource model;

    public ModelBridge(DataSource model, DataLoader loader) {
        // The loader may be null, since load, cancel and release check it, but the model may not.
        if (model == null)
            throw new NullPointerException("model must not be null!");

        this.model = model;
        this.loader = loader;
    }

    public void release() {
        cancel();
        if (model != null) model.release();
        if (loader != null) loader.detach();
        model = null;
        loader = null;
    }

    @Override
    public void onStateChanged(int loadType) {
        // Callbacks that arrive while no presenter is attached are dropped.
        if (presenter != null)
            presenter.onStateChanged(loadType);
    }

    @Override
    public void onDataCountChanged(int loadType, int oldCount) {
        if (presenter != null)
            presenter.onDataCountChanged(loadType, oldCount);
    }

    @Override
    public void onError(int loadType, String msg) {
        if (presenter != null)
            presenter.onError(loadType, msg);
    }

    /**
     * Attach presenter.
     *
     * @param presenter the presenter
     */
    public void attachPresenter(PagePresenter presenter) {
        if (presenter == null)
            throw new NullPointerException("presenter must not be null!");

        this.presenter = presenter;
        // A null loader, or a NullPointerException thrown inside attach, is swallowed; the
        // presenter stays set but the loader is left unattached.
        try {
            loader.attach(this.presenter.getContext(), model, this);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Cancel.
     */
    public void cancel() {
        if (loader != null)
            loader.cancel();
    }

    /**
     * Load.
     *
     * @param loadType the load type
     */
    public void load(int loadType) {
        if (loader != null) loader.load(loadType);
    }

    /**
     * Gets model.
     *
     * @return the model
     */
    @Override
    public DataSource getModel() {
        return model;
    }

    /**
     * Has more boolean.
     *
     * @return the boolean
     */
    public boolean hasMore() {
        return model.hasMore();
    }
}
