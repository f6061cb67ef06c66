/* Stand-in for the old version's backend: the Mobile/calendar, Mobile/algorithm (games, classification) and
 * Mobile/content (web classes, likes, favourites) calls, on the shared Store (state in Pastimes). */
package standin.server;

import java.util.Map;

final class MobilePastimesApi {

    private final StandInServer srv;
    private final Store st;

    MobilePastimesApi(StandInServer srv) {
        this.srv = srv;
        this.st = srv.state();
    }

    void register(Map<String, StandInServer.Api> r) {
    }
}
