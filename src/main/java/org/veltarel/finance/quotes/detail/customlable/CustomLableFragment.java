/*
 * Lets the user arrange chart period labels in two grids, a top list (a) and a lower list (b),
 * stored as JSON in shared preferences. initConfig loads the stored config into savedConfig and
 * keeps its lists as upItems and downItems, which the adapters then edit in place, while
 * workingConfig holds copies taken at load time. onViewCreated wires both grids and drag support
 * and relies on initConfig having set upItems and downItems. saveConfigIfChanged compares the two
 * configs as JSON and writes the edited one back only when they differ.
 */
package org.veltarel.finance.quotes.detail.customlable;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.veltarel.common.screen.ScreenMetrics;

import java.util.Arrays;
import java.util.List;

import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import com.veltarel.news.future.widget.CusLabBean;
import org.veltarel.finance.quotes.detail.customlable.bean.LabelConfig;
import com.veltarel.news.future.widget.helper.ItemStartDragListener;
import com.veltarel.news.future.widget.helper.SimpleItemTouchHelperCallback;

public class CustomLableFragment extends BaseFragment implements BaseView, RecyclerListAdapter.AdapterListener, ItemStartDragListener {

    @BindView(R2.id.recycler_view_up)
    RecyclerView recyclerViewUp;
    @BindView(R2.id.recycler_view_down)
    RecyclerView recyclerViewDown;

    @BindView(R2.id.move_item)
    View moveItem;

    @BindView(R2.id.llBlow)
    LinearLayout llBlow;

    @BindView(R2.id.first_item)
    RelativeLayout firstItem;

    /**
     * Copy of the lists as loaded, not edited afterwards; it is the baseline for change detection.
     */
    private LabelConfig workingConfig;
    /**
     * Config whose lists the adapters mutate directly through upItems and downItems.
     */
    private LabelConfig savedConfig;

    private List<CusLabBean> upItems;
    private List<CusLabBean> downItems;

    private RecyclerListAdapter<CusLabBean> upAdapter;
    private RecyclerListAdapter<CusLabBean> downAdapter;

    private ItemTouchHelper itemTouchHelper;

    private Context context;

    /**
     * 获取自定义标签名称
     */
    public static String[] getLabelNames(Context context) {
        String[] strArry;
        // Goes through loadConfig, so calling this may also create or update the stored config as
        // a side effect.
        List<CusLabBean> tmpList = CustomLableFragment.loadConfig(context).a;
        strArry = new String[tmpList.size()];

        for (int i = 0; i < tmpList.size(); i++) {
            strArry[i] = tmpList.get(i).lable;
        }
        return strArry;
    }

    /**
     * 读取自定义标签配置
     */
    public static LabelConfig loadConfig(Context context) {
        LabelConfig config = null;
        Gson gson = GsonHolder.getGson();
        // When nothing is stored yet, the else branch builds a default config and saves it.
        String configString = SharedPrefsCache.getInstance(context.getApplicationContext()).getCustomLabel();
        if (configString != null) {
            config = gson.fromJson(configString, LabelConfig.class);
            // Upgrade step: a stored config with no "3小时" entry in list a gets three entries
            // appended and is saved again. It does not repeat as long as that label stays in list
            // a.
            boolean isExist = false;
            for (CusLabBean bean : config.a) {
                boolean result = TextUtils.equals(bean.lable, "3小时");
                if (result) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                config.a.add(new CusLabBean(13, "3分钟"));
                config.a.add(new CusLabBean(13, "10分钟"));
                config.a.add(new CusLabBean(13, "3小时"));

                // Saving immediately keeps the appended labels on later loads.
                String jsonStr = gson.toJson(config);
                SharedPrefsCache.getInstance(context.getApplicationContext()).saveCustomLabel(jsonStr);
            }
        } else {
            // Default top list of seventeen labels; list b is left as LabelConfig creates it.
            CusLabBean [] lables = new CusLabBean[]{
                    new CusLabBean(0, "分时"),
                    new CusLabBean(13, "五日"),
                    new CusLabBean(1, "两日"),

                    new CusLabBean(2, "三日"),
                    new CusLabBean(8, "日线"),
                    new CusLabBean(9, "周线"),

                    new CusLabBean(10, "月线"),
                    new CusLabBean(11, "1分钟"),
                    new CusLabBean(13, "3分钟"),

                    new CusLabBean(3, "5分钟"),
                    new CusLabBean(14, "10分钟"),
                    new CusLabBean(4, "15分钟"),

                    new CusLabBean(5, "30分钟"),
                    new CusLabBean(6, "1小时"),
                    new CusLabBean(12, "2小时"),

                    new CusLabBean(15, "3小时"),
                    new CusLabBean(7, "4小时"),
            };

            config = new LabelConfig();
            config.a.addAll(Arrays.asList(lables));
            String jsonStr = gson.toJson(config);
            SharedPrefsCache.getInstance(context.getApplicationContext()).saveCustomLabel(jsonStr);
        }

        return config;

    }
    @Override
    public Presenter createPresenter() {
        return createBasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_lable;
    }

