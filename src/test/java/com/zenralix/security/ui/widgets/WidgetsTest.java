/*
 * Robolectric tests for the custom widgets. HostActivity puts an ActionBarHost around its content,
 * and the tests cover the host's action items, overflow menu and bottom-bar buttons. They also
 * cover the AlertDialog made by AlertDialogBuilder, LoadingDialog, ListViewEx with its empty and
 * loading views, CheckableFrameLayout in a single-choice list, and CircleAnimView's layout and
 * touch. Each test finds views by id in the activity or dialog window, clicks them, and checks
 * visibility and what reached a listener that records clicked items in order.
 */
package com.zenralix.security.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenralix.privacy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetsTest {
    /** Hosts the bar the way ActionBarActivity does. */
    public static class HostActivity extends Activity {
        ActionBarHost host;

        /**
         * super.setContentView installs the bar layout directly. This class's own setContentView
         * hands views to host, which does not exist yet at this point.
         */
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            super.setContentView(R.layout.widget_action_bar);
            host = new ActionBarHost(this);
        }

        /**
         * Activity.setTitle leads here, so the title lands in the bar's leftText, as
         * titleAndSubtitleShow checks.
         */
        protected void onTitleChanged(CharSequence title, int color) {
            host.setTitle(title);
        }

        public void setContentView(View view) {
            host.setContentView(view);
        }
    }

    /**
     * JUnit makes a new instance for every test, so clicked starts empty each time.
     */
    private final List<ActionBarItem> clicked = new ArrayList<>();
    private final ActionBarItemListener listener = item -> clicked.add(item);
    private HostActivity activity;
    private ActionBarHost host;

    @Before
    public void setUp() {
        // setup() takes the activity through onCreate, so host is already set when it is read.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        host = activity.host;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void titleAndSubtitleShow() {
        activity.setTitle("Photos");
        // The subtitle must show in rightText and make that view visible.
        host.setSubtitle(R.string.General_Delete);
        assertEquals("Photos", text(activity.getWindow().getDecorView(), R.id.leftText));
        assertEquals("Delete", text(activity.getWindow().getDecorView(), R.id.rightText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rightText).getVisibility());
    }

    @Test
    public void actionItemAndOverflowEntryReachTheListener() {
        ActionBarItem edit = host.newActionItem().setIcon(R.drawable.widgets_ic_back).setListener(listener);
        ActionBarMenuItem delete = (ActionBarMenuItem) host.newMenuItem().setText(R.string.General_Delete).setListener(listener);
        host.addAction(edit);
        host.addAction(delete);
        host.commitActions();
        ViewGroup row = (ViewGroup) activity.findViewById(R.id.itemContainer);
        assertEquals(2, row.getChildCount());
        row.getChildAt(0).performClick();
        // The second child opens menuPanel without reaching the listener: clicked ends holding
        // only edit and delete.
        row.getChildAt(1).performClick();
        View menu = activity.findViewById(R.id.menuPanel);
        assertEquals(View.VISIBLE, menu.getVisibility());
        TextView entry = (TextView) ((ViewGroup) menu).getChildAt(0);
        assertEquals("Delete", entry.getText().toString());
        entry.performClick();
        assertEquals(Arrays.asList(edit, delete), clicked);
        // Choosing an entry must also hide the panel.
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void bottomBarButtonShowsAndClicks() {
        ActionBarButton button = host.createButton();
        button.setOnClickListener(listener);
        button.setText(R.string.General_Delete);
        host.addButton(button);
        // After refresh the bottom bar must be visible, with the button's text in its first child.
        host.refresh();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomBar).getVisibility());
        TextView shown = (TextView) ((ViewGroup) activity.findViewById(R.id.bottomBarButtons)).getChildAt(0);
        assertEquals("Delete", shown.getText().toString());
        shown.performClick();
        assertEquals(Arrays.asList(button), clicked);
    }

    @Test
    public void dialogShowsItsPartsAndAButtonReachesItsListener() {
        int[] pressed = {0};
        // The positive listener stores which, so pressed must become BUTTON_POSITIVE. No neutral
        // button is set, so that button must be GONE.
        AlertDialog dialog = new AlertDialogBuilder(activity).setTitle(R.string.app_name).setMessage("Destroy?")
                .setPositiveButton(android.R.string.ok, (d, which) -> pressed[0] = which)
                .setNegativeButton(android.R.string.cancel, null).show();
        View root = dialog.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.app_name), text(root, R.id.title));
        assertEquals("Destroy?", text(root, R.id.messageView));
        assertEquals(activity.getString(android.R.string.ok), text(root, R.id.positiveButton));
        assertEquals(activity.getString(android.R.string.cancel), text(root, R.id.negativeButton));
        assertEquals(View.GONE, root.findViewById(R.id.neutralButton).getVisibility());
        ((Button) root.findViewById(R.id.positiveButton)).performClick();
        // Idling runs anything the click posted to the main looper before the listener result and
        // the dismissal are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_POSITIVE, pressed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogShowsItsTextAndTurns() {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.setLoadingText("Moving files");
        loading.show();
        assertEquals("Moving files", text(loading.getWindow().getDecorView(), R.id.message));
        // A non-null animation means show set rotateView turning.
        assertNotNull(loading.findViewById(R.id.rotateView).getAnimation());
    }

    @Test
    public void listShowsItsEmptyTextAndItsLoadingMessage() {
        ListViewEx list = new ListViewEx(activity);
        activity.setContentView(list);
        list.setEmptyText(R.string.General_Delete);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        View empty = list.getListView().getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Delete", text(empty, R.id.itemText));
        list.showLoading("Loading");
        // The loading message is taken as the third child of ListViewEx.
        View message = list.getChildAt(2);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Loading", text(message, R.id.itemText));
        list.hideLoading();
        assertEquals(View.GONE, message.getVisibility());
        // After hideLoading the list's parent must be visible.
        assertEquals(View.VISIBLE, ((View) list.getListView().getParent()).getVisibility());
    }

    @Test
    public void checkedRowShowsItsState() {
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The layout resource 0 is never inflated, because getView returns a new
        // CheckableFrameLayout for each call.
        list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a")) {
            public View getView(int position, View convertView, ViewGroup parent) {
                return new CheckableFrameLayout(activity, null);
            }
        });
        activity.setContentView(list);
        list.setItemChecked(0, true);
        // Idling lets the list lay out its row before the row's drawable state is read. On
        // failure, the whole state array is printed.
        ShadowLooper.idleMainLooper();
        int[] state = list.getChildAt(0).getDrawableState();
        assertTrue(Arrays.toString(state), Arrays.stream(state).anyMatch(s -> s == android.R.attr.state_checked));
    }

    @Test
    public void ringsDrawInsideTheViewAndTakeATouch() {
        CircleAnimView rings = new CircleAnimView(activity);
        rings.setLayoutParams(new ViewGroup.LayoutParams(360, 240));
        rings.setTexts("80%", R.string.General_Delete, "20%", R.string.app_name);
        rings.setClickable(true);
        rings.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        rings.layout(0, 0, 360, 240);
        rings.draw(new Canvas(Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888)));
        // The ring centred at centerX1 must start right of the view's left edge once laid out at
        // 360 by 240.
        assertTrue(rings.centerX1 - rings.outerRadius > 0);
        // The down event at (100, 100) falls inside the view and must leave it pressed.
        rings.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue(rings.isPressed());
    }
}
