// The replacement server's own marathon table, as an organiser would book it with the marathon server: the
// marathons on offer with their course, times, pages and the entry form's fields, the cheer-up messages offered to
// supporters, and the checks a run is held to. Times are minutes from the server's start, so the one marathon booked
// here is open for entry, ready and running whenever the server runs. Read by MarathonService.
package server;

final class Marathons {

    static final String TABLE = """
            {
              "marathons": [{
                "marathonID": 1, "nameKO": "버추얼 마라톤", "nameEN": "Virtual Marathon",
                "hostType": 0, "attendCondition": "Free", "startType": 1, "visitMode": 1, "timeViewType": 2,
                "userNumberType": 1, "useWatch": 0, "certEnable": 1, "cheerUpMax": 3,
                "startMinutes": -5, "endMinutes": 480, "applyCloseMinutes": 360, "readyEnableMin": 60, "readyCloseMin": 360,
                "detailUrl": "/marathon/1/detail", "noticeUrl": "/marathon/1/notice", "termsUrl": "/marathon/1/terms",
                "failRuleUrl": "/marathon/1/rules", "applyInfoUrl": "", "officialUrl": "", "csPhone": "",
                "bannerImage": "", "popupImageUrl": "", "popupImageUrl2": "", "readyVideoUrl": "", "youtubeUrl": "",
                "confirmInfo": {"useName": 1, "useBirthday": 1, "useUserNumber": 0, "usePhone": 0, "userNumberLength": 0},
                "hashTags": ["RundayVirtualMarathon", "Runday"],
                "competitions": [{"competitionID": 101, "distance": 1.0, "nameKO": "1K", "nameEN": "1K", "distanceIcon": ""}]
              }],
              "cheerUpData": [
                {"percent": 50, "msgList": [{"msgType": 1, "msgDataID": 1, "msg": "Great start, keep it up!"},
                                            {"msgType": 2, "msgDataID": 2, "msg": ""}]},
                {"percent": 100, "msgList": [{"msgType": 1, "msgDataID": 3, "msg": "Almost there, go for the finish!"},
                                             {"msgType": 2, "msgDataID": 4, "msg": ""}]}
              ],
              "abusingCheck": {"sectionSpeed": 1.6, "runStopRepeat": 5, "runStop": 30, "cadence": 200, "stepLength": 2,
                               "stepCountDistance": 0.5, "stepCountAvg": 1.3, "speedAvgMin": 0.8, "speedAvgMax": 1.2,
                               "heartRateAvg": 120, "heartRateMax": 150, "heartRateWaitingTime": 300}
            }
            """;

    private Marathons() {
    }
}
