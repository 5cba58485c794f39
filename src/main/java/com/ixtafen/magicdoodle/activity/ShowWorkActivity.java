/*
 * Shows the saved works as a horizontal, page-snapping list of preview images and lets the current
 * one be played, saved, deleted, shared or opened for editing. At creation the work list is built
 * on a background thread from the app's files directory and handed back to the main thread, where
 * the adapter reads it. The scroll listener adds every horizontal step to scrollOffset and, on
 * each idle, snaps to the nearest page and sets currentIndex from it. The action buttons and
 * delete all act on that index. Image loading is held back while a fling settles and resumes when
 * the list stops or snaps.
 */
package com.ixtafen.magicdoodle.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.ew.sdk.SDKAgent;
import com.ixtafen.magicdoodle.AppConfig;
import com.ixtafen.magicdoodle.R;
import com.ixtafen.magicdoodle.adapter.FeedbackClickListener;
import com.ixtafen.magicdoodle.adapter.InterstitialAdManager;
import com.ixtafen.magicdoodle.activity.base.BaseActivity;
import com.ixtafen.magicdoodle.utils.ImageLoader;
import com.ixtafen.magicdoodle.utils.ImageSaver;
import com.ixtafen.magicdoodle.utils.PermissionUtils;
import com.ixtafen.magicdoodle.view.CustomAdDialogView;
import com.ixtafen.magicdoodle.view.MyImageView;
import com.ixtafen.magicdoodle.view.MyRecyclerView;
import com.ixtafen.magicdoodle.view.ShareDialog;
import com.ixtafen.magicdoodle.view.rating.RateDialog;
import com.ixtafen.magicdoodle.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShowWorkActivity extends BaseActivity implements View.OnClickListener {

	private MyRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private WorkAdapter adapter;
	/**
	 * True from SCROLL_STATE_SETTLING until the next drag or idle; while it is set, bindPath shows
	 * only the placeholder unless snapPending is also set.
	 */
	private boolean settling;
	private ImageLoader imageLoader;
	private List<String> workPaths;
	private String TAG = "ShowWorkActivity";
	private Drawable placeholderDrawable;
	private Point screenSize;
	private ImageView previewImage;
	private View buttonLayout;
	private ValueAnimator scrollAnimator;
	/**
	 * Last value applied by scrollAnimator, so that each animation frame scrolls the list by only
	 * the increment since the previous frame.
	 */
	private int lastScrollValue;
	/**
	 * Running sum of every dx reported by onScrolled, i.e. the list's horizontal scroll in pixels;
	 * scrollOffset / pageWidth is taken as the page index.
	 */
	private int scrollOffset = 0;
	/**
	 * Width in pixels that the snapping math treats as one page.
	 */
	private int pageWidth;
	/**
	 * Index into workPaths of the work the buttons act on; it is set on each idle and adjusted by
	 * deleteCurrentWork.
	 */
	private int currentIndex;
	private FeedbackClickListener feedbackListener;
	private Handler handler;
	/**
	 * Set when an idle starts a snap and cleared on drag, so items bound during the snap's own
	 * settle still load their images.
	 */
	private boolean snapPending;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_work);
		SDKAgent.onCreate(this);
		initViews();
		loadWorks();
	}

	private void initViews() {
		screenSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenSize);
		// Swaps the sides so x is always the shorter one, e.g. 1920x1080 becomes x=1080, y=1920,
		// and later sizes don't depend on orientation.
		if (screenSize.x > screenSize.y) {
			int z = screenSize.x;
			screenSize.x = screenSize.y;
			screenSize.y = z;
		}
		buttonLayout = findViewById(R.id.linear_button);
		feedbackListener = new FeedbackClickListener(this);
		recyclerView = findViewById(R.id.recycle_view);
		recyclerView.setViewSize(screenSize);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new WorkAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new ScrollListener());
		imageLoader = ImageLoader.getInstance(this);
		placeholderDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_preview));
		previewImage = findViewById(R.id.anim_img);
		workPaths = new ArrayList<>();
		handler = new Handler();
		if (AppConfig.adsRemoved) {
			findViewById(R.id.adv).setVisibility(View.GONE);
		}
		// E.g. x=1080 and 80dp=240px give pageWidth 840.
		pageWidth = (int) (screenSize.x - getResources().getDimension(R.dimen.dimen_80dp));

		// All four action buttons share one listener; onOpItem tells them apart by view id.
		View.OnClickListener onOpItem = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOpItem(v);
			}
		};
		findViewById(R.id.play).setOnClickListener(onOpItem);
		findViewById(R.id.savetoablum).setOnClickListener(onOpItem);
		findViewById(R.id.delete).setOnClickListener(onOpItem);
		findViewById(R.id.share).setOnClickListener(onOpItem);
	}

	private void loadWorks() {
		File filesDir = getFilesDir();
		// With no files directory there can be no works, so the empty view is shown and no list is
		// loaded.
		if (!filesDir.exists()) {
			filesDir.mkdir();
			findViewById(R.id.main_content).setVisibility(View.INVISIBLE);
			findViewById(R.id.empty).setVisibility(View.VISIBLE);
		} else {
			if (getIntent().getBooleanExtra("evaluate", false)) {
				// Posted so the rating dialog is shown on the main thread after onCreate has
				// returned; in this branch no interstitial is requested.
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						RateDialog evaluateDialog = new RateDialog(ShowWorkActivity.this);
						evaluateDialog.setFeedbackListener(feedbackListener);
						evaluateDialog.show();
					}
				});
			} else {
				boolean showAD = getIntent().getBooleanExtra("showAD", false);
				// An interstitial is only requested when ads are not removed, interstitials are
				// enabled, the caller asked for one and the manager does not report it blocked.
				if (!AppConfig.adsRemoved && !AppConfig.interstitialDisabled && showAD) {
					InterstitialAdManager manager = InterstitialAdManager.getInstance();
					boolean blocked = InterstitialAdManager.isAdBlocked();
					if (!blocked) {
						SDKAgent.setAdListener(manager);
						SDKAgent.showInterstitial("main");
					}
				}
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The filter runs only to fill paths. Each entry counts as a work only when
					// images/<entry>.png exists, and the list is built off the main thread.
					final List<String> paths = new ArrayList<>();
					filesDir.listFiles(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							if (dir.isDirectory()) {
								// E.g. entry "abc" is accepted only if images/abc.png exists, and
								// that png's absolute path is what gets stored.
								File file = new File(new File(filesDir, "images"), filename + ".png");
								if (file.exists()) {
									paths.add(file.getAbsolutePath());
									return true;
								}
							}
							return false;
						}
					});

					// Reverse string order of the full paths, so with a shared directory prefix
					// "b.png" comes before "a.png".
					Collections.sort(paths, new Comparator<String>() {
						@Override
						public int compare(String o1, String o2) {
							return compareStrings(o1, o2);
						}

						public int compareStrings(String lhs, String rhs) {
							return -lhs.compareTo(rhs);
						}
					});

					// handler was created on the main thread in initViews, so the list and views
					// are only touched there.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// workPaths, which the adapter reads, changes only here.
							workPaths.addAll(paths);
							if (workPaths.isEmpty()) {
								findViewById(R.id.linear).setVisibility(View.INVISIBLE);
								findViewById(R.id.empty).setVisibility(View.VISIBLE);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Runs the action of the tapped button on the current work; if currentIndex is out of range it
	 * is rebuilt from scrollOffset, and the tap is ignored if that is still out of range.
	 */
	public void onOpItem(View view) {
		String path;
		try {
			path = workPaths.get(currentIndex);
		} catch (IndexOutOfBoundsException e) {
			currentIndex = scrollOffset / pageWidth;
			try {
				path = workPaths.get(currentIndex);
			} catch (Exception e1) {
				return;
			}
		}
		boolean isSave = view.getId() == R.id.savetoablum;
		switch (view.getId()) {
			case R.id.delete:
			case R.id.savetoablum:
				MobclickAgent.onEvent(this, isSave ? "show_save" : "show_delete");
				ConfirmDialog confirmDialog = new ConfirmDialog(this);
				confirmDialog.setMessageRes(isSave ? R.string.confirm_save : R.string.confirm_delete_msg);
				confirmDialog.setPositiveText(isSave ? R.string.save : R.string.delete);
				confirmDialog.setNegativeText(R.string.cancel);
				// path is assigned in both the try and the catch, so it is not effectively final;
				// this copy is what the listener captures.
				String pathCopy = path;
				confirmDialog.setListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							if (isSave) {
								// Saving happens here only when storage permission is already
								// held; onRequestPermissionsResult saves for request code 0 once
								// it is granted.
								if (PermissionUtils
										.hasStoragePermission(ShowWorkActivity.this)) {
									ImageSaver.save(ShowWorkActivity.this, pathCopy, true);
									Toast.makeText(ShowWorkActivity.this, getString(R.string.success_save), Toast
											.LENGTH_SHORT).show();
								}
							} else {
								// Deletes whatever currentIndex points to when the user confirms,
								// not the captured path.
								deleteCurrentWork();
							}
						}
					}
				});
				confirmDialog.showDialog();
				break;
			case R.id.play:
				MobclickAgent.onEvent(this, "show_play");
				Intent play = new Intent(this, NewWorkActivity.class);
				play.putExtra("isPlayMode", true);
				String name = new File(path).getName();
				// The work name is the file name up to its first dot, e.g. "work1.png" gives
				// "work1".
				play.putExtra("myWork", name.substring(0, name.indexOf('.')));
 				startActivity(play);
				break;
			case R.id.share:
				MobclickAgent.onEvent(this, "show_share");
				// 分享
				new ShareDialog.ShareDialogBuilder(this, path).show();
				break;
		}
	}

	@Override
	public void onClick(final View v) {
		String path;
		try {
			path = workPaths.get(currentIndex);
		} catch (IndexOutOfBoundsException e) {
			currentIndex = scrollOffset / pageWidth;
			// Unlike onOpItem, the rebuilt index is checked against the list bounds before it is
			// used.
			if (currentIndex < 0 || currentIndex >= workPaths.size())
				return;
			else
				path = workPaths.get(currentIndex);
		}
		previewImage.setImageDrawable(((ImageView) v).getDrawable());

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Start scale of the preview relative to screen width, e.g. (840 - 30) / 1080 = 0.75.
		final float scale = (v.getWidth() - getResources().getDimension(R.dimen.dimen_10dp)) / dm.widthPixels;
        final float translationY = dm.heightPixels * (1 - scale) / 2 - v.getY() - recyclerView.getY();
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				previewImage.setScaleX(scale + (1 - scale) * value);
				previewImage.setScaleY(scale + (1 - scale) * value);
                // At value 0 the preview is offset by -translationY, placing it where the tapped
                // item is, and at value 1 the offset is zero.
                previewImage.setTranslationY(translationY * (value - 1));
			}
		});
		// Final copy of path for use in the end listener.
		final String editPath = path;
		animator.addListener(new ValueAnimator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
                previewImage.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
                // finish() only schedules this screen to close, so the startActivity below still
                // runs.
                finish();
				MobclickAgent.onEvent(ShowWorkActivity.this, "show_edit");
				Intent intent = new Intent(ShowWorkActivity.this, NewWorkActivity.class);
				intent.putExtra("isPlayMode", false);
				String name = new File(editPath).getName();
				intent.putExtra("myWork", name.substring(0, name.indexOf('.')));
				startActivity(intent);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		if (requestCode == 0) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Saves the work at the current index once permission for request code 0 is
				// granted; a refusal only shows the failure toast.
				ImageSaver.save(this, workPaths.get(currentIndex), true);
				Toast.makeText(this, getString(R.string.success_save), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		// While the custom ad dialog view is present, back dismisses it instead of leaving.
		View view = findViewById(R.id.custom_ad_dialog_view);
		if (view != null) {
			((CustomAdDialogView)view).dismiss();
		} else {
			goToMainActivity();
		}
	}

	/**
	 * Opens MainActivity with showAD set and its own transition; this activity is not finished
	 * here.
	 */
	private void goToMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("showAD", true);
		startActivity(intent);
		overridePendingTransition(R.anim.main_activity_in_enter,
				R.anim.main_activity_in_exit);
	}

	/**
	 * Removes the current work from the list and from storage; an out-of-range index does nothing.
	 */
	private void deleteCurrentWork() {
		if (currentIndex < 0 || currentIndex >= workPaths.size())
			return;
		String path = workPaths.get(currentIndex);
		workPaths.remove(currentIndex);
		adapter.notifyItemRemoved(currentIndex);
		// Items after the removed one have shifted positions, so they are rebound.
		adapter.notifyItemRangeChanged(currentIndex, workPaths.size() - currentIndex + 1);
		// When the last item was removed the index and scrollOffset step back one page to stay
		// consistent, e.g. 3 works at index 2 leave 2 works at index 1 with scrollOffset reduced
		// by pageWidth.
		if (currentIndex == workPaths.size()) {
			currentIndex--;
			scrollOffset -= pageWidth;
		}

		File file = new File(path);
		String name = file.getName().substring(0, file.getName().indexOf('.'));
		// Each work also has a directory named after it in the files directory; only its direct
		// files are deleted before the directory, then the png.
		File fileDir = new File(getFilesDir(), name);
		File[] files = fileDir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
		fileDir.delete();
		file.delete();
		// After the last work is gone the empty view replaces the list.
		if (workPaths.size() == 0) {
			findViewById(R.id.empty).setVisibility(View.VISIBLE);
			findViewById(R.id.linear).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adapter over workPaths; each item is an image whose layout depends on whether it is the
	 * only, first, last or a middle item.
	 */
	private class WorkAdapter extends RecyclerView.Adapter {
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItemView((ImageViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemView(parent, viewType);
		}

		public ImageViewHolder createItemView(ViewGroup parent, int viewType) {
			int layout;
			// A single work gets the "only" layout whatever its view type; with two works they get
			// the first and last layouts.
			if (getItemCount() == 1) {
				layout = R.layout.img_item_only;
			} else	switch (viewType) {
				case 1:
					layout = R.layout.img_item_first;
					break;
				case 3:
					layout = R.layout.img_item_last;
					break;
				default:
					layout = R.layout.img_item;
			}
			return new ImageViewHolder(getLayoutInflater().inflate(layout, parent, false));
		}

		public void bindItemView(ImageViewHolder holder, int position) {
			holder.bindPath(workPaths.get(position));
		}

		@Override
		public int getItemCount() {
			return workPaths.size();
		}

		/**
		 * 1 = first, 3 = last, 2 = any item in between; createItemView maps these to layouts.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 1;
			} else if (position == getItemCount() - 1) {
				return 3;
			} else {
				return 2;
			}
		}
	}

	/**
	 * Tracks the scroll position and turns every stop into a snap to a whole page, hiding the
	 * buttons while dragging and showing them again once aligned.
	 */
	private class ScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// With fewer than two works there is nothing to page through, so no snapping or button
			// animation happens.
			if (workPaths.size() < 2)
				return;
			switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					// True when the list went idle without settling.
					boolean stoppedWithoutSettling = !settling;
					adapter.notifyDataSetChanged();
					settling = false;
					// E.g. pageWidth 840: scrollOffset 2000 gives index 2 and offset 320 < 420, so
					// d = -320; scrollOffset 2200 gives offset 520, so d = 320 and the index
					// becomes 3.
					int offset = scrollOffset % pageWidth;
					currentIndex = scrollOffset / pageWidth;
					if (offset == 0) {
                        animateButtons(true);
						return;
					} else {
						int d;
						if (offset < pageWidth / 2) {
							d = -offset;
						} else {
							d = pageWidth - offset;
							currentIndex++;
                        }
						// After a plain drag release the list snaps with smoothScrollBy; that
						// scroll settles and reaches idle again with offset 0, which shows the
						// buttons.
						if (stoppedWithoutSettling) {
							ShowWorkActivity.this.recyclerView.smoothScrollBy(d, 0);
						} else {
							if (scrollAnimator != null && scrollAnimator.isRunning()) {
								scrollAnimator.cancel();
							}
							lastScrollValue = 0;
							scrollAnimator = ValueAnimator.ofInt(0, d);
							scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
								@Override
								public void onAnimationUpdate(ValueAnimator animation) {
									// Applies only the change since the last frame, because
									// scrollBy is relative.
									ShowWorkActivity.this.recyclerView.scrollBy((Integer) animation.getAnimatedValue() - lastScrollValue, 0);
									lastScrollValue = (int) animation.getAnimatedValue();
								}
							});
							scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
							// Duration grows with distance, e.g. 320 * 2000 / 840 = 761 ms; a full
							// page would take 2000 ms.
							scrollAnimator.setDuration(Math.abs(d) * 2000 / pageWidth);
							scrollAnimator.addListener(new ValueAnimator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animation) {
                                    buttonLayout.setVisibility(View.INVISIBLE);
								}

								@Override
								public void onAnimationEnd(Animator animation) {
                                    animateButtons(true);
								}

								@Override
								public void onAnimationCancel(Animator animation) {
                                    buttonLayout.setVisibility(View.INVISIBLE);
								}

								@Override
								public void onAnimationRepeat(Animator animation) {

								}
							});
							scrollAnimator.start();
						}
					}
					// Lets bindPath keep loading images while the snap scroll is settling.
					snapPending = true;
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING:
                    // A new drag rebinds every item and resets both flags, so visible items load
                    // their images again.
                    adapter.notifyDataSetChanged();
					settling = false;
					snapPending = false;
                    animateButtons(false);
					break;
				case RecyclerView.SCROLL_STATE_SETTLING:
					settling = true;
					break;
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// Both user scrolls and the snap animator's scrollBy calls arrive here, keeping
			// scrollOffset in step with the list.
			scrollOffset += dx;
		}
	}

	/**
	 * Holder whose item view is itself the image; taps on it go to the activity's onClick.
	 */
	private class ImageViewHolder extends RecyclerView.ViewHolder {

		private MyImageView imageView;

		public ImageViewHolder(View itemView) {
			super(itemView);
			imageView = (MyImageView) itemView;
			imageView.setViewSize(screenSize);
			imageView.setOnClickListener(ShowWorkActivity.this);
		}

		public void bindPath(String path) {
			// The tag holds the path already loading or loaded in this view, so rebinding the same
			// path does nothing.
			if (path.equals(imageView.getTag()))
				return;
			imageView.setImageDrawable(placeholderDrawable);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The tag is cleared first so that a bind that skips loading leaves no path, and a
			// later bind of the same path loads it.
			imageView.setTag(null);
			// During a fling only the placeholder is shown; loading happens when not settling or
			// while a snap is pending.
			if (!settling || snapPending) {
				imageView.setTag(path);
				// 加载图像
				if (imageLoader != null) {
					imageLoader.load(path, imageView, 0, 0);
				}
			}
		}
	}

    /**
     * Fades the button row in or out over 200 ms; it is made visible at the start so a fade-in can
     * be seen.
     */
    private void animateButtons(final boolean show) {
		ValueAnimator animator = ValueAnimator.ofFloat(show ? 0 : 1, show ? 1 : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                buttonLayout.setAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                buttonLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a fade-out the row is made invisible, so hidden buttons no longer take
                // touches.
                buttonLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
		animator.setDuration(200);
        animator.start();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKAgent.onDestroy(this);
		recyclerView.destroyDrawingCache();
		// bindPath checks imageLoader for null, so binds after this point start no loads.
		imageLoader = null;
		Runtime.getRuntime().gc();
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
}
