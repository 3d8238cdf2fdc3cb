/*
 * Small working replacement for the bottom tab bar library, which can't be had here: one tab
 * button per menu item, a line under the selected tab, and a listener told the selected item's id.
 */
package com.stfalcon.bottomtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomTabLayout extends FrameLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint();
    private final Paint indicatorLinePaint = new Paint();
    private OnItemSelectedListener listener;
    private TextView selectedTab;
    private int buttonTextStyle;
    private boolean indicatorVisible;
    private float indicatorHeight;

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setItems(int menuRes) {
        tabs.removeAllViews();
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView tab = new TextView(getContext());
            tab.setId(item.getItemId());
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            if (buttonTextStyle != 0) {
                tab.setTextAppearance(getContext(), buttonTextStyle);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(v.getId());
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedTab(int itemId) {
        selectedTab = (TextView) tabs.findViewById(itemId);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == selectedTab);
        }
        invalidate();
        if (listener != null) {
            listener.onItemSelected(itemId);
        }
    }

    public void setButtonTextStyle(int styleRes) {
        buttonTextStyle = styleRes;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        invalidate();
    }

    public void setIndicatorHeight(float height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setIndicatorColor(int colorRes) {
        indicatorPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setIndicatorLineColor(int colorRes) {
        indicatorLinePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorVisible && selectedTab != null) {
            // The indicator fills the selected tab; its line runs along the tab's bottom edge.
            canvas.drawRect(selectedTab.getLeft(), 0, selectedTab.getRight(), getHeight(), indicatorPaint);
            canvas.drawRect(selectedTab.getLeft(), getHeight() - indicatorHeight,
                    selectedTab.getRight(), getHeight(), indicatorLinePaint);
        }
    }
}
