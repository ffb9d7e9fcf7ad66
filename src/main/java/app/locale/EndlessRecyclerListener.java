/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that asks a subclass for the next
 * page and reports scroll start and idle. onScrolled refreshes positions, clears the loading flag
 * once the item count (less one header if hasHeader) reaches previousTotal, and, when not loading
 * and the last item is fully visible, sets loading, bumps currentPage and posts loadPage to the
 * main looper. The first scroll event of a burst posts onScrollStart and starts a
 * ScrollIdleThread, which polls lastScrollTime until scrolling pauses, then posts onIdleTop or
 * onIdleMiddle. reset restarts paging from page 0.
 */
package app.locale;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

/**
 * Scroll Listener to load more on bottom
 * event + timer 콜백처리
 */
public abstract class EndlessRecyclerListener extends RecyclerView.OnScrollListener {

    int totalCount;
    int visibleCount;
    int lastVisible;
    int firstVisible;

    int previousTotal;

    /**
     * True from a page request until the count reaches previousTotal; no further page is requested
     * meanwhile.
     */
    boolean loading = false;

    int currentPage = 0;

    int threshold;

    /**
     * -1 means no scroll burst is active; otherwise the time of the latest scroll event, read by
     * ScrollIdleThread on its own thread.
     */
    long lastScrollTime = -1;

    /**
     * 목록 맨 앞에 헤더 아이템이 1개 있는지 여부
     */
    boolean hasHeader;

    public void onIdleMiddle(){
    }

    public void onScrollStart(){
    }


    public void onIdleTop(){
    }

    public abstract void loadPage(int page);

    LinearLayoutManager layoutManager;

    /**
     * onScrollCount is the expected size of the first page and seeds previousTotal.
     */
    public EndlessRecyclerListener(LinearLayoutManager layoutManager, int onScrollCount, boolean hasHeader) {
        this.layoutManager = layoutManager;
        // onScrollCount must be nonzero: the end-reached branch evaluates total % threshold for
        // its trace, which throws on zero.
        this.threshold = onScrollCount;
        this.previousTotal = onScrollCount;
        this.hasHeader = hasHeader;
    }

    public void reset(){
        // Any count is at least 0, so a pending loading state clears on the next onScrolled;
        // loading itself is left untouched here.
        previousTotal = 0; // 로딩을 받도록 설정.
        currentPage = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleCount = recyclerView.getChildCount();
        // Completely visible, so a partly shown last row does not trigger a load.
        lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        totalCount = layoutManager.getItemCount();
        firstVisible = layoutManager.findFirstVisibleItemPosition();

        // While a page is loading, waits until the item count, without the header, reaches
        // previousTotal, then records the count the next page must reach.
        if (loading) {

            // 헤더 1개
            int total = totalCount ;
            if(hasHeader){
                total--;
            }
            Logger.trace("total : " + total + ", previousTotal : " + previousTotal);

            // Done Loading
            if (total >= previousTotal) {
                loading = false;
                previousTotal = total + 1;
            }
        }

        Logger.trace("firstVisibleItem : " + firstVisible
                + " , visibleItemCount : " + visibleCount +
                " , totalItemCount : " + totalCount + " , lastItemCount : " + lastVisible +
                " , " + loading);

        // The attached children reach the end of the adapter; e.g. first visible 12 plus 8
        // children equals 20 items.
        if (!loading && ((firstVisible + visibleCount) == totalCount )) {

            Logger.debug(" f : " + firstVisible
                    + " v : " + visibleCount + " , t : " + totalCount + " , loading " + loading
                            + " , offset : " + threshold + " , " + (totalCount % 10 == 0) + " , haeder : " + hasHeader
                    );

            int total = totalCount;
            if(hasHeader){
                total = total -1; // 헤더 개수가 1개임.
            }
            Logger.trace("total : " + total + " , offset : " + threshold + " , " + (total % threshold));

            // Position totalCount-1 is the last adapter item, header included, so it must be fully
            // visible too.
            if(lastVisible >= totalCount - 1 ){

                // Set before posting, so scroll events arriving before the post runs don't request
                // the page again.
                loading = true;
                // Loading clears only once the list holds more than it does now.
                previousTotal = total + 1;
                currentPage++;

                // loadPage runs later on the main looper with currentPage as read at that time;
                // the first request after reset loads page 1.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(currentPage);
                    }
                });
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
            // firstVisible is the value from the latest onScrolled, so 0 means the first item is
            // at least partly visible.
            if(firstVisible == 0 ){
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
            // Cleared before posting idle, so the next scroll event starts a new burst and a new
            // thread.
            lastScrollTime = -1;

            new Handler(Looper.getMainLooper()).post(() -> dispatchIdle());
        }
    }
}
