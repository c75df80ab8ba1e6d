/*
 * Carries one arena id from ArenaListScreen into BattleStatusScreen.dataSource.
 */
package unnamed;

/**
 * 擂台：一关一个
 */
public final class ArenaInfo {

	public String id;

	public ArenaInfo(String id) {
		this.id = id;
	}
}
