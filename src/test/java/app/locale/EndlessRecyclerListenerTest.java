/*
 * Checks that EndlessRecyclerListener asks for the next page only once while that page is still on
 * its way. A real RecyclerView in a Robolectric activity gets ten fixed-height rows, and loadPage
 * is overridden to record each page number it receives.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Paging a list as the user reaches its end. */
@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerListenerTest {

    @Test
    public void scrollsBeforeTheNextPageArrivesAskForItOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Each row is 100 pixels tall, so all ten fit in the 1920-pixel layout and the
                // last row is visible at once.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        list.measure(0, 0);
        // Laying out the list places the rows, so the layout manager given to the listener can
        // report the last visible position.
        list.layout(0, 0, 1080, 1920);

        List<Integer> pages = new ArrayList<>();
        EndlessRecyclerListener listener = new EndlessRecyclerListener(layout, 10, false) {
            @Override
            public void loadPage(int page) {
                pages.add(page);
            }
        };
        // The first page of 10 is at its end; the user scrolls twice before page 1 comes.
        listener.onScrolled(list, 0, 10);
        listener.onScrolled(list, 0, 10);
        // Idling the main looper runs any posted work, so a load the listener deferred would still
        // be counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(1), pages);
    }
}
