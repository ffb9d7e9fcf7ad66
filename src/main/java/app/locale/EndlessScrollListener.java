/*
 * Paging and scroll-state listener for a NestedScrollView holding a list laid out by a
 * LinearLayoutManager. Each scroll change records scrollY and the list positions; scrolling down
 * to the bottom of the scroll view's last child, with every item shown and the count an exact
 * multiple of the page size, calls loadPage with the next page, once per count. The first event of
 * a burst posts onScrollStart and starts a ScrollIdleThread, which posts onIdleTop or onIdleMiddle
 * after 200 ms without events.
 */
package app.locale;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import logging.Logger;

/**
 * Scroll Listener to load more on bottom
 */
public abstract class EndlessScrollListener implements NestedScrollView.OnScrollChangeListener {

    /**
     * Latest scroll offset; the idle dispatch picks onIdleTop when it is 0.
     */
    int scrollY;


    int totalCount;
    int visibleCount;
    int firstVisible;

    int page = 0;

    /**
     * Item count when the last page was requested; -1 means none requested yet.
     */
    int requestedAtCount = -1;

    int threshold;

    long lastScrollTime = -1;

    /**
     * pageSize must be nonzero, since % by zero throws.
     */
    public EndlessScrollListener(LinearLayoutManager layoutManager, int pageSize) {
        this.layoutManager = layoutManager;
        this.threshold = pageSize;
    }

    /**
     * when scroll starts
     */
    public void onScrollStart(){
    }

    /**
     * when scroll ends at the top
     */
    public void onIdleTop(){
    }

    /**
     * when scroll ends away from the top
     */
    public void onIdleMiddle(){
    }

    public abstract void loadPage(int page);

    LinearLayoutManager layoutManager;


    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        this.scrollY = scrollY;

        visibleCount = layoutManager.getChildCount();
        totalCount = layoutManager.getItemCount();
        firstVisible = layoutManager.findFirstVisibleItemPosition();

        View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
        if (view != null) {
            // Bottom reached when scrollY is at least the child's height minus the viewport
            // height; scrollY > oldScrollY limits this to downward scrolling.
            if (scrollY >= view.getMeasuredHeight() - nestedScrollView.getMeasuredHeight() && scrollY > oldScrollY) {
                Logger.debug("#### visibleItemCount : " + visibleCount +
                        " totalItemCount : " + totalCount +
                        " pastVisiblesItems : " + firstVisible);

                if ((visibleCount + firstVisible) >= totalCount) {

                    Logger.debug("#### totalItemCount % offset : " + (totalCount % threshold));

                    // Requests only when all items are laid out, the count is a full multiple of
                    // pageSize and that count has not already triggered a request; with pageSize
                    // 20, 20 items loads page 1, 40 loads page 2 once, and 45 never requests.
                    if(visibleCount >= totalCount && totalCount % threshold ==  0 && totalCount != requestedAtCount) {
                        requestedAtCount = totalCount;
                        page++;
                        // Called synchronously on the scroll callback's thread, not posted.
                        loadPage(page);
                    }
                }
            }
        }

        // Only the first event of a burst posts onScrollStart and starts one idle thread; later
        // events just refresh lastScrollTime.
        if(lastScrollTime == -1) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onScrollStart();
                }
            });

            new ScrollIdleThread().start();
        }
        lastScrollTime = System.currentTimeMillis();
    }

    private class ScrollIdleThread extends Thread{

        private void dispatchIdle(){
            if(scrollY == 0 ){
                onIdleTop();
            }else{
                onIdleMiddle();
            }
        }

        @Override
        public void run() {
            // Checks every 200 ms and exits once more than 200 ms have passed since the last
            // event, so idle fires about 200 to 400 ms after scrolling stops.
            while(true){
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                long gap = System.currentTimeMillis() - lastScrollTime;
                if(gap > 200){
                    break;
                }
            }
            // Cleared before posting idle, so the next scroll event starts a new burst.
            lastScrollTime = -1;

            new Handler(Looper.getMainLooper()).post(() -> dispatchIdle());
        }
    }

}
