/*
 * Runs a drawing screen in one of two modes, chosen by the "isPlayMode" extra: an editing mode
 * with a bottom menu of paper, brush, shape, undo, play and save actions, and a play-only mode
 * that replays a saved painting and hides the menu. The PaintingCanvas view holds the drawing and
 * calls back into the activity for playback progress, icon changes and the menu state. A single
 * ValueAnimator slides the menu bar and the playback bar in turn, with the menuExpanding flag
 * choosing which bar leaves and which arrives. Saving runs on a worker thread, which either leaves
 * for ShowWorkActivity or hands back to the main thread through the handler.
 */
package com.ixtafen.magicdoodle.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.ew.sdk.SDKAgent;
import com.ixtafen.magicdoodle.R;
import com.ixtafen.magicdoodle.adapter.ImageGridAdapter;
import com.ixtafen.magicdoodle.activity.base.BaseActivity;
import com.ixtafen.magicdoodle.bean.PaintingTrack;
import com.ixtafen.magicdoodle.brush.BrushEnum;
import com.ixtafen.magicdoodle.utils.ImageSaver;
import com.ixtafen.magicdoodle.utils.NavigationUtils;
import com.ixtafen.magicdoodle.utils.Palette;
import com.ixtafen.magicdoodle.utils.PreferenceUtils;
import com.ixtafen.magicdoodle.view.BrushTypeEnum;
import com.ixtafen.magicdoodle.view.PaintingCanvas;
import com.ixtafen.magicdoodle.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewWorkActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, PaintingCanvas.PaintingListener {

    /**
     * Shows the stop icon while playback runs and the start icon while paused, as set by
     * updatePlayIcon.
     */
    private ImageView playPauseButton;
    private ImageView speedButton;
    private ProgressBar playProgressBar;
    private GridView optionGrid;
    private PopupWindow optionPopup;
    private View menuView, playArea;
    private PaintingCanvas paintingCanvas;
    /**
     * Both pen values are read once the first layout has finished, so the view heights are known
     * by then.
     */
    private float penTop;
    private float menuPenOffset;
    private boolean playing = false;
    /**
     * Set from the launching intent and never changed later. True means the activity only replays
     * a painting and closes when playback stops.
     */
    private boolean playMode;
    /**
     * Chooses the direction of the next animateMenu call: true slides the playback bar out and
     * then the menu in, false does the reverse. animateMenu flips it each time it runs, so callers
     * that need a given direction set it just before the call.
     */
    private boolean menuExpanding;
    private ProgressDialog saveDialog;
    private ImageGridAdapter optionAdapter;
    private List<Integer> optionItems;
    /**
     * Reset on every click. Nothing shown here reads it.
     */
    private int clickCount;
    /**
     * Only one menu animation exists at a time. Starting a new one cancels the running one, and
     * getMenuState and onPlaybackFinished check whether it is running.
     */
    private ValueAnimator menuAnimator;


    /**
     * Handles messages on the main thread. Message 0 starts playback after a delay in play mode,
     * and message 2 ends a save that does not exit.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent after a save that does not exit. The canvas is cleared, the progress
                // dialog dismissed and the paper colours opened on the main thread.
                case 2:
                    paintingCanvas.clear();
                    if (saveDialog != null && saveDialog.isShowing()) {
                        saveDialog.dismiss();
                    }
                    showOptionMenu(1);
                    break;
                // Sent from onCreate with a 500 ms delay, so play mode starts after the first
                // layout and loadWork have run.
                case 0:
                    paintingCanvas.togglePlay();
                    break;
            }
        }

    };

    /**
     * Returns false during play mode and during playback, so the base class treats the painting as
     * read-only then.
     */
    @Override
    protected boolean isEditable() {
        return !playMode && !playing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_work);
        // Passes each lifecycle step to SDKAgent, here and in onResume, onPause and onDestroy.
        SDKAgent.onCreate(this);
        paintingCanvas = findViewById(R.id.painting_canvas);
        speedButton = findViewById(R.id.speed);
        playPauseButton = findViewById(R.id.play_pause);
        playArea = findViewById(R.id.play_area);
        playProgressBar = findViewById(R.id.play_progress);
        paintingCanvas.setListener(this);


        menuView = findViewById(R.id.menu);
        // Both listeners come from onTouch, which consumes every touch on these bars.
        menuView.setOnTouchListener(this);
        findViewById(R.id.pull).setOnTouchListener(this);
        final Intent intent = getIntent();
        playMode = intent.getBooleanExtra("isPlayMode", false);
        if (playMode) {
            menuView.setVisibility(View.INVISIBLE);
            playArea.setVisibility(View.INVISIBLE);
        }
        final String workName = intent.getStringExtra("myWork");
        // Runs after the first layout, because the code below needs the measured heights of the
        // menu and the playback bar.
        paintingCanvas.post(new Runnable() {
            @Override
            public void run() {
                if (playMode) {
                    playing = true;
                    // Moves the menu far off screen, so nothing of it shows during play mode.
                    menuView.setTranslationY(10000);
                    handler.sendEmptyMessageDelayed(0, 500);
                } else {
                    // Builds the option popup only in edit mode. showOptionMenu needs it, so play
                    // mode must never open that popup.
                    setupOptionGrid();
                }
                menuExpanding = false;
                // Moves the playback bar down by its own height before making it visible, so it
                // starts hidden below its laid-out spot.
                playArea.setTranslationY(playArea.getMeasuredHeight());
                playArea.setVisibility(View.VISIBLE);
                playArea.requestLayout();
                penTop = findViewById(R.id.pen).getTop();
                menuPenOffset = menuView.getHeight() - findViewById(R.id.pen).getTop();
                // With no work name the screen starts as a blank canvas. The menu keeps its
                // laid-out position and no animation runs.
                if (workName != null) {
                    if (!playMode) {
                        menuExpanding = true;
                        // Hides both bars and then lets animateMenu(true) with menuExpanding set
                        // slide the menu up into view.
                        menuView.setTranslationY(menuView.getHeight());
                        playArea.setTranslationY(playArea.getHeight());
                        animateMenu(true);
                    }
                    loadWork(workName);
                    // In play mode the canvas gets ready to replay the loaded track before message
                    // 0 toggles playback.
                    if (playMode) paintingCanvas.preparePlay();
                }
            }
        });

        findViewById(R.id.paper).setOnClickListener(this);
        findViewById(R.id.pen).setOnClickListener(this);
        findViewById(R.id.shape).setOnClickListener(this);
        findViewById(R.id.undo).setOnClickListener(this);
        findViewById(R.id.play).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
    }

    /**
     * Reads the serialized PaintingTrack from filesDir/<name>/myPainting and the image from
     * filesDir/images/<name>.png. If the track can't be read the method returns and the canvas
     * stays as it is.
     */
    private void loadWork(String name) {
        PaintingTrack track = (PaintingTrack) ImageSaver.readObject(getFilesDir().getAbsolutePath() + File.separator + name + File.separator + "myPainting");
        if (track == null) {
            return;
        }
        paintingCanvas.setPainting(track);

        paintingCanvas.setPaperColor(track.getColor());
        paintingCanvas.loadImage(getFilesDir().getAbsolutePath() + File.separator + "images" + File.separator + name + ".png");
    }

    /**
     * Returning true consumes every touch on the menu and pull bars, so the events never reach the
     * views behind them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onProgressChanged(int progress) {
        playProgressBar.setProgress(progress);
    }

    @Override
    public void updatePlayIcon(boolean isPause) {
        playPauseButton.setImageDrawable(getResources().getDrawable(isPause ? R.drawable.ic_stop : R.drawable.ic_startplay));
    }

    /**
     * Runs animateMenu(false), which moves only the playback bar. It is skipped while a menu
     * animation is running, so the end of playback won't cut into it.
     */
    @Override
    public void onPlaybackFinished() {
        if (menuAnimator == null || !menuAnimator.isRunning())
            animateMenu(false);
    }

    /**
     * 0: play mode, 1: menu hidden or moving, 2: menu shown
     */
    @Override
    public int getMenuState() {
        // The menu counts as hidden when its translation equals its full height. Any other
        // position counts as shown, unless the animator is still running.
        if (playMode) return 0;
        float translationY = menuView.getTranslationY();
        float h = menuView.getHeight();
        int state;
        if (translationY == h) {
            state = 1;
        } else {
            state = menuAnimator == null || !menuAnimator.isRunning() ?
                    2 : 1;
        }
        return state;
    }

    /**
     * Drives both bars with one value that runs from startValue to playAreaHeight + d, where d is
     * the menu height, or 0 when showMenu is false, so only the playback bar moves then. When
     * expanding, values up to playAreaHeight push the playback bar down and higher values pull the
     * menu up. Otherwise values up to d push the menu down and higher values bring the playback
     * bar up.
     */
    private void animateMenu(final boolean showMenu) {
        final int playAreaHeight = playArea.getHeight();
        final int d = showMenu ? menuView.getHeight() : 0;
        if (menuAnimator != null && menuAnimator.isRunning()) {
            menuAnimator.cancel();
        }
        float menuStartY = showMenu ? menuView.getTranslationY() : 0;
        float playAreaStartY = playArea.getTranslationY();
        int time = showMenu ? 500 : 200;
        float startValue;
        // Finds where an interrupted slide left off, so a new animation continues from there. For
        // example, with the menu hidden at 300 and the playback bar fully shown, expanding gives 0
        // + 300 − 300 = 0.
        if (menuExpanding) {
            startValue = playAreaStartY + d - menuStartY;
        } else {
            startValue = menuStartY + playAreaHeight - playAreaStartY;
        }
        // Shortens the duration in proportion to the distance left. With playAreaHeight 200, d 300
        // and startValue 200, a 500 ms slide becomes 500 × 300 / 500 = 300 ms.
        time = (int) (time * (playAreaHeight + d - startValue) / (playAreaHeight + d));
        // Keeps the direction for the listeners before the flag flips, because they run after this
        // call returns.
        final boolean expanding = menuExpanding;
        menuExpanding = !menuExpanding;
        menuAnimator = ValueAnimator.ofFloat(startValue, playAreaHeight + d);
        menuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (expanding) {
                    if (value <= playAreaHeight) {
                        playArea.setTranslationY(value);
                        playArea.requestLayout();
                    }
                    if (showMenu && value >= playAreaHeight) {
                        menuView.setTranslationY(playAreaHeight + d - value);
                        menuView.requestLayout();
                    }
                } else {
                    if (showMenu && value <= d) {
                        menuView.setTranslationY(value);
                        menuView.requestLayout();
                    }
                    if (value >= d) {
                        playArea.setTranslationY(playAreaHeight + d - value);
                        playArea.requestLayout();
                    }
                }
            }
        });
        menuAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts both bars exactly at their end positions, so a rounded last frame can't
                // leave either of them slightly off.
                if (expanding) {
                    playArea.setTranslationY(playAreaHeight);
                    if (showMenu)
                        menuView.setTranslationY(0);
                } else {
                    playArea.setTranslationY(0);
                    if (showMenu)
                        menuView.setTranslationY(d);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Clamps the duration at 0, for when startValue lies past the end of the range.
        menuAnimator.setDuration(time < 0 ? 0 : time);
        menuAnimator.start();
    }

    @Override
    public void onClick(View v) {
        clickCount = 0;
        switch (v.getId()) {
            // Playback starts only when there is content. menuExpanding is set false, so the menu
            // slides down first and the playback bar then rises.
            case R.id.play:
                MobclickAgent.onEvent(this, "painting_play");
                if (paintingCanvas.hasContent()) {
                    paintingCanvas.togglePlay();
                    menuExpanding = false;
                    playing = true;
                    animateMenu(true);
                }

                break;

            case R.id.undo:
                MobclickAgent.onEvent(this, "painting_undo");
                if (paintingCanvas.hasContent()) {
                    paintingCanvas.undo();
                }
                break;
            case R.id.pen:
                MobclickAgent.onEvent(this, "painting_brush");
                showOptionMenu(2);
                break;
            // A blank canvas opens the paper colours at once. Otherwise the user must first choose
            // whether to save, discard or cancel, since a new paper clears the drawing.
            case R.id.paper:
                MobclickAgent.onEvent(this, "painting_paper");

                if (!paintingCanvas.hasContent()) {
                    showOptionMenu(1);
                } else {
                    showPaperDialog();
                }
                break;
            case R.id.shape:
                showOptionMenu(3);
                MobclickAgent.onEvent(this, "painting_brush_shape");
                break;
            // Saves and leaves for ShowWorkActivity. An empty canvas ignores the tap.
            case R.id.done:
                MobclickAgent.onEvent(this, "painting_save");

                if (paintingCanvas.hasContent()) {
                    saveWork(true);
                }

                break;

        }
    }

    /**
     * 显示换背景提示框，
     * 保存,不保存，取消
     */
    public void showPaperDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        MobclickAgent.onEvent(NewWorkActivity.this, "paper_cancel");

                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        MobclickAgent.onEvent(NewWorkActivity.this, "paper_save");

                        // Saves without leaving. Message 2 then clears the canvas and opens the
                        // paper colours.
                        saveWork(false);
                        break;
                    // Discards the drawing without saving and opens the paper colours.
                    case DialogInterface.BUTTON_NEUTRAL:
                        MobclickAgent.onEvent(NewWorkActivity.this, "paper_not_save");
                        paintingCanvas.clear();
                        showOptionMenu(1);

                        break;
                }
            }
        };
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleRes(R.string.clear);
        dialog.setMessageRes(R.string.new_canvas_save);
        dialog.setPositiveText(R.string.save);
        dialog.setNeutralText(R.string.not_save);
        dialog.setNegativeText(R.string.cancel);
        dialog.setListener(listener);
        dialog.showDialog();
    }

    /**
     * Handles the playback bar buttons. The speed and pause buttons act only while playing, but
     * their analytics events are logged either way.
     */
    public void onPlayOp(View v) {
        switch (v.getId()) {
            case R.id.stop:
                MobclickAgent.onEvent(this, "play_exit");
                paintingCanvas.stopPlay();
                // Play mode has no menu to return to, so stopping closes the screen. In edit mode
                // menuExpanding is set, so the playback bar slides out and the menu returns.
                if (playMode) {
                    finish();
                } else {
                    playing = false;
                    menuExpanding = true;
                    animateMenu(true);
                }
                break;
            case R.id.speed:
                if (playing) {
                    changeSpeed();
                }
                MobclickAgent.onEvent(this, "play_speed");
                break;
            case R.id.play_pause:
                if (playing) {
                    paintingCanvas.togglePlay();
                }
                MobclickAgent.onEvent(this, "play_pause");
                break;
        }
    }

    /**
     * Finds the current speed among the powers of two 1, 2, 4 and 8, then moves on to the next one
     * and wraps back to 1. For example, speed 2 matches at i = 1, the index becomes 2, and the
     * speed is set to 4 with the third icon. A speed that matches nothing leaves the index at 0,
     * so the next speed is 2.
     */
    private void changeSpeed() {
        int[] icons = new int[]{R.drawable.ic_fast1, R.drawable.ic_fast2, R.drawable.ic_fast3, R.drawable.ic_fast4};
        int index = 0;
        for (int i = 0; i < icons.length; i++) {
            if (paintingCanvas.getSpeed() >> i == 1) {
                index = i;
                break;
            }
        }
        index++;
        if (index == icons.length) index = 0;
        speedButton.setImageDrawable(getResources().getDrawable(icons[index]));
        paintingCanvas.setSpeed(1 << index);
    }

    @Override
    public void onBackPressed() {
        // Checked in order: play mode closes the screen; a menu that is not fully shown (during
        // playback, for example) is brought back; a painting with content asks whether to save; an
        // empty canvas goes straight to the main screen.
        if (playMode) {
            paintingCanvas.stopPlay();
            finish();
        } else if (menuView.getTranslationY() != 0) {
            paintingCanvas.stopPlay();
            menuExpanding = true;
            animateMenu(true);
            playing = false;
        } else if (paintingCanvas.hasContent()) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            MobclickAgent.onEvent(NewWorkActivity.this, "exit_cancel");
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            MobclickAgent.onEvent(NewWorkActivity.this, "exit_save");
                            saveWork(true);
                            break;
                        case DialogInterface.BUTTON_NEUTRAL:
                            MobclickAgent.onEvent(NewWorkActivity.this, "exit_not_save");
                            // Leaves without saving and still moves the evaluate counter forward.
                            openMainActivity(shouldShowEvaluate(), true);
                            break;
                    }
                }
            };
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleRes(R.string.exit);
            dialog.setMessageRes(R.string.new_canvas_save);
            dialog.setPositiveText(R.string.save);
            dialog.setNeutralText(R.string.not_save);
            dialog.setNegativeText(R.string.cancel);
            dialog.setListener(listener);
            dialog.showDialog();
        } else {
            openMainActivity(false, false);
        }
    }


    private void setupOptionGrid() {
        optionGrid = new GridView(this);
        optionGrid.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        optionGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // One dimension sets the spacing between grid cells and the padding around them.
        int space = (int) getResources().getDimension(R.dimen.dimen_10dp);
        optionGrid.setHorizontalSpacing(space);
        optionGrid.setVerticalSpacing(space);
        optionGrid.setPadding(space, space, space, space);
        optionItems = new ArrayList<>(16);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // The adapter gets the screen width, along with the list that showOptionMenu fills later.
        optionAdapter = new ImageGridAdapter(this, optionItems, size.x);
        optionGrid.setAdapter(optionAdapter);
        optionGrid.setOnItemClickListener(this);
        // A focusable popup that closes on outside touches. A background drawable is set as well,
        // alongside setOutsideTouchable.
        optionPopup = new PopupWindow(optionGrid,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        optionPopup.setOutsideTouchable(true);
        optionPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * menuType: 1 = paper colors, 2 = brushes, 3 = brush shapes
     */
    private void showOptionMenu(int menuType) {
        View parentView = findViewById(R.id.menu_parent);
        // Shows the popup again without rebuilding it when the same type was the last one shown.
        // The grid has been measured by then, so the popup's bottom can be placed at the top of
        // the menu parent.
        if (optionAdapter.getMenuType() == menuType) {
            Log.i("PaintingActivity", "showPopupWindow: " + optionGrid.getMeasuredHeight());
            optionPopup.showAtLocation(parentView, Gravity.TOP, 0,
                    parentView.getTop() - optionPopup.getContentView().getMeasuredHeight());
            return;
        }
        optionAdapter.setMenuType(menuType);
        optionItems.clear();
        switch (menuType) {
            case 1:
                for (int i = 0; i < Palette.COLORS.length; i++) {
                    // Sets the alpha byte to full, so every palette colour is opaque.
                    optionItems.add(Palette.COLORS[i] | 0xFF000000);
                }
                optionGrid.setNumColumns(5);
                break;
            case 2:
                BrushEnum[] types = BrushEnum.values();
                for (int i = 0; i < types.length; i++) {
                    optionItems.add(types[i].getDrawableId());
                }
                optionGrid.setNumColumns(3);
                break;
            case 3:
                BrushTypeEnum[] icons = BrushTypeEnum.values();
                for (int i = 0; i < icons.length; i++) {
                    optionItems.add(icons[i].getDrawableId());
                }
                optionGrid.setNumColumns(4);
                break;

        }
        optionAdapter.notifyDataSetChanged();
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // The offset counts up from the screen bottom and adds the navigation bar height, so the
        // popup's bottom edge meets the top of the menu parent.
        optionPopup.showAtLocation(parentView, Gravity.BOTTOM, 0,
                size.y - parentView.getTop() + NavigationUtils.getNavigationBarHeight(this));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same enum order, or the list, that showOptionMenu used to fill
        // the grid, so each case turns the position straight back into its item.
        switch (optionAdapter.getMenuType()) {
            case 3:
                MobclickAgent.onEvent(this, "brush_shape_" + BrushTypeEnum.values()[position].getRotateNum()
                        + "_" + (BrushTypeEnum.values()[position].isSymmetric() ? "a" : "b"));
                BrushTypeEnum type = BrushTypeEnum.values()[position];
                paintingCanvas.setAxialSymmetry(type.isSymmetric());
                paintingCanvas.setCentralSymmetryNum(type.getRotateNum());
                break;
            case 2:
                paintingCanvas.setBrushName(BrushEnum.values()[position].getClsName());
                MobclickAgent.onEvent(this, BrushEnum.values()[position].getUmengId());
                break;
            case 1:
                // Uses the stored colour, which already has full alpha, rather than the raw
                // palette entry. The event id appends "1" after the position, so position 3 logs
                // "background_31".
                paintingCanvas.setPaperColor(optionItems.get(position));
                MobclickAgent.onEvent(this, "background_" + position + "1");
                break;
        }
        // Closes the popup after any choice, so the next tap on a menu button shows it again.
        optionPopup.dismiss();
    }

    /**
     * Reuses one progress dialog and makes it non-cancelable, so the user can't dismiss it while
     * the worker thread runs paintingCanvas.save().
     */
    private void saveWork(final boolean exit) {
        if (saveDialog == null) {
            saveDialog = new ProgressDialog(NewWorkActivity.this);
        }
        saveDialog.setMessage(getString(R.string.save_painting));
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.setCancelable(false);
        saveDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                paintingCanvas.save();

                if (exit) {
                    saveDialog.dismiss();
                    // Posts the stop through the handler, so the canvas is stopped on the main
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            paintingCanvas.stopPlay();
                        }
                    });
                    finish();

                    Intent intent = new Intent(NewWorkActivity.this, ShowWorkActivity.class);
                    // Each save that exits moves the persisted evaluate counter forward.
                    intent.putExtra("evaluate", shouldShowEvaluate());
                    startActivity(intent);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Releases the canvas before the base class and SDKAgent run their own teardown.
        paintingCanvas.release();
        super.onDestroy();
        SDKAgent.onDestroy(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKAgent.onPause(this);
    }

    /**
     * Opens the main screen with the evaluate and ad flags and uses its own transition animations.
     */
    private void openMainActivity(boolean showEvaluate, boolean showAD) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("evaluate", showEvaluate);
        intent.putExtra("showAD", showAD);
        startActivity(intent);
        overridePendingTransition(R.anim.main_activity_in_enter, R.anim.main_activity_in_exit);
    }

    /**
     * 退出时调用，是否显示app评分对话框
     */
    private boolean shouldShowEvaluate() {
        // Adds one to a persisted counter on every call, so calling it twice counts twice. It
        // returns true only when the new value is 3, 6, 12, 24, 48 or 96 (3 shifted left by 0 to
        // 5), so the seventh call returns false and the twelfth returns true.
        int value = PreferenceUtils.getInt(this, "counter", 0) + 1;
        PreferenceUtils.putInt(this, "counter", value);
        for (int i = 0; i < 6; i++) {
            if (value == 3 << i) {
                return true;
            }
        }
        return false;
    }
}
