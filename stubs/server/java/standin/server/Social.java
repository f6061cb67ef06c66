/* Stand-in for the app's backend: the old version's social state (friends, requests, groups, delayed messages),
 * part of the one Store and read and written under its lock. */
package standin.server;

public final class Social {
}
