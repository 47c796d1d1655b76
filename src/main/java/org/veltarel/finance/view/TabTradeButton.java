/*
 * Draws a row of equal-width text tabs inside a filled, bordered rectangle, with the checked tab's
 * text in the pressed colour and thin separators between tabs. Tabs come from the tradeContent
 * attribute, and the first one starts checked. The selection can change in two ways: a touch,
 * where indexAt re-marks the tabs and the checked listener is told, or an attached ViewPager,
 * whose page-selected callback re-marks them. Both paths set curPosition and request a redraw.
 * Colours are read from the skin manager once, in init.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gkoudai.middleware.R;

import java.util.ArrayList;

import org.veltarel.finance.util.CommonUtils;

/**
 * @description 交易按钮集
 */

public class TabTradeButton extends View {
	/**
	 * A single instance is installed on any ViewPager passed to setViewPager, and it rewrites the
	 * same items and curPosition that touches change.
	 */
	private PageChangeListener pageChangeListener = new PageChangeListener();

	public TabTradeButton(Context context) {
		super(context);
		init(context);
	}

	public TabTradeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Tabs are built here, before init, because init only sets up sizes and paints and never
		// touches items.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.TabTradeButton);
		String content = array
				.getString(R.styleable.TabTradeButton_tradeContent);
		if (!TextUtils.isEmpty(content)) {
			// split drops trailing empty parts but keeps inner ones, so "A;;B" gives three tabs,
			// the middle one with empty text, while "A;B;" gives two.
			String[] con_array = content.split(";");
			for (int i = 0; i < con_array.length; i++) {
				String con = con_array[i];
				TabItem item = new TabItem();
				item.text = con;
				if (i == 0) {
					item.checked = true;
				} else {
					item.checked = false;
				}
				items.add(item);
			}
		}
		// The TypedArray is recycled once its single string has been copied out.
		array.recycle();
		init(context);
	}
	private ViewPager viewPager;
	private void init(Context context) {
		// Sizes are converted from dp to pixels and stored as ints, so they are fixed at
		// construction.
		borderWidth = CommonUtils.dpToPx(context, 1f);
		textSize = CommonUtils.dpToPx(context, 14f);
		this.borderColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.tr_tabbtn_border);
		contentColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.tr_tabbtn_content);
		normalTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.tr_tabbtn_normal_text);
		pressTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.tr_tabbtn_press_text);
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(contentColor);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(normalTextColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
	}

	private Paint borderPaint;
	private Paint fillPaint;
	private Paint textPaint;
	private ArrayList<TabItem> items = new ArrayList<TabItem>();

	private int borderWidth;

	private int textSize;

	private int borderColor;// 边框颜色
	private int contentColor;// 内容颜色
	private int normalTextColor;
	private int pressTextColor;

	/**
	 * Starts at 0, which agrees with the first attribute tab being checked.
	 */
	private int curPosition = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items == null || items.size() == 0) {
			return;
		}
		RectF rect = new RectF(0, 0, getWidth(),
				getBottom() - getTop());
		// The fill is drawn before the border so the stroke stays visible on top of it.
		canvas.drawRect(rect, fillPaint);
		canvas.drawRect(rect, borderPaint);
		// Integer division leaves the remainder unused: a width of 301 with 3 tabs gives w = 100,
		// and the last pixel column belongs to no tab.
		int w=getWidth()/items.size();
		Paint.FontMetrics fontMetrics =  textPaint.getFontMetrics();
		float top = fontMetrics.top;
		float bottom = fontMetrics.bottom;
		// FontMetrics.top is negative and bottom positive, so this centres the text vertically.
		// For height 40, top -20 and bottom 5: 20 + 10 - 2.5 = 27.5, which becomes 27.
		int baseLineY = (int) (getHeight()/2- top/2 - bottom/2);
		for(int i=0;i<items.size();i++){
			if(items.get(i).checked){
				textPaint.setColor(pressTextColor);
			}else{
				textPaint.setColor(normalTextColor);
			}
			String con=items.get(i).text;
			// The text is drawn at the tab's centre x because textPaint aligns to CENTER.
			canvas.drawText(con,w*i+w/2,baseLineY, textPaint);
			if(i!=0){
				// Each separator sits on the left edge of its tab, so the first tab gets none and
				// the outer border closes the row.
				canvas.drawLine(w*i, 0,w*i, getBottom() - getTop(), borderPaint);
			}
			
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			// indexAt rewrites the checked flags even when no listener is set. curPosition and the
			// redraw follow only with a listener and a valid index.
			int index = indexAt(x);
			if (checkedListener != null && index >= 0
					&& index < items.size()) {
				postInvalidate();
				curPosition = index;
				checkedListener.onItemChecked(index, items.get(index));
			}
			// Consuming ACTION_DOWN keeps the rest of the gesture coming to this view, and those
			// later events fall through to super.
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
	public void refresh(){
		postInvalidate();
	}

	/**
	 * The bounds are strict, so an x exactly on a boundary such as 100 with w = 100 matches no
	 * tab: every flag is cleared and -1 is returned.
	 */
	int indexAt(float x) {
		if (items == null || items.size() == 0) {
			return -1;
		}
		int w=getWidth()/items.size();
		int index=-1;
		for(int i=0;i<items.size();i++){
			if(x>w*i&&x<w*(i+1)){
				items.get(i).checked = true;
				index = i;
			}else{
				items.get(i).checked = false;
			}
		}
		return index;
	}
	/**
	 * Passing null only clears the reference. A pager without an adapter throws, and the listener
	 * is attached with setOnPageChangeListener, which replaces any single listener set earlier.
	 * The pager's current page is not copied into curPosition here.
	 */
	public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
       
        if (viewPager == null) {
            return;
        }

        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager.setOnPageChangeListener(pageChangeListener);
       
        refresh();
    }

    
    public interface OnCheckedChangeListener {

		void onItemChecked(int index, TabItem item);

	}

	/**
	 * Public, so it can be assigned directly as well as through the setter.
	 */
	public OnCheckedChangeListener checkedListener;

	public int getCurPosition() {
		return curPosition;
	}

	public void setOnCheckedChangeListener(
			OnCheckedChangeListener checkedListener) {
		this.checkedListener = checkedListener;
	}
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A position past the end of items checks no tab, yet curPosition still takes that
            // position.
            for(int i=0;i<items.size();i++){
            	if(i==position){
            		items.get(i).checked = true;
            	}else{
            		items.get(i).checked = false;
            	}
            }
            curPosition=position;
            postInvalidate();
        }
    }
}
