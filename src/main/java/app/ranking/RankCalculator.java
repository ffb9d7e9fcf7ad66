package app.ranking;

import com.lorrario.rundayfree.common.util.LocationUtil;

import app.model.ExerciseStats;

import java.util.ArrayList;
import java.util.Collections;

import logging.Logger;

/**
 * Ranks the user against competitors whose records are replayed from per-interval distance samples
 * at the same elapsed time.
 */
public class RankCalculator {

    private RankListener listener;
    private ArrayList<ExerciseStats> runners;
    private int interval;
    private int nextUpdateSecond;

    /**
     * 경쟁자들의 기록을 시뮬레이션 해서 현재 시간에 사용자의 등수를 계산하는 클래스
     *
     * @param runners  경쟁자들의 기록이다.
     * @param interval 기록이 가지고 있는 주기를 전달한다. 이 값은 각 기록들이 동일해야 한다.
     */
    public RankCalculator(ArrayList<ExerciseStats> runners, int interval) {
        this.runners = runners;
        this.interval = interval;
    }

    /**
     * 계산된 경쟁자 등수를 받고 싶을 때 사용자
     */
    public interface RankListener {
        /**
         * @param rank                     : 1부터 시작하며 본인의 현재 등수.
         * @param rankOfUsersBySecondSpeed : 등수 순서대로 정렬된 러너 아이디 목록 (-1은 본인)
         */
        void onChangeRank(int rank, ArrayList<Integer> rankOfUsersBySecondSpeed);
    }

    /**
     * RankListener를 등록한다.
     */
    public void setListener(RankListener listener) {
        this.listener = listener;
    }

    private class RankEntry {
        int runnerId; //러너아이디가 -1인 유저는 본인을 나타낸다.
        double time;
        double distance;

        public RankEntry(int runnerId, double time, double distance) {
            this.runnerId = runnerId;
            this.time = time;
            this.distance = distance;
        }
    }

    /**
     * Longer distance ranks first, and on equal distance the shorter time wins. On a full tie the
     * lower runnerId wins, so the user (-1) ranks ahead of a competitor with a non-negative id.
     */
    private static int compareEntries(RankEntry firstEntry, RankEntry secondEntry) {
        int cmp = 0;
        if (firstEntry.distance == secondEntry.distance) {
            if (firstEntry.time == secondEntry.time) {
                cmp = Double.compare(firstEntry.runnerId, secondEntry.runnerId);
            } else {
                cmp = Double.compare(firstEntry.time, secondEntry.time);
            }
        } else {
            cmp = -(Double.compare(firstEntry.distance, secondEntry.distance));
        }
        return cmp;
    }

