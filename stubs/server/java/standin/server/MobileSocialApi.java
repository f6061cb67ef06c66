/* Stand-in for the old version's backend: the Mobile/friend, Mobile/algorithm (friends and messages), Mobile/resource,
 * Mobile/config (relations, reminders) and Mobile/user/timeline* calls, on the shared Store (state in Social). */
package standin.server;

import java.util.Map;

final class MobileSocialApi {

    private final StandInServer srv;
    private final Store st;

    MobileSocialApi(StandInServer srv) {
        this.srv = srv;
        this.st = srv.state();
    }

    void register(Map<String, StandInServer.Api> r) {
    }
}
