/* Stand-in for the IM part's backend API: GET or POST /?cust_id=..&token=..&display_id=..&type=<call>&method=eliteall.<family>
 * -> {"code","timestamp","msg":{"str","dialog"},"data":{...}}, on the shared Store (customers are its users). */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class EliteApi {

    private final StandInServer srv;
    private final Store st;
    private final UserApi users;

    EliteApi(StandInServer srv, UserApi users) {
        this.srv = srv;
        this.st = srv.state();
        this.users = users;
    }

    void handle(HttpExchange ex, String query, byte[] body) throws IOException {
        StandInServer.send(ex, 404, "application/json", "{\"code\":404}".getBytes(StandardCharsets.UTF_8));
        StandInServer.log(ex, "404");
    }
}
