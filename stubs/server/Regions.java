// The replacement server's own region table, as an operator would set it up: the regions a crew names as its place
// (Crew/LocationList) and a marathon runner names as theirs (Common/LocationList). Read by CrewService.
package server;

import java.util.List;

final class Regions {

    static final List<String> NAMES = List.of("Seoul", "Busan", "Daegu", "Incheon", "Gwangju", "Daejeon", "Ulsan",
            "Sejong", "Gyeonggi", "Gangwon", "Chungbuk", "Chungnam", "Jeonbuk", "Jeonnam", "Gyeongbuk", "Gyeongnam",
            "Jeju", "Overseas");

    private Regions() {
    }
}
