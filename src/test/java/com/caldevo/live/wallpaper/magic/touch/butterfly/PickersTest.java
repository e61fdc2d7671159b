/*
 * Robolectric tests of the colour, shape and size pickers. A tap only moves the mark, or for size
 * also sends the size to Unity, while Set saves the choice and closes the screen. The tests read
 * the check marks through the grid's view holders and read the buttons' background resources.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.ColorActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.ShapeActivity;
import com.caldevo.live.wallpaper.magic.touch.butterfly.activities.SizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    /**
     * The same default preferences the pickers use. Tests that check contains rely on them being
     * empty when the test starts.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static View item(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view_grid);
        // The position must already be laid out, or findViewHolderForAdapterPosition returns null;
        // open idles the looper first for this reason.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean checked(Activity activity, int position) {
        return item(activity, position).findViewById(R.id.grid_item_check).getVisibility() == View.VISIBLE;
    }

    private static void tap(Activity activity, int position) {
        item(activity, position).performClick();
        // Runs the work the click posted, so the adapter has moved the mark before the test checks
        // it.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void colourTapMovesTheMarkAndSetSavesAndSends() {
        // Saved colour 1 and shape 2, written with commit so they are on disk before the activity
        // reads them. These keys must match the ones ColorActivity reads through StaticVariables.
        prefs.edit().putInt("CUSTOMIZATION_COLOR", 1).putInt("CUSTOMIZATION_SHAPE", 2).commit();
        ColorActivity activity = open(ColorActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recycler_view_grid);
        // The colour grid has 4 items for this shape.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(checked(activity, 1));

        tap(activity, 3);
        assertTrue(checked(activity, 3));
        assertFalse(checked(activity, 1));
        // The tap alone saves nothing: the preference still holds 1.
        assertEquals(1, prefs.getInt("CUSTOMIZATION_COLOR", 0));

        activity.findViewById(R.id.set_button).performClick();
        // Set stores the tapped 3, sends SetColor(3), and finishes, because no Back interstitial
        // is loaded.
        assertEquals(3, prefs.getInt("CUSTOMIZATION_COLOR", 0));
        assertEquals(List.of("UnitySendMessage Main.SetColor(3)"), UnityLog.calls());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void colourBackLeavesWithoutSaving() {
        ColorActivity activity = open(ColorActivity.class);
        tap(activity, 2);
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
        // Back after a tap leaves without creating the key at all.
        assertFalse(prefs.contains("CUSTOMIZATION_COLOR"));
    }

    @Test
    public void shapeTapAndSetSavesAndSends() {
        ShapeActivity activity = open(ShapeActivity.class);
        // With no saved shape, the default 0 is the one marked.
        assertTrue(checked(activity, 0));
        tap(activity, 2);
        assertTrue(checked(activity, 2));
        assertFalse(prefs.contains("CUSTOMIZATION_SHAPE"));
        activity.findViewById(R.id.set_button).performClick();
        assertEquals(2, prefs.getInt("CUSTOMIZATION_SHAPE", 0));
        assertEquals(List.of("UnitySendMessage Main.SetShape(2)"), UnityLog.calls());
        assertTrue(activity.isFinishing());
    }

    private static int background(Activity activity, int id) {
        Drawable background = activity.findViewById(id).getBackground();
        // getCreatedFromResId returns the resource id the background drawable was inflated from,
        // so selected and normal buttons can be told apart.
        return shadowOf(background).getCreatedFromResId();
    }

    @Test
    public void sizeTapSendsAndMarksAndSetSaves() {
        SizeActivity activity = open(SizeActivity.class);
        assertEquals(R.drawable.btn_sel, background(activity, R.id.button_small));
        activity.findViewById(R.id.button_big).performClick();
        // Unlike colour and shape, a size tap sends SetSize to Unity at once, with 2 for the big
        // button.
        assertEquals(List.of("UnitySendMessage Main.SetSize(2)"), UnityLog.calls());
        assertEquals(R.drawable.btn_normal, background(activity, R.id.button_small));
        assertEquals(R.drawable.btn_sel, background(activity, R.id.button_big));
        // The tap sends the size but does not save it; only Set writes the preference.
        assertFalse(prefs.contains("CUSTOMIZATION_SIZE"));
        activity.findViewById(R.id.set_button).performClick();
        assertEquals(2, prefs.getInt("CUSTOMIZATION_SIZE", 0));
        assertTrue(activity.isFinishing());
    }
}
