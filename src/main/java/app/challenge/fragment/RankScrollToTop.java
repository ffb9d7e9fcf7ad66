/*
 * Runnable posted by RaceRankFragment that scrolls its outer NestedScrollView back to the top.
 */
package app.challenge.fragment;

class RankScrollToTop implements Runnable {
    RankScrollToTop(RaceRankFragment rankFragment) {
        this.rankFragment = rankFragment;
    }

    final RaceRankFragment rankFragment;

    @Override
    public void run() {
        rankFragment.scrollView.scrollTo(0, 0);
    }
}
