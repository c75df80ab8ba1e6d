package unnamed;

/**
 * 擂台：一关一个
 */
public final class ArenaInfo {

	public String id;

	public String name;

	public ArenaInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
