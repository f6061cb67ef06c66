/* Stand-in for the app's backend: the IM part's customers (eliteall API) on the Store's users, their profile
 * fields, favourites and dynamics; part of the one Store and read and written under its lock. */
package standin.server;

public final class Customers {
}
