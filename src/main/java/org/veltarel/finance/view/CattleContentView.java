/*
 * Shows one card with a title, a joined-count line, a creator name and avatar, a background image
 * and a free tag, filled from either an NbListModel or a CattleModule. Construction inflates the
 * circle_item_cattle layout and sizes the card once from the screen width. setNbListData and
 * setCattleModel fill the same views from their own models, load both images through ImageLoader
 * and install a click handler that routes with the model's id. Calling either setter again
 * replaces the texts, the images and the click handler.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.gkoudai.middleware.R;
import com.veltarel.common.screen.ScreenMetrics;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.corner.RoundedCornersTransformation;
import org.ellalix.router.Router;
import org.veltarel.finance.bean.CattleModule;
import org.veltarel.finance.bean.NbListModel;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.resource.MidBoldTextView;

public class CattleContentView extends LinearLayout {
    private Context context;
    private RelativeLayout contentLayout;
    private RelativeLayout imageLayout;
    private LinearLayout titleLayout;
    private TextView titleText;
    private TextView freeLabel;
    private MidBoldTextView contentText;
    private LinearLayout imageContainer;
    private ImageView avatarImage;
    private TextView nameText;
    private ImageView bgImage;
    /**
     * Both transformations are created once in init and shared by every image load on this view.
     */
    private RoundedCornersTransformation imageOptions;
    private CircleCrop transformation;

    public CattleContentView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CattleContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CattleContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without a parent and then added as this view's child; bindViews must run before
        // addView so the sizes are set before the first layout.
        View view = LayoutInflater.from(context).inflate(R.layout.circle_item_cattle, null);
        transformation = new CircleCrop();
        imageOptions = new RoundedCornersTransformation(4, 1);
        bindViews(view);

        addView(view);
    }

    /**
     * 对layout的高度和 image的高度进行动态布局
     */
    private void layoutImage(int width, int height) {
        // The background gets 0.4138 of the card width as its height, and the image container gets
        // whatever height remains.
        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
        bgLayoutParams.width = width;
        bgLayoutParams.height = (int) (bgLayoutParams.width * 0.4138F);

        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        contentLayoutParams.width = width;
        contentLayoutParams.height = height - bgLayoutParams.height;

        bgImage.setLayoutParams(bgLayoutParams);
        imageContainer.setLayoutParams(contentLayoutParams);
    }

    private void bindViews(View view) {
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_cattle_content);
        imageLayout = (RelativeLayout) view.findViewById(R.id.rl_cattle_img);
        bgImage = (ImageView) view.findViewById(R.id.iv_cattle_bg);

        titleLayout = (LinearLayout) view.findViewById(R.id.ll_title_top);
        titleText = (TextView) view.findViewById(R.id.tv_cattle_title);
        freeLabel = (TextView) view.findViewById(R.id.tv_cattle_free_lable);
        contentText = (MidBoldTextView) view.findViewById(R.id.tv_cattle_content);
        imageContainer = (LinearLayout) view.findViewById(R.id.ll_cattle_img);

        avatarImage = (ImageView) view.findViewById(R.id.iv_mine_avatar);
        nameText = (TextView) view.findViewById(R.id.tv_cattle_name);

        // The cast requires the card's parent in the layout to be a FrameLayout, and the sizing
        // depends on ScreenMetrics.screenWidth already holding the screen width when the view is
        // built.
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        // The card width is half of what remains after 44 dp are taken from the screen width, and
        // the height is 0.6068 of that width. Example: a 1080 px screen at density 3 gives (1080 −
        // 132) / 2 = 474 px wide and 287 px high, with a 196 px background and a 91 px image
        // container.
        contentParams.width = (ScreenMetrics.screenWidth - CommonUtils.dpToPx(context, 44)) / 2;
        contentParams.height = (int) (contentParams.width * 0.6068F);
        layoutImage(contentParams.width, contentParams.height);
        contentLayout.setLayoutParams(contentParams);
    }


    public void setNbListData(final NbListModel nbListModel) {
        if (nbListModel == null) {
            return;
        }

        titleText.setText(nbListModel.cowName);

        // An empty or null subscribeNum shows as 0, so the line never reads null人已加入.
        String subNum = "0";
        if (!TextUtils.isEmpty(nbListModel.subscribeNum)) {
            subNum = nbListModel.subscribeNum;
        }

        contentText.setText(subNum + "人已加入");
        nameText.setText(nbListModel.createName);
        // The avatar is cropped to a circle and shows the default avatar while loading or on
        // error; the background uses rounded corners and a dark corner drawable as its
        // placeholder.
        ImageLoader.load(context, nbListModel.createAvatr,
                avatarImage,
                ImageLoader.options().transform(transformation).placeholder(R.drawable.public_deal_img_default_avatar).error(R.drawable.public_deal_img_default_avatar));
        ImageLoader.load(context, nbListModel.backGroundUrl, bgImage, ImageLoader.options().transform(imageOptions).placeholder(R.drawable.public_corner_bg_black).error(R.drawable.public_corner_bg_black));

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is captured as final, so a click routes with the cowId bound at this
                // call, together with the route code.
                Router.getInstance().invoke(100663326, context, nbListModel.cowId);
            }
        });

        // The free tag shows only when cowType is 0.
        freeLabel.setVisibility(nbListModel.cowType == 0 ? VISIBLE : GONE);
    }

    public void setCattleModel(final CattleModule cattleModule) {
        if (cattleModule == null) {
            return;
        }

        titleText.setText(cattleModule.name);

        String subNum = "0";
        if (!TextUtils.isEmpty(cattleModule.subscribeNum)) {
            subNum = cattleModule.subscribeNum;
        }

        contentText.setText(subNum + "人已加入");
        nameText.setText(cattleModule.nickName);
        ImageLoader.load(context, cattleModule.avatar,
                avatarImage,
                ImageLoader.options().transform(transformation).placeholder(R.drawable.public_deal_img_default_avatar).error(R.drawable.public_deal_img_default_avatar));
        ImageLoader.load(context, cattleModule.backgroundUrl, bgImage, ImageLoader.options().transform(imageOptions).placeholder(R.drawable.public_corner_bg_black).error(R.drawable.public_corner_bg_black));

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().invoke(100663326, context, cattleModule.id);

            }
        });

        // Here the type is a string, so only the exact text 0 shows the tag, and a null type hides
        // it.
        freeLabel.setVisibility("0".equals(cattleModule.type) ? VISIBLE : GONE);
    }
}
