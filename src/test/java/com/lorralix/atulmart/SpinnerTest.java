/*
 * Checks SmartMaterialSpinner on a bare activity. It starts with no item selected and shows its
 * hint in the selected view. setSelection fires the listener once with the position.
 * clearSelection and setSelection(-1) both return it to no selection without firing the listener
 * again.
 */
package com.lorralix.atulmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorralix.atulmart.spinner.SmartMaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpinnerTest {

    /**
     * Positions passed to onItemSelected, in order, so the test can tell how often and with what
     * the listener fired.
     */
    private final List<Integer> fired = new ArrayList<>();

    private void layout() {
        // Idling the main looper for 100 ms lets posted layout and selection callbacks run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void startsAndClearsWithNothingSelected() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Built in code with no attribute set, so the spinner's defaults apply.
        SmartMaterialSpinner<String> spinner = new SmartMaterialSpinner<>(activity, null);
        activity.setContentView(spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fired.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner.setItem(Arrays.asList("Rice", "Pulses"));
        spinner.setSearchHint("Pick one");
        layout();
        assertNull(spinner.getSelectedItem());
        // With nothing selected, the selected view is a TextView showing the hint "Pick one".
        assertEquals("Pick one", ((TextView) spinner.getSelectedView()).getText().toString());
        // Setting the items alone fires no selection.
        assertEquals(0, fired.size());

        spinner.setSelection(1);
        layout();
        assertEquals("Pulses", spinner.getSelectedItem());
        assertEquals(Arrays.asList(1), fired);

        spinner.clearSelection();
        layout();
        assertNull(spinner.getSelectedItem());
        spinner.setSelection(1);
        // Setting 1 and then -1 before the looper runs ends with nothing selected, and fired still
        // holds only the first 1.
        spinner.setSelection(-1);
        layout();
        assertNull(spinner.getSelectedItem());
        assertEquals(Arrays.asList(1), fired);
    }
}
