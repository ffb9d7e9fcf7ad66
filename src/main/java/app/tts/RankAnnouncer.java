/*
 * Turns successive rank-sync responses into one spoken sentence by comparing each response with
 * the previous one it kept. buildAnnouncement is the entry point: it announces a new overall
 * leader, the leader's distance while under minDistance, and runners in the user's gender list who
 * have just reached minDistance, joining the parts with periods. All text comes from
 * MarathonTts.buildTtsText with template types 7000 to 7003, so that singleton must already have
 * its group loaded. setMyRank supplies the user's rank record, which is used when the response is
 * stored after composing.
 */
package app.tts;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMyRank;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRankSync;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.marathon.model.RunnerProfile;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;

import java.util.List;

public class RankAnnouncer {
    private final Context context;
    private final int userId;
    private final int gender;
    @Nullable
    private ResRankSync rankSync;
    @Nullable
    private ResMyRank myRank;
    private float minDistance;
    /**
     * Set once any overtake line is produced and never cleared in this class; after that,
     * buildLeaderText stays silent.
     */
    private boolean rankSpoken = false;
    /**
     * Leader from the previous response, compared against the new leader to detect a change.
     */
    @Nullable
    private ResRankSync.RankObject topRank;
    /**
     * Head of the user's gender list from the last stored response, read by getGapToMe.
     */
    @Nullable
    private ResRankSync.RankObject myRankObject;

    public RankAnnouncer(Context context, int userId, int gender, float minDistance) {
        this.context = context;
        this.userId = userId;
        this.gender = gender;
        this.minDistance = minDistance;
    }

        /**
         * Skips entries below minDistance and entries that yield no line, such as the user's own,
         * then joins the remaining overtake lines with periods; a null list gives an empty string.
         */
        private String buildGenderRankText(RaceEnum.GenderType genderType, List<ResRankSync.RankObject> genderRankItems) {
            StringBuilder genderRankMessage = new StringBuilder();
            if (genderRankItems == null)
                return "";

            for (int rankIndex = 0; rankIndex < genderRankItems.size(); ++rankIndex) {
                ResRankSync.RankObject rankObject = genderRankItems.get(rankIndex);
                if (rankObject.getDistance() < minDistance)
                    continue;

                String rankText = buildOvertakeText(genderType, rankObject);
                if (TextUtil.isNullOrEmpty(rankText))
                    continue;
                if (!TextUtil.isNullOrEmpty(genderRankMessage.toString()))
                    genderRankMessage.append(".");
                genderRankMessage.append(rankText);
            }

            return genderRankMessage.toString();
        }

        /**
         * Looks up who held the same rank number in the previous response's list for this gender.
         * A line is produced only when that previous holder was below minDistance and the current
         * holder is at or above it. For example, with minDistance 10, rank 2 was at 9.6 last time
         * and is now at 10.1, so rank 2 is announced.
         */
        private String buildOvertakeText(RaceEnum.GenderType genderType, ResRankSync.RankObject rankObject) {
            /*나*/
            if(userId == rankObject.getUserID()) {
                return "";
            }
            List<ResRankSync.RankObject> rankings = null;
            if (rankSync == null)
                rankings = null;
            else {
                if (genderType == RaceEnum.GenderType.MALE)
                    rankings = rankSync.getMaleRank();
                else
                    rankings = rankSync.getFemaleRank();
            }
            if (rankings == null || rankings.size() == 0)
                return "";

            // Keeps rank - 1 inside the previous list; a rank beyond its size gives no line.
            if (rankings.size() >= rankObject.getRank()) {
                // announce only when this rank was last held below minDistance and now reaches it
                ResRankSync.RankObject previousRank = rankings.get(rankObject.getRank() - 1);
                if (previousRank == null || previousRank.getDistance() >= minDistance || rankObject.getDistance() < minDistance)
                    return "";
                rankSpoken = true;

                return buildRankAnnouncement(genderType, rankObject.getNick(), rankObject.getRank());
            }
            return "";
        }


        /**
         * Speaks the leader's distance only while the leader is below minDistance, and only when
         * its whole-number part differs from the previous leader's. For example, 3.8 then 4.2
         * floor to 3 and 4, so it is spoken. With no previous leader, it needs at least one whole
         * unit.
         */
        private String buildNearbyText(ResRankSync.RankObject rankObject) {
            /*나*/
            if(userId == rankObject.getUserID()) {
                return "";
            }

            int floorDistance = (int) Math.floor(rankObject.getDistance());
            if (floorDistance >= minDistance)
                return "";

            if (topRank == null) {
                if (floorDistance > 0) {
                    return buildDistanceText(rankObject.getNick(), rankObject.getDistance());
                }
            } else {
                int topFloorDistance = (int) Math.floor(topRank.getDistance());
                if (topFloorDistance != floorDistance) {
                    return buildDistanceText(rankObject.getNick(), rankObject.getDistance());
                }
            }
            return "";
        }



    /**
     * Puts the nickname in the phone field because {1} is filled from phone; template 7000 serves
     * the leader-change line.
     */
    private String buildNickText(String leaderNick) {
        RunnerProfile leaderProfile = new RunnerProfile();
        leaderProfile.setPhone(leaderNick);
        return MarathonTts.getInstance(this.context).buildTtsText(7000, leaderProfile);
    }

