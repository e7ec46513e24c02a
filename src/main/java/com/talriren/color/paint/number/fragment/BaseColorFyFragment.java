/*
 * Shows a two-column grid of picture cards and reports a picked card once a short press animation
 * ends. Each card's thumbnail is square and sized from the screen width. Its source depends on the
 * file name and on the ownership checks in ProductCheck: an owned local copy, a bundled asset
 * folder, or the name itself handed to Glide. A scroll listener waits for a repeated rest at the
 * bottom of the list and then broadcasts "change_tab" to the app's own package. The list comes
 * from setColorList, the receiver from setOnItemPickedListener, and onResume rebinds every card.
 */
package com.talriren.color.paint.number.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.view.ChooseCenterRecyclerview;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import unnamed.DimenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.ScreenUtil;
import unnamed.PaintItem;
import unnamed.ProductCheck;

public abstract class BaseColorFyFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    public ChooseCenterRecyclerview recyclerView;

    /**
     * Raw list of PaintItem. The adapter is built over whatever list this field holds when
     * setupRecyclerView runs, so setColorList has to run before that for its list to reach the
     * adapter.
     */
    public ArrayList items = new ArrayList();

    public CommonAdapter<PaintItem> adapter;
    public CardView selectedCard;
    /**
     * These two flags are the stages of the bottom-of-list gesture in the scroll listener, and
     * both reset only after the broadcast.
     */
    public boolean awaitingTopScroll;
    public boolean awaitingBottomScroll;

    /**
     * Must be set before a card's press animation ends, because the animation end calls it without
     * a null check.
     */
    public OnItemPickedListener itemPickedListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fy_category;
    }

    @Override
    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new CommonAdapter<PaintItem>(getActivity(), R.layout.item_fy, items) {
            @Override
            public void convert(ViewHolder holder, PaintItem paintCard, int position) {

                AppCompatImageView imageview = holder.getView(R.id.imageview);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageview.getLayoutParams();
                // The two columns share the screen width less toPx(36.0F). A 1080 px screen with
                // 108 px for that gives (1080 - 108) / 2 = 486 px squares.
                layoutParams.width = (ScreenUtil.getScreenWidth() - DimenUtil.toPx(36.0F)) / 2;
                layoutParams.height = (ScreenUtil.getScreenWidth() - DimenUtil.toPx(36.0F)) / 2;
                imageview.setLayoutParams(layoutParams);


                // With no memory or disk caching, each bind reads the source again. The error
                // drawable shows when the load fails.
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.color.black)
                        .error(R.drawable.texture_placeholder);

                String fileName = paintCard.getFileName();

                // A name containing "ColorFy" goes straight to Glide as the model. All other names
                // resolve to a bundled asset or an owned local copy.
                if (!fileName.contains("ColorFy")) {

                    // the asset folder is the part of the name before the first underscore
                    String baseName = fileName.split("_")[0];
                    // Example: "animal_12.png" maps to "animal/animal_12.png". A prefix outside
                    // this list leaves the path as a single space.
                    String assetAbsPath;
                    if (baseName.equals("abstract")) {
                        assetAbsPath = "abstract/" + paintCard.getFileName();
                    } else if (baseName.equals("animal")) {
                        assetAbsPath = "animal/" + paintCard.getFileName();
                    } else if (baseName.equals("cute")) {
                        assetAbsPath = "cute/" + paintCard.getFileName();
                    } else if (baseName.equals("art")) {
                        assetAbsPath = "art/" + paintCard.getFileName();
                    } else if (baseName.equals("doodle")) {
                        assetAbsPath = "doodle/" + paintCard.getFileName();
                    } else if (baseName.equals("fashion")) {
                        assetAbsPath = "fashion/" + paintCard.getFileName();
                    } else if (baseName.equals("floral")) {
                        assetAbsPath = "floral/" + paintCard.getFileName();
                    } else if (baseName.equals("mandala")) {
                        assetAbsPath = "mandala/" + paintCard.getFileName();
                    } else if (baseName.equals("modern")) {
                        assetAbsPath = "modern/" + paintCard.getFileName();
                    } else if (baseName.equals("place")) {
                        assetAbsPath = "place/" + paintCard.getFileName();
                    } else if (baseName.equals("princess")) {
                        assetAbsPath = "princess/" + paintCard.getFileName();
                    } else if (baseName.equals("furniture")) {
                        assetAbsPath = "furniture/" + paintCard.getFileName();
                    } else if (baseName.equals("home")) {
                        assetAbsPath = "home/" + paintCard.getFileName();
                    } else if (baseName.equals("city")) {
                        assetAbsPath = "city/" + paintCard.getFileName();
                    } else {
                        assetAbsPath = " ";
                    }

                    // An owned item loads from the local path ProductCheck returns. If that path
                    // is null, or the item is not owned, the bundled asset is used.
                    if (ProductCheck.isOwned(mContext, fileName)) {
                        String absImagePath = ProductCheck.getLocalPath(mContext, fileName);
                        if (absImagePath != null) {
                            Glide.with(mContext)
                                    .load(absImagePath)
                                    .apply(requestOptions)
                                    .into(imageview);
                        } else {
                            Glide.with(mContext)
                                    .load("file:///android_asset/" + assetAbsPath)
                                    .apply(requestOptions)
                                    .into(imageview);
                        }

                    } else {
                        Glide.with(mContext)
                                .load("file:///android_asset/" + assetAbsPath)
                                .apply(requestOptions)
                                .into(imageview);

                    }
                } else {
                    Glide.with(mContext)
                            .load(fileName)
                            .apply(requestOptions)
                            .into(imageview);
                }

                AppCompatImageView unlockImage = holder.getView(R.id.unlockOne);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                boolean luckyGuy = prefs.getBoolean("is_ten_percent_lucky_guy", false);

                // Every branch below hides the unlock icon, so for a card bound at its own
                // position the icon ends up GONE whatever the preference or ownership.
                if (holder.getLayoutPosition() == position) {
                    if (position <= 13) {
                        if (luckyGuy) {
                            unlockImage.setVisibility(View.GONE);
                        } else if (!luckyGuy) {
                            if (!fileName.contains("ColorFy")) {
                                if (!ProductCheck.isOwned(getActivity(), fileName)) {
                                    unlockImage.setVisibility(View.GONE);
                                } else {
                                    unlockImage.setVisibility(View.GONE);
                                }
                            } else {
                                unlockImage.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        unlockImage.setVisibility(View.GONE);
                    }
                }

            }

        };

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // The click is handled only when the holder's layout position equals the reported
                // position.
                if (holder.getLayoutPosition() == position) {
                    selectedCard = holder.itemView.findViewById(R.id.card_view);

                    // shrink and restore the card, then report the pick
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(selectedCard, "scaleX", 1, 0.95f);
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(selectedCard, "scaleX", 0.95f, 1);

                    ObjectAnimator anim3 = ObjectAnimator.ofFloat(selectedCard, "scaleY", 1, 0.95f);
                    ObjectAnimator anim4 = ObjectAnimator.ofFloat(selectedCard, "scaleY", 0.95f, 1);


                    AnimatorSet set1 = new AnimatorSet();
                    // anim1 and anim3 shrink both axes together, then anim2 and anim4 restore
                    // them. setDuration(200) applies to each animator, so about 400 ms pass before
                    // the listener fires.
                    set1.play(anim1).with(anim3).before(anim2).before(anim4);

                    anim4.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // position is the value captured at click time, not read again after
                            // the animation.
                            itemPickedListener.onItemPicked(position);
                        }
                    });
                    set1.setDuration(200);
                    set1.start();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // settling at the end, dragging there again and settling once more switches the tab
                if (awaitingTopScroll) {
                    // A direction of 0 is treated as downward, so false means the list is at the
                    // bottom, and a list too short to scroll counts as at the bottom too.
                    if (!recyclerView.canScrollVertically(0) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Both flags reset, so the next tab switch needs the full sequence again,
                        // starting from an idle state at the bottom.
                        awaitingBottomScroll = false;
                        awaitingTopScroll = false;
                        // setPackage limits the broadcast to receivers in this app's package.
                        getActivity().sendBroadcast(new Intent("change_tab").setPackage(getActivity().getPackageName()));
                    }
                } else if (awaitingBottomScroll) {
                    if (!recyclerView.canScrollVertically(0) && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // A drag that starts at the bottom counts whatever its direction. If it
                        // moves the list up, the next stage waits until the list rests at the
                        // bottom again, however long that takes.
                        awaitingTopScroll = true;
                    }
                } else if (!recyclerView.canScrollVertically(0) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stage one: the list has come to rest with nothing left below it.
                    awaitingBottomScroll = true;
                }
            }
        });
    }

    /**
     * Does nothing before setupRecyclerView has created the adapter. Otherwise it rebinds every
     * card, running the ownership checks and reading the preference again.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setColorList(ArrayList colorList) {
        // Replaces the field only; the items field comment says when this has to run.
        this.items = colorList;
    }

    public void setOnItemPickedListener(OnItemPickedListener onItemPickedListener) {
        this.itemPickedListener = onItemPickedListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding here runs the ownership checks again and reloads every thumbnail, since
        // caching is off.
        refreshAdapter();
    }

    public interface OnItemPickedListener {
        void onItemPicked(int position);
    }
}