    @Override
    protected void initViews() {
        context = getActivity();

        initConfig();

        setupFirstItem(rootView);
    }

    /**
     * 初始化配置：对上下两组item进行初始化
     */
    private void initConfig() {
        savedConfig = loadConfig(getActivity());
        // These alias savedConfig's own lists rather than copies, so adapter moves and removals
        // change savedConfig directly.
        upItems = savedConfig.a;
        downItems = savedConfig.b;
        // Copies made at this point freeze the starting order for saveConfigIfChanged to compare
        // against.
        workingConfig = new LabelConfig();
        workingConfig.a.addAll(upItems);
        workingConfig.b.addAll(downItems);
    }

    /**
     * 设置首个固定按钮的大小
     */
    private void setupFirstItem(View rootView) {
        // Both views are resized here and then given fresh LayoutParams below, so their final
        // width comes from the later itemWidth.
        CustomLableUtils.sizeViewById(context,rootView, R.id.move_item);

        CustomLableUtils.sizeViewById(context,rootView, R.id.first_item);

        int horizontalMargin = ToastUtils.dpToPx(context, 5);
        // Worked example: a 1080 px screen with 5dp = 15 px gives (1080 − 15×8) / 3 = 320 px. This
        // is the same formula the adapter uses for its itemWidth.
        int itemWidth = (ScreenMetrics.screenWidth - horizontalMargin * 4 * 2) / 3;
        int itemHeight = ToastUtils.dpToPx(context, 38);

        RelativeLayout.LayoutParams bwlp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        int itemMargin = ToastUtils.dpToPx(context, 5);
        bwlp.setMargins(itemMargin, itemMargin, 0, 0);
        firstItem.setLayoutParams(bwlp);

        RelativeLayout.LayoutParams upLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        moveItem.setLayoutParams(upLayoutParams);

        firstItem.setVisibility(View.VISIBLE);
        // This fixed view stands in for position 0 of the top grid, which the adapter hides and
        // refuses to drag.
        firstItem.setBackgroundColor(context.getResources().getColor( R.color.public_trans));

        TextView labelView =  firstItem.findViewById(R.id.tv_lable);
        // Throws IndexOutOfBoundsException if the top list is empty.
        labelView.setText(upItems.get(0).lable);
    }

    /**
     * 上下item的初始化
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 上面：recyclerViewUp
        upAdapter = new RecyclerListAdapter<>(getActivity(), 1, upItems, moveItem, this);
        // The top adapter gets list type 1, which makes it hide and pin position 0.
        recyclerViewUp.setHasFixedSize(true);
        recyclerViewUp.setAdapter(upAdapter);
        final GridLayoutManager upLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerViewUp.addItemDecoration(new SpaceItemDecoration(ToastUtils.dpToPx(context, 5)));
        recyclerViewUp.setLayoutManager(upLayoutManager);
        // Only the top grid gets the ItemTouchHelper; startDrag below routes every long-press drag
        // to it.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(upAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerViewUp);

        // 下面：recyclerViewDown
        downAdapter = new RecyclerListAdapter<>(getActivity(), 2, downItems,moveItem, this);
        // An empty lower list hides its section; a null one leaves the section shown with an empty
        // adapter.
        if (downItems != null && downItems.size() <= 0 ){
            llBlow.setVisibility(View.GONE);
        }

        downAdapter.setItemListener(this);
        recyclerViewDown.setHasFixedSize(true);
        recyclerViewDown.setAdapter(downAdapter);
        final GridLayoutManager downLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerViewDown.addItemDecoration(new SpaceItemDecoration(ToastUtils.dpToPx(context, 5)));
        recyclerViewDown.setLayoutManager(downLayoutManager);

        // 上，下，互相联动
        upAdapter.setPartnerAdapter(downAdapter);
        // Each adapter keeps a reference to the other adapter and to the other list's
        // RecyclerView.
        downAdapter.setPartnerAdapter(upAdapter);

        upAdapter.setAttachedRecyclerView(recyclerViewDown);
        downAdapter.setAttachedRecyclerView(recyclerViewUp);

        // dragEnabled is static, so this turns dragging on for every adapter instance.
        RecyclerListAdapter.dragEnabled = true;
    }

    /**
     * 保存自选标签
     */
    public boolean saveConfigIfChanged(Context context) {
        boolean bResult;

        Gson gson = GsonHolder.getGson();
        // Both configs are serialized with the same Gson, so their strings match when list
        // contents and order match. For example, moving one label in the top grid makes them
        // differ.
        if (TextUtils.equals(gson.toJson(workingConfig),
                gson.toJson(savedConfig))) {

            bResult = false;
        } else {

            // savedConfig is the edited one, because its lists are the ones the adapters changed.
            String jsonStr = gson.toJson(savedConfig);
            SharedPrefsCache.getInstance(context.getApplicationContext()).saveCustomLabel(jsonStr);
            bResult = true;
        }

        return bResult;
    }

    /**
     * 获取自定义标签
     */
    public LabelConfig getSavedConfig() {
        return savedConfig;
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    public BasePresenter createBasePresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from the adapter's long-press handler with the pressed holder.
        itemTouchHelper.startDrag(viewHolder);
    }
}
