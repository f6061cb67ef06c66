/* Stand-in for the app's backend: the old version's calendar, games, classification and favourites,
 * part of the one Store and read and written under its lock. */
package standin.server;

public final class Pastimes {
}
