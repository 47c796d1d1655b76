/*
 * Custom view that draws one bitmap at a size kept between minimum and maximum width and height,
 * crops images whose aspect ratio falls outside those limits, and by default masks the result to
 * rounded corners. Setting an image stores it and requests layout. onMeasure then reads the bitmap
 * size, picks one of five aspect-ratio bands, and sets both the measured size and the source
 * rectangle. onSizeChanged builds a rounded mask for the new size, and onDraw draws the source
 * rectangle over the whole view and applies the mask offscreen. getRealWidthHeight repeats the
 * band logic to report a size without changing any drawing state.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.log.LogUtil;
import org.ellalix.widget.bitmap.BitmapUtils;
import org.veltarel.finance.util.CommonUtils;

public class LimitImageView extends View {

    /**
     * Final size chosen by onMeasure, in pixels, before it is truncated to int.
     */
    float measuredWidth, measuredHeight;
    /**
     * Bitmap dimensions stored by updateImageSize; their ratio picks the band in onMeasure and
     * getRealWidthHeight.
     */
    float imageWidth, imageHeight;

    /**
     * Lower limits in pixels, 40 dp by default; they are read on every measure pass, so a change
     * applies at the next layout.
     */
    public float minWidth, minHeight;  //比例最小值
    /**
     * Upper limits in pixels, 122 dp by default.
     */
    public float maxWidth, maxHeight;  //比例最大值


    Bitmap image;
    /**
     * srcRect is the part of the bitmap that gets drawn and is set by onMeasure; maskRect covers
     * the whole mask bitmap, which has the view's size.
     */
    Rect srcRect, maskRect;
    RectF viewBounds;
    Paint paint;
    /**
     * Opaque white rounded rectangle at the view's size, rebuilt in onSizeChanged; its alpha
     * decides which image pixels survive.
     */
    private Bitmap cornerMask;
    /**
     * DST_IN keeps the image already drawn only where the mask is opaque, so the corners outside
     * the rounded rectangle become transparent.
     */
    private PorterDuffXfermode maskXfermode;
    public float cornerRadius;
    private float[] cornerRadii;//（图部圆角）

    public LimitImageView(Context context) {
        super(context);
        init();
    }

    public LimitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    Path clipPath;
    /**
     * While false, every measure pass re-reads the bitmap size through updateImageSize.
     */
    boolean sizeInitialized;

    /**
     * Converts the default limits and radius to pixels and allocates the path, rectangles, paint
     * and transfer mode once, so onDraw can reuse them on every frame.
     */
    void init() {
        maxWidth = CommonUtils.dpToPx(getContext(), 122);
        maxHeight = CommonUtils.dpToPx(getContext(), 122);
        minWidth = CommonUtils.dpToPx(getContext(), 40);
        minHeight = CommonUtils.dpToPx(getContext(), 40);
        cornerRadius = CommonUtils.dpToPx(getContext(), 4);

        cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        clipPath = new Path();
        viewBounds = new RectF();
        srcRect = new Rect();
        maskRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a bitmap is set, including when setImageResource could not decode
        // one.
        if (image == null) {
            return;
        }

        LogUtil.info("TestCircle", "===onDraw==");

        // The destination covers the whole view, so the source rectangle is stretched to the
        // measured size.
        viewBounds.left = 0;
        viewBounds.top = 0;
        viewBounds.right = getWidth();
        viewBounds.bottom = getHeight();

        maskRect.left = 0;
        maskRect.top = 0;
        maskRect.right = getWidth();
        maskRect.bottom = getHeight();
        // The mask exists only after onSizeChanged ran with cropping on and a nonzero size; until
        // then the image is drawn without rounded corners.
        if (needCropCorner && cornerMask != null) {
            // The offscreen layer confines DST_IN to the image: on the view's canvas directly, the
            // mask would also erase whatever lies beneath the view at the corners.
            int count = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(image, srcRect, viewBounds, paint);
            // 用圆角遮罩裁剪图片
            paint.setXfermode(maskXfermode);

            canvas.drawBitmap(cornerMask, maskRect, viewBounds, paint);
            // Cleared so the plain drawBitmap on later frames is not composited with DST_IN; the
            // restore then blends the masked layer back onto the canvas.
            paint.setXfermode(null);
            canvas.restoreToCount(count);
        } else {
            canvas.drawBitmap(image, srcRect, viewBounds, paint);
        }
    }

    /**
     * BitmapFactory returns null when the resource cannot be decoded, which leaves the view
     * drawing nothing.
     */
    public void setImageResource(int res) {
        setImageBitmap(BitmapFactory.decodeResource(getResources(), res));
    }

    /**
     * requestLayout makes onMeasure re-read the new size and recompute the crop; a null bitmap
     * clears the image, and measuring then falls back to a maxWidth square.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap = BitmapUtils.copy(bitmap, Bitmap.Config.ARGB_8888, 1);
        }
        this.image = bitmap;

        if (null != image) {
            Canvas canvas = new Canvas(image);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(viewBounds, paint);
        }
        requestLayout();

    }

    private boolean needCropCorner = true;

    /**
     * Read in onSizeChanged and onDraw; turning it on after the view has its size draws square
     * corners until a size change builds the mask, unless an earlier one already did.
     */
    public void setNeedCropCorner(boolean needCropCorner){
        this.needCropCorner = needCropCorner;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The super call records a default size, which stays in place when no image size is known.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!sizeInitialized) {
            updateImageSize();
        }
        if (imageWidth == 0) {
            return;
        }

        // With the defaults, and both limits converted at the same density, these thresholds are
        // about 3.05, 1, 1 and 0.33.
        float defaultRatioWidthHeight = maxWidth / minHeight;
        float defaultRatioWidthMaxWidth = maxWidth / maxHeight;

        float defaultRatioHeightWidth = minWidth / minHeight;
        float defaultRatioHeightMaxWidth = minWidth / maxHeight;

        // Width over height: above 1 is landscape, below 1 is portrait.
        float ratioWidth = imageWidth / imageHeight;

        // Wider than about 3.05:1 gives a view of maxWidth by minHeight, and only the left part of
        // the bitmap is drawn.
        if (ratioWidth > defaultRatioWidthHeight) {
            measuredHeight = minHeight;
            measuredWidth = maxWidth;
            // crop width
            int srcWidth = (int) (maxWidth * imageHeight / minHeight);

            setSrcRect(0, 0, srcWidth, (int) imageHeight);
        } else if ((ratioWidth >= defaultRatioWidthMaxWidth) && (ratioWidth <= defaultRatioWidthHeight)) {

            // Landscape band from 1 to about 3.05: the width is minWidth only for bitmaps narrower
            // than that, else maxWidth, and the height follows the ratio. For example, ratio 2
            // gives maxWidth by maxWidth/2 with the whole bitmap drawn.
            if (imageWidth < minWidth) {
                measuredWidth = minWidth;
            } else {
                measuredWidth = maxWidth;
            }
            measuredHeight = measuredWidth / ratioWidth;

            setSrcRect(0, 0, (int) imageWidth, (int) imageHeight);

        } else if ((ratioWidth > defaultRatioHeightWidth) && (ratioWidth < defaultRatioWidthMaxWidth)) {
            // With the default limits, both bounds of this band equal 1, so it is empty; it
            // applies only when the ratios of the minimum and maximum limits differ.
            if (imageHeight < minHeight) {
                measuredHeight = minHeight;
            } else {
                measuredHeight = maxHeight;
            }
            measuredWidth = measuredHeight * ratioWidth;
            setSrcRect(0, 0, (int) imageWidth, (int) imageHeight);
        } else if ((ratioWidth >= defaultRatioHeightMaxWidth) && ratioWidth <= defaultRatioHeightWidth) {
            // Portrait band from about 0.33 to 1: the height is minHeight or maxHeight by the same
            // rule, and the width follows the ratio, so at maxHeight it never drops below
            // minWidth.
            if (imageHeight < minHeight) {
                measuredHeight = minHeight;
            } else {
                measuredHeight = maxHeight;
            }
            measuredWidth = measuredHeight * ratioWidth;
            setSrcRect(0, 0, (int) imageWidth, (int) imageHeight);
        } else {
            // Taller than about 1:3 gives a view of minWidth by maxHeight, and only the top of the
            // bitmap is drawn.
            measuredWidth = minWidth;
            measuredHeight = maxHeight;
            // crop height
            int srcHeight = (int) (maxHeight * imageWidth / minWidth);
            setSrcRect(0, 0, (int) imageWidth, srcHeight);
        }
        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
    }

    /**
     * A bitmap-space rectangle drawn by onDraw; onMeasure overwrites it on every pass, so a value
     * set from outside lasts only until the next layout.
     */
    public void setSrcRect(int left, int top, int right, int bottom) {
        srcRect.left = left;
        srcRect.top = top;
        srcRect.right = right;
        srcRect.bottom = bottom;
    }

    /**
     * The new pixel radius is used only for the next mask; the current mask keeps its old corners
     * until onSizeChanged runs again.
     */
    public void setRadus(float dp) {
        cornerRadius = CommonUtils.dpToPx(getContext(), dp);
        cornerRadii = new float[]{dp, dp, dp, dp, dp, dp, dp, dp};
    }

    /**
     * A flag held only for callers; measuring and drawing ignore it.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    private boolean success = false;

    /**
     * With no image, both sizes are taken as maxWidth, giving ratio 1, so onMeasure sizes the view
     * maxWidth by maxWidth.
     */
    void updateImageSize() {
        if (image != null) {
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();

        } else {
            imageWidth = maxWidth;
            imageHeight = maxWidth;
        }
    }


    /**
     * Returns {width, height} using the same bands as onMeasure and the size last read by
     * updateImageSize, without touching srcRect. Before any measure pass, both sizes are 0, the
     * ratio is NaN, every comparison fails, and the result is minWidth by maxHeight.
     */
    public int[] getRealWidthHeight() {

        int[] wh = new int[2];

        float defaultRatioWidthHeight = maxWidth / minHeight;
        float defaultRatioWidthMaxWidth = maxWidth / maxHeight;

        float defaultRatioHeightWidth = minWidth / minHeight;
        float defaultRatioHeightMaxWidth = minWidth / maxHeight;

        float ratioWidth = imageWidth / imageHeight;


        if (ratioWidth > defaultRatioWidthHeight) {
            wh[0] = (int) maxWidth;
            wh[1] = (int) minHeight;
        } else if ((ratioWidth >= defaultRatioWidthMaxWidth) && (ratioWidth <= defaultRatioWidthHeight)) {

            if (imageWidth < minWidth) {
                wh[0] = (int) minWidth;
            } else {
                wh[0] = (int) maxWidth;
            }
            // The height is derived from the already truncated width, so it can differ by a pixel
            // from onMeasure's result.
            wh[1] = (int) (wh[0] / ratioWidth);
        } else if ((ratioWidth > defaultRatioHeightWidth) && (ratioWidth < defaultRatioWidthMaxWidth)) {
            if (imageHeight < minHeight) {
                wh[1] = (int) minHeight;
            } else {
                wh[1] = (int) maxHeight;
            }
            wh[0] = (int) (wh[1] * ratioWidth);
        } else if ((ratioWidth >= defaultRatioHeightMaxWidth) && ratioWidth <= defaultRatioHeightWidth) {
            if (imageHeight < minHeight) {
                wh[1] = (int) minHeight;
            } else {
                wh[1] = (int) maxHeight;
            }
            wh[0] = (int) (wh[1] * ratioWidth);
        } else {
            wh[0] = (int) minWidth;
            wh[1] = (int) maxHeight;
        }
        return wh;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mask
        if (w != 0 && h != 0 && needCropCorner) {
            // Bitmap.createBitmap rejects zero sizes, hence the guard; with cropping off no mask
            // is made, so enabling it later needs another size change.
            cornerMask = createCornerMask(w, h);
        }
    }

    /**
     * Opaque white rounded rectangle on a transparent background at the view's size; the fully
     * transparent corners become the clipped image corners under DST_IN.
     */
    private Bitmap createCornerMask(int w, int h) {
        Bitmap output = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        RectF rect = new RectF(0, 0, w, h);

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return output;
    }

}
