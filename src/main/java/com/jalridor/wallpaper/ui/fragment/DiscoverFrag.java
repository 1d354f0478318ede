/*
 * Builds a two-column grid of wallpaper categories with a count for each, plus separate 3D and 4K
 * totals. initView creates the adapter over recommendList. initData fills that list, shows any
 * counts cached by AdCache, and asks the presenter for fresh counts, which come back through
 * showClassificationCount. Tapping a grid item or one of the two header layouts opens
 * WallpaperListActivity for that selection.
 */
package com.jalridor.wallpaper.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseFragment;
import com.jalridor.wallpaper.base.BaseSingleResponse;
import com.jalridor.wallpaper.bean.ClassificationCountBean;
import com.jalridor.wallpaper.bean.RecommendBean;
import com.jalridor.wallpaper.ui.activity.WallpaperListActivity;
import com.jalridor.wallpaper.ui.adapter.RecommendAdapter;

import app.wallpaper.view.ClassificationCountView;
import app.wallpaper.presenter.ClassificationCountPresenter;
import app.util.AdCache;
import app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFrag extends BaseFragment<ClassificationCountPresenter> implements ClassificationCountView {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.tv_4k_number)
    public TextView tv_4k_number;

    @BindView(R.id.tv_3d_number)
    public TextView tv_3d_number;

    public RecommendAdapter adapter;
    /**
     * Shared with the adapter: initData fills it, and showClassificationCount changes its beans in
     * place.
     */
    public List<RecommendBean> recommendList = new ArrayList<>();



    /**
     * Sets an empty argument Bundle; the fragment never reads arguments back.
     */
    public static DiscoverFrag newInstance() {
        DiscoverFrag fragment = new DiscoverFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void initData() {

        // Indexed in step with the names array and AppConstants.CLASSIFICATIONS, so the names
        // array must not have more entries than these twelve icons, or the loop below runs past
        // the end of icons.
        int[] icons = {R.mipmap.pic_abstract,R.mipmap.pic_animal,R.mipmap.pic_architecture,R.mipmap.pic_car,
                R.mipmap.pic_cartoon,R.mipmap.pic_clock, R.mipmap.pic_food, R.mipmap.pic_movie,
                R.mipmap.pic_nature,R.mipmap.pic_other,R.mipmap.pic_people,R.mipmap.pic_space};
        String[] classificationRecommendNames = getResources().getStringArray(R.array.classification_recommend_names);
        // Cleared first so that a repeated initData does not append a second set of entries.
        recommendList.clear();
        for (int i = 0; i < classificationRecommendNames.length; i++) {
            // Entry i pairs the i-th icon, name and classification key, which are matched later by
            // key in showClassificationCount.
            recommendList.add(new RecommendBean(icons[i],i,"0",classificationRecommendNames[i],AppConstants.CLASSIFICATIONS[i]));
        }
        // Uses the adapter created in initView, so initView must have run before this line.
        adapter.setNewData(recommendList);

        // A cached response is shown at once with errorCode 2, so it passes the same checks as a
        // live response, before the network request starts.
        BaseSingleResponse<ClassificationCountBean>  data = AdCache.getClassificationCount();
        if (null != data){
            showClassificationCount(data, 2, "");
        }
        // The result arrives later in showClassificationCount.
        mPresenter.loadClassificationCount();
    }

    @Override
    public ClassificationCountPresenter getPresenter() {
        return new ClassificationCountPresenter();
    }

    @Override
    public void initView(View root) {
        GridLayoutManager gridLayoutManager =  new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new RecommendAdapter(recommendList);
        adapter.setEnableLoadMore(false);
        //item点击
        adapter.setOnItemClickListener((adapter, view, position) -> {
            openWallpaperList(adapter,view,position);
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showClassificationCount(BaseSingleResponse<ClassificationCountBean> baseResponse, int errorCode, String msg) {

        // Only errorCode 2 together with response code 1 changes anything; any other combination
        // leaves the previous counts on screen.
        if (errorCode == 2){

            if (baseResponse.getCode() == 1){
                // An accepted response is written back to AdCache, including one that came from
                // the cache itself, so the next initData shows the latest counts.
                if (baseResponse.getData()!= null && baseResponse.getData().list!= null){
                    //缓存网络数据
                    AdCache.saveClassificationCount(baseResponse);
                    ClassificationCountBean data = baseResponse.getData();
                    tv_3d_number.setText(String.valueOf(data.list.threeD));
                    tv_4k_number.setText(String.valueOf(data.list.fourK));
                    for (int i = 0; i < recommendList.size(); i++){
                        RecommendBean recommendBean  = recommendList.get(i);
                        int count;
                        // Keys must match the classification strings exactly, case included. An
                        // unknown key hits continue, which moves to the next entry and leaves that
                        // entry's text unchanged. Example: for "Nature" with data.list.Nature =
                        // 42, info becomes "42".
                        switch (recommendBean.classification){
                            case "Cartoon":
                                count = data.list.Cartoon;
                                break;
                            case "Movies":
                                count = data.list.Movies;
                                break;
                            case "Nature":
                                count = data.list.Nature;
                                break;
                            case "People":
                                count = data.list.People;
                                break;
                            case "Car":
                                count = data.list.Car;
                                break;
                            case "Food":
                                count = data.list.Food;
                                break;
                            case "Clock":
                                count = data.list.Clock;
                                break;
                            case "Other":
                                count = data.list.Other;
                                break;
                            case "Space":
                                count = data.list.Space;
                                break;
                            case "Architecture":
                                count = data.list.Architecture;
                                break;
                            case "Abstract":
                                count = data.list.Abstract;
                                break;
                            case "Animal":
                                count = data.list.Animal;
                                break;
                            default:
                                continue;
                        }
                        recommendBean.info = String.valueOf(count);
                    }

                    // One full refresh after the loop covers every entry changed above.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void openWallpaperList(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the fragment's own adapter field rather than the lambda argument. The title
        // and classification key at that position go to the list screen, with null and 1 as the
        // other two arguments.
        WallpaperListActivity.start(getActivity(), this.adapter.getItem(position).title,
                null, 1, this.adapter.getItem(position).classification);
    }


    @OnClick(value = {R.id.ll_layout_static, R.id.ll_layout_3d})
    public void OnClick(View view) {
        // The two header layouts pass different argument sets: static passes 1, 2, "image" and 3D
        // passes 2, 2, "3d", each with its localized title.
        switch (view.getId()) {
            case R.id.ll_layout_static:
                WallpaperListActivity.start(getActivity(),
                        getString(R.string.classification_static), 1, 2, "image");
                break;
            case R.id.ll_layout_3d:
                WallpaperListActivity.start(getActivity(),
                        getString(R.string.classification_3d), 2, 2, "3d");
                break;
        }
    }
}
