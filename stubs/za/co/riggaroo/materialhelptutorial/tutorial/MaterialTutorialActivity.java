/*
 * Stand-in for the materialhelptutorial library's MaterialTutorialActivity: shows the slides of
 * the "tutorial_items" extra one after another (image, title, text on the slide's background
 * colour). The button goes to the next slide; on the last one it finishes with RESULT_OK. Back
 * returns to the previous slide, or cancels on the first. Views are built in code.
 */
package za.co.riggaroo.materialhelptutorial.tutorial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

public class MaterialTutorialActivity extends Activity {
    public static final String EXTRA_TUTORIAL_ITEMS = "tutorial_items";
    private static final String STATE_INDEX = "index";

    private ArrayList<TutorialItem> items;
    private int index;

    private LinearLayout root;
    private ImageView image;
    private TextView title;
    private TextView text;
    private TextView counter;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slides fill the window whatever the theme, with no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        items = getIntent().getParcelableArrayListExtra(EXTRA_TUTORIAL_ITEMS);
        if (items == null || items.isEmpty()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (savedInstanceState != null)
            index = Math.min(savedInstanceState.getInt(STATE_INDEX), items.size() - 1);

        int padding = dp(16);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        title = addText(22);
        text = addText(16);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        bar.addView(counter, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button = new Button(this);
        button.setOnClickListener(v -> next());
        bar.addView(button);
        root.addView(bar);

        setContentView(root);
        showSlide();
    }

    private TextView addText(int sizeSp) {
        TextView view = new TextView(this);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setPadding(0, dp(8), 0, dp(8));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void showSlide() {
        TutorialItem item = items.get(index);
        root.setBackgroundColor(ContextCompat.getColor(this, item.getBackgroundColor()));
        image.setImageResource(item.getImage());
        title.setText(item.getTitleText());
        text.setText(item.getSubTitleText());
        counter.setText((index + 1) + " / " + items.size());
        boolean last = index == items.size() - 1;
        button.setText(last ? getString(android.R.string.ok) : "\u2192");
    }

    private void next() {
        if (index < items.size() - 1) {
            index++;
            showSlide();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (index > 0) {
            index--;
            showSlide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_INDEX, index);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
