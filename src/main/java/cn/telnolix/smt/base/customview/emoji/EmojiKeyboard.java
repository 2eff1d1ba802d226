/*
 * Emoji keyboard built in code. A ViewPager shows the emoji pages, a row of page dots shows the
 * position, and a bar of category icons sits below. init() first splits every category list into
 * pages of maxLines × maxColumns − 1 emojis, since the last cell of each page is the delete key.
 * It records for every page its category and its index inside that category, and selecting a page
 * looks these up to update the dots and highlight the icon. Cells insert into, or delete from, the
 * EditText that was set, so all setters must run before init().
 */
package cn.telnolix.smt.base.customview.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘：每个分类按 maxLines 行 × maxColumns 列分页（每页最后一格为删除键），
 * 下方为页码点和分类图标。点击表情插入到 setEditText 设置的输入框。
 * 先设置 setEditText、setTips、setMaxLines、setMaxColumns、setLists、setIndicatorPadding，再调用 init()。
 */
public class EmojiKeyboard extends LinearLayout {

    /**
     * The label shown on the delete cell.
     */
    private static final String DELETE = "⌫";

    private EditText editText;
    private List<Drawable> tips = new ArrayList<>();
    private List<List<String>> lists = new ArrayList<>();
    /**
     * The default grid is 3 rows by 7 columns, so 20 emojis per page.
     */
    private int maxLines = 3;
    private int maxColumns = 7;
    private int indicatorPadding = 0;

    // 所有分类的页，及每页所属分类、在分类内的页码
    private final List<List<String>> pages = new ArrayList<>();
    /**
     * The three lists are indexed by global page number and always have the same length as pages.
     */
    private final List<Integer> pageCategory = new ArrayList<>();
    private final List<Integer> pageIndexInCategory = new ArrayList<>();
    /**
     * Indexed by category: the global index of its first page, and how many pages it has.
     */
    private final List<Integer> categoryFirstPage = new ArrayList<>();
    private final List<Integer> categoryPageCount = new ArrayList<>();

    private ViewPager viewPager;
    private EmojiIndicatorLinearLayout indicator;
    private final List<ImageView> tipViews = new ArrayList<>();

    public EmojiKeyboard(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setTips(List<Drawable> tips) {
        this.tips = tips;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setMaxColumns(int maxColumns) {
        this.maxColumns = maxColumns;
    }

    public void setLists(List<List<String>> lists) {
        this.lists = lists;
    }

    /**
     * 页码点上下的间距（dp）
     */
    public void setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
    }

    public void init() {
        // Clears any earlier build, so calling init() again rebuilds the whole keyboard from the
        // current settings.
        removeAllViews();
        buildPages();
        setBackgroundColor(Color.parseColor("#f7f7f7"));

        viewPager = new ViewPager(getContext());
        int rowHeight = ViewUtils.dip2px(getContext(), 44);
        // Each row is 44dp tall, so the pager height is that times maxLines.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * maxLines));
        viewPager.setAdapter(new EmojiPagerAdapter());

        indicator = new EmojiIndicatorLinearLayout(getContext());
        indicator.setGravity(Gravity.CENTER);
        int padding = ViewUtils.dip2px(getContext(), indicatorPadding);
        indicator.setPadding(0, padding, 0, padding);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout tipBar = new LinearLayout(getContext());
        tipBar.setBackgroundColor(Color.WHITE);
        tipViews.clear();
        int tipWidth = ViewUtils.dip2px(getContext(), 50);
        int tipPadding = ViewUtils.dip2px(getContext(), 8);
        // Icons are made only for categories that also have a drawable, so the shorter of the two
        // lists decides the count.
        for (int i = 0; i < tips.size() && i < categoryFirstPage.size(); i++) {
            final int category = i;
            ImageView tip = new ImageView(getContext());
            tip.setImageDrawable(tips.get(i));
            tip.setPadding(tipPadding, tipPadding, tipPadding, tipPadding);
            tip.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps without animation to the category's first page; for an empty category
                    // that index already belongs to the next category.
                    viewPager.setCurrentItem(categoryFirstPage.get(category), false);
                }
            });
            tipBar.addView(tip, new LayoutParams(tipWidth, ViewUtils.dip2px(getContext(), 40)));
            tipViews.add(tip);
        }
        addView(tipBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The page listener does not fire for the page shown at start, so the first page is set up
        // here by hand.
        showPage(0);
    }

    private void buildPages() {
        pages.clear();
        pageCategory.clear();
        pageIndexInCategory.clear();
        categoryFirstPage.clear();
        categoryPageCount.clear();
        // One cell per page is kept for delete. The minimum of 1 stops a zero or negative step,
        // which would loop forever, when the grid has one cell or less.
        int perPage = Math.max(1, maxLines * maxColumns - 1);
        for (int c = 0; c < lists.size(); c++) {
            List<String> emojis = lists.get(c);
            // Recorded before adding pages, so an empty category gets the index the next
            // category's first page will have, with a count of 0.
            categoryFirstPage.add(pages.size());
            int count = 0;
            for (int start = 0; start < emojis.size(); start += perPage) {
                // A category of 45 emojis at 20 per page gives pages of 20, 20 and 5, with indexes
                // 0, 1, 2 and a count of 3.
                pages.add(emojis.subList(start, Math.min(start + perPage, emojis.size())));
                pageCategory.add(c);
                pageIndexInCategory.add(count);
                count++;
            }
            categoryPageCount.add(count);
        }
    }

    private void showPage(int position) {
        // Covers a keyboard with no pages at all, where the dots are hidden by setting the count
        // to 0.
        if (position >= pages.size()) {
            indicator.setMaxCount(0);
            return;
        }
        int category = pageCategory.get(position);
        indicator.setMaxCount(categoryPageCount.get(category));
        indicator.setChoose(pageIndexInCategory.get(position));
        for (int i = 0; i < tipViews.size(); i++) {
            tipViews.get(i).setBackgroundColor(i == category ? Color.parseColor("#eeeeee") : Color.TRANSPARENT);
        }
    }

    private void input(String emoji) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        // A selection index of -1 means the field has no selection, so it is treated as the start
        // of the text.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // min and max make this work when the selection was made backwards; a selected range is
        // replaced by the emoji.
        text.replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    private void delete() {
        if (editText == null) {
            return;
        }
        // Sends a full key-down and key-up for DEL, so the field deletes as it would for the
        // backspace key.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    private View createPage(List<String> emojis) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(VERTICAL);
        int index = 0;
        // index runs across all rows, so emojis fill the grid row by row from the top-left.
        for (int row = 0; row < maxLines; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < maxColumns; col++) {
                // The bottom-right cell is always delete, even on a page that is not full.
                boolean last = row == maxLines - 1 && col == maxColumns - 1;
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                if (last) {
                    cell.setText(DELETE);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete();
                        }
                    });
                } else if (index < emojis.size()) {
                    final String emoji = emojis.get(index++);
                    cell.setText(emoji);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            input(emoji);
                        }
                    });
                }
                // Weight 1 with width 0 splits the row into equal columns; the rows below share
                // the height the same way.
                line.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            page.addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return page;
    }

    /**
     * Builds each page view fresh when the pager needs it and drops it when the pager releases it.
     */
    private class EmojiPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = createPage(pages.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
