/*
 * Shows an opened folder as an overlay above the launcher. A blurred capture of the screen fades
 * in behind a paged grid of the folder's apps, and the grid grows out of the folder icon's square
 * to a centered square, then shrinks back on close. open() fills the pages through setFolderInfo,
 * records the icon square in startBounds and starts a 400 ms animation; close() plays it in
 * reverse toward startBounds and keeps the animator so a reopen can cancel it. isOpen, animating
 * and folderCell are shared by these paths and by the edit-mode refresh methods.
 * saveFolderContents writes the grid back into the folder and posts it to the launch model.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.LayoutMetrics;
import com.lanvafen.v8launcher.AppItem;
import com.lanvafen.v8launcher.FolderItem;
import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.data.Folder;
import com.lanvafen.v8launcher.utils.BlurUtils;
import com.lanvafen.v8launcher.utils.ViewUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderLayer extends InsettableFrameLayout implements View.OnClickListener
{

    /**
     * Icon square in this layer's coordinates, set by open() as the animation start and read again
     * by close() as the animation target.
     */
    private final Rect startBounds;
    /**
     * The cast means this view only works when inflated with a Launcher as its context; any other
     * context throws ClassCastException.
     */
    Launcher launcher;
    ImageView previewImage;
    private View titleView;
    EditText nameEditText;
    private Interpolator interpolator;
    private FrameLayout contentContainer;
    private FolderPagedView pagedView;
    /**
     * Whether the layer is opened.
     */
    private boolean isOpen;
    /**
     * Set by open() and never cleared by close(), so saveFolderContents still reaches the last
     * opened folder after the layer has closed.
     */
    FolderItem folderCell;
    String folderTitle;
    boolean animating;
    /**
     * The last close animation. Cancelled when the folder reopens, so that its end listener does
     * not hide the reopened layer.
     */
    private Animator closeAnimator;
    /**
     * The width/height(px) size of the folder.
     */
    private int cellSize;
    /**
     * The width/height (px) size of the folder preview icon.
     */
    private int folderSize;
    /**
     * The x-coordinate of the opened content container.
     */
    private int centerX;
    /**
     * The y-coordinate of the opened content container.
     */
    private int centerY;
    /**
     * The height offset of the delete button and the top of the content container.
     */
    private int padding;
    /**
     * The clear button, shown only in edit mode.
     */
    private View editButton;
    private final boolean isFinalFlag;
    private final String tag;


    public FolderLayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        isFinalFlag = false;
        tag = this.getClass().getSimpleName();

        startBounds = new Rect();
        animating = false;
        launcher = (Launcher) context;
        interpolator = new AccelerateDecelerateInterpolator();
        LayoutMetrics idp = launcher.getLayoutMetrics();
        cellSize = idp.getFolderWidth();
        // Subtraction binds tighter than the shift, so this is (screenWidth - cellSize) / 2, the
        // left edge that centers the square container rather than its center; e.g. 1080 and 900
        // give 90.
        centerX = idp.screenWidth - cellSize >> 1;
        centerY = idp.screenHeight - cellSize >> 1;
        folderSize = idp.getIconSize();
        padding = getResources().getDimensionPixelSize(com.lanvafen.v8launcher.R.dimen.folder_title_padding);
        setOnClickListener(this);
    }

    /**
     * Asks the input method manager to hide the soft keyboard for this layer's window, but only
     * when it reports itself active.
     */
    final void hideKeyboard()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive())
        {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * In edit mode the title becomes editable with a background and the clear button shows;
     * otherwise the title is disabled, its background is removed and the button is gone.
     */
    private void updateTitleState()
    {
        boolean on = launcher.getWorkSpace().isEditing();

        nameEditText.setEnabled(on);
        nameEditText.setClickable(on);
        if (on)
        {
            titleView.setBackgroundResource(com.lanvafen.v8launcher.R.drawable.folder_title_bg);
            editButton.setVisibility(View.VISIBLE);
        }
        else
        {
            titleView.setBackgroundResource(0);
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the folder with an animation starting at the given position.
     */
    @DebugLog
    public void open(final FolderItem cell, int[] initialPosition)
    {
        // Ignored for a null cell or when already open. isOpen is cleared at the start of close(),
        // so a folder can reopen while its close animation is still running; that animation is
        // cancelled first, and its listener restores and hides the layer before it opens again.
        if (cell != null && !isOpen)
        {
            if (closeAnimator != null)
            {
                closeAnimator.cancel();
            }
            isOpen = true;
            setVisibility(View.VISIBLE);

            folderCell = cell;
            // The folder cell's own label is hidden while its contents are shown in the layer.
            folderCell.setLabelVisible(false);
            folderCell.onFolderOpened();

            folderTitle = folderCell.getInfo().title;
            updateTitleState();

            // A blurred capture of the launcher screen becomes the backdrop, which fades in with
            // the title.
            Bitmap preview = BlurUtils.createBitmap(ViewUtils.captureScreen(launcher), launcher);
            previewImage.setImageBitmap(preview);

            // Rebuilds every page from the folder's children before the container starts growing.
            setFolderInfo(cell.getInfo());

            ViewUtils.convertPointToDescendant(this, launcher.getDragAnchor(), initialPosition);
            // The start rectangle is a folderSize square whose top-left is the position left in
            // initialPosition after the conversion above.
            startBounds.set(initialPosition[0], initialPosition[1], initialPosition[0] + folderSize, initialPosition[1] + folderSize);

            // With the pivot at the top-left, X/Y place the scaled container exactly on the icon
            // square; e.g. icon 144 px and folder 900 px give a start scale of 0.16.
            float startScale = folderSize * 1.0F / cellSize;
            contentContainer.setPivotX(0.0F);
            contentContainer.setPivotY(0.0F);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new FolderAnimationEndListener(this));
            // All six animators run together: the container moves and scales from the icon to the
            // centered square while the title and the backdrop fade in.
            animatorSet.play(ObjectAnimator.ofFloat(contentContainer, X, startBounds.left, centerX)).with(ObjectAnimator.ofFloat(contentContainer, Y, startBounds.top, centerY)).with(
                    ObjectAnimator.ofFloat(contentContainer, SCALE_X, startScale, 1.0F)).with(ObjectAnimator.ofFloat(contentContainer, SCALE_Y, startScale, 1.0F)).with(
                    ObjectAnimator.ofFloat(titleView, ALPHA, 0.0F, 1.0F)).with(ObjectAnimator.ofFloat(previewImage, ALPHA, 0.0F, 1.0F));
            animatorSet.setInterpolator(interpolator);
            animatorSet.setDuration(400L);
            animatorSet.start();

            // onClick ignores taps on the layer while this flag is set.
            animating = true;

            // After the animation has started, the cell's offset is removed from the saved square
            // and reset to zero, so close() shrinks back to the cell's position without that
            // offset.
            startBounds.offset(-folderCell.getOffsetX(), -folderCell.getOffsetY());
            folderCell.setOffset(0, 0);
        }
    }

    public boolean isOpen()
    {
        return isOpen;
    }

    public void close()
    {
        if (isOpen)
        {
            // Cleared before the animation rather than after it, which is what lets open() run
            // while this close animation is still playing.
            isOpen = false;
            float finalScale = folderSize * 1.0F / cellSize;
            contentContainer.setPivotX(0.0F);
            contentContainer.setPivotY(0.0F);

            // The pager jumps back to its first page before the container shrinks into the icon.
            pagedView.snapToPage(0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new FolderCloseAnimationListener(this));
            animatorSet.play(ObjectAnimator.ofFloat(contentContainer, X, centerX, startBounds.left)).with(ObjectAnimator.ofFloat(contentContainer, Y, centerY, startBounds.top)).with(
                    ObjectAnimator.ofFloat(contentContainer, SCALE_X, 1.0F, finalScale)).with(ObjectAnimator.ofFloat(contentContainer, SCALE_Y, 1.0F, finalScale)).with(
                    ObjectAnimator.ofFloat(titleView, ALPHA, 1.0F, 0.0F)).with(ObjectAnimator.ofFloat(previewImage, ALPHA, 1.0F, 0.0F));
            animatorSet.setInterpolator(interpolator);
            animatorSet.setDuration(400L);
            animatorSet.start();
            // Kept so that open() can cancel it and stop its listener from hiding a reopened
            // layer.
            closeAnimator = animatorSet;

            animating = true;

            folderTitle = null;
        }
    }

    public void resetPages()
    {
        // Loops over the pager's child count and casts each page to AdCellLayout before
        // invalidating its container.
        for (int i = 0; i < pagedView.getChildCount(); ++i)
        {
            ((AdCellLayout) pagedView.getPageAt(i)).invalidateContainer();
        }
    }

    /**
     * Does nothing while closed; when open, it reapplies the title's edit state and shows the
     * pager's extra screen.
     */
    public void refreshPageState()
    {
        if (isOpen)
        {
            updateTitleState();
            pagedView.showExtraScreen();
        }
    }

    /**
     * The counterpart of refreshPageState: when open, it reapplies the title state and removes the
     * extra screen.
     */
    public void refreshFolder()
    {
        if (isOpen)
        {
            updateTitleState();
            pagedView.removeExtraScreen(true, true);
        }
    }

    public void saveFolderContents()
    {
        if (folderCell != null)
        {
            Folder folderInfo = folderCell.getInfo();
            // The children list is rebuilt from scratch from the pages, so any order or removal
            // made in the grid replaces the stored one.
            folderInfo.children.clear();

            for (int i = 0; i < pagedView.getPageCount(); ++i)
            {
                CellGridView appContainer = ((AdCellLayout) pagedView.getPageAt(i)).getAppContainer();
                List<LauncherItem> cellList = appContainer.getCellList();
                for (int j = 0; j < cellList.size(); ++j)
                {
                    LauncherItem cell = cellList.get(j);
                    // Cells that are not AppItem are skipped but still advance j, so they leave
                    // gaps in the column numbers.
                    if (cell instanceof AppItem)
                    {
                        AppInfo app = ((AppItem) cell).getData();
                        // Each app's page holds the folder id, its row holds the page index and
                        // its column holds its position in that page's cell list; e.g. the third
                        // cell on the second page gets row 1, column 2. setFolderInfo later groups
                        // children by this row.
                        app.page = folderInfo.id;
                        app.row = i;
                        app.column = j;
                        folderInfo.children.add(app);

                        LaunchServices.getInstance().getLaunchModel().sendMessage(9, -1, app);
                    }
                }
            }

            // The folder icon is regenerated from the new children before the folder itself is
            // posted with code 10.
            LaunchServices.getInstance().getIconLoader().createFolderIcon(folderInfo);
            LaunchServices.getInstance().getLaunchModel().sendMessage(10, -1, folderInfo);
        }
    }

    public boolean isAnimating()
    {
        return animating;
    }

    /**
     * The backdrop's alpha runs from 0 to 1 while opening and from 1 to 0 while closing, so it
     * serves as the animation's progress.
     */
    public float getAnimatedValue()
    {
        return previewImage.getAlpha();
    }

    public FolderItem getFolderCell()
    {
        return folderCell;
    }

    public FolderPagedView getFolderPagedView()
    {
        return pagedView;
    }

    @Override
    public void onClick(View view)
    {
        // Only clicks delivered to the layer itself close it; no close starts while an animation
        // is flagged.
        if (view == this && !animating)
        {
            close();
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        previewImage = (ImageView) findViewById(com.lanvafen.v8launcher.R.id.folder_preview);
        titleView = findViewById(com.lanvafen.v8launcher.R.id.folder_delete);
        nameEditText = (EditText) findViewById(com.lanvafen.v8launcher.R.id.folder_name);
        editButton = findViewById(com.lanvafen.v8launcher.R.id.clear_button);
        contentContainer = (FrameLayout) findViewById(com.lanvafen.v8launcher.R.id.folder_content);
        pagedView = (FolderPagedView) findViewById(com.lanvafen.v8launcher.R.id.folder_content_paged);

        LayoutMetrics idp = launcher.getLayoutMetrics();
        // The pager gets half the width-height difference as padding on each side and as page
        // spacing; e.g. 900 and 780 give 60 px.
        int childLayoutPadding = (idp.getFolderWidth() - idp.getFolderHeight()) / 2;
        pagedView.setPadding(childLayoutPadding, childLayoutPadding, childLayoutPadding, childLayoutPadding);
        pagedView.setPageSpacing(childLayoutPadding);

        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The keyboard shows a Done action, handled by the editor listener, and the clear button
        // gets its own listener.
        nameEditText.setOnEditorActionListener(new FolderEditorActionListener(this));
        editButton.setOnClickListener(new FolderClearClickListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        int contentTop = contentContainer.getTop();
        // The title is centered horizontally, again with the shift applied after the subtraction;
        // its bottom sits padding pixels above the content container's top. For example, a width
        // of 1080 and a title of 800 give a left edge of 140.
        int titleLeft = right - left - titleView.getMeasuredWidth() >> 1;
        int titleRight = titleLeft + titleView.getMeasuredWidth();
        int titleBottom = contentTop - padding;
        int titleTop = titleBottom - titleView.getMeasuredHeight();
        titleView.layout(titleLeft, titleTop, titleRight, titleBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutMetrics idp = launcher.getLayoutMetrics();
        int popupWidth = idp.getPopupWidth();
        int folderHalfSideMargin = idp.getFolderMargin();
        // Runs after super.onMeasure, so it overrides the title's measured size with exactly
        // popupWidth by folderMargin; onLayout then places the title using that size.
        titleView.measure(MeasureSpec.makeMeasureSpec(popupWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(folderHalfSideMargin, MeasureSpec.EXACTLY));
    }

    @DebugLog
    public void setFolderInfo(Folder folderInfo)
    {
        // A null folder leaves the current pages untouched.
        if (folderInfo != null)
        {
            pagedView.clearScreens();

            // Each child's row value is used as a page id. The distinct values are collected and
            // sorted, so rows {2, 0, 2} create pages 0 and 2 in that order, each set to a 3x3
            // grid.
            List<Integer> pages = new ArrayList<Integer>();
            for (int i = 0; i < folderInfo.children.size(); ++i)
            {
                // Every child is cast to AppInfo; any other type throws ClassCastException.
                AppInfo appInfo = (AppInfo) folderInfo.children.get(i);

                if (!pages.contains(appInfo.row))
                {
                    pages.add(appInfo.row);
                }
            }

            Collections.sort(pages);
            for (int i = 0; i < pages.size(); ++i)
            {
                pagedView.addScreenBeforeExtra(pages.get(i));
                AdCellLayout page = pagedView.getScreen(pages.get(i));
                page.setCountsAndRefresh(3, 3);
            }


            // Apps are added to their page's container in the order of the children list, so that
            // order decides their positions within each page.
            for (int i = 0; i < folderInfo.children.size(); ++i)
            {
                AppInfo appInfo = (AppInfo) folderInfo.children.get(i);

                AdCellLayout page = pagedView.getScreen(appInfo.row);

                CellGridView appContainer = page.getAppContainer();
                appContainer.addItemCell(appInfo);
                page.requestLayout();
            }

            pagedView.setCurrentPage(0);
            if (launcher.getWorkSpace().isEditing())
            {
                // In edit mode the extra screen is shown at once, matching what refreshPageState
                // does for an already open folder.
                pagedView.showExtraScreen();
            }

            nameEditText.setText(folderInfo.title);
        }
    }
}