    private ArrayList<RankEntry> sortEntries(ArrayList<RankEntry> entries) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(entries, (firstEntry, secondEntry) -> compareEntries(firstEntry, secondEntry));
        return entries;
    }

    /**
     * 현재 시간에서 본인이 몇 등인지 파악한다.
     *
     * @param currentDist : 이동한 거리
     * @param currentTime : 이동한 시간.
     * @return 본인의 등수.
     */
    public int computeRanking(double currentDist, long currentTime) {
        // currentTime / 1000 is long division before widening, so curTime is whole seconds: 65400
        // ms gives 65.0.
        double curTime = currentTime / 1000;
        int nowSecond = (int) curTime; //현재 시간을 초단위로 변환
        double curDist = currentDist * 1000;

        //===================각사용자의 기록 시뮬레이션==========================================================================
        ArrayList<RankEntry> entries = new ArrayList<RankEntry>();
        for (ExerciseStats runner : runners) {
            // getPace is compared with elapsed seconds, so it serves as the finish time here.
            // Finished runners keep their final time and distance.
            if (curTime >= runner.getPace()) { //이미 기록이 완료된 사람은 시뮬레이션 할 필요가 없다.
                entries.add(new RankEntry(runner.getLevel(), runner.getPace(), runner.getDistance()));
            } else {
                //시뮬레이션을 위한 코드==========================================
                double curDistOfRunner;
                double preDist;

                // Interpolates linearly between samples. With interval 10 and nowSecond 25, i = 2
                // and t = 5; with samples 80 and 120 the distance is 80 + 40 * 0.5 = 100. This
                // needs interval > 0 and a sample at index i.
                int i = nowSecond / interval;
                int t = nowSecond % interval;

                if (i >= 1) {
                    preDist = runner.getSamples().get(i - 1);
                } else {
                    preDist = 0;
                }
                double diffDist = runner.getSamples().get(i) - preDist; //preTime~curTime 사이에 이동한 거리
                curDistOfRunner = diffDist * ((double) t / interval) + preDist; //t를 기준으로 현재 거리 계산.
                //=============================================================
                entries.add(new RankEntry(runner.getLevel(), curTime, curDistOfRunner));
            }
        }
        //유저의 기록
        entries.add(new RankEntry(-1, curTime, curDist));

        //내림차순으로 정렬한다.
        ArrayList<RankEntry> sortedEntries = sortEntries(entries);

        //정렬 결과로 본인의 등수를 찾아본다.
        int myRank = 0;
        // myRank cannot stay 0, since the user entry is always added.
        for (int i = 0; i < sortedEntries.size(); i++) {
            RankEntry entry = sortedEntries.get(i);

            if (entry.runnerId == -1) {
                myRank = i + 1;
            }

            int[] convertedTime = LocationUtil.toMinutesSeconds(entry.time);
            Logger.log(String.format("======%s의 달린시간(초): %f(%d분%d초), 달린거리(m): %f",
                    entry.runnerId, entry.time, convertedTime[0], convertedTime[1], entry.distance));
        }
        Logger.log("========================================================>" + myRank);
        return myRank;
    }//End of computeRanking

    /**
     * interval 초가 지날 때마다 경쟁자들과 본인의 기록을 정렬해 본인의 등수와
     * 등수 순서대로의 러너 아이디 목록을 리스너에 전달한다.
     */
    public void updateRanking(double currentDist, long currentTime) {

        double curTime = currentTime / 1000;
        int nowSecond = (int) curTime; //현재 시간을 초단위로 변환
        double curDist = currentDist * 1000;

        //현재 시간이 업데이트를 할 시간대에 왔는지 파악한다.
        if (nowSecond >= nextUpdateSecond + interval) {
            // nextUpdateSecond starts at 0, so the first update happens once nowSecond >=
            // interval. It advances one interval per update, so after a gap it catches up one step
            // per call.
            nextUpdateSecond = nextUpdateSecond + interval;

            //이번 시간대에 계산할 기록들을 담을 리스트를 초기화한다.
            ArrayList<RankEntry> entries = new ArrayList<RankEntry>();

            //===================각사용자의 기록 시뮬레이션==========================================================================
            for (ExerciseStats runner : runners) {
                if (curTime >= runner.getPace()) { //이미 기록이 완료된 사람은 시뮬레이션 할 필요가 없다.
                    entries.add(new RankEntry(runner.getLevel(), runner.getPace(), runner.getDistance()));
                } else {
                    //시뮬레이션을 위한 코드==========================================
                    double curDistOfRunner;

                    // The index is at least 0 because nowSecond >= interval here. It takes the
                    // last whole sample without interpolation; for example, interval 10 and
                    // nowSecond 37 give index 2.
                    int preCurrentDistanceIndex = nowSecond / interval - 1;
                    curDistOfRunner = runner.getSamples().get(preCurrentDistanceIndex);
                    //=============================================================
                    entries.add(new RankEntry(runner.getLevel(), curTime, curDistOfRunner));
                }
            }

            //유저의 기록
            entries.add(new RankEntry(-1, curTime, curDist));

            //내림차순으로 정렬한다.
            ArrayList<RankEntry> sortedEntries = sortEntries(entries);

            //정렬 결과로 본인의 등수를 찾아본다.
            int myRank = 0;

            //정렬된 순서대로 러너 아이디를 담는다.===============
            ArrayList<Integer> rankOfUsersBySecondSpeed = new ArrayList<>();

            for (int i = 0; i < sortedEntries.size(); i++) {
                RankEntry entry = sortedEntries.get(i);
                int currentRunner = entry.runnerId;
                if (currentRunner == -1) {
                    myRank = i + 1;
                }

                // Holds runner ids in rank order, with -1 for the user.
                rankOfUsersBySecondSpeed.add(currentRunner);

                int[] convertedTime = LocationUtil.toMinutesSeconds(entry.time);
                Logger.log(String.format("======%s의 달린시간(초): %f(%d분%d초), 달린거리(m): %f",
                        entry.runnerId, entry.time, convertedTime[0], convertedTime[1], entry.distance));
            }
            Logger.log("========================================================>");

            if (listener != null) {
                listener.onChangeRank(myRank, rankOfUsersBySecondSpeed);
            }
        }
    }//End of updateRanking
}
