/*
 * Lets the user reorder the cached futures tabs in a three-column grid by dragging, then saves the
 * new order. initViews wraps each cached tab in a label that remembers its position in the loaded
 * list, and the ItemTouchHelper moves labels through the adapter's callback. Finish rebuilds the
 * tab list from those positions, saves it to FutureTabCache, posts FutureModuleStub so
 * NewsFutureFragment reloads its tabs, and closes the activity; the back icon closes without
 * saving.
 */
package com.veltarel.news.future.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.news.R;
import com.veltarel.news.R2;
import com.veltarel.news.cache.FutureTabCache;
import com.veltarel.news.future.module.NewsFutureType;
import com.veltarel.news.future.module.stub.FutureModuleStub;
import com.veltarel.news.future.widget.CusLabBean;
import com.veltarel.news.future.widget.RecyclerListAdapter;
import com.veltarel.news.future.widget.SpaceItemDecoration;
import com.veltarel.news.future.widget.helper.ItemStartDragListener;
import com.veltarel.news.future.widget.helper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.EventBusManager;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;

public class NewsFutureEditFragment extends BaseFragment implements RecyclerListAdapter.ListChangeListener, ItemStartDragListener {

    @BindView(R2.id.rv_grid)
    RecyclerView recyclerViewUp;

    @BindView(R2.id.btn_finish)
    RoundButton btnFinish;

    @BindView(R2.id.tv_first)
    TextView tvFirst;

    private RecyclerListAdapter<CusLabBean> gridAdapter;
    private ItemTouchHelper touchHelper;
    private List<CusLabBean> labels;
    private List<NewsFutureType> types;

    /**
     * No presenter is used here; both hooks return null.
     */
    @Override
    protected BaseView getPresenterView() {
        return null;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_future_edit;
    }

    @Override
    protected void initViews() {
        labels = new ArrayList<>();
        types = FutureTabCache.loadFutureTabs();
        for (int i = 0; i < types.size(); i++) {
            CusLabBean lb = new CusLabBean();
            // index keys back into types on save, so it must stay the position in this same list.
            lb.index = i;
            lb.lable = types.get(i).desc;
            labels.add(lb);
        }
        gridAdapter = new RecyclerListAdapter<>(getActivity(), 1, labels, this);
        recyclerViewUp.setHasFixedSize(true);
        recyclerViewUp.setAdapter(gridAdapter);

        GridLayoutManager newsManager = new GridLayoutManager(getActivity(), 3);

        recyclerViewUp.addItemDecoration(new SpaceItemDecoration(ToastUtils.dpToPx(getContext(), 8.0F), ToastUtils.dpToPx(getContext(), 12.0F)));
        recyclerViewUp.setLayoutManager(newsManager);

        // The callback drives moves through gridAdapter; startDrag below hands it the holders to
        // drag.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(gridAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerViewUp);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvFirst.getLayoutParams();
        int screenWidth = ScreenMetrics.screenWidth;
        // Width of one grid column: screen width less two 16 dp and two 12 dp margins, split three
        // ways. Example: at 1080 px and 3 px per dp, (1080 - 96 - 72) / 3 = 304 px.
        params.width = (screenWidth - ToastUtils.dpToPx(getContext(), 16.0F) * 2 - ToastUtils.dpToPx(getContext(), 12.0F) * 2) / 3;
        tvFirst.setLayoutParams(params);
        // Shows the first loaded tab's title in this fixed-width view.
        tvFirst.setText(types.get(0).desc);
    }

    /**
     * Called through ItemStartDragListener; touchHelper is only set in initViews, so drags must
     * start after it.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @OnClick({R2.id.btn_finish, R2.id.public_tb_tv_icon1_left})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_finish) {
            List<NewsFutureType> currentTypes = new ArrayList<>();
            // Maps each label, in its current order, back to its type. Example: if the labels hold
            // indexes 2, 0, 1, the tabs are saved as third, first, second.
            for (CusLabBean lb : labels) {
                currentTypes.add(types.get(lb.index));
            }
            FutureTabCache.saveFutureTabs(currentTypes);
            EventBusManager.getInstance().post(new FutureModuleStub());
            getActivity().finish();
        } else if (v.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        }
    }
}
