/*
 * Vertical bar with a toggle button labelled city on top and a content view below it. Checking the
 * toggle shows the view and unchecking hides it. setValue must run before onPressBack, since the
 * toggle is only created there.
 */
package expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * 下拉选择栏：一个开关按钮，点开后显示选择的视图
 */
public class ExpandTabView extends LinearLayout {
	private ToggleButton toggle;
	private View valueView;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setValue(View view) {
		valueView = view;
		toggle = new ToggleButton(getContext());
		toggle.setTextOn("城市");
		toggle.setTextOff("城市");
		toggle.setChecked(false);
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				valueView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		// The listener is attached after setChecked(false) and never ran, so the view is hidden
		// here to match the unchecked toggle.
		view.setVisibility(View.GONE);
		addView(toggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 收起选择的视图
	 */
	public void onPressBack() {
		// Unchecking fires the listener, which hides the view; if the toggle is already unchecked
		// nothing happens.
		toggle.setChecked(false);
	}
}
