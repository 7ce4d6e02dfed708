// Stand-in for MRJ Adapter's Application: plain Swing, hands out About and Quit menu items.
package net.roydesign.app;

/**
 * The running application, as seen by its menus.
 */
public final class Application {

	private static final Application INSTANCE = new Application();

	private Application() {
	}

	/**
	 * @return the one application object.
	 */
	public static Application getInstance() {
		return INSTANCE;
	}

	/**
	 * Each call gives a new item, because every menu bar adds the item to its
	 * own menu and attaches its own listener.
	 * @return a new About item.
	 */
	public AboutJMenuItem getAboutJMenuItem() {
		return new AboutJMenuItem();
	}

	/**
	 * Each call gives a new item, because every menu bar adds the item to its
	 * own menu and attaches its own listener.
	 * @return a new Quit item.
	 */
	public QuitJMenuItem getQuitJMenuItem() {
		return new QuitJMenuItem();
	}
}