    /**
     * The cast truncates the distance, so 4.87 is passed as 4.
     */
    private String buildDistanceText(String nick, double distance) {
        RunnerProfile profile = new RunnerProfile();
        profile.setPhone(nick);
        profile.setDistance((int) distance);
        return MarathonTts.getInstance(this.context).buildTtsText(7001, profile);
    }

    /**
     * For TOTAL the rank goes in the age field ({2}) with template 7002; for a gender list, gender
     * and rank fill {3} and {4} with template 7003.
     */
    private String buildRankAnnouncement(RaceEnum.GenderType genderType, String nick, int rank) {
        RunnerProfile rankProfile = new RunnerProfile();
        rankProfile.setPhone(nick);
        if (genderType == RaceEnum.GenderType.TOTAL)
            rankProfile.setAge(rank);
        else {
            rankProfile.setGender(genderType);
            rankProfile.setRank(rank);
        }

        if (genderType == RaceEnum.GenderType.TOTAL)
            return MarathonTts.getInstance(this.context).buildTtsText(7002, rankProfile);
        else
            return MarathonTts.getInstance(this.context).buildTtsText(7003, rankProfile);
    }

    /**
     * Returns the leader's nickname line on the first call or when the leader's user id differs
     * from the previous leader's; returns nothing once rankSpoken is set.
     */
    private String buildLeaderText(ResRankSync.RankObject leaderRank) {
        if (rankSpoken)
            return "";

        if (topRank == null) {
            return buildNickText(leaderRank.getNick());
        } else {
            if (topRank.getUserID() != leaderRank.getUserID()) {
                return buildNickText(leaderRank.getNick());
            }
        }
        return "";
    }

    /**
     * Stores the response as the baseline for the next call and refreshes topRank and
     * myRankObject; both keep their earlier values when the matching list is empty. Gender code 1
     * picks the male list and 2 the female list, and other codes leave myRankObject unchanged.
     */
    private void updateRanks(@Nullable ResRankSync rank, @Nullable ResMyRank myRank) {
        this.rankSync = rank;

        if (rankSync != null) {
            List<ResRankSync.RankObject> rankings = rankSync.getTotalRank();
            List<ResRankSync.RankObject> maleRankings = rankSync.getMaleRank();
            List<ResRankSync.RankObject> femaleRankings = rankSync.getFemaleRank();

            if (rankings.size() > 0) {
                topRank = rankings.get(0);
            }

            if (myRank != null) {
                int myGender = myRank.getGender();
                if (myGender == 1) {
                    if (maleRankings != null && maleRankings.size() > 0) {
                        this.myRankObject = maleRankings.get(0);
                    }
                } else if (myGender == 2) {
                    if (femaleRankings != null && femaleRankings.size() > 0) {
                        this.myRankObject = femaleRankings.get(0);
                    }
                }
            }
        }
    }

    /**
     * Distance of the head of the user's gender list minus the user's own distance, for example
     * 12.5 - 10.0 = 2.5; returns -1 while either is unset.
     */
    public double getGapToMe() {
        if(myRankObject == null || rankSync == null) {
            return -1;
        } else {
            return myRankObject.getDistance() - rankSync.getMyRank().getDistance();
        }
    }

    /**
     * A null response or an empty total list returns an empty string without updating the stored
     * state.
     */
    public String buildAnnouncement(ResRankSync rank) {
        if (rank == null || rank.getTotalRank().size() == 0)
            return "";

        StringBuilder announcementBuilder = new StringBuilder();

        List<ResRankSync.RankObject> totalRankings = rank.getTotalRank();
        ResRankSync.RankObject topRanking = totalRankings.get(0);

        // Both checks run before topRank is replaced below, so they compare against the previous
        // leader.
        String leaderText = buildLeaderText(topRanking);
        String proximityText = buildNearbyText(topRanking);
        announcementBuilder.append(leaderText);

        if (!TextUtil.isNullOrEmpty(proximityText)) {
            if (!TextUtil.isNullOrEmpty(leaderText))
                announcementBuilder.append(".");
            announcementBuilder.append(proximityText);
        }
        // Stored here so later calls see this leader; updateRanks sets the same entry again.
        topRank = topRanking;

        String genderText = "";
        // Code 1 selects the male list, and any other value uses the female list.
        if (gender == 1) {
            List<ResRankSync.RankObject> maleRanks = rank.getMaleRank();
            genderText = buildGenderRankText(RaceEnum.GenderType.MALE, maleRanks);
        } else {
            List<ResRankSync.RankObject> femaleRanks = rank.getFemaleRank();
            genderText = buildGenderRankText(RaceEnum.GenderType.FEMALE, femaleRanks);
        }

        if (!TextUtil.isNullOrEmpty(genderText)) {
            if (!TextUtil.isNullOrEmpty(announcementBuilder.toString()))
                announcementBuilder.append(".");
            announcementBuilder.append(genderText);
        }

        // Runs last so the overtake checks above compared against the previous response, not this
        // one.
        updateRanks(rank, myRank);
        return announcementBuilder.toString();
    }

    public void setMyRank(@Nullable ResMyRank rank) {
        this.myRank = rank;
    }
}
