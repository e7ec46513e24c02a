/*
 * Lists paint items in a two-column grid with an empty-state panel, loading each image fresh and
 * showing progress as a ring or a done badge. initView builds the adapter around the items object
 * current at that time, so setItems must run first; refresh and onResume then rebind from it. Taps
 * go straight to the selection listener with no animation.
 */
package com.talriren.color.paint.number.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.view.ChooseCenterRecyclerview;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.PaintItem;

public abstract class BaseItemMeFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public ChooseCenterRecyclerview recyclerView;

    @BindView(R.id.userEmptyFM)
    public LinearLayout userEmptyFM;

    @BindView(R.id.emptyTxt)
    public TextView emptyTxt;

    public CommonAdapter<PaintItem> adapter;
    public ArrayList<PaintItem> items = new ArrayList<>();


    public OnItemSelectedListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_list;
    }

    @Override
    public void initView() {
        // The font is loaded from assets on each initView, and createFromAsset throws if the file
        // is missing.
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        emptyTxt.setTypeface(type);
        // The empty panel is made visible only here, and only when items is empty at initView.
        if (items.isEmpty()) {
            userEmptyFM.setVisibility(View.VISIBLE);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new CommonAdapter<PaintItem>(getActivity(), R.layout.base_item, items) {
            @Override
            public void convert(ViewHolder holder, PaintItem item, int position) {
                // Binding any row means the list is not empty, so the panel is hidden, and nothing
                // later shows it again.
                userEmptyFM.setVisibility(View.GONE);
                AppCompatImageView imageView = holder.getView(R.id.fm_card_image);

                RequestOptions options = new RequestOptions();
                // Always bypasses the memory and disk caches, so an image rewritten at the same
                // path is reloaded on each bind; no error drawable is set.
                options = options.centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.color.white);


                // The path is loaded exactly as stored, with no asset prefix, unlike the home
                // grid.
                Glide.with(getContext()).load(item.getImagePath()).apply(options).into(imageView);

                ImageView imageDoneIm = holder.getView(R.id.done_round_icon);
                CircleProgressBar progressBar = holder.getView(R.id.progress_circular);
                imageDoneIm.setVisibility(View.GONE);
                String progress = item.getProgress();
                int percent = 0;
                // Same parsing as the home grid: "45%" gives 45, any four-character string with a
                // percent sign gives 100, and anything else leaves 0.
                if (progress != null && progress.length() > 0 && progress.length() <= 3 && progress.contains("%")) {
                    percent = Integer.parseInt(progress.substring(0, progress.indexOf("%")));
                } else if (progress != null && progress.length() == 4 && progress.contains("%")) {
                    percent = 100;
                }

                progressBar.setProgress(percent);
                // Here zero percent still shows the empty ring, and only exactly 100 swaps the
                // ring for the done badge; no percentage text is set.
                if (percent == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (percent > 0 && percent < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (percent == 100) {
                    progressBar.setVisibility(View.GONE);
                    imageDoneIm.setVisibility(View.VISIBLE);

                }
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // listener must be set through setSelectionListener before the first tap, and the
                // position is passed on unchecked.
                listener.onSelected(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    public void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Must be called before initView, because the adapter keeps the list it was constructed with.
     */
    public void setItems(ArrayList<PaintItem> items) {
        this.items = items;
    }

    /**
     * Same as refreshAdapter, and does nothing until initView has created the adapter.
     */
    public void refresh() {
        refreshAdapter();
    }

    public void setSelectionListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onSelected(int position);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }


}
