/*
 * Robolectric tests that put the list adapters, the layout manager, the item decoration and the
 * load-more listener into a real RecyclerView and read back what it lays out. A further test
 * checks ColorExtractTask feeding colours to a SwipeRefreshLayout. recycler() wires a manager and
 * an adapter together, layout() measures and lays out the list at a fixed 300 by 400 pixels, and
 * shown() reads each laid-out child's text in order. Every row is a Row, a TextView 40 pixels
 * tall, so heights and positions can be checked as multiples of that size.
 */
package com.common.framework.recyclerviewadapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewPartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Each adapter bound to a RecyclerView shows its rows in order; the layout manager and decoration size them. */
    @Test
    public void adaptersShowTheirRowsInARecyclerView() {
        // Plain list: three rows bound straight from items by position.
        RecyclerView list = recycler(new ScollLinearLayoutManager(context), new SimpleListAdapter<String, Row>(context, Arrays.asList("a", "b", "c")) {
            @Override
            protected Row createItemHolder(ViewGroup parent) {
                return new Row(parent);
            }

            @Override
            protected void bindItemHolder(Row holder, int position) {
                holder.text.setText(items.get(position));
            }
        });
        list.addItemDecoration(new SpaceItemDecoration(5));
        // An unspecified height lets the list take exactly the height its rows need.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The decoration adds 5 pixels to each row: 40 + 5 = 45, so three rows measure 3 × 45 =
        // 135.
        assertEquals(3 * 45, list.getMeasuredHeight());
        layout(list);
        assertEquals(Arrays.asList("a", "b", "c"), shown(list));
        // The second row's view starts at 45, so the 5 extra pixels sit below the first row and
        // not above the second.
        assertEquals(45, list.getChildAt(1).getTop());

        HeaderListAdapter<String, String, Row, Row> headed = new HeaderListAdapter<String, String, Row, Row>(context, Arrays.asList("x", "y")) {
            @Override
            protected Row createHeadHolder(ViewGroup parent) {
                return new Row(parent);
            }

            @Override
            protected void bindHeadHolder(Row holder) {
                holder.text.setText(header);
            }

            @Override
            protected Row createItemHolder(ViewGroup parent) {
                return new Row(parent);
            }

            @Override
            protected void bindItemHolder(Row holder, int position) {
                // Adapter position 0 is the header, so item i is bound at position i + 1.
                holder.text.setText(items.get(position - 1));
            }
        };
        headed.setHeader("H");
        list.setAdapter(headed);
        layout(list);
        assertEquals(Arrays.asList("H", "x", "y"), shown(list));

        List<Section<String, String>> sections = Arrays.asList(new Section<>("A", Arrays.asList("a1", "a2")),
                new Section<>("B", Arrays.asList("b1", "b2", "b3")));
        SectionedAdapter<String, String, Row, Row> sectioned = new SectionedAdapter<String, String, Row, Row>(context, sections) {
            @Override
            protected Row createGroupHolder(ViewGroup parent) {
                return new Row(parent);
            }

            @Override
            protected void bindChildHolder(Row holder, int section, int position) {
                holder.text.setText(this.sections.get(section).children.get(position));
            }

            @Override
            protected Row createChildHolder(ViewGroup parent) {
                return new Row(parent);
            }

            @Override
            protected void bindGroupHolder(Row holder, int section) {
                holder.text.setText(this.sections.get(section).header);
            }
        };
        list.setAdapter(sectioned);
        layout(list);
        // Flattened order: A(0) a1(1) a2(2) B(3) b1(4) b2(5) b3(6).
        assertEquals(Arrays.asList("A", "a1", "a2", "B", "b1", "b2", "b3"), shown(list));
        // Section 1 starts at position 3. Position 5 is in section 1 at child index 1, while
        // position 3 is a group row, so it has no child index and gives -1.
        assertEquals(3, sectioned.getPositionForSection(1));
        assertEquals(1, sectioned.getSectionForPosition(5));
        assertEquals(1, sectioned.getPositionInSection(5));
        assertEquals(-1, sectioned.getPositionInSection(3));

        SectionedHeaderAdapter<String, String, String, Row, Row, Row> sectionedHead = new SectionedHeaderAdapter<String, String, String, Row, Row, Row>(context, sections) {
            @Override
            protected Row createHeadHolder(ViewGroup parent) {
                return new Row(parent);
            }

            @Override
            protected void bindHeadHolder(Row holder) {
                holder.text.setText(header);
            }

            @Override
            protected Row createGroupHolder(ViewGroup parent) {
                return new Row(parent);
            }

            @Override
            protected void bindChildHolder(Row holder, int section, int position) {
                holder.text.setText(this.sections.get(section).children.get(position));
            }

            @Override
            protected Row createChildHolder(ViewGroup parent) {
                return new Row(parent);
            }

            @Override
            protected void bindGroupHolder(Row holder, int section) {
                holder.text.setText(this.sections.get(section).header);
            }
        };
        sectionedHead.setHeader("H");
        list.setAdapter(sectionedHead);
        layout(list);
        // The header takes position 0 and shifts every group and child down by one.
        assertEquals(Arrays.asList("H", "A", "a1", "a2", "B", "b1", "b2", "b3"), shown(list));
    }

    /** Load more fires once scrolling rests with the last row in view, for a linear and a staggered list. */
    @Test
    public void loadMoreFiresAtRestOnTheLastRow() {
        // Shared across both passes, so it ends with one entry per manager, in loop order.
        List<String> calls = new ArrayList<>();
        for (RecyclerView.LayoutManager manager : Arrays.asList(new ScollLinearLayoutManager(context),
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))) {
            List<String> rows = new ArrayList<>();
            // Thirty rows of 40 pixels are far taller than the 400-pixel list, which shows ten, so
            // the last row starts out of view.
            for (int i = 0; i < 30; i++) {
                rows.add("r" + i);
            }
            RecyclerView list = recycler(manager, new SimpleListAdapter<String, Row>(context, rows) {
                @Override
                protected Row createItemHolder(ViewGroup parent) {
                    return new Row(parent);
                }

                @Override
                protected void bindItemHolder(Row holder, int position) {
                    holder.text.setText(items.get(position));
                }
            });
            LoadMoreScrollListener listener = new LoadMoreScrollListener() {
                @Override
                public void onLoadMore() {
                    calls.add(manager.getClass().getSimpleName());
                }
            };
            list.addOnScrollListener(listener);
            layout(list);
            int before = calls.size();
            // A 40-pixel scroll still leaves the last row out of view, so reaching rest must not
            // load more.
            list.scrollBy(0, 40);
            // The state change is passed to the listener directly, so the test controls exactly
            // which state it sees.
            listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
            assertEquals(before, calls.size());
            // Scrolling far past the end brings the last row into view. A DRAGGING state must
            // still not fire; only the IDLE call that follows adds an entry.
            list.scrollBy(0, 100000);
            listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
            assertEquals(before, calls.size());
            listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
        assertEquals(Arrays.asList("ScollLinearLayoutManager", "StaggeredGridLayoutManager"), calls);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colorExtractTaskGivesTheRefreshSpinnerTheBitmapsColours() throws Exception {
        List<int[]> applied = new ArrayList<>();
        SwipeRefreshLayout refresh = new SwipeRefreshLayout(context) {
            @Override
            public void setColorSchemeColors(int... colors) {
                applied.add(colors);
            }
        };
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A bitmap of a single colour, so the expected colour scheme holds just that one colour.
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        new ColorExtractTask(refresh).execute(bitmap).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the most recent setColorSchemeColors call is checked.
        assertArrayEquals(new int[]{Color.rgb(200, 40, 40)}, applied.get(applied.size() - 1));
    }

    private RecyclerView recycler(RecyclerView.LayoutManager manager, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        return list;
    }

    private static void layout(RecyclerView list) {
        // Both dimensions are exact, so every layout() call gives the same 300 by 400 frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 400);
    }

    private static List<String> shown(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The cast holds because every Row's itemView is a TextView.
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static class Row extends RecyclerView.ViewHolder {
        final TextView text;

        Row(ViewGroup parent) {
            super(new TextView(parent.getContext()));
            text = (TextView) itemView;
            // A fixed 40-pixel height at full width; the height and position checks above rely on
            // it.
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        }
    }
}
